/*
 * Binds a list of SelectableOption items to rows that show a photo, a name and an action button.
 * The item's value is loaded as the photo URI and its label is shown as the name. The enabled
 * flag, together with the adapter-wide edit mode, chooses the button's text and icon. Taps on the
 * button or the photo go to the base class's itemClickListener, and setEditMode rebinds every row
 * so the new mode shows.
 */
package com.hm.live.ui.adapter.circle;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

import app.base2.BaseRecyclerAdapter;
import app.base2.BaseViewHolder;
import app.feed.model.SelectableOption;
import app.util2.FrescoUtils;
import app.util3.AppUtils;

import java.util.List;

public class FollowUserAdapter extends BaseRecyclerAdapter<SelectableOption, FollowUserAdapter.ViewHolder> {
    /**
     * Read on each bind; it only changes the look of rows whose item is not enabled.
     */
    boolean editMode; //编辑模式
    public FollowUserAdapter(Context context, List<SelectableOption> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_adapter_followuser;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position, SelectableOption item) {
        // A blank value clears the photo instead of parsing an empty URI, so a reused row does not
        // keep the previous picture.
        if(!AppUtils.isBlank(item.getValue())) {
            FrescoUtils.loadUri(holder.photo, Uri.parse(item.getValue()));
        } else {
            holder.photo.setImageURI((Uri) null);
        }
        holder.name.setText(item.getLabel());

        // Enabled items look the same in both modes; only disabled ones switch from the add label
        // and icon to the follow label with a done icon.
        if(editMode) {
            if (item.isEnabled()) {
                holder.btnName.setText(R.string.follow_btn_all);
                holder.icon.setImageResource(R.drawable.ic_compare_arrows_blue_36dp);
            } else {
                holder.btnName.setText(R.string.follow_btn_follow);
                holder.icon.setImageResource(R.drawable.ic_done_blue_36dp);
            }
        } else{
            if (item.isEnabled()) {
                holder.btnName.setText(R.string.follow_btn_all);
                holder.icon.setImageResource(R.drawable.ic_compare_arrows_blue_36dp);
            } else {
                holder.btnName.setText(R.string.follow_btn_add);
                holder.icon.setImageResource(R.drawable.ic_add_blue_36dp);
            }
        }

        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be unset; the position handed on is the one captured when this
                // row was bound.
                if(itemClickListener!=null){
                    itemClickListener.onItemClick(v, position, item);
                }
            }
        });

        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener!=null){
                    itemClickListener.onItemClick(v, position, item);
                }
            }
        });
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // A full rebind is needed because the mode affects every visible row.
        notifyDataSetChanged();
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_layout)
        View layout;
        @BindView(R.id.item_photo)
        SimpleDraweeView photo;
        @BindView(R.id.item_name)
        TextView name;
        @BindView(R.id.item_btn)
        View btn;
        @BindView(R.id.item_btn_icon)
        ImageView icon;
        @BindView(R.id.item_btn_name)
        TextView btnName;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
