/*
 * Renders director scenes as rows whose width is the screen width, each with a corner mark,
 * delete, edit and top controls, and a preview drawn by BaseModeViewHolder.showMode. addRecords
 * caches custom play mode records by id string, and a data source hands them to showMode together
 * with small and large pixel sizes computed once from the context. The delete, edit and top
 * buttons share one activity listener that receives the row position and scene, so the listener
 * tells them apart by the clicked view.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import app.base2.BaseListAdapter;
import app.config2.AppConfig;
import app.config3.DirectorScene;
import app.model3.ListUtils;
import app.model3.LiveConfig;
import app.util2.DensityUtils;
import app.util2.ScreenUtils;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.ui.adapter.daobo3.BaseModeViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModeSortListAdapter extends BaseListAdapter<DirectorScene, ModeSortListAdapter.ViewHolder> {

    /**
     * Screen width read once in the constructor; every bound row is forced to this width.
     */
    int listWidth;
    int largeSize;
    int smallSize;

    /**
     * Keys are id strings, matching the "" + id conversion in getRecord; a record with the same id
     * overwrites the earlier one.
     */
    private Map<String, CustomPlayModeRecord> recordsByKey = new HashMap<>();

    static class ViewHolder extends BaseModeViewHolder {
        @BindView(R.id.item_layout)
        View layout;
        @BindView(R.id.item_coner)
        View coner;
        @BindView(R.id.item_delete)
        View delete;
        @BindView(R.id.item_edit)
        View edit;
        @BindView(R.id.item_top)
        View top;

        public ViewHolder(View v) {
            super(v);
        }

    }

    public ModeSortListAdapter(Context context, List<DirectorScene> items) {
        super(context, items);
        listWidth = ScreenUtils.getScreenWidth(context);
        largeSize = DensityUtils.dp2px(context, 100.0F);
        smallSize = DensityUtils.dp2px(context, 60.0F);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_mode_sort_list;
    }

    public CustomPlayModeRecord getRecord(long id) {
        // Turns the numeric id into its decimal text to match the keys; returns null when no
        // record with that id was added.
        return recordsByKey.get("" + id);
    }

    @Override
    protected ViewHolder createViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    /**
     * Adds records without clearing earlier ones and without refreshing the list, so rows already
     * shown pick them up only when they are next bound.
     */
    public void addRecords(List<CustomPlayModeRecord> recs) {
        for (CustomPlayModeRecord rec : recs) {
            recordsByKey.put(rec.getId(), rec);
        }
    }

    @Override
    protected void bindViewHolder(final ViewHolder holder, final int position, final DirectorScene item) {
        // Fresh layout params on each bind pin the row width to listWidth, whatever width the
        // recycled view held before.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        layoutParams.width = listWidth;
        holder.layout.setLayoutParams(layoutParams);
        // Corner mark: hidden by config, always shown on 3-stream editions, else only on the first 16 items
        if (AppConfig.cornerHidden) {
            holder.coner.setVisibility(View.GONE);
        } else if (LiveConfig.streamCount < 4) {
            holder.coner.setVisibility(View.VISIBLE);
        } else {
            if (position < 0x10 + 0) {
                holder.coner.setVisibility(View.VISIBLE);
            } else {
                holder.coner.setVisibility(View.GONE);
            }
        }
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityListener != null) {
                    activityListener.onItemClick(v, position, item);
                }
            }
        });
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityListener != null) {
                    activityListener.onItemClick(v, position, item);
                }
            }
        });
        holder.top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityListener != null) {
                    activityListener.onItemClick(v, position, item);
                }
            }
        });
        // Each branch sets visibility both ways because recycled rows keep the state of the scene
        // they showed before.
        if (ListUtils.isCustomMode(item.getMode())) {
            holder.edit.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.VISIBLE);
        } else {
            holder.edit.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
        }
        if(position == 0){
            holder.top.setVisibility(View.GONE);
        } else {
            holder.top.setVisibility(View.VISIBLE);
        }

        // The data source lets showMode look up custom records through this adapter's cache and
        // sets the label from the height it passes, formatted with AppConfig.labelFormat and drawn
        // in black.
        holder.showMode(holder, item, smallSize, largeSize, new BaseModeViewHolder.ModeDataSource() {
            @Override
            public CustomPlayModeRecord getRecord(long id) {
                return ModeSortListAdapter.this.getRecord(id);
            }

            @Override
            public void bindText(TextView textTv, DirectorScene mode, int width, int height) {
                // Only height feeds the label; width and mode are ignored.
                textTv.setText(DirectorScene.formatLabel(height, AppConfig.labelFormat, false));
                textTv.setTextColor(Color.BLACK);
            }
        });
    }
}
