package com.hm.settings.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.hm.live.R;
import com.hm.settings.service.SettingsService;

import app.device2.ClassNames;
import app.dialog.PromptDialog;
import app.settings.PrefKey;
import ui.TitleBarActivity;
import util.Prefs;

/**
 * Sets or clears the screen-lock password (PrefKey.screenLockPwd; the settings list's hidden entry
 * asks for it too). Saving needs the password typed twice alike; switching the lock off asks
 * first, then clears it.
 */
public class SettingsScreenLockSetActivity extends TitleBarActivity {
    CheckBox lockCheck;
    EditText passwordEdit;
    EditText confirmEdit;

    /** The lock keeps its password in the settings' own preferences, so any device with the settings service has it. */
    public static boolean isSupported(SettingsService settings) {
        return settings != null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sys_settings_activity_lockscreen_set;
    }

    @Override
    protected void initContent() {
        getTitleBar().setTitleTag(R.string.sys_settings_item_screenlock);
        lockCheck = (CheckBox) findViewById(R.id.lock_check);
        passwordEdit = (EditText) findViewById(R.id.dialog_edit);
        confirmEdit = (EditText) findViewById(R.id.item_edit);
        final View editLayout = findViewById(R.id.item_info_layout);
        // Set before the listener, so the saved state does not open the close prompt.
        lockCheck.setChecked(!ClassNames.isEmpty(Prefs.getString(PrefKey.screenLockPwd)));
        editLayout.setVisibility(lockCheck.isChecked() ? View.VISIBLE : View.GONE);
        lockCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                editLayout.setVisibility(checked ? View.VISIBLE : View.GONE);
                if (!checked && !ClassNames.isEmpty(Prefs.getString(PrefKey.screenLockPwd))) {
                    showMessageDialog(getString(R.string.sys_settings_item_screenlock),
                            getString(R.string.sys_settings_prompt_screenlock_close), false,
                            getString(R.string.sys_settings_cancel), getString(R.string.sys_settings_confirm), null);
                }
            }
        });
        setDialogListener(new PromptDialog.PromptListener() {
            @Override
            public void onLeftClick(Dialog dialog, Object data) {
                // Keeps the lock on.
                dialog.dismiss();
                lockCheck.setChecked(true);
            }

            @Override
            public void onRightClick(Dialog dialog, Object data) {
                dialog.dismiss();
                Prefs.putString(PrefKey.screenLockPwd, null);
                setResult(RESULT_OK);
                finish();
            }
        });
        getTitleBar().addTextButton(R.string.sys_settings_save1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        if (!lockCheck.isChecked()) {
            finish();
            return;
        }
        String password = passwordEdit.getText().toString();
        if (ClassNames.isEmpty(password) || !password.equals(confirmEdit.getText().toString())) {
            showToastResId(R.string.sys_settings_toast_screenlock_set_error);
            return;
        }
        Prefs.putString(PrefKey.screenLockPwd, password);
        setResult(RESULT_OK);
        finish();
    }
}
