/*
 * Lets the user enter a new name for a device and submit it. onNewIntent2 stores the current name
 * and id from the intent extras, and initViews puts that name into the edit box with the cursor at
 * the end. rename checks that the text is not blank and is valid XML text, then passes it with the
 * stored id to the service. It then requests a refreshed device list and finishes with RESULT_OK.
 */
package com.hm.live.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.service.SnService;

import app.base2.TitleBarActivity;

import app.model3.IntentKey;

import app.util2.KeyboardUtils;

import app.util3.AppUtils;

public class WifiEncoderRenameActivity extends TitleBarActivity {

    @BindView(R.id.name_edit)
    EditText mEditText;
    /**
     * These fields are filled from intent extras by onNewIntent2. initViews shows pendingName, so
     * that call must run first or the box starts empty.
     */
    private String pendingName;
    private String pendingId;

    @Override
    public void onCreate2() {
        KeyboardUtils.hideKeyboard(mEditText);
    }

    @Override
    public int getBitrate() {
        return R.layout.activity_rename;
    }

    @Override
    public void getIp() {

    }

    @Override
    public void initViews() {
        mEditText.setText(pendingName);
        mEditText.requestFocus();
        KeyboardUtils.moveCursorToEnd(mEditText);
    }

    @Override
    public void onNewIntent2(Intent intent) {
        pendingName = intent.getStringExtra(IntentKey.name.getKey());
        pendingId = intent.getStringExtra(IntentKey.id.getKey());
    }

    @OnClick(R.id.set_btn)
    public void rename() {
        String text = mEditText.getText().toString();
        if (AppUtils.isBlank(text)) {
            showErrorToastRes(R.string.hint_rename);
            return;
        }
        if (!AppUtils.isValidXmlText(text)) {
            // The format's placeholder is filled with the nick string resource.
            showErrorToast(String.format(getString(R.string.toast_s_illegal_char), getString(R.string.nick)));
            return;
        }
        // With no service, the method returns silently: no error is shown and the screen stays
        // open.
        if (this.service == null) {
            return;
        }
        this.service.renameDevice(this.pendingId, text);
        if (this.service != null) {
            this.service.refreshDeviceList();
        }
        setResult(Activity.RESULT_OK);
        finish();
    }
}
