/*
 * Lists push destinations, an optional douyin row first and then PushManager's addresses, and lets
 * the user check, delete, add or stop them. Row clicks return from ListDialogAdapter through
 * OnItemActionListener and are dispatched by view id; checks, deletions, additions and stops are
 * reported to the host through PushListener, and the douyin broadcast view goes out through
 * ViewListener. For the douyin row the dialog drives DouyinAccountManager: authorize when the SDK
 * is not ready, check SDK status, create the broadcast view, then store its push URL as the
 * account id and check that row via startPush. Check state lives in the adapter, keyed by uid.
 */
package com.hm.live.ui.activity.v88;

import app.share.ShareManager;
import app.share.SharePlatform;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.android.live.base.api.ILiveOuterBroadcastView;
import com.bytedance.android.openlive.broadcast.ILiveViewCallback;
import com.bytedance.android.openlive.broadcast.model.AccountInfoResp;
import com.bytedance.android.openlive.broadcast.model.ResumeLiveResp;
import com.bytedance.android.openlive.broadcast.model.StartLiveResp;
import com.hm.live.R;
import com.hm.live.ui.application.SnApplication;

import app.config.PushManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.base2.BaseActivity;
import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

import app.model3.PlatformType;

import app.adapter.OnItemActionListener;

import app.matting.MattingResponse;

import app.crop.DouyinSwitch;

import app.util2.DialogHelper;
import app.util2.ScreenUtils;
import app.util2.DouyinAccountManager;
import app.util2.LiveUtils;

import account.ReportEvent;

import app.util3.HmLogger;
import app.util3.AppUtils;

import app.config2.AppConfig;

import live.habit.HabitLogger;

