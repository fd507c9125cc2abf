/*
 * Shows DirectorScene items in a RecyclerView and marks one as live and one as ready by comparing
 * each item's toKey() with liveKey and readyKey. Through the IpConfigEditor methods, setAddress
 * moves the live key, setDns moves the ready key, and getSettings and getBackupSettings return the
 * matching items. A key change rebinds only the old and new rows when the new key is found, and
 * the whole list otherwise. Row content comes from the holder's showMode, which receives a data
 * source backed by this adapter, while bindState sets the live and ready indicators.
 */
package app.modelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.ui.activity.conference.ModeViewHolder;
import com.hm.live.ui.adapter.daobo3.BaseModeViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.IpConfigEditor;
import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;
import app.config3.DirectorScene;
import app.util2.DensityUtils;
import app.util3.AppUtils;

public class ModeListAdapter extends RecyclerView.Adapter<ModeViewHolder> implements
        IpConfigEditor {
    protected Context context;
    protected List<DirectorScene> items;
    /**
     * Pixel sizes read from dimension resources in the constructor and handed to every holder's
     * showMode.
     */
    protected float itemHeight, itemWidth;
    protected OnItemActionListener clickListener;
    protected OnItemSelectListener longClickListener;
    /**
     * An item matches when its toKey() equals the key, compared null-safe; null means no item is
     * marked.
     */
    protected String liveKey;
    protected String readyKey;
    /**
     * Filled by addRecords under each record's getId(); findRecord looks up the decimal text of a
     * numeric id, so id 42 finds only a record whose getId() is "42". A later record with the same
     * id replaces the earlier one.
     */
    protected Map<String, CustomPlayModeRecord> recordsByKey = new HashMap<>();

    public ModeListAdapter(Context ctx, List<DirectorScene> items) {
        this.context = ctx;
        this.items = items;
        this.itemWidth = DensityUtils.toPixels(ctx, R.dimen.line6_mode_width);
        this.itemHeight = DensityUtils.toPixels(ctx, R.dimen.line6_mode_height);
    }

    public CustomPlayModeRecord findRecord(long id) {
        return recordsByKey.get("" + id);
    }

    @Override
    public DirectorScene getSettings() {
        if (liveKey == null) {
            return null;
        }
        for (DirectorScene item : items) {
            if (AppUtils.equalsNullSafe(item.toKey(), liveKey)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void setAddress(String dns) {
        if (AppUtils.equalsNullSafe(dns, liveKey)) {
            return;
        }
        // positions of the previous key and the new key, so only those rows are refreshed
        int lastPos = -1;
        int notifyPos = -1;
        for (int i = 0; i < items.size(); i++) {
            DirectorScene item = items.get(i);
            String key = item.toKey();
            if (AppUtils.equalsNullSafe(key, liveKey)) {
                lastPos = i;
                if (notifyPos != -1) {
                    break;
                }
                continue;
            }
            if (AppUtils.equalsNullSafe(key, dns)) {
                notifyPos = i;
                if (lastPos != -1) {
                    break;
                }
            }
        }

        // bindState reads liveKey when the rows are rebound, so the key is stored before they are
        // marked changed.
        liveKey = dns;
        if (notifyPos != -1) {
            notifyItemChanged(notifyPos);
            if (lastPos != -1) {
                notifyItemChanged(lastPos);
            }
        } else {
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemActionListener listener) {
        this.clickListener = listener;
    }

    public void addRecords(List<CustomPlayModeRecord> list) {
        for (CustomPlayModeRecord record : list) {
            recordsByKey.put(record.getId(), record);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public String getKey() {
        return liveKey;
    }

    @Override
    public void setDns(String key) {
        updateReadyKey(key);
    }

    @Override
    public DirectorScene getBackupSettings() {
        return findReadyItem();
    }

    public void setOnItemLongClickListener(OnItemSelectListener listener) {
        this.longClickListener = listener;
    }

    /**
     * Null for a position at or past the end of the list.
     */
    public DirectorScene getItem(int position) {
        if (position < items.size()) {
            return items.get(position);
        } else {
            return null;
        }
    }

    public String getReadyKey() {
        return readyKey;
    }

    public DirectorScene findReadyItem() {
        if (readyKey == null) {
            return null;
        }
        for (DirectorScene item : items) {
            if (AppUtils.equalsNullSafe(item.toKey(), readyKey)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(ModeViewHolder holder, int position) {
        final DirectorScene item = getItem(position);
        holder.showMode(holder, item, itemHeight, itemWidth, new BaseModeViewHolder.ModeDataSource() {
            // Lets the holder look up records and label text through this adapter's findRecord and
            // bindLabel.
            @Override
            public CustomPlayModeRecord getRecord(final long numId) {
                return ModeListAdapter.this.findRecord(numId);
            }

            @Override
            public void bindText(final TextView target, final DirectorScene model, int total,
                    int index) {
                ModeListAdapter.this.bindLabel(target, model, index);
            }
        });
        bindState(holder, item);
        // The listeners keep the position and item of this bind and report those values until the
        // row is bound again.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemClick(view, position, item);
                }

            }
        });
        holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (longClickListener != null) {
                    longClickListener.onItemSelected(view, position, item);
                }
                // Returning true marks the long press as handled, so the view does not also report
                // a click for it.
                return true;
            }
        });
    }

    @Override
    public ModeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_line6_mode, null);
        ModeViewHolder vh = new ModeViewHolder(root);
        return vh;
    }

    protected void bindLabel(final TextView target, final DirectorScene model, int index) {
        // The label is built from the index the holder passes and the item's isTemplate flag; the
        // total count is not used.
        String text = DirectorScene.formatLabel(index, model.isTemplate(), false);
        target.setText(text);
    }

    public void bindState(ModeViewHolder holder, DirectorScene item) {
        // The live check comes first, so an item whose key is both live and ready shows only as
        // live.
        if (AppUtils.equalsNullSafe(liveKey, item.toKey())) {
            holder.ready.setVisibility(View.GONE);
            holder.mark.setVisibility(View.VISIBLE);

            holder.living.setVisibility(View.VISIBLE);
            holder.readying.setVisibility(View.GONE);
            holder.mark.setSelected(true);
        } else if (AppUtils.equalsNullSafe(readyKey, item.toKey())) {
            holder.ready.setVisibility(View.VISIBLE);
            holder.mark.setVisibility(View.GONE);

            holder.living.setVisibility(View.GONE);
            holder.readying.setVisibility(View.VISIBLE);
            holder.ready.setSelected(true);
        } else {
            holder.ready.setVisibility(View.GONE);
            holder.mark.setVisibility(View.VISIBLE);

            holder.living.setVisibility(View.GONE);
            holder.readying.setVisibility(View.GONE);
            holder.mark.setSelected(false);
        }
    }

    /**
     * Same scheme as setAddress but for readyKey: nothing happens when the key is unchanged, only
     * the old and new ready rows are rebound when the new key is found, and the whole list is
     * rebound otherwise.
     */
    public void updateReadyKey(String dns) {
        if (AppUtils.equalsNullSafe(dns, readyKey)) {
            return;
        }
        // positions of the previous key and the new key, so only those rows are refreshed
        int lastPos = -1;
        int notifyPos = -1;
        for (int i = 0; i < items.size(); i++) {
            DirectorScene item = items.get(i);
            String key = item.toKey();
            if (AppUtils.equalsNullSafe(key, readyKey)) {
                lastPos = i;
                if (notifyPos != -1) {
                    break;
                }
                continue;
            }
            if (AppUtils.equalsNullSafe(key, dns)) {
                notifyPos = i;
                if (lastPos != -1) {
                    break;
                }
            }
        }

        readyKey = dns;
        if (notifyPos != -1) {
            notifyItemChanged(notifyPos);
            if (lastPos != -1) {
                notifyItemChanged(lastPos);
            }
        } else {
            notifyDataSetChanged();
        }
    }

}
