/*
 * Wires ShowLiveActivity2 to its layout. bind looks up each view by resource id in the given
 * source through the ButterKnife finder, casts it to the field's type and stores it on the target
 * activity; for buttons it also attaches a click listener built from this binder and the target.
 * unbind reverses only the field half, setting every bound field back to null. bind must run once
 * the layout holding all these ids is present in source, because every lookup is required. The
 * binder keeps no state of its own, and everything it produces lives in the target's fields.
 */
package com.hm.live.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hm.live.R;
import com.hm.live.ui.widgets.drawer.MultiDirectionSlidingDrawer;
import com.hm.live.ui.widgets.seekbar.VerticalSeekBar;

/**
 * Implements the ButterKnife ViewBinder contract for ShowLiveActivity2, so the library can call
 * bind and unbind by target type; the class declares no fields, so one instance can serve any
 * number of targets.
 */
public class ShowLiveActivity2$$ViewBinder implements ButterKnife.ViewBinder<ShowLiveActivity2> {
    /**
     * Fills the target's fields in layout order. findRequiredView raises an IllegalStateException
     * carrying the description string when an id is absent, and castView does the same when the
     * view has another type. A failure therefore stops binding midway: fields assigned before it
     * stay set and later ones stay null.
     */
    @Override // butterknife.ButterKnife.ViewBinder
    public void bind(ButterKnife.Finder finder, ShowLiveActivity2 target, Object source) {
        // castView checks the found view against ListView; the id and description are passed again
        // so the error can name both the id and the field.
        target.mRightListView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.right_listView, "field 'mRightListView'"), R.id.right_listView, "field 'mRightListView'");
        // Layout containers typed plainly as View skip castView, since every found view already is
        // a View and no type check can fail.
        target.mBlackBtnLyt = (View) finder.findRequiredView(source, R.id.black_btn_lyt, "field 'mBlackBtnLyt'");
        // One lookup feeds both the field and the listener. The description names the field and
        // the method together, so a missing view reports both, and the local avoids finding the
        // same id twice.
        View view = (View) finder.findRequiredView(source, R.id.black_btn, "field 'mBlackBtn' and method 'clickBlack'");
        target.mBlackBtn = (ImageView) finder.castView(view, R.id.black_btn, "field 'mBlackBtn'");
        // The listener goes on the exact view instance cast into mBlackBtn, and it receives both
        // this binder and the target, so it can reach the activity after bind returns.
        view.setOnClickListener(new ShowLive2ClickBlackListener(this, target));
        target.mBlackBtnText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.black_btn_text, "field 'mBlackBtnText'"), R.id.black_btn_text, "field 'mBlackBtnText'");
        target.mWindowBtnLyt = (View) finder.findRequiredView(source, R.id.window_btn_lyt, "field 'mWindowBtnLyt'");
        // Same field-plus-listener pattern as the black button, repeated below for the play,
        // audio, flashlight, camera toggle, BCS, code, USB open and danmu buttons; each pair uses
        // its own local so a listener never lands on the wrong view.
        View view2 = (View) finder.findRequiredView(source, R.id.window_btn, "field 'mWindowBtn' and method 'clickWindow'");
        target.mWindowBtn = (ImageView) finder.castView(view2, R.id.window_btn, "field 'mWindowBtn'");
        view2.setOnClickListener(new ShowLive2ClickWindowListener(this, target));
        target.mWindowBtnText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.window_btn_text, "field 'mWindowBtnText'"), R.id.window_btn_text, "field 'mWindowBtnText'");
        // The status texts for network, time, bit, info and online are bound as TextView; a layout
        // that changes any of them to another widget type fails at castView here.
        target.mBadNetTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.bad_network_tip, "field 'mBadNetTip'"), R.id.bad_network_tip, "field 'mBadNetTip'");
        target.mTimeText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.text_time, "field 'mTimeText'"), R.id.text_time, "field 'mTimeText'");
        target.mBitText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.text_bit, "field 'mBitText'"), R.id.text_bit, "field 'mBitText'");
        target.mInfoText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.text_info, "field 'mInfoText'"), R.id.text_info, "field 'mInfoText'");
        target.mOnlineText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.text_online, "field 'mOnlineText'"), R.id.text_online, "field 'mOnlineText'");
        // mContainerLayout and mContainer are distinct ids checked against different classes,
        // RelativeLayout and FrameLayout, so either cast can fail on its own.
        target.mContainerLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.container_layout, "field 'mContainerLayout'"), R.id.container_layout, "field 'mContainerLayout'");
        target.mContainer = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.container, "field 'mContainer'"), R.id.container, "field 'mContainer'");
        target.mFocusView = (View) finder.findRequiredView(source, R.id.focus_img, "field 'mFocusView'");
        // VerticalSeekBar is a widget class of this app; the cast succeeds only if the layout
        // declares that class or a subclass of it.
        target.mZoomSeekBar = (VerticalSeekBar) finder.castView((View) finder.findRequiredView(source, R.id.vseekBar, "field 'mZoomSeekBar'"), R.id.vseekBar, "field 'mZoomSeekBar'");
        target.mZoomSeekBarLyt = (View) finder.findRequiredView(source, R.id.zoom_seekbar_lyt, "field 'mZoomSeekBarLyt'");
        target.mPlayBtnLyt = (View) finder.findRequiredView(source, R.id.play_btn_lyt, "field 'mPlayBtnLyt'");
        View view3 = (View) finder.findRequiredView(source, R.id.play_btn, "field 'mPlayBtn' and method 'clickPlay'");
        target.mPlayBtn = (ImageView) finder.castView(view3, R.id.play_btn, "field 'mPlayBtn'");
        view3.setOnClickListener(new ShowLive2ClickPlayListener(this, target));
        target.mPlayBtnText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.play_btn_text, "field 'mPlayBtnText'"), R.id.play_btn_text, "field 'mPlayBtnText'");
        target.mAudioBtnLyt = (View) finder.findRequiredView(source, R.id.audio_btn_lyt, "field 'mAudioBtnLyt'");
        View view4 = (View) finder.findRequiredView(source, R.id.audio_btn, "field 'mAudioBtn' and method 'clickAudio'");
        target.mAudioBtn = (ImageView) finder.castView(view4, R.id.audio_btn, "field 'mAudioBtn'");
        view4.setOnClickListener(new ShowLive2ClickAudioListener(this, target));
        target.mAudioBtnText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.audio_btn_text, "field 'mAudioBtnText'"), R.id.audio_btn_text, "field 'mAudioBtnText'");
        target.mFlashlightBtnLyt = (View) finder.findRequiredView(source, R.id.flashlight_btn_lyt, "field 'mFlashlightBtnLyt'");
        View view5 = (View) finder.findRequiredView(source, R.id.flashlight_btn, "field 'mFlashlightBtn' and method 'clickFlashLight'");
        target.mFlashlightBtn = (ImageView) finder.castView(view5, R.id.flashlight_btn, "field 'mFlashlightBtn'");
        view5.setOnClickListener(new ShowLive2ClickFlashLightListener(this, target));
        target.mFlashlightBtnText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.flashlight_btn_text, "field 'mFlashlightBtnText'"), R.id.flashlight_btn_text, "field 'mFlashlightBtnText'");
        target.mToggledCamBtnLyt = (View) finder.findRequiredView(source, R.id.toggled_cam_btn_lyt, "field 'mToggledCamBtnLyt'");
        View view6 = (View) finder.findRequiredView(source, R.id.toggled_cam_btn, "field 'mToggledCamBtn' and method 'clickToggledCam'");
        target.mToggledCamBtn = (ImageView) finder.castView(view6, R.id.toggled_cam_btn, "field 'mToggledCamBtn'");
        view6.setOnClickListener(new ShowLive2ClickToggledCamListener(this, target));
        target.mToggledCamBtnText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.toggled_cam_btn_text, "field 'mToggledCamBtnText'"), R.id.toggled_cam_btn_text, "field 'mToggledCamBtnText'");
        target.mBCSBtnLyt = (View) finder.findRequiredView(source, R.id.bcs_btn_lyt, "field 'mBCSBtnLyt'");
        View view7 = (View) finder.findRequiredView(source, R.id.bcs_btn, "field 'mBCSBtn' and method 'clickBCSBtn'");
        target.mBCSBtn = (ImageView) finder.castView(view7, R.id.bcs_btn, "field 'mBCSBtn'");
        view7.setOnClickListener(new ShowLive2ClickBCSBtnListener(this, target));
        target.mBCSBtnText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.bcs_btn_text, "field 'mBCSBtnText'"), R.id.bcs_btn_text, "field 'mBCSBtnText'");
        // mTestBtn gets no listener, unlike the neighbouring buttons; only its reference is
        // stored.
        target.mTestBtn = (View) finder.findRequiredView(source, R.id.test_btn, "field 'mTestBtn'");
        View view8 = (View) finder.findRequiredView(source, R.id.code_btn, "field 'mCodeBtn' and method 'clickCodeBtn'");
        // mCodeBtn takes the raw view without castView, so any widget type under code_btn is
        // accepted here.
        target.mCodeBtn = view8;
        view8.setOnClickListener(new ShowLive2ClickCodeBtnListener(this, target));
        target.mListView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.left_listView, "field 'mListView'"), R.id.left_listView, "field 'mListView'");
        // The lookup matches on the constant R.id.loadding_layout, so the layout id must keep
        // exactly that spelling.
        target.mLoadingView = (View) finder.findRequiredView(source, R.id.loadding_layout, "field 'mLoadingView'");
        target.mNonePlayGuideView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.none_play_guide, "field 'mNonePlayGuideView'"), R.id.none_play_guide, "field 'mNonePlayGuideView'");
        target.mUsbGuideView = (View) finder.findRequiredView(source, R.id.usb_guide_view, "field 'mUsbGuideView'");
        target.mUsbGuideOpenText = (View) finder.findRequiredView(source, R.id.usb_anim_text_opened, "field 'mUsbGuideOpenText'");
        target.mUsbGuideUnOpendView = (View) finder.findRequiredView(source, R.id.usb_anim_lyt_unopened, "field 'mUsbGuideUnOpendView'");
        target.mUsbGuideUnOpendTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.usb_anim_lyt_unopened_text, "field 'mUsbGuideUnOpendTextView'"), R.id.usb_anim_lyt_unopened_text, "field 'mUsbGuideUnOpendTextView'");
        // The USB guide button is cast to Button rather than ImageView, so replacing it with an
        // image view in the layout would fail here.
        View view9 = (View) finder.findRequiredView(source, R.id.usb_anim_btn_unopened, "field 'mUsbGuideUnOpendBtn' and method 'clickOpenUsb'");
        target.mUsbGuideUnOpendBtn = (Button) finder.castView(view9, R.id.usb_anim_btn_unopened, "field 'mUsbGuideUnOpendBtn'");
        view9.setOnClickListener(new ShowLive2ClickOpenUsbListener(this, target));
        target.mUsbHelpAnimImageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.usb_anim_image, "field 'mUsbHelpAnimImageView'"), R.id.usb_anim_image, "field 'mUsbHelpAnimImageView'");
        target.mDanmuBtnLyt = (View) finder.findRequiredView(source, R.id.danmu_btn_lyt, "field 'mDanmuBtnLyt'");
        View view10 = (View) finder.findRequiredView(source, R.id.danmu_btn, "field 'mDanmuBtn' and method 'clickDanmuBtn'");
        target.mDanmuBtn = (ImageView) finder.castView(view10, R.id.danmu_btn, "field 'mDanmuBtn'");
        view10.setOnClickListener(new ShowLive2ClickDanmuBtnListener(this, target));
        target.mDanmuBtnText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.danmu_btn_text, "field 'mDanmuBtnText'"), R.id.danmu_btn_text, "field 'mDanmuBtnText'");
        target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycleview, "field 'mRecyclerView'"), R.id.recycleview, "field 'mRecyclerView'");
        // mGiftListView is found under recycleview2 but cast to ListView, so that id must name a
        // ListView in the layout, while recycleview just above must be a RecyclerView.
        target.mGiftListView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.recycleview2, "field 'mGiftListView'"), R.id.recycleview2, "field 'mGiftListView'");
        // The bottom drawer uses the platform SlidingDrawer, while left and right use the app's
        // MultiDirectionSlidingDrawer, so each id needs the matching class in the layout.
        target.mBottomSlidingDrawer = (SlidingDrawer) finder.castView((View) finder.findRequiredView(source, R.id.bottomPanel, "field 'mBottomSlidingDrawer'"), R.id.bottomPanel, "field 'mBottomSlidingDrawer'");
        target.mLeftSlidingDrawer = (MultiDirectionSlidingDrawer) finder.castView((View) finder.findRequiredView(source, R.id.leftPannel, "field 'mLeftSlidingDrawer'"), R.id.leftPannel, "field 'mLeftSlidingDrawer'");
        // After this last field, two more views under clear_overlays_btn and back_btn are looked
        // up only to attach listeners; they have no field, so unbind has nothing of theirs to
        // clear.
        target.mRightSlidingDrawer = (MultiDirectionSlidingDrawer) finder.castView((View) finder.findRequiredView(source, R.id.rightPannel, "field 'mRightSlidingDrawer'"), R.id.rightPannel, "field 'mRightSlidingDrawer'");
        ((View) finder.findRequiredView(source, R.id.clear_overlays_btn, "method 'clickClearOverlays'")).setOnClickListener(new ShowLive2ClickClearOverlaysListener(this, target));
        ((View) finder.findRequiredView(source, R.id.back_btn, "method 'onBack'")).setOnClickListener(new ShowLive2OnBackListener(this, target));
    }

    /**
     * Clears each field assigned in bind, in the same order, so the activity stops holding the
     * view tree. It never calls setOnClickListener(null), so the twelve listeners set in bind,
     * including those on clear_overlays_btn and back_btn, stay on the views themselves.
     */
    @Override // butterknife.ButterKnife.ViewBinder
    public void unbind(ShowLiveActivity2 target) {
        // These assignments mirror bind one for one; a field added to bind needs its own null
        // here, or it keeps its view after unbind.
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
        target.mAudioBtnLyt = null;
        target.mAudioBtn = null;
        target.mAudioBtnText = null;
        target.mFlashlightBtnLyt = null;
        target.mFlashlightBtn = null;
        target.mFlashlightBtnText = null;
        target.mToggledCamBtnLyt = null;
        target.mToggledCamBtn = null;
        target.mToggledCamBtnText = null;
        target.mBCSBtnLyt = null;
        target.mBCSBtn = null;
        target.mBCSBtnText = null;
        target.mTestBtn = null;
        // mCodeBtn is cleared like the cast fields, even though bind stored it uncast.
        target.mCodeBtn = null;
        target.mListView = null;
        target.mLoadingView = null;
        target.mNonePlayGuideView = null;
        target.mUsbGuideView = null;
        target.mUsbGuideOpenText = null;
        target.mUsbGuideUnOpendView = null;
        target.mUsbGuideUnOpendTextView = null;
        target.mUsbGuideUnOpendBtn = null;
        target.mUsbHelpAnimImageView = null;
        target.mDanmuBtnLyt = null;
        target.mDanmuBtn = null;
        target.mDanmuBtnText = null;
        target.mRecyclerView = null;
        target.mGiftListView = null;
        target.mBottomSlidingDrawer = null;
        target.mLeftSlidingDrawer = null;
        // This is the last of the fifty-one fields bound in bind, so nothing after it needs
        // clearing.
        target.mRightSlidingDrawer = null;
    }
}
