package com.hm.live.ui.activity.settings;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.mode.ShareRecord;

import java.util.List;

import app.base2.BaseRecyclerAdapter;
import app.base2.BaseViewHolder;

/**
 * The functions the user shares (FuncMyShareActivity): title and content of each share; the
 * cancel button reports the row to the listener, which asks before unsharing it.
 */
public class FuncMyShareAdapter extends BaseRecyclerAdapter<ShareRecord, FuncMyShareAdapter.ViewHolder> {

    public FuncMyShareAdapter(Context context, List<ShareRecord> items) {
        super(context, items);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_func_my_share;
    }

    @Override
    public ViewHolder createViewHolder(View root) {
        return new ViewHolder(root);
    }

    @Override
    public void bindViewHolder(final ViewHolder holder, final int position, final ShareRecord item) {
        holder.title.setText(item.getTitle());
        holder.desc.setText(item.getContent());
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position, item);
                }
            }
        });
    }

    static class ViewHolder extends BaseViewHolder {
        final TextView title;
        final TextView desc;
        final View btn;

        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.item_title);
            desc = (TextView) view.findViewById(R.id.item_desc);
            btn = view.findViewById(R.id.item_btn);
        }
    }
}
