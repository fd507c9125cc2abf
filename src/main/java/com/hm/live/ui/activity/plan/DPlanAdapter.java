/*
 * Shows plan entries in a RecyclerView. Each row is either a real entry, with time, logo count,
 * edit and delete buttons, or the sentinel add row marked by modeId "ADD_ITEM". createAddItem and
 * isAddItem let the activity append and recognise that sentinel. Every button forwards to
 * itemClickListener with the same position and item, and the listener tells the buttons apart by
 * view id.
 */
package com.hm.live.ui.activity.plan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.base2.BaseRecyclerAdapter;
import app.base2.BaseViewHolder;
import app.util3.AppUtils;

import com.hm.live.R;
import com.hm.live.mode.plan.DTime;

import java.util.List;

import plan.PlanScheduler;

public class DPlanAdapter extends BaseRecyclerAdapter<DTime, DPlanAdapter.ViewHolder> {
    public DPlanAdapter(Context context, List<DTime> list) {
        super(context, list);
    }

    /**
     * The sentinel carries only the modeId marker. Its time and logo fields are whatever a new
     * DTime defaults to.
     */
    public static DTime createAddItem() {
        DTime dTime = new DTime();
        dTime.setModeId("ADD_ITEM");
        return dTime;
    }

    public static boolean isAddItem(DTime dTime) {
        // Null-safe: a null entry or a real entry whose modeId differs is not the add row.
        return dTime != null && "ADD_ITEM".equals(dTime.getModeId());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_adapter_dplan;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, final int position, final DTime item) {

        // Reuses the frame's existing layout params, or creates match-parent width and
        // wrap-content height when none are set, and sets them back on the frame.
        final RecyclerView.LayoutParams params = (holder.frameLayout.getLayoutParams() != null
                ? (RecyclerView.LayoutParams) holder.frameLayout.getLayoutParams()
                : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        holder.frameLayout.setLayoutParams(params);

        // Exactly one of addlayout and layout is visible. Both are set on every bind because rows
        // are recycled between the two kinds.
        if(isAddItem(item)) {
            holder.addlayout.setVisibility(View.VISIBLE);
            holder.layout.setVisibility(View.GONE);
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(itemClickListener != null) {
                        itemClickListener.onItemClick(view, position, item);
                    }
                }
            });
        } else {
            holder.addlayout.setVisibility(View.GONE);
            holder.layout.setVisibility(View.VISIBLE);
            // Point entries use formatMillisHms and others formatMillisShort, following the
            // entry's own isPointTime flag rather than which list it came from.
            holder.time.setText(item.isPointTime() ? PlanScheduler.formatMillisHms(item.getTime()) : PlanScheduler.formatMillisShort(item.getTime()));

            // The row text starts with the number of logo ids, 0 when the list is null.
            int size = item.getLogoIds() != null ? item.getLogoIds().size() : 0;
            String modeId = item.getModeId();

            String text = size + "";

            // A mode-change note is appended when the previous entry's modeId differs. For
            // example, a previous modeId "a", this one "b" and three logos give "3" plus a space
            // and the note. Row 0 never gets the note, and because the add row is always last it
            // is never the previous entry of a real row.
            if(position != 0) {
                if(! AppUtils.equalsNullSafe(getItem(position - 1).getModeId(), modeId)) {
                    text += " " + context.getString(R.string.plan_mode_change);
                }
            }

            holder.text.setText(text);

            // Edit and delete send identical arguments. The listener distinguishes them only by
            // the clicked view's id, item_edit or item_delete.
            holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(itemClickListener != null) {
                        itemClickListener.onItemClick(view, position, item);
                    }
                }
            });

            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(itemClickListener != null) {
                        itemClickListener.onItemClick(view, position, item);
                    }
                }
            });
        }
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_time)
        TextView time;

        @BindView(R.id.item_text)
        TextView text;

        @BindView(R.id.item_edit)
        View edit;

        @BindView(R.id.item_delete)
        View delete;

        @BindView(R.id.item_layout)
        View layout;

        @BindView(R.id.item_add)
        View add;

        @BindView(R.id.item_add_layout)
        View addlayout;

        @BindView(R.id.item_frame)
        FrameLayout frameLayout;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
