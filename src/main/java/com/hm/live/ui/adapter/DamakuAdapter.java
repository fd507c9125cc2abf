/*
 * Holds a mixed list of ChatMessage and KeyValuePair items and tells the RecyclerView about each
 * change. The list passed to the constructor is stored as is, so the caller and the add, set and
 * remove methods all change the same object. onBindViewHolder picks how to draw a row by item
 * type. Any other type leaves the row's view untouched.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.danmu.DanmuMessageHelper;

import app.util3.AppUtils;

import account.ChatMessage;
import account.KeyValuePair;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hm.live.R;

import java.util.List;

public class DamakuAdapter extends RecyclerView.Adapter<DamakuAdapter.ViewHolder> {

    private List<Object> items;
    private Context context;


    public DamakuAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    public Object getItem(int position) {
        // Returns null instead of throwing when the position is at or past the end, or when there
        // is no list.
        if (items != null && items.size() > position) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void addItem(Object item) {
        items.add(item);
        // Notifying only the new last position lets the view animate a single insertion instead of
        // redrawing everything.
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * clear false appends to the list, clear true replaces its contents; either way the stored
     * list must be non-null.
     */
    public void setItems(List<ChatMessage> items, boolean clear) {
        if(clear){
            this.items.clear();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clearItems(){
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Object item = getItem(position);
        if(item == null){
            return;
        }
        if(item instanceof ChatMessage) {
            ChatMessage message = (ChatMessage) item;
            DanmuMessageHelper.showDanmuText(holder.mContentView,message);
        }else  if(item instanceof KeyValuePair) {
            // key holds the text color, value the text
            KeyValuePair message = (KeyValuePair) item;
            holder.mContentView.setText(message.getValue());
            // Color.parseColor throws IllegalArgumentException when the key is not a color string
            // such as #RRGGBB.
            holder.mContentView.setTextColor(Color.parseColor(message.getKey()));

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root layout params from item_damaku_list are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_damaku_list, null);
        return new ViewHolder(view);
    }

    public void removeItemById(String from) {
        // Only the first ChatMessage whose avatar equals from is removed. The break right after
        // remove stops the loop before the iterator sees the change.
        for(Object object : items){
            if(object instanceof ChatMessage) {
                ChatMessage message = (ChatMessage) object;
                if (message!=null && AppUtils.equalsNullSafe(from,message.getAvatar())) {
                    items.remove(message);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    public void removeFirstItem() {
        removeFirstItems(1);
    }

    /**
     * Removes items one at a time from index 0. A count larger than the list size throws once the
     * list is empty, after the earlier items are already gone.
     */
    public void removeFirstItems(int count){
        for(int i=0; i< count; i++){
            items.remove(0);
        }
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_content)
        TextView mContentView;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
