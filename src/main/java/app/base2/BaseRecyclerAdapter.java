/*
 * RecyclerView adapter that inflates one layout for every view type, lets the subclass build a
 * holder of type V from it, and binds each position's item through bindViewHolder. Items are held
 * by reference, and setItems swaps them and refreshes every row. bindClickListener lets a subclass
 * route row clicks to the stored item action listener.
 */
package app.base2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;

import java.util.List;

public abstract class BaseRecyclerAdapter<T, V extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter {

    protected OnItemActionListener itemClickListener;
    protected OnItemSelectListener itemLongClickListener;
    protected Context context;
    protected List<T> items;

    public BaseRecyclerAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public abstract V createViewHolder(View itemView);

    public abstract int getLayoutId();

    /**
     * Position and item are captured now, so call this on every bind to keep recycled rows
     * current; the listener field is read at click time, so setting it later still works.
     */
    protected void bindClickListener(final View itemView, final int position, final Object item) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(itemView, position, item);
                }
            }
        });
    }

    public void setActivityListener(OnItemActionListener listener) {
        this.itemClickListener = listener;
    }

    /** The screens set the item listener under these names. */
    public void setOnItemActionListener(OnItemActionListener listener) {
        setActivityListener(listener);
    }

    public void setItemActionListener(OnItemActionListener listener) {
        setActivityListener(listener);
    }

    public T getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        if (position < items.size() && position >= 0) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Positions as ids only matter if stable ids are turned on.
        return position;
    }

    public void setItemListener(OnItemSelectListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public abstract void bindViewHolder(V holder, int position, T item);

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because every holder comes from createViewHolder, which returns V.
        this.bindViewHolder((V) holder, position, this.getItem(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach false gives the row its XML layout params and leaves
        // adding it to RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        return createViewHolder(itemView);
    }

}
