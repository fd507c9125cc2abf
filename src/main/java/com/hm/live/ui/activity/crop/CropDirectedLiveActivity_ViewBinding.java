/*
 * Binds a CropDirectedLiveActivity to the views of its inflated layout using ButterKnife. The
 * constructor resolves each id under the given root view and stores the result in the matching
 * activity field. For clickable views it also attaches debouncing click listeners that forward
 * taps to the activity's handler methods, and keeps each clickable view in a private field of this
 * binder. unbind nulls every activity field set here, then uses those kept references to detach
 * the listeners. The constructor runs on the UI thread with the layout already present, and unbind
 * may run only once afterwards.
 */
package com.hm.live.ui.activity.crop;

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

/**
 * Holds the binding target plus one View per click-wired control. These references exist so unbind
 * can reach the exact view objects the listeners were set on, including the crop, audio and switch
 * controls, which have no activity field at all.
 */
public class CropDirectedLiveActivity_ViewBinding implements Unbinder {
    /**
     * Binding target, set first in the constructor and nulled by unbind; its being null is how
     * unbind detects a second call.
     */
    private CropDirectedLiveActivity activity;
    /**
     * Each field from here down holds the view a click listener was attached to, and is kept until
     * unbind clears that listener and then the field.
     */
    private View boardButton;
    private View blackButton;
    private View exitButton;
    private View directedButton;
    private View touchButton;
    private View playButton;
    private View shareScreenButton;
    private View hdmiOutButton;
    private View rtspsButton;
    private View rtmpButton;
    private View recordButton;
    private View moreFilterButton;
    private View skinButton;
    private View settingsButton;
    private View backgroundButton;
    private View backgroundDeleteButton;
    private View codeButton;
    private View danmuButton;
    private View transportButton;
    private View fullscreenButton;
    private View atmosphereButton;
    private View dlnaButton;
    private View cacheRecorderButton;
    /**
     * cropButton, audioButton and switchButton are the only click targets not also stored on the
     * activity, so these fields are the sole handle for removing their listeners.
     */
    private View cropButton;
    private View audioButton;
    private View switchButton;

