/*
 * List adapter for sound effects that shows each item's download state in place of its button.
 * Three stores keyed by audio id hold that state: downloadedIds, unzippingIds and progressMap,
 * which holds a percent. bindViewHolder checks them in that order, so downloaded wins over
 * unzipping and unzipping wins over a progress value. Each update method changes the stores and
 * calls notifyDataSetChanged to redraw every row. Only rows with no state show the button, whose
 * click goes to activityListener.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;
import com.hm.live.greendao.SoundEffectInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

import app.util2.FileUtils2;

public class AtmosphereAdapter extends BaseListAdapter<SoundEffectInfo, AtmosphereAdapter.ViewHolder> {
    private Set<String> downloadedIds = new HashSet<>();
    private Map<String, Integer> progressMap = new HashMap<>();
    private Set<String> unzippingIds = new HashSet<>();

    public AtmosphereAdapter(Context context, List<SoundEffectInfo> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_font_list;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * Adds or overwrites the entry and redraws. A value of 42 is shown as the downloading text
     * followed by "42%".
     */
    public void updateProgress(String audioId, int percent) {
        progressMap.put(audioId, percent);
        notifyDataSetChanged();
    }
    public void markDownloaded(String audioId) {
        // The unzipping mark is dropped and the list redrawn only when the id is new, so a repeat
        // call does nothing. Any progress entry stays, but the downloaded check comes first in
        // bindViewHolder.
        if (downloadedIds.add(audioId)) {
            unzippingIds.remove(audioId);
            notifyDataSetChanged();
        }
    }
    /**
     * Replaces the whole downloaded set; a null list simply empties it. Progress and unzipping
     * marks are left as they are.
     */
    public void setDownloadedList(List<SoundEffectInfo> infos) {
        downloadedIds.clear();
        if (infos != null) {
            for (SoundEffectInfo info : infos) {
                downloadedIds.add(info.getAudioId());
            }
        }
        notifyDataSetChanged();
    }
    public void markUnzipping(String audioId){
        // Marking an id as unzipping drops its percentage and redraws. A duplicate call changes
        // nothing.
        if(unzippingIds.add(audioId)){
            progressMap.remove(audioId);
            notifyDataSetChanged();
        }
    }
    /**
     * Resets the id to having no state, so its row shows the button again.
     */
    public void removeState(String audioId) {
        downloadedIds.remove(audioId);
        progressMap.remove(audioId);
        unzippingIds.remove(audioId);
        notifyDataSetChanged();
    }

    @Override
    protected void bindViewHolder(ViewHolder viewHolder, final int position, final SoundEffectInfo soundEffectInfo) {
        viewHolder.image.setImageResource(R.drawable.file_type_music);
        viewHolder.name.setText(soundEffectInfo.getName());
        // The count is turned into a string to fill the placeholder in download_count_s.
        viewHolder.count.setText(context.getString(R.string.download_count_s, "" + soundEffectInfo.getDownloadCnt()));
        viewHolder.size.setText(FileUtils2.formatFileSize(soundEffectInfo.getSize()));
        if(downloadedIds.contains(soundEffectInfo.getAudioId())){
            viewHolder.btn.setVisibility(View.INVISIBLE);
            viewHolder.desc.setVisibility(View.VISIBLE);
            viewHolder.desc.setText(R.string.downloaded);
        }else if(unzippingIds.contains(soundEffectInfo.getAudioId())){
            viewHolder.btn.setVisibility(View.INVISIBLE);
            viewHolder.desc.setVisibility(View.VISIBLE);
            viewHolder.desc.setText(context.getString(R.string.upziping));
        } else if (progressMap.containsKey(soundEffectInfo.getAudioId())) {
            viewHolder.btn.setVisibility(View.INVISIBLE);
            viewHolder.desc.setVisibility(View.VISIBLE);
            viewHolder.desc.setText(context.getString(R.string.downloading) + String.valueOf(progressMap.get(soundEffectInfo.getAudioId())) + "%");
        } else {
            viewHolder.btn.setVisibility(View.VISIBLE);
            viewHolder.desc.setVisibility(View.INVISIBLE);
            // The listener is only set in this branch. In the other branches the button is
            // INVISIBLE, so a listener left on a recycled row cannot be tapped.
            viewHolder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activityListener != null) {
                        // The click reports the position and item captured when the row was bound.
                        activityListener.onItemClick(view, position, soundEffectInfo);
                    }
                }
            });
        }
    }

    /**
     * Its annotated fields are assigned by AtmosphereAdapter$ViewHolder_ViewBinding.
     */
    static class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.item_image)
        SimpleDraweeView image;
        @BindView(R.id.item_name)
        TextView name;
        @BindView(R.id.item_size)
        TextView size;
        @BindView(R.id.item_count)
        TextView count;
        @BindView(R.id.item_desc)
        TextView desc;
        @BindView(R.id.item_btn)
        Button btn;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
