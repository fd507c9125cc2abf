/*
 * Lists PngsInfo records as rows showing name, review state and access mode, with delete and edit
 * controls. bindViewHolder maps each state and mode value to a string resource, and both controls
 * report clicks through the inherited itemClickListener.
 */
package com.hm.live.ui.activity.overlay;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.greendao.PicLayerInfo;
import com.hm.live.greendao.PngsInfo;

import java.util.List;

import app.base2.BaseRecyclerAdapter;
import app.base2.BaseViewHolder;

public class OverlayPngsResultAdapter extends BaseRecyclerAdapter<PngsInfo, OverlayPngsResultAdapter.ViewHolder> {
    public OverlayPngsResultAdapter(Context context, List<PngsInfo> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_pngs_create_result_list;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(final ViewHolder h, final int position, final PngsInfo item) {

        h.name.setText(item.getName());
        // State and mode are compared with PicLayerInfo constants even though the item is a
        // PngsInfo. A failed state shows red, underReview blue and pass green.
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
        if (item.getMode() == PicLayerInfo.Mode.Open) {
            h.open.setText(R.string.os_create_mode_open);
        } else if (item.getMode() == PicLayerInfo.Mode.Charge) {
            h.open.setText(R.string.os_create_mode_pay);
        } else if (item.getMode() == PicLayerInfo.Mode.Private) {
            h.open.setText(R.string.os_create_mode_private);
        } else {
            h.open.setText(null);
        }

        // Both listeners send the same position and item, so the receiver can tell delete from
        // edit only by the clicked view v. The position is the value captured at this bind.
        h.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no itemClickListener set, the tap does nothing.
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
     * Fields are package-visible so the matching binding class in this package can assign and
     * clear them by id.
     */
    static class ViewHolder extends BaseViewHolder {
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
