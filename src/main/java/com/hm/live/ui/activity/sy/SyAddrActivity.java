/*
 * Shows the logged-in account's details, fetches a push address for it, and lets the user copy
 * that address, add it as a push stream, or start a live push to it. loadData checks the login
 * through checkLogin and then calls requestAddr. The service answers later through the
 * TextListener3 callbacks, which hand the text to a Handler so handleMessage updates the address
 * view and push button. pushInfo, taken from the launching intent in onNewIntent2, is forwarded to
 * the live activity and to the service when pushing.
 */
package com.hm.live.ui.activity.sy;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.hm.live.R;
import com.hm.live.ui.activity.PushStreamAddActivity;

import java.util.ArrayList;

import account.StreamStatus;
import app.base2.TitleBarActivity;
import app.config2.PrefKey;
import device.info.DeviceInfo2;
import app.util2.LiveUtils;
import app.util2.KeyboardUtils;
import app.listener.ProfileListenerRegistry;
import app.listener.TextListener3;
import app.model3.IntentKey;
import app.model3.LiveConfig;
import app.stream.StreamTarget;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.PrefsStore;

public class SyAddrActivity extends TitleBarActivity implements TextListener3 {

    @BindView(R.id.text_account)
    TextView mAccountTextView;
    @BindView(R.id.text_nick)
    TextView mNickTextView;
    @BindView(R.id.text_phone)
    TextView mPhoneTextView;
    @BindView(R.id.addr_text)
    TextView mAddrTextView;
    @BindView(R.id.push_btn)
    Button mPushBtn;
    @BindView(R.id.add_pushstream_btn)
    Button mAddPushStreamBtn;
    @BindView(R.id.addr_layout)
    View mAddrLayout;

    /**
     * Null when the launching intent carried no such extra; push then sends no id extra and skips
     * the service notification.
     */
    private StreamStatus pushInfo;
    /**
     * Refreshed by checkLogin; when service is null the last cached value is the one checked.
     */
    DeviceInfo2 userInfo;

    /**
     * Reloads userInfo when a service exists and treats missing info or a missing getNickname
     * value as logged out: toast, open the login screen, finish this one, and return false so
     * callers stop before touching userInfo.
     */
    private boolean checkLogin(){
        if (service != null) {
            userInfo = service.getSyUserInfo();
        }

        // LoginTask keeps the answer's "token" in DeviceInfo2.nickname and its "nickname" in sessionToken
        // (FoundFragment checks getNickname for the login too).
        if(userInfo == null || userInfo.getNickname() == null) {
            showErrorToastRes(R.string.sy_login_outdate);
            gotoLogin();
            finish();
            return false;
        }

        return true;
    }

