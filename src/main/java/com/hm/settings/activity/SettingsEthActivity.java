/*
 * Edits the Ethernet route: a checkbox turns Ethernet on or off, and a picker chooses DHCP or
 * static addressing, with DHCP values copied from the active route and static values typed into
 * four fields. initContent copies the active IpConfig from settings into the controls and sets the
 * ready flag 500 ms later, so only later user changes set modified. The chosen type is kept as the
 * tag of typeText; saveSettings reads it with the checkbox and static fields to build a new
 * IpConfig. Saving checks static addresses, applies the config on a background thread and finishes
 * when done; the back button offers to save when modified is set.
 */
package com.hm.settings.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import app.util2.DialogHelper;
import app.util2.UrlUtils;
import app.util3.AppUtils;
import com.hm.live.ui.widgets.ListItemDialog;
import app.dialog.PromptDialog;
import app.network.model.IpConfig;
import app.res.LayoutIds;
import app.res.SettingsStrings;
import app.res.ViewIds;
import app.settings.IpMode;
import app.settings.ThemeManager;

import com.hm.settings.widgets.titlebar.TitleBar;

import app.adapter.OnItemActionListener;

import ui.TitleBarActivity;
import ui.theme.TitlebarTheme;

import java.util.ArrayList;
import java.util.List;

/**
 * SettingsEthActivity provides the user interface for configuring Ethernet network settings.
 * This includes enabling or disabling the Ethernet connection, and setting the IP address mode
 * (DHCP or Static). When Static IP is selected, the user can input the IP address, subnet mask,
 * gateway, and DNS server.
 */
public class SettingsEthActivity extends TitleBarActivity {
    /**
     * Connection type of the active route when the screen opened; applyIpType compares against it
     * to decide whether the DHCP values panel is shown. That method's parameter has the same name
     * and shadows this field, so the field is reached there as this.ipType.
     */
    IpMode ipType;
    /**
     * Built once by createTypePicker at the end of initContent and reused on every click of the
     * Ethernet item.
     */
    ListItemDialog typePicker;
    TextView typeText;

    View dhcpLayout;
    View ethLayout;
    View staticLayout;
    /**
     * Ethernet on/off switch; its state decides whether saveSettings sends an enabled config with
     * a type or just a disabled one.
     */
    CheckBox dataCheck;

    /**
     * DHCP-mode fields, filled from the active route; no watcher is attached to them and
     * saveSettings never reads them.
     */
    EditText ipEdit;
    EditText maskEdit;
    EditText gatewayEdit;
    EditText dnsEdit;
    /**
     * Static-mode fields; these four carry the text watcher and are the only addresses
     * saveSettings checks and sends.
     */
    EditText staticIpEdit;
    EditText staticMaskEdit;
    EditText staticGatewayEdit;
    EditText staticDnsEdit;
    View ethItem;

    /**
     * Set by user edits once ready is true; the back button uses it to choose between finishing
     * and asking to save.
     */
    boolean modified;
    /**
     * False during initContent's initial fill and for 500 ms after it; it is never set when
     * settings is null, and then no change counts as an edit.
     */
    boolean ready;

    /**
     * Created with the activity, so its runnables run on the main thread; the save thread uses it
     * to close the dialog and finish.
     */
    private Handler handler = new Handler();

