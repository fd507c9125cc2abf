/*
 * Lists teleprompter ItemGroup entries in a RecyclerView, showing the subtitle of each entry. The
 * row and its delete view send the same position and ItemGroup to itemClickListener. The listener
 * must therefore tell a row tap from a delete tap by the view it receives. The adapter keeps no
 * selection state, so every row depends only on its item.
 */
package com.hm.live.ui.activity.grand;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;

import java.util.List;

import app.base2.BaseRecyclerAdapter;
import app.base2.BaseViewHolder;

import account.ItemGroup;

public class GrandPopSurfaceTeleprompterAdapter extends BaseRecyclerAdapter<ItemGroup, GrandPopSurfaceTeleprompterAdapter.ViewHolder> {
    public GrandPopSurfaceTeleprompterAdapter(Context context, List<ItemGroup> infos) {
        super(context, infos);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_adapter_grand_pop_surface_teleprompter;
    }

    @Override
    public void setItems(List<ItemGroup> items) {
        super.setItems(items);
    }

    @Override
    public ViewHolder createViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, final int position, final ItemGroup item) {
        holder.text.setText(item.getSubtitle());

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position, item);
                }
            }
        });
        // position and item are captured when the row is bound; they stay current only while the
        // rows are rebound after the list changes.
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position, item);
                }
            }
        });
    }

    /**
     * del is looked up under R.id.item_del, so the item layout must use that id or binding throws.
     */
    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_layout) View layout;
        @BindView(R.id.item_text) TextView text;
        @BindView(R.id.item_del) View del;

        public ViewHolder(View convertView) {
            super(convertView);
        }
    }
}
