/*
 * Holds references to the child views of one item in the directed-live list, which
 * DirectedLiveViewHolder_ViewBinding fills from the @BindView ids. Outside code reads and changes
 * these public fields directly, and setOpLayoutVisible is the only behaviour the holder adds.
 */
package com.hm.live.ui.activity.daobo;

import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.ui.widgets.VolumeView;

import app.base2.AdapterViewHolder;

public class DirectedLiveViewHolder extends AdapterViewHolder {
  /**
   * Public and mutable; nothing here sets it, so whatever binds the item is responsible for
   * keeping it current.
   */
  public int position;

  @BindView(R.id.change_btn)
  public View changeBtn;
  @BindView(R.id.mute_btn)
  public View mute;

  @BindView(R.id.item_container)
  public FrameLayout container;
  @BindView(R.id.item_image)
  public ImageView image;
  @BindView(R.id.item_index)
  public TextView index;
  @BindView(R.id.item_name)
  public TextView name;
  @BindView(R.id.item_ratio)
  public TextView ratioText;

  @BindView(R.id.item_add)
  public View add;
  @BindView(R.id.op_layout)
  public View opLayout;
  @BindView(R.id.settings_btn)
  public View settingsBtn;
  @BindView(R.id.file_progress)
  public ProgressBar fileProgress;

  @BindView(R.id.hdmitext_layout)
  public View hdmiTipLayout;
  @BindView(R.id.item_hdmi_resolutionStr_text)
  public TextView hdmiTipRsTextView;
  @BindView(R.id.item_hdmi_isIStandard_text)
  public TextView hdmiTipIsStandardTextView;

  @BindView(R.id.add_text)
  public View addTag;

  @BindView(R.id.item_volume)
  public VolumeView volumeView;
  @BindView(R.id.volume_lock_btn)
  public View volumeLockBtn;

  @BindView(R.id.videofilter_layout)
  public View videoFilterLayout;
  @BindView(R.id.videofilter_check)
  public ImageView videoFilterCheck;
  @BindView(R.id.videofilter_btn)
  public View videoFilterBtn;

  @BindView(R.id.refresh_btn)
  public View refreshBtn;


  /**
   * Allocated once per holder and never reassigned here, so users can reuse it instead of creating
   * a Point each time.
   */
  public Point point = new Point();
  /**
   * The root view passed to the constructor, kept in a public field of this class.
   */
  public View itemView;

  public DirectedLiveViewHolder(View itemView) {
    super(itemView);

    this.itemView = itemView;
  }


  public void setOpLayoutVisible(boolean isVisible) {
    // Uses INVISIBLE instead of GONE so the hidden operation layout still takes its space and the
    // item's size does not change.
    opLayout.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
  }
}
