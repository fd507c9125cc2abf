/*
 * Lists picture-layer templates, each row with an image, a theme label and either an action button
 * or a check mark, depending on select mode. Selection is kept as a set of template ids, apart
 * from the item list. Each method that changes the set or the mode redraws the list. Clicks and
 * long presses go to listeners held by the base adapter, with the position and item captured when
 * the row was bound.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;
import com.hm.live.greendao.PicLayerInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

import app.util3.AppUtils;

public class LayerDownloadAdapter extends BaseListAdapter<PicLayerInfo, LayerDownloadAdapter.ViewHolder> {
    /**
     * When true, rows show the check mark instead of the button.
     */
    private boolean selectMode;
    /**
     * Holds template ids, matched against getTemplateid in bindViewHolder. It is not trimmed when
     * items are removed.
     */
    private Set<String> selectedIds = new HashSet<>();

    public LayerDownloadAdapter(Context context, List<PicLayerInfo> items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_font_download_list;
    }

    /**
     * Flips one id: if present it is deselected, otherwise selected. Either path redraws only if
     * the set really changed.
     */
    public void toggleSelected(String text) {
        if (selectedIds.contains(text)) {
            deselectItem(text);
        } else {
            selectItem(text);
        }
    }

    /**
     * Removes only the first item whose template id matches. The loop stops right after the
     * removal, so the for-each iterator never advances over the changed list. With no match, the
     * list and the display stay as they were. The selection set is not touched.
     */
    public void removeByTemplateId(String templateId){
        for (PicLayerInfo o : items) {
            if(AppUtils.equalsNullSafe(o.getTemplateid(), templateId)){
                items.remove(o);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Returns the field itself, so changes made through it skip the redraw that selectItem and
     * deselectItem do.
     */
    public Set<String> getSelectedIds() {
        return selectedIds;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    @Override
    protected ViewHolder createViewHolder(View layout) {
        return new ViewHolder(layout);
    }

    /**
     * Set.add returns false for a duplicate, so selecting an id twice causes no redraw.
     */
    public void selectItem(String id){
        if(selectedIds.add(id)){
            notifyDataSetChanged();
        }
    }

    public void deselectItem(String text){
        if(selectedIds.remove(text)){
            notifyDataSetChanged();
        }
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    @Override
    protected void bindViewHolder(final ViewHolder holder, final int position, final PicLayerInfo item) {
        holder.image.setImageURI(Uri.parse(item.getImgUrl()));
        holder.name.setText(item.getTheme());
        if(selectMode) {
            holder.btn.setVisibility(View.INVISIBLE);
            holder.check.setVisibility(View.VISIBLE);
            // The checked state is recomputed from the set on every bind, so a recycled row never
            // keeps another item's mark.
            holder.check.setSelected(selectedIds.contains(item.getTemplateid()));
            holder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activityListener != null) {
                        activityListener.onItemClick(view, position, item);
                    }
                }
            });
        }else{
            // hideButton only takes effect outside select mode.
            if(hideButton) {
                holder.btn.setVisibility(View.INVISIBLE);
            }else {
                holder.btn.setVisibility(View.VISIBLE);
            }
            holder.check.setVisibility(View.INVISIBLE);
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activityListener != null) {
                        activityListener.onItemClick(view, position, item);
                    }
                }
            });
        }
        // The long-press handler is set in both modes. It returns true to consume the event even
        // when no listener is set.
        holder.image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemListener  != null) {
                    itemListener .onItemSelected(v, position, item);
                }
                return true;
            }
        });
    }

    /**
     * Changing this does not redraw; it is read on the next bind.
     */
    boolean hideButton;
    public void setHideButton(boolean hideButton) {
        this.hideButton = hideButton;
    }


    static class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.item_image)SimpleDraweeView image;
        @BindView(R.id.item_name)TextView name;
        @BindView(R.id.item_btn)Button btn;
        @BindView(R.id.item_check)ImageView check;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
