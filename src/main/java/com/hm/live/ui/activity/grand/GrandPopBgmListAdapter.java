/*
 * Lists background music file paths in a list adapter. Each row shows a 1-based number and the
 * name from AppUtils.getFileNameWithoutExtension, and the row whose path equals selectedPath is
 * drawn as selected. A row tap passes the position and path to activityListener. setSelectedPath
 * stores the new path and rebinds every row.
 */
package com.hm.live.ui.activity.grand;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;

import java.util.List;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

import app.util3.AppUtils;

public class GrandPopBgmListAdapter extends BaseListAdapter<String, GrandPopBgmListAdapter.ViewHolder> {
    String selectedPath;

    public GrandPopBgmListAdapter(Context context, List<String> bgmList) {
        super(context, bgmList);
    }

    /**
     * Reads the path by position through getItem instead of taking the bound item, so the label
     * and the item depend on the same list entry.
     */
    private String getItemName(int position) {
        String path = getItem(position);
        return AppUtils.getFileNameWithoutExtension(path);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_grand_pop_bgm_list;
    }

    @Override
    protected ViewHolder createViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    protected void bindViewHolder(ViewHolder holder, final int position, final String item) {
        // Numbering is position + 1, so the row at position 0 starts with "1. ".
        holder.text.setText((position + 1) + ". " + getItemName(position));
        holder.text.setSelected(AppUtils.equalsNullSafe(item, selectedPath));

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activityListener != null) {
                    activityListener.onItemClick(view, position, item);
                }
            }
        });
    }

    public void setSelectedPath(String selectedPath) {
        this.selectedPath = selectedPath;
        notifyDataSetChanged();
    }

    public String getSelectedPath() {
        return selectedPath;
    }

    static class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.item_text) TextView text;
        @BindView(R.id.item_divide) View divide;
        @BindView(R.id.item_layout) View layout;

        public ViewHolder(View convertView) {
            super(convertView);
        }
    }
}
