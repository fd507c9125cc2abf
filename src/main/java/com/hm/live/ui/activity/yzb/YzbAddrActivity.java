/*
 * Shows the signed-in account and the service's current live, and lets the user create, push, stop
 * or share that live. initData fills the account header and sizes the cover to the screen width
 * divided by LiveConfig.aspectRatio, then calls refresh. refresh switches between the create
 * button and the stop block, depending on whether service.getCurrentLive returns a live. Listener
 * callbacks from ImListenerRegistry are turned into handler messages, so view updates run on the
 * looper the handler was created on. push hands the on-screen address to the directed live
 * activity as a single StreamTarget and then closes this screen.
 */
package com.hm.live.ui.activity.yzb;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;
import com.hm.live.ui.activity.PushStreamAddActivity;

import java.util.ArrayList;

import app.base2.TitleBarActivity;
import app.config2.PrefKey;
import app.liveinfo.LiveSessionInfo;
import app.liveinfo.PushStreamInfo;
import app.model3.IntentKey;
import app.model3.LiveConfig;
import app.model3.OutputResolution;
import app.stream.StreamTarget;
import app.listener.EntryListener;
import app.listener.ImListenerRegistry;
import app.listener.ResourceListener;
import app.listener.ShareListener3;
import app.util2.DensityUtils;
import app.util2.FrescoUtils;
import app.util2.LiveUtils;
import app.util2.ScreenUtils;
import app.util2.KeyboardUtils;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.PrefsStore;

import account.StreamStatus;

public class YzbAddrActivity extends TitleBarActivity implements EntryListener, ResourceListener, ShareListener3 {

    @BindView(R.id.avator_img)
    SimpleDraweeView mAvator;
    @BindView(R.id.nick_text)
    TextView mNickTextView;
    @BindView(R.id.create_btn)
    View mCreateView;
    @BindView(R.id.addr_text)
    TextView mAddrTextView;
    @BindView(R.id.stop_block)
    View mStopView;
    @BindView(R.id.cover_image)
    SimpleDraweeView mCoverImageView;
    @BindView(R.id.title_text)
    TextView mTitleTextView;


    /**
     * Open id taken from the session in initData; passed as the user argument to stopLive and
     * shareToWeibo.
     */
    String userId;
    /**
     * Read from the intent's serializable extra and may be null; push refuses to start without it
     * and sends its name and cover URL onward.
     */
    private StreamStatus pushInfo;

