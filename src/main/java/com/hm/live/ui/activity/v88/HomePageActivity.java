/*
 * Drives a home screen that shows the signed-in user's name and avatar, marks new versions with a
 * dot and offers upgrade dialogs. Each listener callback that does something posts a coded message
 * to the handler, so every view change happens inside handleMessage. A version notice is shown at
 * once or parked in pendingRecord or pendingBundle until onResume, depending on the resumed flag
 * kept by onResume and onStop. The popup type, 1 for a bundle and 2 for a record, tells the
 * confirm and cancel callbacks set in initViews which download screen to start and how to cast the
 * data.
 */
package com.hm.live.ui.activity.v88;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.DialogDownload;
import com.hm.live.ui.activity.RecordsListActivity;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.settings.activity.SettingsActivity;
import com.hm.settings.mode.VersionRecord;

import app.base2.BaseCompatActivity;
import app.config.ConfigRecordFactory;
import app.config.PushManager;
import app.listener.Refreshable;
import app.listener.CallbackDispatcher;
import app.listener.ListenerRegistry;
import app.listener.HandlerListener;
import app.listener.ImageListener;
import app.listener.ReportListener;
import app.listener.ShareListener6;
import app.listener.TextListener;
import app.listener.ToggleListener;
import app.manager.IntentHelper;
import app.model3.IntentKey;
import app.util2.FileUtils2;
import app.util2.FrescoUtils;
import app.util3.AppUtils;
import app.util3.PrefsStore;
import account.ContentInfo;

public class HomePageActivity extends BaseCompatActivity implements TextListener, ReportListener, ToggleListener, ImageListener, ShareListener6, Refreshable, HandlerListener {

    @BindView(R.id.icon_settings_dot)
    View                newDot;

    @BindView(R.id.icon_app)
    ImageView           iconApp;

    @BindView(R.id.top_image)
    SimpleDraweeView    mImageView;

    @BindView(R.id.top_name)
    TextView            mNameText;

    /**
     * Set by the first version notice that reaches the handler and never cleared in this class, so
     * later notices only turn on the dot and never open a second dialog.
     */
    boolean hasPending = false;
    /**
     * Server version bundle that arrived while the activity was not resumed; onResume shows it and
     * clears it.
     */
    Bundle pendingBundle;

    /**
     * Hardware version record parked the same way as pendingBundle; onResume checks it first.
     */
    VersionRecord pendingRecord;

    /**
     * True from onResume until onStop, so a notice that arrives after onPause but before onStop is
     * still shown at once.
     */
    boolean resumed = false;

    /**
     * Created with no looper argument, so it runs on the looper of the thread that builds the
     * activity; callbacks post here instead of touching views themselves.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // The codes are 252 logout, 255 display name, 253 content info, 251 log-in, 254 new
            // avatar (the bitmap is unused), 230 version record and 250 server version.
            switch (msg.what) {
                case 252:
                    onLogout();
                    break;
                case 255:
                    // Name updates are dropped while logged out, so a late callback cannot put a
                    // name back over the log-in placeholder.
                    if (!PrefsStore.isLoggedIn())
                        return;
                    final String rid = (String) msg.obj;
                    if (rid == null)
                        return;
                    setTopName(rid);
                    break;
                case 253:
                    if (!PrefsStore.isLoggedIn())
                        return;
                    final ContentInfo info = (ContentInfo) msg.obj;
                    if (info == null)
                        return;
                    setTopName(info.getAuthor());
                    // A null title leaves the current image as it is.
                    setTopImage(info.getTitle());
                    break;
                case 251:
                    setTopName(null);
                    refreshPushStatus();
                    break;
                case 254:
                    refreshPushStatus();
                    break;
                case 230:
                    // new hardware version record; shown now or once the activity is resumed
                    newDot.setVisibility(View.VISIBLE);
                    if (!hasPending) {
                        // A null record leaves hasPending false, so a later record can still open
                        // a dialog even though the dot is already on.
                        if (msg.obj != null) {
                            hasPending = true;
                            VersionRecord record = (VersionRecord) msg.obj;
                            if (!resumed) {
                                pendingRecord = record;
                                return;
                            }
                            showVersionDialog(record);
                        }
                    }
                    break;
                case 250:
                    // new server version data; shown now or once the activity is resumed
                    newDot.setVisibility(View.VISIBLE);
                    if (!hasPending) {
                        final Bundle bundle = msg.getData();
                        // Unlike case 230, the flag is set even when the bundle has no intent_uri;
                        // showUpgradeDialog then shows nothing, and no later bundle or record gets
                        // a dialog either.
                        hasPending = true;
                        if (!resumed) {
                            pendingBundle = bundle;
                            return;
                        }
                        showUpgradeDialog(bundle);
                    }
                    break;
            }
        }
    };

    /**
     * Clears user state in the service when a service is set, then restores the placeholder name
     * and default avatar.
     */
    private void onLogout() {
        if (service != null)
            service.clearUserState();
        showLoggedOutState();
    }