    private void gotoLogin() {
        Intent intent = new Intent(this, SyLoginActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.logout_btn)
    public void logout() {
        if (service != null) {
            service.logoutSy();
        }

        gotoLogin();
        finish();
    }
    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * creates the activity, whatever thread the listener callbacks arrive on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 254: the address request failed, obj is the error text
                case 254:
                    dismissLoading();

                    showErrorToast((String)msg.obj);
                    break;
                // 255: obj is the push address
                case 255:
                    dismissLoading();

                    String url = (String)msg.obj;

                    mAddrTextView.setText(url);
                    // The layout and push button are only revealed for a non-blank address. A
                    // blank result hides them again.
                    if(!AppUtils.isBlank(url)) {
                        mAddrLayout.setVisibility(View.VISIBLE);
                        mPushBtn.setEnabled(true);
                    } else {
                        mAddrLayout.setVisibility(View.GONE);
                        mPushBtn.setEnabled(false);
                    }
                    break;
            }
        }
    };

    /**
     * Nothing happens without a service. A code accepted by isNotSpecialState means the request is
     * under way, so the loading dialog stays up until message 254 or 255 dismisses it; any other
     * code is reported at once and no dialog is shown.
     */
    private void requestAddr() {
        if (service != null) {
            if(!checkLogin())
                return;

            int code = service.requestSyPushAddr(userInfo.getDeviceId(),userInfo.getNickname());

            if (DeviceChecks.isNotSpecialState(code)) {
                showLoadingProgress(R.string.gettting);
            } else{
                showSubmitFailure(code);
            }
        }
    }

    @Override
    public void releaseResources() {
        // Unregistering first stops new callbacks from posting; removeCallbacksAndMessages(null)
        // then drops every pending message, so handleMessage cannot touch views after release.
        ProfileListenerRegistry.getInstance().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    @OnLongClick(R.id.addr_text)
    public boolean longclick() {

        String url = mAddrTextView.getText().toString();
        if (url != null) {
            KeyboardUtils.copyText(getApplicationContext(), url);
            showErrorToastResTimed(R.string.copy_addr_success, 1);
        }

        return false;
    }

    @OnClick(R.id.push_btn)
    public void push() {
        // Refused while floating or playback is active, before anything is saved or launched.
        if (LiveUtils.isFloatingOrPlaying()) {
            showErrorToastRes(R.string.toast_screen_running);
            return;
        }
        String url = mAddrTextView.getText().toString();

        // Only a non-blank address overwrites the saved thrPushAddr preference, so a blank field
        // keeps the earlier saved address.
        if(!AppUtils.isBlank(url))
            PrefsStore.saveStringFor(PrefKey.thrPushAddr, url);

        Intent intent = new Intent(this, LiveConfig.getDirectedLiveActivity());
        // The live activity gets a one-element StreamTarget list under the path key and the launch
        // time in milliseconds under the time key.
        ArrayList<StreamTarget> targets = new ArrayList<>();
        StreamTarget target = new StreamTarget();
        target.setUrl(url);
        targets.add(target);
        intent.putExtra(IntentKey.path.getKey(), targets);
        intent.putExtra(IntentKey.time.getKey(), System.currentTimeMillis());
        if (pushInfo != null) {
            intent.putExtra(IntentKey.id.getKey(), pushInfo.getName());
        }
        startActivity(intent);

        // The service hears of the push only when both it and pushInfo exist, with the stream
        // name, cover and pushed address.
        if(service != null && pushInfo != null){
            service.notifyChannelPush(pushInfo.getName(), pushInfo.getCoverUrl(), url);
        }

        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sy_addr;
    }

    @Override
    public void registerListeners() {
        ProfileListenerRegistry.getInstance().register(this);
    }

    @Override
    public void loadData() {
        // Labels are filled only after the login check passes; the nick label reads
        // getSessionToken to match the swapped fields.
        if(!checkLogin())
            return;
        mAccountTextView.setText(userInfo.getDeviceId());
        mNickTextView.setText(userInfo.getSessionToken());
        mPhoneTextView.setText(userInfo.getPhoneNumber());
        requestAddr();
    }

    @Override
    protected void initViews() {
        // The refresh button reruns requestAddr, including its login check.
        getTitleBar().addImageButton(R.drawable.titlebar_ic_refresh, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAddr();
            }
        });
    }

    @OnClick(R.id.add_pushstream_btn)
    public void addPushStreamBtm() {
        String url = mAddrTextView.getText().toString();

        if (url != null) {
            Intent intent = new Intent(this, PushStreamAddActivity.class);
            intent.putExtra(IntentKey.url.getKey(), url);
            startActivity(intent);
        }
    }

    @Override
    public void onNewIntent2(Intent intent) {
        // getSerializableExtra returns null for an absent extra, which clears any earlier
        // pushInfo; SyLoginActivity passes its own value under this key.
        pushInfo = (StreamStatus)intent.getSerializableExtra(IntentKey.serializable.getKey());
    }

    @Override
    public void onTextAdded(String key, String locale, String value) {
        // Success: value goes to the handler as message 255 and is shown as the push address; key
        // and locale are ignored.
        sendMessageWithObj(handler, 255, value);
    }

    @Override
    public void onTextUpdated(String key, String locale, String value) {
        // Failure: value goes out as message 254 and is shown as the error toast.
        sendMessageWithObj(handler, 254, value);
    }
}
