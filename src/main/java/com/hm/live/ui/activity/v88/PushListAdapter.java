/*
 * Turns push log entries into list rows, each showing the entry's key as its name, a count parsed
 * from its value, and its formatted timestamp. getLayoutId and createViewHolder supply the row
 * layout and its holder, and bindViewHolder fills one row from its TextKey.
 */
package com.hm.live.ui.activity.v88;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.greendao.TextKey;

import app.base2.BaseRecyclerAdapter;
import app.base2.BaseViewHolder;
import app.config.PushManager;
import app.util2.DateTimeUtils;

import java.util.List;

public class PushListAdapter extends BaseRecyclerAdapter<TextKey, PushListAdapter.ViewHolder> {
    public PushListAdapter(Context context, List<TextKey> items) {
        super(context, items);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_adapter_push_details;
    }

    @Override
    public PushListAdapter.ViewHolder createViewHolder(View itemView) {
        return new PushListAdapter.ViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(PushListAdapter.ViewHolder holder, int position, TextKey textKey) {
        // The pattern gives a four-digit year, month and day separated by slashes, then the hour
        // in 24-hour form and the minutes.
        holder.time.setText(DateTimeUtils.formatDate(textKey.getTimestamp(), "yyyy/MM/dd HH:mm"));
        // PushManager.parseCount turns the stored value into the number that is put into the
        // push_count_desc string; joining it with an empty string passes it as a String.
        holder.desc.setText(context.getString(R.string.push_count_desc, "" + PushManager.parseCount(textKey.getValue())));
        holder.name.setText(textKey.getKey());
    }

    /**
     * Its three fields are filled from the row view by its view binding class.
     */
    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_name)
        TextView name;
        @BindView(R.id.item_desc)
        TextView desc;
        @BindView(R.id.item_time)
        TextView time;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
