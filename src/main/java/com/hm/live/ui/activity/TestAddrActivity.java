/*
 * Lets the user enter or scan a test IP address and keeps it in preferences under
 * PrefKey.testIpAddr. The scan button starts CaptureActivity in IpAddr mode with request code 255,
 * and the scanned text comes back through onActivityResult into the edit field. getIp fills the
 * field from the stored value. The set button saves the field text, or removes the key when the
 * text is blank, and then closes the screen.
 */
package com.hm.live.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.ui.widgets.qrcode.CaptureActivity;

import app.base2.TitleBarActivity;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.PrefsStore;
import app.config2.AppConfig;
import app.config2.PrefKey;
import app.model3.IntentKey;
import app.util2.PermissionUtils;

public class TestAddrActivity extends TitleBarActivity {

    @BindView(R.id.ip_edit)
    EditText mIpEditText;

    @OnClick(R.id.scan_btn)
    public void clickScan() {
        // the camera permission is requested first when the config asks for it
        if(AppConfig.needCheckPermission)
        {
            // Here the scan starts from onComplete. onRequestPermissionsResult also starts it for
            // request code 100 when no rationale is returned.
            PermissionUtils.ensurePermissions(this, new PermissionUtils.PermissionCallback() {
                @Override
                public void onComplete() {
                    startScanForIp();
                }
            }, PermissionUtils.PermissionType.camera);
        }
        else{
            startScanForIp();
        }
    }

    private void startScanForIp() {
        Intent i = new Intent(this, CaptureActivity.class);
        i.putExtra(IntentKey.type.getKey(), CaptureActivity.ScanType.IpAddr.getValue());
        // Request code 255 must match the check in onActivityResult. The extra asks
        // CaptureActivity for an IP address scan.
        startActivityForResult(i, 255);
    }

    @OnClick(R.id.set_btn)
    public void clickSet() {
        String s = mIpEditText.getText().toString();
        // Blank text clears the stored address rather than saving an empty string. Either way the
        // activity then finishes.
        if (AppUtils.isBlank(s)) {
            PrefsStore.removeValue(PrefKey.testIpAddr);
        } else {
            if (AppUtils.isBlank(s)) {
                showToast("请输入IP");
                return;
            }
            PrefsStore.saveStringFor(PrefKey.testIpAddr, s);
            HmLogger.logDebug(getClassTag()," new Ip : "+ s);
        }
        finish();
    }

    @Override
    public void onCreate2() {

    }

    @Override
    public int getBitrate() {
        return R.layout.activity_test_addr;
    }

    @Override
    public void getId() {

    }

    @Override
    public void getIp() {
        mIpEditText.setText(PrefsStore.loadStringFor(PrefKey.testIpAddr));
    }

    @Override
    protected void initViews() {
        getTitleBar().setTitleTag("IP与端口设置");
    }

    @Override
    public void onNewIntent2(Intent intent) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 255 is used. The path extra goes into the field and
        // is not saved until the set button is pressed.
        if (requestCode == 255 && resultCode == RESULT_OK) {
            String url = data.getStringExtra(IntentKey.path.getKey());
            mIpEditText.setText(url);
        }
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request 100, a non-null rationale is shown as a tip, passing whether the activity is
        // resumed. A null rationale starts the scan.
        if(requestCode == 100) {
            String whichRationale = PermissionUtils.getRationaleMessage(this, requestCode, permissions, grantResults);
            if(whichRationale != null) {
                PermissionUtils.showPermissionTip(this, whichRationale, isResumed());
            }
            else {
                startScanForIp();
            }
        }
    }
}
