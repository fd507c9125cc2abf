/*
 * Lists audio choices, each row showing a name and an image, and highlights the chosen one.
 * setSelectedItem stores the choice and redraws every row. bindItem then marks a row selected only
 * when its item is that same object, and forwards taps to the base adapter's activityListener.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.view.View;

import com.hm.live.R;
import app.base2.BaseListAdapter;

import java.util.List;

public class ShowAudioAdapter extends BaseListAdapter<AudioItem, ShowAudioAdapter$ViewHolder> {

    private AudioItem selectedItem;

    public ShowAudioAdapter(Context context, List<AudioItem> items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_show_audio_list;
    }

    @Override
    protected ShowAudioAdapter$ViewHolder createViewHolder(View view) {
        return new ShowAudioAdapter$ViewHolder(view);
    }

    @Override
    protected void bindViewHolder(ShowAudioAdapter$ViewHolder holder, int position, AudioItem object) {
        bindItem(holder, position, object);
    }

    protected void bindItem(final ShowAudioAdapter$ViewHolder holder, final int position, final AudioItem item) {
        holder.item.setText(item.getName());
        holder.image.setImageResource(item.getImageRes());
        // The comparison is by reference, so an equal but separate AudioItem is not highlighted.
        // The else branch clears any highlight left on this view by an earlier bind.
        if (selectedItem != null) {
            holder.item.setSelected(selectedItem == item);
        } else {
            holder.item.setSelected(false);
        }

        // The row reports through the item listener, as ShowAddrAdapter's rows do.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is dropped silently when no listener is set.
                if (activityListener != null) {
                    activityListener.onItemClick(v, position, item);
                }
            }
        });
    }

    public void setSelectedItem(AudioItem selectedItem) {
        this.selectedItem = selectedItem;
        notifyDataSetChanged();
    }

    public AudioItem getSelectedItem() {
        return selectedItem;
    }
}
