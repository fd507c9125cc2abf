/*
 * Generic RecyclerView adapter over a list held by reference. onCreateViewHolder inflates
 * getItemLayoutId and lets the subclass wrap the view with createViewHolder. onBindViewHolder
 * casts the holder to V and passes it, with the position and item, to bindViewHolder. setItems
 * replaces the list and refreshes every row.
 */
package ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.adapter.OnItemActionListener;

public abstract class BaseListAdapter<T, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter {
    protected Context context;
    protected List<T> items;
    protected OnItemActionListener listener;

    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public abstract V createViewHolder(View view);

    public abstract int getItemLayoutId();

    public abstract void bindViewHolder(V holder, int position, T item);

    public T getItem(int position) {
        // Out-of-range positions give null instead of throwing, so bindViewHolder may receive a
        // null item.
        return position >= this.items.size() || position < 0 ? null : items.get(position);
    }

    public int getItemCount() {
        // items must be non-null. A null list throws NullPointerException here.
        return this.items.size();
    }

    public long getItemId(int position) {
        // The id is the position, so ids follow rows and not items when the list is reordered.
        return (long) position;
    }

    public void setItems(List<T> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Unchecked cast: a holder that is not a V throws ClassCastException when used as a V.
        V itemHolder = (V) holder;
        T item = this.getItem(position);
        this.bindViewHolder(itemHolder, position, item);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching keeps the layout_* attributes of the
        // item's root.
        View view = LayoutInflater.from(this.context).inflate(this.getItemLayoutId(), parent, false);
        return this.createViewHolder(view);
    }
}
