/*
 * Lists TextGroup items, showing each name and a description joined from the non-blank texts in
 * the group's JSON array. Selected group ids live in one set that shows as check marks only while
 * multi-select is on, and every method that changes the set redraws all rows. Clicks go to the
 * inherited activity listener and long clicks to the item listener.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.greendao.TextGroup;
import com.hm.live.mode.os.TextInfo;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

import app.util3.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class TextGroupListAdapter extends BaseListAdapter<TextGroup, TextGroupListAdapter.ViewHolder> {

    private boolean multiSelect;
    /**
     * Ids of selected groups. getSelectedIds hands out this same set, and removeGroup does not
     * remove the dropped group's id from it.
     */
    private Set<Long> selectedIds = new HashSet<Long>();

    public TextGroupListAdapter(Context context, List<TextGroup> items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_text_group_list;
    }

    /**
     * Adds the id if absent or removes it if present, then returns the new count. With {3},
     * toggling 3 returns 0 and toggling 5 returns 2.
     */
    public int toggleSelection(long id) {
        if (this.selectedIds.contains(id)) {
            this.selectedIds.remove(id);
        } else {
            this.selectedIds.add(id);
        }
        this.notifyDataSetChanged();
        return this.selectedIds.size();
    }

    public void selectSingle(long id) {
        this.selectedIds.clear();
        this.selectedIds.add(id);
        this.notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return this.selectedIds.size();
    }

    public Set<Long> getSelectedIds() {
        return this.selectedIds;
    }

    public TextGroup getSelectedGroup() {
        // With one selected id, that group is returned; with several, HashSet iteration order
        // decides which. Null comes back when nothing is selected or no item has the chosen id.
        if (selectedIds.size() > 0) {
            // the last id met while iterating the set decides the group
            long id = -1;
            Iterator<Long> it = selectedIds.iterator();
            while (it.hasNext()) {
                id = it.next();
            }
            for (TextGroup g : items) {
                if (g.getId() == id) {
                    return g;
                }
            }
        }
        return null;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * Removes only the first group with an equal id; breaking right after the removal stops the
     * loop before the changed list is iterated again.
     */
    public void removeGroup(Long id) {
        for (final TextGroup item : items) {
            if (Objects.equals(item.getId(), id)) {
                items.remove(item);
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    protected void bindViewHolder(ViewHolder holder, final int position, final TextGroup item) {
        // INVISIBLE rather than GONE keeps the check's space, so the row layout does not shift
        // between modes.
        if (multiSelect) {
            holder.check.setVisibility(View.VISIBLE);
            holder.check.setSelected(this.selectedIds.contains(item.getId()));
        } else {
            holder.check.setVisibility(View.INVISIBLE);
        }
        holder.text.setText(item.getName());
        JSONArray array = item.getJsonArray();
        TextInfo info = new TextInfo();
        String desc = "";
        // Each array entry is parsed into the one reused TextInfo. Blank texts are skipped and
        // every other text gets a trailing space, so the texts "Hi", "" and "Bye" give "Hi Bye ".
        // An entry that throws JSONException is logged and skipped.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    info.fromJson(array.getString(i));
                    if (!AppUtils.isBlank(info.getText())) {
                        desc += info.getText();
                        desc += " ";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        holder.desc.setText(desc);
        holder.layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (activityListener != null) {
                    activityListener.onItemClick(v, position, item);
                }
            }
        });
        holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemSelected(v, position, item);
                }
                return true;
            }
        });
    }

    /**
     * Turning multi-select off also forgets every selected id.
     */
    public void setMultiSelect(boolean b) {
        this.multiSelect = b;
        if (!b) {
            this.selectedIds.clear();
        }
        this.notifyDataSetChanged();
    }

    static class ViewHolder extends AdapterViewHolder {

        @BindView(R.id.item_text)
        TextView text;
        @BindView(R.id.item_desc)
        TextView desc;
        @BindView(R.id.item_check)
        View check;
        @BindView(R.id.item_layout)
        View layout;

        public ViewHolder(View view) {
            super(view);
        }
    }

}
