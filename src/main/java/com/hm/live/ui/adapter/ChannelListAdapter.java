/*
 * Shows one row per ChannelInfo with a state label colored by the channel's state. The edit and
 * delete buttons depend on both that state and the adapter's mode. Edit, delete and row taps all
 * go to activityListener with the row's position and item. removeChannel drops one entry, matched
 * through getTitle, and rebinds.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;

import java.util.List;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

import app.model3.ChannelType;

import account.ChannelInfo;

import app.util3.AppUtils;

public class ChannelListAdapter extends BaseListAdapter<ChannelInfo,ChannelListAdapter.ViewHolder> {

    /**
     * Compared only with ChannelType.SRT_HAND_OUT. Null or any other value leaves the delete
     * button visible.
     */
    ChannelType mode;
    public ChannelListAdapter(Context context, List<ChannelInfo> items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_channel_list;
    }

    @Override
    protected ViewHolder createViewHolder(View root) {
        return new ViewHolder(root);
    }

    /**
     * The argument is matched against getTitle, the same value shown in the id field. The removal
     * inside the for-each is followed at once by break, so the iterator never advances over the
     * changed list. Only the first match is removed.
     */
    public void removeChannel(String channelId) {
        for (ChannelInfo channel : items) {
            if (AppUtils.equalsNullSafe(channel.getTitle(), channelId)) {
                items.remove(channel);
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void setMode(ChannelType mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    @Override
    protected void bindViewHolder(ViewHolder view, final int position, final ChannelInfo item) {
        // The last row hides its divider. With 3 items, position 2 hides it while positions 0 and
        // 1 show it.
        if (position == getCount() - 1) {
            view.divide.setVisibility(View.GONE);
        }
        else {
            view.divide.setVisibility(View.VISIBLE);
        }
        view.id.setText(item.getTitle());
        view.endtime.setText(context.getString(R.string.channel_endtime,item.getPreviewUrl()));
        view.name.setText(item.getCoverUrl());
        // getState() is dereferenced here and switched on below, so every item needs a non-null
        // state.
        view.state.setText(item.getState().getLabelRes());
        switch (item.getState()) {
            case liveing:
                view.state.setTextColor(Color.GREEN);
                view.editBtn.setVisibility(View.VISIBLE);
                break;
            case expired:
            case unknow:
                view.state.setTextColor(Color.RED);
                view.editBtn.setVisibility(View.GONE);
                break;
            default:
                view.editBtn.setVisibility(View.VISIBLE);
                view.state.setTextColor(Color.BLUE);
        }
        // This runs after the switch, so in SRT_HAND_OUT mode the edit button stays hidden
        // whatever the state set above.
        if (mode == ChannelType.SRT_HAND_OUT) {
            view.deleteBtn.setVisibility(View.GONE);
            view.editBtn.setVisibility(View.GONE);
        }
        else {
            view.deleteBtn.setVisibility(View.VISIBLE);
        }


        // All three listeners send the same position and item. The receiver can tell them apart
        // only by the view v.
        view.editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityListener != null) {
                    activityListener.onItemClick(v,position,item);
                }
            }
        });
        view.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityListener != null) {
                    activityListener.onItemClick(v,position,item);
                }
            }
        });
        view.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityListener != null) {
                    activityListener.onItemClick(v,position,item);
                }
            }
        });
    }
    static class ViewHolder extends AdapterViewHolder {

        @BindView(R.id.item_layout)
        View layout;

        @BindView(R.id.item_name)
        TextView name;

        @BindView(R.id.item_state)
        TextView state;

        @BindView(R.id.item_endtime)
        TextView endtime;

        @BindView(R.id.item_edit_btn)
        View editBtn;

        @BindView(R.id.item_delete_btn)
        View deleteBtn;

        @BindView(R.id.item_divide)
        View divide;

        @BindView(R.id.item_id)
        TextView id;


        public ViewHolder(View view) {
            super(view);
        }
    }
}
