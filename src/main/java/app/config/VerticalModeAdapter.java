/*
 * RecyclerView adapter for DirectorScene items in the vertical layout that tracks two highlighted
 * rows by key: the selected (live) one and the ready one. The IpConfigEditor methods map onto
 * these keys: setAddress and getSettings use the selected key, and setDns and getBackupSettings
 * use the ready key. Changing a key redraws only the old and new rows when the new row is found,
 * otherwise the whole list. Binding hands the holder a binder for custom records and labels, then
 * sets indicator visibility from the two keys and forwards clicks to optional listeners.
 */
package app.config;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.ui.activity.v88.VerticalModeReadyViewHolder;
import com.hm.live.ui.adapter.daobo3.VerticalBaseModeViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.IpConfigEditor;
import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;
import app.config3.DirectorScene;
import app.util2.DensityUtils;
import app.util3.AppUtils;

public class VerticalModeAdapter extends RecyclerView.Adapter<VerticalModeReadyViewHolder> implements IpConfigEditor {
    /**
     * Held by reference, so the caller's changes to this list change getItemCount.
     */
    protected List<DirectorScene> modes;

    protected Context context;

    protected float itemWidth;

    protected float itemHeight;

    /**
     * Compared against DirectorScene.toKey(); null means nothing is selected.
     */
    protected String selectedKey;

    protected String readyKey;

    protected OnItemActionListener clickListener;

    protected OnItemSelectListener longClickListener;

    /**
     * Keyed by record id string; getRecord builds the key as "" + modeId, so id 42 looks up "42".
     */
    protected Map<String, CustomPlayModeRecord> records = new HashMap<>();

    public VerticalModeAdapter(Context context, List<DirectorScene> modes) {
        super();

        this.context = context;
        this.modes = modes;

        itemWidth = DensityUtils.getDimension(context, R.dimen.v88_mode_width_vertical);
        itemHeight = DensityUtils.getDimension(context, R.dimen.v88_mode_height_vertical);
    }

    public CustomPlayModeRecord getRecord(long modeId) {
        return records.get("" + modeId);
    }

    @Override
    public DirectorScene getSettings() {
        // Returns the first mode whose key equals the selected key, or null if the selection is
        // unset or no longer in the list.
        if (selectedKey == null) {
            return null;
        }

        for (DirectorScene m : modes) {
            if (AppUtils.equalsNullSafe(m.toKey(), selectedKey)) {
                return m;
            }
        }

        return null;
    }

    @Override
    public void setAddress(String address) {
        // Returning early on an unchanged key avoids a needless redraw.
        if (AppUtils.equalsNullSafe(address, selectedKey)) {
            return;
        }

        // ni is the row of the new key and ci the row of the current key; the loop stops once both
        // are found.
        int ni = -1;
        int ci = -1;
        for (int i = 0; i < modes.size(); ++i) {
            String key = modes.get(i).toKey();
            if (AppUtils.equalsNullSafe(key, selectedKey)) {
                ci = i;
                if (ni != -1) {
                    break;
                }
            } else if (AppUtils.equalsNullSafe(key, address)) {
                ni = i;
                if (ci != -1) {
                    break;
                }
            }
        }

        // Assigned before notifying so the rebound rows read the new key.
        selectedKey = address;
        // If the new key is not in the list, e.g. null to clear a selection, the old row cannot be
        // refreshed alone here, so the whole list is redrawn.
        if (ni != -1) {
            notifyItemChanged(ni);

            if (ci != -1) {
                notifyItemChanged(ci);
            }
        } else {
            notifyDataSetChanged();
        }
    }

    public void setClickListener(OnItemActionListener listener) {
        this.clickListener = listener;
    }

    /**
     * Later records with the same id replace earlier ones. Nothing is notified, so rows show them
     * only when next bound.
     */
    public void addRecords(List<CustomPlayModeRecord> records) {
        for (CustomPlayModeRecord m : records) {
            this.records.put(m.getId(), m);
        }
    }

