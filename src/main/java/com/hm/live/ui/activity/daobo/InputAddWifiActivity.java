/*
 * Adds or edits a Wi-Fi camera source from a name and an address. The address can be typed or
 * filled in by scanning a code with CaptureActivity. onNewIntent2 must set wifiType before
 * loadData uses it for the title. It comes from the edited record's device type, or from the type
 * extra by enum name when adding. clickSet checks both fields, then either updates a copy of the
 * edited record or adds a new record whose input and device types follow wifiType. In edit mode an
 * aspect-ratio choice goes to the service immediately, and onCreate2 saves sources if that
 * happened.
 */
package com.hm.live.ui.activity.daobo;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.ui.widgets.qrcode.CaptureActivity;

import app.audio.type.AspectRatioMode;
import app.audio.type.InputType;
// app.model3.InputType (the Wi-Fi device kinds) is named in full: the field "app" hides the package in expressions.
import static app.model3.InputType.fromDeviceType;
import app.audio.type.SourceType;
import app.base2.TitleBarActivity;
import app.config2.AppConfig;
import app.manager.IntentHelper;
import app.model3.IntentKey;
import app.model3.ActionCode;
import app.stream.SourceRecord;
import app.util2.PermissionUtils;
import app.util2.SourceHelper;
import app.util3.AppUtils;

public class InputAddWifiActivity extends TitleBarActivity {
    @BindView(R.id.name_edit)
    EditText mNameEditText;

    @BindView(R.id.ip_edit)
    EditText mIpEditText;

    /**
     * 视频显示模式
     */
    @BindView(R.id.info_video_show_desc)
    TextView mVideoShowDesc;

    /**
     * Wi-Fi device kind. It sets the title text and, for new sources, the input and device types.
     */
    private app.model3.InputType wifiType;
    private SourceRecord editItem;

    /**
     * Set once an aspect change has been sent to the service, so onCreate2 persists sources.
     */
    private boolean modified;

    /**
     * Starts the scanner in address mode. The scanned text comes back under request code 0xFF.
     */
    private void startCaptureActivity() {
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.putExtra(IntentKey.type.getKey(), CaptureActivity.ScanType.Addr.getValue());
        startActivityForResult(intent, 0xFF);
    }

    @Override
    public void onCreate2() {
        if (modified && service != null) {
            service.saveSources();
        }
    }

    @Override
    public int getBitrate() {
        return R.layout.activity_input_add_wifi;
    }

    @Override
    public void getId() {
    }

    @OnClick(R.id.scan_btn)
    public void clickScanBtn() {
        // With permission requests enabled, the scanner starts only from the callback after camera
        // permission is ensured; otherwise it starts directly.
        if (AppConfig.REQUEST_PERMISSIONS) {
            //申请权限
            PermissionUtils.ensurePermissions(this, new PermissionUtils.PermissionCallback() {
                @Override
                public void onComplete() {
                    startCaptureActivity();
                }
            }, PermissionUtils.PermissionType.camera);
        }
        else {
            startCaptureActivity();
        }
    }


    @OnClick(R.id.set_btn)
    public void clickSet() {
        String name = mNameEditText.getText().toString();
        if (AppUtils.isBlank(name)) {
            showErrorToastRes(R.string.source_add_name_error);
            return;
        }

        String ip = mIpEditText.getText().toString();
        if (AppUtils.isBlank(ip)) {
            showErrorToastRes(R.string.source_add_wifi_ip_hint);
            return;
        }

        // When no service is bound, nothing is saved and the screen stays open.
        if (null != service) {
            SourceRecord source = new SourceRecord();
            // Edit mode keeps the edited record's other fields, including its types, and replaces
            // only the name and the address.
            if (null != editItem) {
                source.copyFrom(editItem);
            }
            source.setName2(name);
            source.setUrl(ip);

            if (null != editItem) {
                service.updateSource(source);
            } else {
                // Gopro maps to Rtmp/GoPro and Hemiao to Rtsp/CodecBex. There is no default
                // branch, so any other kind is added with neither type set.
                switch (wifiType) {
                    case Gopro:
                        source.setVideoSource(InputType.Rtmp);
                        source.setDevType(SourceType.GoPro);
                        break;
                    case Hemiao:
                        source.setVideoSource(InputType.Rtsp);
                        source.setDevType(SourceType.CodecBex);
                        break;
                }
                service.addSource(source);
            }

            // Unlike the video screen, no tag is returned to the caller.
            setResult(RESULT_OK);
            finish();
        }
    }

