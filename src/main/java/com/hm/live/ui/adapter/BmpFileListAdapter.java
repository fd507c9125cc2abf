/*
 * Lists one directory level of a file browser. Plain files get a thumbnail, path and check box;
 * folders, given as File or as StringPair entries, get a folder icon; an optional UP row comes
 * first. A caller feeds a level through setFileData or setMediaFolderData, which rebuild the item
 * list and compare currentDir against rootDir to decide on the UP row. Clicks are only forwarded
 * to activityListener. Selection changes only through toggleSelection or removeSelection, and
 * bindViewHolder reads selectedPaths to draw each file's check state.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

import app.util2.DensityUtils;
import app.util2.FrescoUtils;

import account.StringPair;

import app.util3.AppUtils;

/**
 * 文件夹
 */
public class BmpFileListAdapter extends BaseListAdapter<Object, BmpFileListAdapter.ViewHolder> {

	/**
	 * Absolute paths of checked files, compared with equals. In single-select mode it holds
	 * exactly one entry after any toggle.
	 */
	private List<String> selectedPaths = new ArrayList<>();
	/**
	 * rootDir is the level that gets no UP row; currentDir is the level last passed to setFileData
	 * or setMediaFolderData.
	 */
	private File rootDir, currentDir;
	/**
	 * False by default, so toggleSelection replaces the selection until setMultiSelect(true) is
	 * called.
	 */
	private boolean multiSelect;

	public BmpFileListAdapter(Context context, List<Object> items) {
		super(context, items);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.item_bmp_media_list;
	}

	public boolean isSelected(String path) {
		for (String selected : selectedPaths) {
			if (selected.equals(path))
				return true;
		}
		return false;
	}

	/**
	 * Returns the live list, so changes made by the caller alter the adapter's selection directly
	 * and are not redrawn until the next notify.
	 */
	public List<String> getSelectedPaths() {
		return selectedPaths;
	}

	@Override
	protected BmpFileListAdapter.ViewHolder createViewHolder(View convertView) {
		return new BmpFileListAdapter.ViewHolder(convertView);
	}

	public void setFileData(File dir, List<File> items) {
		currentDir = dir;
		this.items.clear();
		// The UP row appears only when both directories are known and their absolute paths differ.
		// For example, root /sdcard with current /sdcard/Music gives [UP, files...], while current
		// /sdcard gives just the files.
		if (rootDir != null && currentDir != null
				&& !AppUtils.equalsNullSafe(rootDir.getAbsolutePath(), currentDir.getAbsolutePath())) {
			// 返回上一个目录
			this.items.add("UP");
		}
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * Same rebuild as setFileData, but the entries are StringPair folders, shown by their value
	 * with the folder icon.
	 */
	public void setMediaFolderData(File dir, List<StringPair> items) {
		currentDir = dir;
		this.items.clear();
		if (rootDir != null && currentDir != null
				&& !AppUtils.equalsNullSafe(rootDir.getAbsolutePath(), currentDir.getAbsolutePath())) {
			// 返回上一个目录
			this.items.add("UP");
		}
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	/** 移除某个选中项 */
	public void removeSelection(String path) {
		// Stops after the first match. This removes one copy and leaves the for-each loop before
		// its iterator can throw on the modified list.
		for (String selectedPath : selectedPaths) {
			if (selectedPath.equals(path)) {
				selectedPaths.remove(selectedPath);
				break;
			}
		}
	}

	/** 增加或删除某个项目的选中状态 */
	public void toggleSelection(String path) {
		// Multi mode flips the path in or out. Single mode clears and adds, so toggling the
		// already selected path keeps it selected: with [a], toggling a gives [a] and toggling b
		// gives [b].
		if (multiSelect) {
			if (isSelected(path))
				removeSelection(path);
			else
				selectedPaths.add(path);
		} else {
			selectedPaths.clear();
			selectedPaths.add(path);
		}
		notifyDataSetChanged();
	}

	@Override
	protected void bindViewHolder(BmpFileListAdapter.ViewHolder holder, final int position, final Object item) {
		// Every branch sets each visibility it relies on, because a holder can be rebound to a
		// different kind of item.
		if (item instanceof File) {
			holder.image.setVisibility(View.VISIBLE);
			holder.infoLayout.setVisibility(View.VISIBLE);
			holder.returnView.setVisibility(View.GONE);
			File fi = (File) item;
			holder.name.setText(fi.getName());
			// Folders get no path, no check box and a fixed folder icon, so only plain files can
			// show a check state.
			if (fi.isDirectory()) {
				holder.path.setVisibility(View.GONE);
				holder.checklayout.setVisibility(View.INVISIBLE);
				holder.divide.setVisibility(View.INVISIBLE);
				holder.image.setImageURI(FrescoUtils.toResUri(R.drawable.file_type_folder));
			} else {
				holder.path.setVisibility(View.VISIBLE);
				holder.path.setText(fi.getAbsolutePath());
				// The thumbnail is requested at 48 by 48 dp converted to pixels rather than at
				// full size.
				FrescoUtils.loadResized(holder.image, FrescoUtils.toFileUri(fi.getAbsolutePath()),
						DensityUtils.dp2px(context, 48.0F), DensityUtils.dp2px(context, 48.0F));
				holder.check.setSelected(isSelected(fi.getAbsolutePath()));
				holder.checklayout.setVisibility(View.VISIBLE);
				holder.divide.setVisibility(View.VISIBLE);
			}
		} else if (item instanceof StringPair) {
			holder.image.setVisibility(View.VISIBLE);
			holder.infoLayout.setVisibility(View.VISIBLE);
			holder.returnView.setVisibility(View.GONE);
			StringPair fi = (StringPair) item;
			holder.name.setText(fi.getValue());
			holder.path.setVisibility(View.GONE);
			holder.checklayout.setVisibility(View.INVISIBLE);
			holder.divide.setVisibility(View.INVISIBLE);
			holder.image.setImageURI(FrescoUtils.toResUri(R.drawable.file_type_folder));
		} else {
			holder.image.setVisibility(View.INVISIBLE);
			holder.checklayout.setVisibility(View.INVISIBLE);
			holder.divide.setVisibility(View.INVISIBLE);
			holder.infoLayout.setVisibility(View.GONE);
			holder.returnView.setVisibility(View.VISIBLE);
		}
		// The whole row and its check area both report the same position and item; the listener
		// can tell them apart only by the view v.
		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (activityListener != null)
					activityListener.onItemClick(v, position, item);
			}
		});
		holder.checklayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (activityListener != null)
					activityListener.onItemClick(v, position, item);
			}
		});
	}

	public void setMultiSelect(boolean multiSelect) {
		this.multiSelect = multiSelect;
	}

	/**
	 * Only stores the root and redraws. The UP row is decided the next time setFileData or
	 * setMediaFolderData runs, so call this before loading a level.
	 */
	public void setRootDir(File rootDir) {
		this.rootDir = rootDir;
		notifyDataSetChanged();
	}

	static class ViewHolder extends AdapterViewHolder {

		@BindView(R.id.item_image)
		SimpleDraweeView image;
		@BindView(R.id.item_check)
		ImageView check;
		@BindView(R.id.item_info_layout)
		View infoLayout;
		@BindView(R.id.item_name)
		TextView name;
		@BindView(R.id.item_return)
		View returnView;
		@BindView(R.id.item_path)
		TextView path;
		@BindView(R.id.item_layout)
		View layout;
		@BindView(R.id.item_check_layout)
		View checklayout;
		@BindView(R.id.item_check_divide)
		View divide;

		public ViewHolder(View v) {
			super(v);
		}
	}
}
