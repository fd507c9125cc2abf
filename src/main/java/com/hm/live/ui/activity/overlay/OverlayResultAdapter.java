/*
 * Lists PicLayerInfo overlays as rows with a thumbnail, theme name, review state and access mode,
 * plus delete and edit controls. bindViewHolder fills each row from its item and routes both
 * controls to the inherited itemClickListener.
 */
package com.hm.live.ui.activity.overlay;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;
import com.hm.live.greendao.PicLayerInfo;

import java.util.List;

import app.base2.BaseRecyclerAdapter;
import app.base2.BaseViewHolder;

public class OverlayResultAdapter extends BaseRecyclerAdapter<PicLayerInfo, OverlayResultAdapter.ViewHolder> {
    public OverlayResultAdapter(Context context, List<PicLayerInfo> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_overlay_create_result_list;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(final ViewHolder h, final int position, final PicLayerInfo item) {

        // The image URI is set only when getImgUrl is non-null. A null URL skips the call and
        // leaves the drawee unchanged.
        if (item.getImgUrl() != null)
            h.draweeView.setImageURI(Uri.parse(item.getImgUrl()));

        // Unlike the PNG list, the row label comes from getTheme, not from a name.
        h.name.setText(item.getTheme());
        // State colours follow the review result: failed is red, underReview blue and pass green.
        // Any other state only clears the text.
        if (item.getState() == PicLayerInfo.State.failed) {
            h.result.setText(R.string.os_create_result_failed);
            h.result.setTextColor(Color.RED);
        } else if (item.getState() == PicLayerInfo.State.underReview) {
            h.result.setText(R.string.os_create_result_underreview);
            h.result.setTextColor(Color.BLUE);
        } else if (item.getState() == PicLayerInfo.State.pass) {
            h.result.setText(R.string.os_create_result_pass);
            h.result.setTextColor(Color.GREEN);
        } else {
            h.result.setText(null);
        }
        // Open, Charge and Private map to their string resources, and an unmatched mode leaves the
        // label empty.
        if (item.getMode() == PicLayerInfo.Mode.Open) {
            h.open.setText(R.string.os_create_mode_open);
        } else if (item.getMode() == PicLayerInfo.Mode.Charge) {
            h.open.setText(R.string.os_create_mode_pay);
        } else if (item.getMode() == PicLayerInfo.Mode.Private) {
            h.open.setText(R.string.os_create_mode_private);
        } else {
            h.open.setText(null);
        }

        // Delete and edit share one handler shape: each passes the clicked view, the bind-time
        // position and the item, so callers tell the actions apart by v's id.
        h.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position, item);
                }
            }
        });
        h.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position, item);
                }
            }
        });
    }

    /**
     * Fields are package-visible so the matching binding class in the same package can assign and
     * clear them.
     */
    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_image)
        SimpleDraweeView draweeView;
        @BindView(R.id.item_name)
        TextView name;
        @BindView(R.id.item_result)
        TextView result;
        @BindView(R.id.item_open)
        TextView open;
        @BindView(R.id.item_del)
        View del;
        @BindView(R.id.item_edit)
        View edit;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
