/*
 * List adapter that keeps NetworkPriorityItem rows in an order the user can change. When it is set
 * as DragListView's drag adapter, onItemMove shifts an item and refreshes the list during a drag,
 * and getItems hands out the current order as a copy. Rows are inflated once and reused through a
 * ViewHolder.
 */
package draglist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.network.model.NetworkPriorityItem;
import app.res.LayoutIds;
import app.res.ViewIds;

import java.util.ArrayList;

public class DragListAdapter extends BaseAdapter implements DragListView.OnItemMoveListener {

  private ArrayList<NetworkPriorityItem> items = new ArrayList<NetworkPriorityItem>();

  private LayoutInflater inflater;
  private Context context;

  public DragListAdapter(Context context) {
    this.context = context;
    inflater = LayoutInflater.from(context);
  }

  @Override
  public boolean onItemMove(int fromPosition, int toPosition) {
    if (toPosition >= items.size()) {
      return false;
    }
    NetworkPriorityItem item = items.get(fromPosition);
    items.remove(fromPosition);
    items.add(toPosition, item);
    notifyDataSetChanged();
    return true;
  }

  public ArrayList<NetworkPriorityItem> getItems() {
    // Returns a copy, so changes to the returned list never affect the adapter.
    return new ArrayList<NetworkPriorityItem>(this.items);
  }

  @Override
  public NetworkPriorityItem getItem(int position) {
    return items.get(position);
  }
  
  public void setItems(ArrayList<NetworkPriorityItem> items) {
    // Clears and refills the adapter's own list rather than keeping the caller's reference, so
    // later changes to the argument are not seen.
    this.items.clear();
    this.items.addAll(items);
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public long getItemId(int position) {
    // Ids are positions, so an item's id changes when the item is moved.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    // Only newly inflated rows get a ViewHolder stored in their tag. Recycled rows read it back,
    // so the tag must stay a ViewHolder.
    if (convertView == null) {
      convertView = inflater.inflate(LayoutIds.sys_settings_draglist_item, parent, false);
      holder = new ViewHolder();
      holder.title = (TextView) convertView.findViewById(ViewIds.textView);
      holder.dragHandle = (ImageView) convertView.findViewById(ViewIds.iconDrag);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    NetworkPriorityItem networkItem = getItem(position);
    holder.title.setText(networkItem.getNetworkInterface().getLabelRes());
    return convertView;
  }

  class ViewHolder {
    TextView title;
    ImageView dragHandle;
  }
}