    /**
     * Skips the request when logged out or when no service is set.
     */
    private void refreshPushStatus() {
        if (!PrefsStore.isLoggedIn())
            return;
        if (service != null)
            service.requestUserInfo();
    }

    /**
     * Log-in prompt as the name and the bundled default icon as the avatar.
     */
    private void showLoggedOutState() {
        mNameText.setText(R.string.login);
        mImageView.setImageURI(FrescoUtils.toResUri(R.drawable.default_icon_user));
    }


    /**
     * Shows nothing unless the bundle carries intent_uri, which onReport adds only for a non-null
     * uri. When intent_auto reads as true the positive button is hidden and the negative one is
     * labelled upgrade, so the only choice leads to the download started in onCancel; otherwise
     * both cancel and upgrade are offered.
     */
    private void showUpgradeDialog(final Bundle bundle) {
        if (bundle == null)
            return;
        if (bundle.containsKey("intent_uri")) {
            if (AppUtils.isTrueString(bundle.getString("intent_auto"))) {
                getPopupDialog().setNegativeText(R.string.sys_settings_upgrade);
                getPopupDialog().setPositiveVisibility(View.GONE);
            } else {
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setNegativeText(R.string.sys_settings_cancel);
                getPopupDialog().setPositiveText(R.string.sys_settings_upgrade);
            }
            getPopupDialog().setTitle(R.string.sys_settings_item_sver_up);
            getPopupDialog().setMessage(getString(R.string.new_sver_desc, bundle.getString("intent_version"), bundle.getString("intent_desc")));
            getPopupDialog().setData(bundle);
            // Type 1 tells the popup callbacks in initViews that the data set above is a Bundle.
            getPopupDialog().setType(1);
            showPopup();
        }
    }

    /**
     * Follows the same button rules as showUpgradeDialog, with record.isForced() in place of
     * intent_auto, and sets type 2 so the callbacks cast the data to a VersionRecord.
     */
    private void showVersionDialog(final VersionRecord record) {
        if (record == null)
            return;
        if (record.isForced()) {
            getPopupDialog().setNegativeText(R.string.sys_settings_upgrade);
            getPopupDialog().setPositiveVisibility(View.GONE);
        } else {
            getPopupDialog().setPositiveVisibility(View.VISIBLE);
            getPopupDialog().setNegativeText(R.string.sys_settings_cancel);
            getPopupDialog().setPositiveText(R.string.sys_settings_upgrade);
        }
        getPopupDialog().setTitle(R.string.sys_settings_item_hver_up);
        getPopupDialog().setMessage(getString(R.string.sys_settings_new_version_desc, record.getDownloadUrl(), FileUtils2.formatFileSize(record.getPublishTime()), record.getReleaseNote()));
        getPopupDialog().setData(record);
        getPopupDialog().setType(2);
        showPopup();
    }

    private void setTopName(final String name) {
        mNameText.setText(name);
    }

