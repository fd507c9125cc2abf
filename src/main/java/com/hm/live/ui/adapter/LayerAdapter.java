/*
 * Shows picture layer templates as rows with a preview image, theme name, download count and a
 * status based on local download state. Callers update that state with putDownloadProgress,
 * markUnzipping, markDownloaded, setDownloadedTemplates and removeTemplate, all keyed by template
 * id. bindViewHolder then picks one status for each row. setMode chooses the extra content: the
 * author in mode 1, or the delete button, visibility mode and review state in mode 2. Taps on the
 * download button, delete button and visibility area all go to activityListener.onItemClick.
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

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

public class LayerAdapter extends BaseListAdapter<PicLayerInfo, LayerAdapter.ViewHolder> {
    /**
     * Mode 1 shows the author, and mode 2 shows the owner's controls and review state. Any other
     * value hides the author line. setMode does not refresh the list, so a change appears only
     * when rows are next bound.
     */
    int mode;

    public LayerAdapter(Context context, List<PicLayerInfo> items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_font_list;
    }

    @Override
    protected ViewHolder createViewHolder(View root) {
        return new ViewHolder(root);
    }

    /**
     * Download state for each template id. A row checks these in the order downloaded, unzipping,
     * downloading, so an id found in several sets shows the first match. An id found in none of
     * them shows the download button.
     */
    private Set<String> downloadedIds = new HashSet<>();
    private Map<String, Integer> downloadingProgress = new HashMap<>();
    private Set<String> unzippingIds = new HashSet<>();

    /**
     * Overwrites the last percent for the id and refreshes on every call, even when the value has
     * not changed.
     */
    public void putDownloadProgress(String id, int percent) {
        downloadingProgress.put(id, percent);
        notifyDataSetChanged();
    }

    public void markDownloaded(String id) {
        // Only the first mark clears the unzipping entry and refreshes; a repeated mark does
        // nothing. Any progress entry is kept, but the downloaded check wins in bindViewHolder.
        if(downloadedIds.add(id)){
            unzippingIds.remove(id);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the downloaded set with the ids of the given templates; a null list leaves the set
     * empty. Progress and unzipping entries are kept.
     */
    public void setDownloadedTemplates(List<PicLayerInfo> list) {
        downloadedIds.clear();
        if(list!=null){
            for(PicLayerInfo layerData:list){
                downloadedIds.add(layerData.getTemplateid());
            }
        }
        notifyDataSetChanged();
    }

    public void markUnzipping(String id) {
        // Only the first mark drops the progress entry and refreshes, so the row switches from the
        // percent text to the unzipping text.
        if(unzippingIds.add(id)){
            downloadingProgress.remove(id);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the id to the idle state, so its row shows the download button again.
     */
    public void removeTemplate(String id) {
        downloadedIds.remove(id);
        downloadingProgress.remove(id);
        unzippingIds.remove(id);
        notifyDataSetChanged();
    }

    @Override
    protected void bindViewHolder(final ViewHolder holder, final int position, final PicLayerInfo item) {

        holder.image.setImageURI(Uri.parse(item.getImgUrl()));
        holder.name.setText(item.getTheme());
        holder.count.setText(context.getString(R.string.download_count_s, "" + item.getDownloadCnt()));
        // size and delete are hidden on every bind so that a reused row does not keep what an
        // earlier item showed. Mode 2 shows delete again further down.
        holder.size.setVisibility(View.GONE);
        holder.delete.setVisibility(View.GONE);
        if (downloadedIds.contains(item.getTemplateid())) {
            holder.btn.setVisibility(View.INVISIBLE);
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText(R.string.downloaded);
        }else if(unzippingIds.contains(item.getTemplateid())){
            holder.btn.setVisibility(View.INVISIBLE);
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText(context.getString(R.string.upziping));
        }else if (downloadingProgress.containsKey(item.getTemplateid())) {
            holder.btn.setVisibility(View.INVISIBLE);
            holder.desc.setVisibility(View.VISIBLE);
            // For a stored value of 42, the text is the downloading string followed by 42%.
            holder.desc.setText(context.getString(R.string.downloading) + String.valueOf(downloadingProgress.get(item.getTemplateid())) + "%");
        } else {
            holder.btn.setVisibility(View.VISIBLE);
            holder.desc.setVisibility(View.INVISIBLE);
            // Only an idle row gets a button listener, because the button is visible only in this
            // branch.
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activityListener != null) {
                        activityListener.onItemClick(v, position, item);
                    }
                }
            });
        }
        holder.openLayout.setVisibility(View.GONE);
        if (mode == 1) {
            //显示作者
            holder.auth.setVisibility(View.VISIBLE);
            holder.auth.setText(context.getString(R.string.layer_desc_auth_s, item.getProviderName() != null ? item.getProviderName() : ""));
        } else if (mode == 2) {
            //显示删除按钮、公开模式和审核状态
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activityListener != null) {
                        activityListener.onItemClick(v, position, item);
                    }
                }
            });

            holder.openLayout.setVisibility(View.VISIBLE);
            holder.openLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activityListener != null) {
                        activityListener.onItemClick(v, position, item);
                    }
                }
            });
            if (item.getMode() == PicLayerInfo.Mode.Open) {
                holder.open.setText(R.string.os_create_mode_open);
            } else if (item.getMode() == PicLayerInfo.Mode.Charge) {
                holder.open.setText(R.string.os_create_mode_pay);
            } else if (item.getMode() == PicLayerInfo.Mode.Private) {
                holder.open.setText(R.string.os_create_mode_private);
            } else {
                // Any other mode, including null, clears the label.
                holder.open.setText(null);
            }

            holder.auth.setVisibility(View.VISIBLE);
            // A failed review hides the download button, even for a row in the idle state.
            if (item.getState() == PicLayerInfo.State.failed) {
                holder.auth.setText(R.string.os_create_result_failed);
                holder.auth.setTextColor(Color.RED);
                holder.btn.setVisibility(View.INVISIBLE);
            } else if (item.getState() == PicLayerInfo.State.underReview) {
                holder.auth.setText(R.string.os_create_result_underreview);
                holder.auth.setTextColor(Color.BLUE);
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

    public void setMode(int mode) {
        this.mode = mode;
    }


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
}
