/*
 * Binds the views of a `UCamLiveActivity` layout to the activity's fields and wires button clicks
 * to its handler methods, using ButterKnife's `Unbinder` contract. The constructor looks up each
 * view by resource id inside the given root, checks its type, stores it on the activity, and, for
 * clickable views, installs a debouncing listener that forwards to one activity method. Each view
 * that gets a listener is also kept in a private field of this binding, so `unbind` can later
 * detach those listeners after nulling the activity's view fields. The expected order is one
 * construction when the layout is ready, then at most one `unbind`.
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
import com.hm.live.ui.widgets.DirectionView;
import com.hm.live.ui.widgets.drawer.MultiDirectionSlidingDrawer;
import com.hm.live.ui.widgets.seekbar.VerticalSeekBar;

/**
 * Holds only the bookkeeping needed to undo the binding; the bound views themselves live in the
 * activity's fields, not here.
 */
public class UCamLiveActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until `unbind`, where it is set to null; that null is how a
   * repeated `unbind` is detected.
   */
  private UCamLiveActivity activity;

  /**
   * Each `...BtnView` field keeps the exact view that received a click listener, so `unbind` can
   * clear that listener even when the activity has no field for the view (clear overlays, audio,
   * back, settings).
   */
  private View blackBtnView;

  private View windowBtnView;

  private View playBtnView;

  private View recordBtnView;

  private View presetCallBtnView;

  private View refreshBtnView;

  private View flashlightBtnView;

  private View toggledCamBtnView;

  private View skinBtnView;

  private View codeBtnView;

  private View danmuBtnView;

  private View usbGuideBtnView;

  private View clearOverlaysBtnView;

  private View audioBtnView;

  private View backBtnView;

  private View settingsBtnView;

  /**
   * Must run on the UI thread because it reads and mutates views. `view` is the root searched for
   * every id, and `activity` receives the fields. If any id is absent or has the wrong type,
   * ButterKnife throws at that point, and listeners already attached stay attached, since no
   * rollback is done.
   */
  @UiThread
  public UCamLiveActivity_ViewBinding(UCamLiveActivity activity, View view) {
    this.activity = activity;

    // `findRequiredViewAsType` combines the lookup with a type check; the quoted text is only used
    // in the exception message naming the field that failed.
    activity.mRightListView = Utils.findRequiredViewAsType(view, R.id.right_listView, "field 'mRightListView'", ListView.class);
    activity.mBlackBtnLyt = Utils.findRequiredView(view, R.id.black_btn_lyt, "field 'mBlackBtnLyt'");
    // The description mentions both the field and the method because this one view serves both;
    // `clickView` is reused as a scratch variable for each clickable view below.
    View clickView = Utils.findRequiredView(view, R.id.black_btn, "field 'mBlackBtn' and method 'clickBlack'");
    // Casting the already-found view rather than looking it up again keeps the field and the
    // listener on the same instance; a mismatch with `ImageView` throws with this description.
    activity.mBlackBtn = Utils.castView(clickView, R.id.black_btn, "field 'mBlackBtn'", ImageView.class);
    // Stored before the listener is attached so `unbind` can find this view even though the
    // activity's own `mBlackBtn` field will already be null by then.
    blackBtnView = clickView;
    // `DebouncingOnClickListener` ignores further clicks on any such listener until the main
    // thread re-enables it, so a double tap invokes `clickBlack` once rather than twice.
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Refers to the constructor parameter, not the field, so this listener keeps its own
        // reference to the activity until the listener is removed in `unbind`.
        activity.clickBlack();
      }
    });
    activity.mBlackBtnText = Utils.findRequiredViewAsType(view, R.id.black_btn_text, "field 'mBlackBtnText'", TextView.class);
    activity.mWindowBtnLyt = Utils.findRequiredView(view, R.id.window_btn_lyt, "field 'mWindowBtnLyt'");
    clickView = Utils.findRequiredView(view, R.id.window_btn, "field 'mWindowBtn' and method 'clickWindow'");
    activity.mWindowBtn = Utils.castView(clickView, R.id.window_btn, "field 'mWindowBtn'", ImageView.class);
    windowBtnView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickWindow();
      }
    });
    activity.mWindowBtnText = Utils.findRequiredViewAsType(view, R.id.window_btn_text, "field 'mWindowBtnText'", TextView.class);
    activity.mBadNetTip = Utils.findRequiredViewAsType(view, R.id.bad_network_tip, "field 'mBadNetTip'", TextView.class);
    activity.mTimeText = Utils.findRequiredViewAsType(view, R.id.text_time, "field 'mTimeText'", TextView.class);
    activity.mBitText = Utils.findRequiredViewAsType(view, R.id.text_bit, "field 'mBitText'", TextView.class);
    activity.mInfoText = Utils.findRequiredViewAsType(view, R.id.text_info, "field 'mInfoText'", TextView.class);
    activity.mOnlineText = Utils.findRequiredViewAsType(view, R.id.text_online, "field 'mOnlineText'", TextView.class);
    activity.mContainerLayout = Utils.findRequiredViewAsType(view, R.id.container_layout, "field 'mContainerLayout'", RelativeLayout.class);
    activity.mContainer = Utils.findRequiredViewAsType(view, R.id.container, "field 'mContainer'", FrameLayout.class);
    // Bound as a plain `View` with no type check, so any view class at this id is accepted.
    activity.mFocusView = Utils.findRequiredView(view, R.id.focus_img, "field 'mFocusView'");
    activity.mZoomSeekBar = Utils.findRequiredViewAsType(view, R.id.vseekBar, "field 'mZoomSeekBar'", VerticalSeekBar.class);
    activity.mZoomSeekBarLyt = Utils.findRequiredView(view, R.id.zoom_seekbar_lyt, "field 'mZoomSeekBarLyt'");
    activity.mPlayBtnLyt = Utils.findRequiredView(view, R.id.play_btn_lyt, "field 'mPlayBtnLyt'");
    clickView = Utils.findRequiredView(view, R.id.play_btn, "field 'mPlayBtn' and method 'clickPlay'");
    activity.mPlayBtn = Utils.castView(clickView, R.id.play_btn, "field 'mPlayBtn'", ImageView.class);
    playBtnView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickPlay();
      }
    });
    activity.mPlayBtnText = Utils.findRequiredViewAsType(view, R.id.play_btn_text, "field 'mPlayBtnText'", TextView.class);
    activity.mRecordBtnLyt = Utils.findRequiredView(view, R.id.record_btn_lyt, "field 'mRecordBtnLyt'");
    clickView = Utils.findRequiredView(view, R.id.record_btn, "field 'mRecordBtn' and method 'clickRecord'");
    activity.mRecordBtn = Utils.castView(clickView, R.id.record_btn, "field 'mRecordBtn'", ImageView.class);
    recordBtnView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickRecord();
      }
    });
    activity.mRecordBtnText = Utils.findRequiredViewAsType(view, R.id.record_btn_text, "field 'mRecordBtnText'", TextView.class);
    activity.mPresetCallBtnLyt = Utils.findRequiredView(view, R.id.preset_call_btn_lyt, "field 'mPresetCallBtnLyt'");
    clickView = Utils.findRequiredView(view, R.id.preset_call_btn, "field 'mPresetCallBtn' and method 'clickPresetCall'");
    activity.mPresetCallBtn = Utils.castView(clickView, R.id.preset_call_btn, "field 'mPresetCallBtn'", ImageView.class);
    presetCallBtnView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickPresetCall();
      }
    });
    activity.mPresetCallBtnText = Utils.findRequiredViewAsType(view, R.id.preset_call_btn_text, "field 'mPresetCallBtnText'", TextView.class);
    activity.mRecordAnimImageView = Utils.findRequiredViewAsType(view, R.id.record_anim_image, "field 'mRecordAnimImageView'", ImageView.class);
    // Unlike the image buttons, this view is not cast; any view type at `refresh_btn` is stored in
    // `mRefreshLyt` and made clickable.
    clickView = Utils.findRequiredView(view, R.id.refresh_btn, "field 'mRefreshLyt' and method 'refrehsSource'");
    activity.mRefreshLyt = clickView;
    refreshBtnView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.refrehsSource();
      }
    });
    activity.mFlashlightBtnLyt = Utils.findRequiredView(view, R.id.flashlight_btn_lyt, "field 'mFlashlightBtnLyt'");
    clickView = Utils.findRequiredView(view, R.id.flashlight_btn, "field 'mFlashlightBtn' and method 'clickFlashLight'");
    activity.mFlashlightBtn = Utils.castView(clickView, R.id.flashlight_btn, "field 'mFlashlightBtn'", ImageView.class);
    flashlightBtnView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickFlashLight();
      }
    });
    activity.mFlashlightBtnText = Utils.findRequiredViewAsType(view, R.id.flashlight_btn_text, "field 'mFlashlightBtnText'", TextView.class);
    activity.mToggledCamBtnLyt = Utils.findRequiredView(view, R.id.toggled_cam_btn_lyt, "field 'mToggledCamBtnLyt'");
    clickView = Utils.findRequiredView(view, R.id.toggled_cam_btn, "field 'mToggledCamBtn' and method 'clickToggledCam'");
    activity.mToggledCamBtn = Utils.castView(clickView, R.id.toggled_cam_btn, "field 'mToggledCamBtn'", ImageView.class);
    toggledCamBtnView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickToggledCam();
      }
    });
    activity.mToggledCamBtnText = Utils.findRequiredViewAsType(view, R.id.toggled_cam_btn_text, "field 'mToggledCamBtnText'", TextView.class);
    activity.mSkinBtnLyt = Utils.findRequiredView(view, R.id.skin_btn_lyt, "field 'mSkinBtnLyt'");
    clickView = Utils.findRequiredView(view, R.id.skin_btn, "field 'mSkinBtn' and method 'clickSkinBtn'");
    activity.mSkinBtn = Utils.castView(clickView, R.id.skin_btn, "field 'mSkinBtn'", ImageView.class);
    skinBtnView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickSkinBtn();
      }
    });
    activity.mSkinBtnText = Utils.findRequiredViewAsType(view, R.id.skin_btn_text, "field 'mSkinBtnText'", TextView.class);
    // Bound only as a field, with no click listener, so it has no entry among the click-view
    // fields and `unbind` only nulls the activity field.
    activity.mTestBtn = Utils.findRequiredView(view, R.id.test_btn, "field 'mTestBtn'");
    clickView = Utils.findRequiredView(view, R.id.code_btn, "field 'mCodeBtn' and method 'clickCodeBtn'");
    activity.mCodeBtn = clickView;
    codeBtnView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickCodeBtn();
      }
    });
    activity.mListView = Utils.findRequiredViewAsType(view, R.id.left_listView, "field 'mListView'", ListView.class);
    activity.mLoadingView = Utils.findRequiredView(view, R.id.loadding_layout, "field 'mLoadingView'");
    activity.mDanmuBtnLyt = Utils.findRequiredView(view, R.id.danmu_btn_lyt, "field 'mDanmuBtnLyt'");
    clickView = Utils.findRequiredView(view, R.id.danmu_btn, "field 'mDanmuBtn' and method 'clickDanmuBtn'");
    activity.mDanmuBtn = Utils.castView(clickView, R.id.danmu_btn, "field 'mDanmuBtn'", ImageView.class);
    danmuBtnView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickDanmuBtn();
      }
    });
    activity.mDanmuBtnText = Utils.findRequiredViewAsType(view, R.id.danmu_btn_text, "field 'mDanmuBtnText'", TextView.class);
    // Two ids are bound with different widget classes here: `recycleview` must be a `RecyclerView`
    // and `recycleview2` must be a `ListView`, otherwise the type check throws.
    activity.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recycleview, "field 'mRecyclerView'", RecyclerView.class);
    activity.mGiftListView = Utils.findRequiredViewAsType(view, R.id.recycleview2, "field 'mGiftListView'", ListView.class);
    // The bottom drawer is checked against the platform `SlidingDrawer`, while the left and right
    // drawers below must be `MultiDirectionSlidingDrawer`.
    activity.mBottomSlidingDrawer = Utils.findRequiredViewAsType(view, R.id.bottomPanel, "field 'mBottomSlidingDrawer'", SlidingDrawer.class);
    activity.mLeftSlidingDrawer = Utils.findRequiredViewAsType(view, R.id.leftPannel, "field 'mLeftSlidingDrawer'", MultiDirectionSlidingDrawer.class);
    activity.mRightSlidingDrawer = Utils.findRequiredViewAsType(view, R.id.rightPannel, "field 'mRightSlidingDrawer'", MultiDirectionSlidingDrawer.class);
    activity.mDirectionView = Utils.findRequiredViewAsType(view, R.id.directionview, "field 'mDirectionView'", DirectionView.class);
    activity.mUsbGuideView = Utils.findRequiredView(view, R.id.usb_guide_view, "field 'mUsbGuideView'");
    activity.mUsbGuideOpenText = Utils.findRequiredViewAsType(view, R.id.usb_anim_text_opened, "field 'mUsbGuideOpenText'", TextView.class);
    activity.mUsbGuideUnOpendView = Utils.findRequiredView(view, R.id.usb_anim_lyt_unopened, "field 'mUsbGuideUnOpendView'");
    activity.mUsbGuideUnOpendTextView = Utils.findRequiredViewAsType(view, R.id.usb_anim_lyt_unopened_text, "field 'mUsbGuideUnOpendTextView'", TextView.class);
    activity.mUsbOpenText2 = Utils.findRequiredViewAsType(view, R.id.usb_anim_text_opened2, "field 'mUsbOpenText2'", TextView.class);
    // The cast target here is `Button`, not `ImageView`, so the layout must supply a `Button` (or
    // subclass) at this id.
    clickView = Utils.findRequiredView(view, R.id.usb_anim_btn_unopened, "field 'mUsbGuideUnOpendBtn' and method 'clickOpenUsb'");
    activity.mUsbGuideUnOpendBtn = Utils.castView(clickView, R.id.usb_anim_btn_unopened, "field 'mUsbGuideUnOpendBtn'", Button.class);
    usbGuideBtnView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickOpenUsb();
      }
    });
    activity.mUsbHelpAnimImageView = Utils.findRequiredViewAsType(view, R.id.usb_anim_image, "field 'mUsbHelpAnimImageView'", ImageView.class);
    // From here on, views are bound for their click method only; the activity gets no field for
    // them, so the binding's own fields are the sole handle for detaching these listeners.
    clickView = Utils.findRequiredView(view, R.id.clear_overlays_btn, "method 'clickClearOverlays'");
    clearOverlaysBtnView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickClearOverlays();
      }
    });
    clickView = Utils.findRequiredView(view, R.id.audio_btn, "method 'clickAudio'");
    audioBtnView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickAudio();
      }
    });
    clickView = Utils.findRequiredView(view, R.id.back_btn, "method 'onBack'");
    backBtnView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onBack();
      }
    });
    clickView = Utils.findRequiredView(view, R.id.settings_btn, "method 'clickSettingsBtn'");
    settingsBtnView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickSettingsBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UCamLiveActivity target = this.activity;
    // The check runs before anything is touched, so a repeated call leaves the views and listeners
    // in their already-cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that, even if a later step throws on a null click-view field, a retry
    // reports the bindings as already cleared instead of reprocessing the activity.
    this.activity = null;

    // Nulling the activity's fields drops its references to the view tree, so a retained activity
    // does not keep the detached views alive through these fields.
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
    target.mFocusView = null;
    target.mZoomSeekBar = null;
    target.mZoomSeekBarLyt = null;
    target.mPlayBtnLyt = null;
    target.mPlayBtn = null;
    target.mPlayBtnText = null;
    target.mRecordBtnLyt = null;
    target.mRecordBtn = null;
    target.mRecordBtnText = null;
    target.mPresetCallBtnLyt = null;
    target.mPresetCallBtn = null;
    target.mPresetCallBtnText = null;
    target.mRecordAnimImageView = null;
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
    target.mDirectionView = null;
    target.mUsbGuideView = null;
    target.mUsbGuideOpenText = null;
    target.mUsbGuideUnOpendView = null;
    target.mUsbGuideUnOpendTextView = null;
    target.mUsbOpenText2 = null;
    target.mUsbGuideUnOpendBtn = null;
    target.mUsbHelpAnimImageView = null;

    // Removing each listener is what releases the activity captured inside the anonymous
    // listeners; nulling `this.activity` alone would leave those captured references in place.
    // Each view field is then nulled so this binding no longer references the views either.
    blackBtnView.setOnClickListener(null);
    blackBtnView = null;
    windowBtnView.setOnClickListener(null);
    windowBtnView = null;
    playBtnView.setOnClickListener(null);
    playBtnView = null;
    recordBtnView.setOnClickListener(null);
    recordBtnView = null;
    presetCallBtnView.setOnClickListener(null);
    presetCallBtnView = null;
    refreshBtnView.setOnClickListener(null);
    refreshBtnView = null;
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
    usbGuideBtnView.setOnClickListener(null);
    usbGuideBtnView = null;
    clearOverlaysBtnView.setOnClickListener(null);
    clearOverlaysBtnView = null;
    audioBtnView.setOnClickListener(null);
    audioBtnView = null;
    // The back and settings listeners are detached like the rest, so after `unbind` a tap on these
    // views no longer reaches `onBack` or `clickSettingsBtn` through this binding.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    settingsBtnView.setOnClickListener(null);
    settingsBtnView = null;
  }
}
