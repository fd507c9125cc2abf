/*
 * Shows DirectorScene rows for reordering. Each row is stretched to the screen width and has top,
 * edit and delete controls whose clicks go to the activity listener with the row's position and
 * scene. Custom play-mode records are cached by id through putRecords, and row binding resolves
 * them through findRecord when it draws a scene's mode, so records put after binding only show
 * once rows rebind. Rows whose scene has no mode have their mode views hidden.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.ui.adapter.daobo3.VerticalBaseModeViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.base2.BaseListAdapter;

import app.model3.CustomModeStore;
import app.model3.ListUtils;

import app.util2.DensityUtils;
import app.util2.ScreenUtils;

import app.config2.AppConfig;

import app.config3.DirectorScene;

public class VerticalModeSortListAdapter extends BaseListAdapter<DirectorScene, VerticalModeSortListAdapter.ViewHolder> {
	/**
	 * Keys are record ids as strings; findRecord turns its numeric argument into the same form, so
	 * 7 looks up "7". A later record with an id already present replaces the earlier one.
	 */
	private Map<String, CustomPlayModeRecord> recordsByKey = new HashMap<>();
    int screenWidth;
    int smallSize;
	int largeSize;
	
	public VerticalModeSortListAdapter(Context context,
			List<DirectorScene> list) {
		super(context, list);
		// Computed once per adapter; the 60 dp and 100 dp pixel values are passed to bindMode as
		// the small and large sizes.
		screenWidth = ScreenUtils.getScreenWidth(context);
		smallSize = DensityUtils.dpToPx(context, 60.0F);
		largeSize = DensityUtils.dpToPx(context, 100.0F);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.item_vertical_mode_sort_list;
	}
	
	public CustomPlayModeRecord findRecord(long index) {
		return this.recordsByKey.get(index + "");
	}

	@Override
	protected ViewHolder createViewHolder(View view) {
		return new ViewHolder(view);
	}

	public void putRecords(List<CustomPlayModeRecord> all) {
		for (CustomPlayModeRecord record : all) {
			recordsByKey.put(record.getId(), record);
		}
	}

	@Override
	protected void bindViewHolder(final ViewHolder holder, final int position,
			final DirectorScene scene) {
		// The MATCH_PARENT width is immediately overridden by the screen width in pixels, so rows
		// span the screen regardless of the parent's width.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		lp.width = screenWidth;
		holder.layout.setLayoutParams(lp);
		if(AppConfig.hideCorner) {
			holder.coner.setVisibility(View.GONE);
		} else {
			holder.coner.setVisibility(View.VISIBLE);
		}
		// All three controls fire the same callback; the listener tells them apart by the clicked
		// view v, with position and scene captured at this bind.
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (VerticalModeSortListAdapter.this.activityListener != null) {
					VerticalModeSortListAdapter.this.activityListener.onItemClick(v, position, scene);
				}
			}
		});
		holder.edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (VerticalModeSortListAdapter.this.activityListener != null) {
					VerticalModeSortListAdapter.this.activityListener.onItemClick(v, position, scene);
				}
			}
		});
		holder.top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (VerticalModeSortListAdapter.this.activityListener != null) {
					VerticalModeSortListAdapter.this.activityListener.onItemClick(v, position, scene);
				}
			}
		});
		// Edit and delete appear only when the mode is editable and the scene's index is not
		// reserved; otherwise both are removed from the layout.
		if(ListUtils.isEditable(scene.getMode())
				&& !CustomModeStore.isReserved(scene.getIndex())) {
			holder.edit.setVisibility(View.VISIBLE);
			holder.delete.setVisibility(View.VISIBLE);
		} else {
			holder.edit.setVisibility(View.GONE);
			holder.delete.setVisibility(View.GONE);
		}
		if(position == 0) {//第一个不能置顶
			holder.top.setVisibility(View.GONE);
		} else {
			holder.top.setVisibility(View.VISIBLE);
		}
		if(scene.getMode() != null) {
			// The binder resolves custom records from this adapter's cache and draws every mode
			// label in black, formatted with the configured label mode.
			holder.bindMode(holder, scene, this.largeSize, this.smallSize, new VerticalBaseModeViewHolder.ModeBinder() {
				@Override
				public CustomPlayModeRecord findCustomRecord(long serial) {
					return findRecord(serial);
				}

				@Override
				public void bindText(TextView textView,
						DirectorScene scene, int viewCount) {
					textView.setText(DirectorScene.formatLabel(viewCount, AppConfig.labelMode, false));
					textView.setTextColor(Color.BLACK);
				}
			});
		} else {
			holder.hideAllModes(holder);
		}
	}
	
	/**
	 * Adds the row controls to the base mode holder; the matching ViewBinding fills these fields.
	 */
	static class ViewHolder extends VerticalBaseModeViewHolder {
		@BindView(R.id.item_coner)
		View coner;
		@BindView(R.id.item_delete)
		View delete;
		@BindView(R.id.item_edit)
		View edit;
		@BindView(R.id.item_layout)
		View layout;
		@BindView(R.id.item_top)
		View top;
		
		public ViewHolder(View view) {
			super(view);
		}
	}
}
