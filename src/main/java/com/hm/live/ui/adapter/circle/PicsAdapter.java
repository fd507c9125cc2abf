/*
 * Shows a list of image URI strings as square thumbnails of a fixed pixel size. Each image is
 * loaded resized through FrescoUtils, and taps go to the base class's activityListener. The size
 * is either passed to the constructor or derived from the screen width.
 */
package com.hm.live.ui.adapter.circle;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

import java.util.List;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

import app.util2.DensityUtils;
import app.util2.FrescoUtils;
import app.util2.ScreenUtils;

public class PicsAdapter extends BaseListAdapter<String, PicsAdapter.ViewHolder> {

    /**
     * Side length in pixels, used for both the view's bounds and the decoded image size.
     */
    int itemSize;
    public PicsAdapter(Context context, List<String> list,int size) {
        super(context, list);
        itemSize=size;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_adapter_circle_item_pics;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindViewHolder(ViewHolder holder, int position, final String item) {
        // Existing layout params are resized in place; only a view with none gets new FrameLayout
        // params.
        if (holder.image.getLayoutParams() != null) {
            holder.image.getLayoutParams().height = itemSize;
            holder.image.getLayoutParams().width = itemSize;
        } else {
            FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(itemSize, itemSize);
            holder.image.setLayoutParams(layout);
        }
        FrescoUtils.loadResized(holder.image, Uri.parse(item),itemSize,itemSize);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityListener != null) {
                    activityListener.onItemClick(v, position, item);
                }
            }
        });
    }

    public PicsAdapter(Context context, List<String> list) {
        super(context, list);
        // One third of the screen width less 30dp. For example, on a 1080 px wide screen where
        // 30dp is 90 px, this gives (1080 - 90) / 3 = 330 px, and integer division drops any
        // remainder.
        itemSize=(ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 30.0F)) / 3;
    }

    static class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.item_image)
        SimpleDraweeView image;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
