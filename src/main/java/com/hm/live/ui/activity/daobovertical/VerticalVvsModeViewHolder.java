/*
 * Fills one entry of a vertical scene list. Each entry shows a preview image, a mode view, or a
 * "more"/"add scene" tile, depending on the scene. bindScene is the single entry point and picks
 * one of three layouts: default or special scenes, built-in scenes, and custom scenes. The view
 * fields are filled by the ButterKnife binding during construction. For custom scenes it wraps the
 * caller's binder so that custom-record lookups return the scene's own record, while text binding
 * is passed through.
 */
package com.hm.live.ui.activity.daobovertical;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.ui.adapter.daobo3.VerticalBaseModeViewHolder;

import app.model3.ModeRepository;

import app.util2.FrescoUtils;

import app.scene.SceneConfig;

import app.config3.DirectorScene;

public class VerticalVvsModeViewHolder extends VerticalModeViewHolder {
    @BindView(R.id.item_image)
    public SimpleDraweeView draweeView;
    @BindView(R.id.item_more)
    public View more;
    @BindView(R.id.item_mode)
    public View modeView;
    @BindView(R.id.item_more_text1)
    public TextView moreText;

    public VerticalVvsModeViewHolder(View itemView) {
        super(itemView);
        // Runs VerticalVvsModeViewHolder_ViewBinding, which fills the four fields above. They stay
        // null until this returns.
        ButterKnife.bind(this, itemView);
    }


    /**
     * All visibility and content changes go to the holder argument, not implicitly to this.
     * Contrast and brightness are only passed on to bindMode.
     */
    public void bindScene(final VerticalVvsModeViewHolder holder, final SceneConfig scene, float contrast, float brightness, final VerticalBaseModeViewHolder.ModeBinder binder) {
        if (scene.isDefaultMode() || scene.isSpecialMode()) {
            holder.draweeView.setVisibility(View.GONE);
            holder.modeView.setVisibility(View.VISIBLE);
            // A default or special scene that has a mode renders that mode. Without a mode it
            // clears every mode slot and shows a placeholder tile instead.
            if (scene.getModeConfig().getMode() != null) {
                holder.more.setVisibility(View.GONE);
                // Passes the caller's binder through unchanged. The custom-scene branch below
                // replaces it with a wrapper.
                super.bindMode(holder, scene.getModeConfig(), contrast, brightness, binder);
            } else {
                holder.hideAllModes(holder);
                // The checks run in this order. The third special kind hides the tile, the second
                // shows "more", and every other case here shows "add scene".
                if (scene.isSpecialModeThird()) {
                    holder.more.setVisibility(View.GONE);

                } else if (scene.isSpecialModeSecond()) {
                    holder.more.setVisibility(View.VISIBLE);
                    holder.moreText.setText(R.string.more);

                } else {
                    holder.more.setVisibility(View.VISIBLE);
                    holder.moreText.setText(R.string.add_scene);

                }
            }

        } else {
            // Built-in and custom scenes never show the tile.
            holder.more.setVisibility(View.GONE);
            if (!scene.isCustomScene()) {
                holder.draweeView.setVisibility(View.VISIBLE);
                holder.modeView.setVisibility(View.GONE);
                // A non-custom scene without a built-in scene ends with both the image and the
                // mode view hidden, so the entry shows neither.
                if (scene.getBuiltInScene() != null) {
                    holder.draweeView.setImageURI(FrescoUtils.toResUri(scene.getBuiltInScene().getPreviewRes()));
                } else {
                    holder.draweeView.setVisibility(View.GONE);

                }
            } else {
                holder.draweeView.setVisibility(View.GONE);
                holder.modeView.setVisibility(View.VISIBLE);
                // A background file path wins over a background resource code. A code of 0 means
                // no background, and the image stays hidden.
                if (scene.getBgPath() != null) {
                    holder.draweeView.setVisibility(View.VISIBLE);
                    holder.draweeView.setImageURI(FrescoUtils.toFileUri(scene.getBgPath()));
                } else if (scene.getBgRes() != 0) {
                    holder.draweeView.setVisibility(View.VISIBLE);
                    holder.draweeView.setImageURI(FrescoUtils.toResUri(
                            ModeRepository.fromCode(scene.getBgRes()).getDrawableRes()));
                }
                // The wrapper's findCustomRecord ignores the id and always returns the scene's own
                // record. bindText forwards to the caller only when a binder was given, so a null
                // binder is allowed here.
                holder.bindMode(holder, scene.getModeConfig(), contrast, brightness, new VerticalBaseModeViewHolder.ModeBinder() {
                    @Override
                    public CustomPlayModeRecord findCustomRecord(long id) {
                        return scene.getCustomPlayModeRecord();
                    }

                    @Override
                    public void bindText(TextView textView, DirectorScene directorScene, int bg) {
                        if (binder != null) {
                            binder.bindText(textView, directorScene, bg);
                        }
                    }
                });
            }
        }
    }

}