    private void setTopImage(final String uri) {
        if (uri != null)
            mImageView.setImageURI(Uri.parse(uri));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void registerListeners() {
        ListenerRegistry.getInstance().addListener(this);
        CallbackDispatcher.getInstance().register(this);
    }

    @Override
    public void unregisterListeners() {
        ListenerRegistry.getInstance().removeListener(this);
        CallbackDispatcher.getInstance().unregister(this);
        // Also drops any queued handler messages, so no view update runs after the listeners are
        // removed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onText(final String text) {

    }

    @Override
    public void onTextCleared() {

    }

    @Override
    public void onHandleText(final String exists) {

    }

    @Override
    public void onToggleOff(final String permanent) {
        // The string becomes the displayed name through code 255, and only while logged in.
        sendMessageWithObj(handler, 255, permanent);
    }

    @Override
    public void onImageLoaded(final String icon) {

    }

    @Override
    public void onToggleOn(final String nickname) {

    }

    @Override
    public void onTextDetail(final String text, final String type, final String data) {

    }

    @Override
    public void onHandleTriple(final String text, final String originalTitle, final String type) {
        // A log-in: its arguments are ignored, and code 251 only clears the name and refreshes user
        // info.
        sendEmptyMessage(handler, 251);
    }

    /**
     * Packs the report into the keys read by showUpgradeDialog and the download screen. Null desc,
     * version and auto become empty strings, while a null uri leaves intent_uri out; for example
     * onReport(t, d, null, v, "true") yields a bundle with intent_auto "true" but no intent_uri,
     * so no dialog appears. The title argument is not stored.
     */
    @Override
    public void onReport(final String title, final String desc, final String uri, final String version, final String auto) {
        final Bundle bundle = new Bundle();
        bundle.putString("intent_desc", desc == null ? "" : desc);
        bundle.putString("intent_version", version == null ? "" : version);
        bundle.putString("intent_auto", auto == null ? "" : auto);
        if (uri != null)
            bundle.putString("intent_uri", uri);
        sendMessageWithBundle(handler, 250, null, bundle);
    }

    @Override
    public void onShareText(final String info) {

    }

    @Override
    public void onContentInfo(final ContentInfo info) {
        sendMessageWithObj(handler, 253, info);
    }

    @Override
    public void onBitmapReceived(final Bitmap bitmap) {
        sendMessageWithObj(handler, 254, bitmap);
    }

    @Override
    public void refresh2() {
        // Code 252 runs the logout path.
        sendEmptyMessage(handler, 252);
    }

    @Override
    public void initIntent(final Intent intent) {

    }

    /**
     * Starts from the placeholder and lets refreshPushStatus ask for user info when logged in; the
     * version check runs only when a service is set.
     */
    @Override
    public void initData() {
        showLoggedOutState();
        refreshPushStatus();
        if (service != null)
            service.checkVersion();
        // Only the getInstance calls are made; their results are not kept.
        PushManager.getInstance();
        ConfigRecordFactory.getInstance();
    }

    @OnClick(R.id.icon_push)
    public void clickPush() {
        if (!checkClickInterval())
            return;
        startActivity(new Intent(this, PushListActivity.class));
    }

    @OnClick(R.id.icon_app)
    public void clickApp() {
        if (!checkClickInterval())
            return;
        startActivity(new Intent(this, PushParamActivity.class));
    }


    /**
     * Not limited by checkClickInterval, unlike the other icons; opens log-in or user info
     * depending on PrefsStore.
     */
    @OnClick(R.id.top_image)
    public void clickAvator() {
        if (!PrefsStore.isLoggedIn()) {
            IntentHelper.openPage(this, IntentHelper.Destination.login);
            return;
        }
        IntentHelper.openPage(this, IntentHelper.Destination.userInfo);

    }

    @OnClick(R.id.icon_file)
    public void clickFile() {
        if (!checkClickInterval())
            return;
        startActivity(new Intent(this, RecordsListActivity.class));
    }

    @OnClick(R.id.icon_settings)
    public void clickSettings() {
        if (!checkClickInterval())
            return;
        startActivity(new Intent(this, SettingsActivity.class));
    }

    @Override
    protected void initViews() {
        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(final Dialog dialog, final Object data) {
                dialog.dismiss();
                switch (getPopupDialog().getType()) {
                    case 2:
                        final VersionRecord record = (VersionRecord) data;
                        final Intent recordDownload = new Intent(HomePageActivity.this, com.hm.settings.activity.DialogDownload.class);
                        recordDownload.putExtra("intent_record", record);
                        startActivity(recordDownload);
                        break;
                    case 1:
                        final Bundle bundle = (Bundle) data;
                        final Intent bundleDownload = new Intent(getApplicationContext(), DialogDownload.class);
                        bundleDownload.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        bundleDownload.putExtra(IntentKey.bundle.getKey(), bundle);
                        startActivity(bundleDownload);
                        break;
                }
            }

            @Override
            public void onCancel(final Dialog dialog, final Object data) {
                dialog.dismiss();
                switch (getPopupDialog().getType()) {
                    case 2:
                        final VersionRecord record = (VersionRecord) data;
                        if (record.isForced()) {
                            final Intent recordDownload = new Intent(HomePageActivity.this, com.hm.settings.activity.DialogDownload.class);
                            recordDownload.putExtra("intent_record", record);
                            startActivity(recordDownload);
                        }
                        break;
                    case 1:
                        final Bundle bundle = (Bundle) data;
                        if (AppUtils.isTrueString(bundle.getString("intent_auto"))) {
                            final Intent bundleDownload = new Intent(getApplicationContext(), DialogDownload.class);
                            bundleDownload.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            bundleDownload.putExtra(IntentKey.bundle.getKey(), bundle);
                            startActivity(bundleDownload);
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Shows at most one parked notice per resume, the record first; since hasPending lets only
        // one notice through, at most one of the two is ever set.
        if (pendingRecord != null) {
            showVersionDialog(pendingRecord);
            pendingRecord = null;
        } else if (pendingBundle != null) {
            showUpgradeDialog(pendingBundle);
            pendingBundle = null;
        }
    }

    /**
     * Left empty and without super, so the back key does not finish the activity.
     */
    @Override
    public void onBackPressed() {

    }
}
