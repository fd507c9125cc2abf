/*
 * Lists one directory level of a file browser, where any number of files can be checked at once.
 * Plain files get a thumbnail, path and check box; folders, given as File or StringPair entries,
 * get a folder icon; an UP row comes first when currentDir differs from rootDir. setFileData and
 * setMediaFolderData rebuild the item list for a level. Clicks go only to activityListener, while
 * toggleSelection flips a path in selectedPaths and redraws so bindViewHolder shows the new check
 * state.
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
public class BmpMoreFileListAdapter extends BaseListAdapter<Object, BmpMoreFileListAdapter.ViewHolder> {

	/**
	 * Checked file paths. The list stays free of duplicates because toggleSelection adds a path
	 * only when contains finds it absent.
	 */
	private ArrayList<String> selectedPaths = new ArrayList<>();
	/**
	 * rootDir is the level that gets no UP row; currentDir is the level last loaded.
	 */
	private File rootDir, currentDir;

	public BmpMoreFileListAdapter(Context context, List<Object> items) {
		super(context, items);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.item_bmp_media_list;
	}

	/**
	 * Returns the live list, so caller changes alter the selection directly and are not redrawn
	 * until the next notify.
	 */
	public ArrayList<String> getSelectedPaths() {
		return selectedPaths;
	}

	public boolean isSelected(String path) {
		return selectedPaths.contains(path);
	}

	@Override
	protected BmpMoreFileListAdapter.ViewHolder createViewHolder(View convertView) {
		return new BmpMoreFileListAdapter.ViewHolder(convertView);
	}

	public void setFileData(File dir, List<File> items) {
		currentDir = dir;
		this.items.clear();
		// The UP row appears only when both directories are set and their absolute paths differ.
		// For example, root /sdcard with current /sdcard/DCIM gives [UP, files...].
		if (rootDir != null && currentDir != null
				&& !AppUtils.equalsNullSafe(rootDir.getAbsolutePath(), currentDir.getAbsolutePath())) {
			// 返回上一个目录
			this.items.add("UP");
		}
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * Same rebuild as setFileData, but the entries are StringPair folders, shown by their value.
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

	/** 增加或删除某个项目的选中状态 */
	public void toggleSelection(String path) {
		// Always multi-select: starting from [], toggling a gives [a], then b gives [a, b], then a
		// again gives [b]. remove(path) takes the String as an Object, so it removes by equality,
		// not by index.
		if (isSelected(path))
			selectedPaths.remove(path);
		else
			selectedPaths.add(path);
		notifyDataSetChanged();
	}

	@Override
	protected void bindViewHolder(BmpMoreFileListAdapter.ViewHolder holder, final int position, final Object item) {
		// Every branch resets the visibilities it uses, because a holder can be rebound to a
		// different kind of item.
		if (item instanceof File) {
			holder.image.setVisibility(View.VISIBLE);
			holder.infoLayout.setVisibility(View.VISIBLE);
			holder.returnView.setVisibility(View.GONE);
			File fi = (File) item;
			holder.name.setText(fi.getName());
			// Folders get no path, no check box and a fixed icon, so only plain files show a check
			// state.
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
		// Row and check area forward the same position and item; the listener can tell them apart
		// only by the view v.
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

	/**
	 * Only stores the root and redraws. The UP row is decided when a level is next loaded, so call
	 * this before setFileData or setMediaFolderData.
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
