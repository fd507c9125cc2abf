package com.hm.settings.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.media.Logger2;
import app.util3.WifiHelper;
import device.DeviceHelper;
import device.ErrorHandler;
import app.network.model.NetworkPriorityItem;
import app.res.LayoutIds;
import app.res.SettingsStrings;
import app.res.ViewIds;
import app.settings.NetworkInterface2;
import app.settings.ThemeManager;

import config.profile.ProductVariants;

import ui.TitleBarActivity;

import java.util.ArrayList;

/**
 * This class represents the settings screen for all networks.
 * It provides a user interface to configure various network settings, including Wi-Fi, Ethernet, and the Wi-Fi hotspot.
 * The current network status and priority are also displayed.
 */
public class SettingsAllNetActivity extends TitleBarActivity implements DeviceHelper {
    TextView wifiText;
    CheckBox dataCheck;
    TextView currentNetText;
    TextView priorityText;

    /**
     * Created on the thread that builds the activity, so every Runnable posted here runs on the UI
     * thread. onRelease clears anything still pending.
     */
    private Handler handler = new Handler();

    @Override
    public void parseIntent(Intent savedInstanceState) {
        // Keep the screen on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.sys_settings_activity_allnet;
    }

    @Override
    public void onPrepare() {
        // Register the network change listener.
        ErrorHandler.getInstance().register(this);
    }

    /**
     * Pending posts are dropped after unregistering, so no queued showCurrentNetwork touches views
     * once the screen is released.
     */
    @Override
    public void onRelease() {
        // Unregister the network change listener.
        ErrorHandler.getInstance().unregister(this);
        // Remove all callbacks and messages from the handler.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs on every resume, so returning from the Wi-Fi screen shows the SSID that was just
     * joined.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Update the Wi-Fi status when the activity is resumed.
        updateWifiStatus();
    }

    @Override
    protected void initContent() {
        // Initialize the UI elements.
        wifiText = findViewById(ViewIds.text_wifi);
        currentNetText = findViewById(ViewIds.text_network);
        priorityText = findViewById(ViewIds.text_network_p);
        // Set the click listener for the Wi-Fi settings item.
        findViewById(ViewIds.item_wifi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SettingsAllNetActivity.this, SettingsWifiActivity.class);
                startActivity(i);
            }
        });

        // Initialize and configure the data checkbox.
        dataCheck = (CheckBox) findViewById(ViewIds.data_check);
        dataCheck.setBackgroundResource(ThemeManager.getInstance().getCheckboxSelector());
        // The initial state is set before the listener is attached, so loading it does not call
        // setProxyEnabled. Without a service the box keeps its layout default.
        if (settings != null) {
            dataCheck.setChecked(settings.isSupported());
        }
        dataCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (settings != null) {
                    settings.setProxyEnabled(isChecked);
                }
            }
        });

        // Set the click listener for the Ethernet settings item.
        findViewById(ViewIds.item_ethernet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SettingsAllNetActivity.this, SettingsEthActivity.class);
                startActivity(i);
            }
        });

        // Set the click listener for the Wi-Fi Access Point settings item.
        findViewById(ViewIds.item_wifi_ap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SettingsAllNetActivity.this, SettingsWifiAPActivity.class);
                startActivity(i);
            }
        });

        // Show or hide the data item based on the device variant.
        if (settings != null && ProductVariants.ProductVariant.isNotV156(settings.getMode())) {
            findViewById(ViewIds.item_data).setVisibility(View.VISIBLE);
            findViewById(ViewIds.item_data_divide).setVisibility(View.VISIBLE);
        } else {
            findViewById(ViewIds.item_data).setVisibility(View.GONE);
            findViewById(ViewIds.item_data_divide).setVisibility(View.GONE);
        }
    }

    /**
     * Wi-Fi off clears the text instead of leaving an earlier SSID on screen.
     */
    private void updateWifiStatus() {
        if (WifiHelper.getInstance(getApplicationContext()).isWifiEnabled()) {
            String sn = WifiHelper.getInstance(getApplicationContext()).getCurrentSsid();
            Logger2.debug(getLogTag(), "requestWifi:" + sn);
            wifiText.setText(sn);
        } else {
            Logger2.debug(getLogTag(), "requestWifi:unenabled");
            wifiText.setText(null);
        }
    }

    /**
     * A null config leaves the previous network text unchanged rather than clearing it.
     */
    private void showCurrentNetwork(NetworkInterface2 config) {
        if (config != null) {
            currentNetText.setText(getString(SettingsStrings.sys_settings_net_current, getString(config.getLabelRes())));
        }
    }

    @Override
    public void onNetworkChanged(final NetworkInterface2 config) {
        // When the network changes, update the current network text.
        handler.post(new Runnable() {
            @Override
            public void run() {
                showCurrentNetwork(config);
            }
        });
    }

    @Override
    public void loadData() {
        // Update the current network with the actual config.
        if (settings != null) {
            // Nothing is loaded without a service, and the network and priority texts keep their
            // layout defaults.
            showCurrentNetwork(settings.getConfig());

            // If the product is in a baseline mode, show the network priority.
            if (ProductVariants.ProductVariant.isBaseline(settings.getMode())) {
                // Labels are joined in list order. For example, items labelled "Ethernet" then
                // "Wi-Fi" give "Ethernet > Wi-Fi".
                ArrayList<NetworkPriorityItem> list = settings.getNodeList();
                StringBuffer sb = new StringBuffer();
                // A null list still sets the text, with an empty priority part.
                if (list != null) {
                    for (NetworkPriorityItem n : list) {
                        // The separator goes only between entries, never before the first.
                        if (sb.length() > 0) {
                            sb.append(" > ");
                        }
                        sb.append(getString(n.getNetworkInterface().getLabelRes()));
                    }
                }
                priorityText.setText(getString(SettingsStrings.sys_settings_net_priority, sb.toString()));
            }
        }
    }
}
