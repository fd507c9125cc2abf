/*
 * Adapter for a grid of picture cells backed by a list of strings, each a picture path or URI,
 * plus an optional trailing "ADD" placeholder that shows an add button. When the add button is
 * enabled and the list holds fewer than maxCount entries, the constructor and setItems append that
 * placeholder to the caller's own list. bindViewHolder sizes every cell to itemSize. It routes
 * clicks on the add button, image and delete button to activityListener with the position and
 * string, so the listener must tell them apart by view.
 */
package com.hm.live.ui.adapter.circle;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

import java.util.List;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

import app.util2.DensityUtils;
import app.util2.FrescoUtils;
import app.util2.ScreenUtils;

import app.util3.AppUtils;
import app.util3.HmLogger;

public class AddPicsAdapter extends BaseListAdapter<String, AddPicsAdapter.ViewHolder>{

    /**
     * When true, the list gets the "ADD" cell and pictures are treated as local files with a
     * delete button; when false, entries are loaded as URIs and no delete button shows.
     */
    private boolean showAddButton;
    private int maxCount = 9;
    /**
     * Side length in pixels of each square cell, a third of the usable screen width.
     */
    int itemSize;
    private int padding = 0;

    public AddPicsAdapter(Context context, List<String> items) {
        this(context, items, true);
    }

    public AddPicsAdapter(Context context, List<String> items, boolean show) {
        super(context, items);
        this.showAddButton = show;
        computeItemSize();
        // This size check uses the default maxCount of 9, since setMaxCount can only run after
        // construction; with 9 items already present no placeholder is added.
        if(show && items.size()<maxCount) {
            // "ADD" marks the placeholder cell for adding a picture
            items.add("ADD");
        }
        notifyDataSetChanged();
    }

    private void computeItemSize() {
        // Example: a 1080 px screen at density 3 loses 90 px for 30 dp, so with padding 0 the
        // width is 990 and itemSize is 330.
        int width = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 30.0F) - padding*2;
        itemSize = width / 3;
        notifyDataSetChanged();
    }

    static class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.item_image)
        SimpleDraweeView image;
        @BindView(R.id.item_add)
        View add;
        @BindView(R.id.item_del)
        View del;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_adapter_circle_add_pics;
    }

    @Override
    public void setItems(List<String> items) {
        if(items.size()<maxCount) {
            if(showAddButton) {
                items.add("ADD");
            }
        }
        super.setItems(items);
    }

    public int getItemSize() {
        return itemSize;
    }

    public int getMaxCount() {
        return maxCount;
    }

    @Override
    protected ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindViewHolder(ViewHolder holder, final int position, final String item) {
        // "ADD" is a sentinel, so any entry spelled exactly that renders as the add button.
        if(item.equals("ADD")) {
            holder.add.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.GONE);
            holder.del.setVisibility(View.GONE);
            // Existing layout params are resized in place; a new FrameLayout params object is
            // created only when the view has none.
            if(holder.add.getLayoutParams()!=null) {
                holder.add.getLayoutParams().height = itemSize;
                holder.add.getLayoutParams().width = itemSize;
            }else {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemSize, itemSize);
                holder.add.setLayoutParams(params);
            }

            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(activityListener!=null) {
                        activityListener.onItemClick(v, position, item);
                    }
                }
            });
        }else {
            holder.add.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            if(holder.image.getLayoutParams()!=null) {
                holder.image.getLayoutParams().height = itemSize;
                holder.image.getLayoutParams().width = itemSize;
            }else {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemSize, itemSize);
                holder.image.setLayoutParams(params);
            }
            if(showAddButton) {
                holder.del.setVisibility(View.VISIBLE);
                // With the add button on, entries are file paths, converted to file URIs and
                // decoded at cell size.
                FrescoUtils.loadResized(holder.image, FrescoUtils.toFileUri(item), itemSize, itemSize);
            }else {
                holder.del.setVisibility(View.GONE);
                // Blank entries skip loading entirely.
                if(!AppUtils.isBlank(item)) {
                    HmLogger.logDebug("==============", "load:" + item);
                    FrescoUtils.loadUri(holder.image, Uri.parse(item));
                }
            }
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(activityListener!=null) {
                        activityListener.onItemClick(v, position, item);
                    }
                }
            });
            holder.del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(activityListener!=null) {
                        activityListener.onItemClick(v, position, item);
                    }
                }
            });
        }
    }

    /**
     * Only affects later size checks in setItems; an "ADD" entry already in the list is neither
     * added nor removed here.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        notifyDataSetChanged();
    }
}
