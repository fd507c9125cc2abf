/*
 * Shows a list of StreamStatus entries, each with a thumbnail, a title and its url as the
 * description. bindViewHolder uses the entry's key as the image address when one is present, falls
 * back to a local drawable when it is absent, and forwards a tap anywhere on the row to the item
 * click listener.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

import java.util.List;

import app.base2.BaseRecyclerAdapter;
import app.base2.BaseViewHolder;

import app.util2.FrescoUtils;

import account.StreamStatus;

public class FoundListAdapter extends BaseRecyclerAdapter<StreamStatus, FoundListAdapter.ViewHolder> {
    public FoundListAdapter(Context context, List<StreamStatus> items) {
        super(context, items);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_found_list;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, final int position, final StreamStatus item) {
        // A null key is never passed to Uri.parse; a bundled resource image is shown in its place.
        if (item.getKey() != null) {
            holder.image.setImageURI(Uri.parse(item.getKey()));
        } else {
            holder.image.setImageURI(FrescoUtils.toResUri(R.drawable.file_type_image));
        }
        // The listener is set again on each bind because rows are reused, capturing this bind's
        // position and item.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position, item);
                }
            }
        });
        holder.name.setText(item.getTitle());
        holder.desc.setText(item.getUrl());
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_layout)
        View layout;
        @BindView(R.id.item_name)
        TextView name;
        @BindView(R.id.item_desc)
        TextView desc;
        @BindView(R.id.item_image)
        SimpleDraweeView image;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
