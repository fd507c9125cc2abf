/*
 * Connects the live-directing activity's layout to its fields and click handlers, and later undoes
 * that connection. The constructor looks up each required view by resource id in the given root.
 * Where the activity field has a narrower type it casts the view, then stores it on the activity.
 * For clickable views it also installs a debouncing listener that calls a no-argument handler on
 * the activity. Each clickable view is also kept in a private field of this binder so unbind can
 * detach its listener. The constructor must finish before the activity reads any bound field;
 * unbind may run only once, and afterwards every bound activity field is null.
 */
package com.hm.live.ui.activity.v68;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

/**
 * Holds the activity and the clickable views it wired, which is all the state unbind needs; after
 * unbind it holds no references at all.
 */
public class V68DirectedLiveActivity_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind; unbind relies on it being null to detect a second
     * call.
     */
    private V68DirectedLiveActivity target;
    /**
     * Each View field below holds a view that got a click listener in the constructor, kept so
     * unbind can remove that listener. The audio, bit, switch, copy-to-pre and copy-to-live views
     * have no matching activity field, so these fields are the binder's only hold on them.
     */
    private View blackButton;
    private View exitButton;
    private View touchButtonLayout;
    private View playButtonLayout;
    private View shareScreenButtonLayout;
    private View hdmiOutButton;
    private View rtspsButton;
    private View rtmpButton;
    private View recordButtonLayout;
    private View settingsButton;
    private View backgroundButton;
    private View backgroundDeleteButton;
    private View codeButton;
    private View transportButton;
    private View dlnaButton;
    private View cacheRecorderButton;
    private View audioButton;
    private View bitButtonLayout;
    private View switchDirectButton;
    private View copyToPreButtonLayout;
    private View copyToLiveButtonLayout;

    @UiThread
    public V68DirectedLiveActivity_ViewBinding(V68DirectedLiveActivity target, View source) {
        this.target = target;
        // Scratch variable reused for every clickable view: the view is found into it, stored on
        // the activity and in a binder field, then given its listener.
        View view;

        // findRequiredViewAsType finds and casts in one step. For example, text_temp must be a
        // TextView or construction stops with an IllegalStateException whose message includes the
        // quoted description.
        target.mTempTextView = Utils.findRequiredViewAsType(source, R.id.text_temp, "field 'mTempTextView'", TextView.class);
        target.mFilterRecycler = Utils.findRequiredViewAsType(source, R.id.filter_recyclerview, "field 'mFilterRecycler'", RecyclerView.class);
        target.mDirectedRecyclerview = Utils.findRequiredViewAsType(source, R.id.mode_recycleView, "field 'mDirectedRecyclerview'", RecyclerView.class);
        // findRequiredView returns a View without casting, so the activity field receiving it is
        // typed no narrower than View.
        target.mFileterAtView = Utils.findRequiredView(source, R.id.filter_at_layout, "field 'mFileterAtView'");
        target.mAtmosphereRecylerView = Utils.findRequiredViewAsType(source, R.id.atmosphere_recycleView, "field 'mAtmosphereRecylerView'", RecyclerView.class);
        target.mOpView = Utils.findRequiredView(source, R.id.op_view, "field 'mOpView'");
        target.mVolumeView = Utils.findRequiredView(source, R.id.volume_view, "field 'mVolumeView'");
        target.mVideoView = Utils.findRequiredView(source, R.id.video_layout, "field 'mVideoView'");
        target.mOsLayout = Utils.findRequiredView(source, R.id.os_layout, "field 'mOsLayout'");
        target.mOsRecyclerView = Utils.findRequiredViewAsType(source, R.id.os_recycleView, "field 'mOsRecyclerView'", RecyclerView.class);
        target.mAudioLyt = Utils.findRequiredView(source, R.id.audio_btn_lyt, "field 'mAudioLyt'");
        target.mBlackBtnLyt = Utils.findRequiredView(source, R.id.black_btn_lyt, "field 'mBlackBtnLyt'");
        // The description names both the field and the handler, so a missing black_btn is reported
        // with both in the exception message.
        view = Utils.findRequiredView(source, R.id.black_btn, "field 'mBlackBtn' and method 'clickBlack'");
        // castView narrows the already found view to ImageView and reports a mismatch as
        // IllegalStateException rather than a raw ClassCastException.
        target.mBlackBtn = Utils.castView(view, R.id.black_btn, "field 'mBlackBtn'", ImageView.class);
        // Kept so unbind can still clear the listener after the activity's mBlackBtn has been set
        // to null.
        blackButton = view;
        // DebouncingOnClickListener drops a click that arrives before its re-enable post has run
        // on the main thread, so a quick double tap calls clickBlack once. The anonymous class
        // captures the constructor's target parameter, not the this.target field.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickBlack();
            }
        });
        // Only the icon above forwards to clickBlack; the text next to it gets no listener here.
        target.mBlackBtnText = Utils.findRequiredViewAsType(source, R.id.black_btn_text, "field 'mBlackBtnText'", TextView.class);
        // The bad-network group is bound as display fields only; none of these three views gets a
        // listener.
        target.mBadNetLayout = Utils.findRequiredView(source, R.id.bad_network_layout, "field 'mBadNetLayout'");
        target.mBadNetTip = Utils.findRequiredViewAsType(source, R.id.bad_network_tip, "field 'mBadNetTip'", TextView.class);
        target.mBadNetTipIcon = Utils.findRequiredViewAsType(source, R.id.bad_network_tip_icon, "field 'mBadNetTipIcon'", ImageView.class);
        target.mTimeText = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'mTimeText'", TextView.class);
        target.mElecText = Utils.findRequiredViewAsType(source, R.id.text_electricity, "field 'mElecText'", TextView.class);
        target.mDelayPublishText = Utils.findRequiredViewAsType(source, R.id.text_delay_publish, "field 'mDelayPublishText'", TextView.class);
        target.mRecordAnimImageView = Utils.findRequiredViewAsType(source, R.id.record_anim_image, "field 'mRecordAnimImageView'", ImageView.class);
        target.mBitText = Utils.findRequiredViewAsType(source, R.id.text_bit, "field 'mBitText'", TextView.class);
        target.mInfoText = Utils.findRequiredViewAsType(source, R.id.text_info, "field 'mInfoText'", TextView.class);
        target.mMlpInfoText = Utils.findRequiredViewAsType(source, R.id.text_mlp_info, "field 'mMlpInfoText'", TextView.class);
        target.mLeftInfoLayout = Utils.findRequiredView(source, R.id.left_info_layout, "field 'mLeftInfoLayout'");
        target.mOutsideLayout = Utils.findRequiredViewAsType(source, R.id.container_outside_layout, "field 'mOutsideLayout'", FrameLayout.class);
        target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'mContainerLayout'", FrameLayout.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
        target.mOutPreviewLayout = Utils.findRequiredViewAsType(source, R.id.preview_outside_layout, "field 'mOutPreviewLayout'", FrameLayout.class);
        target.mPreviewLayout = Utils.findRequiredViewAsType(source, R.id.preview_layout, "field 'mPreviewLayout'", FrameLayout.class);
        target.mPreview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mPreview'", FrameLayout.class);
        // The exit view is stored on the activity as an uncast View, unlike the black button, and
        // its clicks call onBack.
        view = Utils.findRequiredView(source, R.id.btn_exit, "field 'mExitBtn' and method 'onBack'");
        target.mExitBtn = view;
        exitButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBack();
            }
        });
        // Here the listener goes on the wrapper layout, so a tap anywhere in touch_btn_lyt calls
        // clickTouch. The inner touch_btn and touch_btn_text bound next get no listener of their
        // own.
        view = Utils.findRequiredView(source, R.id.touch_btn_lyt, "field 'mTouchBtnLyt' and method 'clickTouch'");
        target.mTouchBtnLyt = view;
        touchButtonLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickTouch();
            }
        });
        target.mTouchBtn = Utils.findRequiredViewAsType(source, R.id.touch_btn, "field 'mTouchBtn'", ImageView.class);
        target.mTouchBtnText = Utils.findRequiredViewAsType(source, R.id.touch_btn_text, "field 'mTouchBtnText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.play_btn_lyt, "field 'mPlayBtnLyt' and method 'clickPlay'");
        target.mPlayBtnLyt = view;
        playButtonLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickPlay();
            }
        });
        target.mPlayBtn = Utils.findRequiredViewAsType(source, R.id.play_btn, "field 'mPlayBtn'", ImageView.class);
        target.mPlayBtnText = Utils.findRequiredViewAsType(source, R.id.play_btn_text, "field 'mPlayBtnText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.share_screen_btn_lyt, "field 'mShareScreenBtnLyt' and method 'clickShareScreen'");
        target.mShareScreenBtnLyt = view;
        shareScreenButtonLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickShareScreen();
            }
        });
        target.mShareScreenBtn = Utils.findRequiredViewAsType(source, R.id.share_screen_btn, "field 'mShareScreenBtn'", ImageView.class);
        target.mShareScreenBtnText = Utils.findRequiredViewAsType(source, R.id.share_screen_btn_text, "field 'mShareScreenBtnText'", TextView.class);
        // The HDMI, RTSPS, RTMP, settings and background groups use the opposite pattern. The
        // wrapper layout is only a field and the click is set on the inner ImageView, so a tap on
        // the text alone reaches no handler through this binder.
        target.mHdmiOutBtnLyt = Utils.findRequiredView(source, R.id.hdmiout_btn_lyt, "field 'mHdmiOutBtnLyt'");
        view = Utils.findRequiredView(source, R.id.hdmiout_btn, "field 'mHdmiOutBtn' and method 'clickHdmiOut'");
        target.mHdmiOutBtn = Utils.castView(view, R.id.hdmiout_btn, "field 'mHdmiOutBtn'", ImageView.class);
        hdmiOutButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickHdmiOut();
            }
        });
        target.mHdmiOutBtnText = Utils.findRequiredViewAsType(source, R.id.hdmiout_btn_text, "field 'mHdmiOutBtnText'", TextView.class);
        target.mRtspsTag = Utils.findRequiredViewAsType(source, R.id.rtsps_tag, "field 'mRtspsTag'", TextView.class);
        target.mRtspSBtnLyt = Utils.findRequiredView(source, R.id.rtsps_btn_lyt, "field 'mRtspSBtnLyt'");
        view = Utils.findRequiredView(source, R.id.rtsps_btn, "field 'mRtspSBtn' and method 'clickRtspS'");
        target.mRtspSBtn = Utils.castView(view, R.id.rtsps_btn, "field 'mRtspSBtn'", ImageView.class);
        rtspsButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickRtspS();
            }
        });
        target.mRtspSBtnText = Utils.findRequiredViewAsType(source, R.id.rtsps_btn_text, "field 'mRtspSBtnText'", TextView.class);
        target.mRtmpBtnLyt = Utils.findRequiredView(source, R.id.rtmp_btn_lyt, "field 'mRtmpBtnLyt'");
        view = Utils.findRequiredView(source, R.id.rtmp_btn, "field 'mRtmpBtn' and method 'clickRtmp'");
        target.mRtmpBtn = Utils.castView(view, R.id.rtmp_btn, "field 'mRtmpBtn'", ImageView.class);
        rtmpButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickRtmp();
            }
        });
        target.mRtmpTag = Utils.findRequiredViewAsType(source, R.id.rtmp_tag, "field 'mRtmpTag'", TextView.class);
        // Record follows the touch/play pattern: the click is on record_btn_lyt, while mRecordBtn
        // and mRecordBtnText below are plain fields.
        view = Utils.findRequiredView(source, R.id.record_btn_lyt, "field 'mRecordBtnLyt' and method 'clickRecord'");
        target.mRecordBtnLyt = view;
        recordButtonLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickRecord();
            }
        });
        target.mRecordBtn = Utils.findRequiredViewAsType(source, R.id.record_btn, "field 'mRecordBtn'", ImageView.class);
        target.mRecordBtnText = Utils.findRequiredViewAsType(source, R.id.record_btn_text, "field 'mRecordBtnText'", TextView.class);
        target.mSettingsBtnLyt = Utils.findRequiredView(source, R.id.settings_btn_lyt, "field 'mSettingsBtnLyt'");
        view = Utils.findRequiredView(source, R.id.settings_btn, "field 'mSettingsBtn' and method 'clickSettingsBtn'");
        target.mSettingsBtn = Utils.castView(view, R.id.settings_btn, "field 'mSettingsBtn'", ImageView.class);
        settingsButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickSettingsBtn();
            }
        });
        target.mSettingsBtnText = Utils.findRequiredViewAsType(source, R.id.settings_btn_text, "field 'mSettingsBtnText'", TextView.class);
        target.mBgBtnLyt = Utils.findRequiredView(source, R.id.bg_btn_lyt, "field 'mBgBtnLyt'");
        view = Utils.findRequiredView(source, R.id.bg_btn, "field 'mBgBtn' and method 'clickBgBtn'");
        target.mBgBtn = Utils.castView(view, R.id.bg_btn, "field 'mBgBtn'", ImageView.class);
        backgroundButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickBgBtn();
            }
        });
        target.mBgBtnText = Utils.findRequiredViewAsType(source, R.id.bg_btn_text, "field 'mBgBtnText'", TextView.class);
        // The delete button is a sibling of the background button with its own handler and binder
        // field, so each listener is attached and removed independently.
        view = Utils.findRequiredView(source, R.id.bg_del_btn, "field 'mBgDelBtn' and method 'clickBgDelBtn'");
        target.mBgDelBtn = Utils.castView(view, R.id.bg_del_btn, "field 'mBgDelBtn'", ImageView.class);
        backgroundDeleteButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickBgDelBtn();
            }
        });
        // Stored as an uncast View, so any view class at code_btn in the layout satisfies the
        // binding.
        view = Utils.findRequiredView(source, R.id.code_btn, "field 'mCodeBtn' and method 'clickCodeBtn'");
        target.mCodeBtn = view;
        codeButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickCodeBtn();
            }
        });
        target.mSourceLayout = Utils.findRequiredViewAsType(source, R.id.source_layout, "field 'mSourceLayout'", RelativeLayout.class);
        target.mLocalVolumeLayout = Utils.findRequiredView(source, R.id.local_volume_layout, "field 'mLocalVolumeLayout'");
        // Both volume views must be HorizontalVolumeView instances in the layout; a different view
        // class with the same id fails the cast during construction.
        target.mLocalVolume = Utils.findRequiredViewAsType(source, R.id.local_volume, "field 'mLocalVolume'", HorizontalVolumeView.class);
        target.mLocalUsbVolume = Utils.findRequiredViewAsType(source, R.id.local_usb_volume, "field 'mLocalUsbVolume'", HorizontalVolumeView.class);
        target.mLocalIcon = Utils.findRequiredViewAsType(source, R.id.local_icon, "field 'mLocalIcon'", ImageView.class);
        // The resource id is used exactly as declared, so renaming it in the layout means changing
        // it here too.
        target.mLoadingView = Utils.findRequiredView(source, R.id.loadding_layout, "field 'mLoadingView'");
        target.mTransportBtnLyt = Utils.findRequiredView(source, R.id.transport_btn_lyt, "field 'mTransportBtnLyt'");
        view = Utils.findRequiredView(source, R.id.transport_btn, "field 'mTransportBtn' and method 'clickTransportBtn'");
        target.mTransportBtn = Utils.castView(view, R.id.transport_btn, "field 'mTransportBtn'", ImageView.class);
        transportButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickTransportBtn();
            }
        });
        target.mTransportBtnText = Utils.findRequiredViewAsType(source, R.id.transport_btn_text, "field 'mTransportBtnText'", TextView.class);
        target.mDanmuLayout = Utils.findRequiredView(source, R.id.danmu_layout, "field 'mDanmuLayout'");
        // recycleview and recycleview2 are both RecyclerViews. If their ids were swapped in the
        // layout, the two lists would land in each other's fields with no cast error to reveal it.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'mRecyclerView'", RecyclerView.class);
        target.mGiftListView = Utils.findRequiredViewAsType(source, R.id.recycleview2, "field 'mGiftListView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredView(source, R.id.refresh_btn_lyt, "field 'mRefreshLayout'");
        target.mHelpImageView = Utils.findRequiredViewAsType(source, R.id.help_image, "field 'mHelpImageView'", ImageView.class);
        target.mBlackLayout = Utils.findRequiredView(source, R.id.black_layout, "field 'mBlackLayout'");
        // The DLNA and cache-recorder views are stored uncast and carry their own handlers, with
        // no wrapper layout field around them.
        view = Utils.findRequiredView(source, R.id.dlna_btn, "field 'mDlnaBtn' and method 'clickDLNA'");
        target.mDlnaBtn = view;
        dlnaButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickDLNA();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cache_recorder, "field 'mCacheRecorderBtn' and method 'clickCacheRecorder'");
        target.mCacheRecorderBtn = view;
        cacheRecorderButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickCacheRecorder();
            }
        });
        target.mFilterSurfaceLyt = Utils.findRequiredViewAsType(source, R.id.filter_surface_container, "field 'mFilterSurfaceLyt'", RelativeLayout.class);
        // From here on, views are bound only for their handler. The description names just the
        // method and the activity gets no field, so a missing id is reported as the method's view.
        view = Utils.findRequiredView(source, R.id.audio_btn, "method 'clickAudio'");
        audioButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickAudio();
            }
        });
        view = Utils.findRequiredView(source, R.id.bit_btn_lyt, "method 'clickBit'");
        bitButtonLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickBit();
            }
        });
        // Clicks call switchDirect, the only handler in this binder whose name does not begin with
        // click or on.
        view = Utils.findRequiredView(source, R.id.switch_btn, "method 'switchDirect'");
        switchDirectButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.switchDirect();
            }
        });
        // Copy-to-pre and copy-to-live are separate views with separate handlers. Because each
        // listener calls a no-argument method, the handler knows which one was tapped only by
        // which method runs.
        view = Utils.findRequiredView(source, R.id.switch_to_pre_btn_lyt, "method 'clickCopyToPre'");
        copyToPreButtonLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickCopyToPre();
            }
        });
        view = Utils.findRequiredView(source, R.id.switch_to_live_btn_lyt, "method 'clickCopyToLive'");
        copyToLiveButtonLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickCopyToLive();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the method keep using the activity after this.target is cleared on
        // the next lines.
        V68DirectedLiveActivity target = this.target;
        // A second call finds null here and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any field reset, so the guard above trips on every later call even if a
        // step below throws.
        this.target = null;

        // Nulls each activity field the constructor assigned, in the same order, so the activity
        // no longer holds the view tree. Activity code that reads these fields after this point
        // gets null.
        target.mTempTextView = null;
        target.mFilterRecycler = null;
        target.mDirectedRecyclerview = null;
        target.mFileterAtView = null;
        target.mAtmosphereRecylerView = null;
        target.mOpView = null;
        target.mVolumeView = null;
        target.mVideoView = null;
        target.mOsLayout = null;
        target.mOsRecyclerView = null;
        target.mAudioLyt = null;
        target.mBlackBtnLyt = null;
        target.mBlackBtn = null;
        target.mBlackBtnText = null;
        target.mBadNetLayout = null;
        target.mBadNetTip = null;
        target.mBadNetTipIcon = null;
        target.mTimeText = null;
        target.mElecText = null;
        target.mDelayPublishText = null;
        target.mRecordAnimImageView = null;
        target.mBitText = null;
        target.mInfoText = null;
        target.mMlpInfoText = null;
        target.mLeftInfoLayout = null;
        target.mOutsideLayout = null;
        target.mContainerLayout = null;
        target.mContainer = null;
        target.mOutPreviewLayout = null;
        target.mPreviewLayout = null;
        target.mPreview = null;
        target.mExitBtn = null;
        target.mTouchBtnLyt = null;
        target.mTouchBtn = null;
        target.mTouchBtnText = null;
        target.mPlayBtnLyt = null;
        target.mPlayBtn = null;
        target.mPlayBtnText = null;
        target.mShareScreenBtnLyt = null;
        target.mShareScreenBtn = null;
        target.mShareScreenBtnText = null;
        target.mHdmiOutBtnLyt = null;
        target.mHdmiOutBtn = null;
        target.mHdmiOutBtnText = null;
        target.mRtspsTag = null;
        target.mRtspSBtnLyt = null;
        target.mRtspSBtn = null;
        target.mRtspSBtnText = null;
        target.mRtmpBtnLyt = null;
        target.mRtmpBtn = null;
        target.mRtmpTag = null;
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
        target.mCodeBtn = null;
        target.mSourceLayout = null;
        target.mLocalVolumeLayout = null;
        target.mLocalVolume = null;
        target.mLocalUsbVolume = null;
        target.mLocalIcon = null;
        target.mLoadingView = null;
        target.mTransportBtnLyt = null;
        target.mTransportBtn = null;
        target.mTransportBtnText = null;
        target.mDanmuLayout = null;
        target.mRecyclerView = null;
        target.mGiftListView = null;
        target.mRefreshLayout = null;
        target.mHelpImageView = null;
        target.mBlackLayout = null;
        target.mDlnaBtn = null;
        target.mCacheRecorderBtn = null;
        target.mFilterSurfaceLyt = null;

        // Listeners are removed because each anonymous listener captures the activity, so a view
        // that kept its listener would still reach the activity. Each binder field is nulled right
        // after, leaving the binder holding no views.
        blackButton.setOnClickListener(null);
        blackButton = null;
        exitButton.setOnClickListener(null);
        exitButton = null;
        touchButtonLayout.setOnClickListener(null);
        touchButtonLayout = null;
        playButtonLayout.setOnClickListener(null);
        playButtonLayout = null;
        shareScreenButtonLayout.setOnClickListener(null);
        shareScreenButtonLayout = null;
        hdmiOutButton.setOnClickListener(null);
        hdmiOutButton = null;
        rtspsButton.setOnClickListener(null);
        rtspsButton = null;
        rtmpButton.setOnClickListener(null);
        rtmpButton = null;
        recordButtonLayout.setOnClickListener(null);
        recordButtonLayout = null;
        settingsButton.setOnClickListener(null);
        settingsButton = null;
        backgroundButton.setOnClickListener(null);
        backgroundButton = null;
        backgroundDeleteButton.setOnClickListener(null);
        backgroundDeleteButton = null;
        codeButton.setOnClickListener(null);
        codeButton = null;
        transportButton.setOnClickListener(null);
        transportButton = null;
        dlnaButton.setOnClickListener(null);
        dlnaButton = null;
        cacheRecorderButton.setOnClickListener(null);
        cacheRecorderButton = null;
        // The five handler-only views are released the same way, even though no activity field
        // ever pointed at them.
        audioButton.setOnClickListener(null);
        audioButton = null;
        bitButtonLayout.setOnClickListener(null);
        bitButtonLayout = null;
        switchDirectButton.setOnClickListener(null);
        switchDirectButton = null;
        copyToPreButtonLayout.setOnClickListener(null);
        copyToPreButtonLayout = null;
        copyToLiveButtonLayout.setOnClickListener(null);
        copyToLiveButtonLayout = null;
    }
}
