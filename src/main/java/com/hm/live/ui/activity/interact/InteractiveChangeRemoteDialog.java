/*
 * Modal, centered dialog listing remote sources in a vertical RecyclerView so the user can pick
 * one not already in use. refresh replaces the list, gives the adapter a map from each in-use key
 * to its slot, and preselects the first unused key. Rows whose key is in that map show the slot
 * using them and are disabled. getSelectedKey reads the adapter's choice, while selectedIndex is
 * only a value the caller sets and reads back. The right button forwards to a caller-supplied
 * listener without dismissing.
 */
package com.hm.live.ui.activity.interact;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base2.BaseRecyclerAdapter;
import app.base2.BaseViewHolder;
import app.util2.DensityUtils;
import app.util3.AppUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hm.live.R;
import com.hm.live.ui.application.SnApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import publish.PublishParams;

public class InteractiveChangeRemoteDialog extends Dialog {

    @BindView(R.id.recycleview)
    RecyclerView mRecyclerView;
    @BindView(R.id.tag_change)
    TextView mTag;
    DataAdapter adapter;

    View.OnClickListener rightClickListener;

    /**
     * The adapter is built with this same list instance, and refresh clears and refills it in
     * place.
     */
    List<PublishParams> items = new ArrayList<>();
    /**
     * No row click changes it; only setSelectedIndex writes it.
     */
    int selectedIndex;


    public InteractiveChangeRemoteDialog(Context context) {
        super(context, R.style.DefaultDialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_interactive_change_source_remote, null);
        ButterKnife.bind(this, view);
        setContentView(view);

        Window window = getWindow();

        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DensityUtils.dpToPx(getContext(), 360f);

        view.findViewById(R.id.dialog_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.dialog_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClickListener != null) {
                    rightClickListener.onClick(v);
                }
            }
        });


        adapter = new DataAdapter(context, items);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // Child views go back to the recycled pool when the RecyclerView detaches.
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter);

        window.setAttributes(params);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public String getSelectedKey() {
        return adapter.getSelectedKey();
    }

    /**
     * With more than four items the title gets a count suffix and the list is fixed at 145 dp so
     * it scrolls, e.g. 6 items give the title plus "(6)"; otherwise the list wraps its content.
     */
    public void refresh(List<PublishParams> items, Map<String, Integer> indexMap) {
        if (items.size() > 4) {
            mTag.setText(SnApplication.getInstance().getApplicationContext().getString(R.string.interact_tag_change_source) + "(" + items.size() + ")");
            mRecyclerView.getLayoutParams().height = DensityUtils.dpToPx(SnApplication.getInstance().getApplicationContext(), 145f);
            // Re-setting the mutated params makes the new height take effect.
            mRecyclerView.setLayoutParams(mRecyclerView.getLayoutParams());
        } else {
            mTag.setText(R.string.interact_tag_change_source);
            mRecyclerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mRecyclerView.setLayoutParams(mRecyclerView.getLayoutParams());
        }
        this.items.clear();
        this.items.addAll(items);
        // The used keys are set before the items so the rebind already sees the new map.
        adapter.setUsedKeys(indexMap);
        adapter.setItems(this.items);

        // Preselects the first item whose key is not in use. If every key is in use, the selection
        // becomes null and getSelectedKey returns null.
        for (final PublishParams publishParams : this.items) {
            if (!indexMap.containsKey(publishParams.getKey())) {
                adapter.setSelectedKey(publishParams.getKey());
                return;
            }
        }
        adapter.setSelectedKey(null);
    }


    public void setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public static class DataAdapter extends BaseRecyclerAdapter<PublishParams, DataAdapter.ViewHolder> {
        /**
         * Key of each in-use source mapped to its zero-based slot; setUsedKeys copies entries in,
         * so later changes to the caller's map have no effect.
         */
        Map<String, Integer> usedKeys = new HashMap<>();
        String selectedKey;

        public DataAdapter(Context context, List<PublishParams> items) {
            super(context, items);
        }

        @Override
        public int getLayoutId() {
            return R.layout.view_dialog_interactive_item_change_source_remote;
        }

        public String getSelectedKey() {
            return selectedKey;
        }

        @Override
        public DataAdapter.ViewHolder createViewHolder(View itemView) {
            return new ViewHolder(itemView);
        }

        public void setUsedKeys(Map<String, Integer> indexMap) {
            this.usedKeys.clear();
            this.usedKeys.putAll(indexMap);
        }

        /**
         * Turns a zero-based slot into its display label: a circled-number symbol for 0 to 3,
         * otherwise the one-based number, e.g. 5 gives "6".
         */
        private String toCircledNumber(int n) {
            if (n == 0) {
                return "\u2460";//①
            }
            if (n == 1) {
                return "\u2461";//②
            }
            if (n == 2) {
                return "\u2462";
            }
            if (n == 3) {
                return "\u2463";
            }
            return (n + 1) + "";
        }

        @Override
        public void bindViewHolder(ViewHolder holder, int position, PublishParams publishParams) {
            holder.name.setText(publishParams.getName());
            // In-use rows are disabled, unselected and without a check, and their description
            // names the slot using them.
            if (usedKeys.containsKey(publishParams.getKey())) {
                holder.desc.setText(context.getString(R.string.interact_change_remote_used, toCircledNumber(usedKeys.get(publishParams.getKey()))));
                holder.layout.setEnabled(false);
                holder.layout.setSelected(false);
                holder.check.setVisibility(View.GONE);
            } else {
                holder.layout.setEnabled(true);
                holder.check.setVisibility(View.VISIBLE);
                // Cleared because recycled holders may still show a previous row's description.
                holder.desc.setText(null);
            }

            // Set for every row, so the check moves when selectedKey changes.
            holder.check.setSelected(AppUtils.equalsNullSafe(selectedKey, publishParams.getKey()));

            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedKey(publishParams.getKey());
                }
            });

            // No divider below the last row.
            holder.divide.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        }

        /**
         * Returns without redrawing when the key is unchanged, comparing null-safely; otherwise
         * stores it and rebinds every row so both the old and new checks update.
         */
        public void setSelectedKey(String selectedKey) {
            if (AppUtils.equalsNullSafe(selectedKey, this.selectedKey)) {
                return;
            }
            this.selectedKey = selectedKey;
            notifyDataSetChanged();
        }

        /**
         * Fields are filled from the row layout by the matching _ViewBinding class and used only
         * in bindViewHolder.
         */
        static class ViewHolder extends BaseViewHolder {
            @BindView(R.id.item_layout)
            View layout;
            @BindView(R.id.item_text)
            TextView name;
            @BindView(R.id.item_desc)
            TextView desc;
            @BindView(R.id.item_check)
            View check;

            @BindView(R.id.item_divide)
            View divide;


            public ViewHolder(View itemView) {
                super(itemView);
            }


        }
    }
}
