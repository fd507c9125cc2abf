/*
 * Connects a SingleLiveActivity to the views in its layout and routes their clicks back to it. The
 * constructor walks the source view once and looks up each required id. It stores each view, cast
 * where a widget type is needed, into the activity's fields, and gives clickable views a debounced
 * listener that calls the matching activity method. Every view that gets a listener is also kept
 * in a field of this object, because unbind needs those views to detach the listeners after
 * clearing the activity's fields. The constructor must run before unbind, and unbind may run only
 * once.
 */
package com.hm.live.ui.activity.daobo;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.drawer.MultiDirectionSlidingDrawer;
import com.hm.live.ui.widgets.seekbar.VerticalSeekBar;

/**
 * Holds the bound activity and the clickable views until unbind releases them; target is non-null
 * from construction until the first unbind.
 */
public class SingleLiveActivity_ViewBinding implements Unbinder {
  private SingleLiveActivity target;

  /**
   * Each View field of this kind keeps one view that received a click listener, so that unbind can
   * remove it later; none of them is read anywhere else in this class.
   */
  private View blackBtnView;

  private View windowBtnView;

  private View playBtnView;

  private View refreshView;

  private View flashlightBtnView;

  private View toggledCamBtnView;

  private View skinBtnView;

  private View codeBtnView;

  private View danmuBtnView;

  private View recordBtnView;

  private View usbGuideUnOpendBtnView;

  private View clearOverlaysBtnView;

  private View audioBtnView;

  private View backBtnView;

  private View settingsBtnView;