    @OnClick(R.id.info_video_show_item)
    public void clickVideoShow() {
        // The aspect menu is offered only in edit mode. The choice returns as the resultCode under
        // request code 0xdd.
        if (editItem != null) {
            IntentHelper.startMenuWithCheck(this,
                    SourceHelper.toAspectType(editItem.getAspectRatioType()), 0xdd,
                    ActionCode.aspectKeep,
                    ActionCode.aspectFill,
                    ActionCode.aspectCrop);
        }
    }

    @Override
    public void loadData() {
        if (editItem != null) {
            // The title is the edit or add word plus the device kind's label, so wifiType must
            // already be set.
            getTitleBar().setTitleTag(getString(R.string.edit) + " " +
                    getString(wifiType.getTextRes()));
            Button button = (Button) findViewById(R.id.set_btn);
            button.setText(R.string.modify);

            mNameEditText.setText(editItem.getName2());
            mIpEditText.setText(editItem.getUrl());

            View videoShow = findViewById(R.id.info_video_show_item);
            videoShow.setVisibility(View.VISIBLE);
            refreshVideoShowDesc();
        }
        else {
            getTitleBar().setTitleTag(getString(R.string.add) + " " +
                    getString(wifiType.getTextRes()));
        }
    }

    @Override
    protected void initViews() {
    }


    @Override
    public void onNewIntent2(Intent intent) {
        // Edit mode takes the kind from the record's device type. Otherwise the type extra must
        // hold an exact constant name, since Enum.valueOf throws for an unknown or missing name.
        if (getIntent().hasExtra(IntentKey.parcelable.getKey())) {
            editItem = (SourceRecord) intent.getSerializableExtra(IntentKey.parcelable.getKey());
            wifiType = fromDeviceType(editItem.getDevType());
        } else {
            wifiType = Enum.valueOf(app.model3.InputType.class, intent.getStringExtra(IntentKey.type.getKey()));
        }
    }

    /**
     * Shows the edited record's aspect label; does nothing when adding.
     */
    public void refreshVideoShowDesc() {
        if (editItem != null) {
            String desc = getString(SourceHelper.toAspectType(editItem.getAspectRatioType()).getLabelRes());
            mVideoShowDesc.setText(desc);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For the aspect menu, resultCode is the chosen action. A valid choice updates the local
        // record, the service and the modified flag.
        if (requestCode == 0xdd) {
            ActionCode option = ActionCode.fromCode(resultCode);
            if (option != null) {
                AspectRatioMode mode = SourceHelper.toAspectMode(option);
                if (null != mode && null != editItem) {
                    editItem.setAspectRatioType(mode);
                    refreshVideoShowDesc();

                    if (service != null) {
                        service.setAspectRatio(editItem.getTag(), mode);
                        modified = true;
                    }
                }
            }
        } else if (requestCode == 0xFF && resultCode == RESULT_OK) {
            // The scanner hands back the scanned address in the path extra.
            mIpEditText.setText(data.getStringExtra(IntentKey.path.getKey()));
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 is handled. A rationale message from PermissionUtils is shown as a
        // tip; without one, the scanner starts.
        if (requestCode == 100) {
            String message = PermissionUtils.getRationaleMessage(this, requestCode, permissions, grantResults);
            if (null != message) {
                PermissionUtils.showPermissionTip(this, message, isResumed());
            }
            else {
                startCaptureActivity();
            }
        }
    }
}
