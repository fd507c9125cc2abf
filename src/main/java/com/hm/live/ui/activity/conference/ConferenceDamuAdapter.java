/*
 * Displays ConferenceModeItem entries as one-line text rows in a RecyclerView. It supplies the row
 * layout, creates holders from inflated rows and fills each row's text and colour from a single
 * item.
 */
package com.hm.live.ui.activity.conference;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;

import java.util.List;

import app.base2.BaseRecyclerAdapter;
import app.base2.BaseViewHolder;
import app.conference2.ConferenceModeItem;

/**
 * 弹幕List
 */
public class ConferenceDamuAdapter extends BaseRecyclerAdapter<ConferenceModeItem, ConferenceDamuAdapter.ViewHolder>  {


    public ConferenceDamuAdapter(Context context, List<ConferenceModeItem> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_damaku_list;
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(ViewHolder viewHolder, int position, ConferenceModeItem data) {
        // The item's position value is passed directly as the text colour, so it must hold a
        // packed ARGB int. For example, 0xFFFF0000 makes the row red.
        viewHolder.content.setTextColor(data.getPosition());
        viewHolder.content.setText(data.getName());
    }

    static class ViewHolder extends BaseViewHolder {
        /**
         * ConferenceDamuAdapter$ViewHolder_ViewBinding is the code that assigns this field from
         * item_content.
         */
        @BindView(R.id.item_content)
        TextView content;

        public ViewHolder(View view) {
            super(view);
        }
    }

}
