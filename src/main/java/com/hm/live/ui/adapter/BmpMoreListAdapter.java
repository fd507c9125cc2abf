/*
 * Backs a list whose rows are File entries, plus a single leading "OTHER" marker string that is
 * present only when a directory was supplied. The constructor and setFiles build items in the same
 * order: marker first, then files. bindViewHolder picks the row layout by whether the item is a
 * File. Both tappable areas report to activityListener with the row's position and item. Selected
 * files are kept as absolute path strings, which toggleSelect changes and bindViewHolder reads to
 * mark the check icon.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

import app.util2.DensityUtils;
import app.util2.FrescoUtils;

public class BmpMoreListAdapter extends BaseListAdapter<Object,BmpMoreListAdapter.ViewHolder> {

    /**
     * Only tested for null. A non-null value puts the "OTHER" row at index 0.
     */
    private File dir;
    private ArrayList<String> selectedPaths = new ArrayList<>();

    public BmpMoreListAdapter(Context context, List<Object> items,File dir) {
        super(context, items);
        this.dir = dir;
        // Assigning a new ArrayList means later clear and add calls act on this adapter's own
        // list, not on the caller's. The items argument is still copied in below.
        this.items = new ArrayList<>();
        if (this.dir != null) {
            this.items.add("OTHER");
        }
        this.items.addAll(items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_bmp_media_list;
    }

    @Override
    protected ViewHolder createViewHolder(View root) {
        return new ViewHolder(root);
    }

    /**
     * Replaces every row but keeps the selection, so paths chosen earlier stay marked if the same
     * files come back.
     */
    public void setFiles(List<File> files) {
        items.clear();
        if (dir != null) {
            items.add("OTHER");
        }
        items.addAll(files);
        notifyDataSetChanged();
    }

    /**
     * Adds the path if absent and removes it if present, so two calls with the same path leave the
     * selection unchanged. Matching uses String.equals, so pass the absolute path, because that is
     * what bindViewHolder looks up.
     */
    public void toggleSelect(String videoPath) {
        if (selectedPaths.contains(videoPath)) {
            selectedPaths.remove(videoPath);
        } else {
            selectedPaths.add(videoPath);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void bindViewHolder(ViewHolder view, final int position, final Object item) {
        if (item instanceof File) {
            view.divide.setVisibility(View.VISIBLE);
            view.checklayout.setVisibility(View.VISIBLE);
            view.image.setVisibility(View.VISIBLE);
            view.infoLayout.setVisibility(View.VISIBLE);
            view.returnView.setVisibility(View.GONE);
            view.path.setVisibility(View.VISIBLE);
            File file = (File)item;
            // The thumbnail is requested at 48 dp square, converted to pixels for the current
            // screen density.
            FrescoUtils.loadResized(view.image, FrescoUtils.toFileUri(file.getAbsolutePath()),
                    DensityUtils.dp2px(context, 48.0F), DensityUtils.dp2px(context, 48.0F));
            view.name.setText(file.getName());
            String path = file.getAbsolutePath();
            view.path.setText(path);
            view.check.setSelected(selectedPaths.contains(file.getAbsolutePath()));
        }
        else {
            // On the marker row, INVISIBLE keeps the space of the image and check area so the
            // label lines up, while GONE collapses the divider and info block.
            view.image.setVisibility(View.INVISIBLE);
            view.checklayout.setVisibility(View.INVISIBLE);
            view.divide.setVisibility(View.GONE);
            view.infoLayout.setVisibility(View.GONE);
            view.returnView.setVisibility(View.VISIBLE);
            view.returnView.setText(R.string.other_bgm_str);
        }
        // Each listener captures the final position and item of this bind. If activityListener is
        // null, taps do nothing.
        view.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityListener != null) {
                    activityListener.onItemClick(v,position,item);
                }
            }
        });
        view.checklayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityListener != null) {
                    activityListener.onItemClick(v,position,item);
                }
            }
        });
    }
    static class ViewHolder extends AdapterViewHolder {

        @BindView(R.id.item_image)
        SimpleDraweeView image;

        @BindView(R.id.item_check)
        ImageView check;

        @BindView(R.id.item_info_layout)
        View infoLayout;

        @BindView(R.id.item_name)
        TextView name;

        @BindView(R.id.item_return)
        TextView returnView;

        @BindView(R.id.item_path)
        TextView path;

        @BindView(R.id.item_layout)
        View layout;

        @BindView(R.id.item_check_layout)
        View checklayout;

        @BindView(R.id.item_check_divide)
        View divide;



        public ViewHolder(View view) {
            super(view);
        }
    }
}
