/*
 * Backs a file picker whose items are mixed: File entries for files and directories, StringPair
 * entries for media folders, and any other object (the "UP" string) as a row leading back up.
 * showFiles or showMediaFolders replaces the items, putting the up row first unless the shown
 * directory is the root given to setRootDir. Selection is kept as absolute paths in single- or
 * multi-choice mode, and a toggle refreshes only the affected rows. File size, duration and date
 * text come from the pick activity's video info cache, so those rows stay blank until the activity
 * has an entry.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;
import com.hm.live.ui.activity.VideoPickActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.base2.BaseRecyclerAdapter;
import app.base2.BaseViewHolder;

import app.util2.DateTimeUtils;
import app.util2.FileTypes;
import app.util2.FrescoUtils;
import app.util2.VideoInfo;

import account.StringPair;

import app.util3.AppUtils;

/**
 * 视频/文件浏览列表
 * 
 *
 */
public class VideoFileListAdapter extends BaseRecyclerAdapter<Object, VideoFileListAdapter.ViewHolder> {
	/**
	 * When null, file rows show no description or time.
	 */
	private VideoPickActivity pickActivity;
	/**
	 * Absolute paths of selected files in the order added; setSelectedPaths can bring in
	 * duplicates.
	 */
	private ArrayList<String> selectedPaths = new ArrayList<>();
	boolean singleChoice;
	private File currentDir;
	private File rootDir;
	
	
	public VideoFileListAdapter(Context context, List<Object> list) {
		super(context, list);
	}
	public void setPickActivity(VideoPickActivity pickActivity) {
		this.pickActivity = pickActivity;
	}
	/**
	 * Single choice refreshes every previously selected row, then replaces the selection with
	 * item, so selecting b while a is selected refreshes a and b and leaves [b]; toggling the
	 * selected item again keeps it selected. Multi-choice flips item in or out. The item's own row
	 * is refreshed in both modes.
	 */
	public void toggleSelection(String item) {
		if (this.singleChoice) {
			for (String old : this.selectedPaths) {
				refreshItemFor(old);
			}
			this.selectedPaths.clear();
			this.selectedPaths.add(item);
		} else {
			boolean exist = isSelected(item);
			if (exist) {
				this.selectedPaths.remove(item);
			} else {
				this.selectedPaths.add(item);
			}
		}
		refreshItemFor(item);
	}
	/**
	 * Replaces the selection wholesale and rebinds every row.
	 */
	public void setSelectedPaths(List<String> paths) {
		selectedPaths.clear();
		selectedPaths.addAll(paths);
		notifyDataSetChanged();
	}
	@Override
	public void bindViewHolder(final ViewHolder holder, final int position,
			final Object item) {
		// Each branch sets the visibility of every view it relies on, because a recycled holder
		// keeps the previous row's state.
		if (item instanceof File) {
			holder.image.setVisibility(View.VISIBLE);
			holder.infoLayout.setVisibility(View.VISIBLE);
			holder.returnView.setVisibility(View.GONE);
			final File file = (File) item;
			holder.name.setText(file.getName());
			// Directories get the folder icon and an invisible check mark; INVISIBLE keeps its
			// space so names stay aligned with file rows.
			if (file.isDirectory()) {
				holder.image.setBackgroundColor(Color.WHITE);
				holder.descLayout.setVisibility(View.GONE);
				holder.time.setVisibility(View.GONE);
				holder.check.setVisibility(View.INVISIBLE);
				FrescoUtils.loadUri(holder.image, FrescoUtils.toResUri(R.drawable.file_type_folder));
			} else {
				holder.image.setBackgroundColor(Color.BLACK);
				holder.descLayout.setVisibility(View.VISIBLE);
				holder.time.setVisibility(View.VISIBLE);
				boolean selected = isSelected(file.getAbsolutePath());
				holder.check.setSelected(selected);
				holder.check.setVisibility(View.VISIBLE);
				holder.name.setText(file.getName());
				// Description and time are filled only when the pick activity has cached info for
				// this exact absolute path.
				if(this.pickActivity != null 
						&& this.pickActivity.hasVideoInfo(file.getAbsolutePath())) {
					StringBuffer desc = new StringBuffer();
					VideoInfo videoInfo = this.pickActivity.getVideoInfoCache()
							.get(file.getAbsolutePath());
					// MP4 and MKV files show duration, size and, when both are known, a size such
					// as "1920X1080" for width 1920 and height 1080; other files show only the
					// size followed by two spaces.
					if(FileTypes.isMp4OrMkv(file.getAbsolutePath())) {
						desc.append(videoInfo.getDurationText());
						desc.append("  ");
						desc.append(videoInfo.getSize());
						desc.append("  ");
						if (videoInfo.getWidth() != null
								&& videoInfo.getHeight() != null) {
							desc.append(videoInfo.getWidth() + "X"
									+ videoInfo.getHeight());
						}
						holder.ictime.setVisibility(View.VISIBLE);
					} else {
						holder.ictime.setVisibility(View.GONE);
						desc.append(videoInfo.getSize());
						desc.append("  ");
					}
					holder.desc.setText(desc.toString());
					holder.time.setText(DateTimeUtils.formatDate(videoInfo.getLastTime(), "yyyy-MM-dd HH:mm:ss"));
				} else {
					// Cleared so a recycled holder does not keep another file's details.
					holder.ictime.setVisibility(View.GONE);
					holder.time.setText(null);
					holder.desc.setText(null);
				}
				FrescoUtils.loadImage(holder.image, FrescoUtils.toFileUri(file.getAbsolutePath()));
			}
		} else if (item instanceof StringPair) {
			holder.image.setBackgroundColor(Color.WHITE);
			holder.image.setVisibility(View.VISIBLE);
			holder.infoLayout.setVisibility(View.VISIBLE);
			holder.returnView.setVisibility(View.GONE);
			StringPair folder = (StringPair) item;
			holder.name.setText(folder.getValue());
			holder.descLayout.setVisibility(View.GONE);
			holder.time.setText(folder.getKey());
			holder.time.setVisibility(View.VISIBLE);
			holder.check.setVisibility(View.INVISIBLE);
			FrescoUtils.loadUri(holder.image, FrescoUtils.toResUri(R.drawable.file_type_folder));
		} else {
			holder.image.setBackgroundColor(Color.WHITE);
			holder.image.setVisibility(View.INVISIBLE);
			holder.check.setVisibility(View.INVISIBLE);
			holder.infoLayout.setVisibility(View.GONE);
			holder.returnView.setVisibility(View.VISIBLE);
		}
		// Reattached on every bind so the click reports this bind's position and item.
		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(v, position, item);
				}
			}
		});
	}
	public void setRootDir(File dir) {
		this.rootDir = dir;
		notifyDataSetChanged();
	}
	public void setSingleChoice(boolean singleChoice) {
		this.singleChoice = singleChoice;
	}
	@Override
	public int getLayoutId() {
		return R.layout.item_video_file_pick_list;
	}
	/**
	 * Tells the Drawee controller its view is detached before the holder is reused for another
	 * row.
	 */
	@Override
	public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
		super.onViewRecycled((ViewHolder) holder);
		if(holder instanceof ViewHolder) {//本地媒体库
			ViewHolder vh = (ViewHolder) holder;
			if(vh.image.getController() != null) {
				vh.image.getController().onDetach();
			}
		}
	}
	public int getSelectedCount() {
		return selectedPaths.size();
	}
	/**
	 * Returns a copy, so callers cannot change the selection through it.
	 */
	public ArrayList<String> getSelectedPaths() {
		ArrayList<String> selected = new ArrayList<String>();
		selected.addAll(selectedPaths);
		return selected;
	}
	@Override
	public ViewHolder createViewHolder(View view) {
		return new ViewHolder(view);
	}
	public boolean isSelected(String path) {
		return selectedPaths.contains(path);
	}
	/**
	 * Scans items in order and refreshes only the first non-directory File whose absolute path
	 * equals path; pos counts every item, including the up row, so with items ["UP", dir, a.mp4]
	 * a.mp4 is refreshed at 2.
	 */
	public void refreshItemFor(String path) {
		int pos = 0;
		for (Object file : items) {
			if (file instanceof File) {
				File itemFile = (File) file;
				if (!itemFile.isDirectory()
						&& AppUtils.equalsNullSafe(path, itemFile.getAbsolutePath())) {
					this.notifyItemChanged(pos);
					break;
				}
			}
			pos++;
		}
	}
	/**
	 * Stops once as many rows as paths have been refreshed; if some paths are not in the list, the
	 * scan runs to the end. An empty set refreshes nothing.
	 */
	public void refreshItemsFor(Set<String> paths) {
		int size = paths.size();
		int pos = 0;
		for (Object file : items) {
			if (file instanceof File) {
				File itemFile = (File) file;
				if (!itemFile.isDirectory() && paths.contains(itemFile.getAbsolutePath())) {
					this.notifyItemChanged(pos);
					size--;
					if(size == 0) {
						break;
					}
				}
			}
			pos++;
		}
	}
	//加载常规文件列表
	public void showFiles(File parentDir, List<File> files) {
		// The up row is added only when both rootDir and parentDir are set and their absolute
		// paths differ.
		this.currentDir = parentDir;
		items.clear();
		if (rootDir != null && parentDir != null 
				&& !AppUtils.equalsNullSafe(rootDir.getAbsolutePath(), parentDir.getAbsolutePath())) {
			items.add("UP");
		}
		items.addAll(files);
		notifyDataSetChanged();
	}
	/**
	 * Same rules as showFiles, but fills the list with media folder pairs.
	 */
	public void showMediaFolders(File parentDir, List<StringPair> folders) {
		this.currentDir = parentDir;
		items.clear();
		if (rootDir != null && parentDir != null 
				&& !AppUtils.equalsNullSafe(rootDir.getAbsolutePath(), parentDir.getAbsolutePath())) {
			items.add("UP");
		}
		items.addAll(folders);
		notifyDataSetChanged();
	}
	static class ViewHolder extends BaseViewHolder {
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
        @BindView(R.id.item_layout)
        View layout;
        @BindView(R.id.item_desc_layout)
        View descLayout;
        @BindView(R.id.item_desc)
        TextView desc;
        @BindView(R.id.item_time)
        TextView time;
        @BindView(R.id.item_ictime)
        View ictime;

        public ViewHolder(View view) {
                super(view);
        }
	}
}
