package com.hm.live.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.hm.live.R;
import com.hm.live.constant.ShowState;
import com.hm.live.model.ShowInfo;
import app.util3.AppUtils;
import com.hm.live.ui.base.BaseItemAdapter;
import app.base2.BaseViewHolder;
import com.hm.live.ui.config.LayoutConstants;
import com.hm.live.ui.util.DateFormatUtil;
import com.hm.live.ui.util.ScreenUtil;
import com.hm.live.ui.util.ShowStateFormatter;

import java.util.List;

public class ShowListAdapter extends BaseItemAdapter {

    private int itemWidth;

    public ShowListAdapter(Context context, List items) {
        super(context, items);
        // Read once here and used as every row image's width. Later changes to the screen width
        // are not picked up.
        itemWidth = ScreenUtil.getScreenWidth(context);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_fragment_show_list;
    }

    @Override
    protected ShowListAdapter$ViewHolder createViewHolder(View view) {
        return new ShowListAdapter$ViewHolder(view);
    }

    /**
     * Merges fresh data into the first row with the same id, then redraws. A null show, null rows
     * or no matching id leave the list unchanged.
     */
    public void updateShow(ShowInfo show) {
        if (show == null) {
            return;
        }
        for (Object item : items) {
            ShowInfo rsi = (ShowInfo) item;
            if (rsi != null) {
                if (AppUtils.isEqual(show.getId(), rsi.getId())) {
                    rsi.update(show);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, int position, Object object) {
        bindItem((ShowListAdapter$ViewHolder) holder, position, (ShowInfo) object);
    }

    protected void bindItem(ShowListAdapter$ViewHolder holder, int position, ShowInfo show) {

        if (show == null) {
            return;
        }
        // Width is set before the aspect ratio so height follows from screen width. For example,
        // 1080 px wide at ratio 1.5 gives 720 px high.
        holder.imageView.getLayoutParams().width = itemWidth;
        holder.imageView.setAspectRatio(LayoutConstants.aspectRatio);

        if (show.getImageUrl() != null) {
            holder.imageView.setImageURI(Uri.parse(show.getImageUrl()));
        }

        String endTime = show.getEndTime();

        // Cleared when absent so a recycled row doesn't keep another show's end time.
        if (endTime != null) {
            holder.endTime.setText(String.format(context.getString(R.string.show_list_endtime_desc), endTime));
        } else {
            holder.endTime.setText(null);
        }
        holder.time.setText(DateFormatUtil.format(show.getStartTime(), "yyyy/MM/dd HH:mm"));
        holder.title.setText(show.getTitle());
        ShowState state = ShowState.fromValue(show.getState());
        holder.state.setText(ShowStateFormatter.format(context, state));

        // Every branch sets all three buttons and both dividers, since rows are recycled. The
        // expired branch also clears the end time set above, so it must run after that line.
        if (state != null && (state == ShowState.expired)) {
            holder.recordBtn.setVisibility(View.GONE);
            holder.recordBtnDivide.setVisibility(View.GONE);
            holder.shareBtn.setVisibility(View.GONE);
            holder.shareBtnDivide.setVisibility(View.GONE);
            holder.playBtn.setVisibility(View.GONE);
            holder.endTime.setText(null);
        } else if (state != null && (state == ShowState.stopped || state == ShowState.creating)) {
            holder.recordBtn.setVisibility(View.GONE);
            holder.recordBtnDivide.setVisibility(View.GONE);
            holder.shareBtn.setVisibility(View.VISIBLE);
            holder.shareBtnDivide.setVisibility(View.VISIBLE);
            holder.playBtn.setVisibility(View.VISIBLE);
        } else if (state != null && state != ShowState.record) {
            holder.recordBtn.setVisibility(View.VISIBLE);
            holder.recordBtnDivide.setVisibility(View.VISIBLE);
            holder.recordBtn.setText(R.string.show_record_on);
            holder.shareBtn.setVisibility(View.VISIBLE);
            holder.shareBtnDivide.setVisibility(View.VISIBLE);
            holder.playBtn.setVisibility(View.VISIBLE);
        } else {
            // recording, or unknown state
            holder.recordBtn.setVisibility(View.VISIBLE);
            holder.recordBtnDivide.setVisibility(View.VISIBLE);
            holder.recordBtn.setText(R.string.show_record_pause);
            holder.shareBtn.setVisibility(View.VISIBLE);
            holder.shareBtnDivide.setVisibility(View.VISIBLE);
            holder.playBtn.setVisibility(View.VISIBLE);
        }

        // Listeners are replaced on every bind so they carry this row's position and show.
        holder.imageView.setOnClickListener(new ShowImageClickListener(this, position, show));
        holder.shareBtn.setOnClickListener(new ShareClickListener(this, position, show));
        holder.editBtn.setOnClickListener(new EditClickListener(this, position, show));
        holder.recordBtn.setOnClickListener(new RecordClickListener(this, position, show));


    }

    /**
     * Removes the first row with a matching id. A null id or no match changes nothing.
     */
    public void removeShow(String showId) {
        if (showId == null) {
            return;
        }
        for (Object item : items) {
            ShowInfo rsi = (ShowInfo) item;
            if (rsi != null) {
                if (AppUtils.isEqual(showId, rsi.getId())) {
                    // The break right after removal is needed. Continuing the for-each over a list
                    // just modified would throw ConcurrentModificationException.
                    items.remove(rsi);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
