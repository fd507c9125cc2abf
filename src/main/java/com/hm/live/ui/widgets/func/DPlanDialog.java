package com.hm.live.ui.widgets.func;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.mode.plan.DTimePlan;

import java.util.ArrayList;
import java.util.List;

import app.adapter.OnItemActionListener;
import app.util3.AppUtils;
import butterknife.ButterKnife;

/**
 * The time-plan list of the director screen: one row per plan (start, stop and edit buttons) and
 * a last row that adds a plan. Taps go to the listener with the tapped view (item_btn_start,
 * item_btn_stop, item_btn_edit, or item_layout for the add row) and the row's item. The selected
 * key is the running plan's: its row offers stop, the others start.
 */
public class DPlanDialog extends Dialog {

    ListView mListView;

    private final List<Object> items = new ArrayList<>();

    private OnItemActionListener listener;

    private String selected;

    private final PlanAdapter adapter = new PlanAdapter();

    // vertical: the caller's screen orientation flag (the director passes false, as it does to
    // DPlanActivity and PlanScheduler); the list is laid out the same either way.
    public DPlanDialog(Context context, boolean vertical) {
        super(context, R.style.DefaultDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_dplan, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        mListView.setAdapter(adapter);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        getWindow().setGravity(Gravity.CENTER);
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public void setItems(List<Object> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String key) {
        selected = key;
        adapter.notifyDataSetChanged();
    }

    private class PlanAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.item_dplan_dialog, parent, false);
            final Object item = items.get(position);
            TextView text = row.findViewById(R.id.item_text);
            View start = row.findViewById(R.id.item_btn_start);
            View stop = row.findViewById(R.id.item_btn_stop);
            View edit = row.findViewById(R.id.item_btn_edit);
            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, position, item);
                    }
                }
            };
            if (item instanceof DTimePlan) {
                DTimePlan plan = (DTimePlan) item;
                text.setText(plan.getName());
                boolean running = AppUtils.equalsNullSafe(plan.getKey(), selected);
                start.setVisibility(running ? View.GONE : View.VISIBLE);
                stop.setVisibility(running ? View.VISIBLE : View.GONE);
                edit.setVisibility(View.VISIBLE);
                row.setOnClickListener(null);
            } else {
                text.setText(String.valueOf(item));
                start.setVisibility(View.GONE);
                stop.setVisibility(View.GONE);
                edit.setVisibility(View.GONE);
                row.setOnClickListener(click);
            }
            start.setOnClickListener(click);
            stop.setOnClickListener(click);
            edit.setOnClickListener(click);
            return row;
        }
    }
}
