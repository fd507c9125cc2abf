/*
 * Shows a screen whose set button opens a confirmation prompt. Confirming dismisses the prompt
 * and, when settings is non-null, shows a processing dialog and calls settings.restoreDefaults;
 * cancel only dismisses. Every lifecycle hook except initContent is empty.
 */
package com.hm.settings.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import ui.TitleBarActivity;
import app.dialog.PromptDialog;
import app.res.LayoutIds;
import app.res.SettingsStrings;
import app.res.ViewIds;

public class SettingsWifiCfgActivity extends TitleBarActivity {
    @Override
    public int getLayoutId() {
        return LayoutIds.sys_settings_activity_wifi_cfg;
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void registerListeners() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    protected void initContent() {
        findViewById(ViewIds.set_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().setMessage(getString(SettingsStrings.sys_settings_wifi_cfg_btn_prompt));
                getDialog().setLeftButtonText(SettingsStrings.sys_settings_cancel);
                getDialog().setRightButtonText(SettingsStrings.sys_settings_wifi_cfg_btn_prompt_right);
                showDialog();
            }
        });
        // The listener is set once here and serves every showing of the prompt; each click of
        // set_btn refills the prompt's text first.
        setDialogListener(new PromptDialog.PromptListener() {
            @Override
            public void onLeftClick(Dialog dialog, Object obj) {
                dialog.dismiss();
            }

            @Override
            public void onRightClick(Dialog dialog, Object obj) {
                dialog.dismiss();
                // With settings null, confirming only closes the prompt and no processing dialog
                // appears.
                if (settings != null) {
                    showProcessingDialog();
                    settings.restoreDefaults();
                }
            }
        });
    }
}