public class LiveStatusDialog extends Dialog {
    private static final String TAG = LiveStatusDialog.class.getName();
    /**
     * Shares pushItems with the dialog and holds the per-uid check state that the buttons and the
     * douyin checks read.
     */
    ListDialogAdapter adapter;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.add_push_btn)
    View addPush;
    @BindView(R.id.stop_push_btn)
    View stopPush;
    /**
     * Row list handed to the adapter; refreshUrls replaces its contents in place and removeUrl
     * deletes from it, each then passing it to setItems again.
     */
    List<MattingResponse> pushItems = new ArrayList<>();
    PushListener pushListener;
    ViewListener viewListener;
    boolean loading = false;
    /**
     * Bound to the Looper of the thread that builds the dialog; authorization, SDK status, account
     * info and close callbacks are posted here before they touch views or check state.
     */
    Handler handler = new Handler();
    /**
     * The constructing Context cast to BaseActivity, so the dialog must be created from a
     * BaseActivity; it is null after releaseResources, so loading and toast calls check it first.
     */
    BaseActivity activityCallback;
    /**
     * Created only when AppConfig.DOUYIN_ENABLED, together with douyinSwitch; with the flag off it
     * stays null, so the douyin paths check it first.
     */
    DouyinAccountManager liveManager;
    DouyinSwitch douyinSwitch;

    public LiveStatusDialog(Context context, int themeResId, boolean wrapContent) {
        super(context, themeResId);
        activityCallback = (BaseActivity) context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_dialog_live_status, null);
        // Binds the @BindView fields from the inflated layout; it must run before listView,
        // addPush and stopPush are used below.
        ButterKnife.bind(this, contentView);
        setContentView(contentView);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        ScreenUtils.setDialogWidthWrap(window, wrapContent);
        if (!wrapContent) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.height = ScreenUtils.getThreeQuartersHeight(context);
            window.setAttributes(attributes);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // The list starts empty; rows appear only after refreshUrls, called through loadUrls or by
        // the host.
        adapter = new ListDialogAdapter(context, pushItems);
        listView.setAdapter(adapter);

        adapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View v, int position, Object data) {
                MattingResponse addr = (MattingResponse) data;
                // Clicks are told apart by the clicked view's id: the check box toggles, the
                // delete button only asks the host to delete the uid, and the row body opens the
                // platform flow.
                if (v.getId() == R.id.item_check) {
                    toggleCheck(addr);
                } else if (v.getId() == R.id.item_delete) {
                    if (pushListener != null) {
                        pushListener.onPushDeleted(addr.getUid());
                    }
                } else if (v.getId() == R.id.item_layout) {
                    // Only an unchecked row whose data equals a SharePlatform value initializes
                    // ShareManager for that platform; address rows never set data, so they never
                    // match.
                    if (!isItemChecked(position)) {
                        SharePlatform overseaPlatform = findOverseaPlatform(addr.getData());
                        if (overseaPlatform != null) {
                            HmLogger.logDebug(TAG, "start oversea:" + overseaPlatform);
                            ShareManager.getInstance();
                            ShareManager.init(SnApplication.getInstance(), overseaPlatform, new ShareManager.ShareListener() {
                            });
                        }
                    }
                    // This douyin branch runs whether the row is checked or not: with the SDK
                    // ready it shows the account switch dialog, otherwise it authorizes with start
                    // false, so success only refetches account info.
                    PlatformType platformType = findPlatformType(addr.getData());
                    if (platformType != null) {
                        if (platformType == PlatformType.douyin) {
                            if (liveManager != null) {
                                if (liveManager.isSdkReady()) {
                                    DialogHelper.showDialogSafely(douyinSwitch);
                                } else {
                                    douyinLogin(false);
                                }
                            }
                        }
                    }
                }
            }
        });
        addPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pushListener != null) {
                    pushListener.onPushAdded();
                }
            }
        });
        stopPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A checked douyin row is stopped first, which clears the account id and detaches
                // the broadcast view, before the host stops its own pushes.
                if (isDouyinSelected(PlatformType.douyin)) {
                    stopLive();
                }
                if (pushListener != null) {
                    pushListener.onPushStopped();
                }
            }
        });

        // With the flag off no manager or switch exists, and refreshUrls adds no douyin row.
        if (AppConfig.DOUYIN_ENABLED) {
            liveManager = new DouyinAccountManager();
            liveManager.setStateListener(new DouyinAccountManager.LiveStateListener() {
                @Override
                public void onReset() {
                    // Rebuilds the rows from the manager's current account state.
                    loadUrls();
                }

                @Override
                public void onStop() {
                    // On stop, a checked douyin row is reported unchecked and stopLive runs,
                    // through startPush with start false.
                    if (isDouyinSelected(PlatformType.douyin)) {
                        startPush(liveManager.getAccountId(), false);
                    }
                }
            });
            douyinSwitch = new DouyinSwitch(context, false);
            // The switch starts from the manager's authorized flag.
            douyinSwitch.setChecked(liveManager.isAuthorized());
            douyinSwitch.setListener(new DouyinSwitch.AccountDialogListener() {
                @Override
                public void onLogout() {
                    douyinSwitch.setName(null);
                    douyinSwitch.setAvatar(null);
                    DialogHelper.dismissDialogSafely(douyinSwitch);
                    if (liveManager != null) {
                        liveManager.reset();
                    }
                }

                @Override
                public void onClearView() {
                    // The new state is the opposite of what the switch shows, e.g. a checked
                    // switch yields false, which is stored in the manager, shown on the switch and
                    // sent to the host.
                    boolean shouldAttach = !douyinSwitch.isChecked();
                    liveManager.setAuthorized(shouldAttach);
                    douyinSwitch.setChecked(shouldAttach);
                    if (viewListener != null) {
                        viewListener.onSwitchChanged(shouldAttach);
                    }
                }
            });

            // Does nothing until the SDK is ready; otherwise it loads account info so the douyin
            // row can show the nickname.
            fetchDouyinAccount();
        }
    }

    /**
     * True when data equals some SharePlatform value; bindViewHolder uses it to hide delete and
     * show the next arrow.
     */
    public static boolean hasOverseaPlatform(String data) {
        SharePlatform overseaPlatform = findOverseaPlatform(data);
        return overseaPlatform != null;
    }

    private void refreshButtons() {
        // The douyin row counts toward the limit of 3, e.g. douyin plus two addresses gives 3 and
        // hides add. Stop shows only while some current row is checked.
        if (adapter.getCount() >= 3) {
            addPush.setVisibility(View.GONE);
        } else {
            addPush.setVisibility(View.VISIBLE);
        }
        if (hasAnyChecked()) {
            stopPush.setVisibility(View.VISIBLE);
        } else {
            stopPush.setVisibility(View.GONE);
        }
    }

    void loadUrls() {
        // Also run after account changes so the douyin row picks up the current account id and
        // nickname.
        List<String> urls = PushManager.getInstance().getPublishAddrs();
        refreshUrls(urls);
    }

    /**
     * 设置抖音URL
     */
    private void setDouyinUrl(String url) {
        // Reached directly from the broadcast view's push URL callbacks, not through handler. The
        // URL is stored as the account id, which refreshUrls reads back as the douyin row's uid,
        // so startPush(url, true) finds that row. With no account info yet, the reload and
        // startPush wait for PushUrlAccountCallback and UrlRefreshTask.
        HmLogger.logDebug(TAG, "setDouyinUrl:" + url);
        if (activityCallback != null) {
            activityCallback.dismissLoading();
        }
        if (liveManager != null) {
            liveManager.setAccountId(url);

            if (liveManager.getAccountInfo() != null) {
                loadUrls();
                // A blank URL reloads the rows but checks nothing.
                if (!AppUtils.isBlank(url)) {
                    startPush(url, true);
                }
            } else {
                liveManager.fetchAccountInfo(new PushUrlAccountCallback(this, url));
            }
        }
    }

    void showError(String message) {
        // After releaseResources the message is dropped.
        if (activityCallback != null) {
            activityCallback.showToast(message);
        }
    }

    /**
     * Acts on the row whose uid equals url; no such row means no effect. Starting a row with a
     * blank uid, such as the douyin row before it has a URL, is routed to login or the live flow
     * and returns without telling the host. Otherwise the host gets the uid and start, and a stop
     * also runs stopLive whatever the row's platform.
     */
    void startPush(String url, boolean start) {
        MattingResponse addr = adapter.findItem(url);
        if (addr != null) {
            PlatformType platformType = findPlatformType(addr.getData());
            boolean isDouyin = platformType != null && platformType == PlatformType.douyin;
            if (start && AppUtils.isBlank(addr.getUid())) {
                if (isDouyin) {
                    if (liveManager != null) {
                        if (!liveManager.isSdkReady()) {
                            // start true makes a successful login continue into startDouyinLive
                            // through ResumeTask.
                            douyinLogin(true);
                        } else {
                            startDouyinLive();
                        }
                    }
                }
                return;
            }
            if (pushListener != null) {
                pushListener.onPushStateChanged(addr.getUid(), start);
            }
            if (!start) {
                stopLive();
            }
        }
    }

    private void toggleCheck(MattingResponse addr) {
        // The new state is the inverse of the adapter's, but the adapter is not changed here; the
        // shown check changes only when setItemChecked or clearChecked updates it.
        boolean prevState = adapter.isChecked(addr.getUid());
        PlatformType platformType = findPlatformType(addr.getData());
        boolean isDouyin = platformType != null && platformType == PlatformType.douyin;
        boolean start = !prevState;
        String url = addr.getUid();
        HmLogger.logDebug(TAG, "checkLive:" + start + "," + url);
        // A row with no uid cannot be reported, so checking the douyin row starts authorization or
        // the live flow instead; other blank rows do nothing.
        if (start && AppUtils.isBlank(url)) {
            // 申请抖音权限
            if (isDouyin) {
                if (liveManager != null) {
                    if (!liveManager.isSdkReady()) {
                        douyinLogin(true);
                    } else {
                        startDouyinLive();
                    }
                }
            }
            return;
        }
        // Unchecking a blank-uid row is not reported either.
        if (pushListener != null && !AppUtils.isBlank(url)) {
            pushListener.onPushStateChanged(addr.getUid(), !prevState);
        }
        // Unchecking douyin clears the account id in stopLive, then reloads so the douyin row's
        // uid goes back to blank and the next check restarts the login or live flow.
        if (!start && isDouyin) {
            stopLive();
            loadUrls();
        }
    }

    void startDouyinLive() {
        if (liveManager != null) {
            // When the manager is already broadcasting, the view is created at once; otherwise
            // loading shows while SDK status is checked and the result is handled on handler.
            // Success marks broadcasting so a later call skips the check; failure ends loading and
            // toasts the message.
            if (liveManager.isBroadcasting()) {
                createDouyinView();
            } else {
                HmLogger.logDebug(TAG, "douyinCheckStartLive");
                if (activityCallback != null) {
                    activityCallback.showLoading();
                }
                liveManager.checkSdkStatus(new DouyinAccountManager.StatusCallback() {
                    @Override
                    public void onResult(boolean allGranted, String errorMessage) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (allGranted) {
                                    liveManager.setBroadcasting(true);
                                    createDouyinView();
                                } else {
                                    if (activityCallback != null) {
                                        activityCallback.dismissLoading();
                                    }
                                    LiveStatusDialog.this.showError(errorMessage);
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    private ILiveOuterBroadcastView createDouyinLive() {
        HmLogger.logDebug(TAG, "douyinCreateLive");
        // Returns null without a manager or activity, which makes createDouyinView a no-op. The
        // loading shown here stays until a push URL reaches setDouyinUrl.
        if (liveManager == null || activityCallback == null) {
            return null;
        }
        if (activityCallback != null) {
            activityCallback.showLoading();
        }
        return liveManager.createBroadcastView(activityCallback, new ILiveViewCallback() {
            @Override
            public void onCloseClick() {
                HmLogger.logDebug(TAG, "dy onCloseClick");
                // Closing the broadcast view reports the douyin row unchecked and runs stopLive,
                // through startPush with start false on handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        startPush(liveManager.getAccountId(), false);
                    }
                });
            }

            @Override
            public void onContinueResult(ResumeLiveResp resumeLiveResp) {
                HmLogger.logDebug(TAG, "dy onContinueResult:" + resumeLiveResp.pushUrl);
                // A resumed session and a fresh push URL both end in setDouyinUrl.
                setDouyinUrl(resumeLiveResp.pushUrl);
            }

            @Override
            public void onEvent(int errorCode) {
                HmLogger.logDebug(TAG, "dy onEvent:" + errorCode);
            }

            @Override
            public void onGetPushUrl(String pushUrl) {
                HmLogger.logDebug(TAG, "dy onGetPushUrl:" + pushUrl);
                setDouyinUrl(pushUrl);
            }

            @Override
            public void onHideClick() {
                HmLogger.logDebug(TAG, "dy onHideClick");
            }

            @Override
            public void onMoreClick(Context context) {
                HmLogger.logDebug(TAG, "dy onMoreClick");
            }

            @Override
            public void onResult(StartLiveResp resp) {
                if (resp != null) {
                    HmLogger.logDebug(TAG, "dy onResult:roomid=" + resp.roomid + ",openRoomId=" + resp.openRoomId + ",url=" + resp.getRtmpPushUrl());
                    // Without an RTMP URL the toast shows the error text followed by statusCode in
                    // parentheses, e.g. status 7 gives the text plus (7); otherwise the manager
                    // keeps openRoomId.
                    if (resp.getRtmpPushUrl() == null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showError(LiveUtils.getStringRes(R.string.dysdk_live_error)
                                        + "(" + resp.statusCode + ")");
                            }
                        });
                    } else {
                        DouyinAccountManager manager = liveManager;
                        if (manager != null) {
                            manager.setRoomId(resp.openRoomId);
                        }
                    }
                }
            }

            @Override
            public void onTurnOffResult(Boolean aBoolean) {
                HmLogger.logDebug(TAG, "dy onTurnOffResult:" + aBoolean);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (aBoolean != null) {
                            if (aBoolean) {
                            } else {
                            }
                        }
                    }
                });
            }
        });
    }

    private void createDouyinView() {
        HmLogger.logDebug(TAG, "douyinCreateView");
        // The view is used only when a ViewListener is set: the event is logged, the host attaches
        // it, and onCreate runs after attachment. The broadcast view is cast to View, so it must
        // be one. With the switch checked, onSwitchChanged(true) is sent again 200 ms later
        // through handler, after the host has the view.
        ILiveOuterBroadcastView liveOuterBroadcastView = createDouyinLive();
        if (liveOuterBroadcastView != null) {
            if (viewListener != null) {
                HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.F_V88DouYinPush);
                viewListener.onViewAttached((View) liveOuterBroadcastView);
                liveOuterBroadcastView.onCreate();

                if (douyinSwitch != null && douyinSwitch.isChecked()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (viewListener != null) {
                                viewListener.onSwitchChanged(true);
                            }
                        }
                    }, 200);
                }
            }
        }
    }

    void fetchDouyinAccount() {
        if (liveManager != null && liveManager.isSdkReady()) {
            liveManager.fetchAccountInfo(new DouyinAccountManager.AccountInfoCallback() {
                @Override
                public void onAccountInfo(AccountInfoResp res) {
                    // The account info passed in is not read here; loadUrls reads it back from the
                    // manager on handler.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadUrls();
                        }
                    });
                }
            });
        }
    }

    private void douyinLogin(boolean start) {
        HmLogger.logDebug(TAG, "douyinLogin");
        // Needs a non-null liveManager, which callers check. The flag decides what ResumeTask does
        // after success: true starts the live flow, false only refetches account info.
        liveManager.authorize(activityCallback, new AuthCallback2(this, start));
    }

    /**
     * Returns the first SharePlatform whose value equals namePayload, or null for blank input or
     * no match.
     */
    public static SharePlatform findOverseaPlatform(String namePayload) {
        if (!AppUtils.isBlank(namePayload)) {
            SharePlatform[] values = SharePlatform.values();
            for (SharePlatform platform : values) {
                if (AppUtils.equalsNullSafe(namePayload, platform.getValue())) {
                    return platform;
                }
            }
        }
        return null;
    }

    public static PlatformType findPlatformType(String namePayload) {
        // May return null; callers check before comparing.
        return PlatformType.findByName(namePayload);
    }

    public int getCheckedCount() {
        return adapter.countChecked();
    }

    public boolean isItemChecked(int index) {
        return adapter.isCheckedAt(index);
    }

    public boolean isDouyinSelected(PlatformType platformType) {
        // True only for douyin with a manager, when the row keyed by the current account id is
        // checked.
        if (platformType == PlatformType.douyin) {
            if (liveManager != null) {
                return adapter.isChecked(liveManager.getAccountId());
            }
        }
        return false;
    }

    public boolean hasAnyChecked() {
        return adapter.hasChecked();
    }

    public void refreshUrls(List<String> urls) {
        // urls must be non-null. The douyin row comes first: data holds the localized douyin name
        // that findPlatformType and findOverseaPlatform test, code the icon, uid the account id,
        // and access token the display text, the nickname once account info is loaded or else the
        // name. Address rows set only uid. Checks survive a rebuild because the adapter keys them
        // by uid, not position.
        HmLogger.logDebug(TAG, "refreshUrls:" + urls.size());
        List<MattingResponse> data = new ArrayList<>();
        if (AppConfig.DOUYIN_ENABLED) {
            MattingResponse addr = new MattingResponse();
            addr.setData(LiveUtils.getStringRes(PlatformType.douyin.getNameRes()));
            addr.setCode(PlatformType.douyin.getIconRes());

            if (liveManager != null) {
                addr.setUid(liveManager.getAccountId());

                if (liveManager.getAccountInfo() != null) {
                    addr.setAccessToken(liveManager.getAccountInfo().getNickName());
                    // douyinSwitch exists whenever liveManager does, since the constructor creates
                    // both under the same flag.
                    douyinSwitch.setName(liveManager.getAccountInfo().getNickName());
                    douyinSwitch.setAvatar(liveManager.getAccountInfo().getAvatarThumb());
                } else {
                    addr.setAccessToken(LiveUtils.getStringRes(PlatformType.douyin.getNameRes()));
                }
            }
            data.add(addr);
        }

        for (String url : urls) {
            MattingResponse addr = new MattingResponse();
            addr.setUid(url);
            data.add(addr);
        }
        // Contents are replaced in place so the list given to the adapter stays the same object.
        pushItems.clear();
        pushItems.addAll(data);
        adapter.setItems(pushItems);
        refreshButtons();
    }

    public void releaseResources() {
        // Once activityCallback is null, loading, toasts and createDouyinLive do nothing, so call
        // this only when the dialog is done.
        if (liveManager != null) {
            liveManager.bindRoom();
        }
        activityCallback = null;

        // 重置海外SDK状态
        if (ShareManager.isEnabled()) {
            ShareManager.getInstance().reset();
        }
    }

    public void setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
    }

    public void setPushListener(PushListener pushListener) {
        this.pushListener = pushListener;
    }

    public void setItemChecked(String url, boolean check) {
        // Check changes go through here or clearChecked so the stop button's visibility follows.
        adapter.setChecked(url, check);
        refreshButtons();
    }

    public void clearChecked() {
        adapter.clearChecks();
        refreshButtons();
    }

    public void stopLive() {
        if (liveManager != null) {
            // Clearing the account id makes the next rebuild give the douyin row a blank uid; the
            // host removes the broadcast view in onViewDetached.
            liveManager.setAccountId(null);
            liveManager.bindRoom();
        }
        if (viewListener != null) {
            viewListener.onViewDetached();
        }
    }

    public void removeUrl(String uid) {
        // Removes only the first row with that uid. The break is required: removing from pushItems
        // inside the for-each loop would make the next iteration throw
        // ConcurrentModificationException. The uid's check entry stays in the adapter.
        for (MattingResponse addr : pushItems) {
            if (AppUtils.equalsNullSafe(addr.getUid(), uid)) {
                pushItems.remove(addr);
                adapter.setItems(pushItems);
                break;
            }
        }
        refreshButtons();
    }

    public DouyinSwitch getDouyinSwitch() {
        return douyinSwitch;
    }

    public int indexOfUrl(String uid) {
        // Returns -1 when no row has that uid.
        return adapter.indexOfUrl(uid);
    }

    public static class ListDialogAdapter extends BaseListAdapter<MattingResponse, ListDialogAdapter.ViewHolder> {
        /**
         * A missing key means unchecked, and entries outlive their rows, so a re-added address
         * with the same uid shows its old check until setChecked or clearChecks changes it.
         */
        Map<String, Boolean> checkedMap = new HashMap<>();

        static class ViewHolder extends AdapterViewHolder {
            @BindView(R.id.item_index)
            TextView index;
            @BindView(R.id.item_text)
            TextView text;
            @BindView(R.id.item_layout)
            View layout;
            @BindView(R.id.item_delete)
            View delete;
            @BindView(R.id.item_check)
            View check;
            @BindView(R.id.item_next)
            View next;
            @BindView(R.id.item_logo)
            ImageView logo;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }

        public ListDialogAdapter(Context context, List<MattingResponse> items) {
            super(context, items);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_adapter_dialog_live_status;
        }

        public void clearChecks() {
            checkedMap.clear();
            notifyDataSetChanged();
        }

        public boolean isCheckedAt(int index) {
            // Positions at or past the end read as unchecked.
            if (items.size() > index) {
                MattingResponse item = items.get(index);
                String uid = item.getUid();
                if (checkedMap.containsKey(uid)) {
                    return checkedMap.get(uid);
                }
            }
            return false;
        }

        public boolean isChecked(String uid) {
            // HashMap accepts a null key, so a douyin row with no account id can still be looked
            // up.
            if (checkedMap.containsKey(uid)) {
                return checkedMap.get(uid);
            } else {
                return false;
            }
        }

        public int countChecked() {
            // Counts only rows present in items, so entries left for removed rows are ignored;
            // hasChecked uses the same rule.
            int i = 0;
            for (MattingResponse addr : items) {
                if (isChecked(addr.getUid())) {
                    i++;
                }
            }
            return i;
        }

        public MattingResponse findItem(String uid) {
            // Returns the first row whose uid matches, or null.
            for (MattingResponse addr : items) {
                if (AppUtils.equalsNullSafe(uid, addr.getUid())) {
                    return addr;
                }
            }
            return null;
        }

        public int indexOfUrl(String uid) {
            int k = 0;
            for (MattingResponse addr : items) {
                if (AppUtils.equalsNullSafe(uid, addr.getUid())) {
                    return k;
                }
                k++;
            }
            return -1;
        }

        public boolean hasChecked() {
            for (MattingResponse addr : items) {
                if (isChecked(addr.getUid())) {
                    return true;
                }
            }
            return false;
        }

        @Override
        protected ViewHolder createViewHolder(View convertView) {
            return new ViewHolder(convertView);
        }

        public void setChecked(String uid, boolean checked) {
            checkedMap.put(uid, checked);
            notifyDataSetChanged();
        }

        @Override
        protected void bindViewHolder(final ViewHolder holder, final int position, final MattingResponse item) {
            // Numbering is one-based: position 0 shows the push_addr text followed by 1.
            holder.index.setText(context.getString(R.string.push_addr) + (position + 1));
            // The douyin row shows its access token, the nickname or platform name; address rows
            // show their uid.
            String text = AppUtils.isBlank(item.getAccessToken()) ? item.getUid() : item.getAccessToken();
            holder.text.setText(text);
            // code holds an image resource id; 0 means no logo.
            if (item.getCode() != 0) {
                holder.logo.setVisibility(View.VISIBLE);
                holder.logo.setImageResource(item.getCode());
            } else {
                holder.logo.setVisibility(View.GONE);
            }

            boolean hasOversea = hasOverseaPlatform(item.getData());
            PlatformType platformType = findPlatformType(item.getData());
            // isDouyin is true for any PlatformType match; the inner checks narrow it to douyin.
            boolean isDouyin = platformType != null;

            boolean checked = isChecked(item.getUid());
            // Delete shows only on unchecked plain address rows; INVISIBLE rather than GONE keeps
            // its space.
            holder.delete.setVisibility(!hasOversea && !isDouyin && !checked ? View.VISIBLE : View.INVISIBLE);
            // A blank uid hides check and delete, but the douyin row's check is made visible again
            // below so it can start login.
            if (AppUtils.isBlank(item.getUid())) {
                holder.check.setVisibility(View.GONE);
                holder.delete.setVisibility(View.GONE);
            } else {
                holder.check.setVisibility(View.VISIBLE);
            }
            if (isDouyin) {
                if (platformType == PlatformType.douyin) {
                    holder.check.setVisibility(View.VISIBLE);
                }
            }

            // The next arrow shows on platform rows while unchecked; once checked it hides, except
            // on douyin where it stays visible, and plain address rows never show it.
            if (hasOversea || isDouyin) {
                if (checked) {
                    holder.next.setVisibility(View.INVISIBLE);
                    if (isDouyin) {
                        if (platformType == PlatformType.douyin) {
                            holder.next.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    holder.next.setVisibility(View.VISIBLE);
                }
            } else {
                holder.next.setVisibility(View.INVISIBLE);
            }

            // Selection mirrors checkedMap, so the check box changes only after setChecked or
            // clearChecks notifies.
            holder.check.setSelected(isChecked(item.getUid()));

            // All three listeners pass the clicked view so the dialog can dispatch by view id;
            // position and item are captured at bind time.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activityListener != null) {
                        activityListener.onItemClick(v, position, item);
                    }
                }
            });
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activityListener != null) {
                        activityListener.onItemClick(v, position, item);
                    }
                }
            });
            holder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activityListener != null) {
                        activityListener.onItemClick(v, position, item);
                    }
                }
            });
        }
    }

    /**
     * The dialog does not change checks or rows itself when reporting these events.
     */
    public interface PushListener {
        /**
         * Sent from toggleCheck and startPush with the row's uid and its new state.
         */
        void onPushStateChanged(String uid, boolean checked);

        void onPushDeleted(String uid);

        void onPushAdded();

        void onPushStopped();
    }

    public interface ViewListener {
        /**
         * onViewAttached receives the douyin broadcast view, onSwitchChanged carries the switch
         * state, and onViewDetached follows stopLive.
         */
        void onViewAttached(View view);

        void onSwitchChanged(boolean on);

        void onViewDetached();
    }
}
