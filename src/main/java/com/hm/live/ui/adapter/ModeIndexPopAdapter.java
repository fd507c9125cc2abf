/*
 * Shows a grid of zero-based indexes as one-based labels and disables the label that equals the
 * current index. setIndexes stores a selected and a current index together and refreshes every
 * cell. Only currentIndex affects drawing here; selectedIndex is kept for callers to read back.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

import butterknife.BindView;

import com.hm.live.R;

import java.util.List;

public class ModeIndexPopAdapter extends BaseListAdapter<Integer, ModeIndexPopAdapter.ViewHolder> {

    int selectedIndex;

    int currentIndex;

    static class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.item_text)
        TextView textView;

        public ViewHolder(View view) {
            super(view);
        }
    }

    public ModeIndexPopAdapter(Context context, List<Integer> items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_mode_index_pop_grid;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    protected ViewHolder createViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    protected void bindViewHolder(ViewHolder holder, final int position, final Integer item) {
        // Converts to one-based text: item 0 shows "1" and item 4 shows "5".
        holder.textView.setText("" + (item + 1));
        // Compares the item value, not the position, with currentIndex, so the disabled cell is
        // the one whose stored index matches.
        holder.textView.setEnabled(currentIndex != item);

        // The listener receives the stored index as well as the row position.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityListener != null) {
                    activityListener.onItemClick(v, position, item);
                }
            }
        });
    }

    public void setIndexes(int selectedIndex, int currentIndex) {
        this.selectedIndex = selectedIndex;
        this.currentIndex = currentIndex;
        notifyDataSetChanged();
    }
}
