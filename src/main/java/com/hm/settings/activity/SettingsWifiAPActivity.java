/*
 * Edits the device's Wi-Fi hotspot: a check box turns it on and off, and two rows open one shared
 * input dialog to change the network name or password. WifiHelper is fetched in handleIntent and
 * used by initData, the check box listener and saveApSettings, so handleIntent has to run before
 * them. The name and password TextViews hold the values to apply: the dialog's confirm button
 * writes the edited text into one of them, then saveApSettings reads both and restarts the hotspot
 * with them. The activity registers with ErrorHandler in registerListeners and unregisters in
 * release.
 */
package com.hm.settings.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.SettingsStrings;
import app.res.StyleRes;
import app.res.ViewIds;

import com.hm.settings.service.SettingsService;

import ui.TitleBarActivity;

import app.settings.ThemeManager;

import device.ErrorHandler;

import app.media.Logger2;
import app.device2.ViewUtils;
import app.util3.WifiHelper;

import com.hm.live.ui.widgets.AddViewDialog;

public class SettingsWifiAPActivity extends TitleBarActivity implements View.OnClickListener {
    /**
     * Null until handleIntent assigns it.
     */
    WifiHelper wifiApSettings;
    CheckBox dataCheck;
    TextView apNameText;
    TextView apPwdText;
    AddViewDialog inputDialog;
    EditText dialogEdit;
    CheckBox dialogCheckBox;

    private Handler handler = new Handler();
    /**
     * Which field the open dialog edits; set in showDialog and read by the confirm handler, since
     * one dialog serves both rows.
     */
    private boolean passwordMode = false;
    @Override
    public int getLayoutId() {
        return LayoutIds.sys_settings_activity_wifi_ap;
    }

