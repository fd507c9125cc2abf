/*
 * Connects a VerticalVirtualStudioActivity to its inflated layout. The constructor finds each view
 * by resource id under a root view and stores it in one of the activity's fields. For clickable
 * views it also attaches a debounced click listener that forwards the tap to one of the activity's
 * handler methods. This object keeps its own reference to every clickable view, so unbind can
 * still detach the listeners after it has nulled the activity's fields. Lookups use ButterKnife's
 * required-view helpers, so a missing id or a view of the wrong class stops the constructor with
 * an IllegalStateException. The binding is created once on the UI thread and unbound once, and a
 * second unbind throws.
 */
package com.hm.live.ui.activity.daobovertical;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.HorizontalVolumeView;
import com.hm.live.ui.widgets.board.TouchBoardLayout;
import com.hm.live.ui.widgets.drawer.MultiDirectionSlidingDrawer;
import com.hm.live.ui.widgets.seekbar.VerticalSeekBar;

/**
 * Implements ButterKnife's Unbinder, so the owner can release every bound view through one call.
 * While the activity field is non-null the binding is live, and once it is null the binding counts
 * as cleared.
 */
public class VerticalVirtualStudioActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. It is set first in the constructor and nulled first in unbind, and
     * unbind uses that null value to detect a second call.
     */
    private VerticalVirtualStudioActivity activity;

    /**
     * Click targets are kept here rather than read back from the activity, because unbind nulls
     * the activity's fields before it detaches the listeners. Each field holds its view from the
     * constructor until unbind.
     */
    private View boardBtnView;

    private View moreFilterView;

    private View directedBtnView;

    private View blackBtnView;

    private View volumeLockBtnView;

    private View screenBgBtnView;

    private View screenEditBtnView;

    private View bgBtn2View;

    private View touchBtnView;

    private View playBtnView;

    private View shareScreenBtnView;

    private View hdmiOutBtnView;

    private View rtspSBtnView;

    private View rtmpBtnView;

    private View recordBtnView;

    private View flashlightBtnView;

    private View toggledCamBtnView;

    private View skinBtnView;

    private View settingsBtnView;

    private View bgBtnView;

    private View bgDelBtnView;

    private View codeBtnView;

    private View danmuBtnView;

    private View transportBtnView;

    private View fullscreenBtnView;

    private View atmosphereBtnView;

    private View leftNameCodeView;

    private View leftPanelHandleView;

    private View faceRecBtnView;

    private View dlnaBtnView;

    private View cacheRecorderBtnView;

    /**
     * This field and the four after it are click targets with no matching activity field. Their
     * views are bound only for their handlers, so this binding holds the only reference to them
     * outside the view tree.
     */
    private View audioBtnView;

    private View watermarkTipBtnView;

    private View bgUpBtnView;

    private View bgEditBtnView;

    private View exitBtnView;

    @UiThread
    public VerticalVirtualStudioActivity_ViewBinding(final VerticalVirtualStudioActivity activity,
            View source) {
        // The activity is stored before any lookup runs, so the null check in unbind sees a live
        // binding as soon as construction has succeeded.
        this.activity = activity;

        // findRequiredViewAsType finds the view and casts it in one step. The quoted string is
        // used only to build the exception message when the id is absent or the view is not a
        // TouchBoardLayout.
        activity.mBoardLayout = Utils.findRequiredViewAsType(source, R.id.touchboard, "field 'mBoardLayout'", TouchBoardLayout.class);
        // board_btn_lyt is a container separate from board_btn. Only the inner button gets a click
        // listener.
        activity.mBoardLyt = Utils.findRequiredView(source, R.id.board_btn_lyt, "field 'mBoardLyt'");
        // One scratch variable is reused for each clickable view. Every view it holds is written
        // to the activity field and to the matching private field, and gets the listener, so all
        // three refer to the same instance.
        View view;
        view = Utils.findRequiredView(source, R.id.board_btn, "field 'mBoardBtn' and method 'clickBoard'");
        // mBoardBtn is stored as a plain View with no castView call, so any widget class under
        // board_btn is accepted.
        activity.mBoardBtn = view;
        boardBtnView = view;
        // DebouncingOnClickListener calls doClick only if no debounced click has fired since the
        // main thread last ran its queue. Its enabled flag is shared by all instances, so a tap on
        // one button here can swallow a near-simultaneous tap on another.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The anonymous listener captures the final constructor parameter, not
                // this.activity. It would keep calling the activity even after unbind nulls the
                // field; only removing the listener breaks that link.
                activity.clickBoard();
            }
        });
        activity.mTempTextView = Utils.findRequiredViewAsType(source, R.id.text_temp, "field 'mTempTextView'", TextView.class);
        activity.mFilterLayout = Utils.findRequiredView(source, R.id.filter_pop_layout, "field 'mFilterLayout'");
        // The handler receives nothing from the click. The view v passed to doClick is dropped, as
        // it is for every handler here except clickDirectedNextBtn.
        view = Utils.findRequiredView(source, R.id.filter_pop_more, "field 'mMoreFilterView' and method 'clickMoreFilter'");
        activity.mMoreFilterView = view;
        moreFilterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.clickMoreFilter();
            }
        });
        // Only the reference is stored here. No adapter or layout manager is set on the
        // RecyclerView during binding.
        activity.mFilterRecycler = Utils.findRequiredViewAsType(source, R.id.filter_pop_recyclerview, "field 'mFilterRecycler'", RecyclerView.class);
        activity.mBottomView = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'mBottomView'", LinearLayout.class);
        activity.mRightView = Utils.findRequiredViewAsType(source, R.id.right_view, "field 'mRightView'", LinearLayout.class);
        activity.mDirectedRecyclerview = Utils.findRequiredViewAsType(source, R.id.directed_recyclerview, "field 'mDirectedRecyclerview'", RecyclerView.class);
        // Id btn_change_os_mode feeds mDirectedBtn and clickDirectedNextBtn. The id and field
        // names differ, so search by the id when tracing this button in layouts.
        view = Utils.findRequiredView(source, R.id.btn_change_os_mode, "field 'mDirectedBtn' and method 'clickDirectedNextBtn'");
        activity.mDirectedBtn = view;
        directedBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The only handler in this binding that receives the clicked view, which is the
                // same object as mDirectedBtn.
                activity.clickDirectedNextBtn(v);
            }
        });
        activity.mOsRecyclerView = Utils.findRequiredViewAsType(source, R.id.os_recyclerview, "field 'mOsRecyclerView'", RecyclerView.class);
        // mAudioLyt is the container for audio_btn. That button is bound near the end of the
        // constructor, and only for its click handler.
        activity.mAudioLyt = Utils.findRequiredView(source, R.id.audio_btn_lyt, "field 'mAudioLyt'");
        activity.mBlackBtnLyt = Utils.findRequiredView(source, R.id.black_btn_lyt, "field 'mBlackBtnLyt'");
        view = Utils.findRequiredView(source, R.id.black_btn, "field 'mBlackBtn' and method 'clickBlack'");
        // castView checks the found view against ImageView and throws IllegalStateException on a
        // mismatch. It runs before blackBtnView is set, so a failed cast leaves the private field
        // null and no listener attached.
        activity.mBlackBtn = Utils.castView(view, R.id.black_btn, "field 'mBlackBtn'", ImageView.class);
        // The private field keeps the uncast View, which is the same object as mBlackBtn.
        blackBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.clickBlack();
            }
        });
        activity.mBlackBtnText = Utils.findRequiredViewAsType(source, R.id.black_btn_text, "field 'mBlackBtnText'", TextView.class);
        activity.mWatermarkTip = Utils.findRequiredView(source, R.id.watermark_tip, "field 'mWatermarkTip'");
        // The bad-network text and its icon have separate ids, and each is type-checked on its
        // own: TextView for one, ImageView for the other.
        activity.mBadNetTip = Utils.findRequiredViewAsType(source, R.id.bad_network_tip, "field 'mBadNetTip'", TextView.class);
        activity.mBadNetTipIcon = Utils.findRequiredViewAsType(source, R.id.bad_network_tip_icon, "field 'mBadNetTipIcon'", ImageView.class);
        activity.mTimeText = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'mTimeText'", TextView.class);
        activity.mElecText = Utils.findRequiredViewAsType(source, R.id.text_electricity, "field 'mElecText'", TextView.class);
        activity.mDelayPublishText = Utils.findRequiredViewAsType(source, R.id.text_delay_publish, "field 'mDelayPublishText'", TextView.class);
        activity.mRecordAnimImageView = Utils.findRequiredViewAsType(source, R.id.record_anim_image, "field 'mRecordAnimImageView'", ImageView.class);
        activity.mVolumeLockLyt = Utils.findRequiredView(source, R.id.volume_lock_btn_lyt, "field 'mVolumeLockLyt'");
        // Volume lock follows the toolbar pattern used repeatedly below. There are three fields:
        // one for the container, one for the ImageView that takes clicks, and one for the TextView
        // label. Only the ImageView gets a listener.
        view = Utils.findRequiredView(source, R.id.volume_lock_btn, "field 'mVolumeLockBtn' and method 'clickVolumeLockBtn'");
        activity.mVolumeLockBtn = Utils.castView(view, R.id.volume_lock_btn, "field 'mVolumeLockBtn'", ImageView.class);
        volumeLockBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.clickVolumeLockBtn();
            }
        });
        activity.mVolumeLockBtnText = Utils.findRequiredViewAsType(source, R.id.volume_lock_btn_text, "field 'mVolumeLockBtnText'", TextView.class);
        activity.mPushInfoLayout = Utils.findRequiredView(source, R.id.push_layout, "field 'mPushInfoLayout'");
        activity.mBitText = Utils.findRequiredViewAsType(source, R.id.text_bit, "field 'mBitText'", TextView.class);
        activity.mInfoText1 = Utils.findRequiredViewAsType(source, R.id.text_info1, "field 'mInfoText1'", TextView.class);
        activity.mInfoText2 = Utils.findRequiredViewAsType(source, R.id.text_info2, "field 'mInfoText2'", TextView.class);
        activity.mOnlineText = Utils.findRequiredViewAsType(source, R.id.text_online, "field 'mOnlineText'", TextView.class);
        activity.mOutsideLayout = Utils.findRequiredViewAsType(source, R.id.container_outside_layout, "field 'mOutsideLayout'", FrameLayout.class);
        activity.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'mContainerLayout'", FrameLayout.class);
        activity.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
        activity.mScreenBgRecyclerView = Utils.findRequiredViewAsType(source, R.id.screen_bg_recyclerview, "field 'mScreenBgRecyclerView'", RecyclerView.class);
        // The field is named mScreenBgBtn, but the id is screen_bg_up_btn and the handler is
        // clickScreenBgUp. The view is stored as a plain View, so no type check is made.
        view = Utils.findRequiredView(source, R.id.screen_bg_up_btn, "field 'mScreenBgBtn' and method 'clickScreenBgUp'");
        activity.mScreenBgBtn = view;
        screenBgBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.clickScreenBgUp();
            }
        });
        view = Utils.findRequiredView(source, R.id.screen_bg_edit_btn, "field 'mScreenEditBtn' and method 'clickScreenBgEdit'");
        activity.mScreenEditBtn = view;
        screenEditBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.clickScreenBgEdit();
            }
        });
        // Id fullscreen_bg_layout feeds mScreenBgLayout. The id and field names differ, so match
        // by the id string.
        activity.mScreenBgLayout = Utils.findRequiredView(source, R.id.fullscreen_bg_layout, "field 'mScreenBgLayout'");
        activity.mDOSLayout = Utils.findRequiredView(source, R.id.dos_layout, "field 'mDOSLayout'");
        // bg_btn2 is a different view from bg_btn, which is bound further down. Each has its own
        // handler: clickBg2 here and clickBgBtn there.
        view = Utils.findRequiredView(source, R.id.bg_btn2, "field 'mBgBtn2' and method 'clickBg2'");
        activity.mBgBtn2 = view;
        bgBtn2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.clickBg2();
            }
        });
        // bg_recyclerview_layout is the container and bg_recyclerview the list. The up and edit
        // buttons bound at the end of the constructor use ids that start with bg_recyclerview_.
        activity.mBgRecyclerLayout = Utils.findRequiredView(source, R.id.bg_recyclerview_layout, "field 'mBgRecyclerLayout'");
        activity.mBgRecyclerView = Utils.findRequiredViewAsType(source, R.id.bg_recyclerview, "field 'mBgRecyclerView'", RecyclerView.class);
        activity.mFocusView = Utils.findRequiredView(source, R.id.focus_img, "field 'mFocusView'");
        // Typed as the project's VerticalSeekBar. If the layout declares any other class under
        // vseekBar, the cast inside findRequiredViewAsType fails at bind time.
        activity.mZoomSeekBar = Utils.findRequiredViewAsType(source, R.id.vseekBar, "field 'mZoomSeekBar'", VerticalSeekBar.class);
        activity.mZoomSeekBarLyt = Utils.findRequiredView(source, R.id.zoom_seekbar_lyt, "field 'mZoomSeekBarLyt'");
        activity.mTouchBtnLyt = Utils.findRequiredView(source, R.id.touch_btn_lyt, "field 'mTouchBtnLyt'");
        view = Utils.findRequiredView(source, R.id.touch_btn, "field 'mTouchBtn' and method 'clickTouch'");
        activity.mTouchBtn = Utils.castView(view, R.id.touch_btn, "field 'mTouchBtn'", ImageView.class);
        touchBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.clickTouch();
            }
        });
        activity.mTouchBtnText = Utils.findRequiredViewAsType(source, R.id.touch_btn_text, "field 'mTouchBtnText'", TextView.class);
        activity.mPlayBtnLyt = Utils.findRequiredView(source, R.id.play_btn_lyt, "field 'mPlayBtnLyt'");
        view = Utils.findRequiredView(source, R.id.play_btn, "field 'mPlayBtn' and method 'clickPlay'");
        activity.mPlayBtn = Utils.castView(view, R.id.play_btn, "field 'mPlayBtn'", ImageView.class);
        playBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.clickPlay();
            }
        });
        activity.mPlayBtnText = Utils.findRequiredViewAsType(source, R.id.play_btn_text, "field 'mPlayBtnText'", TextView.class);
        activity.mShareScreenBtnLyt = Utils.findRequiredView(source, R.id.share_screen_btn_lyt, "field 'mShareScreenBtnLyt'");
        view = Utils.findRequiredView(source, R.id.share_screen_btn, "field 'mShareScreenBtn' and method 'clickShareScreen'");
        activity.mShareScreenBtn = Utils.castView(view, R.id.share_screen_btn, "field 'mShareScreenBtn'", ImageView.class);
        shareScreenBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.clickShareScreen();
            }
        });
        activity.mShareScreenBtnText = Utils.findRequiredViewAsType(source, R.id.share_screen_btn_text, "field 'mShareScreenBtnText'", TextView.class);
        // The hdmiout ids map to HdmiOut fields. The group follows the same pattern: container,
        // ImageView button with clickHdmiOut, and TextView label.
        activity.mHdmiOutBtnLyt = Utils.findRequiredView(source, R.id.hdmiout_btn_lyt, "field 'mHdmiOutBtnLyt'");
        view = Utils.findRequiredView(source, R.id.hdmiout_btn, "field 'mHdmiOutBtn' and method 'clickHdmiOut'");
        activity.mHdmiOutBtn = Utils.castView(view, R.id.hdmiout_btn, "field 'mHdmiOutBtn'", ImageView.class);
        hdmiOutBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.clickHdmiOut();
            }
        });
        activity.mHdmiOutBtnText = Utils.findRequiredViewAsType(source, R.id.hdmiout_btn_text, "field 'mHdmiOutBtnText'", TextView.class);
        activity.mLeftInfoLayout = Utils.findRequiredView(source, R.id.left_info_layout, "field 'mLeftInfoLayout'");
        activity.mRightInfoLayout = Utils.findRequiredView(source, R.id.right_info_layout, "field 'mRightInfoLayout'");
        activity.mRtspsTag = Utils.findRequiredViewAsType(source, R.id.rtsps_tag, "field 'mRtspsTag'", TextView.class);
        activity.mRtspSBtnLyt = Utils.findRequiredView(source, R.id.rtsps_btn_lyt, "field 'mRtspSBtnLyt'");
        // The rtsps ids map to fields spelled RtspS. The tag TextView mRtspsTag is bound just
        // before this group, and the button's label is mRtspSBtnText.
        view = Utils.findRequiredView(source, R.id.rtsps_btn, "field 'mRtspSBtn' and method 'clickRtspS'");
        activity.mRtspSBtn = Utils.castView(view, R.id.rtsps_btn, "field 'mRtspSBtn'", ImageView.class);
        rtspSBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.clickRtspS();
            }
        });
        activity.mRtspSBtnText = Utils.findRequiredViewAsType(source, R.id.rtsps_btn_text, "field 'mRtspSBtnText'", TextView.class);
        // The RTMP entry binds mRtmpTag instead of a button label, so unlike its neighbours it has
        // no mRtmpBtnText field.
        activity.mRtmpBtnLyt = Utils.findRequiredView(source, R.id.rtmp_btn_lyt, "field 'mRtmpBtnLyt'");
        view = Utils.findRequiredView(source, R.id.rtmp_btn, "field 'mRtmpBtn' and method 'clickRtmp'");
        activity.mRtmpBtn = Utils.castView(view, R.id.rtmp_btn, "field 'mRtmpBtn'", ImageView.class);
        rtmpBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.clickRtmp();
            }
        });
        activity.mRtmpTag = Utils.findRequiredViewAsType(source, R.id.rtmp_tag, "field 'mRtmpTag'", TextView.class);
        // Record has this button group plus the separate record_anim_image, bound earlier as
        // mRecordAnimImageView. Both are cleared in unbind.
        activity.mRecordBtnLyt = Utils.findRequiredView(source, R.id.record_btn_lyt, "field 'mRecordBtnLyt'");
        view = Utils.findRequiredView(source, R.id.record_btn, "field 'mRecordBtn' and method 'clickRecord'");
        activity.mRecordBtn = Utils.castView(view, R.id.record_btn, "field 'mRecordBtn'", ImageView.class);
        recordBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.clickRecord();
            }
        });
        activity.mRecordBtnText = Utils.findRequiredViewAsType(source, R.id.record_btn_text, "field 'mRecordBtnText'", TextView.class);
        activity.mFlashlightBtnLyt = Utils.findRequiredView(source, R.id.flashlight_btn_lyt, "field 'mFlashlightBtnLyt'");
        view = Utils.findRequiredView(source, R.id.flashlight_btn, "field 'mFlashlightBtn' and method 'clickFlashLight'");
        activity.mFlashlightBtn = Utils.castView(view, R.id.flashlight_btn, "field 'mFlashlightBtn'", ImageView.class);
        flashlightBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.clickFlashLight();
            }
        });
        activity.mFlashlightBtnText = Utils.findRequiredViewAsType(source, R.id.flashlight_btn_text, "field 'mFlashlightBtnText'", TextView.class);
        activity.mToggledCamBtnLyt = Utils.findRequiredView(source, R.id.toggled_cam_btn_lyt, "field 'mToggledCamBtnLyt'");
        view = Utils.findRequiredView(source, R.id.toggled_cam_btn, "field 'mToggledCamBtn' and method 'clickToggledCam'");
        activity.mToggledCamBtn = Utils.castView(view, R.id.toggled_cam_btn, "field 'mToggledCamBtn'", ImageView.class);
        toggledCamBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.clickToggledCam();
            }
        });
        activity.mToggledCamBtnText = Utils.findRequiredViewAsType(source, R.id.toggled_cam_btn_text, "field 'mToggledCamBtnText'", TextView.class);
        activity.mSkinBtnLyt = Utils.findRequiredView(source, R.id.skin_btn_lyt, "field 'mSkinBtnLyt'");
        view = Utils.findRequiredView(source, R.id.skin_btn, "field 'mSkinBtn' and method 'clickSkinBtn'");
        activity.mSkinBtn = Utils.castView(view, R.id.skin_btn, "field 'mSkinBtn'", ImageView.class);
        skinBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.clickSkinBtn();
            }
        });
        activity.mSkinBtnText = Utils.findRequiredViewAsType(source, R.id.skin_btn_text, "field 'mSkinBtnText'", TextView.class);
        activity.mSettingsBtnLyt = Utils.findRequiredView(source, R.id.settings_btn_lyt, "field 'mSettingsBtnLyt'");
        view = Utils.findRequiredView(source, R.id.settings_btn, "field 'mSettingsBtn' and method 'clickSettingsBtn'");
        activity.mSettingsBtn = Utils.castView(view, R.id.settings_btn, "field 'mSettingsBtn'", ImageView.class);
        settingsBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.clickSettingsBtn();
            }
        });
        activity.mSettingsBtnText = Utils.findRequiredViewAsType(source, R.id.settings_btn_text, "field 'mSettingsBtnText'", TextView.class);
        activity.mBgBtnLyt = Utils.findRequiredView(source, R.id.bg_btn_lyt, "field 'mBgBtnLyt'");
        view = Utils.findRequiredView(source, R.id.bg_btn, "field 'mBgBtn' and method 'clickBgBtn'");
        activity.mBgBtn = Utils.castView(view, R.id.bg_btn, "field 'mBgBtn'", ImageView.class);
        bgBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.clickBgBtn();
            }
        });
        activity.mBgBtnText = Utils.findRequiredViewAsType(source, R.id.bg_btn_text, "field 'mBgBtnText'", TextView.class);
        // bg_del_btn has no container field of its own, unlike bg_btn. It is cast to ImageView and
        // forwards to clickBgDelBtn.
        view = Utils.findRequiredView(source, R.id.bg_del_btn, "field 'mBgDelBtn' and method 'clickBgDelBtn'");
        activity.mBgDelBtn = Utils.castView(view, R.id.bg_del_btn, "field 'mBgDelBtn'", ImageView.class);
        bgDelBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.clickBgDelBtn();
            }
        });
        // mCodeBtn is kept as a plain View, so whatever widget class the layout uses under
        // code_btn is accepted.
        view = Utils.findRequiredView(source, R.id.code_btn, "field 'mCodeBtn' and method 'clickCodeBtn'");
        activity.mCodeBtn = view;
        codeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.clickCodeBtn();
            }
        });
        // Must be a RelativeLayout, as must filter_surface_container, which is bound later. The
        // other containers here are typed as FrameLayout, LinearLayout or plain View.
        activity.mSourceLayout = Utils.findRequiredViewAsType(source, R.id.source_layout, "field 'mSourceLayout'", RelativeLayout.class);
        activity.mLocalVolumeLayout = Utils.findRequiredView(source, R.id.local_volume_layout, "field 'mLocalVolumeLayout'");
        // Two HorizontalVolumeView meters come from separate ids, local_volume and
        // local_usb_volume. Each gets its own class check.
        activity.mLocalVolume = Utils.findRequiredViewAsType(source, R.id.local_volume, "field 'mLocalVolume'", HorizontalVolumeView.class);
        activity.mLocalUsbVolume = Utils.findRequiredViewAsType(source, R.id.local_usb_volume, "field 'mLocalUsbVolume'", HorizontalVolumeView.class);
        activity.mLocalIcon = Utils.findRequiredViewAsType(source, R.id.local_icon, "field 'mLocalIcon'", ImageView.class);
        // The id must match the layout exactly as written, loadding_layout, or the required lookup
        // throws.
        activity.mLoadingView = Utils.findRequiredView(source, R.id.loadding_layout, "field 'mLoadingView'");
        activity.mDanmuBtnLyt = Utils.findRequiredView(source, R.id.danmu_btn_lyt, "field 'mDanmuBtnLyt'");
        view = Utils.findRequiredView(source, R.id.danmu_btn, "field 'mDanmuBtn' and method 'clickDanmuBtn'");
        activity.mDanmuBtn = Utils.castView(view, R.id.danmu_btn, "field 'mDanmuBtn'", ImageView.class);
        danmuBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.clickDanmuBtn();
            }
        });
        activity.mDanmuBtnText = Utils.findRequiredViewAsType(source, R.id.danmu_btn_text, "field 'mDanmuBtnText'", TextView.class);
        activity.mTransportBtnLyt = Utils.findRequiredView(source, R.id.transport_btn_lyt, "field 'mTransportBtnLyt'");
        view = Utils.findRequiredView(source, R.id.transport_btn, "field 'mTransportBtn' and method 'clickTransportBtn'");
        activity.mTransportBtn = Utils.castView(view, R.id.transport_btn, "field 'mTransportBtn'", ImageView.class);
        transportBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.clickTransportBtn();
            }
        });
        activity.mTransportBtnText = Utils.findRequiredViewAsType(source, R.id.transport_btn_text, "field 'mTransportBtnText'", TextView.class);
        activity.mFullscreenBtnLyt = Utils.findRequiredView(source, R.id.fullscreen_btn_lyt, "field 'mFullscreenBtnLyt'");
        view = Utils.findRequiredView(source, R.id.fullscreen_btn, "field 'mFullscreenBtn' and method 'clickFullscreenBtn'");
        activity.mFullscreenBtn = Utils.castView(view, R.id.fullscreen_btn, "field 'mFullscreenBtn'", ImageView.class);
        fullscreenBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.clickFullscreenBtn();
            }
        });
        activity.mFullscreenBtnText = Utils.findRequiredViewAsType(source, R.id.fullscreen_btn_text, "field 'mFullscreenBtnText'", TextView.class);
        activity.mAtmosphereLyt = Utils.findRequiredView(source, R.id.atmosphere_btn_lyt, "field 'mAtmosphereLyt'");
        view = Utils.findRequiredView(source, R.id.atmosphere_btn, "field 'mAtmosphereBtn' and method 'clickAtmosphereBtn'");
        activity.mAtmosphereBtn = view;
        atmosphereBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.clickAtmosphereBtn();
            }
        });
        // Bound with findRequiredView rather than the typed variant. mAtmosphereBtnText is
        // therefore a plain View with no TextView check, unlike the other label fields.
        activity.mAtmosphereBtnText = Utils.findRequiredView(source, R.id.atmosphere_btn_text, "field 'mAtmosphereBtnText'");
        activity.mDanmuStatusText = Utils.findRequiredViewAsType(source, R.id.danmu_status, "field 'mDanmuStatusText'", TextView.class);
        activity.mDanmuContent = Utils.findRequiredViewAsType(source, R.id.danmu_content, "field 'mDanmuContent'", TextView.class);
        activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'mRecyclerView'", RecyclerView.class);
        // Id recycleview2 is bound as a ListView, while recycleview above is a RecyclerView. Each
        // class check follows the declared type, not the id.
        activity.mGiftListView = Utils.findRequiredViewAsType(source, R.id.recycleview2, "field 'mGiftListView'", ListView.class);
        activity.mLeftNameLayout = Utils.findRequiredView(source, R.id.left_name_layout, "field 'mLeftNameLayout'");
        // left_name_code takes the clicks and is kept as a plain View. Its label, left_name_text,
        // is the typed TextView bound next.
        view = Utils.findRequiredView(source, R.id.left_name_code, "field 'mLeftNameCode' and method 'clickLeftNameCode'");
        activity.mLeftNameCode = view;
        leftNameCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.clickLeftNameCode();
            }
        });
        activity.mLeftNameTextView = Utils.findRequiredViewAsType(source, R.id.left_name_text, "field 'mLeftNameTextView'", TextView.class);
        // The view with id leftPanelHandle goes into the activity field mLeftPanelHanlde, spelled
        // as the activity declares it. It is cast to ImageView and forwards to clickHandle.
        view = Utils.findRequiredView(source, R.id.leftPanelHandle, "field 'mLeftPanelHanlde' and method 'clickHandle'");
        activity.mLeftPanelHanlde = Utils.castView(view, R.id.leftPanelHandle, "field 'mLeftPanelHanlde'", ImageView.class);
        leftPanelHandleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.clickHandle();
            }
        });
        // mLeftSlidingDrawer comes from id leftPannel and must be a MultiDirectionSlidingDrawer.
        // The handle bound above has a different id.
        activity.mLeftSlidingDrawer = Utils.findRequiredViewAsType(source, R.id.leftPannel, "field 'mLeftSlidingDrawer'", MultiDirectionSlidingDrawer.class);
        activity.mBlackLayout = Utils.findRequiredView(source, R.id.black_layout, "field 'mBlackLayout'");
        // face_rec_btn, dlna_btn and btn_cache_recorder are bound as plain Views and have no label
        // fields beside them.
        view = Utils.findRequiredView(source, R.id.face_rec_btn, "field 'mFaceRecBtn' and method 'clickFaceRec'");
        activity.mFaceRecBtn = view;
        faceRecBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.clickFaceRec();
            }
        });
        view = Utils.findRequiredView(source, R.id.dlna_btn, "field 'mDlnaBtn' and method 'clickDLNA'");
        activity.mDlnaBtn = view;
        dlnaBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.clickDLNA();
            }
        });
        activity.mRemoteLayout = Utils.findRequiredView(source, R.id.remote_btn_lyt, "field 'mRemoteLayout'");
        view = Utils.findRequiredView(source, R.id.btn_cache_recorder, "field 'mCacheRecorderBtn' and method 'clickCacheRecorder'");
        activity.mCacheRecorderBtn = view;
        cacheRecorderBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.clickCacheRecorder();
            }
        });
        // This is the last field written to the activity in the constructor, and unbind also
        // clears it last among the activity fields.
        activity.mFilterSurfaceLyt = Utils.findRequiredViewAsType(source, R.id.filter_surface_container, "field 'mFilterSurfaceLyt'", RelativeLayout.class);
        // From here on, views are bound only for their click handlers. The description names just
        // the method, and nothing is written to the activity.
        view = Utils.findRequiredView(source, R.id.audio_btn, "method 'clickAudio'");
        audioBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.clickAudio();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_watermark_tip, "method 'clickWatermarkBtn'");
        watermarkTipBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.clickWatermarkBtn();
            }
        });
        // bg_recyclerview_bg_up_btn and the edit button after it call upBg and editBg. These are
        // different handlers from clickScreenBgUp and clickScreenBgEdit, which serve the screen_bg
        // buttons.
        view = Utils.findRequiredView(source, R.id.bg_recyclerview_bg_up_btn, "method 'upBg'");
        bgUpBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.upBg();
            }
        });
        view = Utils.findRequiredView(source, R.id.bg_recyclerview_bg_edit_btn, "method 'editBg'");
        bgEditBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.editBg();
            }
        });
        // The exit button forwards to onBack. Like the other handler-only views, its only
        // reference outside the view tree is exitBtnView.
        view = Utils.findRequiredView(source, R.id.btn_exit, "method 'onBack'");
        exitBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The activity is read into a local first so the field can be nulled before the long
        // clearing sequence. Any second call then hits the guard even while this one is still
        // running.
        VerticalVirtualStudioActivity activity = this.activity;
        // A second call throws instead of returning quietly. By then the private click-target
        // fields are already null, and calling setOnClickListener on them would fail with a
        // NullPointerException.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        // Clearing the activity's view fields drops its references into the view hierarchy.
        // Activity code that reads any of these fields after unbind gets null.
        activity.mBoardLayout = null;
        activity.mBoardLyt = null;
        activity.mBoardBtn = null;
        activity.mTempTextView = null;
        activity.mFilterLayout = null;
        activity.mMoreFilterView = null;
        activity.mFilterRecycler = null;
        activity.mBottomView = null;
        activity.mRightView = null;
        activity.mDirectedRecyclerview = null;
        activity.mDirectedBtn = null;
        activity.mOsRecyclerView = null;
        activity.mAudioLyt = null;
        activity.mBlackBtnLyt = null;
        activity.mBlackBtn = null;
        activity.mBlackBtnText = null;
        activity.mWatermarkTip = null;
        activity.mBadNetTip = null;
        activity.mBadNetTipIcon = null;
        activity.mTimeText = null;
        activity.mElecText = null;
        activity.mDelayPublishText = null;
        activity.mRecordAnimImageView = null;
        activity.mVolumeLockLyt = null;
        activity.mVolumeLockBtn = null;
        activity.mVolumeLockBtnText = null;
        activity.mPushInfoLayout = null;
        activity.mBitText = null;
        activity.mInfoText1 = null;
        activity.mInfoText2 = null;
        activity.mOnlineText = null;
        activity.mOutsideLayout = null;
        activity.mContainerLayout = null;
        activity.mContainer = null;
        activity.mScreenBgRecyclerView = null;
        activity.mScreenBgBtn = null;
        activity.mScreenEditBtn = null;
        activity.mScreenBgLayout = null;
        activity.mDOSLayout = null;
        activity.mBgBtn2 = null;
        activity.mBgRecyclerLayout = null;
        activity.mBgRecyclerView = null;
        activity.mFocusView = null;
        activity.mZoomSeekBar = null;
        activity.mZoomSeekBarLyt = null;
        activity.mTouchBtnLyt = null;
        activity.mTouchBtn = null;
        activity.mTouchBtnText = null;
        activity.mPlayBtnLyt = null;
        activity.mPlayBtn = null;
        activity.mPlayBtnText = null;
        activity.mShareScreenBtnLyt = null;
        activity.mShareScreenBtn = null;
        activity.mShareScreenBtnText = null;
        activity.mHdmiOutBtnLyt = null;
        activity.mHdmiOutBtn = null;
        activity.mHdmiOutBtnText = null;
        activity.mLeftInfoLayout = null;
        activity.mRightInfoLayout = null;
        activity.mRtspsTag = null;
        activity.mRtspSBtnLyt = null;
        activity.mRtspSBtn = null;
        activity.mRtspSBtnText = null;
        activity.mRtmpBtnLyt = null;
        activity.mRtmpBtn = null;
        activity.mRtmpTag = null;
        activity.mRecordBtnLyt = null;
        activity.mRecordBtn = null;
        activity.mRecordBtnText = null;
        activity.mFlashlightBtnLyt = null;
        activity.mFlashlightBtn = null;
        activity.mFlashlightBtnText = null;
        activity.mToggledCamBtnLyt = null;
        activity.mToggledCamBtn = null;
        activity.mToggledCamBtnText = null;
        activity.mSkinBtnLyt = null;
        activity.mSkinBtn = null;
        activity.mSkinBtnText = null;
        activity.mSettingsBtnLyt = null;
        activity.mSettingsBtn = null;
        activity.mSettingsBtnText = null;
        activity.mBgBtnLyt = null;
        activity.mBgBtn = null;
        activity.mBgBtnText = null;
        activity.mBgDelBtn = null;
        activity.mCodeBtn = null;
        activity.mSourceLayout = null;
        activity.mLocalVolumeLayout = null;
        activity.mLocalVolume = null;
        activity.mLocalUsbVolume = null;
        activity.mLocalIcon = null;
        activity.mLoadingView = null;
        activity.mDanmuBtnLyt = null;
        activity.mDanmuBtn = null;
        activity.mDanmuBtnText = null;
        activity.mTransportBtnLyt = null;
        activity.mTransportBtn = null;
        activity.mTransportBtnText = null;
        activity.mFullscreenBtnLyt = null;
        activity.mFullscreenBtn = null;
        activity.mFullscreenBtnText = null;
        activity.mAtmosphereLyt = null;
        activity.mAtmosphereBtn = null;
        activity.mAtmosphereBtnText = null;
        activity.mDanmuStatusText = null;
        activity.mDanmuContent = null;
        activity.mRecyclerView = null;
        activity.mGiftListView = null;
        activity.mLeftNameLayout = null;
        activity.mLeftNameCode = null;
        activity.mLeftNameTextView = null;
        activity.mLeftPanelHanlde = null;
        activity.mLeftSlidingDrawer = null;
        activity.mBlackLayout = null;
        activity.mFaceRecBtn = null;
        activity.mDlnaBtn = null;
        activity.mRemoteLayout = null;
        activity.mCacheRecorderBtn = null;
        activity.mFilterSurfaceLyt = null;

        // Listeners are removed view by view because each one holds the activity through the
        // captured constructor parameter. Without this, a view that outlives the binding would
        // keep the activity reachable, and taps would still reach its handlers.
        boardBtnView.setOnClickListener(null);
        boardBtnView = null;
        moreFilterView.setOnClickListener(null);
        moreFilterView = null;
        directedBtnView.setOnClickListener(null);
        directedBtnView = null;
        blackBtnView.setOnClickListener(null);
        blackBtnView = null;
        volumeLockBtnView.setOnClickListener(null);
        volumeLockBtnView = null;
        screenBgBtnView.setOnClickListener(null);
        screenBgBtnView = null;
        screenEditBtnView.setOnClickListener(null);
        screenEditBtnView = null;
        bgBtn2View.setOnClickListener(null);
        bgBtn2View = null;
        touchBtnView.setOnClickListener(null);
        touchBtnView = null;
        playBtnView.setOnClickListener(null);
        playBtnView = null;
        shareScreenBtnView.setOnClickListener(null);
        shareScreenBtnView = null;
        hdmiOutBtnView.setOnClickListener(null);
        hdmiOutBtnView = null;
        rtspSBtnView.setOnClickListener(null);
        rtspSBtnView = null;
        rtmpBtnView.setOnClickListener(null);
        rtmpBtnView = null;
        recordBtnView.setOnClickListener(null);
        recordBtnView = null;
        flashlightBtnView.setOnClickListener(null);
        flashlightBtnView = null;
        toggledCamBtnView.setOnClickListener(null);
        toggledCamBtnView = null;
        skinBtnView.setOnClickListener(null);
        skinBtnView = null;
        settingsBtnView.setOnClickListener(null);
        settingsBtnView = null;
        bgBtnView.setOnClickListener(null);
        bgBtnView = null;
        bgDelBtnView.setOnClickListener(null);
        bgDelBtnView = null;
        codeBtnView.setOnClickListener(null);
        codeBtnView = null;
        danmuBtnView.setOnClickListener(null);
        danmuBtnView = null;
        transportBtnView.setOnClickListener(null);
        transportBtnView = null;
        fullscreenBtnView.setOnClickListener(null);
        fullscreenBtnView = null;
        atmosphereBtnView.setOnClickListener(null);
        atmosphereBtnView = null;
        leftNameCodeView.setOnClickListener(null);
        leftNameCodeView = null;
        leftPanelHandleView.setOnClickListener(null);
        leftPanelHandleView = null;
        faceRecBtnView.setOnClickListener(null);
        faceRecBtnView = null;
        dlnaBtnView.setOnClickListener(null);
        dlnaBtnView = null;
        cacheRecorderBtnView.setOnClickListener(null);
        cacheRecorderBtnView = null;
        // The handler-only views are released here too. This is the only place their listeners are
        // detached, since the activity has no field for them.
        audioBtnView.setOnClickListener(null);
        audioBtnView = null;
        watermarkTipBtnView.setOnClickListener(null);
        watermarkTipBtnView = null;
        bgUpBtnView.setOnClickListener(null);
        bgUpBtnView = null;
        bgEditBtnView.setOnClickListener(null);
        bgEditBtnView = null;
        // Exit is the last target released. After this the binding holds no view or activity
        // reference and cannot be bound again.
        exitBtnView.setOnClickListener(null);
        exitBtnView = null;
    }
}
