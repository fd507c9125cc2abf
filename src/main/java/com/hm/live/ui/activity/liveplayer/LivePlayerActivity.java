/*
 * Hub screen for starting the app's live modes. Each tile first checks that no screen recording or
 * floating playback is running, may ask for runtime permissions, and then opens one of four
 * things: phone live, screen live (after a MediaProjection consent round-trip through
 * onActivityResult), the QR capture for remote control, or the VC list. pendingAction records
 * which start a permission request belongs to, so onRequestPermissionsResult can resume it.
 * Callbacks from the wifi, screen-live, VIP and finish dispatchers are mostly turned into handler
 * messages, and the wifi label, VIP badge and stop buttons are refreshed there. One shared error
 * dialog serves both the info tips and the stop-screen-live prompt, told apart by its type.
 */
package com.hm.live.ui.activity.liveplayer;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.wifi.WifiInfo;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.ui.activity.remotecontrol.RemoteActivity;
import com.hm.live.ui.utils.floater.ScreenRecordController;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.qrcode.CaptureActivity;

import app.config2.AppConfig;

import app.base2.TitleBarBaseActivity;

import app.manager.IntentHelper;

import app.dispatch.FinishListener;
import app.dispatch.ListenerRegistry;

import app.util2.LiveUtils;
import app.util2.NetworkUtils;
import app.util2.PermissionUtils;
import app.util2.ScreenUtils;
import app.util2.VipHelper;

import app.listener.ResetListener;
import app.listener.VipEventDispatcher;
import app.listener.WifiListener;

import app.model3.IntentKey;

import app.live.model.FeatureType;

import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.WifiHelper;

/**
 * Most listener callbacks below only post to handler; the view work happens in handleMessage or in
 * a posted runnable.
 */
public class LivePlayerActivity extends TitleBarBaseActivity implements WifiListener, ScreenLiveManager.StateListener, FinishListener, ResetListener
{
    /**
     * Request codes given to startActivityForResult so onActivityResult can tell the
     * screen-capture consent (START_SL) from the QR capture result (START_VC).
     */
    private static final int REQUEST_CODE_START_SL = 236;
    private static final int REQUEST_CODE_START_VC = 252;
    
    @BindView(R.id.wifi_img)
    ImageView mWifiImage;
    @BindView(R.id.wifi_text)
    TextView mWifiText;
    
    /**
     * Not bound by annotation; initViews looks up these three fields inside the remote_screen_vip
     * view.
     */
    ImageView rsVipImage;
    
    TextView rsVipText;
    
    View rsVipLayout;
    
    @BindView(R.id.layout_remote_screen)
    View rsLayout;
    
    @BindView(R.id.disconnect_screen_live_btn)
    View mScreenLiveBtn;
    
    @BindView(R.id.screen_live_text)
    TextView mScreenLiveTextView;
    
    @BindView(R.id.image_screen_live)
    ImageView mScreenLiveImage;
    
    @BindView(R.id.btn_remote_screen)
    ImageView mRemoteScreenImage;
    
    @BindView(R.id.btn_remote)
    ImageView mRemoteImage;
    
    @BindView(R.id.btn_phone_live)
    ImageView mPhoneLiveImage;
    
    // action to resume once the permission request has been answered
    int pendingAction = 0;
    
    /**
     * Kept by requestScreenCapture so onActivityResult can turn the consent result into a
     * MediaProjection; null until the first screen-live request.
     */
    private MediaProjectionManager mediaProjectionManager = null;
    
    @Override
    protected Fragment[] getFragments()
    {
        // Hosts no fragments.
        return new Fragment[0];
    }
    