    @Override
    public int getItemCount() {
        return modes.size();
    }

    public String getKey() {
        return selectedKey;
    }

    @Override
    public void setDns(String key) {
        updateReadyKey(key);
    }

    @Override
    public DirectorScene getBackupSettings() {
        return findReadyMode();
    }

    public void setLongClickListener(OnItemSelectListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Indices at or past the end give null.
     */
    public DirectorScene getMode(int index) {
        if (index < modes.size()) {
            return modes.get(index);
        }

        return null;
    }

    public String getReadyKey() {
        return readyKey;
    }

    public DirectorScene findReadyMode() {
        if (readyKey == null) {
            return null;
        }

        for (DirectorScene m : modes) {
            if (AppUtils.equalsNullSafe(m.toKey(), readyKey)) {
                return m;
            }
        }

        return null;
    }

    @Override
    public void onBindViewHolder(VerticalModeReadyViewHolder holder, int index) {
        DirectorScene mode = getMode(index);
        // The binder routes record lookups to getRecord and label text to bindModeText, so a
        // subclass can override the label.
        holder.bindMode(holder, mode, itemHeight, itemWidth, new VerticalBaseModeViewHolder.ModeBinder() {
            @Override
            public CustomPlayModeRecord findCustomRecord(long modeId) {
                return getRecord(modeId);
            }

            @Override
            public void bindText(TextView textView, DirectorScene mode, int position) {
                bindModeText(textView, mode, position);
            }
        });
        updateModeState(holder, mode);

        // The listener fields are read at click time, so a listener set after binding still
        // receives clicks. The index and mode are the values captured at bind time.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(v, index, mode);
                }
            }
        });
        holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onItemSelected(v, index, mode);
                }

                // Returning true consumes the long press even with no listener, so no ordinary
                // click follows it.
                return true;
            }
        });
    }

    @Override
    public VerticalModeReadyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null root means the item layout's own layout_* attributes are not applied as
        // LayoutParams.
        View view = LayoutInflater.from(context).inflate(R.layout.item_v88_mode_vertical, null);

        return new VerticalModeReadyViewHolder(view);
    }

    protected void bindModeText(TextView text, DirectorScene mode, int index) {
        text.setText(DirectorScene.formatLabel(index, mode.isTemplate(), false));
    }

    public void updateModeState(VerticalModeReadyViewHolder holder, DirectorScene mode) {
        // The selected key wins over the ready key: a mode matching both shows the live state.
        // Selected rows show mark and living with mark selected, ready rows show ready and
        // readying, and all other rows show only an unselected mark.
        if (AppUtils.equalsNullSafe(selectedKey, mode.toKey())) {
            holder.ready.setVisibility(View.GONE);
            holder.mark.setVisibility(View.VISIBLE);
            holder.living.setVisibility(View.VISIBLE);
            holder.readying.setVisibility(View.GONE);

            holder.mark.setSelected(true);
        } else if (AppUtils.equalsNullSafe(readyKey, mode.toKey())) {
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
     * Works like setAddress but moves the ready highlight and redraws its old and new rows.
     */
    public void updateReadyKey(String key) {
        if (AppUtils.equalsNullSafe(key, readyKey)) {
            return;
        }

        int ni = -1;
        int ci = -1;
        for (int i = 0; i < modes.size(); ++i) {
            String k = modes.get(i).toKey();
            if (AppUtils.equalsNullSafe(k, readyKey)) {
                ci = i;
                if (ni != -1) {
                    break;
                }
            } else if (AppUtils.equalsNullSafe(k, key)) {
                ni = i;
                if (ci != -1) {
                    break;
                }
            }
        }

        readyKey = key;
        if (ni != -1) {
            notifyItemChanged(ni);

            if (ci != -1) {
                notifyItemChanged(ci);
            }
        } else {
            notifyDataSetChanged();
        }
    }
}
