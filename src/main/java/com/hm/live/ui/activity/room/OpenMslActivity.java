/*
 * A screen with a single open button. Clicking it asks the service to open an MSL session and
 * shows a loading dialog if the request started. The outcome arrives through SessionListener
 * callbacks registered with EventDispatcher3 and posted to the handler. Success launches
 * RoomInfoActivity and closes this screen; an error shows a toast and leaves the screen open for
 * another try.
 */
package com.hm.live.ui.activity.room;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import app.base2.TitleBarActivity;
import app.listener.EventDispatcher3;
import app.listener.SessionListener;
import app.model3.IntentKey;
import app.util3.DeviceChecks;

import butterknife.OnClick;

import com.hm.live.R;

import app.model.LiveRoomInfo;

/**
 * Opens the service's MSL session, then hands the resulting LiveRoomInfo to RoomInfoActivity.
 */
public class OpenMslActivity extends TitleBarActivity implements SessionListener {
    /**
     * Code 255 carries the LiveRoomInfo from onSessionChanged, and 254 carries the error text from
     * onSessionError.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 255:
                    dismissLoading();
                    LiveRoomInfo boxInfo = (LiveRoomInfo) msg.obj;
                    Intent intent = new Intent(OpenMslActivity.this, RoomInfoActivity.class);
                    // The LiveRoomInfo travels as a serializable extra under the shared intent key.
                    intent.putExtra(IntentKey.serializable.getKey(), boxInfo);
                    startActivity(intent);
                    // Finishing after startActivity removes this screen from the back stack, so
                    // going back from the room info skips it.
                    finish();
                    break;
                case 254:
                    dismissLoading();
                    String errorMsg = (String) msg.obj;
                    showErrorToast(errorMsg);
                    break;
            }
        }
    };

    @Override
    public void unregisterListeners() {
        EventDispatcher3.getInstance().unregister(this);
        // Dropping queued messages keeps a pending result from starting RoomInfoActivity after the
        // screen has gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_msl_open;
    }

    @Override
    public void registerListeners() {
        EventDispatcher3.getInstance().register(this);
    }

    @Override
    public void onNewIntent2(Intent intent) {

    }

    @Override
    public void onSessionError(String text) {
        sendMessageWithObj(handler, 254, text);
    }

    @Override
    public void onSessionChanged(LiveRoomInfo boxInfo) {
        sendMessageWithObj(handler, 255, boxInfo);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initViews() {

    }

    @OnClick(R.id.open_btn)
    public void clickOpen() {
        // Without a bound service the click does nothing and shows no message.
        if (service == null) {
            return;
        }
        int result = service.openMsl();
        // On a special result no loading dialog is shown and nothing further happens here.
        if (DeviceChecks.isNotSpecialState(result)) {
            showLoading();
        }
    }
}
