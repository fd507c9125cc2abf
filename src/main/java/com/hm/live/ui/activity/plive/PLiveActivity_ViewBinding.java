/*
 * Wires PLiveActivity's screen by finding each view under the given root by id, casting it to the
 * type of the matching activity field and assigning it. The constructor also attaches debouncing
 * click listeners that forward taps on the background, delete, play, record, flashlight,
 * camera-toggle, magic, exit and settings controls to activity methods. References to those
 * clickable views are kept here. unbind() must be called once to null every activity field and
 * remove every listener, after which the binding is spent. Several controls come as a layout, an
 * icon and a label, each bound to its own field.
 */
package com.hm.live.ui.activity.plive;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.drawer.MultiDirectionSlidingDrawer;
import com.hm.live.ui.widgets.seekbar.VerticalSeekBar;

/**
 * One instance binds one activity. The activity field doubles as the bound flag: it is non-null
 * only between the constructor and unbind().
 */
public class PLiveActivity_ViewBinding implements Unbinder {
  private PLiveActivity activity;
  /**
   * These are held only to clear their listeners in unbind(); exitBtnView and settingsBtnView have
   * no activity field and are reachable only through these.
   */
  private View bgBtnView;
  private View bgDelBtnView;
  private View playBtnView;
  private View recordBtnView;
  private View flashlightBtnView;
  private View toggledCamBtnView;
  private View magicBtnView;
  private View exitBtnView;
  private View settingsBtnView;

