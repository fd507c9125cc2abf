/*
 * Shows a list of file path strings as names without their extensions. Each row is stretched to
 * the full screen width, which is measured once in the constructor. This adapter adds no click
 * handling to its rows.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;

import java.util.List;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

import app.util2.ScreenUtils;

import app.util3.AppUtils;

public class InputVideoSortListAdapter extends BaseListAdapter<String, InputVideoSortListAdapter.ViewHolder> {
    /**
     * Screen width in pixels from ScreenUtils. It is read once at construction and applied to
     * every row.
     */
    int screenWidth;

    public InputVideoSortListAdapter(Context context, List<String> items) {
        super(context, items);
        screenWidth = ScreenUtils.getScreenWidth(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_input_video_sort_list;
    }

    @Override
    protected ViewHolder createViewHolder(View root) {
        return new ViewHolder(root);
    }

    @Override
    protected void bindViewHolder(final ViewHolder holder, final int position, final String item) {

        // The cast assumes the row sits in an AbsListView. A row without params gets new ones with
        // screen width and wrapped height; otherwise only the width is replaced. setLayoutParams
        // is called in both cases so the change takes effect.
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) holder.layout.getLayoutParams();
        if (params == null) {
            params = new AbsListView.LayoutParams(screenWidth, AbsListView.LayoutParams.WRAP_CONTENT);
        } else {
            params.width = screenWidth;
        }
        holder.layout.setLayoutParams(params);

        holder.name.setText(AppUtils.getFileNameWithoutExtension(item));

    }

    static class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.item_layout)
        View layout;
        @BindView(R.id.item_name)
        TextView name;


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
