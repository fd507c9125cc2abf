/*
 * Connects a SingleDirectedLiveActivity to the views of its inflated layout. The constructor looks
 * up each view by resource id inside source and stores it in a field of the activity. It also
 * wires twelve clickable views to the activity's click methods through debouncing listeners. The
 * binding keeps its own references to those twelve views so that unbind can detach the listeners
 * later. unbind may be called once after construction: it clears every activity field the
 * constructor filled, then removes the listeners and drops the held views.
 */
package com.hm.live.ui.activity.daobo1;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class SingleDirectedLiveActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get filled; unbind sets this to null, which marks the binding as
   * cleared and makes a second unbind fail.
   */
  private SingleDirectedLiveActivity target;

  /**
   * This field and the eleven below hold the clickable views only so that unbind can remove their
   * listeners. The activity fields cannot serve for this, because unbind nulls them first and the
   * audio button has no activity field at all.
   */
  private View guideBtn;

  private View volumeLockBtn;

  private View exitBtn;

  private View touchBtn;

  private View playBtn;

  private View hdmiOutBtn;

  private View recordBtn;

  private View settingsBtn;

  private View bgBtn;

  private View bgDelBtn;

  private View transportBtn;

  private View audioBtn;

  /**
   * Must run on the UI thread. Each findRequired call throws IllegalStateException when source has
   * no view with that id, and the message includes the description string. If a lookup fails
   * partway, the fields already assigned stay set and the exception reaches the caller.
   */
  @UiThread
  public SingleDirectedLiveActivity_ViewBinding(SingleDirectedLiveActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each view that needs both a field and a click listener, so each
    // such view is looked up only once.
    View view;
    // findRequiredViewAsType also checks the view's class and fails with the same kind of message
    // if the layout holds a different widget type under this id.
    target.mTempTextView = Utils.findRequiredViewAsType(source, R.id.text_temp, "field 'mTempTextView'", TextView.class);
    target.mBottomView = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'mBottomView'", LinearLayout.class);
    target.mOsRecyclerView = Utils.findRequiredViewAsType(source, R.id.os_recyclerview, "field 'mOsRecyclerView'", RecyclerView.class);
    // Plain findRequiredView does no cast, so the activity field is typed as a generic View.
    target.mAudioLyt = Utils.findRequiredView(source, R.id.audio_btn_lyt, "field 'mAudioLyt'");
    target.mBadNetLayout = Utils.findRequiredView(source, R.id.bad_network_layout, "field 'mBadNetLayout'");
    target.mBadNetTip = Utils.findRequiredViewAsType(source, R.id.bad_network_tip, "field 'mBadNetTip'", TextView.class);
    target.mBadNetTipIcon = Utils.findRequiredViewAsType(source, R.id.bad_network_tip_icon, "field 'mBadNetTipIcon'", ImageView.class);
    target.mTimeText = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'mTimeText'", TextView.class);
    target.mElecText = Utils.findRequiredViewAsType(source, R.id.text_electricity, "field 'mElecText'", TextView.class);
    target.mDelayPublishText = Utils.findRequiredViewAsType(source, R.id.text_delay_publish, "field 'mDelayPublishText'", TextView.class);
    // The description names both the field and the method, so a missing id reports every binding
    // that depended on it. castView then checks the type of the same view instead of looking it up
    // again.
    view = Utils.findRequiredView(source, R.id.guide_view, "field 'mGuideView' and method 'clickGuideView'");
    target.mGuideView = Utils.castView(view, R.id.guide_view, "field 'mGuideView'", ImageView.class);
    guideBtn = view;
    // ButterKnife's DebouncingOnClickListener shares one enabled flag across all its instances and
    // re-enables it with a post to the main thread. A second tap on any bound button before that
    // post runs is dropped, so two buttons pressed at once trigger only one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This captures the constructor parameter target, not the field this.target. The listener
        // would keep calling the activity even after unbind nulls the field, which is why unbind
        // must remove every listener.
        target.clickGuideView();
      }
    });
    target.mRecordAnimImageView = Utils.findRequiredViewAsType(source, R.id.record_anim_image, "field 'mRecordAnimImageView'", ImageView.class);
    target.mVolumeLockLyt = Utils.findRequiredView(source, R.id.volume_lock_btn_lyt, "field 'mVolumeLockLyt'");
    view = Utils.findRequiredView(source, R.id.volume_lock_btn, "field 'mVolumeLockBtn' and method 'clickVolumeLockBtn'");
    target.mVolumeLockBtn = Utils.castView(view, R.id.volume_lock_btn, "field 'mVolumeLockBtn'", ImageView.class);
    volumeLockBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickVolumeLockBtn();
      }
    });
    target.mVolumeLockBtnText = Utils.findRequiredViewAsType(source, R.id.volume_lock_btn_text, "field 'mVolumeLockBtnText'", TextView.class);
    target.mBitText = Utils.findRequiredViewAsType(source, R.id.text_bit, "field 'mBitText'", TextView.class);
    target.mInfoText = Utils.findRequiredViewAsType(source, R.id.text_info, "field 'mInfoText'", TextView.class);
    target.mOutsideLayout = Utils.findRequiredViewAsType(source, R.id.container_outside_layout, "field 'mOutsideLayout'", FrameLayout.class);
    target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'mContainerLayout'", RelativeLayout.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
    // No cast is done here, so the activity gets the exit control as a plain View, and any view
    // type under this id is accepted.
    view = Utils.findRequiredView(source, R.id.btn_exit, "field 'mExitBtn' and method 'onBack'");
    target.mExitBtn = view;
    exitBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
    target.mTouchBtnLyt = Utils.findRequiredView(source, R.id.touch_btn_lyt, "field 'mTouchBtnLyt'");
    view = Utils.findRequiredView(source, R.id.touch_btn, "field 'mTouchBtn' and method 'clickTouch'");
    target.mTouchBtn = Utils.castView(view, R.id.touch_btn, "field 'mTouchBtn'", ImageView.class);
    touchBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTouch();
      }
    });
    target.mTouchBtnText = Utils.findRequiredViewAsType(source, R.id.touch_btn_text, "field 'mTouchBtnText'", TextView.class);
    target.mPlayBtnLyt = Utils.findRequiredView(source, R.id.play_btn_lyt, "field 'mPlayBtnLyt'");
    view = Utils.findRequiredView(source, R.id.play_btn, "field 'mPlayBtn' and method 'clickPlay'");
    target.mPlayBtn = Utils.castView(view, R.id.play_btn, "field 'mPlayBtn'", ImageView.class);
    playBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPlay();
      }
    });
    target.mPlayBtnText = Utils.findRequiredViewAsType(source, R.id.play_btn_text, "field 'mPlayBtnText'", TextView.class);
    target.mHdmiOutBtnLyt = Utils.findRequiredView(source, R.id.hdmiout_btn_lyt, "field 'mHdmiOutBtnLyt'");
    view = Utils.findRequiredView(source, R.id.hdmiout_btn, "field 'mHdmiOutBtn' and method 'clickHdmiOut'");
    target.mHdmiOutBtn = Utils.castView(view, R.id.hdmiout_btn, "field 'mHdmiOutBtn'", ImageView.class);
    hdmiOutBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHdmiOut();
      }
    });
    target.mHdmiOutBtnText = Utils.findRequiredViewAsType(source, R.id.hdmiout_btn_text, "field 'mHdmiOutBtnText'", TextView.class);
    target.mLeftInfoLayout = Utils.findRequiredView(source, R.id.left_info_layout, "field 'mLeftInfoLayout'");
    target.mRightInfoLayout = Utils.findRequiredView(source, R.id.right_info_layout, "field 'mRightInfoLayout'");
    target.mRecordBtnLyt = Utils.findRequiredView(source, R.id.record_btn_lyt, "field 'mRecordBtnLyt'");
    view = Utils.findRequiredView(source, R.id.record_btn, "field 'mRecordBtn' and method 'clickRecord'");
    target.mRecordBtn = Utils.castView(view, R.id.record_btn, "field 'mRecordBtn'", ImageView.class);
    recordBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRecord();
      }
    });
    target.mRecordBtnText = Utils.findRequiredViewAsType(source, R.id.record_btn_text, "field 'mRecordBtnText'", TextView.class);
    target.mSettingsBtnLyt = Utils.findRequiredView(source, R.id.settings_btn_lyt, "field 'mSettingsBtnLyt'");
    view = Utils.findRequiredView(source, R.id.settings_btn, "field 'mSettingsBtn' and method 'clickSettingsBtn'");
    target.mSettingsBtn = Utils.castView(view, R.id.settings_btn, "field 'mSettingsBtn'", ImageView.class);
    settingsBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSettingsBtn();
      }
    });
    target.mSettingsBtnText = Utils.findRequiredViewAsType(source, R.id.settings_btn_text, "field 'mSettingsBtnText'", TextView.class);
    target.mBgBtnLyt = Utils.findRequiredView(source, R.id.bg_btn_lyt, "field 'mBgBtnLyt'");
    view = Utils.findRequiredView(source, R.id.bg_btn, "field 'mBgBtn' and method 'clickBgBtn'");
    target.mBgBtn = Utils.castView(view, R.id.bg_btn, "field 'mBgBtn'", ImageView.class);
    bgBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBgBtn();
      }
    });
    target.mBgBtnText = Utils.findRequiredViewAsType(source, R.id.bg_btn_text, "field 'mBgBtnText'", TextView.class);
    // Unlike the other buttons, this one has no enclosing layout looked up alongside it; only the
    // image and its click handler are bound.
    view = Utils.findRequiredView(source, R.id.bg_del_btn, "field 'mBgDelBtn' and method 'clickBgDelBtn'");
    target.mBgDelBtn = Utils.castView(view, R.id.bg_del_btn, "field 'mBgDelBtn'", ImageView.class);
    bgDelBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBgDelBtn();
      }
    });
    target.mLoadingView = Utils.findRequiredView(source, R.id.loadding_layout, "field 'mLoadingView'");
    target.mTransportBtnLyt = Utils.findRequiredView(source, R.id.transport_btn_lyt, "field 'mTransportBtnLyt'");
    view = Utils.findRequiredView(source, R.id.transport_btn, "field 'mTransportBtn' and method 'clickTransportBtn'");
    target.mTransportBtn = Utils.castView(view, R.id.transport_btn, "field 'mTransportBtn'", ImageView.class);
    transportBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTransportBtn();
      }
    });
    target.mTransportBtnText = Utils.findRequiredViewAsType(source, R.id.transport_btn_text, "field 'mTransportBtnText'", TextView.class);
    target.mHelpImageView = Utils.findRequiredViewAsType(source, R.id.help_image, "field 'mHelpImageView'", ImageView.class);
    target.mHWBtn = Utils.findRequiredView(source, R.id.hw_btn, "field 'mHWBtn'");
    target.mBlackLayout = Utils.findRequiredView(source, R.id.black_layout, "field 'mBlackLayout'");
    target.mFilterSurfaceLyt = Utils.findRequiredViewAsType(source, R.id.filter_surface_container, "field 'mFilterSurfaceLyt'", RelativeLayout.class);
    // Binds only a click method. The activity gets no field for this view, so audioBtn is the only
    // reference the binding keeps to it. This is a different id from the audio layout bound into
    // mAudioLyt earlier.
    view = Utils.findRequiredView(source, R.id.audio_btn, "method 'clickAudio'");
    audioBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAudio();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the activity's fields can still be cleared after this.target is nulled
    // on the next lines.
    SingleDirectedLiveActivity target = this.target;
    // Guards against double unbind: the first call leaves target null, so a repeat call fails here
    // before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, activity code that reads any of these fields gets null. Callers
    // must stop using the views once unbind has run.
    target.mTempTextView = null;
    target.mBottomView = null;
    target.mOsRecyclerView = null;
    target.mAudioLyt = null;
    target.mBadNetLayout = null;
    target.mBadNetTip = null;
    target.mBadNetTipIcon = null;
    target.mTimeText = null;
    target.mElecText = null;
    target.mDelayPublishText = null;
    target.mGuideView = null;
    target.mRecordAnimImageView = null;
    target.mVolumeLockLyt = null;
    target.mVolumeLockBtn = null;
    target.mVolumeLockBtnText = null;
    target.mBitText = null;
    target.mInfoText = null;
    target.mOutsideLayout = null;
    target.mContainerLayout = null;
    target.mContainer = null;
    target.mExitBtn = null;
    target.mTouchBtnLyt = null;
    target.mTouchBtn = null;
    target.mTouchBtnText = null;
    target.mPlayBtnLyt = null;
    target.mPlayBtn = null;
    target.mPlayBtnText = null;
    target.mHdmiOutBtnLyt = null;
    target.mHdmiOutBtn = null;
    target.mHdmiOutBtnText = null;
    target.mLeftInfoLayout = null;
    target.mRightInfoLayout = null;
    target.mRecordBtnLyt = null;
    target.mRecordBtn = null;
    target.mRecordBtnText = null;
    target.mSettingsBtnLyt = null;
    target.mSettingsBtn = null;
    target.mSettingsBtnText = null;
    target.mBgBtnLyt = null;
    target.mBgBtn = null;
    target.mBgBtnText = null;
    target.mBgDelBtn = null;
    target.mLoadingView = null;
    target.mTransportBtnLyt = null;
    target.mTransportBtn = null;
    target.mTransportBtnText = null;
    target.mHelpImageView = null;
    target.mHWBtn = null;
    target.mBlackLayout = null;
    target.mFilterSurfaceLyt = null;

    // None of the twelve held views can be null here, because the constructor either assigned all
    // of them or threw before the binding existed. Clearing each listener drops the anonymous
    // listener's captured reference to the activity from the view tree.
    guideBtn.setOnClickListener(null);
    guideBtn = null;
    volumeLockBtn.setOnClickListener(null);
    volumeLockBtn = null;
    exitBtn.setOnClickListener(null);
    exitBtn = null;
    touchBtn.setOnClickListener(null);
    touchBtn = null;
    playBtn.setOnClickListener(null);
    playBtn = null;
    hdmiOutBtn.setOnClickListener(null);
    hdmiOutBtn = null;
    recordBtn.setOnClickListener(null);
    recordBtn = null;
    settingsBtn.setOnClickListener(null);
    settingsBtn = null;
    bgBtn.setOnClickListener(null);
    bgBtn = null;
    bgDelBtn.setOnClickListener(null);
    bgDelBtn = null;
    transportBtn.setOnClickListener(null);
    transportBtn = null;
    // Last of the twelve: the audio button's listener is removed here like the others, even though
    // the activity never had a field for this view.
    audioBtn.setOnClickListener(null);
    audioBtn = null;
  }
}
