/*
 * Shows whether the USB function for a device type is open and lets the user start the QR scanner
 * for it. onNewIntent2 picks sourceType from the intent, and getIp sets the title and image for
 * that type and fills in the button state. Each function list delivered through
 * FunctionEventDispatcher posts message 255, so updateBuyState reads the record again on the
 * handler's thread. The function button requests camera permission where required before opening
 * CaptureActivity.
 */
package com.hm.live.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.mode.func.FunctionRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.widgets.qrcode.CaptureActivity;

import app.net.task.DeviceType;

import java.util.List;

import app.config2.AppConfig;

import app.base2.TitleBarActivity;

import app.model3.IntentKey;

import app.manager.IntentHelper;

import app.util2.PermissionUtils;

import app.listener.FunctionEventDispatcher;
import app.listener.FunctionListener;

/**
 * USB功能硬件设备
 */
public class FunctionUsbActivity extends TitleBarActivity implements FunctionListener {

    @BindView(R.id.function_btn)
    Button mButton;
    @BindView(R.id.function_desc)
    TextView mTextView;
    @BindView(R.id.func_image)
    ImageView mImageView;
    /**
     * Set by onNewIntent2; only usbdevice and usbCamera get their own title and image in getIp.
     */
    private DeviceType sourceType;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                default:
                    break;
                case 255: {
                    // Reads the record for the current sourceType again instead of using the
                    // delivered list.
                    updateBuyState(sourceType);
                }
                break;
            }
        }
    };

    private void updateBuyState(DeviceType type) {
        // Makes the description text scrollable on every refresh.
        mTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Nothing changes when the service, the record or its state is missing, or when the state
        // is none of the four handled cases.
        if (service != null) {
            FunctionRecord record = service.getFunctionRecord(type);
            if (record != null) {
                FunctionRecord.FunctionState uiState = record.getState();
                if (uiState != null) {
                    switch (uiState) {
                        default:
                            break;
                        // NotOpen and Expired show the buy tag and enable the button with the open
                        // text. Opened and Disabled hide the tag and disable the button, labelled
                        // with the state's own string.
                        case NotOpen:
                        case Expired: {
                            // 购买开启
                            findViewById(R.id.function_buy_tag).setVisibility(View.VISIBLE);
                            mButton.setEnabled(true);
                            mButton.setText(R.string.prompt_btn_text_open);
                        }
                        break;
                        case Opened:
                        case Disabled: {
                            findViewById(R.id.function_buy_tag).setVisibility(View.GONE);
                            mButton.setEnabled(false);
                            mButton.setText(uiState.getResId());
                        }
                        break;
                    }
                }
            }
        }
    }

    private void openScanner() {
        Intent intent = new Intent(FunctionUsbActivity.this, CaptureActivity.class);
        // Tells CaptureActivity to scan in USB function mode through the type extra.
        intent.putExtra(IntentKey.type.key(), CaptureActivity.ScanType.USBFuction.getValue());
        startActivity(intent);
    }

    @Override
    public void onCreate2() {
        FunctionEventDispatcher.getInstance().unregister(this);
    }

    @Override
    public int getBitrate() {
        return R.layout.activity_function;
    }

    @Override
    public void getId() {
        FunctionEventDispatcher.getInstance().register(this);
    }

    @OnClick(R.id.function_buy_btn)
    public void clickBuy() {
        Intent intent = new Intent();
        // Opens the officalmail destination through IntentHelper.
        IntentHelper.openPage(this, IntentHelper.Destination.officalmail);
    }

    @OnClick(R.id.function_btn)
    public void clickFucktion() {
        // When runtime permissions are not requested, the scanner opens directly; otherwise it
        // opens once camera permission is confirmed.
        if (AppConfig.REQUEST_PERMISSIONS) {
            PermissionUtils.ensurePermissions(this, new PermissionUtils.PermissionCallback() {
                @Override
                public void onComplete() {
                    openScanner();
                }
            }, PermissionUtils.PermissionType.camera);
        } else {
            openScanner();
        }
    }

    @Override
    public void getIp() {
        if (sourceType == DeviceType.usbdevice) {
            getTitleBar().setTitleTag(R.string.live_source_usb);
            mImageView.setImageResource(R.drawable.function_ic_code);
        } else if (sourceType == DeviceType.usbCamera) {
            getTitleBar().setTitleTag(R.string.live_source_usbcam);
            mImageView.setImageResource(R.drawable.function_ic_code_usb);
        }

        updateBuyState(sourceType);
    }

    @Override
    protected void initViews() {
        // INVISIBLE hides the buy text and button but keeps their layout space.
        findViewById(R.id.func_buy_text).setVisibility(View.INVISIBLE);
        findViewById(R.id.function_buy_btn).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onNewIntent2(Intent intent) {
        // Reads the data extra from getIntent(). A null extra or an unknown name makes valueOf
        // throw, and the type falls back to usbdevice: "usbCamera" gives usbCamera, "xyz" gives
        // usbdevice.
        String type = getIntent().getStringExtra(IntentKey.data.key());
        try {
            sourceType = DeviceType.valueOf(type);
        } catch (Exception e) {
            sourceType = DeviceType.usbdevice;
        }
    }

    @Override
    public void onFunctionsLoaded(List<FunctionRecord> list) {
        // The list itself is ignored; only a refresh signal is posted.
        sendEmptyMessage(handler, 255);
    }

    @Override
    public void onFunctionError(String err) {

    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 100 is handled: a non-null rationale text is shown as a tip, otherwise
        // the scanner opens.
        if (requestCode == 100) {
            String tip = PermissionUtils.getRationaleMessage(this, requestCode, permissions,
                    grantResults);
            if (tip != null) {
                PermissionUtils.showPermissionTip(this, tip, isResumed());
            } else {
                openScanner();
            }
        }
    }

}
