/*
 * Start screen that walks the app from launch to the main page. Setup hooks bind the views and set
 * a popup callback. The guide and welcome dialogs come first, and only an accepted welcome leads
 * on to the permission requests. After permissions are settled, checkSnServiceAndProceed polls
 * through the handler every 500 ms until the service exists. Then, at most once, it shows the
 * splash ads in a pager with a five-second countdown. Navigation is guarded by the flags
 * splashDone, navigating and the countdown timer, so it is blocked while the countdown runs and
 * happens at most once unless forced. Login callbacks and incoming data can also end the screen.
 */
package com.hm.live.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.widgets.NoticeDialog;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.WelcomeDialog;
import com.hm.live.ui.widgets.viewpager.HorizontalPageView;

import app.adapter.OnItemActionListener;
import app.base2.BaseCompatActivity;
import app.config2.AppConfig;
import app.config2.PrefKey;
import app.listener.CallbackB;
import app.listener.HandlerListener;
import app.listener.ListenerRegistry;
import app.manager.ActivityStack;
import app.manager.IntentHelper;
import app.manager.PrivilegeManager;
import app.session.LoginManager;
import app.session.VirtualDeviceController;
import app.ui.PhotoPagerAdapter;
import app.util2.DensityUtils;
import app.util2.DeviceInfo2;
import app.util2.LiveUtils;
import app.util2.PermissionUtils;
import app.util2.ScreenUtils;

import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.PrefsStore;

import account.StreamInfo;
import account.MediaResource;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页面，用于显示广告
 */
public class AppStartActivity extends BaseCompatActivity implements HandlerListener, CallbackB {


