package com.hm.live.ui.adapter;

import android.content.Context;
import android.view.View;

import com.hm.live.R;
import com.hm.live.ui.base.BaseItemAdapter;
import app.base2.BaseViewHolder;

import java.util.List;

/**
 * Row adapter for audio items; each row shows a name and icon, and at most one item is marked
 * selected.
 */
public class ShowAudioAdapter extends BaseItemAdapter {

    private AudioItem selectedItem;

    public ShowAudioAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_show_audio_list;
    }

    @Override
    protected ShowAudioAdapter$ViewHolder createViewHolder(View view) {
        return new ShowAudioAdapter$ViewHolder(view);
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, int position, Object object) {
        bindItem((ShowAudioAdapter$ViewHolder) holder, position, (AudioItem) object);
    }

    protected void bindItem(final ShowAudioAdapter$ViewHolder holder, int position, AudioItem item) {
        holder.item.setText(item.getName());
        holder.image.setImageResource(item.getImageRes());
        // The selected flag is set on every bind because rows are recycled. Matching is by
        // reference, not equals, and no selection clears every row.
        if (selectedItem != null) {
            holder.item.setSelected(selectedItem == item);
        } else {
            holder.item.setSelected(false);
        }

        holder.item.setOnClickListener(new AudioItemClickListener(this, position, item));
    }

    /**
     * Redraws all rows so both the old and the new selection update.
     */
    public void setSelectedItem(AudioItem selectedItem) {
        this.selectedItem = selectedItem;
        notifyDataSetChanged();
    }

    public AudioItem getSelectedItem() {
        return selectedItem;
    }
}
