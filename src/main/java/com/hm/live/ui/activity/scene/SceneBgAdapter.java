/*
 * Fills a list of scene backgrounds from ModeRepository values, using the item_dialog_scene_bg row
 * layout. Each row shows either a pick placeholder for the bgCloud entry or a drawable image for
 * the other entries. A tap on a row is passed to the base class's item click listener along with
 * the row's position and item.
 */
package com.hm.live.ui.activity.scene;

import android.content.Context;
import android.view.View;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

import java.util.List;

import app.base2.BaseRecyclerAdapter;
import app.base2.BaseViewHolder;

import app.model3.ModeRepository;

import app.util2.FrescoUtils;

public class SceneBgAdapter extends BaseRecyclerAdapter<ModeRepository, SceneBgAdapter.ViewHolder> {
    public SceneBgAdapter(Context context, List<ModeRepository> models) {
        super(context, models);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dialog_scene_bg;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position, final ModeRepository item) {
        // bgCloud is matched by identity, which the other entries don't need because they carry a
        // drawable resource.
        if (item == ModeRepository.bgCloud) {
            holder.draweeView.setVisibility(View.GONE);
            holder.pick.setVisibility(View.VISIBLE);
        } else {
            // Both branches set both views, because a recycled row may still show the state from
            // its previous item.
            holder.pick.setVisibility(View.GONE);
            holder.draweeView.setVisibility(View.VISIBLE);
            holder.draweeView.setImageURI(FrescoUtils.toResUri(item.getDrawableRes()));
        }
        // A new listener replaces the row's old one on each bind; it reports the position and item
        // that were passed to this bind.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding is still used, and
                // with none set a tap does nothing.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position, item);
                }
            }
        });
    }


    /**
     * Row views, filled by id through the matching ViewBinding class.
     */
    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_pick)
        View pick;
        @BindView(R.id.item_layout)
        View layout;
        @BindView(R.id.item_image)
        SimpleDraweeView draweeView;

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }
}
