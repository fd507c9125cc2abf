/*
 * Runs the app's home screen: a collapsible header with an ad banner, the account avatar and
 * buttons that start the live, recording, meeting and remote features, above a tabbed pager of
 * feed fragments. Callbacks from the singleton registries arrive through the implemented listener
 * interfaces, and most of them become Message codes on one Handler, so their view work happens in
 * handleMessage on the main thread. The app bar's expand and collapse state decides which header
 * controls, tabs and title bar buttons are visible and what the back key does. Clicks that need
 * runtime permissions record a pending action, and onRequestPermissionsResult resumes it. Login
 * and logout both return the circle and trade spinners and fragments to the All category.
 */
package com.hm.live.ui.activity.ver2;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.hm.live.R;
import com.hm.live.greendao.MessageInfo;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.DialogTimely;
import com.hm.live.ui.activity.DriftWifiActivity;
import com.hm.live.ui.activity.MessageListActivity;
import com.hm.live.ui.activity.PhoneBindActivity;
import com.hm.live.ui.activity.RecordsListActivity;
import com.hm.live.ui.activity.ShowAddrActivity;
import com.hm.live.ui.activity.daobo.InputAddRtmpActivity;
import com.hm.live.ui.activity.daobo.InputUsbCamSettings;
import com.hm.live.ui.activity.daobo.SingleLiveActivity;
import com.hm.live.ui.activity.liveplayer.LivePlayerActivity;
import com.hm.live.ui.activity.liveplayer.ScreenLiveManager;
import com.hm.live.ui.activity.meeting.MeettingDirectorLiveActivity;
import com.hm.live.ui.activity.plive.DlnaRecordActivity;
import com.hm.live.ui.activity.plive.DlnaRecordSettingsActivity;
import com.hm.live.ui.activity.plive.PAddrActivity;
import com.hm.live.ui.activity.plive.PRecordAddrActivity;
import com.hm.live.ui.activity.remotecontrol.RemoteActivity;
import com.hm.live.ui.activity.settings.DialogGiftPrompt;
import com.hm.live.ui.application.SnApplication;
import com.hm.live.ui.base.BaseFragment;
import com.hm.live.ui.fragment.CircleFragment;
import com.hm.live.ui.fragment.FoundFragment;
import com.hm.live.ui.fragment.InfoFragment;
import com.hm.live.ui.fragment.InputListFragment;
import com.hm.live.ui.fragment.RecommendFragment;
import com.hm.live.ui.fragment.TradeFragment;
import com.hm.live.ui.utils.floater.PopMenuView;
import com.hm.live.ui.utils.floater.ScreenRecordController;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.PagerSlidingTabStrip;
import com.hm.live.ui.widgets.ScrollViewPager;
import com.hm.live.ui.widgets.mzbanner.MZBannerView;
import com.hm.live.ui.widgets.qrcode.CaptureActivity;
import com.hm.live.ui.widgets.titlebar.TitleBarItemFactory;
import com.jcodecraeer.xrecyclerview.AppBarStateChangeListener;

import account.AdMediaResource;
import account.ContentInfo;
import account.LabelValue;
import app.adapter.OnItemActionListener;
import banner.BannerImageAdapter;
import app.base2.TitleBarBaseActivity;
import app.ui.binder.BinderProvider;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.PrefsStore;
import app.util3.UpdateManager;
import app.config2.AppConfig;
import app.config2.PrefKey;
import app.crop.ResolutionDialog;
import app.config3.DirectorLayout;
import app.feed.model.MediaRecord;
import app.feed.model.MessageCategory;
import app.listener.CallbackDispatcher;
import app.listener.EventDispatcher;
import app.listener.EventDispatcher2;
import app.listener.FetchListener;
import app.listener.HandlerListener;
import app.listener.ItemListener2;
import app.listener.ListListener;
import app.listener.ListListener2;
import app.listener.GiftListenerRegistry;
import app.listener.ListenerRegistry;
import app.listener.ListenerRegistry2;
import app.listener.CircleEventBus;
import app.listener.MessageCallback;
import app.listener.MessageHub;
import app.listener.MessagesListener;
import app.listener.ObjectListener2;
import app.listener.ProductListener;
import app.listener.Refreshable;
import app.listener.ReportListener;
import app.listener.ResetListener;
import app.listener.ShareListener6;
import app.listener.TextListener2;
import app.listener.VipEventDispatcher;
import app.live.model.FeatureType;
import app.live.model.LiveAuthState;
import app.manager.ClipboardLinkChecker;
import app.manager.IntentHelper;
import app.manager.PrivilegeManager;
import app.model3.ChannelCategory;
import app.model3.IntentKey;
import app.model3.OutputResolution;
import floater.FloatWindowPermissionChecker;
import widget.picker.ListPicker;
import app.publish.ShareTypeUtils;
import app.model.ShareInfo;
import app.stream.SourceRecord;
import app.util2.DateTimeUtils;
import app.util2.DensityUtils;
import app.util2.DialogHelper;
import app.util2.FrescoUtils;
import app.util2.HornNoticeHelper;
import app.util2.LiveUtils;
import app.util2.PermissionUtils;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;
import app.util2.VipHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements the listener interfaces so the registries named in registerListeners can call back
 * into it. Several of these callbacks have empty bodies and ignore their events.
 */
