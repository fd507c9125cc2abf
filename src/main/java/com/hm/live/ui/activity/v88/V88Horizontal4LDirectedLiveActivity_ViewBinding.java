/*
 * Connects the live activity's view fields and click handlers to the views of an inflated layout,
 * and later disconnects them. The constructor runs once against a source view. It looks up each id
 * with a required lookup and stores the result on the target, cast where the target field has a
 * narrower type. Where a handler is named, it also attaches a debouncing click listener that
 * forwards to a target method. Each view that gets a listener is also kept in a field of this
 * object, because unbind needs those references to detach the listeners. unbind may run at most
 * once: it clears the stored target, nulls each bound target field, then removes all 26 listeners.
 */
package com.hm.live.ui.activity.v88;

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
 * Implements Unbinder so the owner can release every binding through one call. The intended life
 * is construct once with the activity and its root view, then call unbind once. The constructor
 * writes the target's fields directly, so every field it names must be reachable from this
 * package.
 */
public class V88Horizontal4LDirectedLiveActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind. It becomes null the moment unbind starts, and that
     * null is what makes a second unbind call throw instead of running again.
     */
    private V88Horizontal4LDirectedLiveActivity target;
    /**
     * Each of these 26 fields holds exactly one view that received a click listener in the
     * constructor. They exist so unbind can detach those listeners later. Most repeat a view also
     * stored on the target, but the audio and switch buttons are kept only here.
     */
    private View viewBoardBtn;
    private View viewBlackBtn;
    private View viewExitBtn;
    private View viewDirectedBtn;
    private View viewTouchBtn;
    private View viewPlayBtn;
    private View viewShareScreenBtn;
    private View viewHdmiOutBtn;
    private View viewRtspSBtn;
    private View viewRtmpBtn;
    private View viewRecordBtn;
    private View viewMoreFilter;
    private View viewSkinBtn;
    private View viewSettingsBtn;
    private View viewBgBtn;
    private View viewBgDelBtn;
    private View viewCodeBtn;
    private View viewDanmuBtn;
    private View viewTransportBtn;
    private View viewFullscreenBtn;
    private View viewAtmosphereBtn;
    private View viewLeftNameCode;
    private View viewDlnaBtn;
    private View viewCacheRecorderBtn;
    private View viewAudioBtn;
    private View viewSwitchBtn;

    /**
     * Must run on the main thread because it reads views and installs listeners. The lookups
     * search the source view's hierarchy by id, so source must already contain every id below. Any
     * missing id or wrong type throws from the constructor and no binding object is returned,
     * although the fields assigned before that point stay set on the target.
     */
    @UiThread
    public V88Horizontal4LDirectedLiveActivity_ViewBinding(V88Horizontal4LDirectedLiveActivity target, View source) {
        // Stored first so that unbind can later reach the same activity whose fields are assigned
        // below.
        this.target = target;
        // findRequiredViewAsType finds the view by id and checks its class in one step. It throws
        // IllegalStateException, with the quoted description in the message, if the id is absent
        // or the view is not a TouchBoardLayout.
        target.mBoardLayout = Utils.findRequiredViewAsType(source, R.id.touchboard, "field 'mBoardLayout'", TouchBoardLayout.class);
        // Fields declared as plain View use findRequiredView. It checks only that the id exists,
        // not the view's type.
        target.mBoardLyt = Utils.findRequiredView(source, R.id.board_btn_lyt, "field 'mBoardLyt'");
        // The description names both the field and the handler, so an error for this id points at
        // both places that depend on it. The result stays an uncast View because mBoardBtn takes
        // any View.
        View view = Utils.findRequiredView(source, R.id.board_btn, "field 'mBoardBtn' and method 'clickBoard'");
        target.mBoardBtn = view;
        // Kept in this object as well as on the target, because unbind clears target fields before
        // it detaches listeners and needs its own reference to reach this view.
        this.viewBoardBtn = view;
        // DebouncingOnClickListener lets one click through and drops further clicks until the main
        // thread has moved past that click. The guard is shared by all debounced listeners, so a
        // near-simultaneous tap on a second button in this binding is also dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The anonymous listener captures the constructor parameter target, not
                // this.target. It keeps calling the activity after this.target is cleared, until
                // its listener is removed from the view.
                target.clickBoard();
            }
        });
        // These lookups do not depend on one another. Reordering them only changes which missing
        // or mistyped id is reported first.
        target.mTempTextView = Utils.findRequiredViewAsType(source, R.id.text_temp, "field 'mTempTextView'", TextView.class);
        target.mOSRecycleView = Utils.findRequiredViewAsType(source, R.id.os_recycleView, "field 'mOSRecycleView'", RecyclerView.class);
        target.mDirectedRecyclerview = Utils.findRequiredViewAsType(source, R.id.mode_recycleView, "field 'mDirectedRecyclerview'", RecyclerView.class);
        target.mAudioLyt = Utils.findRequiredView(source, R.id.audio_btn_lyt, "field 'mAudioLyt'");
        target.mBlackBtnLyt = Utils.findRequiredView(source, R.id.black_btn_lyt, "field 'mBlackBtnLyt'");
        // Clickable views whose fields have a narrower type take two steps. First they are found
        // as a plain View, which receives the listener, and then they are cast for the field.
        View blackBtn = Utils.findRequiredView(source, R.id.black_btn, "field 'mBlackBtn' and method 'clickBlack'");
        // castView throws IllegalStateException if the view found under black_btn is not an
        // ImageView. In that case the id was present, but the binding still fails at this point.
        target.mBlackBtn = Utils.castView(blackBtn, R.id.black_btn, "field 'mBlackBtn'", ImageView.class);
        this.viewBlackBtn = blackBtn;
        blackBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBlack();
            }
        });
        target.mBlackBtnText = Utils.findRequiredViewAsType(source, R.id.black_btn_text, "field 'mBlackBtnText'", TextView.class);
        // mBadNetOneLayout, mBadNetTwoLayout and the three mBadNetTwoLayoutTip fields are bound as
        // plain View with no type check. The icon and text fields around them are checked as
        // ImageView and TextView.
        target.mBadNetOneLayout = Utils.findRequiredView(source, R.id.bad_new_tips_one_layout, "field 'mBadNetOneLayout'");
        target.mBadNetTipIcon = Utils.findRequiredViewAsType(source, R.id.bad_network_tip_icon, "field 'mBadNetTipIcon'", ImageView.class);
        target.mBitText = Utils.findRequiredViewAsType(source, R.id.text_bit, "field 'mBitText'", TextView.class);
        target.mBadNetTwoLayout = Utils.findRequiredView(source, R.id.bad_network_tip_two_layout, "field 'mBadNetTwoLayout'");
        target.mBadNetTipIcon1 = Utils.findRequiredViewAsType(source, R.id.bad_network_tip_icon1, "field 'mBadNetTipIcon1'", ImageView.class);
        target.mBadNetTipIcon2 = Utils.findRequiredViewAsType(source, R.id.bad_network_tip_icon2, "field 'mBadNetTipIcon2'", ImageView.class);
        target.mBadNetTipIcon3 = Utils.findRequiredViewAsType(source, R.id.bad_network_tip_icon3, "field 'mBadNetTipIcon3'", ImageView.class);
        target.mBitText1 = Utils.findRequiredViewAsType(source, R.id.text_bit1, "field 'mBitText1'", TextView.class);
        target.mBitText2 = Utils.findRequiredViewAsType(source, R.id.text_bit2, "field 'mBitText2'", TextView.class);
        target.mBitText3 = Utils.findRequiredViewAsType(source, R.id.text_bit3, "field 'mBitText3'", TextView.class);
        target.mBadNetTwoLayoutTip1 = Utils.findRequiredView(source, R.id.bad_network_tip1, "field 'mBadNetTwoLayoutTip1'");
        target.mBadNetTwoLayoutTip2 = Utils.findRequiredView(source, R.id.bad_network_tip2, "field 'mBadNetTwoLayoutTip2'");
        target.mBadNetTwoLayoutTip3 = Utils.findRequiredView(source, R.id.bad_network_tip3, "field 'mBadNetTwoLayoutTip3'");
        target.mBadNetTip = Utils.findRequiredViewAsType(source, R.id.bad_network_tip, "field 'mBadNetTip'", TextView.class);
        target.mTimeText = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'mTimeText'", TextView.class);
        target.mElecText = Utils.findRequiredViewAsType(source, R.id.text_electricity, "field 'mElecText'", TextView.class);
        target.mDelayPublishText = Utils.findRequiredViewAsType(source, R.id.text_delay_publish, "field 'mDelayPublishText'", TextView.class);
        target.mRecordAnimImageView = Utils.findRequiredViewAsType(source, R.id.record_anim_image, "field 'mRecordAnimImageView'", ImageView.class);
        target.mInfoText = Utils.findRequiredViewAsType(source, R.id.text_info, "field 'mInfoText'", TextView.class);
        target.mTransportText = Utils.findRequiredViewAsType(source, R.id.text_transport, "field 'mTransportText'", TextView.class);
        // Three FrameLayout fields are each checked for that exact class hierarchy. A different
        // layout type under any of these ids fails here.
        target.mOutsideLayout = Utils.findRequiredViewAsType(source, R.id.container_outside_layout, "field 'mOutsideLayout'", FrameLayout.class);
        target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'mContainerLayout'", FrameLayout.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
        // The exit button's field is an uncast View. A click on it forwards to onBack through the
        // same shared debounce as every other button here.
        View exitBtn = Utils.findRequiredView(source, R.id.btn_exit, "field 'mExitBtn' and method 'onBack'");
        target.mExitBtn = exitBtn;
        this.viewExitBtn = exitBtn;
        exitBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBack();
            }
        });
        // The id btn_change_os_mode backs the field mDirectedBtn. Field and id names differ here,
        // so the description string is what identifies it in an error.
        View directedBtn = Utils.findRequiredView(source, R.id.btn_change_os_mode, "field 'mDirectedBtn' and method 'clickDirectedNextBtn'");
        target.mDirectedBtn = Utils.castView(directedBtn, R.id.btn_change_os_mode, "field 'mDirectedBtn'", TextView.class);
        this.viewDirectedBtn = directedBtn;
        directedBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // This is the only handler in the binding that receives the clicked view. Every
                // other target method is called with no arguments.
                target.clickDirectedNextBtn(v);
            }
        });
        // Most buttons from here on follow one pattern: a layout lookup, then the clickable view
        // (cast to ImageView and given a listener), then its TextView label.
        target.mTouchBtnLyt = Utils.findRequiredView(source, R.id.touch_btn_lyt, "field 'mTouchBtnLyt'");
        View touchBtn = Utils.findRequiredView(source, R.id.touch_btn, "field 'mTouchBtn' and method 'clickTouch'");
        target.mTouchBtn = Utils.castView(touchBtn, R.id.touch_btn, "field 'mTouchBtn'", ImageView.class);
        this.viewTouchBtn = touchBtn;
        touchBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickTouch();
            }
        });
        target.mTouchBtnText = Utils.findRequiredViewAsType(source, R.id.touch_btn_text, "field 'mTouchBtnText'", TextView.class);
        target.mPlayBtnLyt = Utils.findRequiredView(source, R.id.play_btn_lyt, "field 'mPlayBtnLyt'");
        // As with black_btn, the listener goes on the raw view, and castView throws if play_btn is
        // not an ImageView.
        View playBtn = Utils.findRequiredView(source, R.id.play_btn, "field 'mPlayBtn' and method 'clickPlay'");
        target.mPlayBtn = Utils.castView(playBtn, R.id.play_btn, "field 'mPlayBtn'", ImageView.class);
        this.viewPlayBtn = playBtn;
        playBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickPlay();
            }
        });
        target.mPlayBtnText = Utils.findRequiredViewAsType(source, R.id.play_btn_text, "field 'mPlayBtnText'", TextView.class);
        target.mShareScreenBtnLyt = Utils.findRequiredView(source, R.id.share_screen_btn_lyt, "field 'mShareScreenBtnLyt'");
        // The share-screen button repeats the same three-step pattern: layout, cast button with
        // listener, text label.
        View shareScreenBtn = Utils.findRequiredView(source, R.id.share_screen_btn, "field 'mShareScreenBtn' and method 'clickShareScreen'");
        target.mShareScreenBtn = Utils.castView(shareScreenBtn, R.id.share_screen_btn, "field 'mShareScreenBtn'", ImageView.class);
        this.viewShareScreenBtn = shareScreenBtn;
        shareScreenBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickShareScreen();
            }
        });
        target.mShareScreenBtnText = Utils.findRequiredViewAsType(source, R.id.share_screen_btn_text, "field 'mShareScreenBtnText'", TextView.class);
        target.mHdmiOutBtnLyt = Utils.findRequiredView(source, R.id.hdmiout_btn_lyt, "field 'mHdmiOutBtnLyt'");
        // The hdmiout button follows that pattern too. Its handler is clickHdmiOut.
        View hdmiOutBtn = Utils.findRequiredView(source, R.id.hdmiout_btn, "field 'mHdmiOutBtn' and method 'clickHdmiOut'");
        target.mHdmiOutBtn = Utils.castView(hdmiOutBtn, R.id.hdmiout_btn, "field 'mHdmiOutBtn'", ImageView.class);
        this.viewHdmiOutBtn = hdmiOutBtn;
        hdmiOutBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickHdmiOut();
            }
        });
        target.mHdmiOutBtnText = Utils.findRequiredViewAsType(source, R.id.hdmiout_btn_text, "field 'mHdmiOutBtnText'", TextView.class);
        target.mLeftInfoLayout = Utils.findRequiredView(source, R.id.left_info_layout, "field 'mLeftInfoLayout'");
        // mRtspsTag is a TextView found before its button group. Its lookup and the rtsps button's
        // lookups are independent of each other.
        target.mRtspsTag = Utils.findRequiredViewAsType(source, R.id.rtsps_tag, "field 'mRtspsTag'", TextView.class);
        target.mRtspSBtnLyt = Utils.findRequiredView(source, R.id.rtsps_btn_lyt, "field 'mRtspSBtnLyt'");
        // Field mRtspSBtn, id rtsps_btn and handler clickRtspS are spelled differently from one
        // another. The description string records the field and method names exactly as the
        // activity declares them.
        View rtspSBtn = Utils.findRequiredView(source, R.id.rtsps_btn, "field 'mRtspSBtn' and method 'clickRtspS'");
        target.mRtspSBtn = Utils.castView(rtspSBtn, R.id.rtsps_btn, "field 'mRtspSBtn'", ImageView.class);
        this.viewRtspSBtn = rtspSBtn;
        rtspSBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickRtspS();
            }
        });
        target.mRtspSBtnText = Utils.findRequiredViewAsType(source, R.id.rtsps_btn_text, "field 'mRtspSBtnText'", TextView.class);
        target.mRtmpBtnLyt = Utils.findRequiredView(source, R.id.rtmp_btn_lyt, "field 'mRtmpBtnLyt'");
        // The rtmp button is cast to ImageView and forwards clicks to clickRtmp. Its group is
        // followed by mRtmpTag rather than a *_btn_text label.
        View rtmpBtn = Utils.findRequiredView(source, R.id.rtmp_btn, "field 'mRtmpBtn' and method 'clickRtmp'");
        target.mRtmpBtn = Utils.castView(rtmpBtn, R.id.rtmp_btn, "field 'mRtmpBtn'", ImageView.class);
        this.viewRtmpBtn = rtmpBtn;
        rtmpBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickRtmp();
            }
        });
        target.mRtmpTag = Utils.findRequiredViewAsType(source, R.id.rtmp_tag, "field 'mRtmpTag'", TextView.class);
        target.mRecordBtnLyt = Utils.findRequiredView(source, R.id.record_btn_lyt, "field 'mRecordBtnLyt'");
        // The record button forwards to clickRecord. Its label under record_btn_text is bound just
        // after.
        View recordBtn = Utils.findRequiredView(source, R.id.record_btn, "field 'mRecordBtn' and method 'clickRecord'");
        target.mRecordBtn = Utils.castView(recordBtn, R.id.record_btn, "field 'mRecordBtn'", ImageView.class);
        this.viewRecordBtn = recordBtn;
        recordBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickRecord();
            }
        });
        target.mRecordBtnText = Utils.findRequiredViewAsType(source, R.id.record_btn_text, "field 'mRecordBtnText'", TextView.class);
        // filter_pop_layout is a plain View. The clickable filter_pop_more inside this group keeps
        // the uncast View type as well.
        target.mFilterLayout = Utils.findRequiredView(source, R.id.filter_pop_layout, "field 'mFilterLayout'");
        // Unlike most buttons, this clickable view has no cast step, because mMoreFilterView is a
        // plain View field.
        View moreFilterView = Utils.findRequiredView(source, R.id.filter_pop_more, "field 'mMoreFilterView' and method 'clickMoreFilter'");
        target.mMoreFilterView = moreFilterView;
        this.viewMoreFilter = moreFilterView;
        moreFilterView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickMoreFilter();
            }
        });
        // The filter list is checked as a RecyclerView. A ListView or other type under this id
        // fails the binding.
        target.mFilterRecycler = Utils.findRequiredViewAsType(source, R.id.filter_pop_recyclerview, "field 'mFilterRecycler'", RecyclerView.class);
        target.mSkinBtnLyt = Utils.findRequiredView(source, R.id.skin_btn_lyt, "field 'mSkinBtnLyt'");
        // The skin and settings buttons below follow the same layout, button, label pattern as the
        // buttons above.
        View skinBtn = Utils.findRequiredView(source, R.id.skin_btn, "field 'mSkinBtn' and method 'clickSkinBtn'");
        target.mSkinBtn = Utils.castView(skinBtn, R.id.skin_btn, "field 'mSkinBtn'", ImageView.class);
        this.viewSkinBtn = skinBtn;
        skinBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickSkinBtn();
            }
        });
        target.mSkinBtnText = Utils.findRequiredViewAsType(source, R.id.skin_btn_text, "field 'mSkinBtnText'", TextView.class);
        target.mSettingsBtnLyt = Utils.findRequiredView(source, R.id.settings_btn_lyt, "field 'mSettingsBtnLyt'");
        View settingsBtn = Utils.findRequiredView(source, R.id.settings_btn, "field 'mSettingsBtn' and method 'clickSettingsBtn'");
        target.mSettingsBtn = Utils.castView(settingsBtn, R.id.settings_btn, "field 'mSettingsBtn'", ImageView.class);
        this.viewSettingsBtn = settingsBtn;
        settingsBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickSettingsBtn();
            }
        });
        target.mSettingsBtnText = Utils.findRequiredViewAsType(source, R.id.settings_btn_text, "field 'mSettingsBtnText'", TextView.class);
        target.mBgBtnLyt = Utils.findRequiredView(source, R.id.bg_btn_lyt, "field 'mBgBtnLyt'");
        // The bg button, its label and bg_del_btn are bound in sequence. bg_del_btn has no layout
        // lookup of its own and is still cast to ImageView.
        View bgBtn = Utils.findRequiredView(source, R.id.bg_btn, "field 'mBgBtn' and method 'clickBgBtn'");
        target.mBgBtn = Utils.castView(bgBtn, R.id.bg_btn, "field 'mBgBtn'", ImageView.class);
        this.viewBgBtn = bgBtn;
        bgBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBgBtn();
            }
        });
        target.mBgBtnText = Utils.findRequiredViewAsType(source, R.id.bg_btn_text, "field 'mBgBtnText'", TextView.class);
        View bgDelBtn = Utils.findRequiredView(source, R.id.bg_del_btn, "field 'mBgDelBtn' and method 'clickBgDelBtn'");
        target.mBgDelBtn = Utils.castView(bgDelBtn, R.id.bg_del_btn, "field 'mBgDelBtn'", ImageView.class);
        this.viewBgDelBtn = bgDelBtn;
        bgDelBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBgDelBtn();
            }
        });
        // The code button's field is an uncast View, so only the id's presence is checked before
        // its listener is attached.
        View codeBtn = Utils.findRequiredView(source, R.id.code_btn, "field 'mCodeBtn' and method 'clickCodeBtn'");
        target.mCodeBtn = codeBtn;
        this.viewCodeBtn = codeBtn;
        codeBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCodeBtn();
            }
        });
        // mLocalVolumeLayout is a plain View. The two volume fields after it must both be
        // HorizontalVolumeView instances.
        target.mLocalVolumeLayout = Utils.findRequiredView(source, R.id.local_volume_layout, "field 'mLocalVolumeLayout'");
        target.mLocalVolume = Utils.findRequiredViewAsType(source, R.id.local_volume, "field 'mLocalVolume'", HorizontalVolumeView.class);
        target.mLocalUsbVolume = Utils.findRequiredViewAsType(source, R.id.local_usb_volume, "field 'mLocalUsbVolume'", HorizontalVolumeView.class);
        target.mLocalIcon = Utils.findRequiredViewAsType(source, R.id.local_icon, "field 'mLocalIcon'", ImageView.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.loadding_layout, "field 'mLoadingView'");
        // The danmu, transport and fullscreen buttons each bind a layout, an ImageView button with
        // a listener, and a TextView label.
        target.mDanmuBtnLyt = Utils.findRequiredView(source, R.id.danmu_btn_lyt, "field 'mDanmuBtnLyt'");
        View danmuBtn = Utils.findRequiredView(source, R.id.danmu_btn, "field 'mDanmuBtn' and method 'clickDanmuBtn'");
        target.mDanmuBtn = Utils.castView(danmuBtn, R.id.danmu_btn, "field 'mDanmuBtn'", ImageView.class);
        this.viewDanmuBtn = danmuBtn;
        danmuBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickDanmuBtn();
            }
        });
        target.mDanmuBtnText = Utils.findRequiredViewAsType(source, R.id.danmu_btn_text, "field 'mDanmuBtnText'", TextView.class);
        target.mTransportBtnLyt = Utils.findRequiredView(source, R.id.transport_btn_lyt, "field 'mTransportBtnLyt'");
        View transportBtn = Utils.findRequiredView(source, R.id.transport_btn, "field 'mTransportBtn' and method 'clickTransportBtn'");
        target.mTransportBtn = Utils.castView(transportBtn, R.id.transport_btn, "field 'mTransportBtn'", ImageView.class);
        this.viewTransportBtn = transportBtn;
        transportBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickTransportBtn();
            }
        });
        target.mTransportBtnText = Utils.findRequiredViewAsType(source, R.id.transport_btn_text, "field 'mTransportBtnText'", TextView.class);
        target.mFullscreenBtnLyt = Utils.findRequiredView(source, R.id.fullscreen_btn_lyt, "field 'mFullscreenBtnLyt'");
        View fullscreenBtn = Utils.findRequiredView(source, R.id.fullscreen_btn, "field 'mFullscreenBtn' and method 'clickFullscreenBtn'");
        target.mFullscreenBtn = Utils.castView(fullscreenBtn, R.id.fullscreen_btn, "field 'mFullscreenBtn'", ImageView.class);
        this.viewFullscreenBtn = fullscreenBtn;
        fullscreenBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickFullscreenBtn();
            }
        });
        target.mFullscreenBtnText = Utils.findRequiredViewAsType(source, R.id.fullscreen_btn_text, "field 'mFullscreenBtnText'", TextView.class);
        // The atmosphere group skips type checks on both its button and its label. The target
        // fields for both are assigned as plain View.
        target.mAtmosphereLyt = Utils.findRequiredView(source, R.id.atmosphere_btn_lyt, "field 'mAtmosphereLyt'");
        View atmosphereBtn = Utils.findRequiredView(source, R.id.atmosphere_btn, "field 'mAtmosphereBtn' and method 'clickAtmosphereBtn'");
        target.mAtmosphereBtn = atmosphereBtn;
        this.viewAtmosphereBtn = atmosphereBtn;
        atmosphereBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAtmosphereBtn();
            }
        });
        // Unlike the other *_btn_text lookups, this one uses findRequiredView. Any view type under
        // atmosphere_btn_text is accepted for mAtmosphereBtnText.
        target.mAtmosphereBtnText = Utils.findRequiredView(source, R.id.atmosphere_btn_text, "field 'mAtmosphereBtnText'");
        target.mDanmuStatusText = Utils.findRequiredViewAsType(source, R.id.danmu_status, "field 'mDanmuStatusText'", TextView.class);
        target.mDanmuContent = Utils.findRequiredViewAsType(source, R.id.danmu_content, "field 'mDanmuContent'", TextView.class);
        // Two list fields are typed differently. recycleview must be a RecyclerView, while
        // recycleview2 must be a ListView, and each check throws on the other type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'mRecyclerView'", RecyclerView.class);
        target.mGiftListView = Utils.findRequiredViewAsType(source, R.id.recycleview2, "field 'mGiftListView'", ListView.class);
        target.mRefreshLayout = Utils.findRequiredView(source, R.id.refresh_btn_lyt, "field 'mRefreshLayout'");
        // left_name_code is clickable and stored uncast. The TextView bound under text_name right
        // after it is a separate view with no listener.
        View leftNameCode = Utils.findRequiredView(source, R.id.left_name_code, "field 'mLeftNameCode' and method 'clickLeftNameCode'");
        target.mLeftNameCode = leftNameCode;
        this.viewLeftNameCode = leftNameCode;
        leftNameCode.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickLeftNameCode();
            }
        });
        target.mLeftNameTextView = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'mLeftNameTextView'", TextView.class);
        target.mBlackLayout = Utils.findRequiredView(source, R.id.black_layout, "field 'mBlackLayout'");
        // mOsModeLayout and mHolderCLayout are checked as LinearLayout. The other layout fields in
        // this run are plain View.
        target.mOsModeLayout = Utils.findRequiredViewAsType(source, R.id.osmode_layout, "field 'mOsModeLayout'", LinearLayout.class);
        target.mControlLayout = Utils.findRequiredView(source, R.id.control_layout, "field 'mControlLayout'");
        target.mHolderLayout = Utils.findRequiredView(source, R.id.holder_layout, "field 'mHolderLayout'");
        target.mHolderCLayout = Utils.findRequiredViewAsType(source, R.id.holder_container_layout, "field 'mHolderCLayout'", LinearLayout.class);
        target.mTopDivideView = Utils.findRequiredView(source, R.id.top_view_divide, "field 'mTopDivideView'");
        target.mTopView = Utils.findRequiredView(source, R.id.top_view, "field 'mTopView'");
        // The DLNA button forwards to clickDLNA. Only its presence is checked, since mDlnaBtn is
        // an uncast View.
        View dlnaBtn = Utils.findRequiredView(source, R.id.dlna_btn, "field 'mDlnaBtn' and method 'clickDLNA'");
        target.mDlnaBtn = dlnaBtn;
        this.viewDlnaBtn = dlnaBtn;
        dlnaBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickDLNA();
            }
        });
        target.mStartLoading = Utils.findRequiredView(source, R.id.start_loadding_layout, "field 'mStartLoading'");
        // The id btn_cache_recorder backs mCacheRecorderBtn, an uncast View whose clicks forward
        // to clickCacheRecorder.
        View cacheRecorderBtn = Utils.findRequiredView(source, R.id.btn_cache_recorder, "field 'mCacheRecorderBtn' and method 'clickCacheRecorder'");
        target.mCacheRecorderBtn = cacheRecorderBtn;
        this.viewCacheRecorderBtn = cacheRecorderBtn;
        cacheRecorderBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCacheRecorder();
            }
        });
        // This is the last field lookup. The two bindings after it exist only for their click
        // handlers.
        target.mFilterSurfaceLyt = Utils.findRequiredViewAsType(source, R.id.filter_surface_container, "field 'mFilterSurfaceLyt'", RelativeLayout.class);
        // The description names only a method, because audio_btn is bound to no target field.
        // viewAudioBtn is the sole reference this binding keeps, and unbind uses it to detach the
        // listener. The audio_btn_lyt field bound earlier is a different id.
        View audioBtn = Utils.findRequiredView(source, R.id.audio_btn, "method 'clickAudio'");
        this.viewAudioBtn = audioBtn;
        audioBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAudio();
            }
        });
        // Like audio_btn, switch_btn exists only for its handler switchSwitch. Its only stored
        // reference is viewSwitchBtn.
        View switchBtn = Utils.findRequiredView(source, R.id.switch_btn, "method 'switchSwitch'");
        this.viewSwitchBtn = switchBtn;
        switchBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.switchSwitch();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied into a local so the field can be cleared first while the method
        // still writes through the copy.
        V88Horizontal4LDirectedLiveActivity target = this.target;
        // A second call, or any call after the first finished, finds null here and throws. An
        // unbind cannot be repeated.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the field before any other step marks the binding spent, even if a later step
        // in this method throws.
        this.target = null;
        // Every target field assigned in the constructor is nulled here, including button fields
        // whose listeners are still attached. The listeners are removed in the next block through
        // this object's own view fields.
        target.mBoardLayout = null;
        target.mBoardLyt = null;
        target.mBoardBtn = null;
        target.mTempTextView = null;
        target.mOSRecycleView = null;
        target.mDirectedRecyclerview = null;
        target.mAudioLyt = null;
        target.mBlackBtnLyt = null;
        target.mBlackBtn = null;
        target.mBlackBtnText = null;
        target.mBadNetOneLayout = null;
        target.mBadNetTipIcon = null;
        target.mBitText = null;
        target.mBadNetTwoLayout = null;
        target.mBadNetTipIcon1 = null;
        target.mBadNetTipIcon2 = null;
        target.mBadNetTipIcon3 = null;
        target.mBitText1 = null;
        target.mBitText2 = null;
        target.mBitText3 = null;
        target.mBadNetTwoLayoutTip1 = null;
        target.mBadNetTwoLayoutTip2 = null;
        target.mBadNetTwoLayoutTip3 = null;
        target.mBadNetTip = null;
        target.mTimeText = null;
        target.mElecText = null;
        target.mDelayPublishText = null;
        target.mRecordAnimImageView = null;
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
        target.mLeftNameCode = null;
        target.mLeftNameTextView = null;
        target.mBlackLayout = null;
        target.mOsModeLayout = null;
        target.mControlLayout = null;
        target.mHolderLayout = null;
        target.mHolderCLayout = null;
        target.mTopDivideView = null;
        target.mTopView = null;
        target.mDlnaBtn = null;
        target.mStartLoading = null;
        target.mCacheRecorderBtn = null;
        target.mFilterSurfaceLyt = null;
        // The listeners captured the activity directly, so each view would keep calling into it
        // until its listener is set to null here. Every field read here was set by a constructor
        // that returned, so none is null on the first call.
        this.viewBoardBtn.setOnClickListener(null);
        this.viewBoardBtn = null;
        this.viewBlackBtn.setOnClickListener(null);
        this.viewBlackBtn = null;
        this.viewExitBtn.setOnClickListener(null);
        this.viewExitBtn = null;
        this.viewDirectedBtn.setOnClickListener(null);
        this.viewDirectedBtn = null;
        this.viewTouchBtn.setOnClickListener(null);
        this.viewTouchBtn = null;
        this.viewPlayBtn.setOnClickListener(null);
        this.viewPlayBtn = null;
        this.viewShareScreenBtn.setOnClickListener(null);
        this.viewShareScreenBtn = null;
        this.viewHdmiOutBtn.setOnClickListener(null);
        this.viewHdmiOutBtn = null;
        this.viewRtspSBtn.setOnClickListener(null);
        this.viewRtspSBtn = null;
        this.viewRtmpBtn.setOnClickListener(null);
        this.viewRtmpBtn = null;
        this.viewRecordBtn.setOnClickListener(null);
        this.viewRecordBtn = null;
        this.viewMoreFilter.setOnClickListener(null);
        this.viewMoreFilter = null;
        this.viewSkinBtn.setOnClickListener(null);
        this.viewSkinBtn = null;
        this.viewSettingsBtn.setOnClickListener(null);
        this.viewSettingsBtn = null;
        this.viewBgBtn.setOnClickListener(null);
        this.viewBgBtn = null;
        this.viewBgDelBtn.setOnClickListener(null);
        this.viewBgDelBtn = null;
        this.viewCodeBtn.setOnClickListener(null);
        this.viewCodeBtn = null;
        this.viewDanmuBtn.setOnClickListener(null);
        this.viewDanmuBtn = null;
        this.viewTransportBtn.setOnClickListener(null);
        this.viewTransportBtn = null;
        this.viewFullscreenBtn.setOnClickListener(null);
        this.viewFullscreenBtn = null;
        this.viewAtmosphereBtn.setOnClickListener(null);
        this.viewAtmosphereBtn = null;
        this.viewLeftNameCode.setOnClickListener(null);
        this.viewLeftNameCode = null;
        this.viewDlnaBtn.setOnClickListener(null);
        this.viewDlnaBtn = null;
        this.viewCacheRecorderBtn.setOnClickListener(null);
        this.viewCacheRecorderBtn = null;
        // audio_btn and switch_btn are reached only through these two fields, since no target
        // field ever held them.
        this.viewAudioBtn.setOnClickListener(null);
        this.viewAudioBtn = null;
        // After this last listener is removed, no view bound by this object refers back to the
        // activity through a click listener.
        this.viewSwitchBtn.setOnClickListener(null);
        this.viewSwitchBtn = null;
    }
}
