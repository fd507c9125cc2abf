package com.hm.settings.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.hm.live.R;
import com.hm.settings.service.SettingsService;

import app.device2.ClassNames;
import app.settings.PrefKey;
import config.profile.ProductVariants;
import ui.TitleBarActivity;
import util.Prefs;

/**
 * The extra push address: on or off, the address, and an optional user name and password, kept in
 * the settings' preferences (PrefKey.push*).
 */
public class SettingsPushActivity extends TitleBarActivity {
    CheckBox pushCheck;
    EditText addrEdit;
    CheckBox userCheck;
    EditText userNameEdit;
    EditText userPasswordEdit;

    /** The V68 telecom boxes push to a third party (the labels read "third push"); the others to a second address. */
    public static boolean isThirdPushSupported(SettingsService settings) {
        return settings != null && ProductVariants.ProductVariant.isV68Family(settings.getMode());
    }

    @Override
    public int getLayoutId() {
        return R.layout.sys_settings_activity_push;
    }

    @Override
    protected void initContent() {
        boolean third = isThirdPushSupported(settings);
        getTitleBar().setTitleTag(third ? R.string.sys_settings_item_third_push : R.string.sys_settings_item_push);
        pushCheck = (CheckBox) findViewById(R.id.check);
        pushCheck.setText(third ? R.string.sys_settings_item_third_push_enabled : R.string.sys_settings_item_push_enabled);
        addrEdit = (EditText) findViewById(R.id.addr_edit);
        addrEdit.setHint(third ? R.string.sys_settings_addr_third_hint : R.string.sys_settings_addr_hint);
        userCheck = (CheckBox) findViewById(R.id.user_check);
        userCheck.setText(third ? R.string.sys_settings_username_third_tag : R.string.sys_settings_username_tag);
        userNameEdit = (EditText) findViewById(R.id.user_name_edit);
        userPasswordEdit = (EditText) findViewById(R.id.user_pwd_edit);
        final View userLayout = findViewById(R.id.user_lyt);

        pushCheck.setChecked(Prefs.getBoolean(PrefKey.pushCheck));
        addrEdit.setText(Prefs.getString(PrefKey.pushAddr));
        userCheck.setChecked(Prefs.getBoolean(PrefKey.pushUserCheck));
        userNameEdit.setText(Prefs.getString(PrefKey.pushUserName));
        userPasswordEdit.setText(Prefs.getString(PrefKey.pushUserPassword));
        userLayout.setVisibility(userCheck.isChecked() ? View.VISIBLE : View.GONE);
        userCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                userLayout.setVisibility(checked ? View.VISIBLE : View.GONE);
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
        String addr = addrEdit.getText().toString();
        // An enabled push needs an address; nothing is written otherwise.
        if (pushCheck.isChecked() && ClassNames.isEmpty(addr)) {
            showToastResId(R.string.sys_settings_addr_hint);
            return;
        }
        Prefs.putBoolean(PrefKey.pushCheck, pushCheck.isChecked());
        Prefs.putString(PrefKey.pushAddr, addr);
        Prefs.putBoolean(PrefKey.pushUserCheck, userCheck.isChecked());
        Prefs.putString(PrefKey.pushUserName, userNameEdit.getText().toString());
        Prefs.putString(PrefKey.pushUserPassword, userPasswordEdit.getText().toString());
        setResult(RESULT_OK);
        finish();
    }
}
