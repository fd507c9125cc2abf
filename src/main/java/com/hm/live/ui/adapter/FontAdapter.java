/*
 * Shows the font catalog, one row per font with a preview image, name, download count, file size
 * and an action area that reflects where that font is in its download. Three pieces of per-font
 * state are keyed by font id and changed only through the public mark, set and remove methods,
 * each of which redraws the whole list. bindViewHolder checks them in a fixed order: downloaded,
 * then unzipping, then a progress value, and otherwise shows the download button. Only in that
 * last state is a button click forwarded to the activity listener, with the row's position and
 * item.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;
import com.hm.live.greendao.FontInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

import app.util2.FileUtils2;

public class FontAdapter extends BaseListAdapter<FontInfo, FontAdapter.ViewHolder> {
    /**
     * Ids of fonts already present; this state is checked first, so it hides any progress or
     * unzipping entry for the same id.
     */
    private Set<String> downloadedIds = new HashSet<>();
    /**
     * Latest percentage per font id; any entry, even 0, makes the row show the downloading text.
     */
    private Map<String, Integer> downloadProgress = new HashMap<>();
    private Set<String> unzippingIds = new HashSet<>();

    public FontAdapter(Context context, List<FontInfo> items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_font_list;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * Adds or overwrites the value and redraws; the other two states are left alone, so a font
     * already marked downloaded or unzipping keeps that label.
     */
    public void setDownloadProgress(String fontId, int progress) {
        downloadProgress.put(fontId, progress);
        notifyDataSetChanged();
    }

    public void markDownloaded(String fontId) {
        // Redraws only when the id is new to the set, so repeated calls for one font do nothing.
        // Its progress entry stays but is never shown, because downloaded is checked first.
        if (downloadedIds.add(fontId)) {
            unzippingIds.remove(fontId);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the downloaded set with the ids in the given list, and a null list simply empties
     * it. Progress and unzipping entries are kept.
     */
    public void setDownloadedFonts(List<FontInfo> fonts) {
        downloadedIds.clear();
        if (fonts != null) {
            for (FontInfo font : fonts) {
                downloadedIds.add(font.getFontId());
            }
        }
        notifyDataSetChanged();
    }

    public void markUnzipping(String fontId) {
        // Only the first marking of an id drops its progress entry and redraws, so the row
        // switches from a percentage to the unzipping text.
        if (unzippingIds.add(fontId)) {
            downloadProgress.remove(fontId);
            notifyDataSetChanged();
        }
    }

    /**
     * Clears every state for the id, so its row falls back to the download button.
     */
    public void removeFontState(String fontId) {
        downloadedIds.remove(fontId);
        downloadProgress.remove(fontId);
        unzippingIds.remove(fontId);
        notifyDataSetChanged();
    }

    @Override
    protected void bindViewHolder(ViewHolder holder, final int position, final FontInfo item) {
        holder.image.setImageURI(Uri.parse(item.getImgUrl()));
        holder.name.setText(item.getName());
        // The count is joined with an empty string to pass it as text to the format resource.
        holder.count.setText(context.getString(R.string.download_count_s, item.getDownloadCnt() + ""));
        holder.size.setText(FileUtils2.formatFileSize(item.getSize()));

        if (downloadedIds.contains(item.getFontId())) {
            holder.btn.setVisibility(View.INVISIBLE);
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText(R.string.downloaded);
        } else if (unzippingIds.contains(item.getFontId())) {
            holder.btn.setVisibility(View.INVISIBLE);
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText(context.getString(R.string.upziping));
        } else if (downloadProgress.containsKey(item.getFontId())) {
            holder.btn.setVisibility(View.INVISIBLE);
            holder.desc.setVisibility(View.VISIBLE);
            // For example, a stored value of 42 shows the downloading text followed by "42%".
            holder.desc.setText(context.getString(R.string.downloading) + String.valueOf(downloadProgress.get(item.getFontId())) + "%");
        } else {
            holder.btn.setVisibility(View.VISIBLE);
            holder.desc.setVisibility(View.INVISIBLE);
            // The listener is set again on every bind because row views are reused; it captures
            // this bind's position and item.
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activityListener != null) {
                        activityListener.onItemClick(v, position, item);
                    }
                }
            });
        }
    }

    static class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.item_image)
        SimpleDraweeView image;
        @BindView(R.id.item_name)
        TextView name;
        @BindView(R.id.item_count)
        TextView count;
        @BindView(R.id.item_desc)
        TextView desc;
        @BindView(R.id.item_btn)
        Button btn;
        @BindView(R.id.item_size)
        TextView size;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