  /**
   * Runs on the main thread. All lookups are required: a missing id, or a view of another type,
   * makes the ButterKnife helper throw IllegalStateException naming the field or method from the
   * description string, and the fields bound before it remain assigned.
   */
  @UiThread
  public PLiveActivity_ViewBinding(PLiveActivity activity, View agentView) {
    this.activity = activity;
    activity.mRightListView = Utils.findRequiredViewAsType(agentView, R.id.right_listView, "field 'mRightListView'", ListView.class);
    // Fields such as mBadNetLayout are typed View, so findRequiredView stores them without a type
    // check, and any widget class in the layout binds.
    activity.mBadNetLayout = Utils.findRequiredView(agentView, R.id.bad_network_layout, "field 'mBadNetLayout'");
    activity.mBadNetTip = Utils.findRequiredViewAsType(agentView, R.id.bad_network_tip, "field 'mBadNetTip'", TextView.class);
    activity.mBadNetTipIcon = Utils.findRequiredViewAsType(agentView, R.id.bad_network_tip_icon, "field 'mBadNetTipIcon'", ImageView.class);
    activity.mTimeText = Utils.findRequiredViewAsType(agentView, R.id.text_time, "field 'mTimeText'", TextView.class);
    activity.mElecText = Utils.findRequiredViewAsType(agentView, R.id.text_electricity, "field 'mElecText'", TextView.class);
    activity.mBitText = Utils.findRequiredViewAsType(agentView, R.id.text_bit, "field 'mBitText'", TextView.class);
    activity.mInfoText = Utils.findRequiredViewAsType(agentView, R.id.text_info, "field 'mInfoText'", TextView.class);
    activity.mOnlineText = Utils.findRequiredViewAsType(agentView, R.id.text_online, "field 'mOnlineText'", TextView.class);
    activity.mContainerLayout = Utils.findRequiredViewAsType(agentView, R.id.container_layout, "field 'mContainerLayout'", RelativeLayout.class);
    activity.mContainer = Utils.findRequiredViewAsType(agentView, R.id.container, "field 'mContainer'", FrameLayout.class);
    activity.mFocusView = Utils.findRequiredView(agentView, R.id.focus_img, "field 'mFocusView'");
    // VerticalSeekBar and MultiDirectionSlidingDrawer are project widgets, so the layout must
    // declare these classes, or subclasses of them, for the cast to pass.
    activity.mZoomSeekBar = Utils.findRequiredViewAsType(agentView, R.id.vseekBar, "field 'mZoomSeekBar'", VerticalSeekBar.class);
    activity.mZoomSeekBarLyt = Utils.findRequiredView(agentView, R.id.zoom_seekbar_lyt, "field 'mZoomSeekBarLyt'");
    activity.mBgBtnLyt = Utils.findRequiredView(agentView, R.id.bg_btn_lyt, "field 'mBgBtnLyt'");
    // Each clickable field uses one findRequiredView followed by castView, so the field, the
    // stored reference and the listener share one View. The description names both the field and
    // the method, so a missing id reports both.
    View view = Utils.findRequiredView(agentView, R.id.bg_btn, "field 'mBgBtn' and method 'clickBgBtn'");
    activity.mBgBtn = Utils.castView(view, R.id.bg_btn, "field 'mBgBtn'", ImageView.class);
    bgBtnView = view;
    // A click arriving before the debounce resets on the main thread is ignored, so a rapid second
    // tap does not call clickBgBtn twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickBgBtn();
      }
    });
    activity.mBgBtnText = Utils.findRequiredViewAsType(agentView, R.id.bg_btn_text, "field 'mBgBtnText'", TextView.class);
    view = Utils.findRequiredView(agentView, R.id.bg_del_btn, "field 'mBgDelBtn' and method 'clickBgDelBtn'");
    activity.mBgDelBtn = Utils.castView(view, R.id.bg_del_btn, "field 'mBgDelBtn'", ImageView.class);
    bgDelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickBgDelBtn();
      }
    });
    activity.mPlayBtnLyt = Utils.findRequiredView(agentView, R.id.play_btn_lyt, "field 'mPlayBtnLyt'");
    view = Utils.findRequiredView(agentView, R.id.play_btn, "field 'mPlayBtn' and method 'clickPlay'");
    activity.mPlayBtn = Utils.castView(view, R.id.play_btn, "field 'mPlayBtn'", ImageView.class);
    playBtnView = view;
    // Each listener reaches the activity through the captured constructor parameter, not through
    // this.activity. It would therefore still call the activity after unbind() nulls the field,
    // which is why unbind() also removes the listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickPlay();
      }
    });
    activity.mPlayBtnText = Utils.findRequiredViewAsType(agentView, R.id.play_btn_text, "field 'mPlayBtnText'", TextView.class);
    activity.mRecordBtnLyt = Utils.findRequiredView(agentView, R.id.record_btn_lyt, "field 'mRecordBtnLyt'");
    view = Utils.findRequiredView(agentView, R.id.record_btn, "field 'mRecordBtn' and method 'clickRecord'");
    activity.mRecordBtn = Utils.castView(view, R.id.record_btn, "field 'mRecordBtn'", ImageView.class);
    recordBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickRecord();
      }
    });
    activity.mRecordBtnText = Utils.findRequiredViewAsType(agentView, R.id.record_btn_text, "field 'mRecordBtnText'", TextView.class);
    activity.mFlashlightBtnLyt = Utils.findRequiredView(agentView, R.id.flashlight_btn_lyt, "field 'mFlashlightBtnLyt'");
    view = Utils.findRequiredView(agentView, R.id.flashlight_btn, "field 'mFlashlightBtn' and method 'clickFlashLight'");
    activity.mFlashlightBtn = Utils.castView(view, R.id.flashlight_btn, "field 'mFlashlightBtn'", ImageView.class);
    flashlightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickFlashLight();
      }
    });
    activity.mFlashlightBtnText = Utils.findRequiredViewAsType(agentView, R.id.flashlight_btn_text, "field 'mFlashlightBtnText'", TextView.class);
    activity.mToggledCamBtnLyt = Utils.findRequiredView(agentView, R.id.toggled_cam_btn_lyt, "field 'mToggledCamBtnLyt'");
    view = Utils.findRequiredView(agentView, R.id.toggled_cam_btn, "field 'mToggledCamBtn' and method 'clickToggledCam'");
    activity.mToggledCamBtn = Utils.castView(view, R.id.toggled_cam_btn, "field 'mToggledCamBtn'", ImageView.class);
    toggledCamBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickToggledCam();
      }
    });
    activity.mToggledCamBtnText = Utils.findRequiredViewAsType(agentView, R.id.toggled_cam_btn_text, "field 'mToggledCamBtnText'", TextView.class);
    activity.mMagicBtnLyt = Utils.findRequiredView(agentView, R.id.magic_btn_lyt, "field 'mMagicBtnLyt'");
    view = Utils.findRequiredView(agentView, R.id.magic_btn, "field 'mMagicBtn' and method 'clickMagic'");
    activity.mMagicBtn = Utils.castView(view, R.id.magic_btn, "field 'mMagicBtn'", ImageView.class);
    magicBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickMagic();
      }
    });
    activity.mMagicBtnText = Utils.findRequiredViewAsType(agentView, R.id.magic_btn_text, "field 'mMagicBtnText'", TextView.class);
    activity.mLoadingView = Utils.findRequiredView(agentView, R.id.loadding_layout, "field 'mLoadingView'");
    // The bottom drawer is the platform SlidingDrawer, while the right drawer uses the project's
    // multi-direction drawer; each field's type must match the class in the layout.
    activity.mBottomSlidingDrawer = Utils.findRequiredViewAsType(agentView, R.id.bottomPanel, "field 'mBottomSlidingDrawer'", SlidingDrawer.class);
    activity.mRightView = Utils.findRequiredViewAsType(agentView, R.id.rightPanelContent, "field 'mRightView'", LinearLayout.class);
    activity.mRightSlidingDrawer = Utils.findRequiredViewAsType(agentView, R.id.rightPannel, "field 'mRightSlidingDrawer'", MultiDirectionSlidingDrawer.class);
    activity.mOpLayout = Utils.findRequiredView(agentView, R.id.op_layout, "field 'mOpLayout'");
    activity.mFilterSurfaceLyt = Utils.findRequiredViewAsType(agentView, R.id.filter_surface_container, "field 'mFilterSurfaceLyt'", RelativeLayout.class);
    activity.mContainerSingle = Utils.findRequiredViewAsType(agentView, R.id.container_single, "field 'mContainerSingle'", FrameLayout.class);
    // exit_btn and settings_btn are bound only for their clicks, so the activity has no field for
    // them.
    view = Utils.findRequiredView(agentView, R.id.exit_btn, "method 'onBack'");
    exitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onBack();
      }
    });
    view = Utils.findRequiredView(agentView, R.id.settings_btn, "method 'clickSettingsBtn'");
    settingsBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickSettingsBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and then nulling activity first means a second unbind() throws at the check below
    // instead of clearing state that is already cleared.
    PLiveActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    // Nulling every field lets the activity drop its view references. Activity code that touches
    // these fields after unbind() will get a NullPointerException.
    target.mRightListView = null;
    target.mBadNetLayout = null;
    target.mBadNetTip = null;
    target.mBadNetTipIcon = null;
    target.mTimeText = null;
    target.mElecText = null;
    target.mBitText = null;
    target.mInfoText = null;
    target.mOnlineText = null;
    target.mContainerLayout = null;
    target.mContainer = null;
    target.mFocusView = null;
    target.mZoomSeekBar = null;
    target.mZoomSeekBarLyt = null;
    target.mBgBtnLyt = null;
    target.mBgBtn = null;
    target.mBgBtnText = null;
    target.mBgDelBtn = null;
    target.mPlayBtnLyt = null;
    target.mPlayBtn = null;
    target.mPlayBtnText = null;
    target.mRecordBtnLyt = null;
    target.mRecordBtn = null;
    target.mRecordBtnText = null;
    target.mFlashlightBtnLyt = null;
    target.mFlashlightBtn = null;
    target.mFlashlightBtnText = null;
    target.mToggledCamBtnLyt = null;
    target.mToggledCamBtn = null;
    target.mToggledCamBtnText = null;
    target.mMagicBtnLyt = null;
    target.mMagicBtn = null;
    target.mMagicBtnText = null;
    target.mLoadingView = null;
    target.mBottomSlidingDrawer = null;
    target.mRightView = null;
    target.mRightSlidingDrawer = null;
    target.mOpLayout = null;
    target.mFilterSurfaceLyt = null;
    target.mContainerSingle = null;

    // Listeners must be removed because each one captures the activity. Otherwise a view still
    // referenced elsewhere would keep the whole activity alive and could still call its handlers.
    bgBtnView.setOnClickListener(null);
    bgBtnView = null;
    bgDelBtnView.setOnClickListener(null);
    bgDelBtnView = null;
    playBtnView.setOnClickListener(null);
    playBtnView = null;
    recordBtnView.setOnClickListener(null);
    recordBtnView = null;
    flashlightBtnView.setOnClickListener(null);
    flashlightBtnView = null;
    toggledCamBtnView.setOnClickListener(null);
    toggledCamBtnView = null;
    magicBtnView.setOnClickListener(null);
    magicBtnView = null;
    exitBtnView.setOnClickListener(null);
    exitBtnView = null;
    settingsBtnView.setOnClickListener(null);
    settingsBtnView = null;
  }
}
