/*
 * Wires a V68DirectedLiveActivity2 to its inflated layout. The constructor looks up each view by
 * resource id under the given root and stores it in a field of the activity. Clickable views also
 * get a debounced listener that forwards the click to a no-argument method on the activity.
 * unbind() reverses this by nulling those activity fields, detaching every listener this class
 * attached, and dropping its own references. The constructor must run once on a fully inflated
 * root before the activity touches its view fields. unbind() may run once only; a second call
 * throws.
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

public class V68DirectedLiveActivity2_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It is set in the constructor and nulled at the start of unbind(),
     * so a null value means the bindings are already cleared and makes a repeated unbind() fail
     * fast.
     */
    private V68DirectedLiveActivity2 target;

    /**
     * Each View field below keeps a view that got a click listener, so unbind() can detach that
     * listener later. Some of these views, such as the audio, bit, switch and copy buttons, are
     * stored nowhere else, so this class holds the only reference it can use to reach them.
     */
    private View viewBlackBtn;

    private View viewExitBtn;

    private View viewTouchBtnLyt;

    private View viewPlayBtnLyt;

    private View viewShareScreenBtnLyt;

    private View viewHdmiOutBtn;

    private View viewRtspSBtn;

    private View viewRtmpBtn;

    private View viewRecordBtnLyt;

    private View viewSettingsBtn;

    private View viewBgBtn;

    private View viewBgDelBtn;

    private View viewCodeBtn;

    private View viewTransportBtn;

    private View viewDlnaBtn;

    private View viewCacheRecorderBtn;

    private View viewAudioBtn;

    /**
     * Holds the bit_btn_lyt view, whose click calls clickBit(). The activity has no field for it;
     * unbind() reaches it only through this reference.
     */
    private View viewBitBtnLyt;

    private View viewSwitchBtn;

    private View viewSwitchToPreBtnLyt;

    private View viewSwitchToLiveBtnLyt;

    /**
     * Must run on the UI thread, because it reads the view hierarchy and sets listeners. Every
     * lookup is a required one: if an id is missing under source, or a view's class does not match
     * the requested type, ButterKnife throws IllegalStateException. The fields assigned before the
     * failing line stay set on the activity, and no binding object is returned to unbind them.
     */
    @UiThread
    public V68DirectedLiveActivity2_ViewBinding(V68DirectedLiveActivity2 target, View source) {
        this.target = target;
        // Scratch reference reused for every clickable view. Each such view is looked up once,
        // then stored in the activity field, kept in this class's field, and given its listener.
        View view;
        // The quoted text only names the field for ButterKnife's error message when the lookup
        // fails. It has no effect on which view is found; only the R.id value decides that.
        target.mTempTextView = Utils.findRequiredViewAsType(source, R.id.text_temp, "field 'mTempTextView'", TextView.class);
        target.mFilterRecycler = Utils.findRequiredViewAsType(source, R.id.filter_recyclerview, "field 'mFilterRecycler'", RecyclerView.class);
        target.mDirectedRecyclerview = Utils.findRequiredViewAsType(source, R.id.mode_recycleView, "field 'mDirectedRecyclerview'", RecyclerView.class);
        // Uses the untyped lookup, so mFileterAtView receives a plain View with no cast. The
        // activity field must be declared as View or a supertype for this assignment to compile.
        target.mFileterAtView = Utils.findRequiredView(source, R.id.filter_at_layout, "field 'mFileterAtView'");
        target.mAtmosphereRecylerView = Utils.findRequiredViewAsType(source, R.id.atmosphere_recycleView, "field 'mAtmosphereRecylerView'", RecyclerView.class);
        target.mOpView = Utils.findRequiredView(source, R.id.op_view, "field 'mOpView'");
        target.mVolumeView = Utils.findRequiredView(source, R.id.volume_view, "field 'mVolumeView'");
        target.mSCardVolumeView = Utils.findRequiredView(source, R.id.sd_volume_view, "field 'mSCardVolumeView'");
        target.mVideoView = Utils.findRequiredView(source, R.id.video_layout, "field 'mVideoView'");
        target.mOsLayout = Utils.findRequiredView(source, R.id.os_layout, "field 'mOsLayout'");
        target.mOsRecyclerView = Utils.findRequiredViewAsType(source, R.id.os_recycleView, "field 'mOsRecyclerView'", RecyclerView.class);
        target.mAudioLyt = Utils.findRequiredView(source, R.id.audio_btn_lyt, "field 'mAudioLyt'");
        target.mBlackBtnLyt = Utils.findRequiredView(source, R.id.black_btn_lyt, "field 'mBlackBtnLyt'");
        // The black button is both a field and a click target. It is found untyped first so the
        // same instance can be cast for the field and also get the listener. The error text names
        // both roles.
        view = Utils.findRequiredView(source, R.id.black_btn, "field 'mBlackBtn' and method 'clickBlack'");
        // castView checks the view against ImageView and throws with the quoted description if the
        // layout declares a different class. That keeps a type mismatch from surfacing later as a
        // ClassCastException inside the activity.
        target.mBlackBtn = Utils.castView(view, R.id.black_btn, "field 'mBlackBtn'", ImageView.class);
        viewBlackBtn = view;
        // DebouncingOnClickListener ignores a second click that arrives before the previous one
        // has finished being handled, so a quick double tap calls clickBlack() only once. The
        // anonymous class captures the constructor's target parameter rather than this.target. For
        // that reason, nulling this.target in unbind() would not stop the call on its own, and the
        // listener itself must be removed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBlack();
            }
        });
        target.mBlackBtnText = Utils.findRequiredViewAsType(source, R.id.black_btn_text, "field 'mBlackBtnText'", TextView.class);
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
        // The exit button is stored as an untyped View, so no cast step follows. A click calls
        // onBack() on the activity.
        view = Utils.findRequiredView(source, R.id.btn_exit, "field 'mExitBtn' and method 'onBack'");
        target.mExitBtn = view;
        viewExitBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBack();
            }
        });
        // Here the wrapping layout (touch_btn_lyt) is the click target, while touch_btn and
        // touch_btn_text below are only bound as fields. A tap anywhere in the wrapper reaches
        // clickTouch(). The play, share-screen and record groups follow the same pattern.
        view = Utils.findRequiredView(source, R.id.touch_btn_lyt, "field 'mTouchBtnLyt' and method 'clickTouch'");
        target.mTouchBtnLyt = view;
        viewTouchBtnLyt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickTouch();
            }
        });
        target.mTouchBtn = Utils.findRequiredViewAsType(source, R.id.touch_btn, "field 'mTouchBtn'", ImageView.class);
        target.mTouchBtnText = Utils.findRequiredViewAsType(source, R.id.touch_btn_text, "field 'mTouchBtnText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.play_btn_lyt, "field 'mPlayBtnLyt' and method 'clickPlay'");
        target.mPlayBtnLyt = view;
        viewPlayBtnLyt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickPlay();
            }
        });
        target.mPlayBtn = Utils.findRequiredViewAsType(source, R.id.play_btn, "field 'mPlayBtn'", ImageView.class);
        target.mPlayBtnText = Utils.findRequiredViewAsType(source, R.id.play_btn_text, "field 'mPlayBtnText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.share_screen_btn_lyt, "field 'mShareScreenBtnLyt' and method 'clickShareScreen'");
        target.mShareScreenBtnLyt = view;
        viewShareScreenBtnLyt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickShareScreen();
            }
        });
        target.mShareScreenBtn = Utils.findRequiredViewAsType(source, R.id.share_screen_btn, "field 'mShareScreenBtn'", ImageView.class);
        target.mShareScreenBtnText = Utils.findRequiredViewAsType(source, R.id.share_screen_btn_text, "field 'mShareScreenBtnText'", TextView.class);
        // For the HDMI-out group the pattern is reversed. The wrapper hdmiout_btn_lyt is bound
        // only as a field, and the listener goes on the inner hdmiout_btn. A tap on the wrapper's
        // text does not call clickHdmiOut() unless that view handles it separately. The RTSPS,
        // RTMP, settings, background and transport groups are bound the same way.
        target.mHdmiOutBtnLyt = Utils.findRequiredView(source, R.id.hdmiout_btn_lyt, "field 'mHdmiOutBtnLyt'");
        view = Utils.findRequiredView(source, R.id.hdmiout_btn, "field 'mHdmiOutBtn' and method 'clickHdmiOut'");
        target.mHdmiOutBtn = Utils.castView(view, R.id.hdmiout_btn, "field 'mHdmiOutBtn'", ImageView.class);
        viewHdmiOutBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickHdmiOut();
            }
        });
        target.mHdmiOutBtnText = Utils.findRequiredViewAsType(source, R.id.hdmiout_btn_text, "field 'mHdmiOutBtnText'", TextView.class);
        // mRtspsTag is a TextView bound only as a field. Nothing in this class attaches a click
        // handler to it.
        target.mRtspsTag = Utils.findRequiredViewAsType(source, R.id.rtsps_tag, "field 'mRtspsTag'", TextView.class);
        target.mRtspSBtnLyt = Utils.findRequiredView(source, R.id.rtsps_btn_lyt, "field 'mRtspSBtnLyt'");
        view = Utils.findRequiredView(source, R.id.rtsps_btn, "field 'mRtspSBtn' and method 'clickRtspS'");
        target.mRtspSBtn = Utils.castView(view, R.id.rtsps_btn, "field 'mRtspSBtn'", ImageView.class);
        viewRtspSBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickRtspS();
            }
        });
        target.mRtspSBtnText = Utils.findRequiredViewAsType(source, R.id.rtsps_btn_text, "field 'mRtspSBtnText'", TextView.class);
        target.mRtmpBtnLyt = Utils.findRequiredView(source, R.id.rtmp_btn_lyt, "field 'mRtmpBtnLyt'");
        // The RTMP group binds a tag view (rtmp_tag) but no text view. The activity therefore gets
        // no mRtmpBtnText field to update.
        view = Utils.findRequiredView(source, R.id.rtmp_btn, "field 'mRtmpBtn' and method 'clickRtmp'");
        target.mRtmpBtn = Utils.castView(view, R.id.rtmp_btn, "field 'mRtmpBtn'", ImageView.class);
        viewRtmpBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickRtmp();
            }
        });
        target.mRtmpTag = Utils.findRequiredViewAsType(source, R.id.rtmp_tag, "field 'mRtmpTag'", TextView.class);
        view = Utils.findRequiredView(source, R.id.record_btn_lyt, "field 'mRecordBtnLyt' and method 'clickRecord'");
        target.mRecordBtnLyt = view;
        viewRecordBtnLyt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickRecord();
            }
        });
        target.mRecordBtn = Utils.findRequiredViewAsType(source, R.id.record_btn, "field 'mRecordBtn'", ImageView.class);
        target.mRecordBtnText = Utils.findRequiredViewAsType(source, R.id.record_btn_text, "field 'mRecordBtnText'", TextView.class);
        target.mSettingsBtnLyt = Utils.findRequiredView(source, R.id.settings_btn_lyt, "field 'mSettingsBtnLyt'");
        view = Utils.findRequiredView(source, R.id.settings_btn, "field 'mSettingsBtn' and method 'clickSettingsBtn'");
        target.mSettingsBtn = Utils.castView(view, R.id.settings_btn, "field 'mSettingsBtn'", ImageView.class);
        viewSettingsBtn = view;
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
        viewBgBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBgBtn();
            }
        });
        target.mBgBtnText = Utils.findRequiredViewAsType(source, R.id.bg_btn_text, "field 'mBgBtnText'", TextView.class);
        // bg_del_btn has no wrapping layout field. The ImageView itself is both the field and the
        // click target, forwarding to clickBgDelBtn().
        view = Utils.findRequiredView(source, R.id.bg_del_btn, "field 'mBgDelBtn' and method 'clickBgDelBtn'");
        target.mBgDelBtn = Utils.castView(view, R.id.bg_del_btn, "field 'mBgDelBtn'", ImageView.class);
        viewBgDelBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBgDelBtn();
            }
        });
        // code_btn is bound as a plain View and also made clickable. Any view class in the layout
        // is accepted here because no cast is made.
        view = Utils.findRequiredView(source, R.id.code_btn, "field 'mCodeBtn' and method 'clickCodeBtn'");
        target.mCodeBtn = view;
        viewCodeBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCodeBtn();
            }
        });
        target.mSourceLayout = Utils.findRequiredViewAsType(source, R.id.source_layout, "field 'mSourceLayout'", RelativeLayout.class);
        target.mLocalVolumeLayout = Utils.findRequiredView(source, R.id.local_volume_layout, "field 'mLocalVolumeLayout'");
        // Both volume views must be HorizontalVolumeView instances in the layout. The typed lookup
        // throws if either id points to another class.
        target.mLocalVolume = Utils.findRequiredViewAsType(source, R.id.local_volume, "field 'mLocalVolume'", HorizontalVolumeView.class);
        target.mLocalUsbVolume = Utils.findRequiredViewAsType(source, R.id.local_usb_volume, "field 'mLocalUsbVolume'", HorizontalVolumeView.class);
        target.mLocalIcon = Utils.findRequiredViewAsType(source, R.id.local_icon, "field 'mLocalIcon'", ImageView.class);
        // The id is spelled loadding_layout in the resources. The lookup matches on the R.id
        // constant, so renaming the field does not need a layout change, but renaming the id does.
        target.mLoadingView = Utils.findRequiredView(source, R.id.loadding_layout, "field 'mLoadingView'");
        target.mTransportBtnLyt = Utils.findRequiredView(source, R.id.transport_btn_lyt, "field 'mTransportBtnLyt'");
        view = Utils.findRequiredView(source, R.id.transport_btn, "field 'mTransportBtn' and method 'clickTransportBtn'");
        target.mTransportBtn = Utils.castView(view, R.id.transport_btn, "field 'mTransportBtn'", ImageView.class);
        viewTransportBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickTransportBtn();
            }
        });
        target.mTransportBtnText = Utils.findRequiredViewAsType(source, R.id.transport_btn_text, "field 'mTransportBtnText'", TextView.class);
        target.mDanmuStatusText = Utils.findRequiredViewAsType(source, R.id.danmu_status, "field 'mDanmuStatusText'", TextView.class);
        target.mDanmuContent = Utils.findRequiredViewAsType(source, R.id.danmu_content, "field 'mDanmuContent'", TextView.class);
        target.mDanmuLayout = Utils.findRequiredView(source, R.id.danmu_layout, "field 'mDanmuLayout'");
        // Two separate RecyclerViews are bound from recycleview and recycleview2. The second is
        // stored as mGiftListView. Swapping the ids would swap which list each field points to
        // without any error.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'mRecyclerView'", RecyclerView.class);
        target.mGiftListView = Utils.findRequiredViewAsType(source, R.id.recycleview2, "field 'mGiftListView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredView(source, R.id.refresh_btn_lyt, "field 'mRefreshLayout'");
        target.mHelpImageView = Utils.findRequiredViewAsType(source, R.id.help_image, "field 'mHelpImageView'", ImageView.class);
        target.mBlackLayout = Utils.findRequiredView(source, R.id.black_layout, "field 'mBlackLayout'");
        view = Utils.findRequiredView(source, R.id.dlna_btn, "field 'mDlnaBtn' and method 'clickDLNA'");
        target.mDlnaBtn = view;
        viewDlnaBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickDLNA();
            }
        });
        // The cache-recorder button is kept both in the activity field and here. It is nulled in
        // the activity by unbind() and also has its listener removed there.
        view = Utils.findRequiredView(source, R.id.btn_cache_recorder, "field 'mCacheRecorderBtn' and method 'clickCacheRecorder'");
        target.mCacheRecorderBtn = view;
        viewCacheRecorderBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCacheRecorder();
            }
        });
        target.mFilterSurfaceLyt = Utils.findRequiredViewAsType(source, R.id.filter_surface_container, "field 'mFilterSurfaceLyt'", RelativeLayout.class);
        // audio_btn is bound for its click only; the error text mentions just the method. The
        // surrounding layout is kept separately in mAudioLyt, which is not itself clickable here.
        view = Utils.findRequiredView(source, R.id.audio_btn, "method 'clickAudio'");
        viewAudioBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAudio();
            }
        });
        // bit_btn_lyt is bound for its click only. The bit-rate text shown to the user is the
        // separate mBitText field bound earlier.
        view = Utils.findRequiredView(source, R.id.bit_btn_lyt, "method 'clickBit'");
        viewBitBtnLyt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBit();
            }
        });
        // The switch button gives the activity no field and only forwards taps to switchDirect().
        view = Utils.findRequiredView(source, R.id.switch_btn, "method 'switchDirect'");
        viewSwitchBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.switchDirect();
            }
        });
        // The two copy actions at the end use separate layouts: switch_to_pre_btn_lyt calls
        // clickCopyToPre() and switch_to_live_btn_lyt calls clickCopyToLive(). Neither layout is
        // stored in the activity.
        view = Utils.findRequiredView(source, R.id.switch_to_pre_btn_lyt, "method 'clickCopyToPre'");
        viewSwitchToPreBtnLyt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCopyToPre();
            }
        });
        view = Utils.findRequiredView(source, R.id.switch_to_live_btn_lyt, "method 'clickCopyToLive'");
        viewSwitchToLiveBtnLyt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCopyToLive();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // Copies the field into a local variable so this.target can be cleared first while the
        // activity's fields are still reachable for nulling.
        V68DirectedLiveActivity2 target = this.target;
        // A second call, or a call after a failed clear, finds the field already null and throws
        // instead of touching views that may no longer exist.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing this first means a later unbind() call fails at the check above even though the
        // rest of this method continues.
        this.target = null;

        // Nulling every bound field lets the activity drop its references to the view tree, so the
        // views can be collected after the layout goes away. Any activity code that reads these
        // fields afterwards gets null and must not run after unbind().
        target.mTempTextView = null;
        target.mFilterRecycler = null;
        target.mDirectedRecyclerview = null;
        target.mFileterAtView = null;
        target.mAtmosphereRecylerView = null;
        target.mOpView = null;
        target.mVolumeView = null;
        target.mSCardVolumeView = null;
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
        target.mDanmuStatusText = null;
        target.mDanmuContent = null;
        target.mDanmuLayout = null;
        target.mRecyclerView = null;
        target.mGiftListView = null;
        target.mRefreshLayout = null;
        target.mHelpImageView = null;
        target.mBlackLayout = null;
        target.mDlnaBtn = null;
        target.mCacheRecorderBtn = null;
        target.mFilterSurfaceLyt = null;

        // All view fields here are non-null at this point, because the constructor either assigned
        // each of them or threw before an instance existed. Each listener is removed before its
        // reference is dropped. This matters because the listener holds the activity directly, and
        // a click delivered after unbind() would otherwise still call into it.
        viewBlackBtn.setOnClickListener(null);
        viewBlackBtn = null;
        viewExitBtn.setOnClickListener(null);
        viewExitBtn = null;
        viewTouchBtnLyt.setOnClickListener(null);
        viewTouchBtnLyt = null;
        viewPlayBtnLyt.setOnClickListener(null);
        viewPlayBtnLyt = null;
        viewShareScreenBtnLyt.setOnClickListener(null);
        viewShareScreenBtnLyt = null;
        viewHdmiOutBtn.setOnClickListener(null);
        viewHdmiOutBtn = null;
        viewRtspSBtn.setOnClickListener(null);
        viewRtspSBtn = null;
        viewRtmpBtn.setOnClickListener(null);
        viewRtmpBtn = null;
        viewRecordBtnLyt.setOnClickListener(null);
        viewRecordBtnLyt = null;
        viewSettingsBtn.setOnClickListener(null);
        viewSettingsBtn = null;
        viewBgBtn.setOnClickListener(null);
        viewBgBtn = null;
        viewBgDelBtn.setOnClickListener(null);
        viewBgDelBtn = null;
        viewCodeBtn.setOnClickListener(null);
        viewCodeBtn = null;
        viewTransportBtn.setOnClickListener(null);
        viewTransportBtn = null;
        viewDlnaBtn.setOnClickListener(null);
        viewDlnaBtn = null;
        viewCacheRecorderBtn.setOnClickListener(null);
        viewCacheRecorderBtn = null;
        // These last five views have no activity field. Detaching their listeners here is the only
        // cleanup they receive, so any clickable view added to the constructor needs a matching
        // pair of lines in this block.
        viewAudioBtn.setOnClickListener(null);
        viewAudioBtn = null;
        viewBitBtnLyt.setOnClickListener(null);
        viewBitBtnLyt = null;
        viewSwitchBtn.setOnClickListener(null);
        viewSwitchBtn = null;
        viewSwitchToPreBtnLyt.setOnClickListener(null);
        viewSwitchToPreBtnLyt = null;
        viewSwitchToLiveBtnLyt.setOnClickListener(null);
        viewSwitchToLiveBtnLyt = null;
    }
}