    @Override
    protected void initViews()
    {
        // The title-bar info button opens the shared dialog in its info mode (type 1).
        getTitleBar().addImageButton(R.drawable.titlebar_ic_info, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showTipsDialog(1, null);
            }
        });
        int dispWidth = ScreenUtils.getScreenWidth(this.getApplicationContext());
        int dispHritght = ScreenUtils.getScreenHeight(this.getApplicationContext());
        // Each tile image gets a fixed height of 38% of the screen width: 1080 px wide gives (int)
        // 410.4 = 410 px. Only the layout params height is changed.
        int h = (int) (dispWidth * 0.38f);
        ImageView[] ImgViewAry = new ImageView[]{mPhoneLiveImage, mScreenLiveImage, mRemoteScreenImage, mRemoteImage};
        for (ImageView vi : ImgViewAry)
        {
            vi.getLayoutParams().height = h;
        }
        // One listener serves every use of the shared dialog, so it reads the dialog's type to
        // decide what confirm means.
        setErrorDialogListener(new ConfirmDialog.ConfirmListener()
        {
            @Override
            public void onConfirm(Dialog dialog, Object data)
            {
                dialog.dismiss();
                // Type 0 is the stop prompt set by showTipsDialog(0). Confirming shows the exit
                // progress dialog and asks ScreenLiveManager to stop. The info dialog (type 1)
                // hides its positive button, so it never confirms.
                if (getErrorDialog().getType() == 0)
                {
                    showProgressDialog(R.string.player_screen_exit_loadding);
                    ScreenLiveManager.getInstance().stopScreenLive();
                }
            }
            
            @Override
            public void onCancel(Dialog dialog, Object data)
            {
                dialog.dismiss();
                getErrorDialog().getType();
            }
        });
        // The remote-screen tile follows AppConfig.remoteScreenVisible; the same flag also gates
        // the extra VC tips text and the VIP badge.
        if (AppConfig.remoteScreenVisible)
        {
            rsLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            rsLayout.setVisibility(View.GONE);
        }
        // Scoped lookup, so vip_layout, vip_image and vip_text resolve to the views under
        // remote_screen_vip.
        View vipView = findViewById(R.id.remote_screen_vip);
        rsVipLayout = vipView.findViewById(R.id.vip_layout);
        rsVipImage = (ImageView) vipView.findViewById(R.id.vip_image);
        rsVipText = (TextView) vipView.findViewById(R.id.vip_text);
    }
    
    @Override
    public void onReset()
    {
        // Posted to handler so the badge is updated on the handler's thread, whichever thread
        // delivers the reset.
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                updateRemoteScreenVip();
            }
        });
    }
    
    @Override
    public void onFinish()
    {
        // Message 184 makes handleMessage dismiss the loading dialog.
        sendEmptyMessage(handler, 184);
    }
    
    @Override
    public void onWifiStateChanged(int state)
    {
    }
    
    @Override
    public void onWifiInfoChanged(int type, WifiInfo info)
    {
        // Any wifi info change re-reads the SSID through message 255; type and info are not used.
        sendEmptyMessage(handler, 255);
    }
    
    @Override
    public void onElapsedChanged(int event)
    {
    }
    
    @Override
    public void onRecordStateChanged(boolean updateUi)
    {
        // The boolean travels in msg.obj; handleMessage refreshes the stop buttons and, when it is
        // false, shows the exit progress dialog.
        sendMessageWithObject(handler, 254, updateUi);
    }
    
    /**
     * Checks location permission only; updateWifiState needs it before reading the SSID, and
     * clickWifiImg opens app settings when it is missing.
     */
    private boolean checkFloatPermission()
    {
        return PermissionUtils.hasLocationPermission(getApplicationContext());
    }
    
    @Override
    public void onStateUpdated()
    {
        // Shows or hides the remote tile from the current feature flag on every state update.
        if (AppConfig.remoteScreenFeature)
        {
            mRemoteImage.setVisibility(View.VISIBLE);
        }
        else
        {
            mRemoteImage.setVisibility(View.GONE);
        }
        updateWifiState();
        updateRemoteScreenVip();
        // pendingAction 0 means a permission result arriving here only refreshes the wifi label;
        // the onComplete callback does the same.
        if (AppConfig.permissionCheckEnabled)
        {
            pendingAction = 0;
            PermissionUtils.ensurePermissions(this, new PermissionUtils.PermissionCallback()
            {
                @Override
                public void onComplete()
                {
                    updateWifiState();
                }
            }, PermissionUtils.PermissionType.location);
        }
    }
    
    private void updateRemoteScreenVip()
    {
        // All three conditions must hold; otherwise the badge views are left unchanged.
        if (AppConfig.vipRemoteEnabled && VipHelper.isVipStateReady() && AppConfig.remoteScreenVisible)
        {
            VipHelper.setPrivilegeBadge(rsVipLayout, rsVipText, rsVipImage, FeatureType.RemoteScreen);
        }
    }
    
    private void updateWifiState()
    {
        // Three outcomes. Without location permission, the label shows the permission-missing text
        // and the icon is selected. With wifi off, the icon is selected and the text is cleared.
        // With wifi on, the cleaned SSID is shown and the icon is unselected.
        if (checkFloatPermission())
        {
            boolean isEnabled = NetworkUtils.isWifiEnabled2(getApplicationContext());
            if (isEnabled)
            {
                String ssid = WifiHelper.getInstance(getApplicationContext()).getSsid();
                String displayName = AppUtils.cleanSsid(ssid);
                HmLogger.logDebug(getClassName(), "ssid=" + ssid);
                mWifiImage.setVisibility(View.VISIBLE);
                mWifiImage.setSelected(false);
                mWifiText.setText(displayName);
            }
            else
            {
                mWifiImage.setSelected(true);
                mWifiText.setText(null);
            }
        }
        else
        {
            mWifiText.setText(R.string.app_start_permission_no);
            mWifiImage.setVisibility(View.VISIBLE);
            mWifiImage.setSelected(true);
        }
    }
    
    @OnClick(R.id.wifi_img)
    public void clickWifiImg()
    {
        // A tap only acts while permission is missing, opening the app's settings screen;
        // otherwise it does nothing.
        if (!checkFloatPermission())
        {
            IntentHelper.openAppSettings(this.getApplicationContext());
        }
    }
    
    @OnClick(R.id.wifi_text)
    public void clickWifiText()
    {
        // The label behaves exactly like the icon.
        clickWifiImg();
    }
    
    @OnClick(R.id.btn_remote)
    public void liveRemote()
    {
        // Refused while LiveUtils reports floating or playing. remoteScreen checks this and also
        // recording; liveScreen checks only recording.
        if (LiveUtils.isFloatingOrPlaying())
        {
            showErrorCode(R.string.toast_screen_running);
            return;
        }
        if (AppConfig.permissionCheckEnabled)
        {
            // Value 3 lets onRequestPermissionsResult resume with startRemoteCapture after the
            // camera request.
            pendingAction = 3;
            PermissionUtils.ensurePermissions(this, new PermissionUtils.PermissionCallback()
            {
                @Override
                public void onComplete()
                {
                    startRemoteCapture();
                }
            }, PermissionUtils.PermissionType.camera);
        }
        else
        {
            startRemoteCapture();
        }
    }
    
    @OnClick(R.id.disconnect_screen_live_btn)
    public void disScreenLiveBtn()
    {
        // Opens the shared dialog as the stop prompt (type 0); the stop itself happens in the
        // dialog listener from initViews.
        showTipsDialog(0, null);
    }
    
    @OnClick(R.id.btn_remote_screen)
    public void remoteScreen()
    {
        // Both a running screen recording and active floating or playback block the remote-screen
        // list, with the same toast.
        if (ScreenRecordController.getInstance().isRecording())
        {
            showErrorCode(R.string.toast_screen_running);
            return;
        }
        if (LiveUtils.isFloatingOrPlaying())
        {
            showErrorCode(R.string.toast_screen_running);
            return;
        }
        if (AppConfig.permissionCheckEnabled)
        {
            // Value 4 resumes with startVcList; location, camera and audio are all requested.
            pendingAction = 4;
            PermissionUtils.ensurePermissions(this, new PermissionUtils.PermissionCallback()
            {
                @Override
                public void onComplete()
                {
                    startVcList();
                }
            }, PermissionUtils.PermissionType.location, PermissionUtils.PermissionType.camera, PermissionUtils.PermissionType.audio);
        }
        else
        {
            startVcList();
        }
    }
    
    @OnClick(R.id.btn_phone_live)
    public void livePhone()
    {
        if (LiveUtils.isFloatingOrPlaying())
        {
            showErrorCode(R.string.toast_screen_running);
            return;
        }
        if (AppConfig.permissionCheckEnabled)
        {
            // Value 1 resumes with startPhoneLive.
            pendingAction = 1;
            PermissionUtils.ensurePermissions(this, new PermissionUtils.PermissionCallback()
            {
                @Override
                public void onComplete()
                {
                    startPhoneLive();
                }
            }, PermissionUtils.PermissionType.location, PermissionUtils.PermissionType.camera, PermissionUtils.PermissionType.audio);
        }
        else
        {
            startPhoneLive();
        }
    }
    
    @OnClick(R.id.btn_screen_live)
    public void liveScreen()
    {
        if (ScreenRecordController.getInstance().isRecording())
        {
            showErrorCode(R.string.toast_screen_running);
            return;
        }
        // If a screen live is already running, ScreenLiveActivity is reopened with flag false,
        // without asking for capture consent again.
        if (ScreenLiveManager.getInstance().isLiving())
        {
            startScreenLive(false);
        }
        else
        {
            if (AppConfig.permissionCheckEnabled)
            {
                // Value 2 resumes by requesting capture consent; the live itself only starts in
                // onActivityResult.
                pendingAction = 2;
                PermissionUtils.ensurePermissions(this, new PermissionUtils.PermissionCallback()
                {
                    @Override
                    public void onComplete()
                    {
                        requestScreenLivePermission();
                    }
                }, PermissionUtils.PermissionType.location, PermissionUtils.PermissionType.camera, PermissionUtils.PermissionType.audio);
            }
            else
            {
                requestScreenLivePermission();
            }
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_START_SL)
        {
            // Needs both an OK result and the manager saved by requestScreenCapture; a refused
            // consent or a missing manager shows the no-permission message.
            if (resultCode == RESULT_OK && mediaProjectionManager != null)
            {
                MediaProjection mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data);
                // service comes from the base class; if it or the projection is null, nothing
                // starts and no message is shown. Otherwise capture runs at the display's
                // densityDpi, the manager is marked live, and ScreenLiveActivity opens with flag
                // true.
                if (service != null && mediaProjection != null)
                {
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    service.startScreenCapture(mediaProjection, metrics.densityDpi);
                    ScreenLiveManager.getInstance().startScreenLive(true);
                    showToast(getString(R.string.player_screen_live_connect));
                    startScreenLive(true);
                }
            }
            else
            {
                showErrorMessage(getString(R.string.screen_record_not_permission));
            }
        }
        else if (requestCode == REQUEST_CODE_START_VC)
        {
            if (resultCode == RESULT_OK)
            {
                // The capture screen returns the scanned code under the path key, and it is
                // forwarded unchanged to RemoteActivity.
                String pcCode = data.getStringExtra(IntentKey.path.getKey());
                Intent intent = new Intent(this, RemoteActivity.class);
                intent.putExtra(IntentKey.path.getKey(), pcCode);
                startActivity(intent);
            }
        }
    }
    
    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 is handled. A non-null rationale message is shown and nothing
        // resumes. Otherwise pendingAction picks the same step that the request's onComplete
        // callback would have run.
        if (requestCode == 100)
        {
            String message = PermissionUtils.getRationaleMessage(this, requestCode, permissions, grantResults);
            if (message != null)
            {
                showErrorMessage(message);
            }
            else
            {
                if (pendingAction == 0)
                {
                    updateWifiState();
                }
                else if (pendingAction == 1)
                {
                    startPhoneLive();
                }
                else if (pendingAction == 2)
                {
                    requestScreenLivePermission();
                }
                else if (pendingAction == 3)
                {
                    startRemoteCapture();
                }
                else if (pendingAction == 4)
                {
                    startVcList();
                }
            }
        }
    }
    
    public void onStarted()
    {
    
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Live state can change while this screen is hidden, so the stop button and its label are
        // re-synced on every resume.
        updateScreenLiveButtons();
    }
    
    @Override
    public void onNewIntent2(Intent intent)
    {
    
    }
    
    private void startVcList()
    {
        // VipHelper.checkVipFunc gates the list; when it returns false, no activity starts.
        if (VipHelper.checkVipFunc(this, FeatureType.RemoteScreen))
        {
            Intent intent = new Intent(this, VCListActivity.class);
            startActivity(intent);
        }
    }
    
    private void startPhoneLive()
    {
        Intent intent = new Intent(this, PhoneLiveActivity.class);
        startActivity(intent);
    }
    
    private void showTipsDialog(int state, Object data)
    {
        // Type and data are stored on the reused dialog before showing, so the shared listener
        // from initViews can tell which prompt was answered.
        getErrorDialog().setType(state);
        getErrorDialog().setData(data);
        // Type 1 is information only: the player tips, plus the VC tips when remote screen is
        // visible, with a single acknowledge button.
        if (state == 1)
        {
            String infoTips = getString(R.string.player_info_tips);
            if (AppConfig.remoteScreenVisible)
            {
                infoTips += "\n\n" + getString(R.string.vc_info_tips);
            }
            getErrorDialog().setMessage(infoTips);
            getErrorDialog().setNegativeText(R.string.known);
            getErrorDialog().setPositiveVisibility(View.GONE);
            showErrorDialog();
        }
        else if (state == 0)
        {
            // Type 0 is a cancel/confirm prompt. Any other state sets type and data but shows
            // nothing.
            getErrorDialog().setTitle(R.string.player_screen_exit_prompt);
            getErrorDialog().setNegativeText(R.string.cancel);
            getErrorDialog().setPositiveVisibility(View.VISIBLE);
            getErrorDialog().setPositiveText(R.string.confirm);
            showErrorDialog();
        }
    }
    
    private void startScreenLive(boolean updateUi)
    {
        Intent intent = new Intent(this, ScreenLiveActivity.class);
        // The flag is true after a fresh start in onActivityResult and false when liveScreen
        // reopens a running live.
        intent.putExtra(IntentKey.flag.getKey(), updateUi);
        startActivity(intent);
    }
    
    @TargetApi(21)
    private void requestScreenCapture(int requestCode)
    {
        try
        {
            // The manager is kept in a field for onActivityResult. Any exception while getting the
            // service or launching the consent screen is reported as a permission failure.
            mediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            Intent intent = mediaProjectionManager.createScreenCaptureIntent();
            startActivityForResult(intent, requestCode);
        }
        catch (Exception e)
        {
            showErrorMessage(getString(R.string.screen_record_fail_permission));
        }
    }
    
    private void requestScreenLivePermission()
    {
        requestScreenCapture(REQUEST_CODE_START_SL);
    }
    
    private void startRemoteCapture()
    {
        Intent intent = new Intent(this, CaptureActivity.class);
        // Asks the scanner for the Remote scan type; its result comes back under
        // REQUEST_CODE_START_VC.
        intent.putExtra(IntentKey.type.getKey(), CaptureActivity.ScanType.Remote.getValue());
        startActivityForResult(intent, REQUEST_CODE_START_VC);
    }
    
    private void updateScreenLiveButtons()
    {
        // The disconnect button and its label are visible exactly while ScreenLiveManager reports
        // a live in progress.
        if (ScreenLiveManager.getInstance().isLiving())
        {
            mScreenLiveBtn.setVisibility(View.VISIBLE);
            mScreenLiveTextView.setVisibility(View.VISIBLE);
        }
        else
        {
            mScreenLiveBtn.setVisibility(View.GONE);
            mScreenLiveTextView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Created with no explicit looper while the activity is constructed, so messages from the
     * listener callbacks are handled on that thread and can touch views.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 184:
                    dismissLoadingDialog();
                    break;
                case 255:
                    updateWifiState();
                    break;
                case 254:
                    updateScreenLiveButtons();
                    Object o = msg.obj;
                    // obj is set only by onRecordStateChanged. False shows the exit progress
                    // dialog; null only refreshes the buttons.
                    if (o != null)
                    {
                        boolean updateUi = (boolean) o;
                        if (!updateUi)
                        {
                            showProgressDialog(R.string.player_screen_exit_loadding);
                        }
                    }
                    break;
            }
        }
    };
    
    @Override
    public void registerListeners()
    {
        // Each registration has a matching removal in unregisterListeners.
        VipEventDispatcher.getInstance().registerListener(this);
        ScreenLiveManager.getInstance().addListener(this);
        ListenerRegistry.getInstance().register(this);
    }
    
    @Override
    public int getLayoutId()
    {
        return R.layout.activity_main_player;
    }
    
    @Override
    public void unregisterListeners()
    {
        VipEventDispatcher.getInstance().unregisterListener(this);
        ScreenLiveManager.getInstance().removeListener(this);
        ListenerRegistry.getInstance().unregister(this);
        // Drops queued messages and posted runnables, so none of them runs against the views after
        // the listeners are gone.
        handler.removeCallbacksAndMessages(null);
    }
}
