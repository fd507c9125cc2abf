/*
 * Generic ListView adapter that inflates one layout per row, keeps each row's holder in the row
 * view's tag, and passes each position's item to the subclass's bindViewHolder. The subclass
 * supplies layout id, holder construction and binding. The list is held by reference, so setItems
 * swaps it and refreshes the view; the two listener fields are only stored for subclasses.
 */
package app.base2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;

import java.util.List;

/**
 * generic adapter to reduce write code repeatedly
 */
public abstract class BaseListAdapter<T, V extends AdapterViewHolder>
        extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Must be non-null: getCount calls size on it.
     */
    protected List<T> items;

    protected OnItemActionListener activityListener;
    protected OnItemSelectListener itemListener;

    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public void setActivityListener(OnItemActionListener activityListener) {
        this.activityListener = activityListener;
    }

    /** The screens set the item listener under these names. */
    public void setOnItemActionListener(OnItemActionListener listener) {
        setActivityListener(listener);
    }

    public void setItemActionListener(OnItemActionListener listener) {
        setActivityListener(listener);
    }

    public void setItemListener(OnItemSelectListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * create viewHolder by found view
     */
    protected abstract V createViewHolder(View itemView);

    /**
     * Bind item data to viewHolder to pull up onto views
     */
    protected abstract void bindViewHolder(V viewHolder, int position, T item);

    /**
     * layout resource id inflated for each item
     */
    protected abstract int getLayoutId();

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions give null, so bindViewHolder may receive a null item.
        if (position < items.size() && position >= 0) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        V viewHolder = null;

        View itemView = convertView;

        // A new row gets a new holder stored in its tag; a recycled row reuses the tag's holder,
        // so createViewHolder runs once per row view.
        if (itemView == null) {
            // Inflated with no parent, so the layout root's own layout params are not applied.
            itemView = inflater.inflate(getLayoutId(), null);
            viewHolder = createViewHolder(itemView);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (V) itemView.getTag();
        }

        bindViewHolder(viewHolder, position, getItem(position));

        return itemView;
    }

}
