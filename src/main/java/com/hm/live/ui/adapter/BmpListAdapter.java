/*
 * Shows a flat list of image files, each with a thumbnail, name, absolute path and check box,
 * optionally preceded by an OTHER row when otherDir is given. The constructor and setFileData both
 * rebuild the items with that leading row. bindViewHolder draws File items as selectable rows and
 * anything else as the OTHER label. Clicks are only forwarded to activityListener, and
 * toggleSelection adds, removes or replaces paths depending on multiSelect.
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

public class BmpListAdapter extends BaseListAdapter<Object, BmpListAdapter.ViewHolder> {

	private List<String> selectedPaths = new ArrayList<>();
	/**
	 * Only whether it is null is used here. A non-null value puts the OTHER row at index 0, so the
	 * first file moves to position 1.
	 */
	private File otherDir;
	private boolean multiSelect;

	public BmpListAdapter(Context context, List<Object> items, File otherDir) {
		super(context, items);
		this.otherDir = otherDir;
		// Items go into a fresh list rather than the one passed in, so later clear and add calls
		// do not touch the list the caller passed.
		this.items = new ArrayList<>();
		if (otherDir != null)
			this.items.add("OTHER");
		this.items.addAll(items);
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
	 * Returns the live list, so changes made by the caller change the selection directly and are
	 * not redrawn until the next notify.
	 */
	public List<String> getSelectedPaths() {
		return selectedPaths;
	}

	@Override
	protected BmpListAdapter.ViewHolder createViewHolder(View convertView) {
		return new BmpListAdapter.ViewHolder(convertView);
	}

	public void setFileData(List<File> items) {
		this.items.clear();
		if (otherDir != null)
			this.items.add("OTHER");
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	/** 移除某个选中项 */
	public void removeSelection(String path) {
		// Breaks after the first match, which removes one copy and exits before the for-each
		// iterator can throw on the changed list.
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
		// selected path again leaves it selected: with [a], toggling a gives [a] and toggling b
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
	protected void bindViewHolder(BmpListAdapter.ViewHolder holder, final int position, final Object item) {
		// Every view's visibility is set again, since this holder may last have shown the OTHER
		// row.
		if (item instanceof File) {
			holder.divide.setVisibility(View.VISIBLE);
			holder.checklayout.setVisibility(View.VISIBLE);
			holder.image.setVisibility(View.VISIBLE);
			holder.infoLayout.setVisibility(View.VISIBLE);
			holder.returnView.setVisibility(View.GONE);
			holder.path.setVisibility(View.VISIBLE);
			File fi = (File) item;
			FrescoUtils.loadResized(holder.image, FrescoUtils.toFileUri(fi.getAbsolutePath()), DensityUtils.dp2px(context, 48.0F),
					DensityUtils.dp2px(context, 48.0F));
			holder.name.setText(fi.getName());
			// The path text is the file's full absolute path, not only its folder.
			String parent = ((File) item).getAbsolutePath();
			holder.path.setText(parent);
			holder.check.setSelected(isSelected(fi.getAbsolutePath()));
		} else {
			// The OTHER row uses GONE for the divider so it takes no space, and its label comes
			// from other_bgm_str.
			holder.image.setVisibility(View.INVISIBLE);
			holder.checklayout.setVisibility(View.INVISIBLE);
			holder.divide.setVisibility(View.GONE);
			holder.infoLayout.setVisibility(View.GONE);
			holder.returnView.setVisibility(View.VISIBLE);
			holder.returnView.setText(R.string.other_bgm_str);
		}
		// Row and check area forward the same position and item. Positions count the OTHER row, so
		// when it is present, file n sits at position n + 1.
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
		TextView returnView;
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
