package ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import app.adapter.OnItemActionListener;

/**
 * Adapter for list and grid views: each row is inflated once from getLayoutId(), its holder is
 * kept as the row's tag, and bindHolder fills it for the row's item.
 */
public abstract class BaseListAdapter2<T, H extends ViewBox> extends BaseAdapter {
    protected Context context;
    protected List<T> items;
    protected OnItemActionListener listener;

    public BaseListAdapter2(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    protected abstract int getLayoutId();

    protected abstract H createHolder(View view);

    protected abstract void bindHolder(H holder, int position, T item);

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (H) convertView.getTag();
        }
        bindHolder(holder, position, getItem(position));
        return convertView;
    }
}
