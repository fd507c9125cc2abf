/*
 * Renders a list of PngsInfo entries, each with image, name, formatted size and a status line, and
 * lets callers drive per-entry download state through three collections keyed by id. Callers
 * report progress, unzipping and completion by id, and each setter redraws the whole list.
 * bindViewHolder then picks the status in a fixed order: downloaded, unzipping, downloading,
 * otherwise the download button. A separate mode value adds a provider line (1) or delete,
 * open-mode and review-state controls (2). Every click goes to the same
 * activityListener.onItemClick with position and item, so the receiver tells them apart by the
 * view passed in.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;
import com.hm.live.greendao.PicLayerInfo;
import com.hm.live.greendao.PngsInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

import app.util2.FileUtils2;

import app.util3.AppUtils;

public class PngsAdapter extends BaseListAdapter<PngsInfo, PngsAdapter.ViewHolder> {
    /**
     * Ids whose download finished; this state wins over the other two when a row is drawn.
     */
    private Set<String> downloadedIds = new HashSet<>();
    /**
     * Last reported percentage per id; the presence of a key alone means the entry is downloading.
     */
    private Map<String, Integer> downloadProgress = new HashMap<>();
    /**
     * Ids being unpacked after download; this state outranks any progress entry.
     */
    private Set<String> unzippingIds = new HashSet<>();

    public PngsAdapter(Context context, List<PngsInfo> items) {
        super(context, items);
    }

    /**
     * Display mode set by setMode: 1 shows the provider, 2 shows the management controls, and any
     * other value hides the auth line. Changing it does not redraw the list by itself.
     */
    int mode;

    @Override
    protected int getLayoutId() {
        return R.layout.item_font_list;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * Stores the latest percent for the id, replacing any earlier value, and redraws every row. It
     * has no visible effect once the id is downloaded or unzipping, since those states are checked
     * first.
     */
    public void setDownloadProgress(String id, int progress) {
        downloadProgress.put(id, progress);
        notifyDataSetChanged();
    }

    public void setDownloaded(String id) {
        // Only a new id triggers a redraw, since Set.add returns false for a duplicate. Dropping
        // the unzipping mark keeps the two states from overlapping.
        if (downloadedIds.add(id)) {
            unzippingIds.remove(id);
            notifyDataSetChanged();
        }
    }

    public void setDownloadedInfos(List<PngsInfo> infos) {
        // Replaces the whole downloaded set with the ids of the given list; null leaves it empty.
        // Progress and unzipping entries stay as they are, but downloaded still wins when a row is
        // drawn.
        downloadedIds.clear();
        if (infos != null) {
            for (PngsInfo info : infos) {
                downloadedIds.add(info.getAId());
            }
        }
        notifyDataSetChanged();
    }

    public void setUnzipping(String id) {
        // Removing the progress entry ends the percent display for this id; repeated calls are
        // ignored.
        if (unzippingIds.add(id)) {
            downloadProgress.remove(id);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the id to the idle state, so its download button shows again.
     */
    public void reset(String id) {
        downloadedIds.remove(id);
        downloadProgress.remove(id);
        unzippingIds.remove(id);
        notifyDataSetChanged();
    }

    @Override
    protected void bindViewHolder(ViewHolder holder, final int position, final PngsInfo item) {
        // A blank url hides the image with INVISIBLE, which keeps its space in the layout.
        if (!AppUtils.isBlank(item.getImgUrl())) {
            holder.image.setImageURI(Uri.parse(item.getImgUrl()));
            holder.image.setVisibility(View.VISIBLE);
        } else {
            holder.image.setVisibility(View.INVISIBLE);
        }
        holder.name.setText(item.getName());
        holder.count.setVisibility(View.GONE);
        holder.size.setText(FileUtils2.formatFileSize(item.getSize()));
        // Status order is downloaded, then unzipping, then downloading. Example: an id with
        // progress 45 and no other mark shows the downloading text followed by 45%.
        if (downloadedIds.contains(item.getAId())) {
            holder.btn.setVisibility(View.INVISIBLE);
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText(R.string.downloaded);
        } else if (unzippingIds.contains(item.getAId())) {
            holder.btn.setVisibility(View.INVISIBLE);
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText(context.getString(R.string.upziping));
        } else if (downloadProgress.containsKey(item.getAId())) {
            holder.btn.setVisibility(View.INVISIBLE);
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText(context.getString(R.string.downloading) + String.valueOf(downloadProgress.get(item.getAId())) + "%");
        } else {
            // Idle is the only case in which the button is given a click listener.
            holder.btn.setVisibility(View.VISIBLE);
            holder.desc.setVisibility(View.INVISIBLE);
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activityListener != null) {
                        activityListener.onItemClick(view, position, item);
                    }
                }
            });
        }
        // Hidden by default and shown again only in mode 2.
        holder.openLayout.setVisibility(View.GONE);
        if (mode == 1) {
            holder.auth.setVisibility(View.VISIBLE);
            // A null provider name is passed to the format resource as an empty string.
            holder.auth.setText(context.getString(R.string.layer_desc_auth_s, item.getProviderName() == null ? "" : item.getProviderName()));
        } else if (mode == 2) {
            holder.delete.setVisibility(View.VISIBLE);
            // Delete, the open-mode layout and the download button all call the same listener with
            // this row's position and item.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activityListener != null) {
                        activityListener.onItemClick(view, position, item);
                    }
                }
            });
            holder.openLayout.setVisibility(View.VISIBLE);
            holder.openLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activityListener != null) {
                        activityListener.onItemClick(view, position, item);
                    }
                }
            });
            // Labels the entry's PicLayerInfo.Mode; an unknown mode clears the text.
            if (item.getMode() == PicLayerInfo.Mode.Open) {
                holder.open.setText(R.string.os_create_mode_open);
            } else if (item.getMode() == PicLayerInfo.Mode.Charge) {
                holder.open.setText(R.string.os_create_mode_pay);
            } else if (item.getMode() == PicLayerInfo.Mode.Private) {
                holder.open.setText(R.string.os_create_mode_private);
            } else {
                holder.open.setText(null);
            }
            holder.auth.setVisibility(View.VISIBLE);
            // Failed and under-review entries also hide the download button, overriding the status
            // chosen above. Pass keeps the button as decided there.
            if (item.getState() == PicLayerInfo.State.failed) {
                holder.auth.setText(R.string.os_create_result_failed);
                holder.auth.setTextColor(Color.RED);
                holder.btn.setVisibility(View.INVISIBLE);
            } else if (item.getState() == PicLayerInfo.State.underReview) {
                holder.auth.setText(R.string.os_create_result_underreview);
                holder.auth.setTextColor(Color.BLUE);
                holder.btn.setVisibility(View.INVISIBLE);
            } else if (item.getState() == PicLayerInfo.State.pass) {
                holder.auth.setText(R.string.os_create_result_pass);
                holder.auth.setTextColor(Color.GREEN);
            } else {
                holder.auth.setText(null);
            }
        } else {
            holder.auth.setVisibility(View.GONE);
        }
    }

    /**
     * Row views, filled by PngsAdapter$ViewHolder_ViewBinding from the same ids as in the
     * annotations.
     */
    static class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.item_image)
        SimpleDraweeView image;
        @BindView(R.id.item_name)
        TextView name;
        @BindView(R.id.item_auth)
        TextView auth;
        @BindView(R.id.item_count)
        TextView count;
        @BindView(R.id.item_desc)
        TextView desc;
        @BindView(R.id.item_btn)
        Button btn;
        @BindView(R.id.item_size)
        TextView size;
        @BindView(R.id.item_open)
        TextView open;
        @BindView(R.id.item_open_layout)
        View openLayout;
        @BindView(R.id.delete_btn)
        View delete;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
