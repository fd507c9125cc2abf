/*
 * Lists input sources of mixed types in a RecyclerView: device objects, SourceRecord, TextItem,
 * TextProvider and AddSourceKind entries. Each entry is keyed by
 * DeviceSourceManager.getDisplayName. That key drives the single selection, where selectedKey
 * highlights the matching row and findSelectedItem returns it. It also drives the optional check
 * mark per row held in checkStates. Row and delete taps report to itemClickListener with the same
 * arguments. The delete button appears only for SourceRecords that LivePreviewController treats as
 * media sources, and each setter calls notifyDataSetChanged.
 */
package com.hm.live.ui.activity.grand;

import app.camera.util.DeviceSourceManager;
import app.camera.util.LivePreviewController;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.TextItem;
import app.adapter.TextProvider;

import app.base2.BaseRecyclerAdapter;
import app.base2.BaseViewHolder;

import app.model3.AddSourceKind;

import app.stream.SourceRecord;

import app.util3.AppUtils;

public class GrandPopSurfaceSourceAdapter extends BaseRecyclerAdapter<Object, GrandPopSurfaceSourceAdapter.ViewHolder> {
    /**
     * Display-name key of the selected source; null means no row is selected.
     */
    String selectedKey;
    /**
     * A row whose key has an entry shows a check mark in that state; a row with no entry hides the
     * mark, so false and absent look different. setChecked only adds or overwrites entries.
     */
    private Map<String, Boolean> checkStates = new HashMap<>();

    public GrandPopSurfaceSourceAdapter(Context context, List<Object> sources) {
        super(context, sources);
    }

    public static String getKey(Object object) {
        return DeviceSourceManager.getDisplayName(object);
    }

    /**
     * Picks the label by type in this order: TextItem text, then the TextProvider string resource
     * resolved through context, then SourceRecord getName2, else toString; a null item gives null
     * text.
     */
    private String getItemText(int position) {
        Object device = getItem(position);
        if (device == null) { // may happen
            return null;
        } else if (device instanceof TextItem)
            return ((TextItem) device).getText();
        else if (device instanceof TextProvider)
            return context.getString(((TextProvider) device).getText());

        if (device instanceof SourceRecord)
            return ((SourceRecord) device).getName2();

        return device.toString();
    }

    public void setSelectedKey(String selectedKey) {
        this.selectedKey = selectedKey;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_adapter_grand_pop_surface_source;
    }

    @Override
    public void setItems(List<Object> items) {
        super.setItems(items);
    }

    public Object findSelectedItem() {
        // Returns the first item whose key matches, so of two sources with the same display name
        // only the earlier one can be found.
        if (selectedKey != null) {
            for (Object item : items)
                if (AppUtils.equalsNullSafe(selectedKey, getKey(item)))
                    return item;
        }
        return null;
    }

    @Override
    public ViewHolder createViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    public void setChecked(String key, boolean checked) {
        checkStates.put(key, checked);
        notifyDataSetChanged();
    }

    @Override
    public void bindViewHolder(ViewHolder holder, final int position, final Object item) {
        if (checkStates.containsKey(getKey(item))) {
            holder.check.setVisibility(View.VISIBLE);
            holder.check.setSelected(checkStates.get(getKey(item)));
        } else {
            holder.check.setVisibility(View.GONE);
        }

        holder.text.setText(getItemText(position));

        if (item instanceof SourceRecord) {
            if (LivePreviewController.isMediaSource((SourceRecord) item))
                holder.del.setVisibility(View.VISIBLE);
            else
                holder.del.setVisibility(View.GONE);
        } else {
            holder.del.setVisibility(View.GONE);
        }

        // The delete button and the row send identical arguments to itemClickListener, so the
        // listener tells them apart by the view.
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position, item);
                }
            }
        });
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position, item);
                }
            }
        });

        // AddSourceKind entries are never highlighted, even when their key equals selectedKey.
        if (item instanceof AddSourceKind) {
            holder.layout.setSelected(false);
        } else {
            holder.layout.setSelected(AppUtils.equalsNullSafe(getKey(item), selectedKey));
        }
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_layout) View layout;
        @BindView(R.id.item_text) TextView text;
        @BindView(R.id.item_delete) View del;
        @BindView(R.id.item_check) View check;

        public ViewHolder(View convertView) {
            super(convertView);
        }
    }
}
