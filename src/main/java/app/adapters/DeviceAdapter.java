/*
 * Adapts a list of SettingsItem entries to rows whose layout, icon, label, description, check box,
 * badge and arrow depend on the item and on the ThemeManager style id. Per-item overrides are kept
 * in maps keyed by the item. The set* methods fill them and refresh only that item's row, and
 * bindViewHolder reads them, falling back to the item's own values when no override is stored.
 * Membership for addItem and contains is tracked separately in keySet by item.toString(), so every
 * change to items must also update keySet, as the constructor, addItem and removeItem do. Clicks
 * on the row or check box go to the shared listener with the item's position looked up at click
 * time.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.settings.AppConfig;
import app.settings.SettingsItem;
import app.settings.ThemeManager;

import app.util2.ShapeDrawableFactory;

import app.res.LayoutIds;
import app.res.ViewIds;

import ui.BaseListAdapter;
import ui.ItemViewHolder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeviceAdapter extends BaseListAdapter<SettingsItem, DeviceAdapter.DeviceViewHolder> {
    /**
     * Label overrides from setName; when an item has no entry, bindViewHolder shows the text from
     * item.getIconRes() instead.
     */
    private Map<SettingsItem, String> names = new HashMap<SettingsItem, String>();
    private Map<SettingsItem, String> descriptions = new HashMap<SettingsItem, String>();
    private Map<SettingsItem, String> tags = new HashMap<SettingsItem, String>();
    private Map<SettingsItem, Boolean> newFlags = new HashMap<SettingsItem, Boolean>();
    /**
     * Explicit arrow visibility from setNext; any stored entry, even false, takes precedence over
     * item.isShowArrow().
     */
    private Map<SettingsItem, Boolean> nextFlags = new HashMap<SettingsItem, Boolean>();
    /**
     * Check box state for debug items; a missing entry reads as unchecked in isChecked.
     */
    private Map<SettingsItem, Boolean> checkedFlags = new HashMap<SettingsItem, Boolean>();
    /**
     * Holds item.toString() of each item in the list and is used by contains and addItem to reject
     * duplicates, so two items with equal toString values count as the same item.
     */
    Set<String> keySet = new HashSet<String>();
    /**
     * Makes getItemLayoutId pick the vertical layouts.
     */
    boolean useVertical;

    public DeviceAdapter(Context context, List<SettingsItem> items, boolean useVertical) {
        super(context, items);
        this.useVertical = useVertical;
        for (SettingsItem item : items) {
            // Seeds keySet from the initial list so contains is correct before any addItem call.
            keySet.add(item.toString());
        }
    }


    /**
     * Stores the state, then scans items by reference (==) for the row to refresh. An item not in
     * the list keeps the stored value, but no row is redrawn. The other set* methods follow the
     * same pattern with their own map.
     */
    public void setChecked(SettingsItem item, boolean checked) {
        checkedFlags.put(item, checked);
        int pos = 0;
        for (SettingsItem i : items) {
            if (i == item) {
                notifyItemChanged(pos);
                break;
            }
            pos++;
        }
    }

    public void setTag(SettingsItem item, String tag) {
        tags.put(item, tag);
        int pos = 0;
        for (SettingsItem i : items) {
            if (i == item) {
                notifyItemChanged(pos);
                break;
            }
            pos++;
        }
    }

    public void setDescription(SettingsItem item, String desc) {
        descriptions.put(item, desc);
        int pos = 0;
        for (SettingsItem i : items) {
            if (i == item) {
                notifyItemChanged(pos);
                break;
            }
            pos++;
        }
    }

    public void setName(SettingsItem item, String name) {
        names.put(item, name);
        int pos = 0;
        for (SettingsItem i : items) {
            if (i == item) {
                notifyItemChanged(pos);
                break;
            }
            pos++;
        }
    }

    public void setNew(SettingsItem item, boolean v) {
        newFlags.put(item, v);
        int pos = 0;
        for (SettingsItem i : items) {
            if (i == item) {
                notifyItemChanged(pos);
                break;
            }
            pos++;
        }
    }

    public void setNext(SettingsItem item, boolean v) {
        nextFlags.put(item, v);
        int pos = 0;
        for (SettingsItem i : items) {
            if (i == item) {
                notifyItemChanged(pos);
                break;
            }
            pos++;
        }
    }


    /**
     * Removes by reference, and drops the item's toString key so contains and addItem treat it as
     * absent again. The override maps keep their entries, so a re-added item shows its earlier
     * name, description and flags.
     */
    public void removeItem(SettingsItem item) {
        int pos = 0;
        for (SettingsItem currentItem : items) {
            if (item == currentItem) {
                items.remove(currentItem);
                keySet.remove(item.toString());
                // pos is the index the item had before removal, which notifyItemRemoved expects;
                // the break that follows stops the for-each before its iterator advances over the
                // modified list.
                notifyItemRemoved(pos);
                break;
            }
            pos++;
        }
    }

    @Override
    public void bindViewHolder(final DeviceViewHolder holder, final int position, final SettingsItem item) {
        // Only debug items get a visible check box; its selected state comes from checkedFlags.
        if (item.isDebug()) {
            holder.checkView.setVisibility(View.VISIBLE);
            holder.checkView.setSelected(isChecked(item));
        } else {
            holder.checkView.setVisibility(View.GONE);
        }
        // The lanmac item shows its extra view only while isScanEnabled (AppConfig.checkVersion())
        // is true; every other item hides it explicitly because holders are reused across rows.
        if (item == SettingsItem.lanmac) {
            if (isScanEnabled()) {
                holder.lanmacView.setVisibility(View.VISIBLE);
            } else {
                holder.lanmacView.setVisibility(View.GONE);
            }
        } else {
            holder.lanmacView.setVisibility(View.GONE);
        }
        // Style 3 shows getSummaryRes on a rounded background in the item colour, style 2 shows
        // getSubtitleRes, and any other style shows getTitleRes.
        if (ThemeManager.getInstance().getStyleId() == 3) {
            holder.iconView.setImageResource(item.getSummaryRes());
            holder.iconView.setBackground(ShapeDrawableFactory.createRoundedShape(context, item.getColor()));
        } else if (ThemeManager.getInstance().getStyleId() == 2) {
            holder.iconView.setImageResource(item.getSubtitleRes());
        } else {
            holder.iconView.setImageResource(item.getTitleRes());
        }
        // A name from setName wins; otherwise the text is set from item.getIconRes().
        String tag = names.get(item);
        if (tag != null) {
            holder.tagView.setText(tag);
        } else {
            holder.tagView.setText(item.getIconRes());
        }
        String desc = descriptions.get(item);
        if (desc != null) {
            holder.descView.setText(desc);
        } else {
            // Cleared explicitly so a reused holder does not keep the previous row's description.
            holder.descView.setText(null);
        }
        if (isNew(item)) {
            holder.newView.setVisibility(View.VISIBLE);
        } else {
            holder.newView.setVisibility(View.GONE);
        }
        // With an entry from setNext the arrow follows that entry; without one it follows
        // item.isShowArrow(). Example: setNext(item, false) hides the arrow even when
        // isShowArrow() is true.
        if (nextFlags.containsKey(item)) {
            if (isNext(item)) {
                holder.nextView.setVisibility(View.VISIBLE);
            } else {
                holder.nextView.setVisibility(View.GONE);
            }
        } else {
            if (item.isShowArrow()) {
                holder.nextView.setVisibility(View.VISIBLE);
            } else {
                holder.nextView.setVisibility(View.GONE);
            }
        }
        // positionOf runs at click time instead of capturing the bound position, so the reported
        // index stays current after inserts and removals; it is -1 if the item has since been
        // removed.
        holder.layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, positionOf(item), item);
                }
            }
        });
        holder.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, positionOf(item), item);
                }
            }
        });
    }

    @Override
    public int getItemLayoutId() {
        // In vertical mode, style 0 uses the vertical layout and any other style uses vertical2.
        // Otherwise styles 2 and 3 each have their own layout, and every other style gets the
        // default one.
        if (useVertical) {
            if (ThemeManager.getInstance().getStyleId() != 0) {
                return LayoutIds.sys_settings_item_settings_vertical2;
            } else {
                return LayoutIds.sys_settings_item_settings_vertical;
            }
        }
        if (ThemeManager.getInstance().getStyleId() == 2) {
            return LayoutIds.sys_settings_item_settings2;
        } else if (ThemeManager.getInstance().getStyleId() == 3) {
            return LayoutIds.sys_settings_item_settings3;
        }
        return LayoutIds.sys_settings_item_settings;
    }

    /**
     * Skips items whose toString is already in keySet; a new item is appended, so its index after
     * the add is items.size() - 1.
     */
    public void addItem(SettingsItem item) {
        if (!contains(item)) {
            items.add(item);
            keySet.add(item.toString());
            notifyItemInserted(items.size() - 1);
        }
    }

    public boolean contains(SettingsItem item) {
        return keySet.contains(item.toString());
    }

    public String getDescription(SettingsItem item) {
        return descriptions.get(item);
    }

    @Override
    public DeviceViewHolder createViewHolder(View view) {
        return new DeviceViewHolder(view);
    }

    /**
     * A missing entry reads as false; isNext and isChecked do the same.
     */
    public boolean isNew(SettingsItem item) {
        Boolean res = newFlags.get(item);
        return res != null && res;
    }

    public boolean isNext(SettingsItem item) {
        Boolean res = nextFlags.get(item);
        return res != null && res;
    }

    public boolean isChecked(SettingsItem item) {
        Boolean res = checkedFlags.get(item);
        return res != null && res;
    }


    /**
     * Caches the row's child views; the casts require the layouts from getItemLayoutId to hold a
     * TextView at the lanmac, tag and desc ids and an ImageView at the image id.
     */
    static class DeviceViewHolder extends ItemViewHolder {
        View checkView;
        TextView lanmacView;
        ImageView iconView;
        TextView tagView, descView;
        View nextView;
        View newView;
        View layoutView;

        public DeviceViewHolder(View view) {
            super(view);
            checkView = view.findViewById(ViewIds.item_check);
            lanmacView = (TextView) view.findViewById(ViewIds.item_lanmac);
            iconView = (ImageView) view.findViewById(ViewIds.item_image);
            tagView = (TextView) view.findViewById(ViewIds.item_tag);
            descView = (TextView) view.findViewById(ViewIds.item_desc);
            nextView = view.findViewById(ViewIds.item_next);
            newView = view.findViewById(ViewIds.item_new);
            layoutView = view.findViewById(ViewIds.item_layout);
        }
    }

    private boolean isScanEnabled() {
        return AppConfig.checkVersion();
    }

    /**
     * Linear scan by reference; returns -1 when the item is not in the list.
     */
    private int positionOf(SettingsItem item) {
        int pos = 0;
        for (SettingsItem i : items) {
            if (i == item) {
                return pos;
            }
            pos++;
        }
        return -1;
    }
}