  /**
   * Runs on the main thread, as the annotation states, because it reads the view tree and sets
   * listeners. If findRequiredView cannot find an id under source, or castView cannot cast a view
   * to the requested type, ButterKnife throws IllegalStateException naming the description string.
   * The layout therefore must contain every id used here, and a failure midway leaves the fields
   * of target that were set earlier still set.
   */
  @UiThread
  public SingleLiveActivity_ViewBinding(SingleLiveActivity target, View source) {
    this.target = target;

    // The quoted descriptions only feed that error message; they name the activity field and,
    // where there is one, the click method, so a missing view can be traced to the member that
    // needs it.
    target.mRightListView = Utils.findRequiredViewAsType(source, R.id.right_listView, "field 'mRightListView'", ListView.class);
    target.mBlackBtnLyt = Utils.findRequiredView(source, R.id.black_btn_lyt, "field 'mBlackBtnLyt'");
    // One local is reused for every view that also gets a listener: each is looked up once, cast
    // for the activity field, remembered in this object's field, then wired.
    View view;
    view = Utils.findRequiredView(source, R.id.black_btn, "field 'mBlackBtn' and method 'clickBlack'");
    target.mBlackBtn = Utils.castView(view, R.id.black_btn, "field 'mBlackBtn'", ImageView.class);
    blackBtnView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending, until the main thread re-enables clicks. That gate is shared by all its
    // instances, so a fast tap on a second button can be swallowed too. The anonymous class
    // captures the target parameter, not the field, so it keeps calling the activity even after
    // unbind nulls this.target; that is why unbind removes the listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBlack();
      }
    });
    target.mBlackBtnText = Utils.findRequiredViewAsType(source, R.id.black_btn_text, "field 'mBlackBtnText'", TextView.class);
    target.mWindowBtnLyt = Utils.findRequiredView(source, R.id.window_btn_lyt, "field 'mWindowBtnLyt'");
    view = Utils.findRequiredView(source, R.id.window_btn, "field 'mWindowBtn' and method 'clickWindow'");
    target.mWindowBtn = Utils.castView(view, R.id.window_btn, "field 'mWindowBtn'", ImageView.class);
    windowBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickWindow();
      }
    });
    target.mWindowBtnText = Utils.findRequiredViewAsType(source, R.id.window_btn_text, "field 'mWindowBtnText'", TextView.class);
    target.mBadNetTip = Utils.findRequiredViewAsType(source, R.id.bad_network_tip, "field 'mBadNetTip'", TextView.class);
    target.mTimeText = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'mTimeText'", TextView.class);
    target.mBitText = Utils.findRequiredViewAsType(source, R.id.text_bit, "field 'mBitText'", TextView.class);
    target.mInfoText = Utils.findRequiredViewAsType(source, R.id.text_info, "field 'mInfoText'", TextView.class);
    target.mOnlineText = Utils.findRequiredViewAsType(source, R.id.text_online, "field 'mOnlineText'", TextView.class);
    target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'mContainerLayout'", RelativeLayout.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
    target.mContainerSingle = Utils.findRequiredViewAsType(source, R.id.container_single, "field 'mContainerSingle'", FrameLayout.class);
    // mFocusView, like the other fields filled by findRequiredView alone, is stored as a plain
    // View with no type check.
    target.mFocusView = Utils.findRequiredView(source, R.id.focus_img, "field 'mFocusView'");
    target.mZoomSeekBar = Utils.findRequiredViewAsType(source, R.id.vseekBar, "field 'mZoomSeekBar'", VerticalSeekBar.class);
    target.mZoomSeekBarLyt = Utils.findRequiredView(source, R.id.zoom_seekbar_lyt, "field 'mZoomSeekBarLyt'");
    target.mPlayBtnLyt = Utils.findRequiredView(source, R.id.play_btn_lyt, "field 'mPlayBtnLyt'");
    view = Utils.findRequiredView(source, R.id.play_btn, "field 'mPlayBtn' and method 'clickPlay'");
    target.mPlayBtn = Utils.castView(view, R.id.play_btn, "field 'mPlayBtn'", ImageView.class);
    playBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPlay();
      }
    });
    target.mPlayBtnText = Utils.findRequiredViewAsType(source, R.id.play_btn_text, "field 'mPlayBtnText'", TextView.class);
    // The refresh button is kept as an untyped View in mRefreshLyt, so no castView call is made;
    // its listener calls refrehsSource on the activity.
    view = Utils.findRequiredView(source, R.id.refresh_btn, "field 'mRefreshLyt' and method 'refrehsSource'");
    target.mRefreshLyt = view;
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.refrehsSource();
      }
    });
    target.mFlashlightBtnLyt = Utils.findRequiredView(source, R.id.flashlight_btn_lyt, "field 'mFlashlightBtnLyt'");
    view = Utils.findRequiredView(source, R.id.flashlight_btn, "field 'mFlashlightBtn' and method 'clickFlashLight'");
    target.mFlashlightBtn = Utils.castView(view, R.id.flashlight_btn, "field 'mFlashlightBtn'", ImageView.class);
    flashlightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFlashLight();
      }
    });
    target.mFlashlightBtnText = Utils.findRequiredViewAsType(source, R.id.flashlight_btn_text, "field 'mFlashlightBtnText'", TextView.class);
    target.mToggledCamBtnLyt = Utils.findRequiredView(source, R.id.toggled_cam_btn_lyt, "field 'mToggledCamBtnLyt'");
    view = Utils.findRequiredView(source, R.id.toggled_cam_btn, "field 'mToggledCamBtn' and method 'clickToggledCam'");
    target.mToggledCamBtn = Utils.castView(view, R.id.toggled_cam_btn, "field 'mToggledCamBtn'", ImageView.class);
    toggledCamBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickToggledCam();
      }
    });
    target.mToggledCamBtnText = Utils.findRequiredViewAsType(source, R.id.toggled_cam_btn_text, "field 'mToggledCamBtnText'", TextView.class);
    target.mSkinBtnLyt = Utils.findRequiredView(source, R.id.skin_btn_lyt, "field 'mSkinBtnLyt'");
    view = Utils.findRequiredView(source, R.id.skin_btn, "field 'mSkinBtn' and method 'clickSkinBtn'");
    target.mSkinBtn = Utils.castView(view, R.id.skin_btn, "field 'mSkinBtn'", ImageView.class);
    skinBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSkinBtn();
      }
    });
    target.mSkinBtnText = Utils.findRequiredViewAsType(source, R.id.skin_btn_text, "field 'mSkinBtnText'", TextView.class);
    // mTestBtn, and further down mHWBtn, are bound without a listener here, so any click handling
    // for them is left to the activity.
    target.mTestBtn = Utils.findRequiredView(source, R.id.test_btn, "field 'mTestBtn'");
    // Like the refresh button, the code button is stored without a cast, so the activity field
    // only has to be a View.
    view = Utils.findRequiredView(source, R.id.code_btn, "field 'mCodeBtn' and method 'clickCodeBtn'");
    target.mCodeBtn = view;
    codeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCodeBtn();
      }
    });
    target.mListView = Utils.findRequiredViewAsType(source, R.id.left_listView, "field 'mListView'", ListView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loadding_layout, "field 'mLoadingView'");
    target.mDanmuBtnLyt = Utils.findRequiredView(source, R.id.danmu_btn_lyt, "field 'mDanmuBtnLyt'");
    view = Utils.findRequiredView(source, R.id.danmu_btn, "field 'mDanmuBtn' and method 'clickDanmuBtn'");
    target.mDanmuBtn = Utils.castView(view, R.id.danmu_btn, "field 'mDanmuBtn'", ImageView.class);
    danmuBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDanmuBtn();
      }
    });
    target.mDanmuBtnText = Utils.findRequiredViewAsType(source, R.id.danmu_btn_text, "field 'mDanmuBtnText'", TextView.class);
    // Widget types are checked against the layout at bind time: recycleview must be a RecyclerView
    // and recycleview2 a ListView, or the lookup throws.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'mRecyclerView'", RecyclerView.class);
    target.mGiftListView = Utils.findRequiredViewAsType(source, R.id.recycleview2, "field 'mGiftListView'", ListView.class);
    // The bottom drawer is the platform SlidingDrawer, while the left and right drawers use
    // MultiDirectionSlidingDrawer; swapping either kind in the layout fails the type check here.
    target.mBottomSlidingDrawer = Utils.findRequiredViewAsType(source, R.id.bottomPanel, "field 'mBottomSlidingDrawer'", SlidingDrawer.class);
    target.mLeftSlidingDrawer = Utils.findRequiredViewAsType(source, R.id.leftPannel, "field 'mLeftSlidingDrawer'", MultiDirectionSlidingDrawer.class);
    target.mRightSlidingDrawer = Utils.findRequiredViewAsType(source, R.id.rightPannel, "field 'mRightSlidingDrawer'", MultiDirectionSlidingDrawer.class);
    target.mHWBtn = Utils.findRequiredView(source, R.id.hw_btn, "field 'mHWBtn'");
    target.mRecordAnimImageView = Utils.findRequiredViewAsType(source, R.id.record_anim_image, "field 'mRecordAnimImageView'", ImageView.class);
    target.mRecordBtnLyt = Utils.findRequiredView(source, R.id.record_btn_lyt, "field 'mRecordBtnLyt'");
    view = Utils.findRequiredView(source, R.id.record_btn, "field 'mRecordBtn' and method 'clickRecord'");
    target.mRecordBtn = Utils.castView(view, R.id.record_btn, "field 'mRecordBtn'", ImageView.class);
    recordBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRecord();
      }
    });
    target.mRecordBtnText = Utils.findRequiredViewAsType(source, R.id.record_btn_text, "field 'mRecordBtnText'", TextView.class);
    target.mUsbGuideView = Utils.findRequiredView(source, R.id.usb_guide_view, "field 'mUsbGuideView'");
    target.mUsbGuideOpenText = Utils.findRequiredViewAsType(source, R.id.usb_anim_text_opened, "field 'mUsbGuideOpenText'", TextView.class);
    target.mUsbGuideUnOpendView = Utils.findRequiredView(source, R.id.usb_anim_lyt_unopened, "field 'mUsbGuideUnOpendView'");
    target.mUsbGuideUnOpendTextView = Utils.findRequiredViewAsType(source, R.id.usb_anim_lyt_unopened_text, "field 'mUsbGuideUnOpendTextView'", TextView.class);
    target.mUsbOpenText2 = Utils.findRequiredViewAsType(source, R.id.usb_anim_text_opened2, "field 'mUsbOpenText2'", TextView.class);
    // The USB guide's action button is the only view in this class cast to Button rather than
    // ImageView or a layout type.
    view = Utils.findRequiredView(source, R.id.usb_anim_btn_unopened, "field 'mUsbGuideUnOpendBtn' and method 'clickOpenUsb'");
    target.mUsbGuideUnOpendBtn = Utils.castView(view, R.id.usb_anim_btn_unopened, "field 'mUsbGuideUnOpendBtn'", Button.class);
    usbGuideUnOpendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOpenUsb();
      }
    });
    target.mUsbHelpAnimImageView = Utils.findRequiredViewAsType(source, R.id.usb_anim_image, "field 'mUsbHelpAnimImageView'", ImageView.class);
    // From here on, four views get only a click listener and no activity field, so each
    // description names just the method and the view lives solely in this object's field.
    view = Utils.findRequiredView(source, R.id.clear_overlays_btn, "method 'clickClearOverlays'");
    clearOverlaysBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickClearOverlays();
      }
    });
    view = Utils.findRequiredView(source, R.id.audio_btn, "method 'clickAudio'");
    audioBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAudio();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBack'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_btn, "method 'clickSettingsBtn'");
    settingsBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSettingsBtn();
      }
    });
  }

  /**
   * Releases the activity's view references and detaches every listener set in the constructor; a
   * subclass that overrides it must call super, as the annotation requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reading the field into a local lets the method null this.target first and still clear the
    // activity's fields afterwards.
    SingleLiveActivity target = this.target;
    // A second call finds target already null and throws, so unbinding twice is reported instead
    // of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the old view tree be collected even if the activity
    // object outlives it; after this the activity must not use these fields until it is bound
    // again.
    target.mRightListView = null;
    target.mBlackBtnLyt = null;
    target.mBlackBtn = null;
    target.mBlackBtnText = null;
    target.mWindowBtnLyt = null;
    target.mWindowBtn = null;
    target.mWindowBtnText = null;
    target.mBadNetTip = null;
    target.mTimeText = null;
    target.mBitText = null;
    target.mInfoText = null;
    target.mOnlineText = null;
    target.mContainerLayout = null;
    target.mContainer = null;
    target.mContainerSingle = null;
    target.mFocusView = null;
    target.mZoomSeekBar = null;
    target.mZoomSeekBarLyt = null;
    target.mPlayBtnLyt = null;
    target.mPlayBtn = null;
    target.mPlayBtnText = null;
    target.mRefreshLyt = null;
    target.mFlashlightBtnLyt = null;
    target.mFlashlightBtn = null;
    target.mFlashlightBtnText = null;
    target.mToggledCamBtnLyt = null;
    target.mToggledCamBtn = null;
    target.mToggledCamBtnText = null;
    target.mSkinBtnLyt = null;
    target.mSkinBtn = null;
    target.mSkinBtnText = null;
    target.mTestBtn = null;
    target.mCodeBtn = null;
    target.mListView = null;
    target.mLoadingView = null;
    target.mDanmuBtnLyt = null;
    target.mDanmuBtn = null;
    target.mDanmuBtnText = null;
    target.mRecyclerView = null;
    target.mGiftListView = null;
    target.mBottomSlidingDrawer = null;
    target.mLeftSlidingDrawer = null;
    target.mRightSlidingDrawer = null;
    target.mHWBtn = null;
    target.mRecordAnimImageView = null;
    target.mRecordBtnLyt = null;
    target.mRecordBtn = null;
    target.mRecordBtnText = null;
    target.mUsbGuideView = null;
    target.mUsbGuideOpenText = null;
    target.mUsbGuideUnOpendView = null;
    target.mUsbGuideUnOpendTextView = null;
    target.mUsbOpenText2 = null;
    target.mUsbGuideUnOpendBtn = null;
    target.mUsbHelpAnimImageView = null;

    // Each listener holds the activity through its captured target, so it is removed before this
    // object drops the view; the field is the only handle kept on that view, which is why the
    // order within each pair matters.
    blackBtnView.setOnClickListener(null);
    blackBtnView = null;
    windowBtnView.setOnClickListener(null);
    windowBtnView = null;
    playBtnView.setOnClickListener(null);
    playBtnView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
    flashlightBtnView.setOnClickListener(null);
    flashlightBtnView = null;
    toggledCamBtnView.setOnClickListener(null);
    toggledCamBtnView = null;
    skinBtnView.setOnClickListener(null);
    skinBtnView = null;
    codeBtnView.setOnClickListener(null);
    codeBtnView = null;
    danmuBtnView.setOnClickListener(null);
    danmuBtnView = null;
    recordBtnView.setOnClickListener(null);
    recordBtnView = null;
    usbGuideUnOpendBtnView.setOnClickListener(null);
    usbGuideUnOpendBtnView = null;
    clearOverlaysBtnView.setOnClickListener(null);
    clearOverlaysBtnView = null;
    audioBtnView.setOnClickListener(null);
    audioBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    // Settings is the last of the fifteen listener views; any new clickable binding added to the
    // constructor needs its own matching pair here, or its listener stays attached after unbind.
    settingsBtnView.setOnClickListener(null);
    settingsBtnView = null;
  }
}