    @Override
    protected void initContent() {
        apNameText = (TextView) findViewById(ViewIds.text_ap_name);
        apPwdText = (TextView) findViewById(ViewIds.text_ap_pwd);
        View item1 = findViewById(ViewIds.item_ap_name);
        View item2 = findViewById(ViewIds.item_ap_pwd);
        item1.setOnClickListener(this);
        item2.setOnClickListener(this);
        dataCheck = (CheckBox) findViewById(ViewIds.data_check);
        dataCheck.setBackgroundResource(ThemeManager.getInstance().getCheckboxSelector());
        SettingsService service = this.settings;
        if (service != null) {
            // The listener is attached after this call, so the initial state does not toggle the
            // hotspot. Later setChecked calls that change the state, such as in initData, do reach
            // setWifiApEnabled.
            dataCheck.setChecked(service.isSupported());
        }
        dataCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // A user toggle switches the hotspot directly through WifiHelper, without going
                // through saveApSettings.
                wifiApSettings.setWifiApEnabled(isChecked);
            }
        });
        createInputDialog();
    }

    @Override
    public void handleIntent(Intent intent) {
        // keep the screen on
        getWindow().addFlags(128);
        wifiApSettings = WifiHelper.getInstance(getApplicationContext());
    }

    @Override
    public void initData() {
        dataCheck.setChecked(wifiApSettings.isWifiApEnabled());
        WifiConfiguration config = wifiApSettings.getWifiApConfiguration();
        // A null configuration leaves both texts as the layout set them, and saveApSettings later
        // sends whatever they hold.
        if (config != null) {
            apNameText.setText(config.SSID);
            apPwdText.setText(config.preSharedKey);
        }
    }

    @Override
    public void registerListeners() {
        ErrorHandler.getInstance().register(this);
    }

    @Override
    public void release() {
        ErrorHandler.getInstance().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.item_ap_name) {
            // The tag is null for both rows; only the boolean decides which field the dialog
            // edits.
            showDialog(null, false);
        } else if (id == ViewIds.item_ap_pwd) {
            showDialog(null, true);
        }
    }

    private void showDialog(Object data, boolean isPwdDlg) {
        // Does nothing if createInputDialog has not run yet.
        if (inputDialog != null) {
            passwordMode = isPwdDlg;

            inputDialog.setTag(data);
            if (isPwdDlg) {
                inputDialog.setTitleText(getString(SettingsStrings.sys_settings_ap_pwd));
                // Prefilled with the current password and masked; the visible check box reveals it
                // through its listener.
                dialogEdit.setText(apPwdText.getText().toString());
                dialogCheckBox.setChecked(false);
                ViewUtils.setPasswordVisible(dialogEdit, false);
                dialogCheckBox.setVisibility(View.VISIBLE);
            } else {
                inputDialog.setTitleText(getString(SettingsStrings.sys_settings_ap_name));
                dialogEdit.setText(apNameText.getText().toString());
                // The name is shown in plain text and the reveal box is hidden; leaving the box
                // checked keeps its state matching the unmasked text.
                dialogCheckBox.setChecked(true);
                ViewUtils.setPasswordVisible(dialogEdit, true);
                dialogCheckBox.setVisibility(View.GONE);
            }
            inputDialog.show();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    // the hotspot is switched off before the new name and password are applied
    private void saveApSettings() {
        // The state is read before switching off, so startHotspot receives whether the hotspot was
        // on.
        boolean isEnabled = wifiApSettings.isWifiApEnabled();
        if (isEnabled) {
            wifiApSettings.setWifiApEnabled(false);
        }
        // Both values come from the TextViews, so the field not being edited is sent unchanged
        // alongside the new one.
        wifiApSettings.startHotspot(isEnabled, apNameText.getText().toString(), apPwdText.getText().toString());
    }

    private void createInputDialog() {
        // Built once from initContent and reused by showDialog; the edit field and check box are
        // kept in fields so showDialog and the listeners can reach them.
        inputDialog = new AddViewDialog(this, StyleRes.SysSettingsDefaultDialogStyle);
        View dlgView = LayoutInflater.from(this).inflate(LayoutIds.sys_settings_view_wifi_ap_dialog, null);
        dialogEdit = (EditText) dlgView.findViewById(ViewIds.dialog_edit);
        dialogCheckBox = (CheckBox) dlgView.findViewById(ViewIds.dialog_checkbox);

        dialogCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Moving the cursor keeps the caret after the text when switching between masked
                // and plain display.
                ViewUtils.setPasswordVisible(dialogEdit, isChecked);
                ViewUtils.moveCursorToEnd(dialogEdit);
            }
        });
        inputDialog.addContent(dlgView);
        inputDialog.setListener(new AddViewDialog.AddViewDialogListener() {
            // The right button cancels: the dialog closes and neither TextView nor the hotspot
            // changes.
            public void onRightButtonClick(Dialog dialog, View view, Object info) {
                dialog.dismiss();
            }

            // The left button confirms; the TextView is set before saveApSettings because save
            // reads its values from there, and on rejected input the dialog stays open with a
            // toast.
            public void onLeftButtonClick(Dialog dialog, View view, Object info) {
                String editText = dialogEdit.getText().toString();
                inputDialog.getTag();
                if (passwordMode) {
                    // Passwords need at least 8 characters: 7 shows the toast, 8 is accepted and
                    // applied.
                    if (editText.length() >= 8) {
                        apPwdText.setText(editText);
                        Logger2.debug(getLogTag(), "password updated");
                        saveApSettings();
                        dialog.dismiss();
                    } else {

                        showToastResId(SettingsStrings.sys_settings_save_password_toast);
                    }
                } else {
                    // An empty name is refused; one character or more is accepted.
                    if (editText.length() > 0) {
                        apNameText.setText(editText);
                        saveApSettings();
                        dialog.dismiss();
                    } else {
                        showToastResId(SettingsStrings.sys_settings_ap_name_null);
                    }
                }
            }
        });
        inputDialog.setRightButtonText(SettingsStrings.sys_settings_cancel);
        inputDialog.setLeftButtonText(SettingsStrings.sys_settings_confirm);
    }
}
