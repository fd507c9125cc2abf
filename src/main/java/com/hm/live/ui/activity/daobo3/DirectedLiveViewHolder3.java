/*
 * Holds the views of one item in a directed-live list and resizes and toggles them.
 * DirectedLiveViewHolder3_ViewBinding fills the annotated fields. The constructor fills the plain
 * fields itself with findViewById, so any of those is null when the layout lacks its id. The
 * PositionView methods expose these views by role: the corner view as container, the volume view
 * as check box, the mute button as video mask. setItemWidth and setItemSize push one width onto
 * the root, outer and frame views, and only the frame view also takes a height.
 */
package com.hm.live.ui.activity.daobo3;

import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.widgets.VolumeView;

import app.base2.AdapterViewHolder;

import app.util2.SourceHelper;

public class DirectedLiveViewHolder3 extends AdapterViewHolder implements InteractRoomController.PositionView {

    @BindView(R.id.change_btn)
    public View changeBtn;

    @BindView(R.id.item_ratio)
    public TextView ratioText;

    @BindView(R.id.file_progress)
    public ProgressBar fileProgress;

    @BindView(R.id.item_add)
    public View add;

    @BindView(R.id.item_container_out)
    public FrameLayout containerOut;

    @BindView(R.id.op_layout)
    public View opLayout;

    @BindView(R.id.frame_layout)
    public View frameLayout;

    @BindView(R.id.item_container)
    public FrameLayout container;

    @BindView(R.id.out_layout)
    public View outLayout;

    @BindView(R.id.settings_btn)
    public View settingsBtn;

    @BindView(R.id.item_image)
    public ImageView image;

    /**
     * Returns the corner view found in the constructor, not the bound container FrameLayout.
     */
    @Override
    public View getContainer() {
        return itemCorner;
    }

    @BindView(R.id.item_index)
    public TextView index;

    @BindView(R.id.item_name)
    public TextView name;

    @Override
    public TextView getNameView() {
        return name;
    }

    public Point point = new Point();

    /**
     * Height is SourceHelper.scaleWidthPx(width) truncated to int, and only frameLayout gets it;
     * the root and outer views take the width alone, with MATCH_PARENT height when new params have
     * to be made. The root's params are cast to RelativeLayout.LayoutParams and the others to
     * LinearLayout.LayoutParams, so each view must sit in that kind of parent or the cast throws
     * ClassCastException.
     */
    public void setItemWidth(int width) {
        // The item height is derived from the given width
        int height = (int) SourceHelper.scaleWidthPx(width);

        if (rootView != null) {
            RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams)
                    rootView.getLayoutParams();
            if (lps != null) {
                lps.width = width;
            } else {
                lps = new RelativeLayout.LayoutParams(width,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
            }
            // Setting the params again, even when the existing object was changed in place, is
            // what makes the view request a new layout.
            rootView.setLayoutParams(lps);
        }
        if (outLayout != null) {
            LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) outLayout.getLayoutParams();
            if (lps != null) {
                lps.width = width;
            } else {
                lps = new LinearLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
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
     * Works like setItemWidth but uses the caller's height instead of a scaled one; for example
     * setItemSize(320, 180) makes frameLayout 320x180, while the root and outer views only become
     * 320 wide.
     */
    public void setItemSize(int width, int height) {
        if (rootView != null) {
            RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams)
                    rootView.getLayoutParams();
            if (lps != null) {
                lps.width = width;
            } else {
                lps = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
            }
            rootView.setLayoutParams(lps);
        }
        if (outLayout != null) {
            LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) outLayout.getLayoutParams();
            if (lps != null) {
                lps.width = width;
            } else {
                lps = new LinearLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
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
     * INVISIBLE rather than GONE keeps the op bar's space, so the item does not change height when
     * the bar is hidden.
     */
    public void setOpVisible(boolean visible) {
        opLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public View getCheckBox() {
        return volumeView;
    }

    /**
     * Uses GONE, so the hidden image gives up its space, unlike the op bar in setOpVisible.
     */
    @Override
    public void setVideoVisible(boolean visible) {
        image.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @BindView(R.id.hdmitext_layout)
    public View hdmiTipLayout;

    @BindView(R.id.item_hdmi_resolutionStr_text)
    public TextView hdmiTipRsTextView;

    @BindView(R.id.item_hdmi_isIStandard_text)
    public TextView hdmiTipIsStandardTextView;

    @BindView(R.id.add_text)
    public View addTag;

    @BindView(R.id.volume_lock_btn)
    public View volumeLockBtn;

    /**
     * Puts the item into its loading look: add hidden, op bar and add progress shown, then clear()
     * resets the interact and settings icons.
     */
    @Override
    public void refresh() {
        add.setVisibility(View.GONE);
        setOpVisible(true);
        addProgress.setVisibility(View.VISIBLE);
        clear();
    }

    @Override
    public void setIconRes(int resId) {
        image.setImageResource(resId);
    }

    @Override
    public View getVideoMask() {
        return muteBtn;
    }

    /**
     * Acts only when both icons were found in the layout; it shows the interact icon and hides the
     * settings one.
     */
    @Override
    public void clear() {
        if (interactImg != null && settingsImg != null) {
            settingsImg.setVisibility(View.GONE);
            interactImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * These are set by the constructor through findViewById rather than by the binding class, so
     * each is null when the inflated layout lacks its id; viewType is not assigned here.
     */
    public View rootView;
    public VolumeView volumeView;
    public View selectMark;
    public View muteBtn;
    public int viewType;
    public View itemCorner;
    public View addProgress;
    public View interactImg;
    public View settingsImg;

    /**
     * rootView is the whole item view, which setItemWidth and setItemSize resize.
     */
    public DirectedLiveViewHolder3(View itemView) {
        super(itemView);
        this.rootView = itemView;
        volumeView = itemView.findViewById(R.id.item_volume);
        selectMark = itemView.findViewById(R.id.select_mark);
        muteBtn = itemView.findViewById(R.id.mute_btn);
        itemCorner = itemView.findViewById(R.id.item_conner);
        addProgress = itemView.findViewById(R.id.item_add_progress);
        interactImg = itemView.findViewById(R.id.img_interact);
        settingsImg = itemView.findViewById(R.id.img_settings);
    }


}
