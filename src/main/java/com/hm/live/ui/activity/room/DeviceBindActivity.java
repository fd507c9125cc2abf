/*
 * Lets the user confirm binding a package item, received through the intent, to this device.
 * onNewIntent2 stores the item in bindInfo, and initData fills the account, coupon label and
 * device-code views. The bind button is enabled only while the agreement box is checked, and it
 * asks the service to bind. The outcome arrives as EventDispatcher3 callbacks, which are posted to
 * the handler as messages so that closing the loading dialog, showing a toast and finishing all
 * run on the handler's thread.
 */
package com.hm.live.ui.activity.room;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.base2.TitleBarActivity;
import app.config2.PrefKey;
import app.listener.EventDispatcher3;
import app.listener.TripleTextCallback;
import app.model3.IntentKey;
import app.util2.DeviceInfo2;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.PrefsStore;

import butterknife.BindView;

import com.hm.live.R;

import app.model.PackageInfo;

public class DeviceBindActivity extends TitleBarActivity implements TripleTextCallback {

    @BindView(R.id.text_account)
    TextView mAccountTextView;
    @BindView(R.id.text_sn)
    TextView mSnTextView;
    @BindView(R.id.text_coupon)
    TextView mCouponTextView;
    @BindView(R.id.text_dev_bind_tip)
    TextView mDevBndTipTextView;
    @BindView(R.id.bind_btn)
    Button mButton;

    /**
     * Null until onNewIntent2 supplies it; while null, initData skips the coupon label and the
     * bind button refuses with a parameter error.
     */
    PackageInfo.PackageItem bindInfo;

    /**
     * Created with no looper argument, so messages run on the thread that builds the activity; 255
     * is posted by onPairText, and 254 by onTripleText with the message text in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 255:
                    dismissLoading();
                    showErrorToastRes(R.string.binding_success);
                    finish();
                    break;
                case 254:
                    dismissLoading();
                    String desc = (String) msg.obj;
                    showErrorToast(desc);
                    break;
            }
        }
    };

    @Override
    public void unregisterListeners() {
        EventDispatcher3.getInstance().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_room_device_bind;
    }

    @Override
    public void onTripleText(String textKey, String textValue1, String textValue2) {
        sendMessageWithObj(handler, 254, textValue2);
    }

    @Override
    public void registerListeners() {
        EventDispatcher3.getInstance().register(this);
    }

    @Override
    public void initData() {
        mDevBndTipTextView.setText(String.format(getString(R.string.room_coupon_bind_text), getString(R.string.about_office_qq)));
        if (bindInfo != null) {
            mCouponTextView.setText(bindInfo.getLabel());
        }
        // Shows the last stored account name masked by AppUtils.maskWithStars with argument 4; an
        // absent key yields the empty string.
        String userName = PrefsStore.loadStringWithDefault(PrefKey.lastAccount.getKey(), "");
        userName = AppUtils.maskWithStars(userName, 4);
        mAccountTextView.setText(userName);
        //设备识别码后6位
        String deviceId = DeviceInfo2.getDeviceId(getApplicationContext());
        // A null id counts as length 0, so the short branch runs and setText gets null instead of
        // substring throwing.
        int deviceIdLength = deviceId == null ? 0 : deviceId.length();
        if (deviceIdLength < 6) {
            mSnTextView.setText(deviceId);
        } else {
            // For an id such as "ABCDEFGH12" (length 10), substring(4) shows the last six
            // characters "EFGH12".
            mSnTextView.setText(deviceId.substring(deviceIdLength - 6));
        }
    }

    @Override
    protected void initViews() {
        CheckBox checkBox = (CheckBox) findViewById(R.id.check_bind);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The button's enabled state follows the checkbox directly; its starting state
                // comes from the layout.
                mButton.setEnabled(isChecked);
            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the service and the item to bind must exist before a bind request can be
                // built.
                if (service == null || bindInfo == null) {
                    showErrorToastRes(R.string.param_error);
                    return;
                }
                int result = service.bindPackage(bindInfo.getPackId(), bindInfo.getSerialId());
                // A non-special result means the request started, so a loading dialog waits for
                // the callback; any other code is reported at once through showSubmitFailure.
                if (DeviceChecks.isNotSpecialState(result)) {
                    showLoading();
                } else {
                    showSubmitFailure(result);
                }
            }
        });
    }

    @Override
    public void onNewIntent2(Intent intent) {
        // Replaces bindInfo with the serializable extra of the new intent, which may be null if
        // the extra is absent.
        bindInfo = (PackageInfo.PackageItem) intent.getSerializableExtra(IntentKey.serializable.getKey());
    }

    @Override
    public void onPairText(String textKey, String textValue1) {
        sendEmptyMessage(handler, 255);

    }
}