public class MainActivity extends TitleBarBaseActivity implements ScreenRecordController.RecordStateListener, ReportListener
        , Refreshable, ListListener2, HandlerListener
        , MessagesListener, MessageCallback, ShareListener6, ItemListener2, ObjectListener2, FetchListener, ProductListener, TextListener2
        , ResetListener, ListListener {

    @BindView(R.id.appbar_layout)
    AppBarLayout mAppBarLayout;
    /**
     * Shown or hidden by refreshVipState depending on whether the GetStreamUrl privilege is held.
     */
    @BindView(R.id.layout_dk)
    View mDkLayout;
    /**
     * Hidden in initData when AppConfig.meetingEnabled is off.
     */
    @BindView(R.id.btn_meeting)
    View mMeetingBtn;
    @BindView(R.id.btn_usb)
    View mBtnUsb;

    @BindView(R.id.btn_remote_text)
    TextView mRemoteBtnText;

    @BindView(R.id.btn_douyin_img)
    ImageView mDouyinImg;

    @BindView(R.id.btn_douyin_text)
    TextView mDouyinText;

    /**
     * Made visible by the MSG_UPDATE_HINT message.
     */
    @BindView(R.id.settings_newdot)
    View mSettingsDot;
    /**
     * Toggled by the MSG_SHOW_MESSAGE_DOT and MSG_HIDE_MESSAGE_DOT messages, which come from the
     * message callbacks.
     */
    @BindView(R.id.message_newdot)
    View mMessageDot;
    /**
     * initViews sets its height to the status bar height, so the header content starts below the
     * status bar.
     */
    @BindView(R.id.top_view)
    View mTopView;
    /**
     * Also sized to the status bar height. updateHeaderLayout hides it while the app bar is
     * expanded and shows it while collapsed.
     */
    @BindView(R.id.top_view2)
    View mTopView2;
    /**
     * initViews sets its height to bannerBaseHeight, the banner's unscaled height.
     */
    @BindView(R.id.top_view3)
    View mTopView3;
    @BindView(R.id.message_layout)
    View mMessageLayout;
    @BindView(R.id.top_image)
    SimpleDraweeView mImageView;

    /**
     * Visibility is set by updateBlueDot from the user's category string.
     */
    @BindView(R.id.top_bluev)
    View mBlueV;
    @BindView(R.id.top_vip)
    TextView mTopVip;

    @BindView(R.id.banner)
    MZBannerView mMZBanner;

    @BindView(R.id.tabs)
    PagerSlidingTabStrip mTabStrip;
    @BindView(R.id.tabs_up)
    View mTabsUp;
    /**
     * updateHeaderLayout locks swiping on this pager while the header is expanded and unlocks it
     * when collapsed.
     */
    @BindView(R.id.viewpager)
    ScrollViewPager mViewPager;

    @BindView(R.id.btn_screen_time)
    TextView mScreenTimeText;
    @BindView(R.id.btn_screen_text)
    TextView mScreenTextView;
    @BindView(R.id.btn_screen_settings)
    View mScreenSettings;
    @BindView(R.id.btn_screen_file)
    View mScreenFile;

    /**
     * Looked up inside the meeting_vip view in initData. refreshVipState passes them to VipHelper
     * to draw the meeting privilege badge, so they must be set before refreshVipState runs.
     */
    View vipLayout;
    ImageView vipImage;
    TextView vipText;


    /**
     * Message codes for the handler. Listener callbacks send these so that handleMessage does the
     * view work. Only MSG_BACK_FINISH is sent with a delay.
     */
    private static final int MSG_BACK_FINISH = 1;
    private static final int MSG_VIP_LIST = 242;
    private static final int MSG_USER_ROOMS = 243;
    private static final int MSG_ADS_PUSHED = 244;
    private static final int MSG_TRADE_PUSHED = 245;
    private static final int MSG_CIRCLE_PUSHED = 246;
    private static final int MSG_USER_INFO = 247;
    private static final int MSG_SHOW_GIFT = 248;
    private static final int MSG_LOGOUT = 249;
    private static final int MSG_LOGIN_SUCCESS = 250;
    private static final int MSG_HIDE_MESSAGE_DOT = 252;
    private static final int MSG_SHOW_MESSAGE_DOT = 253;
    private static final int MSG_UPDATE_HINT = 255;

    /**
     * Request codes passed to startActivityForResult. onActivityResult uses them to tell the
     * screen capture consent apart from the QR scan result.
     */
    private static final int REQ_CAPTURE_SCREEN = 236;
    private static final int REQ_REMOTE_SCAN = 252;

    /**
     * onRequestPermissionsResult ignores results that carry any other request code.
     */
    private static final int PERMISSION_REQUEST = 100;

    // actions resumed after the permission request has been answered
    private static final int ACTION_SCREEN_RECORD = 0;
    private static final int ACTION_DLNA_RECORD = 1;
    private static final int ACTION_USB_LIVE = 2;
    private static final int ACTION_REMOTE_SCAN = 3;
    private static final int ACTION_MEETING = 4;


    /**
     * Holds one of the ACTION_ codes, or -1 when no action is waiting. Each permission-gated click
     * sets it just before asking for permissions.
     */
    int pendingAction = -1;

    /**
     * Both are computed once in initViews. Every BannerImageAdapter receives them, so each banner
     * page is sized from the screen width.
     */
    private int screenWidth;
    private int bannerBaseHeight;
    /**
     * Created in initViews, fed update bundles through MSG_UPDATE_HINT, and released in
     * unregisterListeners.
     */
    UpdateManager liveManager;


    /**
     * Mirrors the ads currently shown in the banner, so that a page click at position i opens
     * adList.get(i). setupBanner rebuilds it each time.
     */
    private List<AdMediaResource> adList = new ArrayList<>();


    /**
     * Updated only by the offset listener set up in initData. It starts as IDLE, so the first
     * offset of 0 counts as a change to EXPANDED and applies the header layout.
     */
    private AppBarStateChangeListener.State appBarState = AppBarStateChangeListener.State.IDLE;


    /**
     * Kept from startScreenCapture until onActivityResult, where it turns the user's consent
     * result into a MediaProjection.
     */
    private MediaProjectionManager mediaProjectionManager = null;


    /**
     * Entry i matches entry i of the R.array.DiscoverSpinner strings. Spinner positions past the
     * end of the array fall back to MessageCategory.All.
     */
    private static final MessageCategory[] circleCategories = new MessageCategory[]{
            MessageCategory.All,
            MessageCategory.MyPush,
            MessageCategory.MyFollow,
            MessageCategory.MyFavorite,
            MessageCategory.Essence};

    /**
     * Matched by position to R.array.DiscoverSpinnerTrade, with the same fallback to All for
     * positions past the end.
     */
    private static final MessageCategory[] tradeCategories = new MessageCategory[]{
            MessageCategory.All,
            MessageCategory.TradeService,
            MessageCategory.TradeClient,
            MessageCategory.MyPush,
            MessageCategory.MyFollow,
            MessageCategory.MyFavorite,
            MessageCategory.Essence};


    /**
     * The order here sets each tab's page index, as used by indexOfTab. The titles from
     * R.array.DiscoverTabsAll are read by the same index, so both must list tabs in the same
     * order.
     */
    private static final ChannelCategory[] homeTabs = new ChannelCategory[]{
            ChannelCategory.recommend,
            ChannelCategory.circle,
            ChannelCategory.trade,
            ChannelCategory.platform};

    /**
     * Used when recommend is disabled: one page, platform at index 0. indexOfTab then returns -1
     * for every other category.
     */
    private static final ChannelCategory[] defaultTabs = new ChannelCategory[]{ChannelCategory.platform};
    private ChannelCategory[] tabs;

    /**
     * Created lazily by TabPagerAdapter.getItem and reused afterwards. Each is null until the
     * pager first asks for its page, so every caller checks for null.
     */
    private FoundFragment platformFragment = null;
    private CircleFragment circleFragment = null;
    private TradeFragment tradeFragment = null;
    private RecommendFragment recommendFragment = null;
    TabPagerAdapter pagerAdapter;

    /**
     * Replaced as a whole on MSG_USER_ROOMS. The USB actions search it with
     * LiveUtils.findCameraSource.
     */
    List<SourceRecord> userRooms = new ArrayList<>();

    /**
     * Set when a circle item is pushed (MSG_CIRCLE_PUSHED) and cleared by resetTabState.
     */
    boolean circleLoading = false;
    TitleBarItemFactory.ImageItem circleTitleBar;
    ListPicker circleSpinner;

    /**
     * Set when a trade item is pushed (MSG_TRADE_PUSHED) and cleared by resetTabState.
     */
    boolean tradeLoading = false;
    TitleBarItemFactory.ImageItem tradeTitleBar;
    ListPicker tradeSpinner;
    /**
     * Becomes true the first time refreshVipState finds the VIP state ready, so the clipboard
     * check it schedules runs only once from there.
     */
    boolean vipChecked;
    ResolutionDialog vipDialog;

    private boolean settingsDotVisible = false;
    /**
     * Cleared by showDialogFor in mode 0, so the bind-phone prompt appears at most once per
     * activity instance.
     */
    private boolean bindPromptEnabled = true;

    /**
     * Built with the no-argument constructor while the activity is being created, so it is bound
     * to the main thread's looper. Every message and Runnable posted to it therefore runs on the
     * UI thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_BACK_FINISH:
                    // Fires three minutes after moveToBackground unless onResume or
                    // unregisterListeners removes it first.
                    cancelBackFinish();
                    HmLogger.logInfo(getClassName(), "finish main after onback delay time mills=" + System.currentTimeMillis());
                    MainActivity.this.finish();
                    break;
                case MSG_UPDATE_HINT:
                    // Shows the settings dot, then passes the message, whose data bundle onReport
                    // built, to UpdateManager.
                    mSettingsDot.setVisibility(View.VISIBLE);
                    settingsDotVisible = true;
                    if (liveManager != null)
                        liveManager.handleUpdateMessage(msg);
                    break;
                case MSG_SHOW_MESSAGE_DOT:
                    mMessageDot.setVisibility(View.VISIBLE);
                    break;
                case MSG_HIDE_MESSAGE_DOT:
                    mMessageDot.setVisibility(View.GONE);
                    break;
                case MSG_LOGIN_SUCCESS:
                    HmLogger.logDebug(getClassName(), "LOGIN_SUCCESS");

                    // After login: show the message entry, request user info, messages and
                    // privileges, then put both feeds back on All.
                    mMessageLayout.setVisibility(View.VISIBLE);
                    refreshAccountData();

                    // When the spinner is not on its first entry, it is moved back to index 0.
                    // When it is already there, the fragment is cleared and switched to All
                    // directly.
                    if (circleSpinner.getSelectedIndex() != 0) {
                        circleSpinner.selectIndex(0);
                    } else if (circleFragment != null) {
                        circleFragment.clearItems();
                        circleFragment.switchCategory(MessageCategory.All);
                    }
                    // The trade feed is reset only when trade is enabled.
                    if (AppConfig.tradeEnabled) {
                        if (tradeSpinner.getSelectedIndex() != 0) {
                            tradeSpinner.selectIndex(0);
                        } else if (tradeFragment != null) {
                            tradeFragment.clearItems();
                            tradeFragment.switchCategory(MessageCategory.All);
                        }
                    }
                    // The menu buttons appear only for logged-in users, so their visibility is
                    // recomputed after login.
                    updateTitleBarState();

                    break;
                case MSG_LOGOUT:
                    onLogout();
                    break;
                case MSG_CIRCLE_PUSHED:
                    // Marks the circle feed as having new content and shows a notification mark on
                    // its tab. The tab is marked but not opened.
                    circleLoading = true;
                    selectTab(indexOfTab(ChannelCategory.circle));
                    break;
                case MSG_TRADE_PUSHED:
                    if (AppConfig.tradeEnabled) {
                        tradeLoading = true;
                        selectTab(indexOfTab(ChannelCategory.trade));
                    }
                    break;
                case MSG_USER_INFO:
                    // User info that arrives after a logout is dropped, so the logged-out header
                    // stays as it is.
                    if (!PrefsStore.isLoggedIn()) {
                        return;
                    }

                    ContentInfo user = (ContentInfo) msg.obj;
                    if (user != null) {
                        // The user's title is used as the avatar URL and the category as the
                        // blue-mark flag; a null user changes nothing.
                        setAvatarUrl(user.getTitle());
                        updateBlueDot(user.getCategory());

                        // The bind-phone prompt is shown when it is still enabled, the login kind
                        // checked by PrefsStore matches and the user's author name is blank.
                        if (bindPromptEnabled && PrefsStore.isWeixinLogin()
                                && AppUtils.isBlank(user.getAuthorName())) {
                            showDialogFor(0, null);
                        }
                    }
                    break;
                case MSG_USER_ROOMS:
                    // Replaces the cached sources with the new list instead of merging it.
                    List<SourceRecord> items = (List<SourceRecord>) msg.obj;
                    userRooms.clear();
                    userRooms.addAll(items);
                    break;
                case MSG_ADS_PUSHED:
                    setupBanner();
                    break;
                case MSG_VIP_LIST:
                    // Drops the VIP list when VIP is disabled.
                    if (AppConfig.vipEnabled) {
                        List<LiveAuthState> list = (List<LiveAuthState>) msg.obj;
                        setVipList(list);
                    }
                    break;
                case MSG_SHOW_GIFT:
                    // Shows the gift prompt at most once per calendar day. PrefKey.giftTime stores
                    // the time of the last prompt, and a new prompt is shown only when today is a
                    // different day.
                    long now = System.currentTimeMillis();
                    boolean sameDay = DateTimeUtils.isSameDay(now,
                            PrefsStore.loadLongFor(PrefKey.giftTime));
                    if (!sameDay) {
                        PrefsStore.saveLongFor(PrefKey.giftTime, now);
                        Intent intent = new Intent(MainActivity.this, DialogGiftPrompt.class);
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }

    };


    /**
     * Builds the resolution chooser used by startMeeting. The left button only dismisses. The
     * right button starts the meeting director at the chosen resolution.
     */
    private void setupVipDialog() {
        vipDialog = new ResolutionDialog(this);
        vipDialog.setListener(new ResolutionDialog.ResolutionListener() {
            @Override
            public void onLeftClick(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onRightClick(Dialog dialog) {

                dialog.dismiss();
                // 1080p also needs VipHelper.checkVipFunc for Meetting1080 to pass before starting
                // at degree0. The other choice starts at degree1 without a check.
                if (vipDialog.isResolution1080p()) {
                    if (VipHelper.checkVipFunc(MainActivity.this, FeatureType.Meetting1080)) {
                        startMeetingDirector(OutputResolution.degree0);
                    }
                } else {
                    startMeetingDirector(OutputResolution.degree1);
                }
            }
        });
    }


    /**
     * Animates the change. The offset listener in initData then updates appBarState and the header
     * layout.
     */
    private void setAppBarExpanded(boolean isExpanded) {
        mAppBarLayout.setExpanded(isExpanded, true);
    }


    /**
     * Maps the pager's current index to the cached fragment through indexOfTab. It returns null
     * when the pager is missing or no tab matches. With only the platform tab, index 0 returns
     * platformFragment.
     */
    private BaseFragment getCurrentFragment() {

        if (mViewPager != null) {
            int pos = mViewPager.getCurrentItem();
            if (pos == indexOfTab(ChannelCategory.circle)) {
                return circleFragment;
            } else if (pos == indexOfTab(ChannelCategory.trade)) {
                return tradeFragment;
            } else if (pos == indexOfTab(ChannelCategory.platform)) {
                return platformFragment;
            } else if (pos == indexOfTab(ChannelCategory.recommend)) {
                return recommendFragment;
            }
        }
        return null;
    }


    /**
     * Puts the header into its logged-out look: no message entry, no blue mark, no VIP label and
     * the default avatar. It then hides the menu buttons again.
     */
    private void resetUserInfo() {
        mMessageLayout.setVisibility(View.GONE);
        mBlueV.setVisibility(View.GONE);
        mTopVip.setVisibility(View.GONE);
        mImageView.setImageURI(FrescoUtils.toResUri(R.drawable.default_icon_user));

        updateTitleBarState();
    }


    /**
     * Builds the tab list, the pager adapter and the tab strip, and adds the circle menu, trade
     * menu and refresh buttons to the title bar. It must run before updateTitleBarState or any
     * handler message that uses the spinners, because those fields are null until it has run.
     */
    private void setupTabs() {

        // The up arrow collapses the header, which shows the tab strip and title bar again.
        mTabsUp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setAppBarExpanded(false);
            }
        });

        String[] titles = getResources().getStringArray(R.array.DiscoverTabsAll);
        // With recommend disabled there is a single platform page, so the title array is replaced
        // by one title to match defaultTabs.
        if (!AppConfig.recommendEnabled) {
            tabs = defaultTabs;
            String title = getString(R.string.find_tab_p);
            titles = new String[]{title};
        } else {
            tabs = homeTabs;
        }
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), titles);
        mViewPager.setAdapter(pagerAdapter);
        mTabStrip.setViewPager(mViewPager);
        // Changing pages recomputes which menu button (circle, trade or none) the title bar shows.
        mTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }


            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }


            @Override
            public void onPageSelected(int page) {
                HmLogger.logDebug(getClassName(), "onPageSelected" + page);

                updateTitleBarState();
            }
        });

        styleTabStrip();

        // The spinner drops down from this button's image view. The null click listener leaves
        // clicks to the spinner.
        circleTitleBar = getTitleBar().addImageButton(R.drawable.titlebar_ic_menu, null);
        List<String> circles = Arrays.asList(getResources().getStringArray(R.array.DiscoverSpinner));
        circleSpinner = new ListPicker(this, circleTitleBar.imageView, true, circles, true, new OnItemActionListener() {

            @Override
            public void onItemClick(View view, int position, Object data) {
                // Maps the picked position to a category. A position past the end of
                // circleCategories stays on All.
                MessageCategory category = MessageCategory.All;
                if (position < circleCategories.length) {
                    category = circleCategories[position];
                }
                HmLogger.logDebug(getClassName(), "circle category=" + category);
                if (null != circleFragment && category != null) {
                    // Scoped categories need login. If LiveUtils.requireLogin returns false, the
                    // spinner goes back to its first entry and the feed is left unchanged.
                    if (isCategoryLocked(category)) {
                        if (!LiveUtils.requireLogin(MainActivity.this)) {
                            circleSpinner.selectIndex(0);
                            return;
                        }
                    }
                    // Clears before switching, so items of the old category are not shown mixed
                    // with the new one.
                    circleFragment.clearItems();
                    circleFragment.switchCategory(category);
                }
            }
        });

        // Hidden until updateTitleBarState finds the user logged in on the circle page.
        circleTitleBar.hide();

        tradeTitleBar = getTitleBar().addImageButton(R.drawable.titlebar_ic_menu, null);
        List<String> trades = Arrays.asList(getResources().getStringArray(R.array.DiscoverSpinnerTrade));
        // Works like the circle spinner, but uses tradeCategories and tradeFragment.
        tradeSpinner = new ListPicker(this, tradeTitleBar.imageView, true, trades, true, new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                MessageCategory category = MessageCategory.All;
                if (position < tradeCategories.length) {
                    category = tradeCategories[position];
                }
                HmLogger.logDebug(getClassName(), "trade category=" + category);
                if (null != tradeFragment && category != null) {
                    if (isCategoryLocked(category)) {
                        if (!LiveUtils.requireLogin(MainActivity.this)) {
                            tradeSpinner.selectIndex(0);
                            return;
                        }
                    }
                    tradeFragment.clearItems();
                    tradeFragment.switchCategory(category);
                }
            }
        });
        tradeTitleBar.hide();

        // The refresh button reloads whatever page is showing. See the type checks below for how
        // each kind of page reloads.
        getTitleBar().addImageButton(R.drawable.titlebar_ic_refresh, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HmLogger.logDebug(getClassName(), "refresh()");
                // Circle and trade reload by switching again to their current category, and do
                // nothing when the category is null. Recommend and platform use their own refresh
                // methods.
                BaseFragment fragment = getCurrentFragment();
                if (fragment != null) {
                    if (fragment instanceof CircleFragment) {
                        CircleFragment circleFragment = (CircleFragment) fragment;
                        if (circleFragment.getCategory() != null) {
                            circleFragment.switchCategory(circleFragment.getCategory());
                        }
                    } else if (fragment instanceof TradeFragment) {
                        TradeFragment tradeFragment = (TradeFragment) fragment;
                        if (tradeFragment.getCategory() != null) {
                            tradeFragment.switchCategory(tradeFragment.getCategory());
                        }
                    } else if (fragment instanceof RecommendFragment) {
                        RecommendFragment recommendFragment = (RecommendFragment) fragment;
                        recommendFragment.refreshData();
                    } else if (fragment instanceof FoundFragment) {
                        FoundFragment foundFragment = (FoundFragment) fragment;
                        foundFragment.refreshList();
                    }
                }

            }
        });

        updateTitleBarState();
    }


    private boolean isAppBarCollapsed() {
        return appBarState == AppBarStateChangeListener.State.COLLAPSED;
    }

    /**
     * A category counts as locked when ShareTypeUtils.isScoped reports it scoped. Locked
     * categories need a login before they can be picked.
     */
    private boolean isCategoryLocked(MessageCategory category) {
        return ShareTypeUtils.isScoped(category);
    }

    /**
     * Rebuilds the banner from the service's cached ads and returns true when there was at least
     * one ad. initData fetches ads when it returns false.
     */
    private boolean setupBanner() {
        // A missing service is treated the same as an empty ad list.
        List<AdMediaResource> ads = service != null ? service.getBannerAds() : null;
        boolean empty = null == ads || ads.size() == 0;
        adList.clear();
        if (!empty) {
            adList.addAll(ads);
        }
        HmLogger.logDebug(getClassName(), "ad:" + adList.size());
        mMZBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {

            @Override
            public void onPageClick(View view, int position) {
                // Checks the position against adList, so a click on the default image page, where
                // adList is empty, does nothing.
                if (adList.size() > 0 && position < adList.size()) {
                    AdMediaResource item = adList.get(position);
                    if (item != null) {
                        openAdLink(item);
                    }
                }
            }

        });

        // With no ads the banner gets a single page holding the default drawable resource id
        // instead of an ad object.
        List<Object> list = new ArrayList<Object>();
        if (!empty) {
            list.addAll(ads);
        } else {
            list.add(R.drawable.ver2_main_default);
        }

        // Every page binder gets the screen width and the base height computed in initViews.
        mMZBanner.setPages(list, new BinderProvider<BannerImageAdapter>() {

            @Override
            public BannerImageAdapter provideBinder() {
                return new BannerImageAdapter(screenWidth, bannerBaseHeight);
            }

        });
        // Final copy of the empty flag so the page listener below can read it.
        final boolean noAds = empty;

        mMZBanner.addPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }


            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int selectedPosition) {
                // Saves the page index only when real ads are shown, so that the next build starts
                // where the user left off.
                if (!noAds) {
                    PrefsStore.saveIntFor(PrefKey.appTopADInfoPosition, selectedPosition);
                }
            }
        });

        // Pages advance every 5 × 1000 = 5000 ms while looping.
        mMZBanner.setDelayedTime(5 * 1000);
        // One page gives no indicator and no looping, and the auto-scroll is paused. Two or more
        // pages loop and auto-scroll.
        if (list.size() <= 1) {
            mMZBanner.setIndicatorVisible(false);
            mMZBanner.setCanLoop(false);
            mMZBanner.pause();
        } else {
            mMZBanner.setIndicatorVisible(true);
            mMZBanner.setCanLoop(true);
            mMZBanner.start();

            // The saved position wraps around the current page count. For example, a saved 5 with
            // 3 pages gives 5 % 3 = 2. If the ads shrank since the last run, the index still lands
            // on an existing page.
            int startPosition = PrefsStore.loadIntForDefault(PrefKey.appTopADInfoPosition, 0);
            startPosition = startPosition % list.size();
            if (startPosition != 0) {
                mMZBanner.getViewPager().setCurrentItem(startPosition);
            }
        }

        return !noAds;
    }


    /**
     * Hides both menu buttons, then shows at most one: circle or trade, whichever page is current,
     * and only for a logged-in user.
     */
    private void updateTitleBarState() {

        circleTitleBar.hide();
        tradeTitleBar.hide();

        if (PrefsStore.isLoggedIn()) {
            if (mViewPager.getCurrentItem() == indexOfTab(ChannelCategory.circle)) {
                circleTitleBar.show();
            } else if (mViewPager.getCurrentItem() == indexOfTab(ChannelCategory.trade)) {
                tradeTitleBar.show();
            }
        }
    }

    /**
     * Applies privilege-based visibility once VIP data is ready. It returns early when VIP is
     * disabled or not ready yet; onReset calls it again later.
     */
    private void refreshVipState() {
        if (!AppConfig.vipEnabled || !VipHelper.isVipStateReady()) {
            return;
        }
        // The first time the state is ready, a clipboard link check is scheduled.
        if (!vipChecked) {
            scheduleUpdateCheck();
        }
        vipChecked = true;

        // The stream-address entry is visible only when the GetStreamUrl privilege is held.
        if (VipHelper.hasPrivilegeInfo(FeatureType.GetStreamUrl)) {
            mDkLayout.setVisibility(View.VISIBLE);
        } else {
            mDkLayout.setVisibility(View.GONE);
        }

        if (AppConfig.meetingEnabled) {
            VipHelper.setPrivilegeBadge(vipLayout, vipText, vipImage, FeatureType.Meetting4Line);
        }

    }

    /**
     * Removes a pending delayed finish so that returning within three minutes keeps the activity
     * alive.
     */
    private void cancelBackFinish() {
        HmLogger.logInfo(getClassName(), "remove onback finish message");
        handler.removeMessages(MSG_BACK_FINISH);
    }


    /**
     * For a logged-in user, requests user info and the messages from now, page 1. The privilege
     * list is requested in every case, logged in or not.
     */
    private void refreshAccountData() {
        if (PrefsStore.isLoggedIn()) {
            if (service != null) {
                service.requestUserInfo();
                service.queryMessages(System.currentTimeMillis(), 1, null);
            }
        }

        PrivilegeManager.getInstance().requestMyFuncs();
    }



    /**
     * Asks the system for screen-capture consent. The answer arrives in onActivityResult with the
     * given code. If the system service or the intent fails, an error message is shown instead.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void startScreenCapture(int code) {
        try {
            mediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            Intent captureIntent = mediaProjectionManager.createScreenCaptureIntent();
            startActivityForResult(captureIntent, code);
        } catch (Exception ex) {
            showErrorMessage(getString(R.string.screen_record_fail_permission));
        }
    }

    /**
     * Asks the service to reload its sources, and does nothing when no service is bound.
     */
    private void stopLiveService() {
        if (service != null)
            service.loadSources();
    }

    /**
     * Switches the header between its expanded form (toTab true) and its collapsed form. Tablet
     * layouts always switch. Phone layouts switch only when recommend is enabled, and otherwise
     * hide every tab-related view.
     */
    private void updateHeaderLayout(boolean toTab) {

        if (AppConfig.isTabletLayout()) {
            if (toTab) {
                mTopView2.setVisibility(View.GONE);
                mTabsUp.setVisibility(View.VISIBLE);
                mTabStrip.setVisibility(View.INVISIBLE);
                getTitleBar().setVisibility(View.INVISIBLE);

                // Expanded: jumps without animation to the first page and locks swiping, so only
                // the header is used.
                mViewPager.setCurrentItem(0, false);
                mViewPager.setcanScroll(false);
            } else {
                mTopView2.setVisibility(View.VISIBLE);
                mTabsUp.setVisibility(View.GONE);
                mTabStrip.setVisibility(View.INVISIBLE);
                getTitleBar().setVisibility(View.VISIBLE);

                mViewPager.setcanScroll(true);
            }
        } else {
            // With recommend disabled on a phone there are no feeds to show, so the pager, tabs
            // and title bar are all hidden for either value of toTab.
            if (!AppConfig.recommendEnabled) {
                mTopView2.setVisibility(View.GONE);
                mTabsUp.setVisibility(View.GONE);
                mViewPager.setVisibility(View.GONE);
                mTabStrip.setVisibility(View.GONE);
                getTitleBar().setVisibility(View.GONE);
            } else {
                if (toTab) {
                    mTopView2.setVisibility(View.GONE);
                    mTabsUp.setVisibility(View.VISIBLE);
                    mTabStrip.setVisibility(View.INVISIBLE);
                    getTitleBar().setVisibility(View.INVISIBLE);

                    mViewPager.setCurrentItem(0, false);
                    mViewPager.setcanScroll(false);

                    // The recommend page switches to a different background drawable while the
                    // header covers it.
                    if (recommendFragment != null) {
                        recommendFragment.setPageBackgroundResource(R.drawable.ver2_main_bg_page_noshow);
                    }
                } else {
                    mTopView2.setVisibility(View.VISIBLE);
                    mTabsUp.setVisibility(View.GONE);
                    mTabStrip.setVisibility(View.VISIBLE);
                    getTitleBar().setVisibility(View.VISIBLE);

                    mViewPager.setcanScroll(true);
                    if (recommendFragment != null) {
                        // Collapsed: the recommend page goes back to the settings page background
                        // colour.
                        recommendFragment.setPageBackgroundColor(getResources().getColor(R.color.setting_page_bg));
                    }
                }
            }
        }

    }

    /**
     * Puts the screen into its logged-out state and resets both feeds to All. Unlike the login
     * path, the fragments are cleared even after the spinner has been reset.
     */
    private void onLogout() {
        HmLogger.logDebug(getClassName(), "LOGOUT");
        resetUserInfo();
        if (circleSpinner != null && circleSpinner.getSelectedIndex() != 0) {
            circleSpinner.selectIndex(0);
        }
        if (circleFragment != null) {
            circleFragment.clearItems();
            circleFragment.switchCategory(MessageCategory.All);
        }
        if (AppConfig.tradeEnabled) {
            if (tradeSpinner.getSelectedIndex() != 0) {
                tradeSpinner.selectIndex(0);
            }

            if (tradeFragment != null) {
                tradeFragment.clearItems();
                tradeFragment.switchCategory(MessageCategory.All);
            }
        }
        resetUserInfo();
    }


    /**
     * Converts every size from dp to pixels for the device. Unselected tabs use a translucent
     * white, the selected tab and the indicator use plain white.
     */
    private void styleTabStrip() {
        mTabStrip.setTabPaddingLeftRight(DensityUtils.dpToPx(getApplicationContext(), 10));
        mTabStrip.setDividerPadding(DensityUtils.dpToPx(getApplicationContext(), 10));
        mTabStrip.setShouldExpand(false);
        mTabStrip.setDividerColor(Color.TRANSPARENT);
        mTabStrip.setUnderlineHeight(0);

        mTabStrip.setIndicatorHeight(DensityUtils.dpToPx(getApplicationContext(), 3));
        mTabStrip.setTextSize(DensityUtils.dpToPx(getApplicationContext(), 14));

        mTabStrip.setIndicatorColor(getResources().getColor(R.color.white));
        mTabStrip.setSelectedTextColor(getResources().getColor(R.color.white));
        mTabStrip.setTextColor(Color.parseColor("#99ffffff"));
        mTabStrip.setTabBackground(0);

    }


    /**
     * Ignores items with a blank link. Video ads open in a video player, and other ads open as a
     * URL. A click is reported to the service afterwards when one is bound.
     */
    private void openAdLink(AdMediaResource item) {
        if (item != null && !AppUtils.isBlank(item.getLink())) {
            if (item.isAdVideo()) {
                IntentHelper.openVideoUri(this, Uri.parse(item.getLink()));
            } else {
                IntentHelper.openUrl(this, item.getLink());
            }
            if (service != null) {
                service.reportAdClick(item.getLink());
            }
        }
    }


    /**
     * Marks the VIP check as done and runs ClipboardLinkChecker 200 ms later on the handler.
     */
    private void scheduleUpdateCheck() {
        vipChecked = true;
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                ClipboardLinkChecker.getInstance().checkClipboard(MainActivity.this);
            }

        }, 200);
    }


    /**
     * Fills the shared error dialog according to the mode. The mode is stored as the dialog type
     * so that the listener set in initViews knows which action to take. Mode 0 is the bind-phone
     * prompt, and mode 1 shows an ad's title with a single confirm button.
     */
    private void showDialogFor(int mode, Object value) {

        getErrorDialog().setData(value);
        getErrorDialog().setType(mode);

        if (mode == 0) {
            getErrorDialog().setMessage(R.string.prompt_wx_login_phone_tips);
            getErrorDialog().setNegativeText(R.string.cancel);
            getErrorDialog().setPositiveVisibility(View.VISIBLE);
            getErrorDialog().setPositiveText(R.string.bind);
            bindPromptEnabled = false;
            showErrorDialog();
        } else if (mode == 1) {
            AdMediaResource item = (AdMediaResource) value;
            getErrorDialog().setTitle(item.getTitle());
            getErrorDialog().setPositiveVisibility(View.GONE);
            getErrorDialog().setNegativeText(R.string.confirm);
            showErrorDialog();
        }
    }


    /**
     * Ignores rapid repeat clicks. It refuses while a floating window or playback is active.
     * Otherwise it opens ShowAddrActivity with the layout's name as the type extra.
     */
    private void startLiveByType(DirectorLayout item) {
        if (!isNotFastClick()) return;

        if (LiveUtils.isFloatingOrPlaying()) {
            showErrorCode(R.string.toast_screen_running);
            return;
        }

        Intent intent = new Intent(this, ShowAddrActivity.class);
        intent.putExtra(IntentKey.type.getKey(), item.toString());
        startActivity(intent);

    }

    /**
     * Opens the scanner in remote mode. onActivityResult forwards the scanned path to
     * RemoteActivity.
     */
    private void openRemoteScan() {
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.putExtra(IntentKey.type.getKey(), CaptureActivity.ScanType.Remote.getValue());
        startActivityForResult(intent, REQ_REMOTE_SCAN);
    }

    /**
     * Needs a camera source among userRooms. When there is none, it asks the service to reload
     * sources and returns, so the user has to press again once the rooms have arrived.
     */
    private void startUsbLive() {
        SourceRecord test = LiveUtils.findCameraSource(userRooms);
        if (test == null) {
            stopLiveService();
            return;
        }

        Intent intent = new Intent(this, SingleLiveActivity.class);
        intent.putExtra(IntentKey.parcelable.getKey(), test);
        intent.putExtra(IntentKey.flag.getKey(), true);
        startActivity(intent);
    }


    /**
     * Only asks for screen-capture consent; recording starts in onActivityResult.
     */
    private void startScreenRecord() {
        HmLogger.logDebug(getClassName(), "toScreenRecord()");
        startScreenCapture(REQ_CAPTURE_SCREEN);
    }

    /**
     * Requires login first, checked with the application context.
     */
    private void startDlnaRecord() {
        if (!LiveUtils.requireLogin(getApplicationContext())) {
            return;
        }

        Intent intent = new Intent(this, DlnaRecordActivity.class);
        startActivity(intent);
    }


    /**
     * Refuses while a floating window or playback is active. Otherwise it stores the requested
     * output resolution and opens the four-line meeting director.
     */
    private void startMeetingDirector(OutputResolution value) {

        if (LiveUtils.isFloatingOrPlaying()) {
            showErrorCode(R.string.toast_screen_running);
            return;
        }

        // Saves the degree and bitrate only when they differ from the current output resolution.
        // For example, picking degree1 while degree0 is active stores degree1's degree and bitrate
        // before the director opens.
        if (OutputResolution.getOutResolution() != value) {
            OutputResolution.setOutResolution(value.getDegree());
            PrefsStore.saveIntFor(PrefKey.outBitrate, value.getBitrate());
        }

        Intent intent = new Intent(this, MeettingDirectorLiveActivity.class);
        intent.putExtra(IntentKey.type.getKey(), DirectorLayout.Meeting4Line.toString());
        startActivity(intent);
    }


    /**
     * Checks run in this order: login, then the Meetting4Line VIP check, then the fast-click
     * guard. A user with the 1080 privilege first sees the resolution dialog; everyone else starts
     * directly at degree1.
     */
    private void startMeeting() {
        if (!LiveUtils.requireLogin(this)) {
            return;
        }

        if (!VipHelper.checkVipFunc(this, FeatureType.Meetting4Line)) {
            return;
        }

        if (!isNotFastClick()) {
            return;
        }

        if (AppConfig.vipEnabled && VipHelper.hasPrivilegeInfo(FeatureType.Meetting1080)) {
            DialogHelper.showDialogSafely(vipDialog);
        } else {
            HmLogger.logDebug(getClassName(), "no vip or no trtc1080P function");
            startMeetingDirector(OutputResolution.degree1);
        }
    }

    /**
     * A blank tag or the string "0" hides the blue mark, and any other value shows it.
     */
    private void updateBlueDot(String tag) {
        if (!AppUtils.isBlank(tag) && !"0".equals(tag)) {
            mBlueV.setVisibility(View.VISIBLE);
        } else {
            mBlueV.setVisibility(View.GONE);
        }
    }

    /**
     * Posted to the handler, so the views change on the main thread whichever thread calls it.
     * While live, the timer shows and the settings and file buttons hide; otherwise the timer is
     * cleared and hidden.
     */
    private void updateScreenLiveButtons(final boolean live) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (live) {
                    mScreenTimeText.setVisibility(View.VISIBLE);
                    mScreenTextView.setText(R.string.screen_live_off);
                    mScreenSettings.setVisibility(View.GONE);
                    mScreenFile.setVisibility(View.GONE);

                } else {
                    mScreenTimeText.setVisibility(View.GONE);
                    mScreenTimeText.setText(null);
                    mScreenTextView.setText(R.string.screen_live);
                    mScreenSettings.setVisibility(View.VISIBLE);
                    mScreenFile.setVisibility(View.VISIBLE);

                }
            }
        });
    }

    /**
     * A null URL keeps the current avatar.
     */
    private void setAvatarUrl(String url) {
        if (url != null) {
            mImageView.setImageURI(Uri.parse(url));
        }
    }


    private void setVipList(List<LiveAuthState> list) {
        VipHelper.bindVipLabel(mTopVip, list);
    }

    @Override
    protected boolean isBackButtonShown() {
        return false;
    }

    @Override
    public void onTextChanged(String message) {
    }

    /**
     * Sizes the banner and header spacers from the screen width and status bar. It sets the error
     * dialog actions, builds the tabs and help link, and creates the VIP resolution dialog.
     */
    @Override
    protected void initViews() {

        liveManager = new UpdateManager(this);
        setLoadingState(false);
        getTitleBar().setTitleBarBackgroundColor(Color.TRANSPARENT);

        screenWidth = ScreenUtils.getScreenWidth(getApplicationContext());
        // The base banner height comes from the screen width through LiveUtils.toHeight20By9. It
        // is used both for the spacer and as the size given to each banner page.
        bannerBaseHeight = (int) LiveUtils.toHeight20By9(screenWidth);
        if (mMZBanner.getLayoutParams() != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mMZBanner.getLayoutParams();
            // The banner view is 1.5 times the base height. For example, a base of 480 px gives a
            // view 720 px tall.
            float radio = 1.5f;
            int height = (int) (bannerBaseHeight * radio);
            layoutParams.height = height;
            mMZBanner.setLayoutParams(layoutParams);
            // Lifts the indicator by the extra height plus 20 dp. With a base of 480 and a height
            // of 720, that is 240 px plus 20 dp above the bottom.
            mMZBanner.setIndicatorBottom(height - bannerBaseHeight + DensityUtils.dpToPx(getApplicationContext(), 20));
        }
        if (mTopView3.getLayoutParams() != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTopView3.getLayoutParams();
            layoutParams.height = bannerBaseHeight;
            mTopView3.setLayoutParams(layoutParams);
        }
        // When the status bar height is unknown (zero or less), the top spacers keep their layout
        // heights.
        int statusbarHeight = ScreenUtils.getStatusBarHeight(getApplicationContext());
        if (statusbarHeight > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTopView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = statusbarHeight;
            }

            mTopView.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams) mTopView2.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = statusbarHeight;
            }
            mTopView2.setLayoutParams(layoutParams);
        }

        mTopView.setVisibility(View.VISIBLE);
        // The title bar starts hidden. updateHeaderLayout shows it once the header collapses.
        getTitleBar().setVisibility(View.GONE);

        setErrorDialogListener(new ConfirmDialog.ConfirmListener() {

            @Override
            public void onCancel(Dialog dialog, Object tag) {
                dialog.dismiss();

                // The negative button opens the phone binding page when the dialog is the type 0
                // bind prompt.
                if (getErrorDialog().getType() == 0) {
                    Intent intent = new Intent(MainActivity.this, PhoneBindActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onConfirm(Dialog dialog, Object tag) {
                dialog.dismiss();
                // The positive button opens the ad carried as the dialog's tag when the type is 1.
                if (getErrorDialog().getType() == 1) {
                    AdMediaResource item = (AdMediaResource) tag;
                    openAdLink(item);
                }
            }
        });

        // Creates the title bar spinners before any handler message can use them.
        setupTabs();

        if (AppConfig.helpEnabled) {
            findViewById(R.id.help_text).setVisibility(View.VISIBLE);
            findViewById(R.id.help_text).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    IntentHelper.openUrl(SnApplication.getInstance().getApplicationContext(), "http://help.example/?page_id=1506");
                }
            });
        } else {
            findViewById(R.id.help_text).setVisibility(View.GONE);
        }
        setupVipDialog();
    }

    /**
     * Serves the pages in the order of the tabs array. The page count is the number of titles, so
     * titles and tabs must have the same length.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.TabTitleProvider {

        private String[] titles;

        public TabPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public String titleAt(int position) {
            return getPageTitle(position);
        }

        @Override
        public String getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        /**
         * Returns the cached fragment for the category at this position, creating it once with the
         * enabled flag set to false. A position that matches no tab returns null.
         */
        @Override
        public Fragment getItem(int position) {

            if (position == indexOfTab(ChannelCategory.circle)) {
                if (circleFragment == null) {
                    circleFragment = new CircleFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(IntentKey.enabled.getKey(), false);
                    circleFragment.setArguments(bundle);
                }
                return circleFragment;
            } else if (position == indexOfTab(ChannelCategory.trade)) {
                if (tradeFragment == null) {
                    tradeFragment = new TradeFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(IntentKey.enabled.getKey(), false);
                    tradeFragment.setArguments(bundle);
                }
                return tradeFragment;
            } else if (position == indexOfTab(ChannelCategory.platform)) {
                if (platformFragment == null) {
                    platformFragment = new FoundFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(IntentKey.enabled.getKey(), false);
                    platformFragment.setArguments(bundle);
                }
                return platformFragment;
            } else if (position == indexOfTab(ChannelCategory.recommend)) {
                if (recommendFragment == null) {
                    recommendFragment = new RecommendFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(IntentKey.enabled.getKey(), false);
                    recommendFragment.setArguments(bundle);
                }
                return recommendFragment;
            }
            return null;
        }
    }

    /**
     * Returns the position of the category in the current tabs, or -1 when the category is absent
     * or setupTabs has not run yet. With homeTabs, trade is at 2.
     */
    public int indexOfTab(ChannelCategory category) {
        int pos = 0;
        if (tabs != null) {
            for (ChannelCategory tab : tabs) {
                if (tab == category) {
                    return pos;
                }
                pos++;
            }
        }
        return -1;
    }

    @Override
    protected boolean isThemeUpdatable() {
        return false;
    }


    /**
     * Only the newest item, at index 0, decides the dot: unread shows it, while read, null or an
     * empty list hides it.
     */
    @Override
    public void onMessagesChanged(long userId, int state, MessageInfo.MsgType msgType, List<MessageInfo> items) {

        if (items.size() > 0) {
            MessageInfo record = items.get(0);
            if (record != null && !record.getIsRead()) {
                sendEmptyMessage(handler, MSG_SHOW_MESSAGE_DOT);
                return;
            }
        }

        sendEmptyMessage(handler, MSG_HIDE_MESSAGE_DOT);
    }


    /**
     * The fetched list itself is ignored, because setupBanner reads the ads from the service
     * again.
     */
    @Override
    public void onItemsFetched(List<AdMediaResource> list) {
        sendEmptyMessage(handler, MSG_ADS_PUSHED);
    }

    /**
     * Clears the notification mark on the category's tab and its loading flag. Categories other
     * than circle and trade only lose the mark.
     */
    public void resetTabState(ChannelCategory category) {
        mTabStrip.hideTabNotification(indexOfTab(category));
        if (category == ChannelCategory.circle) {
            circleLoading = false;
        } else if (category == ChannelCategory.trade) {
            tradeLoading = false;
        }
    }

    /**
     * Posted to the handler so the VIP views update on the main thread.
     */
    @Override
    public void onReset() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshVipState();
            }
        });
    }

    @Override
    public void onMessageInfo(MessageInfo item) {
        sendEmptyMessage(handler, MSG_SHOW_MESSAGE_DOT);
    }

    /**
     * Sends the task to the background instead of finishing, then schedules a finish after 3 × 60
     * × 1000 = 180000 ms. Any earlier pending finish is removed first, so only one is ever queued.
     */
    public void moveToBackground() {
        try {
            moveTaskToBack(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        cancelBackFinish();

        HmLogger.logInfo(getClassName(), "onback deal to intent home and send delayed finish message mills=" + System.currentTimeMillis());

        handler.sendEmptyMessageDelayed(MSG_BACK_FINISH, 3 * 60 * 1000);
    }

    /**
     * Packs the report fields into a bundle for UpdateManager and shows the settings dot through
     * MSG_UPDATE_HINT.
     */
    @Override
    public void onReport(String action, String message, String uuid, String plat, String sender) {
        sendMessageWithBundle(handler, MSG_UPDATE_HINT, null, UpdateManager.buildBundle(action, message, uuid, plat, sender));
    }

    @Override
    public void onProducts(List<LabelValue> items) {
        HornNoticeHelper.showHornNotices(this, items);
    }

    @Override
    public void onQualityUpdated(SourceHelper.NetworkQuality quality, int size) {

    }

    @Override
    public void onContentInfo(ContentInfo user) {
        sendMessageWithObject(handler, MSG_USER_INFO, user);
    }

    /**
     * Only puts a notification mark on the tab at this position; the current page does not change.
     */
    public void selectTab(int pos) {
        mTabStrip.showTabNotification(pos);
    }

    @Override
    protected Fragment[] getFragments() {
        return null;
    }

    /**
     * Mirrors registerListeners registry by registry. It also drops every queued handler message,
     * including a pending finish, and releases the update manager.
     */
    @Override
    public void unregisterListeners() {
        VipEventDispatcher.getInstance().unregister(this);
        EventDispatcher2.getInstance().unregister(this);
        ScreenRecordController.getInstance().removeListener(this);

        CircleEventBus.getInstance().unregister(this);
        GiftListenerRegistry.getInstance().unregister(this);
        EventDispatcher.getInstance().unregister(this);
        ListenerRegistry.getInstance().unregister(this);
        ListenerRegistry2.getInstance().unregister(this);
        MessageHub.getInstance().unregister(this);
        CallbackDispatcher.getInstance().unregister(this);
        handler.removeCallbacksAndMessages(null);
        if (liveManager != null)
            liveManager.release();
    }

    public void closeActivity() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_ver2_2;
    }

    /**
     * Every registry added here must also be removed in unregisterListeners, or it keeps a
     * reference to this activity.
     */
    @Override
    public void registerListeners() {

        VipEventDispatcher.getInstance().register(this);
        EventDispatcher2.getInstance().register(this);
        ScreenRecordController.getInstance().addListener(this);
        CircleEventBus.getInstance().register(this);
        GiftListenerRegistry.getInstance().register(this);
        MessageHub.getInstance().register(this);
        CallbackDispatcher.getInstance().register(this);
        ListenerRegistry2.getInstance().register(this);
        EventDispatcher.getInstance().register(this);
        ListenerRegistry.getInstance().register(this);

    }

    @Override
    public void onHandleText(String info) {

    }

    @Override
    public void onListName(String data) {

    }

    /**
     * Needs login. Opens the RTMP address input with the value flag set to true.
     */
    @OnClick(R.id.layout_dk)
    public void clickDK() {
        if (!isNotFastClick()) return;
        if (!LiveUtils.requireLogin(this)) return;
        Intent intent = new Intent(this, InputAddRtmpActivity.class);
        intent.putExtra(IntentKey.value.getKey(), true);
        startActivity(intent);
    }

    @OnClick(R.id.btn_center)
    public void clickDirector() {
        startLiveByType(DirectorLayout.Horizontal);
    }

    @OnClick(R.id.btn_center_v)
    public void clickDirectorVertical() {
        startLiveByType(DirectorLayout.Vertical);
    }

    /**
     * With the feature flag on, the click only asks for login. With it off, this button acts as
     * the remote button, and initData gives it the remote icon and text to match.
     */
    @OnClick(R.id.btn_douyin_layout)
    public void clickDouyin() {
        if (AppConfig.douyinEnabled) {
            LiveUtils.requireLogin(this);
        } else {
            clickRemote();
        }
    }

    @OnClick(R.id.btn_wifi)
    public void clickDrift() {
        if (!isNotFastClick()) return;

        Intent intent = new Intent(this, DriftWifiActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_list)
    public void clickList() {
        if (!isNotFastClick()) return;

        IntentHelper.startFragment(this, InputListFragment.class, null);
    }

    /**
     * With permission checks enabled, the meeting starts only after the storage, camera, location
     * and audio permissions are granted. Otherwise it starts at once.
     */
    @OnClick(R.id.btn_meeting)
    public void clickMeeting() {
        if (AppConfig.permissionCheck) {
            pendingAction = ACTION_MEETING;
            PermissionUtils.ensurePermissions(this, new PermissionUtils.PermissionCallback() {

                @Override
                public void onComplete() {
                    startMeeting();
                }

            }, PermissionUtils.PermissionType.storage,
                    PermissionUtils.PermissionType.camera,
                    PermissionUtils.PermissionType.location,
                    PermissionUtils.PermissionType.audio);
        } else {
            startMeeting();
        }
    }

    @OnClick(R.id.message_layout)
    public void clickMessage() {
        if (!isNotFastClick()) return;

        Intent intent = new Intent(this, MessageListActivity.class);
        startActivity(intent);
    }

    /**
     * Refuses while a floating window or playback is active, then gates the DLNA recording behind
     * the same four permissions as the meeting.
     */
    @OnClick(R.id.btn_phone)
    public void clickPhone() {
        if (!isNotFastClick()) return;

        if (LiveUtils.isFloatingOrPlaying()) {
            showErrorCode(R.string.toast_screen_running);
            return;
        }

        if (AppConfig.permissionCheck) {
            pendingAction = ACTION_DLNA_RECORD;
            PermissionUtils.ensurePermissions(this, new PermissionUtils.PermissionCallback() {

                @Override
                public void onComplete() {
                    startDlnaRecord();
                }

            }, PermissionUtils.PermissionType.storage,
                    PermissionUtils.PermissionType.camera,
                    PermissionUtils.PermissionType.location,
                    PermissionUtils.PermissionType.audio);
        } else {
            startDlnaRecord();
        }
    }

    @OnClick(R.id.btn_phone_file)
    public void clickPhoneFile() {
        if (!isNotFastClick()) return;

        Intent intent = new Intent(this, RecordsListActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_phone_live)
    public void clickPhoneLive() {
        if (!isNotFastClick()) return;

        // Opens the address page with a camera item built by SourceHelper.
        Intent intent = new Intent(this, PAddrActivity.class);
        intent.putExtra(IntentKey.parcelable.getKey(), SourceHelper.createCameraItem(getApplicationContext()));
        startActivity(intent);
    }

    @OnClick(R.id.btn_phone_settings)
    public void clickPhoneSettings() {
        if (!isNotFastClick()) return;

        Intent intent = new Intent(this, DlnaRecordSettingsActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_remote)
    public void clickRemote() {
        if (!LiveUtils.requireLogin(this)) return;
        Intent intent = new Intent(this, LivePlayerActivity.class);
        startActivity(intent);
    }

    /**
     * Acts as a toggle: it stops a running screen recording, or starts one after the permission
     * check. It refuses while a screen live session is running.
     */
    @OnClick(R.id.btn_screen)
    public void clickScreen() {
        if (!isNotFastClick()) return;
        ScreenLiveManager mgr = ScreenLiveManager.getInstance();
        if (mgr.isLiving()) {
            showErrorCode(R.string.toast_screen_running);
            return;
        }

        if (ScreenRecordController.getInstance().isRecording()) {
            ScreenRecordController.getInstance().stopRecord();
        } else {
            // Screen recording asks for two vendor-specific permission types in addition to the
            // four common ones.
            if (AppConfig.permissionCheck) {
                pendingAction = ACTION_SCREEN_RECORD;
                PermissionUtils.ensurePermissions(this, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onComplete() {
                        startScreenRecord();
                    }

                }, PermissionUtils.PermissionType.storage,
                        PermissionUtils.PermissionType.camera,
                        PermissionUtils.PermissionType.location,
                        PermissionUtils.PermissionType.audio,
                        PermissionUtils.PermissionType.huawei,
                        PermissionUtils.PermissionType.huaweiVir);
            } else {
                startScreenRecord();
            }
        }
    }

    @OnClick(R.id.btn_screen_file)
    public void clickScreenFile() {
        if (!isNotFastClick()) return;
        Intent intent = new Intent(this, RecordsListActivity.class);
        intent.putExtra(IntentKey.value.getKey(), RecordsListActivity.RecordTab.ScreenVideo.toString());
        startActivity(intent);
    }

    @OnClick(R.id.btn_screen_settings)
    public void clickScreenSettings() {
        if (!isNotFastClick()) return;
        if (LiveUtils.isFloatingOrPlaying()) {
            showErrorCode(R.string.toast_screen_running);
            return;
        }

        Intent intent = new Intent(this, PRecordAddrActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_setting)
    public void clickSettings() {
        if (!isNotFastClick()) return;

        IntentHelper.startFragment(this, InfoFragment.class, null);
    }

    @OnClick(R.id.top_image)
    public void clickTopImage() {
        if (!isNotFastClick()) return;

        if (!PrefsStore.isLoggedIn()) {
            IntentHelper.openPage(this, IntentHelper.Destination.login);
        } else {
            IntentHelper.openPage(this, IntentHelper.Destination.userInfo);
        }
    }

    /**
     * USB live only needs the audio permission.
     */
    @OnClick(R.id.btn_usb)
    public void clickUsb() {

        if (AppConfig.permissionCheck) {
            pendingAction = ACTION_USB_LIVE;
            PermissionUtils.ensurePermissions(this, new PermissionUtils.PermissionCallback() {

                @Override
                public void onComplete() {
                    startUsbLive();
                }

            }, PermissionUtils.PermissionType.audio);
        } else {
            startUsbLive();
        }
    }

    /**
     * Like startUsbLive, it reloads sources and returns when no camera source is cached yet.
     */
    @OnClick(R.id.btn_usb_settings)
    public void clickUsbSettings() {
        SourceRecord test = LiveUtils.findCameraSource(userRooms);
        if (test == null) {
            stopLiveService();
            return;
        }

        Intent intent = new Intent(this, InputUsbCamSettings.class);
        intent.putExtra(IntentKey.parcelable.getKey(), test);
        startActivity(intent);
    }

    @OnClick(R.id.btn_virtual)
    public void clickVVS() {
        startLiveByType(DirectorLayout.Virtual);
    }

    @OnClick(R.id.btn_virtual_v)
    public void clickVVSVertical() {
        startLiveByType(DirectorLayout.VerticalVirtual);
    }

    /**
     * Configures the feature buttons from AppConfig and hooks up the app bar drag and offset
     * handling. It then restores the floating menu and recording state, loads the banner, and
     * finally resets and reloads the account state.
     */
    @Override
    public void initData() {
        //vip
        View view = findViewById(R.id.meeting_vip);
        // The badge views must be found before refreshVipState runs below.
        vipLayout = view.findViewById(R.id.vip_layout);
        vipImage = (ImageView) view.findViewById(R.id.vip_image);
        vipText = (TextView) view.findViewById(R.id.vip_text);

        // refresh vip state
        refreshVipState();

        // The remote button's label depends on whether remote has been opened.
        boolean isRemoteOpend = AppConfig.remoteOpened;
        if (isRemoteOpend) {
            mRemoteBtnText.setText(R.string.main_ver2_remote_open);
        } else {
            mRemoteBtnText.setText(R.string.main_ver2_remote);
        }

        // meeting
        if (AppConfig.meetingEnabled) {
            mMeetingBtn.setVisibility(View.VISIBLE);
        } else {
            // With the meeting button gone, the USB button gets a 15 dp left margin in its place.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBtnUsb.getLayoutParams();
            params.setMargins(DensityUtils.dpToPx(this, 15), 0, 0, 0);
            mBtnUsb.setLayoutParams(params);

            mMeetingBtn.setVisibility(View.GONE);
        }

        // douyin
        if (AppConfig.douyinEnabled) {
            findViewById(R.id.btn_remote_layout).setVisibility(View.VISIBLE);
        } else {
            // Feature off: this button takes the remote icon and label, and the separate remote
            // button is hidden.
            mDouyinImg.setImageResource(R.drawable.ver2_main_ic_remote);

            if (isRemoteOpend) {
                mDouyinText.setText(R.string.main_ver2_remote_open);
            } else {
                mDouyinText.setText(R.string.main_ver2_remote);
            }

            findViewById(R.id.btn_remote_layout).setVisibility(View.GONE);
        }

        // Posted so that the layout params and behavior exist after layout. Dragging the app bar
        // is then allowed only when recommend is enabled.
        mAppBarLayout.post(new Runnable() {

            @Override
            public void run() {
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT);
                    mAppBarLayout.setLayoutParams(layoutParams);
                }
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
                if (behavior != null) {
                    behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                        @Override
                        public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                            return AppConfig.recommendEnabled;
                        }
                    });
                }

            }
        });

        // Offset 0 means expanded. An offset whose size reaches the total scroll range means
        // collapsed, and anything between counts as idle. updateHeaderLayout runs only on a change
        // into expanded or collapsed, not on every offset.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    if (appBarState != AppBarStateChangeListener.State.EXPANDED) {
                        HmLogger.logDebug(getClassName(), "appbarlayout:EXPANDED");
                        updateHeaderLayout(true);
                    }
                    appBarState = AppBarStateChangeListener.State.EXPANDED;
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if (appBarState != AppBarStateChangeListener.State.COLLAPSED) {
                        HmLogger.logDebug(getClassName(), "appbarlayout:COLLAPSED");
                        updateHeaderLayout(false);
                    }
                    appBarState = AppBarStateChangeListener.State.COLLAPSED;
                } else {
                    if (appBarState != AppBarStateChangeListener.State.IDLE) {
                        HmLogger.logDebug(getClassName(), "appbarlayout:IDLE");
                    }
                    appBarState = AppBarStateChangeListener.State.IDLE;
                }

            }
        });

        // If the record-check flag is set but overlay permission has since been withdrawn, the
        // flag is cleared. Otherwise the floating menu is shown with the current recording state.
        PrefKey appflag = PrefKey.p_record_check;
        boolean isRecord = PrefsStore.loadBooleanFor(appflag);
        if (isRecord) {
            if (!FloatWindowPermissionChecker.canDrawOverlays()) {
                PrefsStore.saveBooleanFor(appflag, false);
            } else {
                PopMenuView popMenuView = PopMenuView.getInstance(app);
                popMenuView.show(ScreenRecordController.getInstance().isRecording(), AppConfig.getFloatTargetClass());
            }
        }

        // Syncs the screen buttons and timer with a recording that may already be running.
        boolean video = ScreenRecordController.getInstance().isRecording();
        updateScreenLiveButtons(video);
        if (video)
            onElapsedChanged(ScreenRecordController.getInstance().getElapsedSeconds());
        if (null != service) {
            service.loadAppConfig();
            service.loadShareInfo();

            // If no ads are cached yet, the service asks the server for them. When ads arrive
            // later, onItemsFetched rebuilds the banner.
            boolean status = setupBanner();
            if (!status) {
                service.fetchBannerAds();
            }
        }


        // The screen is first reset to the logged-out state and the input sources are reloaded
        // (MSG_USER_ROOMS). refreshAccountData then fills it in again when a user is logged in.
        // Keep this order.
        onLogout();
        stopLiveService();
        refreshAccountData();

        HornNoticeHelper.refreshService(service);

        // Without recommend the offset listener may never switch the header, so the expanded
        // layout is applied directly.
        if (!AppConfig.recommendEnabled) {
            updateHeaderLayout(true);
        }
    }

    /**
     * Handled as a logout on the main thread.
     */
    @Override
    public void refresh2() {
        sendEmptyMessage(handler, MSG_LOGOUT);
    }

    /**
     * Handled as a successful login on the main thread.
     */
    @Override
    public void onHandleTriple(String text, String data, String hints) {
        sendEmptyMessage(handler, MSG_LOGIN_SUCCESS);
    }

    @Override
    public void onStateUpdated() {

    }

    @Override
    public void onNewIntent2(Intent intent) {
    }

    /**
     * A null list is ignored, so the VIP label stays as it is.
     */
    @Override
    public void onListLoaded(List<LiveAuthState> items) {
        if (null != items) {
            sendMessageWithObject(handler, MSG_VIP_LIST, items);
        }
    }

    @Override
    public void onRecordStateChanged(boolean video) {
        updateScreenLiveButtons(video);
    }

    @Override
    public void onElapsedChanged(final int elapsed) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                mScreenTimeText.setText(DateTimeUtils.formatMinutesSeconds(elapsed));
            }
        });
    }

    /**
     * The handler replaces userRooms with these items.
     */
    @Override
    public void onItemsLoaded2(List<SourceRecord> items) {
        sendMessageWithObject(handler, MSG_USER_ROOMS, items);
    }

    /**
     * Does nothing unless the VIP list feature is on. The first available item triggers a single
     * gift check, and the other items are skipped.
     */
    @Override
    public void onListLoaded2(List<ShareInfo> data) {

        if (!AppConfig.vipListEnabled) {
            return;
        }

        if (data == null) {
            return;
        }

        for (ShareInfo item : data) {
            if (item != null && item.getStatus() == ShareInfo.Status.available) {
                sendEmptyMessage(handler, MSG_SHOW_GIFT);
                break;
            }
        }
    }

    /**
     * Trade pushes are ignored when trade is disabled.
     */
    @Override
    public void onObjectChanged(MediaRecord object) {
        if (AppConfig.tradeEnabled) {
            sendMessageWithObject(handler, MSG_TRADE_PUSHED, object);
        }
    }

    /**
     * For the capture request, granted consent starts the projection at the screen density, opens
     * the DialogTimely activity and finishes this one. A denied result or a missing manager shows
     * an error. For the scan request, a successful result forwards the scanned path to
     * RemoteActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CAPTURE_SCREEN)
            if (resultCode == RESULT_OK && mediaProjectionManager != null) {
                MediaProjection mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data);
                // Without a service or a projection nothing starts and no error is shown.
                if ((service != null) && (mediaProjection != null)) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    service.startProjection(mediaProjection, metrics.densityDpi);
                    startActivity(new Intent(this, DialogTimely.class));
                    closeActivity();
                }
            } else {
                showErrorMessage(getString(R.string.screen_record_not_permission));
            }
        else if (requestCode == REQ_REMOTE_SCAN) {
            if (resultCode == RESULT_OK) {
                IntentKey key = IntentKey.path;
                String path = data.getStringExtra(key.getKey());
                Intent intent = new Intent(this, RemoteActivity.class);
                intent.putExtra(key.getKey(), path);
                startActivity(intent);
            }
        }

    }

    /**
     * Back first expands a collapsed header. Only when the header is not collapsed does it move
     * the app to the background with a delayed finish.
     */
    @Override
    public void onBackPressed() {
        if (isFinishing())
            return;
        if (isAppBarCollapsed()) {
            setAppBarExpanded(true);
        } else {
            moveToBackground();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST) {
            return;
        }
        // A non-null message means some permission was not granted: a tip is shown and the pending
        // action is not run. Otherwise the stored pendingAction is started.
        String message = PermissionUtils.getRationaleMessage(this, requestCode, permissions, grantResults);
        if (message != null) {
            PermissionUtils.showPermissionTip(this, message, isResumed());
        } else {
            if (pendingAction == ACTION_DLNA_RECORD) {
                startDlnaRecord();
            } else if (pendingAction == ACTION_USB_LIVE) {
                startUsbLive();
            } else if (pendingAction == ACTION_REMOTE_SCAN) {
                openRemoteScan();
            } else if (pendingAction == ACTION_MEETING) {
                startMeeting();
            } else if (pendingAction == ACTION_SCREEN_RECORD) {
                startScreenRecord();
            }
        }
    }


    /**
     * Cancels the delayed finish before anything else. The clipboard check is skipped while VIP
     * data is still pending; refreshVipState schedules it once the data is ready.
     */
    @Override
    protected void onResume() {
        cancelBackFinish();
        super.onResume();

        if (AppConfig.vipEnabled && !VipHelper.isVipStateReady()) {
            return;
        }

        if (handler == null || isFinishing())
            return;

        scheduleUpdateCheck();
    }

    @Override
    public void onListError(String text) {

    }

    /**
     * Circle pushes are passed to the handler as MSG_CIRCLE_PUSHED.
     */
    @Override
    public void onItemChanged(MediaRecord object) {
        sendMessageWithObject(handler, MSG_CIRCLE_PUSHED, object);
    }

    @Override
    public void onBitrateChanged(int videoBitrate, int videoFps, int audioBitrate, int rtt) {
    }

    @Override
    public void onShareText(String text) {
    }

}
