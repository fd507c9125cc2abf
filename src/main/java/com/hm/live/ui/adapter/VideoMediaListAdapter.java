/*
 * Shows a folder's contents as a pickable list of directories and video files, with an optional
 * leading row that is not a file. Items are kept in one list of Object: a File renders as a folder
 * or video row, and any other item renders as the return row. The selection is a list of absolute
 * paths. toggleSelection changes it and redraws only the affected rows through refreshItemForPath,
 * while setSelectedPaths and setFiles redraw everything. Video details come from the pick
 * activity's cache, so setPickActivity must be called before any description can appear.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.base2.BaseRecyclerAdapter;
import app.base2.BaseViewHolder;

import app.util2.DateTimeUtils;
import app.util2.FileTypes;
import app.util2.FrescoUtils;
import app.util2.VideoInfo;

import app.util3.AppUtils;

public class VideoMediaListAdapter extends BaseRecyclerAdapter<Object, VideoMediaListAdapter.ViewHolder> {

  private ArrayList<String>      selectedPaths = new ArrayList<>();
  private VideoPickActivity      pickActivity;
  private Map<String, String[]>  pathExtras = new HashMap<>();
  private File                   rootFile;
  /**
   * When true, toggleSelection replaces the selection with the toggled path instead of flipping
   * it.
   */
  boolean                        singleChoice;

  public VideoMediaListAdapter(Context context, List<Object> files, File rootFile) {
    super(context, files);
    this.rootFile = rootFile;
    // A new list is built here, so adding the marker never touches the caller's list. With a root
    // file, each file's row position is one more than its index in files; for example,
    // files.get(0) is at position 1.
    items = new ArrayList();
    // extra entry placed before the files when a root file is given
    if (rootFile != null) {
      items.add("OTHER");
    }
    items.addAll(files);
  }

  @Override
  public void bindViewHolder(final ViewHolder holder, final int position, final Object item) {
    // Each branch sets the visibility of the views it relies on, because a holder that last showed
    // the return row must get its image and info layout back.
    if (item instanceof File) {
      holder.image.setVisibility(View.VISIBLE);
      holder.infoLayout.setVisibility(View.VISIBLE);
      holder.returnView.setVisibility(View.GONE);

      final File file = (File)item;
      holder.name.setText(file.getName());
      // Folders show a fixed folder icon on white, with the check mark hidden and no description.
      if (file.isDirectory()) {
        holder.image.setBackgroundColor(Color.WHITE);
        holder.descLayout.setVisibility(View.GONE);
        holder.check.setVisibility(View.INVISIBLE);
        FrescoUtils.loadUri(holder.image, FrescoUtils.toResUri(R.drawable.file_type_folder));
      } else {
        holder.image.setBackgroundColor(Color.BLACK);
        holder.descLayout.setVisibility(View.VISIBLE);
        holder.time.setVisibility(View.VISIBLE);
        holder.check.setSelected(isSelected(file.getAbsolutePath()));
        holder.check.setVisibility(View.VISIBLE);

        holder.name.setText(file.getName());
        // Details appear only when the pick activity is set and has cached info for this absolute
        // path.
        if (pickActivity != null && pickActivity.hasVideoInfo(file.getAbsolutePath())) {
          StringBuffer sb = new StringBuffer();
          VideoInfo videoInfo = pickActivity.getVideoInfoCache().get(file.getAbsolutePath());
          // MP4 and MKV files get duration, size and, when both are known, width X height; for
          // example, a 1920 by 1080 file adds 1920X1080. Other files show only the size.
          if (FileTypes.isMp4OrMkv(file.getAbsolutePath())) {
            sb.append(videoInfo.getDurationText());
            sb.append("  ");
            sb.append(videoInfo.getSize());
            sb.append("  ");
            if (videoInfo.getWidth() != null && videoInfo.getHeight() != null) {
              sb.append(videoInfo.getWidth() + "X" + videoInfo.getHeight());
            }

            holder.ictime.setVisibility(View.VISIBLE);
          } else {
            holder.ictime.setVisibility(View.GONE);
            sb.append(videoInfo.getSize());
            sb.append("  ");
          }
          holder.desc.setText(sb.toString());
          holder.time.setText(DateTimeUtils.formatDate(videoInfo.getLastTime(), "yyyy-MM-dd HH:mm:ss"));
        } else {
          // Without cached info the texts are cleared, so a reused holder doesn't keep another
          // file's details.
          holder.ictime.setVisibility(View.GONE);
          holder.time.setText(null);
          holder.desc.setText(null);
        }
        FrescoUtils.loadImage(holder.image, FrescoUtils.toFileUri(file.getAbsolutePath()));
      }
    } else {
      // Non-File items, such as the OTHER marker, hide the image and check mark and show only the
      // return text.
      holder.image.setBackgroundColor(Color.WHITE);
      holder.image.setVisibility(View.INVISIBLE);
      holder.check.setVisibility(View.INVISIBLE);
      holder.infoLayout.setVisibility(View.GONE);
      holder.returnView.setVisibility(View.VISIBLE);
      holder.returnView.setText(R.string.other_bgm_str);
    }

    holder.layout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (itemClickListener != null) {
          itemClickListener.onItemClick(v, position, item);
        }
      }
    });
  }

  public void setSingleChoice(boolean b) {
    singleChoice = b;
  }

  @Override
  public int getLayoutId() {
    return R.layout.item_video_file_pick_list;
  }

  @Override
  public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
    super.onViewRecycled(holder);
    if (holder instanceof ViewHolder) {
      ViewHolder vh = (ViewHolder) holder;
      if (vh.image.getController() != null) {
        vh.image.getController().onDetach();
      }
    }
  }

  @Override
  public ViewHolder createViewHolder(View itemView) {
    return new ViewHolder(itemView);
  }

  public boolean isSelected(String path) {
    return selectedPaths.contains(path);
  }

  /**
   * Scans in order and notifies only the first non-folder File whose absolute path matches;
   * folders and the marker are skipped, and an unknown path changes nothing.
   */
  public void refreshItemForPath(String file) {
    for (int i = 0, len = items.size(); i < len; i++) {
      if (items.get(i) instanceof File) {
        File item = (File)items.get(i);
        if (item.isDirectory()) {
          continue;
        }
        if (AppUtils.equalsNullSafe(file, item.getAbsolutePath())) {
          notifyItemChanged(i);
          break;
        }
      }
    }
  }

  /**
   * Stops early once as many rows as the set holds have been notified. With an empty set nothing
   * matches, so the whole list is scanned without any notification.
   */
  public void refreshItemsForPaths(Set<String> set) {
    int remains = set.size();
    for (int i = 0, len = items.size(); i < len; i++) {
      if (items.get(i) instanceof File) {
        File item = (File)items.get(i);
        if (item.isDirectory()) {
          continue;
        }
        if (set.contains(item.getAbsolutePath())) {
          notifyItemChanged(i);
          remains--;
          if (remains == 0) {
            break;
          }
        }
      }
    }
  }

  /**
   * Rebuilds the list the same way as the constructor, then redraws all rows; the selection is
   * left unchanged.
   */
  public void setFiles(List<File> files) {
    items.clear();
    if (rootFile != null) {
      items.add("OTHER");
    }
    items.addAll(files);
    notifyDataSetChanged();
  }

  public void setPickActivity(VideoPickActivity pickActivity) {
    this.pickActivity = pickActivity;
  }

  public void toggleSelection(String path) {
    // Single choice replaces the selection, so toggling the already selected path keeps it
    // selected. In single choice the previously selected rows are refreshed as well as this path's row.
    if (singleChoice) {
      for (String old : selectedPaths) {
        refreshItemForPath(old);
      }
      selectedPaths.clear();
      selectedPaths.add(path);
    } else {
      // In multiple choice, the contains check keeps a path from being added twice.
      if (isSelected(path)) {
        selectedPaths.remove(path);
      } else {
        selectedPaths.add(path);
      }
    }
    refreshItemForPath(path);
  }

  /**
   * The paths are copied into the adapter's own list, so later changes to the argument don't
   * affect the selection.
   */
  public void setSelectedPaths(List<String> selectedPaths) {
    this.selectedPaths.clear();
    this.selectedPaths.addAll(selectedPaths);
    notifyDataSetChanged();
  }

  static class ViewHolder extends BaseViewHolder {
    @BindView(R.id.item_layout)     View layout;
    @BindView(R.id.item_image)      SimpleDraweeView image;
    @BindView(R.id.item_check)      ImageView check;
    @BindView(R.id.item_info_layout) View infoLayout;
    @BindView(R.id.item_name)       TextView name;
    @BindView(R.id.item_desc_layout)View descLayout;
    @BindView(R.id.item_desc)       TextView desc;
    @BindView(R.id.item_time)       TextView time;
    @BindView(R.id.item_ictime)     View ictime;
    @BindView(R.id.item_return)     TextView returnView;

    public ViewHolder(View itemView) {
      super(itemView);
    }
  }
}
