/*
 * Runs the main home screen: it sizes a top banner, shows login, VIP and message state, and turns
 * each button tap into a launch of a feature screen, gated by AppConfig switches, login, VIP
 * checks, runtime permissions and fast-click guards. registerListeners signs the activity up with
 * several singleton dispatchers, and most callbacks from them are forwarded as numbered messages
 * (239 to 255) to uiHandler, whose switch applies them to the views on the handler's looper.
 * liveList, hasLiveList and pendingMode let a tap on the live-list buttons fetch the list first
 * and replay the same tap when it arrives. pendingAction records which action a permission request
 * belongs to, so onRequestPermissionsResult can run it afterwards. A back press moves the task to
 * the background and schedules finish three minutes later, and onResume cancels that finish.
 */
package com.hm.live.ui.activity.ver3;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;
import com.hm.live.greendao.MessageInfo;
import com.hm.live.mode.func.FunctionRecord;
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
import com.hm.live.ui.activity.found.MoreLiveRoomActivity;
import com.hm.live.ui.activity.kuaishou.KuaiShouLiveActivity;
import com.hm.live.ui.activity.liveplayer.LivePlayerActivity;
import com.hm.live.ui.activity.liveplayer.ScreenLiveManager;
import com.hm.live.ui.activity.meeting.MeettingDirectorLiveActivity;
import com.hm.live.ui.activity.plive.DlnaRecordActivity;
import com.hm.live.ui.activity.plive.DlnaRecordSettingsActivity;
import com.hm.live.ui.activity.plive.PAddrActivity;
import com.hm.live.ui.activity.plive.PRecordAddrActivity;
import com.hm.live.ui.activity.remotecontrol.RemoteActivity;
import com.hm.live.ui.activity.settings.DialogGiftPrompt;
import com.hm.live.ui.activity.vpn.VpnMainActivity;
import com.hm.live.ui.application.SnApplication;
import com.hm.live.ui.fragment.InfoFragment;
import com.hm.live.ui.fragment.InputListFragment;
import com.hm.live.ui.utils.floater.PopMenuView;
import com.hm.live.ui.utils.floater.ScreenRecordController;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.mzbanner.MZBannerView;
import com.hm.live.ui.widgets.qrcode.CaptureActivity;
import com.jcodecraeer.xrecyclerview.AppBarStateChangeListener;

