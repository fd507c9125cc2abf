package com.hm.live.ui.activity.conference;

import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.ui.widgets.HorizontalVolumeView;

import app.base2.AdapterViewHolder;

/**
 * One tile of a conference director row; DirectorHolder_ViewBinding fills the views.
 * ConferenceHolderManager keys the holder by position and sizes its surface container from point.
 */
public class DirectorHolder extends AdapterViewHolder {

    @BindView(R.id.frame_layout)
    public View frame;
    @BindView(R.id.item_index)
    public TextView index;
    @BindView(R.id.item_name)
    public TextView name;
    @BindView(R.id.item_add)
    public View add;
    @BindView(R.id.item_add_icon)
    public View addIcon;
    @BindView(R.id.item_image)
    public ImageView image;
    @BindView(R.id.file_progress)
    public ProgressBar progressBar;
    @BindView(R.id.item_volume)
    public HorizontalVolumeView volumeView;
    @BindView(R.id.item_container)
    public FrameLayout container;
    @BindView(R.id.item_coner)
    public View coner;
    @BindView(R.id.item_select_ready)
    public View readySelector;
    @BindView(R.id.item_select_mark)
    public View markSelector;
    @BindView(R.id.item_ready)
    public View ready;
    @BindView(R.id.item_live)
    public View living;

    public int position;
    public Point point = new Point();

    public DirectorHolder(View itemView) {
        super(itemView);
    }

    /** The slot is empty again: no ready or live marker stays on it. */
    public void reset() {
        ready.setVisibility(View.GONE);
        living.setVisibility(View.GONE);
        readySelector.setVisibility(View.GONE);
        markSelector.setVisibility(View.GONE);
    }

    /** The slot takes a source again; subclasses show their buttons. */
    public void recycle() {
    }
}
