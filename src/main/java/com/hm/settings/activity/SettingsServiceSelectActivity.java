package com.hm.settings.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;

import com.hm.live.R;

import app.dialog.PromptDialog;
import app.settings.PrefKey;
import ui.TitleBarActivity;
import util.Prefs;

/**
 * Picks the release or the debug service (PrefKey.releaseService, which the settings list shows).
 * A change is confirmed first, then saved, and the page closes with RESULT_OK.
 */
public class SettingsServiceSelectActivity extends TitleBarActivity implements View.OnClickListener {
    RadioButton releaseText;
    RadioButton debugText;

    @Override
    public int getLayoutId() {
        return R.layout.sys_settings_activity_service_select;
    }

    @Override
    protected void initContent() {
        getTitleBar().setTitleTag(R.string.sys_settings_item_service_select);
        releaseText = (RadioButton) findViewById(R.id.text);
        debugText = (RadioButton) findViewById(R.id.text2);
        releaseText.setOnClickListener(this);
        debugText.setOnClickListener(this);
        showSelection(Prefs.getBoolean(PrefKey.releaseService));
        setDialogListener(new PromptDialog.PromptListener() {
            @Override
            public void onLeftClick(Dialog dialog, Object data) {
                dialog.dismiss();
            }

            @Override
            public void onRightClick(Dialog dialog, Object data) {
                dialog.dismiss();
                Prefs.putBoolean(PrefKey.releaseService, (Boolean) data);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void showSelection(boolean release) {
        releaseText.setChecked(release);
        debugText.setChecked(!release);
    }

    @Override
    public void onClick(View v) {
        boolean release = v == releaseText;
        // The buttons keep showing the saved service until a change is confirmed.
        showSelection(Prefs.getBoolean(PrefKey.releaseService));
        // Choosing the service already in use changes nothing.
        if (release == Prefs.getBoolean(PrefKey.releaseService)) {
            return;
        }
        showMessageDialog(getString(R.string.sys_settings_item_service_select),
                getString(R.string.sys_settings_prompt_service_select), false,
                getString(R.string.sys_settings_cancel), getString(R.string.sys_settings_confirm), release);
    }
}
