/*
 * Device screen with one status line for the USB device and one for the USB camera, read from the
 * service's function records and connection checks. getId registers with FunctionEventDispatcher
 * and ListenerRegistry, and onCreate2 removes both. The function-record, list-loaded and
 * USB-connect callbacks only post code 248, 250, 251 or 249 to messageHandler, which calls the
 * matching refresh methods; onResume refreshes both lines. Taps open the encoder scan screen, or
 * open FunctionUsbActivity for a device that has a record, and otherwise ask the service to open
 * the USB device.
 */
package com.hm.live.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.mode.func.FunctionRecord;
import com.serenegiant.usb.USBMonitor;

import app.net.task.DeviceType;

import app.audio.type.InputType;

import java.util.List;

import app.base2.TitleBarActivity;

import app.model3.IntentKey;

import app.dispatch.ListenerRegistry;
import app.dispatch.AudioCaptureListener;

import app.listener.FunctionListener;
import app.listener.FunctionRecordListener;
import app.listener.FunctionEventDispatcher;

/**
 * 我的设备
 */
public class InfoDeviceActivity extends TitleBarActivity implements View.OnClickListener, FunctionListener,
        AudioCaptureListener, FunctionRecordListener {

    @BindView(R.id.info_code_desc)
    TextView mCodeDeviceTextView;
    @BindView(R.id.info_usbcam_desc)
    TextView mUsbCamTextView;

    /**
     * Cached by the refresh methods and read by onClick to choose between the detail screen and
     * service.openUsbDevice. They stay null until a refresh runs with a service present.
     */
    private FunctionRecord usbDeviceRecord;
    private FunctionRecord usbCameraRecord;

    /**
     * A record state other than Opened wins and is shown in default_color. Otherwise the
     * connection flag picks usb_state_1 in default_color or usb_state_0 in text_color. Example:
     * state Opened and nothing connected gives usb_state_0 in text_color. With no service it
     * returns and keeps the old text and record.
     */
    private void refreshDeviceState() {
        // 拿到服务引用
        if (service == null) {
            return;
        }
        // 获取设备记录
        usbDeviceRecord = service.getFunctionRecord(DeviceType.usbdevice);
        boolean hasEarPhone = service.isUsbDeviceConnected();
        String stateStr = null;
        if (usbDeviceRecord != null && usbDeviceRecord.getState() != null
                && usbDeviceRecord.getState() != FunctionRecord.FunctionState.Opened) {
            stateStr = getString(usbDeviceRecord.getState().getResId());
            mCodeDeviceTextView.setTextColor(getResources().getColor(R.color.default_color));
        }
        if (stateStr == null) {
            if (hasEarPhone) {
                stateStr = getString(R.string.usb_state_1);
                mCodeDeviceTextView.setTextColor(getResources().getColor(R.color.default_color));
            } else {
                stateStr = getString(R.string.usb_state_0);
                mCodeDeviceTextView.setTextColor(getResources().getColor(R.color.text_color));
            }
        }
        // 显示状态
        mCodeDeviceTextView.setText(stateStr);
    }

    /**
     * Same rules as refreshDeviceState, using the usbCamera record and hasUsbCamera.
     */
    private void refreshUsbCameraState() {
        if (service == null) {
            return;
        }
        usbCameraRecord = service.getFunctionRecord(DeviceType.usbCamera);
        // usb摄像头插入状态
        boolean hasUsbCamera = service.hasUsbCamera();
        String stateStr = null;
        if (usbCameraRecord != null && usbCameraRecord.getState() != null
                && usbCameraRecord.getState() != FunctionRecord.FunctionState.Opened) {
            stateStr = getString(usbCameraRecord.getState().getResId());
            mUsbCamTextView.setTextColor(getResources().getColor(R.color.default_color));
        }
        if (stateStr == null) {
            if (hasUsbCamera) {
                stateStr = getString(R.string.usb_state_1);
                mUsbCamTextView.setTextColor(getResources().getColor(R.color.default_color));
            } else {
                stateStr = getString(R.string.usb_state_0);
                mUsbCamTextView.setTextColor(getResources().getColor(R.color.text_color));
            }
        }
        // 显示状态
        mUsbCamTextView.setText(stateStr);
    }

    @Override
    public void onFunctionRecord(String tag, FunctionRecord record) {
        // 刷新设备
        sendEmptyMessage(messageHandler, 248);
    }

    /**
     * 248 and 250 refresh both lines, 251 only the device line and 249 only the camera line.
     * msg.obj is never read; each refresh queries the service again.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 功能记录变化
                case 248:
                    refreshDeviceState();
                    refreshUsbCameraState();
                    break;
                // usb摄像头状态变化
                case 249:
                    refreshUsbCameraState();
                    break;
                // 功能列表加载完成
                case 250:
                    refreshDeviceState();
                    refreshUsbCameraState();
                    break;
                // usb设备状态变化
                case 251:
                    refreshDeviceState();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Undoes both registrations made in getId.
     */
    @Override
    public void onCreate2() {
        FunctionEventDispatcher.getInstance().removeListener(this);
        ListenerRegistry.getInstance().unregister(this);
    }

    @Override
    public int getBitrate() {
        return R.layout.activity_my_devices;
    }

    @Override
    public void getId() {
        FunctionEventDispatcher.getInstance().addListener(this);
        ListenerRegistry.getInstance().register(this);
    }

    /**
     * Through onResume2, every resume re-reads both states from the service.
     */
    @Override
    protected void onResume() {
        super.onResume();
        onResume2();
    }

    public void onResume2() {
        refreshDeviceState();
        refreshUsbCameraState();
    }

    @Override
    protected void initViews() {
        findViewById(R.id.info_hbdp_item).setOnClickListener(this);
        findViewById(R.id.info_code_item).setOnClickListener(this);
        findViewById(R.id.info_usbcam_item).setOnClickListener(this);
    }

    @Override
    public void onNewIntent2(Intent intent) {

    }

    @Override
    public void onFunctionsLoaded(List<FunctionRecord> list) {
        // 刷新设备
        sendEmptyMessage(messageHandler, 250);
    }

    @Override
    public void onClick(View view) {
        // Without a record, both the device item and the camera item call service.openUsbDevice.
        // With a record, FunctionUsbActivity receives the DeviceType name under IntentKey.data.
        int viewId = view.getId();
        if (viewId == R.id.info_hbdp_item) {
            // 扫码设备
            Intent intent = new Intent(this, WifiEncoderScanActivity.class);
            startActivity(intent);
        } else if (viewId == R.id.info_code_item) {
            if (usbDeviceRecord != null) {
                Intent intent = new Intent(this, FunctionUsbActivity.class);
                // 传递设备标识
                intent.putExtra(IntentKey.data.getValue(), DeviceType.usbdevice.toString());
                startActivity(intent);
            } else {
                if (service != null) {
                    service.openUsbDevice();
                }
            }
        } else if (viewId == R.id.info_usbcam_item) {
            if (usbCameraRecord != null) {
                Intent intent = new Intent(this, FunctionUsbActivity.class);
                // 传递设备标识
                intent.putExtra(IntentKey.data.getValue(), DeviceType.usbCamera.toString());
                startActivity(intent);
            } else {
                if (service != null) {
                    service.openUsbDevice();
                }
            }
        }
    }

    @Override
    public void onFunctionPair(String defaultTag, String tag) {

    }

    @Override
    public void onFunctionError(String tag) {

    }

    @Override
    public void onUsbConnect(int type, int count, boolean hasDevice, USBMonitor.UsbControlBlock ctrlBlock,
                                  InputType inputType) {
        // USB_Device and USB_Encoder both map to the device line (251) and USB_Camera to the
        // camera line (249); a null or other input type posts nothing. hasDevice travels as
        // msg.obj, but the handler re-reads state from the service.
        if (inputType != null && (inputType == InputType.USB_Device || inputType == InputType.USB_Encoder)) {
            // 发送状态
            sendMessageWithObj(messageHandler, 251, hasDevice);
        } else if (inputType != null && inputType == InputType.USB_Camera) {
            // 发送状态
            sendMessageWithObj(messageHandler, 249, hasDevice);
        }
    }

}
