/*
 * Lists chat messages as rows of text, with the sender's nickname, a level value and a gift icon
 * value. The adapter supplies the layout and holder, and bindViewHolder only fills in text, with
 * no listeners and no state of its own.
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

import account.ChatMessage;

public class GiftAdapter extends BaseListAdapter<ChatMessage, GiftAdapter.ViewHolder> {

    public GiftAdapter(Context context, List<ChatMessage> items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_damaku_list2;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindViewHolder(ViewHolder holder, final int position, final ChatMessage item) {
        holder.name.setText(item.getNickName());
        // Joining with a space turns the value into text for setText and leaves a trailing space
        // in what is shown.
        holder.cnt.setText(item.getLevel() + " ");
        holder.gift.setText(item.getGiftIcon() + " ");
    }

    static class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.item_cnt)
        TextView cnt;
        @BindView(R.id.item_name)
        TextView name;
        @BindView(R.id.item_gift)
        TextView gift;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
