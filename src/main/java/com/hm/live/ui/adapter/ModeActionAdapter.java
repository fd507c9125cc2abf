/*
 * Lists encoder transition types as selectable rows, each with a check mark when it is the
 * selected mode and, for timed transitions, a tappable duration label. The selection is stored as
 * a transition id and durations as per-type overrides, and both setters refresh the list so every
 * row is rebound. Clicks on the row or on the duration label go to the same activity listener with
 * the row position and its transition type, so the listener tells them apart by the clicked view.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;
import app.stream.EncoderConfig;

import butterknife.BindView;

import com.hm.live.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModeActionAdapter extends BaseListAdapter<EncoderConfig.TransitionType, ModeActionAdapter.ViewHolder> {

    /**
     * Holds a TransitionType id, not a list position; Random is selected until setSelectedMode is
     * called.
     */
    private int selectedMode = EncoderConfig.TransitionType.Random.getId();
    /**
     * Holds overrides only; a type with no entry here falls back to its own default in
     * getDuration.
     */
    private Map<EncoderConfig.TransitionType, Integer> durations = new HashMap<>();

    static class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.item_image)
        ImageView check;
        @BindView(R.id.item_name)
        TextView name;
        @BindView(R.id.item_text)
        TextView text;
        @BindView(R.id.item_layout)
        View layout;

        public ViewHolder(View v) {
            super(v);
        }

    }

    public ModeActionAdapter(Context context, List<EncoderConfig.TransitionType> items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_mode_action;
    }

    public int getSelectedMode() {
        return selectedMode;
    }

    /**
     * Returns the stored override if there is one, else the type's getDurationMs; e.g. with no
     * entry it returns that default, and after setDuration(type, 500) it returns 500.
     */
    public int getDuration(EncoderConfig.TransitionType type) {
        Integer value = durations.get(type);
        if (value == null) {
            return type.getDurationMs();
        }
        return value;
    }

    @Override
    protected ViewHolder createViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    /**
     * Merges into the existing overrides; types not in values keep their earlier durations.
     */
    public void setDurations(Map<EncoderConfig.TransitionType, Integer> values) {
        durations.putAll(values);
        notifyDataSetChanged();
    }

    public void setDuration(EncoderConfig.TransitionType type, int duration) {
        durations.put(type, duration);
        notifyDataSetChanged();
    }

    @Override
    protected void bindViewHolder(final ViewHolder holder, final int position,
                                  final EncoderConfig.TransitionType item) {
        // Compares ids, so the check follows the selected transition wherever it sits in the list.
        holder.check.setSelected(item.getId() == selectedMode);

        holder.name.setText(item.getModeSwitch());

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityListener != null) {
                    activityListener.onItemClick(v, position, item);
                }
            }
        });

        // None and Random get no visible duration label, though its text is still set below.
        holder.text.setVisibility(item == EncoderConfig.TransitionType.None
                || item == EncoderConfig.TransitionType.Random ? View.GONE : View.VISIBLE);
        holder.text.setText(getDuration(item) + "ms");
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityListener != null) {
                    activityListener.onItemClick(v, position, item);
                }
            }
        });
    }

    public void setSelectedMode(int mode) {
        selectedMode = mode;
        notifyDataSetChanged();
    }
}
