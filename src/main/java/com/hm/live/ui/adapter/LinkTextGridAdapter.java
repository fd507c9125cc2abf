/*
 * Shows a list of plain strings, one text view per row, and reports taps on the text to the base
 * adapter's activity listener. The three overrides give the base adapter the row layout, the
 * holder and the binding for each row.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;

import java.util.List;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

public class LinkTextGridAdapter extends BaseListAdapter<String, LinkTextGridAdapter.ViewHolder> {

    public LinkTextGridAdapter(Context context, List<String> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_adapter_text_link;
    }

    @Override
    protected ViewHolder createViewHolder(View layout) {
        return new ViewHolder(layout);
    }

    @Override
    protected void bindViewHolder(ViewHolder holder, final int position, final String item) {
        holder.text.setText(item);
        // The listener receives the position and string captured at this bind. The null check lets
        // rows work when no listener is set.
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(activityListener != null){
                    activityListener.onItemClick(view, position, item);
                }
            }
        });
    }

    static class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.item_text)TextView text;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