    /**
     * Every bound id must exist beneath view, the root of the inflated layout, because each lookup
     * is "required": a missing id throws IllegalStateException whose message quotes the
     * description string. A view of the wrong class fails the same way. Marked for the UI thread
     * since it reads views and sets listeners on them.
     */
    @UiThread
    public CropDirectedLiveActivity_ViewBinding(CropDirectedLiveActivity activity, View view) {
        // The listeners below capture the constructor parameter, not this field, so nulling the
        // field later does not by itself release the activity from them; only removing the
        // listeners does.
        this.activity = activity;
        // findRequiredViewAsType finds and casts in one step; if R.id.touchboard is not a
        // TouchBoardLayout (or subclass), the failure message names field 'mBoardLayout', so the
        // broken binding can be told apart from the others.
        activity.mBoardLayout = Utils.findRequiredViewAsType(view, R.id.touchboard, "field 'mBoardLayout'", TouchBoardLayout.class);
        // Plain findRequiredView returns the view without a cast, matching fields that this binder
        // assigns as an untyped View.
        activity.mBoardLyt = Utils.findRequiredView(view, R.id.board_btn_lyt, "field 'mBoardLyt'");
        // The description names both the field and the method because this one view feeds two
        // bindings; a missing id reports both at once.
        View boardButtonView = Utils.findRequiredView(view, R.id.board_btn, "field 'mBoardBtn' and method 'clickBoard'");
        activity.mBoardBtn = boardButtonView;
        // Kept on the binder as well as the activity so unbind can still clear the listener after
        // the activity field has been nulled.
        boardButton = boardButtonView;
        // DebouncingOnClickListener calls doClick only if its shared enabled flag is set, clears
        // the flag, and re-enables it by posting to the view. A second tap on any debounced
        // control before that post runs is dropped, so one quick double tap reaches clickBoard
        // once.
        boardButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // clickBoard takes no arguments, so the tapped view passed to doClick is
                // discarded.
                activity.clickBoard();
            }
        });
        activity.mTempTextView = Utils.findRequiredViewAsType(view, R.id.text_temp, "field 'mTempTextView'", TextView.class);
        // Only the widgets are bound here; nothing in this binder sets adapters or layout managers
        // on these RecyclerViews, so the activity must configure them itself.
        activity.mOSRecycleView = Utils.findRequiredViewAsType(view, R.id.os_recycleView, "field 'mOSRecycleView'", RecyclerView.class);
        activity.mDirectedRecyclerview = Utils.findRequiredViewAsType(view, R.id.mode_recycleView, "field 'mDirectedRecyclerview'", RecyclerView.class);
        activity.mCropLayout = Utils.findRequiredView(view, R.id.crop_btn_lyt, "field 'mCropLayout'");
        activity.mAudioLyt = Utils.findRequiredView(view, R.id.audio_btn_lyt, "field 'mAudioLyt'");
        activity.mBlackBtnLyt = Utils.findRequiredView(view, R.id.black_btn_lyt, "field 'mBlackBtnLyt'");
        // The view is found untyped first and then cast for the activity field with castView. That
        // way the binder's own reference stays a plain View for clearing the listener while the
        // activity gets an ImageView. castView repeats the id so a class mismatch is reported
        // against R.id.black_btn.
        View blackButtonView = Utils.findRequiredView(view, R.id.black_btn, "field 'mBlackBtn' and method 'clickBlack'");
        activity.mBlackBtn = Utils.castView(blackButtonView, R.id.black_btn, "field 'mBlackBtn'", ImageView.class);
        blackButton = blackButtonView;
        blackButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.clickBlack();
            }
        });
        activity.mBlackBtnText = Utils.findRequiredViewAsType(view, R.id.black_btn_text, "field 'mBlackBtnText'", TextView.class);
        // The bad-network container is bound untyped, while its tip and icon must be a TextView
        // and an ImageView respectively.
        activity.mBadNetLayout = Utils.findRequiredView(view, R.id.bad_network_layout, "field 'mBadNetLayout'");
        activity.mBadNetTip = Utils.findRequiredViewAsType(view, R.id.bad_network_tip, "field 'mBadNetTip'", TextView.class);
        activity.mBadNetTipIcon = Utils.findRequiredViewAsType(view, R.id.bad_network_tip_icon, "field 'mBadNetTipIcon'", ImageView.class);
        activity.mTimeText = Utils.findRequiredViewAsType(view, R.id.text_time, "field 'mTimeText'", TextView.class);
        activity.mElecText = Utils.findRequiredViewAsType(view, R.id.text_electricity, "field 'mElecText'", TextView.class);
        activity.mDelayPublishText = Utils.findRequiredViewAsType(view, R.id.text_delay_publish, "field 'mDelayPublishText'", TextView.class);
        activity.mRecordAnimImageView = Utils.findRequiredViewAsType(view, R.id.record_anim_image, "field 'mRecordAnimImageView'", ImageView.class);
        activity.mBitText = Utils.findRequiredViewAsType(view, R.id.text_bit, "field 'mBitText'", TextView.class);
        activity.mInfoText = Utils.findRequiredViewAsType(view, R.id.text_info, "field 'mInfoText'", TextView.class);
        activity.mTransportText = Utils.findRequiredViewAsType(view, R.id.text_transport, "field 'mTransportText'", TextView.class);
        // These three ids must each resolve to a FrameLayout or subclass; the binder checks only
        // existence and class, not how they are arranged in the layout.
        activity.mOutsideLayout = Utils.findRequiredViewAsType(view, R.id.container_outside_layout, "field 'mOutsideLayout'", FrameLayout.class);
        activity.mContainerLayout = Utils.findRequiredViewAsType(view, R.id.container_layout, "field 'mContainerLayout'", FrameLayout.class);
        activity.mContainer = Utils.findRequiredViewAsType(view, R.id.container, "field 'mContainer'", FrameLayout.class);
        // The back control goes through the same debounced path, so a double tap on exit reaches
        // onBack once within the debounce window.
        View exitButtonView = Utils.findRequiredView(view, R.id.btn_exit, "field 'mExitBtn' and method 'onBack'");
        activity.mExitBtn = exitButtonView;
        exitButton = exitButtonView;
        exitButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onBack();
            }
        });
        // Unlike every other handler here, clickDirectedNextBtn receives the tapped view. That
        // view is always directedButtonView, since this listener is set on no other view.
        View directedButtonView = Utils.findRequiredView(view, R.id.btn_change_os_mode, "field 'mDirectedBtn' and method 'clickDirectedNextBtn'");
        activity.mDirectedBtn = Utils.castView(directedButtonView, R.id.btn_change_os_mode, "field 'mDirectedBtn'", TextView.class);
        directedButton = directedButtonView;
        directedButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.clickDirectedNextBtn(clickedView);
            }
        });
        // The touch, play, share-screen, HDMI-out, RTSPS, RTMP and record controls below share one
        // pattern: an untyped container field, an ImageView button cast with castView and wired to
        // its handler, and usually a TextView label.
        activity.mTouchBtnLyt = Utils.findRequiredView(view, R.id.touch_btn_lyt, "field 'mTouchBtnLyt'");
        View touchButtonView = Utils.findRequiredView(view, R.id.touch_btn, "field 'mTouchBtn' and method 'clickTouch'");
        activity.mTouchBtn = Utils.castView(touchButtonView, R.id.touch_btn, "field 'mTouchBtn'", ImageView.class);
        touchButton = touchButtonView;
        touchButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.clickTouch();
            }
        });
        activity.mTouchBtnText = Utils.findRequiredViewAsType(view, R.id.touch_btn_text, "field 'mTouchBtnText'", TextView.class);
        activity.mPlayBtnLyt = Utils.findRequiredView(view, R.id.play_btn_lyt, "field 'mPlayBtnLyt'");
        // The binder keeps the uncast playButtonView, which is the same object the activity
        // receives as mPlayBtn, so clearing its listener later affects the view the activity sees.
        View playButtonView = Utils.findRequiredView(view, R.id.play_btn, "field 'mPlayBtn' and method 'clickPlay'");
        activity.mPlayBtn = Utils.castView(playButtonView, R.id.play_btn, "field 'mPlayBtn'", ImageView.class);
        playButton = playButtonView;
        playButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.clickPlay();
            }
        });
        activity.mPlayBtnText = Utils.findRequiredViewAsType(view, R.id.play_btn_text, "field 'mPlayBtnText'", TextView.class);
        activity.mShareScreenBtnLyt = Utils.findRequiredView(view, R.id.share_screen_btn_lyt, "field 'mShareScreenBtnLyt'");
        // Casting to ImageView means the share-screen control must be an ImageView or subclass in
        // the layout; a plain TextView at this id would fail in castView with a message naming
        // mShareScreenBtn.
        View shareScreenButtonView = Utils.findRequiredView(view, R.id.share_screen_btn, "field 'mShareScreenBtn' and method 'clickShareScreen'");
        activity.mShareScreenBtn = Utils.castView(shareScreenButtonView, R.id.share_screen_btn, "field 'mShareScreenBtn'", ImageView.class);
        shareScreenButton = shareScreenButtonView;
        shareScreenButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.clickShareScreen();
            }
        });
        activity.mShareScreenBtnText = Utils.findRequiredViewAsType(view, R.id.share_screen_btn_text, "field 'mShareScreenBtnText'", TextView.class);
        activity.mHdmiOutBtnLyt = Utils.findRequiredView(view, R.id.hdmiout_btn_lyt, "field 'mHdmiOutBtnLyt'");
        // Because the debounce flag is shared by all these listeners, a tap here arriving just
        // after another control's tap, before the re-enable post has run, is ignored.
        View hdmiOutButtonView = Utils.findRequiredView(view, R.id.hdmiout_btn, "field 'mHdmiOutBtn' and method 'clickHdmiOut'");
        activity.mHdmiOutBtn = Utils.castView(hdmiOutButtonView, R.id.hdmiout_btn, "field 'mHdmiOutBtn'", ImageView.class);
        hdmiOutButton = hdmiOutButtonView;
        hdmiOutButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.clickHdmiOut();
            }
        });
        activity.mHdmiOutBtnText = Utils.findRequiredViewAsType(view, R.id.hdmiout_btn_text, "field 'mHdmiOutBtnText'", TextView.class);
        activity.mLeftInfoLayout = Utils.findRequiredView(view, R.id.left_info_layout, "field 'mLeftInfoLayout'");
        // RTSPS binds a tag TextView before its container and a label after its button; RTMP below
        // binds a tag but no button label.
        activity.mRtspsTag = Utils.findRequiredViewAsType(view, R.id.rtsps_tag, "field 'mRtspsTag'", TextView.class);
        activity.mRtspSBtnLyt = Utils.findRequiredView(view, R.id.rtsps_btn_lyt, "field 'mRtspSBtnLyt'");
        View rtspsButtonView = Utils.findRequiredView(view, R.id.rtsps_btn, "field 'mRtspSBtn' and method 'clickRtspS'");
        activity.mRtspSBtn = Utils.castView(rtspsButtonView, R.id.rtsps_btn, "field 'mRtspSBtn'", ImageView.class);
        rtspsButton = rtspsButtonView;
        rtspsButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.clickRtspS();
            }
        });
        activity.mRtspSBtnText = Utils.findRequiredViewAsType(view, R.id.rtsps_btn_text, "field 'mRtspSBtnText'", TextView.class);
        activity.mRtmpBtnLyt = Utils.findRequiredView(view, R.id.rtmp_btn_lyt, "field 'mRtmpBtnLyt'");
        // The lookup order only decides which missing id is reported first, since every lookup
        // searches the same root independently.
        View rtmpButtonView = Utils.findRequiredView(view, R.id.rtmp_btn, "field 'mRtmpBtn' and method 'clickRtmp'");
        activity.mRtmpBtn = Utils.castView(rtmpButtonView, R.id.rtmp_btn, "field 'mRtmpBtn'", ImageView.class);
        rtmpButton = rtmpButtonView;
        rtmpButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.clickRtmp();
            }
        });
        activity.mRtmpTag = Utils.findRequiredViewAsType(view, R.id.rtmp_tag, "field 'mRtmpTag'", TextView.class);
        activity.mRecordBtnLyt = Utils.findRequiredView(view, R.id.record_btn_lyt, "field 'mRecordBtnLyt'");
        // Record follows the same find, cast, keep, wire sequence as the controls above;
        // clickRecord receives nothing about the tap.
        View recordButtonView = Utils.findRequiredView(view, R.id.record_btn, "field 'mRecordBtn' and method 'clickRecord'");
        activity.mRecordBtn = Utils.castView(recordButtonView, R.id.record_btn, "field 'mRecordBtn'", ImageView.class);
        recordButton = recordButtonView;
        recordButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.clickRecord();
            }
        });
        activity.mRecordBtnText = Utils.findRequiredViewAsType(view, R.id.record_btn_text, "field 'mRecordBtnText'", TextView.class);
        // The filter popup's container, its "more" trigger and its RecyclerView are resolved from
        // the same root as the rest of the screen, so these views must already be in the layout at
        // bind time.
        activity.mFilterLayout = Utils.findRequiredView(view, R.id.filter_pop_layout, "field 'mFilterLayout'");
        // mMoreFilterView is stored untyped, so any View class at filter_pop_more satisfies the
        // binding.
        View moreFilterButtonView = Utils.findRequiredView(view, R.id.filter_pop_more, "field 'mMoreFilterView' and method 'clickMoreFilter'");
        activity.mMoreFilterView = moreFilterButtonView;
        moreFilterButton = moreFilterButtonView;
        moreFilterButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.clickMoreFilter();
            }
        });
        activity.mFilterRecycler = Utils.findRequiredViewAsType(view, R.id.filter_pop_recyclerview, "field 'mFilterRecycler'", RecyclerView.class);
        activity.mSkinBtnLyt = Utils.findRequiredView(view, R.id.skin_btn_lyt, "field 'mSkinBtnLyt'");
        // Skin and settings below repeat the container, ImageView button and TextView label
        // triple; each button's handler is a separate activity method with no arguments.
        View skinButtonView = Utils.findRequiredView(view, R.id.skin_btn, "field 'mSkinBtn' and method 'clickSkinBtn'");
        activity.mSkinBtn = Utils.castView(skinButtonView, R.id.skin_btn, "field 'mSkinBtn'", ImageView.class);
        skinButton = skinButtonView;
        skinButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.clickSkinBtn();
            }
        });
        activity.mSkinBtnText = Utils.findRequiredViewAsType(view, R.id.skin_btn_text, "field 'mSkinBtnText'", TextView.class);
        activity.mSettingsBtnLyt = Utils.findRequiredView(view, R.id.settings_btn_lyt, "field 'mSettingsBtnLyt'");
        View settingsButtonView = Utils.findRequiredView(view, R.id.settings_btn, "field 'mSettingsBtn' and method 'clickSettingsBtn'");
        activity.mSettingsBtn = Utils.castView(settingsButtonView, R.id.settings_btn, "field 'mSettingsBtn'", ImageView.class);
        settingsButton = settingsButtonView;
        settingsButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.clickSettingsBtn();
            }
        });
        activity.mSettingsBtnText = Utils.findRequiredViewAsType(view, R.id.settings_btn_text, "field 'mSettingsBtnText'", TextView.class);
        activity.mBgBtnLyt = Utils.findRequiredView(view, R.id.bg_btn_lyt, "field 'mBgBtnLyt'");
        // The background button and its delete button are separate controls with separate
        // handlers. Only bg_btn has a container and label field, but both ids must exist for
        // binding to succeed.
        View backgroundButtonView = Utils.findRequiredView(view, R.id.bg_btn, "field 'mBgBtn' and method 'clickBgBtn'");
        activity.mBgBtn = Utils.castView(backgroundButtonView, R.id.bg_btn, "field 'mBgBtn'", ImageView.class);
        backgroundButton = backgroundButtonView;
        backgroundButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.clickBgBtn();
            }
        });
        activity.mBgBtnText = Utils.findRequiredViewAsType(view, R.id.bg_btn_text, "field 'mBgBtnText'", TextView.class);
        View backgroundDeleteButtonView = Utils.findRequiredView(view, R.id.bg_del_btn, "field 'mBgDelBtn' and method 'clickBgDelBtn'");
        activity.mBgDelBtn = Utils.castView(backgroundDeleteButtonView, R.id.bg_del_btn, "field 'mBgDelBtn'", ImageView.class);
        backgroundDeleteButton = backgroundDeleteButtonView;
        backgroundDeleteButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.clickBgDelBtn();
            }
        });
        // mCodeBtn is assigned as a plain View with no cast, so its class in the layout is
        // unconstrained.
        View codeButtonView = Utils.findRequiredView(view, R.id.code_btn, "field 'mCodeBtn' and method 'clickCodeBtn'");
        activity.mCodeBtn = codeButtonView;
        codeButton = codeButtonView;
        codeButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.clickCodeBtn();
            }
        });
        activity.mLocalVolumeLayout = Utils.findRequiredView(view, R.id.local_volume_layout, "field 'mLocalVolumeLayout'");
        // Both volume widgets must be HorizontalVolumeView instances; any other class at these ids
        // fails binding with a message naming the field.
        activity.mLocalVolume = Utils.findRequiredViewAsType(view, R.id.local_volume, "field 'mLocalVolume'", HorizontalVolumeView.class);
        activity.mLocalUsbVolume = Utils.findRequiredViewAsType(view, R.id.local_usb_volume, "field 'mLocalUsbVolume'", HorizontalVolumeView.class);
        activity.mLocalIcon = Utils.findRequiredViewAsType(view, R.id.local_icon, "field 'mLocalIcon'", ImageView.class);
        // The id must match the layout resource name exactly as written here, or the required
        // lookup throws.
        activity.mLoadingView = Utils.findRequiredView(view, R.id.loadding_layout, "field 'mLoadingView'");
        activity.mDanmuBtnLyt = Utils.findRequiredView(view, R.id.danmu_btn_lyt, "field 'mDanmuBtnLyt'");
        View danmuButtonView = Utils.findRequiredView(view, R.id.danmu_btn, "field 'mDanmuBtn' and method 'clickDanmuBtn'");
        activity.mDanmuBtn = Utils.castView(danmuButtonView, R.id.danmu_btn, "field 'mDanmuBtn'", ImageView.class);
        danmuButton = danmuButtonView;
        danmuButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.clickDanmuBtn();
            }
        });
        activity.mDanmuBtnText = Utils.findRequiredViewAsType(view, R.id.danmu_btn_text, "field 'mDanmuBtnText'", TextView.class);
        activity.mTransportBtnLyt = Utils.findRequiredView(view, R.id.transport_btn_lyt, "field 'mTransportBtnLyt'");
        // Transport and fullscreen below again cast the button to ImageView and bind a TextView
        // label after it.
        View transportButtonView = Utils.findRequiredView(view, R.id.transport_btn, "field 'mTransportBtn' and method 'clickTransportBtn'");
        activity.mTransportBtn = Utils.castView(transportButtonView, R.id.transport_btn, "field 'mTransportBtn'", ImageView.class);
        transportButton = transportButtonView;
        transportButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.clickTransportBtn();
            }
        });
        activity.mTransportBtnText = Utils.findRequiredViewAsType(view, R.id.transport_btn_text, "field 'mTransportBtnText'", TextView.class);
        activity.mFullscreenBtnLyt = Utils.findRequiredView(view, R.id.fullscreen_btn_lyt, "field 'mFullscreenBtnLyt'");
        View fullscreenButtonView = Utils.findRequiredView(view, R.id.fullscreen_btn, "field 'mFullscreenBtn' and method 'clickFullscreenBtn'");
        activity.mFullscreenBtn = Utils.castView(fullscreenButtonView, R.id.fullscreen_btn, "field 'mFullscreenBtn'", ImageView.class);
        fullscreenButton = fullscreenButtonView;
        fullscreenButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.clickFullscreenBtn();
            }
        });
        activity.mFullscreenBtnText = Utils.findRequiredViewAsType(view, R.id.fullscreen_btn_text, "field 'mFullscreenBtnText'", TextView.class);
        activity.mAtmosphereLyt = Utils.findRequiredView(view, R.id.atmosphere_btn_lyt, "field 'mAtmosphereLyt'");
        // The atmosphere button is kept as an untyped View, unlike most button fields in this
        // binder.
        View atmosphereButtonView = Utils.findRequiredView(view, R.id.atmosphere_btn, "field 'mAtmosphereBtn' and method 'clickAtmosphereBtn'");
        activity.mAtmosphereBtn = atmosphereButtonView;
        atmosphereButton = atmosphereButtonView;
        atmosphereButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.clickAtmosphereBtn();
            }
        });
        // mAtmosphereBtnText uses untyped findRequiredView, unlike the other button labels, which
        // are cast to TextView, so any view class at this id is accepted.
        activity.mAtmosphereBtnText = Utils.findRequiredView(view, R.id.atmosphere_btn_text, "field 'mAtmosphereBtnText'");
        activity.mDanmuStatusText = Utils.findRequiredViewAsType(view, R.id.danmu_status, "field 'mDanmuStatusText'", TextView.class);
        activity.mDanmuContent = Utils.findRequiredViewAsType(view, R.id.danmu_content, "field 'mDanmuContent'", TextView.class);
        // recycleview must be a RecyclerView but recycleview2 must be a ListView; changing either
        // widget class in the layout makes its cast here fail.
        activity.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recycleview, "field 'mRecyclerView'", RecyclerView.class);
        activity.mGiftListView = Utils.findRequiredViewAsType(view, R.id.recycleview2, "field 'mGiftListView'", ListView.class);
        // mRefreshLayout receives no listener from this binder, so no click on it is routed
        // through here.
        activity.mRefreshLayout = Utils.findRequiredView(view, R.id.refresh_btn_lyt, "field 'mRefreshLayout'");
        activity.mLeftNameTextView = Utils.findRequiredViewAsType(view, R.id.text_name, "field 'mLeftNameTextView'", TextView.class);
        activity.mBlackLayout = Utils.findRequiredView(view, R.id.black_layout, "field 'mBlackLayout'");
        activity.mOsModeLayout = Utils.findRequiredViewAsType(view, R.id.osmode_layout, "field 'mOsModeLayout'", LinearLayout.class);
        activity.mControlLayout = Utils.findRequiredView(view, R.id.control_layout, "field 'mControlLayout'");
        activity.mHolderLayout = Utils.findRequiredViewAsType(view, R.id.holder_layout, "field 'mHolderLayout'", LinearLayout.class);
        activity.mTopDivideView = Utils.findRequiredView(view, R.id.top_view_divide, "field 'mTopDivideView'");
        activity.mTopView = Utils.findRequiredView(view, R.id.top_view, "field 'mTopView'");
        // The DLNA and cache-recorder controls have no container or label fields; each is a single
        // untyped view wired to its handler.
        View dlnaButtonView = Utils.findRequiredView(view, R.id.dlna_btn, "field 'mDlnaBtn' and method 'clickDLNA'");
        activity.mDlnaBtn = dlnaButtonView;
        dlnaButton = dlnaButtonView;
        dlnaButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.clickDLNA();
            }
        });
        View cacheRecorderButtonView = Utils.findRequiredView(view, R.id.btn_cache_recorder, "field 'mCacheRecorderBtn' and method 'clickCacheRecorder'");
        activity.mCacheRecorderBtn = cacheRecorderButtonView;
        cacheRecorderButton = cacheRecorderButtonView;
        cacheRecorderButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.clickCacheRecorder();
            }
        });
        // The surface container must be a RelativeLayout or subclass; no listener is attached to
        // it.
        activity.mFilterSurfaceLyt = Utils.findRequiredViewAsType(view, R.id.filter_surface_container, "field 'mFilterSurfaceLyt'", RelativeLayout.class);
        // No activity field receives crop_btn, so the description names only the method; the view
        // is kept solely in cropButton for unbind.
        cropButton = Utils.findRequiredView(view, R.id.crop_btn, "method 'crop'");
        cropButton .setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.crop();
            }
        });
        // Same method-only binding as crop: the audio view lives only on the binder, and
        // clickAudio is reached through the debounced listener.
        audioButton = Utils.findRequiredView(view, R.id.audio_btn, "method 'clickAudio'");
        audioButton .setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.clickAudio();
            }
        });
        // The last method-only binding; switchSwitch runs on a debounced tap of switch_btn.
        switchButton = Utils.findRequiredView(view, R.id.switch_btn, "method 'switchSwitch'");
        switchButton .setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.switchSwitch();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the field can be nulled before the rest of the work, which goes
        // through target.
        CropDirectedLiveActivity target = activity;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Setting this before clearing the rest makes any later unbind fail at the check above
        // instead of clearing again.
        activity = null;
        // Every activity field assigned in the constructor is nulled here, so after unbind the
        // activity must not touch these views. The three method-only controls have no field on the
        // activity to clear.
        target.mBoardLayout = null;
        target.mBoardLyt = null;
        target.mBoardBtn = null;
        target.mTempTextView = null;
        target.mOSRecycleView = null;
        target.mDirectedRecyclerview = null;
        target.mCropLayout = null;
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
        target.mTransportText = null;
        target.mOutsideLayout = null;
        target.mContainerLayout = null;
        target.mContainer = null;
        target.mExitBtn = null;
        target.mDirectedBtn = null;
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
        target.mLeftInfoLayout = null;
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
        target.mFilterLayout = null;
        target.mMoreFilterView = null;
        target.mFilterRecycler = null;
        target.mSkinBtnLyt = null;
        target.mSkinBtn = null;
        target.mSkinBtnText = null;
        target.mSettingsBtnLyt = null;
        target.mSettingsBtn = null;
        target.mSettingsBtnText = null;
        target.mBgBtnLyt = null;
        target.mBgBtn = null;
        target.mBgBtnText = null;
        target.mBgDelBtn = null;
        target.mCodeBtn = null;
        target.mLocalVolumeLayout = null;
        target.mLocalVolume = null;
        target.mLocalUsbVolume = null;
        target.mLocalIcon = null;
        target.mLoadingView = null;
        target.mDanmuBtnLyt = null;
        target.mDanmuBtn = null;
        target.mDanmuBtnText = null;
        target.mTransportBtnLyt = null;
        target.mTransportBtn = null;
        target.mTransportBtnText = null;
        target.mFullscreenBtnLyt = null;
        target.mFullscreenBtn = null;
        target.mFullscreenBtnText = null;
        target.mAtmosphereLyt = null;
        target.mAtmosphereBtn = null;
        target.mAtmosphereBtnText = null;
        target.mDanmuStatusText = null;
        target.mDanmuContent = null;
        target.mRecyclerView = null;
        target.mGiftListView = null;
        target.mRefreshLayout = null;
        target.mLeftNameTextView = null;
        target.mBlackLayout = null;
        target.mOsModeLayout = null;
        target.mControlLayout = null;
        target.mHolderLayout = null;
        target.mTopDivideView = null;
        target.mTopView = null;
        target.mDlnaBtn = null;
        target.mCacheRecorderBtn = null;
        target.mFilterSurfaceLyt = null;

        // Listeners are removed only after the activity fields are cleared. Each removal drops a
        // DebouncingOnClickListener that captured the activity, so the views no longer hold a path
        // back to it. Each binder field is non-null here because the constructor finishes only
        // after every lookup succeeds.
        boardButton.setOnClickListener(null);
        // Nulled right after its listener so the binder itself holds no view once unbind
        // completes.
        boardButton = null;
        blackButton.setOnClickListener(null);
        blackButton = null;
        exitButton.setOnClickListener(null);
        exitButton = null;
        directedButton.setOnClickListener(null);
        directedButton = null;
        touchButton.setOnClickListener(null);
        touchButton = null;
        playButton.setOnClickListener(null);
        playButton = null;
        shareScreenButton.setOnClickListener(null);
        shareScreenButton = null;
        hdmiOutButton.setOnClickListener(null);
        hdmiOutButton = null;
        rtspsButton.setOnClickListener(null);
        rtspsButton = null;
        rtmpButton.setOnClickListener(null);
        rtmpButton = null;
        recordButton.setOnClickListener(null);
        recordButton = null;
        moreFilterButton.setOnClickListener(null);
        moreFilterButton = null;
        skinButton.setOnClickListener(null);
        skinButton = null;
        settingsButton.setOnClickListener(null);
        settingsButton = null;
        backgroundButton.setOnClickListener(null);
        backgroundButton = null;
        backgroundDeleteButton.setOnClickListener(null);
        backgroundDeleteButton = null;
        codeButton.setOnClickListener(null);
        codeButton = null;
        danmuButton.setOnClickListener(null);
        danmuButton = null;
        transportButton.setOnClickListener(null);
        transportButton = null;
        fullscreenButton.setOnClickListener(null);
        fullscreenButton = null;
        atmosphereButton.setOnClickListener(null);
        atmosphereButton = null;
        dlnaButton.setOnClickListener(null);
        dlnaButton = null;
        cacheRecorderButton.setOnClickListener(null);
        cacheRecorderButton = null;
        // The crop, audio and switch listeners are cleared last; these fields are the only
        // references the binder has to those views.
        cropButton.setOnClickListener(null);
        cropButton = null;
        audioButton.setOnClickListener(null);
        audioButton = null;
        switchButton.setOnClickListener(null);
        switchButton = null;
    }
}
