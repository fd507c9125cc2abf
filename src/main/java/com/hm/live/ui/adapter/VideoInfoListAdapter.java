/*
 * Lists recorded videos in two modes: a normal mode, where each row offers share and edit, and an
 * edit mode, where rows show a check mark reflecting selection. Selection is a list of video
 * paths; selectId, deselectId, toggleSelection, selectAll and clearSelection change it and rebind
 * every row, and leaving edit mode clears it. Taps on share, edit or the row go to the activity
 * listener, and a long press on the row goes to the item listener.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

import java.util.ArrayList;
import java.util.List;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

import app.util2.DateTimeUtils;
import app.util2.FrescoUtils;
import app.util2.VideoInfo;

/**
 * 视频列表
 * 
 *
 */
public class VideoInfoListAdapter extends BaseListAdapter<VideoInfo, VideoInfoListAdapter.ViewHolder> {
	/**
	 * When set, selecting a new path replaces the whole selection.
	 */
	boolean singleSelect;
	/**
	 * Holds item paths, as compared against item.getPath() during binding.
	 */
	private List<String> selectedIds = new ArrayList<>(); //选择的列表
	boolean editMode; //是否编辑模式
	public VideoInfoListAdapter(Context context, List<VideoInfo> list) {
		super(context, list);
	}
	@Override
	protected void bindViewHolder(final ViewHolder holder, final int position, final VideoInfo item) {
		// Both branches set every control's visibility because holders are reused across modes.
		if(isEditMode()) {
			holder.check.setVisibility(View.VISIBLE);
			holder.edit.setVisibility(View.GONE);
			holder.share.setVisibility(View.GONE);
			boolean selected = isSelected(item.getPath());
			holder.check.setSelected(selected);
		} else {
			holder.check.setVisibility(View.GONE);
			holder.share.setVisibility(View.VISIBLE);
			holder.edit.setVisibility(View.VISIBLE);
		}
		FrescoUtils.loadUri(holder.image, FrescoUtils.toFileUri(item.getPath()));
		// With width 1920 and height 1080 the text ends in "1920X1080"; if either is null only
		// duration and size appear, each followed by two spaces.
		StringBuffer desc = new StringBuffer();
		desc.append(item.getDurationText());
		desc.append("  ");
		desc.append(item.getSize());
		desc.append("  ");
		if (item.getWidth() != null && item.getHeight() != null) {
			desc.append(item.getWidth() + "X" + item.getHeight());
		}
		holder.desc.setText(desc.toString());
		holder.name.setText(item.getName());
		holder.time.setText(DateTimeUtils.formatDate(item.getLastTime(), "yyyy-MM-dd HH:mm:ss"));
		// Share, edit and row taps all use one callback; the listener tells them apart by the
		// clicked view v.
		holder.share.setOnClickListener(new View.OnClickListener() {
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
		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (activityListener != null) {
					activityListener.onItemClick(v, position, item);
				}
			}
		});
		// Returning true consumes the long press, so no click is delivered for the same touch.
		holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (itemListener != null) {
					itemListener.onItemSelected(v, position, item);
				}
				return true;
			}
		});
	}
	/**
	 * Leaving edit mode goes through clearSelection, which also rebinds; entering it rebinds to
	 * show the check marks.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		if(!editMode) {
			this.clearSelection();
		} else {
			notifyDataSetChanged();
		}
	}
	public void setSingleSelect(boolean singleSelect) {
		this.singleSelect = singleSelect;
	}
	@Override
	protected int getLayoutId() {
		return R.layout.item_video_file_list;
	}
	/**
	 * In single-select mode, re-selecting the current path returns without a rebind. In
	 * multi-select mode this method does not check for duplicates; toggleSelection checks before
	 * calling it.
	 */
	public void selectId(String recordId) {
		if (this.singleSelect) {
			if(isSelected(recordId)) {
				return;
			}
			this.selectedIds.clear();
		}
		this.selectedIds.add(recordId);
		notifyDataSetChanged();
	}
	/**
	 * Appends every item's path that is not already selected.
	 */
	public void selectAll() {
		for (VideoInfo item : this.items) {
			if (!isSelected(item.getPath())) {
				this.selectedIds.add(item.getPath());
			}
		}
		notifyDataSetChanged();
	}
	public void clearSelection() {
		this.selectedIds.clear();
		notifyDataSetChanged();
	}
	/**
	 * In single-select mode a toggle only ever selects: with "a" selected, toggling "a" keeps it
	 * and toggling "b" replaces it.
	 */
	public void toggleSelection(String recordId) {
		if (singleSelect) {
			selectId(recordId);
		} else {
			boolean exist = isSelected(recordId);
			if (exist) {
				deselectId(recordId);
			} else {
				selectId(recordId);
			}
		}
	}
	/**
	 * Removes only the first item with that path, then drops one occurrence of the path from the
	 * selection before rebinding.
	 */
	public void removeItem(String path) {
		for (VideoInfo item : this.items) {
			if (item != null && item.getPath().equals(path)) {
				this.items.remove(item);
				break;
			}
		}
		this.selectedIds.remove(path);
		notifyDataSetChanged();
	}
	/**
	 * Returns the live list, so changes made by callers alter the selection without rebinding
	 * rows.
	 */
	public List<String> getSelectedIds() {
		return selectedIds;
	}
	public int getSelectedCount() {
		return selectedIds.size();
	}
	public boolean isSelected(String recordId) {
		return selectedIds.contains(recordId);
	}
	public boolean isEditMode() {
		return editMode;
	}
	@Override
	protected ViewHolder createViewHolder(View view) {
		return new ViewHolder(view);
	}
	public void deselectId(String recordId) {
		this.selectedIds.remove(recordId);
		notifyDataSetChanged();
	}
	/**
	 * The matching ViewBinding fills these fields when the holder is created.
	 */
	static class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.item_image)
        SimpleDraweeView image; //封面
        @BindView(R.id.item_name)
        TextView name; //视频名称
        @BindView(R.id.item_desc)
        TextView desc; //描述信息
        @BindView(R.id.item_time)
        TextView time; //修改时间
        @BindView(R.id.item_share)
        View share; //分享
        @BindView(R.id.item_edit)
        View edit; //编辑
        @BindView(R.id.item_layout)
        View layout; //点击事件
        @BindView(R.id.item_check)
        View check; //选中

        public ViewHolder(View view) {
                super(view);
        }
	}
}
