/*
 * Shows ExchangeRecord items as full-width cards and lets callers replace or remove a record by
 * id. bindItem sizes the cover to the screen width, fills in the time and title, and uses the
 * record's LiveFlag to pick the label and which controls to show. Taps on the cover, share, edit
 * and record controls all go to one ItemClickListener, with the position and the record's id.
 * updateShow and removeShow edit the shared items list in place, then call notifyDataSetChanged so
 * every row is bound again.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.view.View;

import com.hm.live.R;
import app.base2.BaseListAdapter;
import app.http.ApiUrls.LiveFlag;
import app.model2.ExchangeRecord;
import app.util2.ScreenUtils;

import java.util.List;

/**
 * The shows (live rooms of the live-room platform, GetShowListTask's records), one card a row.
 */
public class ShowListAdapter extends BaseListAdapter<ExchangeRecord, ShowListAdapter$ViewHolder> {

    /** A row's image or buttons tapped: the position and the show's id. */
    public interface ItemClickListener {
        void onItemClick(int position, long resourceNo);
    }

    /**
     * Stays null until setOnItemClickListener is called, and taps are ignored until then.
     */
    private ItemClickListener itemClickListener;

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }


    /**
     * Holds the screen width, read once in the constructor and applied to every cover. It is not
     * read again on later binds.
     */
    private int itemWidth;

    public ShowListAdapter(Context context, List<ExchangeRecord> items) {
        super(context, items);
        itemWidth = ScreenUtils.getScreenWidth(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_fragment_show_list;
    }

    @Override
    protected ShowListAdapter$ViewHolder createViewHolder(View view) {
        return new ShowListAdapter$ViewHolder(view);
    }

    /**
     * Replaces only the first row whose id equals the record's id, then refreshes. Null rows are
     * skipped, and if no id matches, the list and display stay as they are.
     */
    public void updateShow(ExchangeRecord show) {
        if (show == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            ExchangeRecord rsi = items.get(i);
            if (rsi != null) {
                if (show.getId() == rsi.getId()) {
                    items.set(i, show);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    protected void bindViewHolder(ShowListAdapter$ViewHolder holder, int position, ExchangeRecord object) {
        bindItem(holder, position, object);
    }

    protected void bindItem(ShowListAdapter$ViewHolder holder, final int position, final ExchangeRecord show) {

        if (show == null) {
            return;
        }
        // The width is forced to itemWidth and setAspectRatio derives the height. On a 1080-wide
        // screen, the cover is 1080 / (1280/720) ≈ 607 high.
        holder.imageView.getLayoutParams().width = itemWidth;
        holder.imageView.setAspectRatio(1280f / 720f);

        // A live room has a start time and no end time.
        String endTime = null;

        if (endTime != null) {
            holder.endTime.setText(String.format(context.getString(R.string.show_list_endtime_desc), endTime));
        } else {
            holder.endTime.setText(null);
        }
        holder.time.setText(show.getCreateTime());
        holder.title.setText(show.getTitle());
        // Ended rooms are the expired shows, rooms not started yet the ones being created, and a
        // room on air the recording one; only the last gets a label, as in MuduListAdapter.
        LiveFlag state = show.getState();
        if (state == LiveFlag.Living) {
            holder.state.setText(R.string.show_state_1);
        } else {
            holder.state.setText(null);
        }

        // Ended hides record, share and play along with their dividers, while NotStarted hides
        // only record and its divider. A null state fails the first three tests, so it falls to
        // the last branch, the same as Living.
        if (state != null && (state == LiveFlag.Ended)) {
            holder.recordBtn.setVisibility(View.GONE);
            holder.recordBtnDivide.setVisibility(View.GONE);
            holder.shareBtn.setVisibility(View.GONE);
            holder.shareBtnDivide.setVisibility(View.GONE);
            holder.playBtn.setVisibility(View.GONE);
            holder.endTime.setText(null);
        } else if (state != null && (state == LiveFlag.NotStarted)) {
            holder.recordBtn.setVisibility(View.GONE);
            holder.recordBtnDivide.setVisibility(View.GONE);
            holder.shareBtn.setVisibility(View.VISIBLE);
            holder.shareBtnDivide.setVisibility(View.VISIBLE);
            holder.playBtn.setVisibility(View.VISIBLE);
        } else if (state != null && state != LiveFlag.Living) {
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

        // One listener is shared by the four tappable views. It captures this bind's position and
        // show, so it reports the record the row held when it was last bound.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, show.getId());
                }
            }
        };
        holder.imageView.setOnClickListener(click);
        holder.shareBtn.setOnClickListener(click);
        holder.editBtn.setOnClickListener(click);
        holder.recordBtn.setOnClickListener(click);


    }

    /**
     * Matches by comparing showId with the decimal text of each id, so "42" matches id 42 but
     * "042" does not.
     */
    public void removeShow(String showId) {
        if (showId == null) {
            return;
        }
        for (ExchangeRecord rsi : items) {
            if (rsi != null) {
                if (showId.equals(String.valueOf(rsi.getId()))) {
                    // Breaking right after the remove stops the for-each loop from continuing over
                    // the changed list, which would throw ConcurrentModificationException. Only
                    // the first match is removed.
                    items.remove(rsi);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
