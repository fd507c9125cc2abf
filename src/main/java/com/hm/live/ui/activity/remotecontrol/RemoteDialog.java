/*
 * A centered, cancelable dialog that shows a tip line above a three-column grid of numbered
 * buttons. showItems fills the shared list with the indices 0 to cn-1, and each button displays
 * its index plus one. A tap passes the position and the zero-based index to the adapter's item
 * click listener, which callers reach through getAdapter. The tag field lets a caller keep an
 * object alongside the current set of buttons.
 */
package com.hm.live.ui.activity.remotecontrol;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hm.live.R;

import java.util.ArrayList;
import java.util.List;

import app.base2.AdapterViewHolder;
import app.base2.BaseRecyclerAdapter;
import app.util2.DensityUtils;
import app.util2.ScreenUtils;

public class RemoteDialog extends Dialog {
    private Context context;
    @BindView(R.id.listView) RecyclerView mListView;
    @BindView(R.id.tips) TextView textView;
    /**
     * The same list instance is passed to the adapter and refilled in place by showItems.
     */
    private List<Integer> items = new ArrayList<>();
    ListDialogAdapter adapter;

    private Object tag;

    public RemoteDialog(Context context) {
        super(context, R.style.DefaultDialogStyle);
        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_remote, null);
        // Binding runs against the inflated view before setContentView, so mListView and textView
        // are set before the grid setup below uses them.
        ButterKnife.bind(this, view);

        setContentView(view);

        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        mListView.setLayoutManager(layoutManager);

        adapter = new ListDialogAdapter(context, items);
        mListView.setAdapter(adapter);

        Window win = getWindow();
        win.setGravity(Gravity.CENTER);
        // The window size is fixed at 220 by 355 dp, converted to pixels for this device's
        // density.
        ScreenUtils.setWindowSize(win, DensityUtils.dp2px(context, 220.0F), DensityUtils.dp2px(context, 355.0F));
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public BaseRecyclerAdapter getAdapter() {
        return adapter;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * For example, a cn of 4 yields items 0, 1, 2 and 3, shown as 1 to 4; a cn of zero or less
     * leaves the grid empty.
     */
    public void showItems(String tips, int cn) {
        textView.setText(tips);
        List<Integer> ns = new ArrayList<>();
        for (int i = 0; i < cn; i++) {
            ns.add(i);
        }
        // setItems receives the same list object that the adapter was built with, now holding the
        // new indices.
        items.clear();
        items.addAll(ns);
        adapter.setItems(items);
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    static class ListDialogAdapter extends BaseRecyclerAdapter<Integer, ListDialogAdapter.ViewHolder> {

        public ListDialogAdapter(Context context, List<Integer> items) {
            super(context, items);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_adapter_dialog_remote;
        }

        @Override
        public ViewHolder createViewHolder(View itemView) {
            return new ViewHolder(itemView);
        }

        @Override
        public void bindViewHolder(final ViewHolder holder, final int position, final Integer data) {
            // Labels are one-based for display, while the listener still receives the zero-based
            // value.
            holder.text.setText("" + (data+1));
            holder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // itemClickListener comes from BaseRecyclerAdapter; when none is set, taps do
                    // nothing.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position, data);
                    }
                }
            });
        }

        static class ViewHolder extends AdapterViewHolder {
            @BindView(R.id.item_btn) TextView text;

            public ViewHolder(View itemView) {
                super(itemView);
            }

        }

    }
}
