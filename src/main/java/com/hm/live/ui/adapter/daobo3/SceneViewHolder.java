/*
 * Binds a scene tile in one of three ways. Default and special scenes show a mode layout or a
 * placeholder tile, built-in scenes show a preview image, and custom scenes show an optional
 * background image with their mode layout. Both bind methods act on the holder argument rather
 * than on this, and mode drawing goes through helpers inherited from BaseModeViewHolder.
 */
package com.hm.live.ui.adapter.daobo3;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;

import app.model3.ModeRepository;

import app.util2.FrescoUtils;

import app.scene.SceneConfig;

import app.config3.DirectorScene;

public class SceneViewHolder extends BaseModeViewHolder{

    public SceneViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @BindView(R.id.item_more)
    public View more;
    @BindView(R.id.item_more_text1)
    public TextView moreText;

    @BindView(R.id.item_layout)
    public View layout;
    @BindView(R.id.item_mode)
    public View modeView;
    @BindView(R.id.item_image)
    public SimpleDraweeView draweeView;

    /**
     * Same as bindSceneDetailed with no CheckBinder.
     */
    public void bindScene(final SceneViewHolder holder, final SceneConfig scene, final float ratioX, final float ratioY,
                          final ModeDataSource dataSource){
        bindSceneDetailed(holder, scene, ratioX, ratioY, dataSource, null);
    }

    public void bindSceneDetailed(final SceneViewHolder holder, final SceneConfig scene, final float ratioX, final float ratioY,
                          final ModeDataSource dataSource, final CheckBinder checkBinder){
        // When the mode config has a mode set, it is drawn through the inherited helper. Without
        // one, all modes are hidden and the "more" tile takes their place: hidden for the third
        // special mode, labelled "more" for the second, and "add scene" in every other case.
        if(scene.isDefaultMode() || scene.isSpecialMode()){
            holder.draweeView.setVisibility(View.GONE);
            holder.modeView.setVisibility(View.VISIBLE);
            if(scene.getModeConfig().getMode()!=null){
                holder.more.setVisibility(View.GONE);
                super.showModeWithChecks(holder, scene.getModeConfig(), ratioX, ratioY, dataSource, checkBinder);
            }else{
                holder.hideAllModes(holder);
                if(scene.isSpecialModeThird()){
                    holder.more.setVisibility(View.GONE);
                }else if(scene.isSpecialModeSecond()) {
                    holder.more.setVisibility(View.VISIBLE);
                    holder.moreText.setText(R.string.more);
                }else{
                    holder.more.setVisibility(View.VISIBLE);
                    holder.moreText.setText(R.string.add_scene);
                }
            }
        }else{
            holder.more.setVisibility(View.GONE);
            // Built-in scene: shows its preview resource, or no image when the scene has no
            // built-in entry.
            if(!scene.isCustomScene()){
                holder.draweeView.setVisibility(View.VISIBLE);
                holder.modeView.setVisibility(View.GONE);
                if(scene.getBuiltInScene()!=null){
                    holder.draweeView.setImageURI(FrescoUtils.toResUri(scene.getBuiltInScene().getPreviewRes()));
                }else{
                    holder.draweeView.setVisibility(View.GONE);
                }
            }else{
                // Custom scene: a background file path wins over a resource code. A code of 0
                // means no background, so the image stays hidden.
                holder.draweeView.setVisibility(View.GONE);
                holder.modeView.setVisibility(View.VISIBLE);
                if(scene.getBgPath()!=null){
                    holder.draweeView.setVisibility(View.VISIBLE);
                    holder.draweeView.setImageURI(FrescoUtils.toFileUri(scene.getBgPath()));
                }else if(scene.getBgRes()!=0){
                    holder.draweeView.setVisibility(View.VISIBLE);
                    holder.draweeView.setImageURI(FrescoUtils.toResUri(ModeRepository.fromCode(scene.getBgRes()).getDrawableRes()));
                }
                // The wrapper ignores the requested id and always returns this scene's own custom
                // record. Text binding still goes to the caller's data source when one is given.
                holder.showModeWithChecks(holder, scene.getModeConfig(), ratioX, ratioY, new ModeDataSource() {
                    @Override
                    public CustomPlayModeRecord getRecord(long id) {
                        return scene.getCustomPlayModeRecord();
                    }

                    @Override
                    public void bindText(TextView view, DirectorScene directorScene, int index, int size) {
                        if(dataSource!=null){
                            dataSource.bindText(view,directorScene,index,size);
                        }
                    }
                }, checkBinder);
            }
        }
    }
}