import banner.BannerImageAdapter;
import app.base2.BaseNoTitleActivity;
import app.ui.binder.BinderProvider;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.PrefsStore;
import app.util3.UpdateManager;
import app.config2.AppConfig;
import app.config2.PrefKey;
import app.model3.IntentKey;
import app.model3.OutputResolution;
import app.net.task.DeviceType;
import app.crop.ResolutionDialog;
import app.config3.DirectorLayout;
import floater.FloatWindowPermissionChecker;
import app.listener.CallbackDispatcher;
import app.listener.EventDispatcher;
import app.listener.EventDispatcher2;
import app.listener.FetchListener;
import app.listener.FunctionEventDispatcher;
import app.listener.FunctionListener;
import app.listener.GiftListenerRegistry;
import app.listener.HandlerListener;
import app.listener.ItemListener2;
import app.listener.ListListener;
import app.listener.ListListener2;
import app.listener.ListenerRegistry;
import app.listener.ListenerRegistry2;
import app.listener.CircleEventBus;
import app.listener.MemberListListener;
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
import app.manager.ClipboardLinkChecker;
import app.manager.IntentHelper;
import app.manager.PrivilegeManager;
import app.feed.model.MediaRecord;
import account.AdMediaResource;
import account.ContentInfo;
import account.LabelValue;
import account.StreamStatus;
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
import app.live.model.FeatureType;
import app.live.model.LiveAuthState;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseNoTitleActivity implements ScreenRecordController.RecordStateListener, ReportListener, Refreshable,
        ListListener2, HandlerListener, MessagesListener, MessageCallback, ShareListener6, ItemListener2, ObjectListener2,
        FetchListener, ProductListener, TextListener2, ResetListener, ListListener, MemberListListener,
        FunctionListener {

    /**
     * Banner at the top of the screen; initViews sets its height and setupBanner fills its pages.
     */
    @BindView(R.id.banner)
    MZBannerView mMZBanner;

    @BindView(R.id.layout_dk)
    View mDkLayout;
    @BindView(R.id.top_bluev)
    View mBlueV;
    @BindView(R.id.top_view3)
    View mTopView3;
    @BindView(R.id.top_vip)
    TextView mTopVip;
    @BindView(R.id.btn_remote_text)
    TextView mRemoteBtnText;
    @BindView(R.id.btn_meeting)
    View mMeetingBtn;
    @BindView(R.id.btn_usb)
    View mBtnUsb;
    @BindView(R.id.settings_newdot)
    View mSettingsDot;
    @BindView(R.id.btn_phone_layout)
    View phoneLayout;
    @BindView(R.id.btn_screen_settings)
    View mScreenSettings;
    @BindView(R.id.btn_screen_file)
    View mScreenFile;
    @BindView(R.id.btn_screen_text)
    TextView mScreenTextView;
    @BindView(R.id.btn_screen_time)
    TextView mScreenTimeText;
    @BindView(R.id.message_layout)
    View mMessageLayout;
    @BindView(R.id.message_newdot)
    View mMessageDot;

    /**
     * Spacer above the header; initViews sets its height to the status bar height so the header
     * content starts below the status bar.
     */
    @BindView(R.id.top_view)
    View mTopView;
    @BindView(R.id.top_image)
    SimpleDraweeView mImageView;
    /**
     * These three views come from the included meeting_vip layout and are looked up in initData,
     * not bound; refreshFeatureButtons passes them to VipHelper to show the Meetting4Line badge.
     */
    View vipLayout;
    ImageView vipImage;
    TextView vipText;

    /**
     * True once a live list has arrived through handler case 241; clickKuaishou and clickMoreLive
     * search liveList only when it is set, and fetch the list otherwise. resetLoginState clears
     * it.
     */
    boolean hasLiveList;
    /**
     * Resolution choice dialog built in showBindDialog and shown by startMeeting when the 1080
     * meeting privilege is present.
     */
    ResolutionDialog gameDialog;

    /**
     * Which action the last permission request was for, replayed by onRequestPermissionsResult: 0
     * screen record, 1 DLNA record, 2 USB live, 3 remote scan, 4 meeting; -1 means none.
     */
    int pendingAction = -1;
    private int screenWidth;
    /**
     * Banner base height derived from the screen width in initViews; also passed to every
     * BannerImageAdapter.
     */
    private int topHeight;

    /**
     * Set by requestScreenCapture and needed by onActivityResult to turn the capture grant into a
     * MediaProjection; while null, a result for request 236 ends in the error branch.
     */
    private MediaProjectionManager projectionManager = null;
    private List<StreamStatus> liveList = new ArrayList<>();
    /**
     * Which button to replay when the live list arrives: 1 runs clickMoreLive, any other value
     * runs clickKuaishou.
     */
    int pendingMode = 0;
    private List<AdMediaResource> bannerItems = new ArrayList<>();
    private AppBarStateChangeListener.State refreshState = AppBarStateChangeListener.State.IDLE;
    UpdateManager mainHelper;
    /**
     * USB sources delivered through handler case 243; startUsbLive and clickUsbSettings pick the
     * camera source from this list.
     */
    List<SourceRecord> usbDevices = new ArrayList<>();
    private boolean settingsDotShown = false;
    /**
     * Cleared the first time the phone-bind prompt is shown, so handler case 247 raises that
     * prompt at most once per activity instance.
     */
    private boolean allowAutoBind = true;
    /**
     * Marks that postPlayerInit has been scheduled, so refreshFeatureButtons does not schedule it
     * again on each reset.
     */
    boolean delayedStarted;

    /**
     * Builds gameDialog once; the right button starts the meeting at degree0 when 1080p is
     * selected and the Meetting1080 VIP check passes, and at degree1 otherwise, while the left
     * button only closes the dialog.
     */
    private void showBindDialog() {
        gameDialog = new ResolutionDialog(this);
        gameDialog.setListener(new ResolutionDialog.ResolutionListener() {

            @Override
            public void onLeftClick(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onRightClick(Dialog dialog) {
                dialog.dismiss();
                if (gameDialog.isResolution1080p()) {
                    // A failed VIP check returns without starting the meeting; the dialog is
                    // already dismissed at this point.
                    if (!VipHelper.checkVipFunc(MainActivity.this, FeatureType.Meetting1080)) return;
                    startMeetingLive(OutputResolution.degree0);
                } else {
                    startMeetingLive(OutputResolution.degree1);
                }
            }
        });
    }

    /**
     * 初始化
     */
    @Override
    public void initViews() {
        mainHelper = new UpdateManager(this);
        setLoadingState(false);

        // The banner and header sizes all derive from the screen width, so changes to topHeight
        // move both the banner and the indicator.
        screenWidth = ScreenUtils.getScreenWidth(getApplicationContext());
        topHeight = (int) LiveUtils.toHeight20By9(screenWidth);
        if (mMZBanner.getLayoutParams() != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mMZBanner.getLayoutParams();
            // The banner is one and a half times the header height and extends below it; with
            // topHeight 400 the banner is 600 px tall.
            int h = (int) (topHeight * 1.5f);
            lp.height = h;
            mMZBanner.setLayoutParams(lp);
            // The indicator offset is the part of the banner below the header plus 20 dp; for
            // topHeight 400 that is 200 px plus 20 dp converted to pixels.
            int bottom = h - topHeight + DensityUtils.dp2px(getApplicationContext(), 20);
            mMZBanner.setIndicatorBottom(bottom);
        }
        if (mTopView3.getLayoutParams() != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTopView3.getLayoutParams();
            lp.height = topHeight;
            mTopView3.setLayoutParams(lp);
        }
        int statusHeight = ScreenUtils.getStatusBarHeight(getApplicationContext());
        // A status bar height of zero or less leaves the spacer at its layout height.
        if (statusHeight > 0) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTopView.getLayoutParams();
            if (lp != null) {
                lp.height = statusHeight;
            }
            mTopView.setLayoutParams(lp);
        }
        mTopView.setVisibility(View.VISIBLE);
        // The shared error dialog is reused for two prompts, told apart by its type: type 0
        // confirm opens phone binding, type 1 cancel opens the banner link stored as the dialog
        // data. showLoginPrompt sets both the type and the data.
        setErrorDialogListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object o) {
                dialog.dismiss();
                if (getErrorDialog().getType() == 0) {
                    Intent intent = new Intent(MainActivity.this, PhoneBindActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onCancel(Dialog dialog, Object o) {
                dialog.dismiss();
                if (getErrorDialog().getType() == 1) {
                    // The object passed back is the data set in showLoginPrompt, which for type 1
                    // is the AdMediaResource.
                    AdMediaResource ad = (AdMediaResource) o;
                    openBannerLink(ad);
                }
            }
        });
        // The help link is shown only when AppConfig.helpEnabled is set; otherwise the view is
        // hidden.
        if (AppConfig.helpEnabled) {
            findViewById(R.id.help_text).setVisibility(View.VISIBLE);
            findViewById(R.id.help_text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentHelper.openUrl(SnApplication.getInstance().getApplicationContext(), "http://livehelp.example/?page_id=1506");
                }
            });
        } else {
            findViewById(R.id.help_text).setVisibility(View.GONE);
        }
        // Creates gameDialog here so that startMeeting always has a dialog to show later.
        showBindDialog();
    }

    /**
     * 当前Activity的layoutID
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_main_ver3;
    }

    @Override
    protected Fragment[] getFragments() {
        return null;
    }

    /**
     * 解绑服务之类
     */
    @Override
    public void unregisterListeners() {
        // Mirrors the registrations in registerListeners. A listener added there but not removed here would
        // keep receiving callbacks after destroy.
        VipEventDispatcher.getInstance().unregisterListener(this);
        EventDispatcher2.getInstance().removeListener(this);
        ScreenRecordController.getInstance().removeListener(this);
        CircleEventBus.getInstance().unregister(this);
        GiftListenerRegistry.getInstance().unregister(this);
        EventDispatcher.getInstance().unregisterListener(this);
        ListenerRegistry.getInstance().removeListener(this);
        ListenerRegistry2.getInstance().unregister(this);
        MessageHub.getInstance().removeListener(this);
        CallbackDispatcher.getInstance().unregister(this);
        FunctionEventDispatcher.getInstance().removeListener(this);

        // Clearing every queued message also drops a pending delayed finish (what 1) and a queued
        // clipboard check, so neither runs after the listeners are gone.
        uiHandler.removeCallbacksAndMessages(null);

        if (mainHelper != null) {
            mainHelper.release();
        }
    }

    // message codes: 1 delayed finish, 239-255 service and listener events
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg2) {
            super.handleMessage(msg2);
            switch (msg2.what) {
                case 1:
                    // Reached three minutes after moveToBackground unless onResume cancelled it
                    // first; the cancel call is kept for the log entry and to clear any duplicate
                    // copy.
                    cancelFinishDelay();
                    HmLogger.logInfo(getClassName(), "finish main after onback delay time mills=" + System.currentTimeMillis());
                    finish();
                    break;
                // An update report from onReport: shows the settings dot and hands the bundle
                // built by UpdateManager.buildBundle back to mainHelper.
                case 255:
                    mSettingsDot.setVisibility(View.VISIBLE);
                    settingsDotShown = true;
                    if (mainHelper != null) {
                        mainHelper.handleUpdateMessage(msg2);
                    }
                    break;
                case 252:
                    mMessageDot.setVisibility(View.GONE);
                    break;
                case 253:
                    mMessageDot.setVisibility(View.VISIBLE);
                    break;
                case 250:
                    HmLogger.logDebug(getClassName(), "LOGIN_SUCCESS");
                    mMessageLayout.setVisibility(View.VISIBLE);
                    refreshLoginState();
                    break;
                case 249:
                    logout();
                    break;
                case 248:
                    // 赠送礼物
                    long current = System.currentTimeMillis();
                    if (!DateTimeUtils.isSameDay(current, PrefsStore.loadLongFor(PrefKey.giftTime))) {
                        PrefsStore.saveLongFor(PrefKey.giftTime, current);
                        Intent dialog = new Intent(MainActivity.this, DialogGiftPrompt.class);
                        startActivity(dialog);
                    }
                    break;
                case 247:
                    // User info that arrives after logout is ignored so the avatar and badge are
                    // not restored.
                    if (!PrefsStore.isLoggedIn()) {
                        return;
                    }
                    if (msg2.obj != null) {
                        ContentInfo info = (ContentInfo) msg2.obj;
                        loadAvatar(info.getTitle());
                        updateBlueDot(info.getCategory());
                        // The phone-bind prompt appears only for a Weixin login whose author name
                        // is blank, and only while allowAutoBind is still true.
                        if (allowAutoBind && PrefsStore.isWeixinLogin() && AppUtils.isBlank(info.getAuthorName())) {
                            showLoginPrompt(0, null);
                        }
                    }
                    break;
                case 244:
                    setupBanner();
                    break;
                case 243:
                    // usb sources fetched
                    List<SourceRecord> usbs = (List<SourceRecord>) msg2.obj;
                    usbDevices.clear();
                    usbDevices.addAll(usbs);
                    break;
                case 242:
                    // vip header
                    if (AppConfig.vipEnabled) {
                        List<LiveAuthState> states = (List<LiveAuthState>) msg2.obj;
                        showVipTips(states);
                    }
                    break;
                case 241:
                    // The reply is used only while the loading dialog is up, that is after a tap
                    // went through checkRecordStatus(true); otherwise the list is dropped.
                    if (isLoadingShowing()) {
                        dismissLoadingDialog();
                        if (msg2.obj != null) {
                            List<StreamStatus> list = (List<StreamStatus>) msg2.obj;
                            liveList.clear();
                            liveList.addAll(list);
                            // Setting hasLiveList before the replay makes the replayed click take
                            // its lookup branch instead of fetching again.
                            hasLiveList = true;
                            if (pendingMode == 1) {
                                clickMoreLive();
                            } else {
                                clickKuaishou();
                            }
                        }
                    }
                    break;
                case 240:
                    // As with 241, an error is shown only for a fetch started by a tap; a failure
                    // of a background fetch is silent.
                    if (isLoadingShowing()) {
                        dismissLoadingDialog();
                        showErrorMessage((String) msg2.obj);
                    }
                    break;
                case 239:
                    // The phone casting row is visible only when logged in and the dlnaCastScreen
                    // function is open; this runs after each functions load.
                    if (PrefsStore.isLoggedIn() && VipHelper.isFuncOpened(DeviceType.dlnaCastScreen)) {
                        phoneLayout.setVisibility(View.VISIBLE);
                    } else {
                        phoneLayout.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onNewIntent2(Intent intent) {

    }

    @Override
    public void registerListeners() {
        // Each registration here has a matching removal in unregisterListeners; keep the two lists
        // in step.
        VipEventDispatcher.getInstance().registerListener(this);
        EventDispatcher2.getInstance().addListener(this);
        ScreenRecordController.getInstance().addListener(this);
        CircleEventBus.getInstance().register(this);
        GiftListenerRegistry.getInstance().register(this);
        MessageHub.getInstance().addListener(this);
        CallbackDispatcher.getInstance().register(this);
        ListenerRegistry2.getInstance().register(this);
        EventDispatcher.getInstance().registerListener(this);
        ListenerRegistry.getInstance().addListener(this);
        FunctionEventDispatcher.getInstance().addListener(this);
    }

    @Override
    public void onBitrateChanged(int videoIn, int audioIn, int videoOut, int audioOut) {

    }

    @Override
    public void onShareText(String data) {

    }

    /**
     * Called by ScreenRecordController; updateScreenRecordUi posts to uiHandler, so this may come
     * from any thread.
     */
    @Override
    public void onRecordStateChanged(final boolean recording) {
        updateScreenRecordUi(recording);
    }

    @Override
    public void onElapsedChanged(final int seconds2) {
        // Posted to uiHandler because the elapsed-time callback may arrive off the view thread.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                mScreenTimeText.setText(DateTimeUtils.formatMinutesSeconds(seconds2));
            }
        });
    }

    @OnClick(R.id.btn_screen)
    public void clickScreen() {
        if (!isNotFastClick()) return;
        // A running screen live blocks recording; when recording is already running, a tap stops
        // it instead of starting a new one.
        if (ScreenLiveManager.getInstance().isLiving()) {
            showErrorCode(R.string.toast_screen_running);
            return;
        }
        if (ScreenRecordController.getInstance().isRecording()) {
            ScreenRecordController.getInstance().stopRecord();
        } else {
            if (AppConfig.checkPermissions) {
                // Stored before the request so onRequestPermissionsResult can start the recording
                // if the result arrives through that path.
                pendingAction = 0;
                PermissionUtils.ensurePermissions(this, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onComplete() {
                        startScreenRecord();
                    }
                }, PermissionUtils.PermissionType.storage, PermissionUtils.PermissionType.camera,
                        PermissionUtils.PermissionType.location, PermissionUtils.PermissionType.audio,
                        PermissionUtils.PermissionType.huawei, PermissionUtils.PermissionType.huaweiVir);
            } else {
                startScreenRecord();
            }
        }
    }

    /**
     * Removes only messages with what 1, the delayed finish, and leaves other queued messages
     * alone.
     */
    private void cancelFinishDelay() {
        HmLogger.logInfo(getClassName(), "remove onback finish message");
        uiHandler.removeMessages(1);
    }

    /**
     * Back press does not finish the activity: it moves the task to the background and schedules
     * finish after 3 * 60 * 1000 = 180000 ms. A resume within that time cancels it.
     */
    public void moveToBackground() {
        try {
            moveTaskToBack(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Removing any earlier delayed finish first means repeated back presses keep one pending
        // finish, timed from the last press.
        cancelFinishDelay();

        HmLogger.logInfo(getClassName(), "onback deal to intent home and send delayed finish message mills=" + System.currentTimeMillis());
        uiHandler.sendEmptyMessageDelayed(1, 3 * 60 * 1000);
    }

    @Override
    public void onListName(String name) {

    }

    @OnClick(R.id.btn_remote)
    public void clickRemote() {
        // When login is required and missing, requireLogin returns false and the player is not
        // opened.
        if (!LiveUtils.requireLogin(this)) return;
        // start live player
        startActivity(new Intent(this, LivePlayerActivity.class));
    }

    @Override
    public void onQualityUpdated(SourceHelper.NetworkQuality quality, int percent) {

    }

    @Override
    public void onHandleText(String msg) {

    }

    @Override
    public void onTextChanged(String text) {

    }

    /**
     * Only the first message decides the dot: if it exists and is unread the dot is shown (253),
     * in every other case, including an empty list, it is hidden (252).
     */
    @Override
    public void onMessagesChanged(long uid, int m, MessageInfo.MsgType type, List<MessageInfo> infoList) {
        if (infoList.size() > 0) {
            MessageInfo info = infoList.get(0);
            if (info != null && !info.getIsRead()) {
                // unread
                sendEmptyMessage(uiHandler, 253);
                return;
            }
        }
        sendEmptyMessage(uiHandler, 252);
    }

    @Override
    public void onItemsFetched(List<AdMediaResource> adList) {
        // The list argument is not used; handler case 244 runs setupBanner, which reads the ads
        // from the service again.
        sendEmptyMessage(uiHandler, 244);
    }

    @Override
    public void onReset() {
        // Posted so the feature buttons are refreshed on the handler's thread whatever thread the
        // reset comes from.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                refreshFeatureButtons();
            }
        });
    }

    @Override
    public void onMessageInfo(MessageInfo msg) {
        //place the red point
        sendEmptyMessage(uiHandler, 253);
    }

    @Override
    public void onReport(String durationMillis, String longCurrent, String errMessage, String bitsRate, String speed) {
        // The report fields travel as a bundle in message 255, which shows the settings dot and
        // passes the bundle to mainHelper.
        sendMessageWithBundle(uiHandler, 255, null, UpdateManager.buildBundle(durationMillis, longCurrent, errMessage, bitsRate, speed));
    }

    @Override
    public void onContentInfo(ContentInfo u) {
        sendMessageWithObject(uiHandler, 247, u);
    }

    @Override
    public void onProducts(List<LabelValue> cloudSettings) {
        HornNoticeHelper.showHornNotices(this, cloudSettings);
    }
    @OnClick(R.id.btn_screen_settings)
    public void clickScreenSettings() {
        if (!isNotFastClick()) return;
        // Opening the screen record address page is refused while something is floating or
        // playing.
        if (LiveUtils.isFloatingOrPlaying()) {
            showErrorCode(R.string.toast_screen_running);
            return;
        }
        Intent intent = new Intent(this, PRecordAddrActivity.class);
        startActivity(intent);
    }

    /**
     * Returns the header to its logged-out look and clears the cached live list, so the next
     * live-list tap fetches again.
     */
    private void resetLoginState() {
        mMessageLayout.setVisibility(View.GONE);
        mBlueV.setVisibility(View.GONE);
        mTopVip.setVisibility(View.GONE);
        mImageView.setImageURI(FrescoUtils.toResUri(R.drawable.default_icon_user));
        liveList.clear();
        hasLiveList = false;
        phoneLayout.setVisibility(View.GONE);
    }

    /**
     * Fills the banner from the ads cached in the service and returns true only when there was at
     * least one ad; with none, or with no service, it shows one built-in image and returns false
     * so initData asks the server.
     */
    private boolean setupBanner() {
        List<AdMediaResource> list = service != null ? service.getBannerAds() : null;
        boolean emptyData = list == null || list.size() == 0;
        bannerItems.clear();
        if (!emptyData) {
            bannerItems.addAll(list);
        }
        HmLogger.logDebug(getClassName(), "ad:" + bannerItems.size());

        mMZBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                // Guards against a tap on the placeholder page, where bannerItems is empty, or a
                // position past the list.
                if (bannerItems.size() > 0 && position < bannerItems.size()) {
                    AdMediaResource ad = bannerItems.get(position);
                    if (ad != null) openBannerLink(ad);
                }
            }
        });

        List<Object> data = new ArrayList<>();
        if (!emptyData) {
            data.addAll(list);
        } else {
            // A placeholder page keeps the banner from being empty when no ad is available.
            data.add(R.drawable.ver2_main_default);
        }
        mMZBanner.setPages(data, new BinderProvider<BannerImageAdapter>() {
            @Override
            public BannerImageAdapter provideBinder() {
                return new BannerImageAdapter(screenWidth, topHeight);
            }
        });

        mMZBanner.addPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only a real ad position is saved, so the placeholder never overwrites the stored
                // index.
                if (!emptyData) {
                    PrefsStore.saveIntFor(PrefKey.appTopADInfoPosition, position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // set delayed time
        mMZBanner.setDelayedTime(5000);
        // update data
        if (data.size() <= 1) {
            mMZBanner.setIndicatorVisible(false);
            mMZBanner.setCanLoop(false);
            mMZBanner.pause();
        } else {
            mMZBanner.setIndicatorVisible(true);
            mMZBanner.setCanLoop(true);
            mMZBanner.start();
            int adIndex = PrefsStore.loadIntForDefault(PrefKey.appTopADInfoPosition, 0);
            // verify ad index
            adIndex = adIndex % data.size();
            if (adIndex != 0) {
                mMZBanner.getViewPager().setCurrentItem(adIndex);
            }
        }
        return !emptyData;
    }

    @OnClick(R.id.btn_kuaishou)
    public void clickKuaishou() {
        if (!AppConfig.kuaishouEnabled) return;
        if (!LiveUtils.requireLogin(this)) return;
        // Without a cached list the tap starts a fetch with pendingMode 0, and handler case 241
        // calls this method again once the list arrives.
        if (hasLiveList) {
            StreamStatus target = null;
            for (StreamStatus provider : liveList) {
                // The first entry whose cover url equals one of three fixed markers is the target;
                // with no match the tap shows param_error.
                if ("local://kuaishou".equals(provider.getCoverUrl())
                        || "local://kuaishou_phone".equals(provider.getCoverUrl())
                        || "local://kuaishou_phone1".equals(provider.getCoverUrl())) {
                    target = provider;
                    break;
                }
            }
            if (target != null) {
                // Here the match is found first and the support check comes after, unlike
                // clickMoreLive, which checks support at the match and returns early.
                if (AppConfig.isKuaishouSupported()) {
                    Intent intent = new Intent(MainActivity.this, KuaiShouLiveActivity.class);
                    intent.putExtra(IntentKey.serializable.getKey(), target);
                    startActivity(intent);
                } else {
                    showErrorCode(R.string.update_new_app_version);
                }
            } else {
                showErrorCode(R.string.param_error);
            }
        } else {
            // fetch live list
            pendingMode = 0;
            checkRecordStatus(true);
        }
    }

    @OnClick(R.id.btn_morelive)
    public void clickMoreLive() {
        // more live room
        if (!AppConfig.moreLiveEnabled) return;
        HmLogger.logDebug(getClassName(), "moreLive");
        if (!LiveUtils.requireLogin(this)) return;
        if (hasLiveList) {
            StreamStatus target = null;
            for (StreamStatus provider : liveList) {
                if ("local://kuaishou".equals(provider.getCoverUrl())
                        || "local://kuaishou_phone".equals(provider.getCoverUrl())
                        || "local://kuaishou_phone1".equals(provider.getCoverUrl())) {
                    // An unsupported match stops the whole tap with the update notice instead of
                    // searching further.
                    if (AppConfig.isKuaishouSupported()) {
                        target = provider;
                    } else {
                        // show prompt
                        showErrorCode(R.string.update_new_app_version);
                        return;
                    }
                    break;
                }
            }
            if (target != null) {
                Intent intent = new Intent(MainActivity.this, MoreLiveRoomActivity.class);
                intent.putExtra(IntentKey.serializable.getKey(), target);
                startActivity(intent);
            } else {
                showErrorCode(R.string.param_error);
            }
        } else {
            // fetch live list
            pendingMode = 1;
            checkRecordStatus(true);
        }
    }

    /**
     * Does nothing until VIP is enabled and its state is ready; the first time that holds it
     * schedules postPlayerInit, and each call shows or hides the stream-url entry and sets the
     * meeting badge and short-video label.
     */
    private void refreshFeatureButtons() {
        if (AppConfig.vipEnabled && VipHelper.isVipStateReady()) {
            if (!delayedStarted) postPlayerInit();
            delayedStarted = true;

            // The stream-url entry needs both the GetStreamUrl privilege and
            // AppConfig.streamUrlEnabled; missing either hides it.
            if (VipHelper.hasPrivilegeInfo(FeatureType.GetStreamUrl) && AppConfig.streamUrlEnabled) {
                mDkLayout.setVisibility(View.VISIBLE);
            } else {
                mDkLayout.setVisibility(View.GONE);
            }
            if (AppConfig.meetingEnabled) {
                VipHelper.setPrivilegeBadge(vipLayout, vipText, vipImage, FeatureType.Meetting4Line);
            }

            // The label is only ever switched to the short-video text here and never set back when
            // the privilege is lost.
            if (AppConfig.shortVideoEnabled && VipHelper.hasPrivilegeInfo(FeatureType.ShortVideo)) {
                TextView textView = findViewById(R.id.btn_dk_text);
                textView.setText(R.string.add_rtmp_select_kd_video);
            }
        }
    }

    /**
     * checkRecordStatus always asks the service for the live list. Only a user tap (unchecked
     * true) shows the loading dialog, or the failure notice when handleAccountError returns a special
     * state. Handler cases 241 and 240 act only while that dialog is showing, so a reply to a
     * background fetch (unchecked false) is dropped and liveList is not filled.
     */
    private void checkRecordStatus(boolean unchecked) {
        // With no bound service nothing happens and no dialog is shown, so a tap while the service
        // is missing gives no feedback.
        if (service != null) {
            int state = service.handleAccountError();
            if (unchecked) {
                // A special state from handleAccountError shows the failure notice instead of the
                // loading dialog, so the live-list reply that follows is not used.
                if (!DeviceChecks.isNotSpecialState(state)) {
                    showSubmitTaskFailure(state);
                } else {
                    showLoadingDialog();
                }
            }
        }
    }

    @OnClick(R.id.btn_kuaishou_layout)
    public void clickDouyin() {
        if (!AppConfig.douyinEnabled) return;
        LiveUtils.requireLogin(this);
    }

    @OnClick({R.id.btn_meeting})
    public void clickMeeting() {
        // Same pattern as the other permission-gated buttons: pendingAction 4 lets
        // onRequestPermissionsResult start the meeting if the permission result comes back through
        // that path.
        if (AppConfig.checkPermissions) {
            pendingAction = 4;
            PermissionUtils.ensurePermissions(this, new PermissionUtils.PermissionCallback() {
                @Override
                public void onComplete() {
                    startMeeting();
                }
            }, PermissionUtils.PermissionType.storage, PermissionUtils.PermissionType.camera,
                    PermissionUtils.PermissionType.location, PermissionUtils.PermissionType.audio);
            return;
        }
        startMeeting();
    }

    @OnClick(R.id.btn_phone)
    public void clickPhone() {
        if (!isNotFastClick()) return;
        // DLNA recording is refused while something is floating or playing.
        if (LiveUtils.isFloatingOrPlaying()) {
            showErrorCode(R.string.toast_screen_running);
            return;
        }
        if (AppConfig.checkPermissions) {
            pendingAction = 1;
            PermissionUtils.ensurePermissions(this, new PermissionUtils.PermissionCallback() {
                @Override
                public void onComplete() {
                    startDlnaRecord();
                }
            }, PermissionUtils.PermissionType.storage, PermissionUtils.PermissionType.camera,
                    PermissionUtils.PermissionType.location, PermissionUtils.PermissionType.audio);
            return;
        }
        startDlnaRecord();

    }

    @OnClick(R.id.btn_phone_live)
    public void clickPhoneLive() {
        if (!isNotFastClick()) return;
        Intent intent = new Intent(this, PAddrActivity.class);
        // The camera item is built fresh from the context for each tap and passed as a parcelable
        // extra.
        intent.putExtra(IntentKey.parcelable.getKey(), SourceHelper.createCameraItem(getApplicationContext()));
        startActivity(intent);
    }

    @OnClick(R.id.btn_phone_file)
    public void clickPhoneFile() {
        if (!isNotFastClick()) return;
        Intent intent = new Intent(this, RecordsListActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_phone_settings)
    public void clickPhoneSettings() {
        if (!isNotFastClick()) return;
        Intent intent = new Intent(this, DlnaRecordSettingsActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_usb)
    public void clickUsb() {
        // USB live needs only the audio permission; pendingAction 2 lets the result callback start
        // it.
        if (AppConfig.checkPermissions) {
            pendingAction = 2;
            PermissionUtils.ensurePermissions(this, new PermissionUtils.PermissionCallback() {
                @Override
                public void onComplete() {
                    startUsbLive();
                }
            }, PermissionUtils.PermissionType.audio);
            return;
        }
        startUsbLive();
    }

    @OnClick(R.id.btn_usb_settings)
    public void clickUsbSettings() {
        // The settings open only for a camera source from usbDevices; with none found the service
        // is asked to load sources again, and the user must tap again once they arrive.
        SourceRecord usb1 = LiveUtils.findCameraSource(usbDevices);
        if (usb1 == null) {
            stopSnService();
            return;
        }
        Intent intent = new Intent(this, InputUsbCamSettings.class);
        intent.putExtra(IntentKey.parcelable.getKey(), usb1);
        startActivity(intent);
    }

    @OnClick(R.id.btn_drift)
    public void clickDrift() {
        if (!isNotFastClick()) return;
        Intent intent = new Intent(this, DriftWifiActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_screen_file)
    public void clickScreenFile() {
        if (!isNotFastClick()) return;
        Intent intent = new Intent(this, RecordsListActivity.class);
        // The ScreenVideo tab name is passed so the records list opens on screen recordings,
        // unlike clickPhoneFile, which passes no tab.
        intent.putExtra(IntentKey.value.getKey(), RecordsListActivity.RecordTab.ScreenVideo.toString());
        startActivity(intent);
    }

    /**
     * The four director buttons share openAddrPage and differ only in the DirectorLayout they
     * pass.
     */
    @OnClick({R.id.btn_vvs})
    public void clickVVS() {
        openAddrPage(DirectorLayout.Virtual);
    }

    @OnClick({R.id.btn_director})
    public void clickDirector() {
        openAddrPage(DirectorLayout.Horizontal);
    }

    @OnClick(R.id.btn_messege)
    public void clickMessage() {
        if (!isNotFastClick()) return;
        Intent intent = new Intent(MainActivity.this, MessageListActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_settings)
    public void clickSettings() {
        if (!isNotFastClick()) return;
        // open settings
        IntentHelper.startFragment(this, InfoFragment.class, null);
    }

    @OnClick(R.id.top_image)
    public void clickTopImage() {
        if (!isNotFastClick()) return;
        // The avatar opens the login page when logged out and the user info page otherwise.
        if (!PrefsStore.isLoggedIn()) {
            IntentHelper.openPage(this, IntentHelper.Destination.login);
        } else {
            IntentHelper.openPage(this, IntentHelper.Destination.userInfo);
        }
    }

    @OnClick({R.id.btn_vvs_vertical})
    public void clickVVSVertical() {
        openAddrPage(DirectorLayout.VerticalVirtual);
    }

    @OnClick({R.id.btn_director_vertical})
    public void clickDirectorVertical() {
        openAddrPage(DirectorLayout.Vertical);
    }

    @OnClick({R.id.btn_list})
    public void clickList() {
        // source list
        if (!isNotFastClick()) return;

        IntentHelper.startFragment(this, InputListFragment.class, null);
    }

    /**
     * Request code 252 is matched in onActivityResult, where the scanned path is sent on to
     * RemoteActivity.
     */
    private void startRemoteScan() {
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.putExtra(IntentKey.type.getKey(), CaptureActivity.ScanType.Remote.getValue());
        startActivityForResult(intent, 252);
    }

    @OnClick(R.id.btn_dk)
    public void clickDK() {
        if (!isNotFastClick()) return;
        if (!LiveUtils.requireLogin(this)) return;
        Intent intent = new Intent(this, InputAddRtmpActivity.class);
        // The boolean true under the value key is read by InputAddRtmpActivity; this tap also
        // requires login.
        intent.putExtra(IntentKey.value.getKey(), true);
        startActivity(intent);
    }

    @Override
    public void refresh2() {
        // The refresh callback maps to handler case 249, which resets the header to the logged-out
        // state.
        sendEmptyMessage(uiHandler, 249);
    }

    private void logout() {
        HmLogger.logDebug(getClassName(), "LOGOUT");
        resetLoginState();
    }

    @TargetApi(21)
    private void requestScreenCapture(int requestCode) {
        try {
            // Any failure while getting the projection service or launching its intent is reported
            // as a permission failure rather than thrown.
            projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            Intent captureIntent = projectionManager.createScreenCaptureIntent();
            startActivityForResult(captureIntent, requestCode);
        } catch (Exception e) {
            showErrorMessage(getString(R.string.screen_record_fail_permission));
        }
    }

    @Override
    public void onHandleTriple(String nickName, String avatar, String mobile) {
        // The three user fields are not used; handler case 250 shows the message area and reloads
        // login state from the service.
        sendEmptyMessage(uiHandler, 250);
    }

    @Override
    public void initData() {
        // The VIP badge views must be found before refreshFeatureButtons, which passes them to
        // VipHelper.
        View layout = findViewById(R.id.meeting_vip);
        vipLayout = layout.findViewById(R.id.vip_layout);

        vipImage = (ImageView) layout.findViewById(R.id.vip_image);
        vipText = (TextView) layout.findViewById(R.id.vip_text);

        refreshFeatureButtons();


        if (AppConfig.remoteOpenEnabled) {
            mRemoteBtnText.setText(R.string.main_ver2_remote_open);
        } else {
            mRemoteBtnText.setText(R.string.main_ver2_remote);
        }

        // Without meetings the USB button takes a 15 dp left margin to fill the gap left by the
        // hidden meeting button.
        if (!AppConfig.meetingEnabled) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mBtnUsb.getLayoutParams();
            lp.setMargins(DensityUtils.dp2px(this, 15), 0, 0, 0);
            mBtnUsb.setLayoutParams(lp);
            mMeetingBtn.setVisibility(View.GONE);
        } else {
            mMeetingBtn.setVisibility(View.VISIBLE);
        }
        // The whole row is hidden only when all three entries are off; the two live-list buttons
        // otherwise turn INVISIBLE and keep their space, while the other entry turns GONE.
        if (!AppConfig.douyinEnabled && !AppConfig.kuaishouEnabled && !AppConfig.moreLiveEnabled) {
            findViewById(R.id.btn_dyks_layout).setVisibility(View.GONE);
        }
        if (AppConfig.douyinEnabled) {
            findViewById(R.id.btn_douyin).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_douyin).setVisibility(View.GONE);
        }
        if (AppConfig.kuaishouEnabled) {
            findViewById(R.id.btn_kuaishou).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_kuaishou).setVisibility(View.INVISIBLE);
        }
        if (AppConfig.moreLiveEnabled) {
            findViewById(R.id.btn_morelive).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_morelive).setVisibility(View.INVISIBLE);
        }

        if (AppConfig.vpnEnabled) {
            findViewById(R.id.btn_vpn).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_vpn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The VPN entry requires login like the other account features.
                    if (!LiveUtils.requireLogin(getApplicationContext())) {
                        return;
                    }
                    Intent intent = new Intent(MainActivity.this, VpnMainActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            findViewById(R.id.btn_vpn).setVisibility(View.GONE);
        }

        // A saved floating-menu choice is cleared when overlay drawing is no longer allowed;
        // otherwise the menu is shown again with the current recording state.
        if (PrefsStore.loadBooleanFor(PrefKey.p_record_check)) {
            if (!FloatWindowPermissionChecker.canDrawOverlays()) {
                PrefsStore.saveBooleanFor(PrefKey.p_record_check, false);
            } else {
                PopMenuView.getInstance(app).show(ScreenRecordController.getInstance().isRecording(), AppConfig.getPopMenuMode());
            }
        }
        // Restores the record button and timer for a recording that is already running when the
        // screen is built.
        boolean recording = ScreenRecordController.getInstance().isRecording();
        updateScreenRecordUi(recording);
        if (recording) {
            onElapsedChanged(ScreenRecordController.getInstance().getElapsedSeconds());
        }
        if (service != null) {
            service.loadAppConfig();
            service.loadShareInfo();
            // The server fetch starts only when no banner ads are cached yet; its reply comes back
            // through onItemsFetched and message 244.
            if (!setupBanner()) {
                // show banner from server
                service.fetchBannerAds();
            }
        }
        // The header is first put in the logged-out state, then the sources are requested, and
        // refreshLoginState restores the logged-in views only if the user is still logged in.
        logout();
        stopSnService();
        refreshLoginState();
        HornNoticeHelper.refreshService(service);
    }

    /**
     * When logged in, asks the service for user info and the latest message and starts a
     * background live-list fetch, whose reply case 241 drops; privileges are requested whether
     * logged in or not.
     */
    private void refreshLoginState() {
        if (PrefsStore.isLoggedIn()) {
            if (service != null) {
                service.requestUserInfo();
                service.queryMessages(System.currentTimeMillis(), 1, null);
            }
            // false means no loading dialog and no failure notice for this background call.
            checkRecordStatus(false);
        }
        PrivilegeManager.getInstance().requestMyFuncs();
    }

    private void stopSnService() {
        if (service != null) {
            service.loadSources();
        }
    }

    @Override
    public void onStateUpdated() {

    }

    @Override
    public void onListLoaded(List<LiveAuthState> mAuthStates) {
        // A null list is dropped so handler case 242 never receives null.
        if (mAuthStates != null) {
            sendMessageWithObject(uiHandler, 242, mAuthStates);
        }
    }

    private void showVipTips(List<LiveAuthState> mAuthStates) {
        VipHelper.bindVipLabel(mTopVip, mAuthStates);
    }

    private void updateScreenRecordUi(final boolean recording) {
        // Posted so the view changes run on the handler's thread whatever thread reports the
        // state.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (recording) {
                    mScreenTimeText.setVisibility(View.VISIBLE);
                    mScreenTextView.setText(R.string.screen_live_off);
                    mScreenSettings.setVisibility(View.GONE);
                    mScreenFile.setVisibility(View.GONE);
                } else {
                    // Clearing the timer text keeps an old time from showing when the next
                    // recording starts.
                    mScreenTimeText.setVisibility(View.GONE);
                    mScreenTimeText.setText(null);
                    mScreenTextView.setText(R.string.screen_live);
                    mScreenSettings.setVisibility(View.VISIBLE);
                    mScreenFile.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void closeActivity() {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 236) {
            // Request 236 comes from startScreenRecord; a declined prompt or a missing
            // projectionManager ends in the not-permitted message.
            if (resultCode == RESULT_OK && projectionManager != null) {
                MediaProjection mediaProjection = projectionManager.getMediaProjection(resultCode, data);
                if (service != null && mediaProjection != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    // Capture runs in the service with the display density; this screen then opens
                    // the timer dialog and finishes itself.
                    service.startScreenCapture(mediaProjection, metrics.densityDpi);
                    // start dialog
                    Intent intent = new Intent(this, DialogTimely.class);
                    startActivity(intent);
                    closeActivity();
                }
            } else {
                showErrorMessage(getString(R.string.screen_record_not_permission));
            }
        } else if (requestCode == 252) {
            if (resultCode == RESULT_OK) {

                // The scanned result is read from the path extra and handed to RemoteActivity
                // unchanged.
                String path = data.getStringExtra(IntentKey.path.getKey());

                // 打开远程
                Intent intent = new Intent(this, RemoteActivity.class);
                intent.putExtra(IntentKey.path.getKey(), path);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onItemChanged(MediaRecord media) {
        sendMessageWithObject(uiHandler, 246, media);
    }

    @Override
    public void onListError(String message) {

    }

    @Override
    public void onListLoaded2(List<ShareInfo> shareList) {
        // The gift prompt is triggered at most once per call, at the first available share; the
        // daily limit is applied in handler case 248.
        if (!AppConfig.giftEnabled) return;
        if (shareList == null) return;
        for (ShareInfo info : shareList) {
            if (info != null && info.getStatus() == ShareInfo.Status.available) {
                sendEmptyMessage(uiHandler, 248);
                break;
            }
        }
    }

    @Override
    public void onItemsLoaded2(List<SourceRecord> items) {
        sendMessageWithObject(uiHandler, 243, items);
    }

    @Override
    public void onFunctionsLoaded(List<FunctionRecord> records) {
        sendEmptyMessage(uiHandler, 239);
    }

    @Override
    public void onMembersLoaded(List<StreamStatus> liveList) {
        // The parameter shadows the liveList field; the handler copies the delivered list into the
        // field.
        sendMessageWithObject(uiHandler, 241, liveList);
    }

    @Override
    public void onMemberError(String message) {
        sendMessageWithObject(uiHandler, 240, message);
    }

    @Override
    public void onObjectChanged(MediaRecord object) {
        // The media event is forwarded only when AppConfig.mediaEventEnabled is on.
        if (AppConfig.mediaEventEnabled) {
            sendMessageWithObject(uiHandler, 245, object);
        }
    }

    @Override
    public void onFunctionError(String event) {

    }

    /**
     * 返回键盘响应
     */
    @Override
    public void onBackPressed() {
        // Back never finishes directly; moveToBackground schedules the finish instead.
        if (!isFinishing()) {
            moveToBackground();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        return super.onKeyDown(keyCode, e);
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 is handled; when PermissionUtils returns a rationale message the
        // tip is shown and the pending action does not run.
        if (requestCode == 100) {
            String message = PermissionUtils.getRationaleMessage(this, requestCode, permissions, grantResults);
            if (message != null) {
                PermissionUtils.showPermissionTip(this, message, isResumed());
            } else {
                // pendingAction is not reset after use, so a later result for code 100 replays the
                // same action unless a newer tap changed it.
                if (pendingAction == 1) {
                    startDlnaRecord();
                } else if (pendingAction == 2) {
                    startUsbLive();
                } else if (pendingAction == 3) {
                    startRemoteScan();
                } else if (pendingAction == 4) {
                    startMeeting();
                } else if (pendingAction == 0) {
                    startScreenRecord();
                }
            }
        }
    }

    /**
     * The request code 236 must match the branch in onActivityResult that starts the capture.
     */
    private void startScreenRecord() {
        HmLogger.logDebug(getClassName(), "toScreenRecord()");
        requestScreenCapture(236);
    }

    private void startUsbLive() {
        // Same lookup as clickUsbSettings: with no camera source the sources are reloaded and live
        // does not start.
        SourceRecord usb1 = LiveUtils.findCameraSource(usbDevices);
        if (usb1 == null) {
            stopSnService();
            return;
        }
        Intent intent = new Intent(this, SingleLiveActivity.class);
        intent.putExtra(IntentKey.parcelable.getKey(), usb1);
        // The flag extra set to true is read by SingleLiveActivity.
        intent.putExtra(IntentKey.flag.getKey(), true);
        startActivity(intent);
    }

    private void startDlnaRecord() {
        if (!LiveUtils.requireLogin(getApplicationContext())) {

            return;
        }
        startActivity(new Intent(MainActivity.this, DlnaRecordActivity.class));
    }

    /**
     * Login and the Meetting4Line VIP check come before the fast-click guard, so a blocked tap
     * does not use up the click window.
     */
    private void startMeeting() {
        if (!LiveUtils.requireLogin(this)) return;
        if (!VipHelper.checkVipFunc(this, FeatureType.Meetting4Line)) return;
        if(!isNotFastClick()) return;
        // The choice dialog appears only when VIP is enabled and the Meetting1080 privilege
        // exists; otherwise the meeting starts directly at degree1.
        if (AppConfig.vipEnabled && VipHelper.hasPrivilegeInfo(FeatureType.Meetting1080)) {
            // show two options
            DialogHelper.showDialogSafely(gameDialog);
        } else {
            HmLogger.logDebug(getClassName(), "no vip or no trtc1080P function");
            startMeetingLive(OutputResolution.degree1);
        }

    }

    private void startMeetingLive(OutputResolution outputResolution) {
        if (LiveUtils.isFloatingOrPlaying()) {
            showErrorCode(R.string.toast_screen_running);
            return;
        }
        // The resolution and its bitrate are saved only when they differ from the current one, so
        // repeat starts at the same setting write nothing.
        if (OutputResolution.getOutResolution() != outputResolution) {
            OutputResolution.setOutResolution(outputResolution.getDegree());
            PrefsStore.saveIntFor(PrefKey.outBitrate, outputResolution.getBitrate());
        }
        Intent intent = new Intent(MainActivity.this, MeettingDirectorLiveActivity.class);
        intent.putExtra(IntentKey.type.getKey(), DirectorLayout.Meeting4Line.toString());
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        // Cancelled before anything else so a return within the three-minute window keeps the
        // activity alive.
        cancelFinishDelay();
        super.onResume();
        // With VIP disabled the clipboard check runs on every resume; with VIP enabled it waits
        // until the VIP state is ready.
        if (!AppConfig.vipEnabled || VipHelper.isVipStateReady()) {
            if (uiHandler == null || isFinishing()) return;
            postPlayerInit();
        }
    }

    /**
     * Schedules a clipboard link check 200 ms later on uiHandler; removeCallbacksAndMessages in
     * unregisterListeners cancels it if it has not run.
     */
    private void postPlayerInit() {
        delayedStarted = true;
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ClipboardLinkChecker.getInstance().checkClipboard(MainActivity.this);
            }
        }, 200);
    }

    /**
     * The type and data set here are read back by the dialog listener installed in initViews, so
     * the action numbers must match it.
     */
    private void showLoginPrompt(int action, Object data) {
        getErrorDialog().setData(data);
        getErrorDialog().setType(action);
        // Action 0 is the phone-bind prompt with cancel and bind buttons, and showing it clears
        // allowAutoBind; action 1 shows the ad title with a single confirm button that goes
        // through onCancel.
        if (action == 0) {
            getErrorDialog().setMessage(R.string.prompt_wx_login_phone_tips);
            getErrorDialog().setNegativeText(R.string.cancel);
            getErrorDialog().setPositiveVisibility(View.VISIBLE);
            getErrorDialog().setPositiveText(R.string.bind);
            allowAutoBind = false;
            showErrorDialog();
        } else if (action == 1) {
            AdMediaResource ad = (AdMediaResource) data;
            getErrorDialog().setMessage(ad.getTitle());
            getErrorDialog().setPositiveVisibility(View.GONE);
            getErrorDialog().setNegativeText(R.string.confirm);
            showErrorDialog();
        }
    }

    private void openBannerLink(AdMediaResource ad) {
        // A null ad or a blank link does nothing and reports no click.
        if (ad != null && !AppUtils.isBlank(ad.getLink())) {
            // Video ads open as a video uri and others as a web url; the click is reported to the
            // service either way when it is bound.
            if (ad.isAdVideo()) {
                IntentHelper.openVideoUri(this, Uri.parse(ad.getLink()));
            } else {
                IntentHelper.openUrl(this, ad.getLink());
            }
            if (service != null) {
                service.reportAdClick(ad.getLink());
            }
        }
    }

    private void loadAvatar(String url) {
        // A null url leaves the current avatar in place.
        if (url != null) {
            mImageView.setImageURI(Uri.parse(url));
        }
    }

    private void updateBlueDot(String category) {
        // check blue V
        if (!AppUtils.isBlank(category) && !"0".equals(category)) {
            mBlueV.setVisibility(View.VISIBLE);
        } else {
            mBlueV.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by the four director buttons: fast-click guard, refusal while something is floating
     * or playing, then ShowAddrActivity with the layout name as the type extra.
     */
    private void openAddrPage(DirectorLayout layoutType) {
        if (!isNotFastClick()) return;
        if (LiveUtils.isFloatingOrPlaying()) {
            showErrorCode(R.string.toast_screen_running);
            return;
        }
        Intent intent = new Intent(this, ShowAddrActivity.class);
        intent.putExtra(IntentKey.type.getKey(), layoutType.toString());
        startActivity(intent);
    }
}
