/*
 * RecyclerView adapter whose subclass chooses the layout and builds the holder for each view type,
 * and binds rows in its own onBindViewHolder. Items are held by reference and setItems refreshes
 * the whole list.
 */
package app.base2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.OnItemActionListener;

import java.util.List;

public abstract class SimpleRecyclerAdapter<T> extends RecyclerView.Adapter {

    protected Context context;
    protected List<T> items;
    /**
     * Stored for subclasses to call; this class never invokes it.
     */
    protected OnItemActionListener activityListener;

    public abstract RecyclerView.ViewHolder createViewHolder(int viewType, View itemView);

    public abstract int getLayoutId(int viewType);

    public SimpleRecyclerAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;

    }

    public void setActivityListener(OnItemActionListener listener) {
        this.activityListener = listener;
    }

    public T getItem(int position) {
        // Positions at or past the end give null.
        if (position < items.size()) {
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
        // The position doubles as the item id.
        return position;
    }

    public void setItems(List<T> items) {
        // Replacing the list rebinds all rows, as no finer change is reported.
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the layout params of the root XML
        // element are applied.
        View itemView = LayoutInflater.from(context).inflate(this.getLayoutId(viewType), parent, false);
        return createViewHolder(viewType, itemView);
    }


}
