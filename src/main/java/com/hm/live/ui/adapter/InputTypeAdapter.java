/*
 * Lists items as single lines of text and reports a tap on a row to activityListener, along with
 * the row's position and item.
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

import app.adapter.TextProvider;

public class InputTypeAdapter extends BaseListAdapter<Object, InputTypeAdapter.ViewHolder> {

    public InputTypeAdapter(Context context, List<Object> items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_text;
    }

    @Override
    protected ViewHolder createViewHolder(View root) {
        return new ViewHolder(root);
    }

    @Override
    protected void bindViewHolder(ViewHolder holder, final int position, final Object item) {
        // Items are typed as Object, but each one must implement TextProvider. Any other item
        // makes this cast throw ClassCastException during binding.
        TextProvider itemT = (TextProvider) item;
        holder.name.setText(itemT.getText());

        // position and item are final, so the listener captures the values from this bind. A
        // reused row gets a new listener on its next bind.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityListener != null) {
                    activityListener.onItemClick(v, position, item);
                }
            }
        });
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