    /**
     * Skip button; while the countdown runs its text is the skip label followed by the whole
     * seconds left.
     */
    private TextView jumpButton;
    /**
     * Hidden once ads are shown.
     */
    private TextView hiddenView;
    /**
     * Pager that gets one inflated page per ad before the adapter is attached.
     */
    private HorizontalPageView pageView;
    /**
     * Only created when ads are shown; onCreate2 asks it to recycle its bitmaps.
     */
    private PhotoPagerAdapter pageAdapter;
    ImageView backgroundImage;
    /**
     * Non-null exactly while the countdown is active; cancelCountDown sets it back to null, which
     * isCountingDown relies on.
     */
    private CountDownTimer countDownTimer;
    //服务是否初始完成
    private boolean snServiceReady = false;
    //是否开始显示广告
    private boolean adsStarted = false;
    /**
     * Gates onHandleText and onHandleTriple; while false, those login callbacks do nothing.
     */
    private boolean resumed2 = false;
    //欢迎页面是否已确认
    boolean welcomeAccepted = false;
    //是否开始导航至主页面
    private boolean navigating = false;
    /**
     * Lets a non-forced finishSplash navigate; set from the auto-login result in showSplashAds or
     * by onAdFailed.
     */
    boolean splashDone = false;
    //是否已完成所需权限的检查
    private boolean permissionsChecked = false;
    //权限请求代码
    private final int permissionRequestCode = 100;
    //未被允许的权限
    private List<String> pendingPermissions = new ArrayList<>();
    // 253：重新检查服务，255：服务已就绪，开始加载广告
    private Handler handler = new Handler() {
        // Created without an explicit Looper, so messages run on the thread that constructs the
        // activity.
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            int what = message.what;
            // Any code other than 253 and 255 is ignored.
            if (what != 253) {
                if (what == 255) {
                    // Sent by onService after the first service event, so ads load with the longer
                    // 700 ms delay.
                    showSplashAds(700L);
                }
            } else {
                // Retry tick of the polling loop scheduled in checkSnServiceAndProceed.
                checkSnServiceAndProceed();
            }
        }
    };
    /**
     * Log tag used by onService; other logging uses getClassTag().
     */
    private static final String TAG = "com.hm.live.ui.activity.AppStartActivity";


    /**
     * Normal, non-forced path to the next screen, subject to the splashDone and countdown gate in
     * finishSplash.
     */
    private void finishAfterDelay(long delayMillis) {
        finishSplash(delayMillis, false);
    }

    /**
     * Posts the actual navigation after delayMillis; force skips the splashDone and countdown
     * checks but never the navigating guard.
     */
    private void finishSplash(long delayMillis, boolean force) {
        // Without force, navigation waits until splashDone is true and no countdown is running;
        // callers such as the countdown's onFinish clear the timer before calling so this passes.
        if (!force && (!splashDone || isCountingDown())) {
            return;
        }
        // Ensures only one navigation runnable is ever posted, even when the countdown, the skip
        // button and data callbacks race.
        if (navigating) {
            return;
        }
        navigating = true;
        // Login state is read when the runnable runs, not when it is posted, so changes during the
        // delay are seen.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean expired = PrefsStore.isLoginExpired();
                boolean isLoggedIn = PrefsStore.isLoggedIn();
                // Example: expired=true and isLoggedIn=true shows the toast, clears loginState,
                // then takes the else branch and opens the main page without requesting a ticket.
                if (expired && isLoggedIn) {
                    showErrorToastRes(R.string.login_expire);
                }
                if (expired) {
                    PrefsStore.saveBooleanFor(PrefKey.loginState, false);
                }
                //跳到主界面，进入应用
                if (!expired && isLoggedIn) {
                    // Every branch opens the main page; only a logged-in, unexpired session also
                    // triggers the ticket and function requests.
                    openMainActivity();
                    LoginManager loginMgr = LoginManager.getInstance(AppStartActivity.this);
                    if (loginMgr.getTicket() == null) {
                        service.requestTicket();
                    }
                    PrivilegeManager.getInstance().requestMyFuncs();
                } else {
                    openMainActivity();
                }
                // The exit transition must be set right after finish() so it applies to this
                // activity's closing.
                finish();
                applyExitTransition();
            }
        }, delayMillis);
    }

    /**
     * 是否有初始化好的SNService
     *
     * @return 是否有有效的SNService
     */
    private boolean hasSnService() {
        return service != null;
    }

    /**
     * 是否还在倒数计时
     *
     * @return 是否还有倒数计时
     */
    private boolean isCountingDown() {
        return countDownTimer != null;
    }

    /**
     * Scale-and-fade enter animation for the next screen while this one holds.
     */
    private void applyExitTransition() {
        overridePendingTransition(R.anim.open_enter_scale_alpha_animation, R.anim.hold_animation);
    }

    /**
     * Shows the illegal-device notice (type 0), then exits the whole app after 3000 ms, whether or
     * not the dialog was closed.
     */
    private void finishAfterSplash() {
        showGuideDialog(0);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityStack.getInstance().exitApp();
                finish();
            }
        }, 3000);
    }

    private void showGuideDialog(int message) {
        showDialogType(message, null);
    }

    /**
     * Configures the shared popup by type; the type is stored on the dialog so the callback in
     * getIp can branch on it later.
     */
    private void showDialogType(int message, final String permissionMessage) {
        getPopupDialog().setType(message);
        getPopupDialog().setCancelable(false);
        getPopupDialog().setCheckboxVisibility(View.GONE);
        // Types 2 and 3 are the guide notices for pro and normal editions, type 1 is the
        // permission notice whose button leads to settings, and type 0 offers only a dismiss
        // button.
        switch (message) {
            case 3:
                getPopupDialog().setTitle(R.string.notice);
                if (AppConfig.isBscVariant()) {
                    getPopupDialog().setMessage(R.string.app_start_guide_message_normal_bsc);
                } else {
                    getPopupDialog().setMessage(R.string.app_start_guide_message_normal);
                }
                getPopupDialog().setPositiveText(R.string.app_start_guide_btn_text_continue);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setNegativeText(R.string.cancel);
                showPopup();
                break;

            case 2:
                getPopupDialog().setTitle(R.string.notice);
                if (AppConfig.isBscVariant()) {
                    getPopupDialog().setMessage(R.string.app_start_guide_message_pro_bsc);
                } else {

                    getPopupDialog().setMessage(R.string.app_start_guide_message_pro);
                }
                getPopupDialog().setPositiveText(R.string.app_start_guide_btn_text_continue);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setNegativeText(R.string.cancel);
                showPopup();
                break;

            case 1:
                getPopupDialog().setTitle(R.string.notice);
                // Type 1 takes its text from the permissionMessage argument instead of a resource.
                getPopupDialog().setMessage(permissionMessage);
                getPopupDialog().setPositiveText(R.string.setting);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setNegativeText(R.string.cancel);
                showPopup();
                break;

            case 0:
                getPopupDialog().setTitle(R.string.notice);
                getPopupDialog().setMessage(R.string.illegal_dev);
                getPopupDialog().setNegativeText(R.string.known);
                // With the positive button hidden, the only choice routes through onCancel, which
                // exits the app for type 0.
                getPopupDialog().setPositiveVisibility(View.GONE);
                showPopup();
                break;
        }

    }

    /**
     * Restarts the countdown from scratch: any previous timer is cancelled first, so the null
     * check below always passes.
     */
    private void startCountDown() {

        cancelCountDown();
        if (countDownTimer == null) {
            // Five seconds in total, ticking once per second.
            countDownTimer = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so a tick at 4980 ms left shows 4.
                    long time2 = millisUntilFinished / 1000;

                    jumpButton.setText(getString(R.string.jump) + String.valueOf(time2));
                }

                @Override
                public void onFinish() {
                    // Clears the timer reference before finishing, otherwise isCountingDown would
                    // still be true and finishSplash would refuse to navigate.
                    cancelCountDown();
                    finishAfterDelay(0);
                }
            }.start();
        }

    }

    private void openMainActivity() {
        IntentHelper.openPage(AppStartActivity.this, IntentHelper.Destination.main);

    }

    /**
     * Marks permissions as settled and moves straight on to the service check, which is otherwise
     * stuck polling.
     */
    private void markPermissionsChecked() {
        permissionsChecked = true;
        checkSnServiceAndProceed();
    }

    /**
     * Stops the timer and nulls the reference so isCountingDown becomes false.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Forces splashDone so the next non-forced finish can pass the gate even when auto-login
     * reported false.
     */
    private void onAdFailed() {
        splashDone = true;
        finishAfterDelay(0);

    }

    /**
     * 检查权限情况
     *
     * @param permission 系统定义权限常量
     */
    private boolean hasPermission(String permission) {
        return PermissionUtils.hasPermission(this, permission);
    }

    /**
     * Nothing proceeds until the welcome prompt is accepted or skipped; permission requests come
     * before the service check.
     */
    private void continueIfReady() {
        if (!welcomeAccepted) {
            return;
        }
        requestRequiredPermissions();
        checkSnServiceAndProceed();

    }

    /**
     * 加载广告数据
     *
     * @param delayMillis 加载广告前等待时间毫秒数
     */
    private void showSplashAds(long delayMillis) {
        // Runs at most once per activity; later calls from onService or the polling loop return
        // here.
        if (adsStarted) {
            // 已经开始展示广告了，就不再执行这个
            return;
        }
        // Ads are never shown before the permission step has finished.
        if (!permissionsChecked) {
            return;
        }
        adsStarted = true;
        // If auto-login reports false, finishAfterDelay below returns without navigating; leaving
        // then needs onAdFailed (from onDataReceived or onDataUpdated) or a forced finish.
        splashDone = LiveUtils.autoLoginIfSaved();
        if (AppConfig.splashAdsEnabled) {
            if (service != null) {
                List<MediaResource> adList = service.getAdList();
                HmLogger.logDebug(getClassTag(), "adsize=" + (adList != null ? adList.size() : "null"));
                // Null and empty ad lists are treated the same: go on after the given delay.
                if (adList == null || adList.size() == 0) {
                    // 没有广告
                    finishAfterDelay(delayMillis);
                    return;
                }
                // 有广告，需要展示，根据广告的数量来生成一个ImageView,同时设置数据，让ViewPager可以正好展示
                for (MediaResource st : adList) {
                    pageView.addView(LayoutInflater.from(this).inflate(R.layout.view_appstart_viewpager_page, null));
                }
                // 设置ViewPage的数据
                {
                    pageAdapter = new PhotoPagerAdapter(this, pageView.getViews(), adList);
                    pageView.setAdapter(pageAdapter);
                    pageView.refreshDots();
                    pageView.setOnHorizontalPageChangeListener(new HorizontalPageView.OnPageSelectedListener() {
                        @Override
                        public void onPageSelected(int index) {

                            // Moving past the first ad stops the countdown and resets the label;
                            // after that the timer no longer triggers navigation.
                            if (index != 0) {
                                jumpButton.setText(R.string.jump);
                                cancelCountDown();
                            }
                        }
                    });

                    pageAdapter.setListener(new OnItemActionListener() {
                        @Override
                        public void onItemClick(View view, int position, Object data0) {
                            MediaResource st = (MediaResource) data0;
                            // Ads without a link are not clickable; the click is reported only
                            // when the service is present.
                            if (st != null && !AppUtils.isBlank(st.getLink())) {
                                IntentHelper.openUrl(getApplicationContext(), st.getLink());
                                if (service != null) {
                                    service.reportAdClick(st.getLink());
                                }
                            }
                        }
                    });
                }

                hiddenView.setVisibility(View.GONE);
                jumpButton.setVisibility(View.VISIBLE);
                pageView.setVisibility(View.VISIBLE);
                // The countdown starts only after the pager is visible.
                startCountDown();
                jumpButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelCountDown();
                        // Skipping cancels the timer first, so the 300 ms finish is not blocked by
                        // isCountingDown.
                        finishAfterDelay(300);
                    }
                });
            } else {
                finishAfterDelay(delayMillis);
            }
        } else {
            finishAfterDelay(delayMillis);
        }
    }

    /**
     * 请求应用启动所需的权限
     */
    private void requestRequiredPermissions() {
        // When PermissionUtils.isAllowed() is false, the request is skipped entirely and the flow
        // continues as if granted.
        if (PermissionUtils.isAllowed()) {
            if (AppConfig.vestPackage) {//请求权限
                // Vest build: the helper's completion callback marks permissions checked, and
                // onRequestPermissionsResult is not reached through this path.
                PermissionUtils.ensurePermissions(this,
                        new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onComplete() {
                                markPermissionsChecked();
                            }
                        },
                        PermissionUtils.PermissionType.storage,
                        PermissionUtils.PermissionType.location);
                return;//马甲包只请求外存和定位
            }
            // Collects only permissions not yet granted, in a fixed order;
            // onRequestPermissionsResult maps the results back by name.
            List<String> permissions = new ArrayList<>();
            if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                HmLogger.logDebug(getClassTag(), "add WRITE_EXTERNAL_STORAGE permission");
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (!hasPermission(Manifest.permission.RECORD_AUDIO)) {
                HmLogger.logDebug(getClassTag(), "add RECORD_AUDIO permission");
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }

            if (!hasPermission(Manifest.permission.CAMERA)) {
                HmLogger.logDebug(getClassTag(), "add CAMERA permission");
                permissions.add(Manifest.permission.CAMERA);
            }

            if (!hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                HmLogger.logDebug(getClassTag(), "add ACCESS_FINE_LOCATION permission");
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }

            if (!hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                HmLogger.logDebug(getClassTag(), "add ACCESS_COARSE_LOCATION permission");
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            // Background location is added only on API 29 and up, and only when the config
            // requires it.
            if (Build.VERSION.SDK_INT > 28 && AppConfig.backgroundLocationRequired() &&
                    !hasPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                HmLogger.logDebug(getClassTag(), "add ACCESS_BACKGROUND_LOCATION permission");
                permissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            }
            VirtualDeviceController.isDvKitAvailable();

            // Nothing missing means no system dialog; the flow continues at once.
            if (permissions.size() == 0) {
                markPermissionsChecked();
            } else {
                // Replaced, not added to, so repeated calls never build up duplicates.
                pendingPermissions.clear();
                pendingPermissions.addAll(permissions);
                ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), permissionRequestCode);
            }
        } else {
            markPermissionsChecked();
        }
    }

    /**
     * Re-reads the service from the application object on every call, since it may appear between
     * polls.
     */
    private void checkSnServiceAndProceed() {
        service = app.getSnService();

        // The device check runs 300 ms after each call made once permissions are checked; a failed
        // check shows the illegal-device notice and exits.
        if (permissionsChecked) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // With the check enabled, a device must be explicitly allowed; otherwise only
                    // an explicitly blocked device is stopped.
                    if (AppConfig.deviceCheckEnabled()) {
                        if (AppConfig.isDeviceAllowed()) {
                            app.startServices();
                        } else {
                            finishAfterSplash();
                        }

                    } else {
                        if (AppConfig.isDeviceBlocked()) {
                            finishAfterSplash();
                        } else {

                            app.startServices();
                        }
                    }

                }
            }, 300);

        }

        if (hasSnService() && permissionsChecked) {
            // 有服务
            PrivilegeManager.getInstance().requestFuncs();

            // When something is floating or playing, ads are skipped and navigation is forced at
            // once, ignoring splashDone and the countdown.
            if (LiveUtils.isFloatingOrPlaying()) {
                finishSplash(0, true);
                return;
            }
            // A service event already seen means a 700 ms delay before finishing without ads;
            // otherwise 500 ms.
            if (snServiceReady) {
                showSplashAds(700);
            } else {
                showSplashAds(500);
            }

        } else {
            // Removing first keeps at most one pending retry, so the poll runs every 500 ms until
            // both the service and permissions are ready.
            handler.removeMessages(253);
            handler.sendEmptyMessageDelayed(253, 500);
        }


    }

    /**
     * 显示欢迎框
     */
    private void checkGuideDialogs() {
        // The pro edition warns on non-virtual devices (type 2) and other editions warn on virtual
        // devices (type 3); all other cases go straight to the welcome prompt.
        if (AppConfig.guideCheckEnabled) {
            if (AppConfig.isProEdition()) {
                if (!DeviceInfo2.isVirtualDevice()) {
                    showGuideDialog(2);
                    return;
                }
            } else if (DeviceInfo2.isVirtualDevice()) {
                showGuideDialog(3);
                return;
            }
        }
        showWelcomeDialog();
    }

    private void showWelcomeDialog() {
        // With the prompt disabled, or accepted earlier and stored under welcomeTips, the flow
        // continues with no dialog.
        if (AppConfig.welcomePromptEnabled) {
            if (PrefsStore.loadBooleanFor(PrefKey.welcomeTips)) {
                welcomeAccepted = true;
                continueIfReady();
            } else {
                final WelcomeDialog welcomeDialog = new WelcomeDialog(AppStartActivity.this);
                welcomeDialog.getMessage1View().setText(getString(R.string.welcome_prompt_title_msg1, getString(R.string.app_name)));
                // LinkMovementMethod is needed for the ClickableSpans below to receive taps.
                welcomeDialog.getMessage2View().setMovementMethod(LinkMovementMethod.getInstance());
                // Cleared before appending so the text is built only from the pieces below.
                welcomeDialog.getMessage2View().setText("");
                welcomeDialog.getMessage2View().append(getString(R.string.welcome_prompt_title_msg2));
                String userAgreement = getString(R.string.user_agreement);

                SpannableString userAgreementSpanString = new SpannableString(userAgreement);

                // The span covers the whole agreement text, shown blue and underlined, and opens
                // the protocol page.
                userAgreementSpanString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {

                        IntentHelper.openPage(AppStartActivity.this, IntentHelper.Destination.protocol);
                        welcomeDialog.getMessage2View().clearFocus();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(getResources().getColor(R.color.blue));
                        ds.setUnderlineText(true);
                    }

                }, 0, userAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                welcomeDialog.getMessage2View().append(userAgreementSpanString);
                // Separator between the two links; the closing message is appended after the
                // privacy link.
                welcomeDialog.getMessage2View().append("、");
                String privacyPolicy = getString(R.string.privacy_policy);
                SpannableString privacyPolicySpanString = new SpannableString(privacyPolicy);

                privacyPolicySpanString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {

                        IntentHelper.openPage(AppStartActivity.this, IntentHelper.Destination.policy);
                        welcomeDialog.getMessage2View().clearFocus();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(getResources().getColor(R.color.blue));
                        ds.setUnderlineText(true);
                    }

                }, 0, privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                welcomeDialog.getMessage2View().append(privacyPolicySpanString);
                welcomeDialog.getMessage2View().append(getString(R.string.welcome_prompt_title_msg3));

                welcomeDialog.setListener(new WelcomeDialog.WelcomeDialogListener() {
                    @Override
                    public void onButton2Click(Dialog dialog) {
                        // Declining exits the app; nothing is saved, so the prompt shows again on
                        // the next launch.
                        ActivityStack.getInstance().exitApp();
                    }

                    @Override
                    public void onButton1Click(Dialog dialog) {
                        // Accepting is stored under welcomeTips so later launches skip the dialog.
                        dialog.dismiss();
                        welcomeAccepted = true;
                        PrefsStore.saveBooleanFor(PrefKey.welcomeTips, true);
                        continueIfReady();
                    }
                });
                welcomeDialog.show();

            }

        } else {
            welcomeAccepted = true;
            continueIfReady();
        }
    }


    /**
     * Teardown: unregisters from the registry, stops the countdown and drops every pending handler
     * message and runnable, so no navigation or poll fires afterward.
     */
    @Override
    public void onCreate2() {
        // 取消注册
        ListenerRegistry.getInstance().removeListener(this);
        cancelCountDown();
        // A null token removes all callbacks and messages, including the 253 retries and delayed
        // navigation runnables.
        handler.removeCallbacksAndMessages(null);
        if (pageAdapter != null) {
            pageAdapter.recycleBitmaps();
        }

    }

    /**
     * Supplies this screen's layout resource id.
     */
    @Override
    public int getBitrate() {
        return R.layout.activity_app_start;
    }

    /**
     * Registers this activity with ListenerRegistry; onCreate2 removes the same listener.
     */
    @Override
    public void getId() {
        // 注册为登录处理器
        ListenerRegistry.getInstance().addListener(this);

    }

    @Override
    public void onHandleText(String message) {
        // 已登录了，但发生需要重新登录的错误
        if (resumed2) {
            // Writes the SP_LOGIN_STATUS key directly with commit(), which saves synchronously
            // before the login page opens.
            SharedPreferences s = PrefsStore.getPreferences();
            SharedPreferences.Editor editor = s.edit();
            editor.putBoolean("SP_LOGIN_STATUS", false);
            editor.commit();//需要重新登录，置为false

            // The callback may arrive off the UI thread, so the page change is posted to it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    IntentHelper.openPage(AppStartActivity.this, IntentHelper.Destination.login);
                    finish();
                    applyExitTransition();
                }
            });
        }
    }

    @Override
    public void getIp() {
        // The callback must be set before any guide dialog can appear; it branches on the type
        // stored by showDialogType.
        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object userData) {
                dialog.dismiss();
                int dialogType = getPopupDialog().getType();
                // Type 0 exits, type 1 opens app settings and finishes, and types 2 and 3 switch
                // the virtual camera then continue to the welcome prompt.
                if (dialogType == 0) {
                    ActivityStack.getInstance().exitApp();
                } else if (dialogType == 1) {
                    IntentHelper.openAppSettings(getApplicationContext());
                    finish();
                } else if (dialogType == 3) {
                    DeviceInfo2.switchVirtualCamera(getApplicationContext());
                    showWelcomeDialog();
                } else if (dialogType == 2) {
                    DeviceInfo2.switchVirtualCamera(getApplicationContext());
                    showWelcomeDialog();

                }

            }

            @Override
            public void onCancel(Dialog dialog, Object userData) {

                dialog.dismiss();
                int dialogType = getPopupDialog().getType();
                // Cancel exits the app for every type except 1, which only finishes this screen.
                if (dialogType == 0) {
                    ActivityStack.getInstance().exitApp();
                } else if (dialogType == 1) {
                    finish();
                } else if (dialogType == 3) {
                    ActivityStack.getInstance().exitApp();
                } else if (dialogType == 2) {
                    ActivityStack.getInstance().exitApp();

                }

            }
        });
        // Entry point of the start flow: guide dialogs, then welcome, then permissions and the
        // service.
        checkGuideDialogs();
    }

    @Override
    public void onHandleTriple(String sn, String targetSn, String targetName) {
        // Only acts while resumed2 is true; then it goes to the main page on the UI thread.
        if (resumed2) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {//登录成功则进入主页
                    IntentHelper.openPage(AppStartActivity.this, IntentHelper.Destination.main);
                    finish();
                    applyExitTransition();
                }
            });

        }
    }

    @Override
    public void onNewIntent2(Intent receivedIntent) {
        // Restores full-screen flags and immersive mode.
        ScreenUtils.setFullScreenFlags(getWindow());
        enterImmersiveMode();
    }

    @Override
    public void onDataReceived(String client, String eventName, final StreamInfo data) {

        // Posted through the handler so dialog and navigation work runs on its thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null payload just lets the start flow continue; otherwise the last-login
                // notice decides.
                if (data == null) {
                    onAdFailed();

                } else {
                    //显示上次登录的通知界面
                    LiveUtils.showLastLoginPrompt(AppStartActivity.this, data, new NoticeDialog.OnNoticeAction() {
                        @Override
                        public void onLeftClick(Dialog dialog) {
                            dialog.dismiss();
                            // The left choice ends this screen without opening another page.
                            finish();
                        }

                        @Override
                        public void onRightClick(Dialog dialog) {
                            // The right choice continues as if no notice had appeared.
                            onAdFailed();
                        }
                    });
                }

            }
        });
    }

    @Override
    public void getStrategy() {
        // Logs screen metrics, then binds the views used by the ad flow.
        HmLogger.logDebug(getClassTag(), "getScreenWidth = " + ScreenUtils.getScreenWidth(getApplicationContext()));
        HmLogger.logDebug(getClassTag(), "getScreenHeight = " + ScreenUtils.getScreenHeight(getApplicationContext()));
        HmLogger.logDebug(getClassTag(), "getStatusHeight = " + ScreenUtils.getStatusBarHeight(getApplicationContext()));
        HmLogger.logDebug(getClassTag(), "getNavigationHeight = " + ScreenUtils.getNavigationBarHeight(getApplicationContext()));
        HmLogger.logDebug(getClassTag(), "dpi = " + DensityUtils.getDensityDpi(getApplicationContext()));
        // Marks the application as launching.
        app.setLaunching(true);
        backgroundImage = (ImageView) findViewById(R.id.imagebg);
        pageView = (HorizontalPageView) findViewById(R.id.pageview);
        jumpButton = (TextView) findViewById(R.id.jump_btn);
        hiddenView = (TextView) findViewById(R.id.view_btn);
        // Hides the app-name logo when DeviceChecks.checkReady() is true.
        if (DeviceChecks.checkReady()) {
            findViewById(R.id.logo_app_name).setVisibility(View.GONE);
        }
        // White and light flavors get black logo text; otherwise a custom start image may be
        // shown.
        if (AppConfig.isWhiteBackgroundFlavor() || AppConfig.isLightBackgroundFlavor()) {
            TextView textView = (TextView) findViewById(R.id.logo_app_name);
            textView.setTextColor(0xff000000);
        } else if (AppConfig.hasCustomStartImage()) {
            backgroundImage.setImageResource(R.drawable.icbt_app_start_page);
            backgroundImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDataUpdated(String client, String eventName, String data) {
        // Any update event lets the start flow continue on the handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onAdFailed();

            }
        });
    }

    @Override
    public void onService(SnService service) {
        super.onService(service);
        HmLogger.logDebug(TAG, "SnService is running");
        // The first event only records readiness; each later one posts 255 to load ads, a no-op
        // once ads have started.
        if (snServiceReady) {
            handler.sendEmptyMessage(255);
        } else {
            // 第一次收到服务事件，来保证其初始化完毕
            snServiceReady = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 255 restarts the service check; other request codes are ignored here.
        if (requestCode == 255) {
            checkSnServiceAndProceed();
        }
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only handles the request made with code 100 in requestRequiredPermissions.
        if (requestCode == permissionRequestCode) {
            StringBuffer sb = new StringBuffer();
            boolean permissionDenied = false;
            boolean loc = false;
            // Vest builds count any denial, but only storage and location get a name in the
            // message.
            if (AppConfig.vestPackage) {// 马甲包则只要求存储和位置
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    int grant = grantResults[i];
                    // Results are read by index, so permissions[i] pairs with grantResults[i].
                    if (grant != PackageManager.PERMISSION_GRANTED) {
                        permissionDenied = true;
                        if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            if (sb.length() > 0) {
                                sb.append(" ");
                            }
                            sb.append(getString(R.string.app_start_permission_stroge));
                        } else if (!loc &&
                                (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION) ||
                                        permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION))) {
                            if (sb.length() > 0) {
                                sb.append(" ");
                            }
                            sb.append(getString(R.string.app_start_permission_location));
                            loc = true;
                        }
                    }
                }
            } else {
                // Only storage, audio, camera and location denials count here, so a denied
                // background location alone still lets the flow continue.
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    int grant = grantResults[i];
                    if (grant != PackageManager.PERMISSION_GRANTED) {
                        if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            permissionDenied = true;
                            // Names are joined with single spaces; for example, denied CAMERA,
                            // FINE and COARSE location give the camera text, a space, then the
                            // location text once.
                            if (sb.length() > 0) {
                                sb.append(" ");
                            }
                            sb.append(getString(R.string.app_start_permission_stroge));
                        } else if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
                            permissionDenied = true;
                            if (sb.length() > 0) {
                                sb.append(" ");
                            }
                            sb.append(getString(R.string.app_start_permission_audio));
                        } else if (permission.equals(Manifest.permission.CAMERA)) {
                            permissionDenied = true;
                            if (sb.length() > 0) {
                                sb.append(" ");
                            }
                            sb.append(getString(R.string.app_start_permission_camera));
                        } else if (!loc &&
                                (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION) ||
                                        permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION))) {
                            permissionDenied = true;
                            if (sb.length() > 0) {
                                sb.append(" ");
                            }
                            sb.append(getString(R.string.app_start_permission_location));
                            loc = true;
                        }
                    }
                }
            }

            if (!permissionDenied) {
                markPermissionsChecked();
            } else {
                // Vest builds ignore denials and continue; other builds show the type 1 notice,
                // whose buttons open settings or finish.
                if (AppConfig.vestPackage) {//忽略权限错误，继续
                    markPermissionsChecked();
                } else {
                    showDialogType(1, getString(R.string.app_start_permission, sb.toString()));
                }

            }
        }
    }

    @Override
    protected void onStart() {
        // The flag is set before super.onStart() runs.
        setInitServiceOnResume(false);
        super.onStart();
    }
    @Override
    protected boolean isStatusBarEnabled() {
        // This screen runs without a status bar.
        return false;
    }
}
