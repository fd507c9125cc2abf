/*
 * Lists transport records as rows that show name, carrier, address, bitrate share, a color swatch,
 * speed-test results and a four-way strategy selector. testingStates holds the speed-test state of
 * each record, keyed by record id. setTesting and updateSpeed change that state or the record
 * fields and then call notifyDataSetChanged so the rows are rebound. Clicks on the speed button
 * and the check icon go to the inherited activityListener. Clicks on the strategy buttons go to
 * the OnItemActionListener set through setListener, with the clicked button's view id as the
 * action.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.ui.activity.TransportSetActivity;
import com.hm.live.ui.widgets.AnyRangeSeekBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.stream.NetPolicy;
import app.stream.Carrier;
import app.stream.TransportRecord;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

import app.util3.AppUtils;

public class TransportAdapter extends BaseListAdapter<TransportRecord, TransportAdapter.ViewHolder> {
    /**
     * Receives strategy button clicks. It stays null until setListener is called, and clicks are
     * ignored while it is null.
     */
    private OnItemActionListener listener;
    /**
     * When false, every bind hides the color swatch and the check icon.
     */
    boolean showChecks = true;
    /**
     * Maps a record id to whether a speed test is running on it. An id that was never passed to
     * setTesting counts as not testing.
     */
    public Map<String, Boolean> testingStates = new HashMap<>();

    public TransportAdapter(Context context, List<TransportRecord> items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_transport_list;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }
    /**
     * Returns true when no entry is marked as testing, which includes an empty map.
     */
    public boolean isIdle(){
        for(String id: testingStates.keySet())
            if (testingStates.get(id)==true)
                return false;
        return true;
    }
    /**
     * A missing entry yields false instead of a null Boolean.
     */
    public boolean isTesting(String id) {
        Boolean state = testingStates.get(id);
        return state != null ? state : false;
    }

    @Override
    protected void bindViewHolder(ViewHolder holder, int position, TransportRecord item) {
        // Carrier.Unknow rows show only the name. Otherwise the carrier's string resource is
        // appended, so name "A" becomes "A ( carrier text )".
        if (item.getOperator() == Carrier.Unknow)
            holder.name.setText(item.getName());
        else
            holder.name.setText(item.getName() + " ( " + context.getString(item.getOperator().getCode()) + " )");
        holder.path.setText(item.getIp());
        // Only records that TransportSetActivity.isSelectable accepts show their bitrate, as a
        // percentage. Others get null text so a recycled row does not keep an old value.
        if (TransportSetActivity.isSelectable(item))
            holder.desc.setText(item.getBitrate() + "%");
        else
            holder.desc.setText(null);
// seek color
        if (TransportSetActivity.isSelectable(item)) {
            holder.color.setVisibility(View.VISIBLE);
            // The swatch color follows the record's rank among the selectable rows; see
            // getColorForPosition.
            holder.color.setBackgroundColor(getColorForPosition(position));
        } else {
            holder.color.setVisibility(View.GONE);
        }
// test buttons
        holder.speedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activityListener != null)
                    activityListener.onItemClick(view, position, item);
            }
        });
        // This runs after the swatch block, so it overrides a VISIBLE set there whenever checks
        // are hidden.
        if (!showChecks) {
            holder.color.setVisibility(View.GONE);
            holder.check.setVisibility(View.GONE);
        }
        // A negative speedUp means there is no result and clears both texts. A value of 0 is shown
        // in delete_color and any positive value in default_color.
        if (item.getSpeedUp() < 0) {
            holder.speedText.setText(null);
            holder.rrtText.setText(null);
        } else {
            // Values are concatenated into strings before formatting, so the float speedUp prints
            // as, for example, "2.5".
            holder.speedText.setText(context.getString(R.string.transport_info_adapter_speed, "" + item.getSpeedUp()));
            holder.rrtText.setText(context.getString(R.string.transport_info_adapter_rrt, "" + item.getRealLoss(), "" + item.getRealRtt()));
            if (item.getSpeedUp() == 0) {
                holder.speedText.setTextColor(context.getResources().getColor(R.color.delete_color));
            } else {
                holder.speedText.setTextColor(context.getResources().getColor(R.color.default_color));
            }
        }
        // The button label follows testingStates, which setTesting updates just before it rebinds.
        if (isTesting(item.getId())) {
            holder.speedBtn.setText(R.string.speed_test_ing);
        } else {
            holder.speedBtn.setText(R.string.speed_test_btn);
        }
        //check select
        if (TransportSetActivity.isEnabled(item)) {
            holder.check.setSelected(true);
        } else {
            holder.check.setSelected(false);
        }

        // Sends the same position and item as the speed button does. The receiver tells the two
        // apart by the view passed in.
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activityListener != null)
                    activityListener.onItemClick(view, position, item);
            }
        });
        // Strategy selector: a bitrate of -1 or NetPolicy.Disable selects rb_0. Otherwise
        // BackupMode selects rb_3, DynamicModel selects rb_1 and FixedProportion selects rb_2, and
        // each clears the other three.
        if (item.getBitrate() != -1 && item.getStrategy() != NetPolicy.Disable) {
            if (item.getStrategy() == NetPolicy.BackupMode) {
                holder.mButton3.setSelected(true);
                holder.mButton1.setSelected(false);
                holder.mButton2.setSelected(false);
                holder.mButton0.setSelected(false);
            } else if (item.getStrategy() == NetPolicy.DynamicModel) {
                holder.mButton1.setSelected(true);
                holder.mButton0.setSelected(false);
                holder.mButton2.setSelected(false);
                holder.mButton3.setSelected(false);
            } else if (item.getStrategy() == NetPolicy.FixedProportion) {
                holder.mButton2.setSelected(true);
                holder.mButton1.setSelected(false);
                holder.mButton0.setSelected(false);
                holder.mButton3.setSelected(false);
            }

        } else {
            holder.mButton0.setSelected(true);
            holder.mButton1.setSelected(false);
            holder.mButton2.setSelected(false);
            holder.mButton3.setSelected(false);

        }
        // All four buttons pass their own view id as the action, so the listener tells them apart
        // by rb_0 to rb_3.
        holder.mButton0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onItemAction(view.getId(), position, item);
            }
        });
        holder.mButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onItemAction(view.getId(), position, item);
            }
        });
        holder.mButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onItemAction(view.getId(), position, item);
            }
        });
        holder.mButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onItemAction(view.getId(), position, item);
            }
        });
    }

    /**
     * Gives a selectable row its color by counting the selectable rows before it and wrapping
     * around AnyRangeSeekBar.colors. Non-selectable rows get 0. For example, if rows 0 and 2 are
     * selectable and row 1 is not, row 2 gets index 1, which is colors[1 % colors.length]. Each
     * call scans all earlier rows.
     */
    private int getColorForPosition(int position) {
        if (TransportSetActivity.isSelectable(getItem(position))) {
            int index = 0;
            for (int i = 0; i < position; i++) {
                if (TransportSetActivity.isSelectable(getItem(i))) {
                    index++;
                }
            }

            return AnyRangeSeekBar.colors[index % (AnyRangeSeekBar.colors.length)];
        }
        return 0;
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public interface OnItemActionListener {
        void onItemAction(int action, int position, TransportRecord item);
    }

    static class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.item_name)
        TextView name;
        @BindView(R.id.item_path)
        TextView path;
        @BindView(R.id.item_check)
        ImageView check;
        @BindView(R.id.item_desc)
        TextView desc;
        @BindView(R.id.item_color_view)
        View color;
        @BindView(R.id.item_speed_btn)
        TextView speedBtn;
        @BindView(R.id.item_speed_text)
        TextView speedText;
        @BindView(R.id.item_rrt_text)
        TextView rrtText;
        @BindView(R.id.rb_0)
        Button mButton0;
        @BindView(R.id.rb_1)
        Button mButton1;
        @BindView(R.id.rb_2)
        Button mButton2;
        @BindView(R.id.rb_3)
        Button mButton3;

        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Returns the adapter's items field itself, so a caller's changes to it appear once the
     * adapter is notified.
     */
    @Override
    public List<TransportRecord> getItems() {
        return items;
    }

    /**
     * Stores the test state for id and rebinds all rows so the speed button label changes.
     */
    public void setTesting(String id, boolean testing) {
        testingStates.put(id, testing);
        notifyDataSetChanged();
    }

    /**
     * Updates only the first record whose id matches and then stops. The rows are refreshed even
     * if no record matched.
     */
    public void updateSpeed(String id, float speedUp, int realLoss, int realRtt) {
        for (TransportRecord sr : items) {
            if (AppUtils.equalsNullSafe(sr.getId(), id)) {
                sr.setSpeedUp(speedUp);
                sr.setRealLoss(realLoss);
                sr.setRealRtt(realRtt);
                break;
            }
        }
        notifyDataSetChanged();
    }
}
