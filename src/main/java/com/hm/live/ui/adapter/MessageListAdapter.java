/*
 * Lists stored messages, showing a bracketed warning-level name, the message text, a formatted
 * timestamp and a dot that marks unread messages. Rows get no click handling here. The three
 * overrides give the base adapter the row layout, the holder and the binding for each row.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.greendao.MessageInfo;

import java.util.List;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

import app.util2.DateTimeUtils;

public class MessageListAdapter extends BaseListAdapter<MessageInfo, MessageListAdapter.ViewHolder> {
    public MessageListAdapter(Context context, List<MessageInfo> items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_message_list;
    }

    @Override
    protected ViewHolder createViewHolder(View layout) {
        return new ViewHolder(layout);
    }

    @Override
    protected void bindViewHolder(final ViewHolder holder, final int position, final MessageInfo item) {
        MessageInfo.WarmLevel level = item.getWarmLevel();
        // getName gives a string resource id, which is resolved and wrapped in full-width
        // brackets. Example: a level whose string is Warning shows as 【Warning】.
        holder.text.setText("【" + context.getString(level.getName()) + "】");

        holder.content.setText(item.getContent());
        // The timestamp is passed as a long and shown as year-month-day followed by hour, minute
        // and second.
        holder.time.setText(DateTimeUtils.formatDate(item.getTimestamp().longValue(), "yyyy-MM-dd HH:mm:ss"));

        // INVISIBLE rather than GONE keeps the dot's space, so read and unread rows line up.
        if(item.getIsRead()){
            holder.newDot.setVisibility(View.INVISIBLE);
        }else{
            holder.newDot.setVisibility(View.VISIBLE);
        }
    }

    static class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.item_layout)View layout;
        @BindView(R.id.item_text)TextView text;
        @BindView(R.id.item_content)TextView content;
        @BindView(R.id.item_time)TextView time;
        @BindView(R.id.new_dot)View newDot;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