    // Message codes are posted by the listener callbacks at the end of this class.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 255 (entry added) and 253 (resource removed) both refresh the screen; 252 and 251
            // report the share result; 254 shows the error from an entry update.
            switch (msg.what) {
                case 255:
                    dismissLoading();
                    refresh();
                    break;
                case 252:
                    dismissLoading();
                    showErrorToastRes(R.string.errcode_success);
                    break;
                case 254: {
                    dismissLoading();
                    String message = (String) msg.obj;
                    showErrorToast(message);
                    break;
                }
                case 251:
                    dismissLoading();
                    String message = (String) msg.obj;
                    showErrorToast(message);
                    break;
                // Unlike the other codes, this one refreshes but leaves the loading indicator as
                // it is.
                case 253:
                    refresh();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Live last read by refresh; null shows the create button and makes push report a parameter
     * error.
     */
    PushStreamInfo currentLive;

    @Override
    protected void initViews() {
        // Adds a logout text button to the title bar.
        getTitleBar().addDefaultTextButton(R.string.logout, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                logout();
            }
        });
    }

    /**
     * Acts only when service is present: it logs out, opens the login screen and finishes. With a
     * null service the user stays on this screen.
     */
    private void logout() {
        if (service != null) {
            service.logout();
            startActivity(new Intent(this, YzbLoginActivity.class));
            finish();
        }
    }

    @OnClick(R.id.create_btn)
    public void createLive() {
        startActivity(new Intent(this, YzbCreateActivity.class));
    }

    @OnLongClick(R.id.addr_text)
    public boolean longclickAddr() {
        // Copies whatever the address view shows, which refresh fills from the live's caption.
        String link = mAddrTextView.getText().toString();
        if (link != null) {
            KeyboardUtils.copyText(getApplicationContext(), link);
            showErrorToastResTimed(R.string.copy_addr_success, 1);
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_yzb_addr;
    }

    @Override
    public void parseIntent(Intent intent) {
        pushInfo = (StreamStatus) intent.getSerializableExtra(IntentKey.serializable.getKey());
    }

    @Override
    public void initData() {
        if (service != null) {
            LiveSessionInfo account = service.getSessionInfo();
            // A missing session or a blank open id is treated as an expired login: the user is
            // logged out and the rest of setup is skipped.
            if (account != null && !AppUtils.isBlank(account.getOpenId())) {
                userId = account.getOpenId();
                if (!AppUtils.isBlank(account.getStreamKey())) {
                    // The avatar is loaded from the session's stream key field, and the nickname
                    // line is taken from its live URL field.
                    mAvator.setImageURI(Uri.parse(account.getStreamKey()));
                }
                mNickTextView.setText(account.getLiveUrl());

            } else {
                showErrorToastRes(R.string.sy_login_outdate);
                logout();
                return;
            }
        }
        int width = ScreenUtils.getScreenWidth(this);
        // The cast truncates, so a width of 1000 px and a ratio of 3.0 give 333 px.
        int expectedHeight = (int) (width / LiveConfig.aspectRatio);

        ViewGroup.LayoutParams imageParams = mCoverImageView.getLayoutParams();
        // Existing params are changed in place; only a view without params gets new FrameLayout
        // params with a 30 dp top margin.
        if (imageParams != null) {
            mCoverImageView.getLayoutParams().height = expectedHeight;
            mCoverImageView.getLayoutParams().width = width;
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    width, expectedHeight);
            params.setMargins(0, DensityUtils.dp2px(getApplicationContext(), 30.0F), 0, 0);
            mCoverImageView.setLayoutParams(params);
        }

        refresh();
    }

    private void refresh() {
        // Without a service nothing changes, and the views keep their previous state.
        if (service != null) {
            currentLive = service.getCurrentLive();
            if (currentLive == null) {
                mCreateView.setVisibility(View.VISIBLE);
                mStopView.setVisibility(View.GONE);
                // The transparent drawable replaces any cover left from an earlier live.
                mCoverImageView.setImageURI(FrescoUtils.toResUri(R.drawable.shape_transparent_drawable));
            } else {

                mCreateView.setVisibility(View.GONE);
                mStopView.setVisibility(View.VISIBLE);
                // The cover is loaded from the live's RTMP URL field, and the address text comes
                // from its caption.
                mCoverImageView.setImageURI(Uri.parse(currentLive.getRtmpUrl()));
                mTitleTextView.setText(currentLive.getStreamName());
                mAddrTextView.setText(currentLive.getCaption());
            }
        }
    }

    @Override
    public void registerListeners() {
        ImListenerRegistry.getInstance().register(this);
    }

    @Override
    public void releaseResources() {
        ImListenerRegistry.getInstance().unregister(this);
        // Drops queued messages so that callbacks already posted never touch views after release.
        handler.removeCallbacksAndMessages(null);
    }

    @OnClick(R.id.add_pushstream_btn)
    public void addPushStreamBtm() {
        String url = mAddrTextView.getText().toString();
        if (url != null) {
            Intent intent = new Intent(this, PushStreamAddActivity.class);
            // The current address text is forwarded as the url extra.
            intent.putExtra(IntentKey.url.getKey(), url);
            startActivity(intent);
        }
    }

    @OnClick(R.id.push_btn)
    public void push() {
        // An active floating or playing session blocks a new push.
        if (LiveUtils.isFloatingOrPlaying()) {
            showErrorToastRes(R.string.toast_screen_running);
        } else {
            if (currentLive != null && pushInfo != null) {
                OutputResolution degree = OutputResolution.getOutResolution();
                // When the current resolution differs from the one built from the live's two
                // codes, the live's degree and bitrate are written to settings.
                OutputResolution status = OutputResolution.findBySize(currentLive.getResultCode(), currentLive.getErrorCode());
                if (degree != status) {
                    OutputResolution.setOutResolution(status.getDegree());
                    PrefsStore.saveIntFor(PrefKey.outBitrate, status.getBitrate());
                }
                // The address shown on screen becomes the only target in the path list.
                String path = mAddrTextView.getText().toString();
                Intent intent = new Intent(this, LiveConfig.getDirectedLiveActivity());
                ArrayList<StreamTarget> paths = new ArrayList<>();
                StreamTarget tt = new StreamTarget();
                tt.setUrl(path);
                paths.add(tt);
                intent.putExtra(IntentKey.path.getKey(), paths);
                intent.putExtra(IntentKey.time.getKey(), System.currentTimeMillis());
                if (pushInfo != null) {
                    intent.putExtra(IntentKey.id.getKey(), pushInfo.getName());
                }
                startActivity(intent);
                if (service != null) {
                    if (pushInfo != null) {
                        // The channel is notified after the live activity is started and before
                        // this screen finishes.
                        service.notifyChannelPush(pushInfo.getName(), pushInfo.getCoverUrl(), path);
                    }
                }
                finish();
            } else {
                showErrorToastRes(R.string.param_error);
            }
        }
    }

    @OnClick(R.id.stop_btn)
    public void stopLive() {
        if (service != null) {
            if (currentLive != null) {
                int errcode = service.stopLive(userId, currentLive.getQrCodeUrl());
                // A code that passes isNotSpecialState is taken as an accepted request, and
                // loading shows until a handler message dismisses it; any other code is reported
                // at once.
                if (DeviceChecks.isNotSpecialState(errcode)) {
                    showLoading();
                } else {
                    showSubmitFailure(errcode);
                }
            }
        }
    }

    @OnClick(R.id.share_weibo)
    public void shareToWeibo() {
        if (service != null) {
            // The outcome arrives later through onShared or onShareFailed, as message 252 or 251.
            int errcode = service.shareToWeibo(userId, currentLive.getQrCodeUrl());
            if (DeviceChecks.isNotSpecialState(errcode)) {
                showLoading();
            } else {
                showSubmitFailure(errcode);
            }
        }
    }

    @Override
    public void onShared(String shareType, String shareId) {
        sendEmptyMessage(handler, 252);
    }

    @Override
    public void onShareFailed(String shareType, String shareId, String error) {
        sendMessageWithObj(handler, 251, error);
    }

    @Override
    public void onEntryAdded(String entryType, String entryId) {
        sendEmptyMessage(handler, 255);
    }

    @Override
    public void onEntryUpdated(String entryType, String entryId, String error) {
        sendMessageWithObj(handler, 254, error);
    }

    /**
     * Ready events are ignored on this screen.
     */
    @Override
    public void onResourceReady(PushStreamInfo resourceInfo, String error) {

    }

    @Override
    public void onResourceRemoved(PushStreamInfo resource) {
        sendEmptyMessage(handler, 253);
    }

}
