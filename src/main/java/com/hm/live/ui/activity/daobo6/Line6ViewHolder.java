/*
 * Holds the views of one item, adding source, volume and op-bar views on top of the ready and live
 * markers inherited from ReadyHolder. Line6ViewHolder_ViewBinding fills the annotated fields, and
 * the constructor only keeps the whole item view in rootView. setItemWidth sizes the outer and
 * frame views from a width, and setOpVisible shows or hides the op bar.
 */
package com.hm.live.ui.activity.daobo6;

import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.ui.widgets.VolumeView;

import app.util2.SourceHelper;

import app.config3.DirectorScene;

public class Line6ViewHolder extends ReadyHolder {

    @BindView(R.id.item_add_color)
    public View addColor;

    @BindView(R.id.item_add_bg)
    public View addBg;

    @BindView(R.id.item_add)
    public View add;

    @BindView(R.id.op_layout)
    public View opLayout;

    @BindView(R.id.item_container)
    public FrameLayout container;

    @BindView(R.id.settings_btn)
    public View settingsBtn;

    @BindView(R.id.item_image)
    public ImageView image;

    @BindView(R.id.item_index)
    public TextView index;

    @BindView(R.id.item_name)
    public TextView name;

    public Point point = new Point();

    @BindView(R.id.frame_layout)
    public View frameLayout;

    @BindView(R.id.out_layout)
    public View outLayout;

    /**
     * Unlike the daobo3 holder, this leaves the root view alone. It sets only outLayout's width,
     * and frameLayout's width plus a height from SourceHelper.scaleWidthPx truncated to int. Both
     * views must carry LinearLayout.LayoutParams, or the cast throws ClassCastException.
     */
    public void setItemWidth(int width) {
        // The item height is derived from the given width
        int height = (int) SourceHelper.scaleWidthPx(width);

        if (outLayout != null) {
            LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) outLayout.getLayoutParams();
            if (lps != null) {
                lps.width = width;
            } else {
                // New params get MATCH_PARENT height; FrameLayout and LinearLayout inherit the
                // same constant from ViewGroup.LayoutParams.
                lps = new LinearLayout.LayoutParams(width, FrameLayout.LayoutParams.MATCH_PARENT);
            }
            outLayout.setLayoutParams(lps);
        }
        if (frameLayout != null) {
            LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
            if (lps != null) {
                lps.width = width;
                lps.height = height;
            } else {
                lps = new LinearLayout.LayoutParams(width, height);
            }
            frameLayout.setLayoutParams(lps);
        }
    }

    /**
     * Only rootView is set in this class, by the constructor; viewType and volumeLayer are not
     * assigned here.
     */
    public View rootView;
    public int viewType;
    public DirectorScene volumeLayer;

    @BindView(R.id.item_volume)
    public VolumeView volumeView;

    @BindView(R.id.mute_btn)
    public View mute;

    @BindView(R.id.file_progress)
    public ProgressBar fileProgress;  //文件视频进度

    @BindView(R.id.volume_lock_btn)
    public View volumeLockBtn;

    /**
     * INVISIBLE keeps the op bar's space, so the item keeps its height when the bar is hidden.
     */
    public void setOpVisible(boolean visible) {
        opLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public Line6ViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
    }
}