    /**
     * Keep screen on
     * @param savedInstanceState
     */
    @Override
    public void parseIntent(Intent savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Returns the layout resource ID for the activity.
     *
     * @return The layout resource ID.
     */
    @Override
    public int getLayoutId() {
        return LayoutIds.sys_settings_activity_eth;
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onRelease() {
    }

    /**
     * Initializes the main content of the activity.
     * This includes setting up the title bar, views, listeners, and dialogs.
     */
    @Override
    protected void initContent() {
        // The confirm icon saves straight away, without the prompt.
        getTitleBar().addImageButton(TitlebarTheme.getInstance().getConfirmIcon(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSettings();
            }
        });
        getTitleBar().setOnTitleBtnOnClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                if (modified) {
                    showMessage(getString(SettingsStrings.sys_settings_lan_prompt_save));
                } else {
                    finish();
                }
            }
        });

        ethItem = findViewById(ViewIds.item_ethernet);
        typeText = findViewById(ViewIds.text_type);
        ethLayout = findViewById(ViewIds.eth_layout);
        dhcpLayout = findViewById(ViewIds.dhcp_layout);
        staticLayout = findViewById(ViewIds.static_layout);
        ipEdit = findViewById(ViewIds.edit_ip);
        maskEdit = findViewById(ViewIds.edit_mask);
        gatewayEdit = findViewById(ViewIds.edit_gw);
        dnsEdit = findViewById(ViewIds.edit_dns);
        staticIpEdit = findViewById(ViewIds.edit_ip_static);
        staticMaskEdit = findViewById(ViewIds.edit_mask_static);
        staticGatewayEdit = findViewById(ViewIds.edit_gw_static);
        staticDnsEdit = findViewById(ViewIds.edit_dns_static);

        dataCheck = (CheckBox) findViewById(ViewIds.data_check);
        dataCheck.setBackgroundResource(ThemeManager.getInstance().getCheckboxSelector());
        // Starts with the static fields, the type item and the Ethernet panel disabled and hidden;
        // checking the box below from the active route re-enables them through the listener.
        setStaticEnabled(false);

        // Set a listener to enable/disable the static IP configuration fields based on the checkbox state.
        dataCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setStaticEnabled(isChecked);
                if (ready) {
                    modified = true;
                }
            }
        });
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (ready) {
                    modified = true;
                }
            }
        };
        if (settings != null) {
            IpConfig config = settings.getActiveRoute();
            if (config != null) {
                dataCheck.setChecked(config.isEnabled());
                ipType = config.getEthConnType();
                // Shows the route's type and stores it as typeText's tag, so saving without
                // opening the picker keeps the current type; ready is still false, so this does
                // not mark the screen modified.
                applyIpType(config.getEthConnType());
                if (config.getEthConnType() == IpMode.DHCP) {
                    ipEdit.setText(config.getIp());
                    maskEdit.setText(config.getNetmask());
                    gatewayEdit.setText(config.getGateway());
                    dnsEdit.setText(firstToken(config.getDns()));
                } else if (config.getEthConnType() == IpMode.Static) {
                    staticIpEdit.setText(config.getIp());
                    staticMaskEdit.setText(config.getNetmask());
                    staticGatewayEdit.setText(config.getGateway());
                    staticDnsEdit.setText(firstToken(config.getDns()));
                }
            }

            // "Ready" state is used to determine if user modifications should be tracked.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ready = true;
                }
            }, 500);
        }

        // Watchers are attached only after the fields were filled above, so the initial text never
        // reaches them.
        staticIpEdit.addTextChangedListener(textWatcher);
        staticMaskEdit.addTextChangedListener(textWatcher);
        staticGatewayEdit.addTextChangedListener(textWatcher);
        staticDnsEdit.addTextChangedListener(textWatcher);

        ethItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only while this item is enabled, which setStaticEnabled ties to
                // the Ethernet checkbox.
                DialogHelper.showDialogSafely(typePicker);
            }
        });
        createTypePicker();

        setDialogListener(new PromptDialog.PromptListener() {
            // Right button of the save prompt saves and closes; the left button drops the edits
            // and finishes.
            @Override
            public void onRightClick(Dialog dialog, Object tag) {
                dialog.dismiss();
                saveSettings();
            }

            @Override
            public void onLeftClick(Dialog dialog, Object tag) {
                dialog.dismiss();
                finish();
            }
        });
    }

    protected boolean useSwitchAnimation() {
        return true;
    }

    /**
     * Nothing loads here; initContent already fills every control from the active route.
     */
    @Override
    public void loadData() {
    }

    // Creates and initializes the IP type picker dialog.
    private void createTypePicker() {
        if (typePicker == null) {
            List<String> list = new ArrayList<>();
            list.add(getString(SettingsStrings.sys_settings_eth_type_dhcp));
            list.add(getString(SettingsStrings.sys_settings_eth_type_static_ip));
            typePicker = DialogHelper.createListDialog(SettingsEthActivity.this, list, new OnItemActionListener() {
                @Override
                public void onItemClick(View view, int position, Object obj) {
                    // Positions follow the list order built above: 0 is DHCP and any other
                    // position is static.
                    if (position == 0) {
                        applyIpType(IpMode.DHCP);
                    } else {
                        applyIpType(IpMode.Static);
                    }
                    DialogHelper.dismissDialogSafely(typePicker);
                }
            });
        }
    }

    private String firstToken(String dns) {
        if (dns != null) {
            String[] strs = dns.split(",");
            return strs[0];
        }
        return null;
    }

    // Saves the current Ethernet settings to the device and closes the screen.
    private void saveSettings() {
        IpConfig config = new IpConfig();
        // A disabled config carries no type or addresses; only an enabled one is checked further.
        if (dataCheck.isChecked()) {
            config.setEnabled(true);
            // The tag is set only through applyIpType, so without an active route it stays null
            // and saving asks the user to pick a type first.
            if (typeText.getTag() == null) {
                showToastResId(SettingsStrings.sys_settings_eth_type_toast);
                return;
            } else {
                IpMode type = (IpMode) typeText.getTag();
                config.setEthConnType(type);
                // For DHCP only the enabled flag and type are sent; the fields below are read and
                // checked only for static mode.
                if (type != IpMode.DHCP) {//静态ip
                    String ip = staticIpEdit.getText().toString();
                    String gw = staticGatewayEdit.getText().toString();
                    String dns = staticDnsEdit.getText().toString();
                    String mask = staticMaskEdit.getText().toString();
                    // Checks run in the order IP, mask, gateway, DNS and stop at the first bad
                    // field with its own message, leaving the screen open and nothing applied.
                    if (UrlUtils.isIpAddress(ip) == false) {
                        showToastResId(SettingsStrings.sys_settings_eth_error_format_ip);
                        return;
                    }
                    if (UrlUtils.isIpAddress(mask) == false) {
                        showToastResId(SettingsStrings.sys_settings_eth_error_format_mask);
                        return;
                    }
                    if (UrlUtils.isIpAddress(gw) == false) {
                        showToastResId(SettingsStrings.sys_settings_eth_error_format_gateway);
                        return;
                    }
                    if (UrlUtils.isIpAddress(dns) == false) {
                        showToastResId(SettingsStrings.sys_settings_eth_error_format_dns);
                        return;
                    }
                    config.setIp(ip);
                    config.setGateway(gw);
                    config.setDns(dns);
                    config.setNetmask(mask);
                }
            }
        } else {
            config.setEnabled(false);
        }
        // With settings null nothing is applied, no dialog is shown and the screen stays open.
        if (settings != null) {
            showProcessingDialog();
            new Thread() {
                @Override
                public void run() {
                    // Runs on a plain thread while the processing dialog shows; for an enabled
                    // config the route is applied, Ethernet is switched off, and after one second
                    // the route is applied again with another one-second wait, so an enabled save
                    // takes about 2.5 s including the final delay.
                    settings.setRouteMode(config);
                    if (config.isEnabled()) {
                        // Switch Ethernet off, then apply the configuration again.
                        settings.setEthEnabled(false);
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e1) {
                            // An interrupted sleep is only printed; the remaining steps still run.
                            e1.printStackTrace();
                        }
                        settings.setRouteMode(config);
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    }
                    // Posting through handler moves the dialog dismissal and finish back onto the
                    // main thread, 500 ms after the last step.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissProcessingDialog();
                            finish();
                        }
                    }, 500);
                }
            }.start();
        }
    }

    // Enables or disables the static IP configuration fields and the Ethernet settings section.
    private void setStaticEnabled(boolean enabled) {
        setStaticFieldsEnabled(enabled);
        // Disabling the item also blocks the type picker, so the type can change only while
        // Ethernet is checked.
        ethItem.setEnabled(enabled);
        if (enabled) {
            ethLayout.setVisibility(View.VISIBLE);
        } else {
            ethLayout.setVisibility(View.GONE);
        }
    }

    // Enables or disables the input fields for static IP address details.
    private void setStaticFieldsEnabled(boolean enabled) {
        staticIpEdit.setEnabled(enabled);
        staticMaskEdit.setEnabled(enabled);
        staticGatewayEdit.setEnabled(enabled);
        staticDnsEdit.setEnabled(enabled);
    }

    // Applies the selected IP type (DHCP or Static) to the UI.
    private void applyIpType(IpMode ipType) {
        // Picker choices count as edits; the call made during initContent runs before ready is
        // set.
        if (ready) {
            modified = true;
        }
        // saveSettings reads this tag, not the displayed text, as the chosen type.
        typeText.setTag(ipType);
        if (ipType == IpMode.DHCP) {
            typeText.setText(SettingsStrings.sys_settings_eth_type_dhcp);
            // DHCP values are refreshed from the active route and shown only when the screen
            // opened in DHCP mode; switching to DHCP from static leaves the DHCP panel hidden.
            if (this.ipType == IpMode.DHCP) {
                if (settings != null) {
                    IpConfig config = settings.getActiveRoute();
                    if (config != null) {
                        ipEdit.setText(config.getIp());
                        maskEdit.setText(config.getNetmask());
                        gatewayEdit.setText(config.getGateway());
                        dnsEdit.setText(firstToken(config.getDns()));
                    }
                }
                dhcpLayout.setVisibility(View.VISIBLE);
            } else {
                dhcpLayout.setVisibility(View.GONE);
            }
            staticLayout.setVisibility(View.GONE);
        } else if (ipType == IpMode.Static) {
            typeText.setText(SettingsStrings.sys_settings_eth_type_static_ip);
            // Choosing static enables the four static fields here, which setStaticEnabled
            // otherwise ties to the checkbox.
            setStaticFieldsEnabled(true);
            dhcpLayout.setVisibility(View.GONE);
            staticLayout.setVisibility(View.VISIBLE);
        }
    }
}
