/*
 * Lists nearby Wi-Fi networks and lets the user connect, enter or change a password, forget a
 * saved network, add a network by hand and toggle Wi-Fi. loadData fills the list, starts a visible
 * scan and a 5 s timer. Each started scan schedules an EVENT_SCAN message 2 s later on uiHandler,
 * which hides the progress view and rebuilds the list from WifiHelper's scan results. Clicks go
 * through connectScanResult, showNetworkActions and two dialogs whose save buttons call
 * WifiHelper; the password dialog's tag and the isModifying flag carry state from opening to
 * saving. Broadcasts, network changes and verify URLs are posted to uiHandler, and onRelease
 * undoes all of them.
 */
package com.hm.settings.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.WifiListAdapter;
import ui.TitleBarActivity;
import com.hm.settings.widgets.titlebar.TitleBarItemFactory;
import com.hm.settings.widgets.tsnacker.SnackerBuilder;
import com.hm.settings.widgets.tsnacker.SnackerHelper;
import com.hm.live.ui.widgets.ListItemDialog;
import com.hm.live.ui.widgets.AddViewDialog;
import app.adapter.OnItemActionListener;
import device.ErrorHandler;
import device.VerifyUrlListener;
import listener.OnNetworkChangedListener;
import service.ServiceRegistry;
import app.res.LayoutIds;
import app.res.SettingsStrings;
import app.res.StyleRes;
import app.res.ViewIds;
import app.settings.ThemeManager;
import ui.theme.TitlebarTheme;
import app.util2.DialogHelper;
import org.webrtc.utils.Logger;
import app.util2.ScreenUtils;
import app.device2.ClassNames;
import app.device2.ViewUtils;
import app.util3.WifiHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class SettingsWifiActivity extends TitleBarActivity implements OnNetworkChangedListener, VerifyUrlListener {

    /**
     * Set from the Wi-Fi state at start-up; its change listener turns Wi-Fi on or off through
     * WifiHelper.
     */
    CheckBox wifiSwitch;
    RecyclerView wifiList;
    /**
     * Backing list handed to wifiAdapter; refreshWifiList clears and refills it in place, with
     * saved networks first.
     */
    List<Object> wifiItems = new ArrayList<>();
    WifiListAdapter wifiAdapter;
    View progressView;
    /**
     * Title-bar Verify button, hidden until onVerifyUrl delivers a non-null URL.
     */
    TitleBarItemFactory.TextItem verifyAction;

    /**
     * A single password prompt reused for every network; its tag holds the WifiConfiguration,
     * ScanResult or SSID String that the save button acts on.
     */
    private AddViewDialog passwordDialog;
    private EditText passwordEdit;
    CheckBox passwordCheckBox;

    /**
     * Manual add-network dialog; its save reads ssidEdit, addPasswordEdit and the security type
     * kept as the tag of securityText.
     */
    private AddViewDialog addNetworkDialog;
    private EditText ssidEdit, addPasswordEdit;
    CheckBox addPasswordCheckBox;
    /**
     * Shows the chosen security label and carries the matching WifiHelper.SecurityType as its tag;
     * the tag stays null until securityPopup is used, and the save treats null as WPA.
     */
    TextView securityText;
    View passwordLayout, passwordLayoutLine;

    /**
     * Set by showPasswordDialog and read later by the password dialog's save; when true, that save
     * removes the saved network before reconnecting.
     */
    boolean isModifying;
    ListItemDialog networkActionPopup, securityPopup;
    /**
     * Fixed option order: 0 connect, 1 modify password, 2 unsave; the popup's click handler
     * branches on these positions.
     */
    List<String> networkActionItems = new ArrayList<>();
    /**
     * Both are created by startScanTimer and cancelled and nulled by cancelScanTimer.
     */
    private Timer scanTimer;
    private TimerTask scanTask;
    /**
     * Created on the thread that builds the activity, so posted runnables and messages run there;
     * all list and view updates from callbacks go through it.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case EVENT_SCAN:
                    // Delayed refresh after a started scan. refreshWifiList(true) may itself start
                    // another quiet scan if the list comes out empty.
                    progressView.setVisibility(View.GONE);
                    refreshWifiList(true);
                    break;
                case EVENT_SCAN_TIMER:
                    // Timer ticks scan only while Wi-Fi is enabled.
                    if (WifiHelper.getInstance(getApplicationContext()).isWifiEnabled()) {
                        scanWifi();
                    }
                    break;
            }
        }
    };
    /**
     * EVENT_SCAN_TIMER is sent by the timer task; EVENT_SCAN is the delayed refresh scheduled by
     * startScan.
     */
    private static final int EVENT_SCAN_TIMER = 254;
    private static final int EVENT_SCAN = 255;
    private WifiResultReceiver wifiReceiver;
    /**
     * Last URL received by onVerifyUrl; null means there is no verification page, and
     * openVerifyPage then does nothing.
     */
    String verifyUrl;

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.sys_settings_activity_wifi;
    }

    @Override
    public void onRelease() {
        // Undoes registerListeners and registerWifiReceiver, stops the timer and drops pending
        // messages and runnables, so no delayed connect or list refresh runs afterwards.
        ServiceRegistry.getInstance().unregister(this);
        ErrorHandler.getInstance().unregister(this);
        unregisterWifiReceiver();
        cancelScanTimer();
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void registerListeners() {
        ServiceRegistry.getInstance().register(this);
        ErrorHandler.getInstance().register(this);
    }

    @Override
    public void handleIntent(Intent intent) {
        // Keeps the display on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void initContent() {
        verifyAction = getTitleBar().addTextButton(SettingsStrings.sys_settings_wifi_verify, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVerifyPage();
            }
        });
        // onVerifyUrl shows the button once a URL arrives.
        verifyAction.hide();
        getTitleBar().addImageButton(TitlebarTheme.getInstance().getRefreshIcon(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual refresh: a scan with the progress view shown.
                startScan(true);
            }
        });
        getTitleBar().addTextImageButton(SettingsStrings.sys_settings_wifi_cfg_right, TitlebarTheme.getInstance().getConfigIcon(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingsWifiActivity.this, SettingsWifiCfgActivity.class);

                startActivity(intent);
            }
        });

        progressView = findViewById(ViewIds.progress);
        wifiList = (RecyclerView) findViewById(ViewIds.recycleView);
        wifiSwitch = (CheckBox) findViewById(ViewIds.wifi_check);
        wifiSwitch.setBackgroundResource(ThemeManager.getInstance().getCheckboxSelector());
        wifiAdapter = new WifiListAdapter(SettingsWifiActivity.this, wifiItems);
        LinearLayoutManager manager = new LinearLayoutManager(SettingsWifiActivity.this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        wifiList.setLayoutManager(manager);
        wifiList.setAdapter(wifiAdapter);
        // Rows holding a ScanResult connect when the row body is clicked and open the action menu
        // when the item_i view is clicked; any other item opens the add-network dialog with both
        // fields cleared.
        wifiAdapter.setListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int pos, Object item) {
                if (item instanceof ScanResult) {
                    if (view.getId() == ViewIds.item_layout) {
                        connectScanResult((ScanResult) item);
                    } else if (view.getId() == ViewIds.item_i) {
                        showNetworkActions((ScanResult) item);
                    }
                } else {
                    addPasswordEdit.setText(null);
                    ssidEdit.setText(null);
                    DialogHelper.showDialogSafely(addNetworkDialog);
                }
            }
        });
        // The switch is set before its listener is attached, so setting the start-up state does
        // not call setWifiEnabled.
        if (WifiHelper.getInstance(getApplicationContext()).isWifiEnabled()) {
            wifiSwitch.setChecked(true);
        } else {
            wifiSwitch.setChecked(false);
        }
        wifiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                WifiHelper.getInstance(getApplicationContext()).setWifiEnabled(checked);
                // Turning Wi-Fi on refreshes and starts a visible scan. Turning it off refreshes
                // with isWifiOn false, so an empty list does not start another scan.
                if (checked) {
                    refreshWifiList(true);
                    startScan(true);
                } else {
                    refreshWifiList(false);
                }
            }
        });

        // The dialogs and popups are built before the receiver is registered, because a
        // wrong-password broadcast opens passwordDialog.
        setupPasswordDialog();
        setupAddNetworkDialog();
        setupNetworkActionPopup();
        setupSecurityPopup();
        registerWifiReceiver();
    }

    @Override
    public void onNetworkChanged(NetworkInfo paramNetworkInfo) {
        // A network change redraws the list and starts a quiet scan, both on uiHandler's thread.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                refreshWifiList(false);
                scanWifi();
            }
        });
    }

    /**
     * Listens for two custom system broadcasts. Called from initContent and paired with
     * unregisterWifiReceiver in onRelease.
     */
    public void registerWifiReceiver() {
        wifiReceiver = new WifiResultReceiver();
        IntentFilter wifiFilter = new IntentFilter();
        wifiFilter.addAction("com.hm.system.broadcast.WIFI_FAILED_TO_CONNECT");
        wifiFilter.addAction("com.hm.system.broadcast.WIFI_WRONG_PASSWORD");
        registerReceiver(wifiReceiver, wifiFilter);
    }

    public void unregisterWifiReceiver() {
        unregisterReceiver(wifiReceiver);
    }

    @Override
    public void onVerifyUrl(final String verifyUrl) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Stored even when null, so openVerifyPage does nothing for a URL that has been
                // withdrawn.
                SettingsWifiActivity.this.verifyUrl = verifyUrl;
                if (verifyUrl != null) {
                    verifyAction.show();
                    // A snacker offers the same action as the title-bar button.
                    showSnackerAction(getString(SettingsStrings.sys_settings_wifi_verify_tips),
                            getString(SettingsStrings.sys_settings_wifi_verify),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    openVerifyPage();
                                }
                            });
                } else {
                    verifyAction.hide();
                }
            }
        });
    }

    /**
     * Handles the two broadcasts registered in registerWifiReceiver; both post their UI work to
     * uiHandler.
     */
    public class WifiResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            if ("com.hm.system.broadcast.WIFI_FAILED_TO_CONNECT".equals(action)) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showSnackerMessage(getString(SettingsStrings.sys_settings_wifi_no_connect));
                    }
                });
            } else if ("com.hm.system.broadcast.WIFI_WRONG_PASSWORD".equals(action)) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String ssid = intent.getStringExtra("ssid");
                        // A missing ssid extra becomes an empty string. The toast still shows, but
                        // no password dialog opens.
                        if (ssid == null) {
                            ssid = "";
                        }
                        Toast.makeText(getApplicationContext(), getString(SettingsStrings.sys_settings_wifi_wrong_password, ssid), Toast.LENGTH_LONG).show();
                        if (!ClassNames.isEmpty(ssid)) {
                            // Reopens the prompt tagged with the SSID String and with isModify
                            // true. Saving then removes the saved network by that SSID, reuses its
                            // security type and reconnects after 200 ms.
                            showPasswordDialog(ssid, ssid, true);
                        }
                    }
                });
            }
        }
    }

    /**
     * Row tap. A network with a saved configuration is connected directly. A secured unsaved one
     * asks for a password, with the ScanResult as tag. An open one connects with no password. A
     * false return from WifiHelper shows the connect-failed message.
     */
    private void connectScanResult(ScanResult scanResult) {
        WifiConfiguration configuredNetwork = WifiHelper.getInstance(getApplicationContext()).findConfiguredNetwork(ClassNames.trimSsid(scanResult.SSID));
        if (configuredNetwork != null) {
            // password is already saved in system
            boolean connectAccepted = WifiHelper.getInstance(getApplicationContext()).connect(configuredNetwork);
            if (!connectAccepted) {
                showMessage(getString(SettingsStrings.sys_settings_wifi_connect_fail));
            }
        } else {
            if (WifiHelper.isSecured(scanResult.capabilities)) {
                showPasswordDialog(scanResult.SSID, scanResult, false);
            } else {
                boolean connectAccepted = WifiHelper.getInstance(getApplicationContext()).connectToOpenNetwork(scanResult.SSID);
                if (!connectAccepted) {
                    showMessage(getString(SettingsStrings.sys_settings_wifi_connect_fail));
                }
            }
        }
    }

    /**
     * Built once; the null check keeps networkActionItems from being filled twice. The handler
     * acts on the object that showNetworkActions set through setSelectedItem, and it dismisses the
     * popup whatever was chosen.
     */
    private void setupNetworkActionPopup() {
        if (networkActionPopup == null) {
            networkActionItems.add(getString(SettingsStrings.sys_settings_wifi_connect));
            networkActionItems.add(getString(SettingsStrings.sys_settings_wifi_modify_password));
            networkActionItems.add(getString(SettingsStrings.sys_settings_wifi_unsave));
            networkActionPopup = DialogHelper.createListDialog(this, networkActionItems, new OnItemActionListener() {
                @Override
                public void onItemClick(View view, int pos, Object item) {
                    Object obj = networkActionPopup.getSelectedItem();
                    if (obj instanceof WifiConfiguration) {
                        final WifiConfiguration network = (WifiConfiguration) obj;
                        if (pos == 0) {
                            Logger.d(getLogTag(), "connect network=" + network.SSID + ",Wifi.id=" + network.networkId);
                            // Position 0 reconnects with the saved configuration.
                            boolean connectAccepted = WifiHelper.getInstance(getApplicationContext()).connect(network);
                            if (!connectAccepted) {
                                showMessage(getString(SettingsStrings.sys_settings_wifi_connect_fail));
                            }
                        } else if (pos == 1) {
                            Logger.d(getLogTag(), "modify network=" + network.SSID + ",Wifi.id=" + network.networkId);
                            // Position 1 opens the password prompt in modify mode. Saving then
                            // removes this configuration and connects again with the new password
                            // after 200 ms.
                            showPasswordDialog(network.SSID, network, true);
                        } else if (pos == 2) {
                            Logger.d(getLogTag(), "remove network=" + network.SSID + ",Wifi.id=" + network.networkId);
                            // Position 2 forgets the network. A quiet scan follows, so the next
                            // EVENT_SCAN refresh moves it into the unsaved group.
                            WifiHelper.getInstance(getApplicationContext()).removeNetworkById(network.networkId);
                            scanWifi();
                        }
                    } else if (obj instanceof ScanResult) {
                        final ScanResult scanResult = (ScanResult) obj;

                        // For a ScanResult only position 0 acts; its capabilities decide between
                        // the password prompt and an open connect.
                        if (pos == 0) {
                            Logger.d(getLogTag(), "connect network=" + scanResult.SSID);
                            if (WifiHelper.isSecured(scanResult.capabilities)) {
                                showPasswordDialog(scanResult.SSID, scanResult, false);
                            } else {
                                boolean connectAccepted = WifiHelper.getInstance(getApplicationContext()).connectToOpenNetwork(scanResult.SSID);
                                if (!connectAccepted) {
                                    showMessage(getString(SettingsStrings.sys_settings_wifi_connect_fail));
                                }
                            }
                        }
                    }
                    DialogHelper.dismissDialogSafely(networkActionPopup);
                }
            });
        }
    }

    /**
     * Positions 0, 1 and 2 map to Open, WEP and WPA. Open hides the password row and its divider;
     * WEP and WPA show them.
     */
    private void setupSecurityPopup() {
        if (securityPopup == null) {
            List<String> items = new ArrayList<>();
            items.add(getString(SettingsStrings.sys_settings_wifi_security_none));
            items.add(getString(SettingsStrings.sys_settings_wifi_security_wep));
            items.add(getString(SettingsStrings.sys_settings_wifi_security_wpa));
            securityPopup = DialogHelper.createListDialog(this, items, new OnItemActionListener() {
                @Override
                public void onItemClick(View view, int pos, Object item) {
                    if (pos == 0) {
                        securityText.setText(SettingsStrings.sys_settings_wifi_security_none);
                        passwordLayout.setVisibility(View.GONE);
                        passwordLayoutLine.setVisibility(View.GONE);
                        // The add-network save reads this tag, not the label.
                        securityText.setTag(WifiHelper.SecurityType.Open);
                    } else if (pos == 1) {
                        securityText.setText(SettingsStrings.sys_settings_wifi_security_wep);
                        passwordLayout.setVisibility(View.VISIBLE);
                        passwordLayoutLine.setVisibility(View.VISIBLE);
                        securityText.setTag(WifiHelper.SecurityType.WEP);
                    } else if (pos == 2) {
                        securityText.setText(SettingsStrings.sys_settings_wifi_security_wpa);
                        passwordLayout.setVisibility(View.VISIBLE);
                        passwordLayoutLine.setVisibility(View.VISIBLE);
                        securityText.setTag(WifiHelper.SecurityType.WPA);
                    }
                    DialogHelper.dismissDialogSafely(securityPopup);
                }
            });
        }
    }

    /**
     * Rebuilds wifiItems from the current scan results when Wi-Fi is enabled, or empties it
     * otherwise. It skips results with an empty SSID and keeps only the first result per SSID.
     * Networks with a saved configuration come first, the current one at the front, followed by
     * unsaved ones. Example: results B(saved), A(unsaved), C(saved, current), A give the order C,
     * B, A and the saved set {B, C}.
     */
    private void refreshWifiList(boolean isWifiOn) {
        List<ScanResult> connectedScanResults = new ArrayList<ScanResult>();
        List<ScanResult> unconnectedScanResults = new ArrayList<ScanResult>();
        List<ScanResult> scanResults;
        // Compared with each result's SSID after both pass through ClassNames.trimSsid.
        String currentSsid = ClassNames.trimSsid(WifiHelper.getInstance(getApplicationContext()).getCurrentSsid());
        String ipAddress = WifiHelper.getInstance(getApplicationContext()).getWifiIp();

        // Collects SSIDs that have a saved configuration, whether or not they are connected. The
        // adapter receives this set along with the current SSID and IP.
        Set<String> connectedSsids = new HashSet<>();
        Set<String> allSsids = new HashSet<>();

        if (WifiHelper.getInstance(getApplicationContext()).isWifiEnabled()) {
            scanResults = WifiHelper.getInstance(getApplicationContext()).getScanResults();
            for (ScanResult scanResult : scanResults) {
                if (scanResult != null) {
                    if (!ClassNames.isEmpty(scanResult.SSID)) {
                        Logger.d(getLogTag(), "scan wifi=" + scanResult.SSID);
                        // Duplicates are detected on the raw SSID, so repeated results for one
                        // network appear once.
                        if (allSsids.contains(scanResult.SSID)) {
                            continue;
                        } else {
                            allSsids.add(scanResult.SSID);
                        }

                        WifiConfiguration savedConfig = WifiHelper.getInstance(getApplicationContext()).findConfiguredNetwork(ClassNames.trimSsid(scanResult.SSID));
                        if (savedConfig != null) {
                            connectedSsids.add(scanResult.SSID);
                            if (currentSsid != null && ClassNames.isEqual(currentSsid, ClassNames.trimSsid(scanResult.SSID))) {
                                // The current network is inserted at index 0; the other saved
                                // networks are appended behind it.
                                connectedScanResults.add(0, scanResult);
                            } else {
                                connectedScanResults.add(scanResult);
                            }

                        } else {
                            unconnectedScanResults.add(scanResult);
                        }
                    }
                }
            }
        }

        List<Object> newItems = new ArrayList<>();
        newItems.addAll(connectedScanResults);
        newItems.addAll(unconnectedScanResults);
        // Refilled in place because this same list object was given to the adapter's constructor.
        wifiItems.clear();
        wifiItems.addAll(newItems);
        wifiAdapter.setItems(wifiItems);
        wifiAdapter.setConnectedState(connectedSsids, ClassNames.trimSsid(currentSsid), ipAddress);

        // With Wi-Fi on and nothing to show, a quiet scan starts. If that scan starts, its
        // EVENT_SCAN refresh comes back here, so quiet scans repeat every 2 s until results appear
        // or a scan is refused.
        if (newItems.size() == 0 && isWifiOn) {
            scanWifi();
        }
    }

    /**
     * Works when nothing is scheduled. The fields are nulled so startScanTimer builds new objects,
     * because a cancelled Timer or TimerTask cannot be scheduled again.
     */
    private void cancelScanTimer() {
        if (scanTimer != null) {
            scanTimer.cancel();
            scanTimer = null;
        }
        if (scanTask != null) {
            scanTask.cancel();
            scanTask = null;
        }
    }

    /**
     * The dialog tag decides what confirming does. A WifiConfiguration is either modified or
     * reconnected. A ScanResult is a new secured network. A String is an SSID from the
     * wrong-password broadcast. The right (save) button runs the connection; the left (cancel) one only
     * dismisses.
     */
    private void setupPasswordDialog() {
        passwordDialog = new AddViewDialog(SettingsWifiActivity.this, StyleRes.SysSettingsDefaultDialogStyle);
        View layout = LayoutInflater.from(SettingsWifiActivity.this).inflate(LayoutIds.sys_settings_view_password, null);
        passwordEdit = (EditText) layout.findViewById(ViewIds.dialog_edit);
        // The password starts hidden; the checkbox toggles visibility and keeps the cursor at the
        // end.
        ViewUtils.setPasswordVisible(passwordEdit, false);
        passwordCheckBox = (CheckBox) layout.findViewById(ViewIds.dialog_checkbox);
        passwordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                ViewUtils.setPasswordVisible(passwordEdit, isChecked);
                ViewUtils.moveCursorToEnd(passwordEdit);
            }
        });
        passwordDialog.addContent(layout);
        passwordDialog.setListener(new AddViewDialog.AddViewDialogListener() {
            @Override
            public void onLeftButtonClick(Dialog p1, View p2, Object p3) {
                p1.dismiss();
            }

            @Override
            public void onRightButtonClick(Dialog p1, View p2, Object p3) {
                final String password = passwordEdit.getText().toString();
                Object obj = passwordDialog.getTag();
                // Eight characters is the minimum. A 7-character entry shows the password hint and
                // leaves the dialog open; only valid entries reach dismiss.
                if (password.length() >= 8) {
                    if (obj instanceof android.net.wifi.WifiConfiguration) {
                        final android.net.wifi.WifiConfiguration netConfig = (android.net.wifi.WifiConfiguration) obj;
                        if (isModifying) {
                            // In modify mode the saved entry is removed first. The SSID and
                            // security type are then read from netConfig, which is still held, and
                            // the connect runs 200 ms later on uiHandler.
                            WifiHelper.getInstance(getApplicationContext()).removeNetworkById(netConfig.networkId);
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    boolean connectAccepted = WifiHelper.getInstance(getApplicationContext()).connectToNetwork(ClassNames.trimSsid(netConfig.SSID), password, WifiHelper.securityFromConfig(netConfig));
                                    if (!connectAccepted) {
                                        showMessage(getString(SettingsStrings.sys_settings_wifi_connect_fail));
                                    }
                                }
                            }, 200);
                        } else {
                            boolean connectAccepted = WifiHelper.getInstance(getApplicationContext()).connect(netConfig);
                            if (!connectAccepted) {
                                showMessage(getString(SettingsStrings.sys_settings_wifi_connect_fail));
                            }
                        }
                    } else if (obj instanceof ScanResult) {
                        ScanResult scanResult = (ScanResult) obj;
                        // A new secured network is connected with the typed password and the
                        // security type derived from the scan's capabilities.
                        boolean connectAccepted = WifiHelper.getInstance(getApplicationContext()).connectToNetwork(ClassNames.trimSsid(scanResult.SSID), password, WifiHelper.securityFromCapabilities(scanResult.capabilities));
                        if (!connectAccepted) {
                            showMessage(getString(SettingsStrings.sys_settings_wifi_connect_fail));
                        }
                    } else if (obj instanceof String) {
                        final String mssid = ClassNames.trimSsid((String) obj);
                        // WPA is assumed unless the prompt is in modify mode, in which case the
                        // removed configuration supplies the type.
                        WifiHelper.SecurityType securityType = WifiHelper.SecurityType.WPA;
                        if (isModifying) {
                            WifiConfiguration nConfig = WifiHelper.getInstance(getApplicationContext()).removeNetwork(mssid);
                            securityType = WifiHelper.securityFromConfig(nConfig);
                        }
                        final WifiHelper.SecurityType type = securityType;
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                boolean connectAccepted = WifiHelper.getInstance(getApplicationContext()).connectToNetwork(mssid, password, type);
                                if (!connectAccepted) {
                                    showMessage(getString(SettingsStrings.sys_settings_wifi_connect_fail));
                                }
                            }
                        }, 200);
                    }
                    p1.dismiss();
                } else {
                    showMessage(getString(SettingsStrings.sys_settings_save_password_toast));
                }
            }
        });
        passwordDialog.setLeftButtonText(SettingsStrings.sys_settings_cancel);
        passwordDialog.setRightButtonText(SettingsStrings.sys_settings_save);
    }

    /**
     * Manual add. The SSID must be non-empty, and any type other than Open needs a password of at
     * least 8 characters; Open sends an empty password. Any saved configuration found for the
     * typed SSID is removed first so the new settings replace it. Afterwards the list scrolls to
     * the top.
     */
    private void setupAddNetworkDialog() {
        addNetworkDialog = new AddViewDialog(SettingsWifiActivity.this, StyleRes.SysSettingsDefaultDialogStyle);
        View layout = LayoutInflater.from(SettingsWifiActivity.this).inflate(LayoutIds.sys_settings_view_ssid_password, null);
        addPasswordEdit = (EditText) layout.findViewById(ViewIds.dialog_edit);
        ssidEdit = (EditText) layout.findViewById(ViewIds.ssid_edit);
        securityText = (TextView) layout.findViewById(ViewIds.text_security);
        securityText.setText(SettingsStrings.sys_settings_wifi_security_wpa);
        passwordLayout = layout.findViewById(ViewIds.dialog_password_layout);
        passwordLayoutLine = layout.findViewById(ViewIds.dialog_password_layout_line);
        layout.findViewById(ViewIds.item_security).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showDialogSafely(securityPopup);
            }
        });
        ViewUtils.setPasswordVisible(addPasswordEdit, false);
        addPasswordCheckBox = (CheckBox) layout.findViewById(ViewIds.dialog_checkbox);
        addPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                ViewUtils.setPasswordVisible(addPasswordEdit, isChecked);
                ViewUtils.moveCursorToEnd(addPasswordEdit);
            }
        });
        addNetworkDialog.addContent(layout);
        addNetworkDialog.setTitle(SettingsStrings.sys_settings_add_other_wifi);
        addNetworkDialog.setListener(new AddViewDialog.AddViewDialogListener() {
            @Override
            public void onLeftButtonClick(Dialog p1, View p2, Object p3) {
                p1.dismiss();
            }

            @Override
            public void onRightButtonClick(Dialog p1, View p2, Object p3) {
                final String ssid = ssidEdit.getText().toString();
                if (ClassNames.isEmpty(ssid)) {
                    showMessage(getString(SettingsStrings.sys_settings_wifi_ssid_hint));
                    return;
                }
                WifiHelper.SecurityType securityType = WifiHelper.SecurityType.WPA;
                // Until a choice is made in securityPopup the tag is null and the label reads WPA,
                // so the default type matches what the label shows.
                if (securityText.getTag() != null) {
                    securityType = (WifiHelper.SecurityType) securityText.getTag();
                }
                String password = "";
                if (securityType != WifiHelper.SecurityType.Open) {
                    password = addPasswordEdit.getText().toString();
                    if (password.length() < 8) {
                        showMessage(getString(SettingsStrings.sys_settings_save_password_toast));
                        return;
                    }
                }

                WifiConfiguration configuration = WifiHelper.getInstance(getApplicationContext()).findConfiguredNetwork(ssid);
                if (configuration != null) {
                    WifiHelper.getInstance(getApplicationContext()).removeNetworkById(configuration.networkId);
                }
                boolean connectAccepted = WifiHelper.getInstance(getApplicationContext()).connectToNetwork(ssid, password, securityType);
                if (!connectAccepted) {
                    showMessage(getString(SettingsStrings.sys_settings_wifi_connect_fail));
                }
                p1.dismiss();
                wifiList.smoothScrollToPosition(0);
            }
        });
        addNetworkDialog.setLeftButtonText(SettingsStrings.sys_settings_cancel);
        addNetworkDialog.setRightButtonText(SettingsStrings.sys_settings_save);
    }

    /**
     * Handler for the item_i view. A saved network opens the action popup with its configuration
     * as the selected item; otherwise it behaves like a row tap on an unsaved network.
     */
    private void showNetworkActions(ScanResult scanResult) {
        WifiConfiguration configuredNetwork = WifiHelper.getInstance(getApplicationContext()).findConfiguredNetwork(ClassNames.trimSsid(scanResult.SSID));
        if (configuredNetwork != null) {
            // password is already saved in system
            networkActionPopup.setSelectedItem(configuredNetwork);
            networkActionPopup.setItems(networkActionItems);
            networkActionPopup.show();
        } else if (WifiHelper.isSecured(scanResult.capabilities)) {
            showPasswordDialog(scanResult.SSID, scanResult, false);
        } else {
            boolean connectAccepted = WifiHelper.getInstance(getApplicationContext()).connectToOpenNetwork(scanResult.SSID);
            if (!connectAccepted) {
                showMessage(getString(SettingsStrings.sys_settings_wifi_connect_fail));
            }
        }
    }

    /**
     * Does nothing until setupPasswordDialog has run. Each open clears the password, hides it and
     * sets isModifying, which the save button reads later.
     */
    private void showPasswordDialog(String ssid, Object obj, boolean isModify) {
        if (passwordDialog != null) {
            isModifying = isModify;
            passwordDialog.setTag(obj);
            passwordEdit.setText(null);
            // The title shows the SSID after ClassNames.trimSsid; the tag keeps the original
            // object.
            passwordDialog.setTitleText(ClassNames.trimSsid(ssid));
            passwordCheckBox.setChecked(false);
            passwordDialog.show();
        }
    }

    private void showSnackerMessage(String msg) {
        SnackerBuilder builder = new SnackerBuilder();
        builder.setBackgroundColor(Color.LTGRAY);
        builder.setTextColor(Color.BLACK);
        builder.setMessage(msg);
        // Half the screen width in landscape, full otherwise. Example: 1920 px wide gives 960 in
        // landscape.
        builder.setWidth(ScreenUtils.getScreenWidth(getApplicationContext()) / (isLandscape() ? 2 : 1));
        // Placed below the status bar.
        builder.setTopOffset(ScreenUtils.getStatusBarHeight(SettingsWifiActivity.this));
        builder.setDuration(0);
        SnackerHelper.show(getTitleBar(), builder);
    }

    private void showSnackerAction(String msg, String action, View.OnClickListener clickListener) {
        SnackerBuilder builder = new SnackerBuilder();
        builder.setBackgroundColor(Color.LTGRAY);
        builder.setTextColor(Color.BLACK);
        builder.setMessage(msg);
        builder.setActionColor(Color.BLUE);
        builder.setActionText(action);
        builder.setActionListener(clickListener);
        builder.setTopOffset(ScreenUtils.getStatusBarHeight(SettingsWifiActivity.this));
        // Always half the screen width, unlike showSnackerMessage; a screen 1080 px wide gives
        // 540.
        builder.setWidth(ScreenUtils.getScreenWidth(getApplicationContext()) / 2);
        builder.setDuration(0);
        SnackerHelper.show(getTitleBar(), builder);
    }

    /**
     * Used by the timer, network changes, removals and empty refreshes, none of which show the
     * progress view.
     */
    private void scanWifi() {
        // 定时扫描不显示加载进度
        startScan(false);
    }

    /**
     * When WifiHelper refuses the scan nothing is scheduled, so the progress view stays as it is
     * and no refresh follows.
     */
    private void startScan(boolean isVisible) {
        boolean ok = WifiHelper.getInstance(getApplicationContext()).startScan();
        Logger.d(getLogTag(), "startScan:" + ok);
        if (ok) {
            // 开始扫描要显示加载进度
            if (isVisible) {
                progressView.setVisibility(View.VISIBLE);
            }
            // Keeps at most one pending refresh. Scans started at 0 ms and 1500 ms give a single
            // EVENT_SCAN at 3500 ms.
            uiHandler.removeMessages(EVENT_SCAN);
            sendMessageDelayed(uiHandler, EVENT_SCAN, DEFAULT_SCAN_TIME);
        }
    }

    /**
     * Restarts the periodic scan; cancelScanTimer clears the old objects, so new ones are always
     * built. The task fires at once and then every 5000 ms on the Timer's own thread. It only
     * sends EVENT_SCAN_TIMER, so the scan itself runs on uiHandler's thread and only while Wi-Fi
     * is enabled.
     */
    private void startScanTimer() {
        cancelScanTimer();
        if (scanTimer == null) {
            scanTimer = new Timer();
        }
        if (scanTask == null) {
            scanTask = new TimerTask() {
                @Override
                public void run() {
                    sendMessage(uiHandler, EVENT_SCAN_TIMER);
                }
            };
        }
        if (scanTimer != null && scanTask != null) {
            scanTimer.schedule(scanTask, 0, DEFAULT_SCAN_INTERVAL);
        }
    }

    /**
     * Opens NormalBrower with the URL as intent_path and a fixed title; without a URL it does
     * nothing.
     */
    private void openVerifyPage() {
        if (verifyUrl != null) {
            Intent intent = new Intent(SettingsWifiActivity.this, NormalBrower.class);
            intent.putExtra("intent_path", verifyUrl);
            intent.putExtra("intent_title", getString(SettingsStrings.sys_settings_wifi_verify_title));
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void loadData() {
        // Shows the current list at once, starts a visible scan, then starts the 5 s timer, whose
        // first tick also scans quietly.
        refreshWifiList(true);
        startScan(true);
        startScanTimer();
        // settings is not assigned in this class; when it is non-null, its debug task starts here.
        if (settings != null) {
            settings.startDebugTask();
        }
    }

    /**
     * Timer period in milliseconds for the periodic scan.
     */
    private final long DEFAULT_SCAN_INTERVAL = 5000;
    /**
     * Delay before EVENT_SCAN refreshes the list after a scan starts.
     */
    private final int DEFAULT_SCAN_TIME = 2000;
}
