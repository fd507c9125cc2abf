/*
 * Shows the pairing PIN and device name for an incoming DV connection, with a 45-second countdown.
 * The activity reacts to callbacks from PinCodeListenerRegistry. Listener callbacks only post
 * messages to the handler, which does all the work: a request (65281) opens the permission dialog,
 * a confirmation (65282) finishes the activity, and a new code (65284) is shown and restarts the
 * countdown. A Timer posts 65283 each second, and the handler counts down and finishes once the
 * count drops below zero. Register and unregister are paired in registerListeners and
 * releaseResources.
 */
package com.hm.live.ui.activity.dv;

import app.base.LiveManager;

import app.media.Logger2;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.ui.widgets.ConfirmDialog;

import java.util.Timer;
import java.util.TimerTask;

import app.base2.BaseCompatActivity;

import app.model3.IntentKey;

import app.listener.PinCodeListener;
import app.listener.PinCodeListenerRegistry;

import app.util3.AppUtils;

public class DevDVPinActivity extends BaseCompatActivity implements PinCodeListener {
    private static final String TAG = DevDVPinActivity.class.getName();
    @BindView(R.id.device_name)
    TextView mDeviceNameText;
    @BindView(R.id.pin_code)
    TextView mPinCodeText;
    @BindView(R.id.times)
    TextView mTimesTextView;

    /**
     * Replaced as a pair by startTimer and cleared by stopTimer.
     */
    private Timer timer;
    private TimerTask timerTask;

