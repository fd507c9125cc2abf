/*
 * Binds CameraItem rows into the item_camera_type layout, picking the icon from the item's type.
 * Extra indicators come from two pieces of adapter state: edit mode and a map of checked keys.
 * Both setters refresh the whole list. A row click forwards the view, position and item to the
 * inherited activityListener when one is set.
 */
package app.camera.list;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.live.R;

import java.util.List;
import java.util.Map;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

public class CameraTypeAdapter extends BaseListAdapter<CameraItem, CameraTypeAdapter.CameraViewHolder> {
    boolean editMode;
    Map<String,Boolean> checkedItems;

    public CameraTypeAdapter(Context context, List<CameraItem> items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_camera_type;
    }

    @Override
    protected CameraViewHolder createViewHolder(View itemView) {
        return new CameraViewHolder(itemView);
    }

    @Override
    protected void bindViewHolder(CameraViewHolder holder, final int position, final CameraItem item) {
        // Holders are recycled, so the dot, spinner and icon visibility are reset first; otherwise
        // indicators from an earlier row would remain visible.
        holder.progressView.setVisibility(View.GONE);
        holder.iconView.setVisibility(View.VISIBLE);
        holder.nameView.setText(item.getTitle());
        holder.dotView.setVisibility(View.GONE);
        // Types 0, 1 and 2 are camera icons and type 3 is the search entry; other types get no
        // image set here.
        if(item.getType()==1){
            holder.iconView.setImageResource(R.drawable.ic_single_live_camera2);
        }else  if(item.getType()==0){
            holder.iconView.setImageResource(R.drawable.ic_single_live_camera1);
        }else  if(item.getType()==2){
            holder.iconView.setImageResource(R.drawable.ic_single_live_camera3);
            // setCheckedItems must be called before a type-2 row binds. The containsKey check
            // comes first so that a key absent from the map is never unboxed.
            if (checkedItems.containsKey(item.getKey())&&checkedItems.get(item.getKey())){
                holder.dotView.setVisibility(View.VISIBLE);
            }
        }else if(item.getType()==3){
            // In edit mode the search row shows the progress view in place of its icon.
            if(editMode) {
                holder.progressView.setVisibility(View.VISIBLE);
                holder.iconView.setVisibility(View.GONE);
            }else{
                holder.iconView.setImageResource(R.drawable.ic_single_live_search);
            }
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityListener != null) {
                    activityListener.onItemClick(v, position, item);
                }
            }
        });
    }

    /**
     * Caches the row's child views, found once per inflated layout.
     */
    static class CameraViewHolder extends AdapterViewHolder {
        View itemLayout;
        ImageView iconView;
        TextView nameView;
        View dotView;
        View progressView;

        public CameraViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_layout);
            progressView = itemView.findViewById(R.id.animProgress);
            iconView = (ImageView) itemView.findViewById(R.id.item_icon);
            nameView = (TextView) itemView.findViewById(R.id.item_name);
            dotView = itemView.findViewById(R.id.item_dot);
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setCheckedItems(Map<String, Boolean> checkedItems) {
        this.checkedItems = checkedItems;
        notifyDataSetChanged();
    }
}