    private String deviceName = null;
    private String pinCode = null;
    /**
     * Set from the intent flag. When true, loadData opens the permission dialog straight away.
     */
    private boolean needPermissionDialog = false;
    /**
     * True after onCancel, false after the neutral choice. It is set only when a service exists.
     */
    private boolean permissionGranted = false;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 65281:
                    deviceName = (String) msg.obj;
                    showPermissionDialog();
                    break;
                case 65282:
                    // Cancels any pending delayed 65285 message queued for a blank code, so its
                    // error toast does not appear.
                    handler.removeMessages(65285);
                    deviceName = (String) msg.obj;
                    finish();
                    break;
                case 65284:
                    String code = (String) msg.obj;
                    // A blank code counts as a failure. For example, the first blank code with 30
                    // s left gives errorCount 1 and posts 65285 after 1200 ms. A third blank code,
                    // or one with 2 s or less left, shows the timeout toast and finishes at once.
                    // A non-blank code replaces pinCode. Both paths then redisplay the code and
                    // restart the countdown at 45.
                    if (AppUtils.isBlank(code)) {
                        errorCount++;
                        if (errorCount < 3) {
                            Logger2.debug(TAG, "mDelayTime = " + countdownSeconds);
                            if (countdownSeconds > 2) {
                              handler.sendEmptyMessageDelayed(65285, 1200);
                            } else {
                                Toast.makeText(getApplicationContext(), R.string.dv_dev_connect_timeout,Toast.LENGTH_LONG).show();
                                finish();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.dv_dev_connect_timeout,
                                    Toast.LENGTH_LONG).show();
                            finish();
                        }
                    } else {
                        pinCode = code;
                    }
                    showPinCode();
                    startTimer();
                    break;
                // Delayed failure for a blank code: shows the PIN error and ends the activity.
                case 65285:
                    Toast.makeText(getApplicationContext(), R.string.dv_dev_pin_error, Toast.LENGTH_LONG).show();
                    finish();
                    break;
                case 65283:
                    // The first tick comes immediately and shows 44. The count reaches -1 after 45
                    // s, which ends the activity. Ticks from a replaced task are ignored.
                    if (msg.obj != timerTask) {
                        break;
                    }
                    countdownSeconds--;
                    if (countdownSeconds >= 0) {
                        mTimesTextView.setText(countdownSeconds + "s");
                    } else {
                        Toast.makeText(getApplicationContext(),
                                R.string.dv_dev_connect_timeout, Toast.LENGTH_LONG).show();
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Counts blank codes over the whole life of the activity. It is never reset.
     */
    private int errorCount = 0;

    @Override
    public void releaseResources() {
        // Mirrors registerListeners. Stopping the timer ends the tick messages.
        PinCodeListenerRegistry.getInstance().unregister(this);
        stopTimer();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dev_dv_pin;
    }

    @Override
    public void registerListeners() {
        PinCodeListenerRegistry.getInstance().register(this);
    }

    @Override
    public void loadData() {
        if (needPermissionDialog) {
            showPermissionDialog();
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        // Any extra may be absent. A null name or code is shown as empty text.
        deviceName = intent.getStringExtra(IntentKey.name.getKey());
        pinCode = intent.getStringExtra(IntentKey.data.getKey());
        needPermissionDialog = intent.getBooleanExtra(IntentKey.flag.getKey(), false);
    }


    @Override
    protected void initViews() {
        showDeviceName();
        showPinCode();
        startTimer();
        // The neutral choice calls allowConnection(false) and keeps the activity open.
        getPopupDialog().setOnNeutralClickListener(new ConfirmDialog.OnNeutralClickListener() {
            @Override
            public void onNeutralClick(Dialog dialog, Object mark) {
                if (service != null) {
                    service.allowConnection(false);
                    permissionGranted = false;
                }
                dialog.dismiss();
            }
        });
        // onConfirm rejects the connection and ends the activity. onCancel calls
        // allowConnection(true) and keeps the activity open.
        getPopupDialog().setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object mark) {
                if (service != null) {
                    service.rejectConnection();
                }
                dialog.dismiss();
                finish();
            }

            @Override
            public void onCancel(Dialog dialog, Object mark) {
                if (service != null) {
                    service.allowConnection(true);
                    permissionGranted = true;
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onDeviceConfirmed(String deviceId) {
        // Hands the id to the handler as msg.obj. The handler stores it in deviceName.
        sendMessageWithObj(handler, 65282, deviceId);
    }

    @Override
    public void onDeviceRequest(String deviceId) {
        sendMessageWithObj(handler, 65281, deviceId);
    }

    /**
     * Cancellation is not acted on.
     */
    @Override
    public void onDeviceCancelled(String deviceId) {
    }

    @Override
    public void onPinCode(String type, String pinCode) {
        // The type is ignored; only the code is forwarded.
        sendMessageWithObj(handler, 65284, pinCode);
    }

    /**
     * Both are nulled after cancel because a cancelled Timer or TimerTask cannot be scheduled
     * again, which lets startTimer build fresh ones.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Sets the text of all three buttons, shows the neutral button and makes the dialog
     * cancelable. The null mark means the callbacks get no object.
     */
    private void showPermissionDialog() {
        getPopupDialog().setNeutralText(R.string.dv_dev_connect_permission_temporary);
        getPopupDialog().setNegativeText(R.string.dv_dev_connect_permission_permanent);
        getPopupDialog().setPositiveText(R.string.dv_dev_connect_permission_prohibition);
        getPopupDialog().setNeutralVisibility(android.view.View.VISIBLE);
        getPopupDialog().setCancelable(true);
        showPopupWithTitle(getString(R.string.dv_dev_connect_title, deviceName), getString(R.string.dv_dev_connect_permission_tip),
                null);
    }

    /**
     * Reset to 45 on each startTimer. Values below 0 end the activity.
     */
    private int countdownSeconds = 45;

    private void startTimer() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "startTimer");
        }
        // After stopTimer both fields are null, so the checks below always create a new Timer and
        // a new TimerTask. This matters because a TimerTask can be scheduled only once.
        stopTimer();
        countdownSeconds = 45;
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread. The count and view are updated only through the handler.
                    handler.obtainMessage(65283, this).sendToTarget();
                }
            };
        }
        if (timer != null && timerTask != null) {
            // A delay of 0 and a period of 1000 ms: the first tick fires at once, then one per
            // second.
            timer.schedule(timerTask, 0, 1000);
        }

    }

    private void showDeviceName() {
        if (deviceName != null) {
            mDeviceNameText.setText(deviceName);
        } else {
            mDeviceNameText.setText("");
        }
    }

    /**
     * Puts two spaces between characters: "1234" becomes "1  2  3  4". A one-character code skips
     * the loop and shows just that character. A blank code clears the view.
     */
    private void showPinCode() {
        if (!AppUtils.isBlank(pinCode)) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < pinCode.length() - 1; i++) {
                buffer.append(pinCode.substring(i, i + 1));
                buffer.append("  ");
            }
            buffer.append(pinCode.substring(pinCode.length() - 1, pinCode.length()));
            mPinCodeText.setText(buffer.toString());
        } else {
            mPinCodeText.setText("");
        }
    }
}
