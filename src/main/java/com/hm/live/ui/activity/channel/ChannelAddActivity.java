/*
 * Creates a streaming channel for the chosen protocol, or, when a channel record arrives in the
 * intent, shows its pull and push addresses with actions to delete, share, copy, add a pull
 * source, add a push target or start pushing. onNewIntent2 fills the mode fields from intent
 * extras, and getIp lays out the views from those fields. Requests go to the shared service. Their
 * outcomes come back through the listener callbacks registered in getId; each callback checks the
 * protocol and posts a numbered message to messageHandler, which updates the tips, shows an error
 * or closes the screen.
 */
package com.hm.live.ui.activity.channel;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.hm.live.R;
import com.hm.live.mode.ShareRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.PushStreamAddActivity;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.titlebar.TitleBarItemFactory;

import app.audio.type.InputType;
import app.audio.type.SourceType;
import app.base2.TitleBarActivity;
import app.config2.AppConfig;
import app.listener.CallbackHub;
import app.listener.ErrorListener3;
import app.listener.EventDispatcher2;
import app.listener.GroupListener3;
import app.listener.GroupStateListener;
import app.listener.ItemListener;
import app.listener.ListenerRegistry2;
import app.listener.TextCallback;
import app.listener.TextEventListener;
import app.listener.TextListener2;
import app.model3.ChannelType;
import app.model3.IntentKey;
import app.model3.LiveConfig;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.util2.ScreenUtils;
import app.util2.ShareUtils;
import app.util2.SourceHelper;
import app.util2.KeyboardUtils;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import live.habit.HabitLogger;

import account.ChannelInfo;
import account.ReportEvent;
import account.StreamStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Channels
 */
public class ChannelAddActivity extends TitleBarActivity implements ItemListener, TextCallback, TextListener2, GroupListener3,
        ErrorListener3, GroupStateListener, TextEventListener {

    @BindView(R.id.push_share_btn)
    View mPushShareBtn;
    @BindView(R.id.pull_share_btn)
    View mPullShareBtn;

    @BindView(R.id.add_btn)
    Button mAddBtn;
    @BindView(R.id.title_edit)
    EditText mTitleEditText;
    @BindView(R.id.addr_layout)
    View mAddrLayout;
    @BindView(R.id.code_pull)
    ImageView mPullImageView;
    @BindView(R.id.tips)
    TextView mTips;
    @BindView(R.id.tips2)
    TextView mTips2;
    @BindView(R.id.code_push)
    ImageView mPushImageVIew;

    /**
     * Stays RTMP when the intent has no type extra; it decides which service call add and delete
     * make and which callbacks react.
     */
    ChannelType protocol = ChannelType.RTMP; // channel protocol

    /**
     * pushDirection and fullscreen drive applyTheme, applyOrientation and the title-bar text
     * colour, and are passed on to PushStreamAddActivity; fullscreen also turns off the status bar
     * and theme updates.
     */
    boolean pushDirection = true;
    boolean fullscreen = false;
    boolean flag = false; // hides the 'push' button
    /**
     * Read from the serializable extra; its name becomes the screen title and is sent along when
     * pushing.
     */
    private StreamStatus channelInfo;
    private ChannelInfo streamInfo; // channel shown; null when creating a new one

    // 251: tips, 252/254: failure message, 253/255: done
    private Handler messageHandler = new Handler() {
        // The Handler is built with the no-argument constructor, so it runs on the looper of the
        // thread that creates the activity; callbacks post here instead of touching views
        // directly.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // obj must be a Bundle with "title" and "content" strings, as onTextPair builds
                // it.
                case 251: {
                    Bundle bundle = (Bundle) msg.obj;
                    mTips.setText(bundle.getString("title"));
                    mTips2.setText(bundle.getString("content"));
                    break;
                }

                // Failure codes carry the error text in obj; the loading indicator is dismissed
                // first so it does not stay over the toast.
                case 252:
                    dismissLoading();

                    showErrorToast((String) msg.obj);
                    break;

                // Success codes remove the indicator and then close the screen.
                case 253:
                    dismissLoading();

                    finish();
                    break;

                case 254:
                    dismissLoading();

                    showErrorToast((String) msg.obj);
                    break;

                case 255:
                    dismissLoading();

                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Local copy of the service's source list. onItemsLoaded2 replaces it and addPullRtmp scans
     * it, and both hold the list's own lock while doing so.
     */
    private List<SourceRecord> pullSources = new ArrayList<SourceRecord>();

    /**
     * Returns the layout resource for this screen.
     */
    @Override
    public int getBitrate() {
        return R.layout.activity_channel_add;
    }

    @Override
    protected void initViews() {

    }

    /**
     * Registers this activity with the three hubs whose callbacks appear below; onCreate2 removes
     * it from the same three, so the two lists must stay matched.
     */
    @Override
    public void getId() {
        CallbackHub.getInstance().addListener(this);
        EventDispatcher2.getInstance().addListener(this);
        ListenerRegistry2.getInstance().register(this);
    }


    /**
     * Create mode when streamInfo is null, show mode otherwise. Both share buttons start hidden
     * and can only reappear in show mode.
     */
    @Override
    public void getIp() {
        applyTheme(this.fullscreen, this.pushDirection);

        mPushShareBtn.setVisibility(View.GONE);
        mPullShareBtn.setVisibility(View.GONE);

        if (streamInfo == null) {
            getTitleBar().setTitleTag(getString(R.string.create_s, getString(protocol.getText())));

            mAddBtn.setVisibility(View.VISIBLE);
            mAddrLayout.setVisibility(View.GONE);
            mTitleEditText.setEnabled(true);
            getTitleBar().clearRightView();

            // Create mode for a non-RTMP protocol shows the tip lines and asks the service for SRT
            // charge info; the reply reaches onTextPair and message 251 fills both lines.
            if (ChannelType.RTMP != protocol) {

                mTips.setVisibility(View.VISIBLE);
                mTips2.setVisibility(View.VISIBLE);

                SnService snService = service;
                if (null != snService) {
                    snService.requestSrtChargeInfo();
                }
            } else {
                mTips.setVisibility(View.GONE);
                mTips2.setVisibility(View.GONE);
            }

        } else { // show

            // The title falls back to the protocol's text when there is no channel record or its
            // name is blank.
            if (channelInfo != null && !AppUtils.isBlank(channelInfo.getName())) {
                getTitleBar().setTitleTag(channelInfo.getName());
            } else {
                getTitleBar().setTitleTag(protocol.getText());
            }

            mTitleEditText.setEnabled(false);
            mAddBtn.setVisibility(View.GONE);
            mAddrLayout.setVisibility(View.VISIBLE);

            if (flag) { // do not show the 'push' button
                findViewById(R.id.push_btn).setVisibility(View.GONE);
            }

            // Both branches show both share buttons when AppConfig.SHARE_ENABLED is set; they
            // differ only in whether the push code layout and the add-push-stream button are
            // visible.
            if(ChannelType.RTMP != protocol) {
                findViewById(R.id.push_code_layout).setVisibility(View.GONE);
                findViewById(R.id.add_pushstream_btn).setVisibility(View.GONE);
                if (AppConfig.SHARE_ENABLED) {
                    mPullShareBtn.setVisibility(View.VISIBLE);
                    mPushShareBtn.setVisibility(View.VISIBLE);
                }
            } else {
                findViewById(R.id.push_code_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.add_pushstream_btn).setVisibility(View.VISIBLE);
                if (AppConfig.SHARE_ENABLED) {
                    mPushShareBtn.setVisibility(View.VISIBLE);
                    mPullShareBtn.setVisibility(View.VISIBLE);
                }
            }

            getTitleBar().clearRightView();
            // The delete button only opens the prompt; the delete itself runs in the popup
            // callback registered next.
            getTitleBar().addTextButton(R.string.delete,
                    TitleBarItemFactory.getTextColor(this, fullscreen, pushDirection), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showPopupMessage(getString(R.string.prompt_delete, streamInfo.getCoverUrl()));
                        }
                    });

            setPopupCallback(new ConfirmDialog.ConfirmListener() {

                @Override
                public void onConfirm(Dialog dialog, Object tag) {
                    dialog.dismiss();

                    if (service != null) {
                        int code = 0;

                        // Only SRT calls the SRT delete; every other protocol, SRT_HAND_OUT
                        // included, calls the RTMP delete. Both are keyed by the channel title.
                        if (protocol == ChannelType.SRT) {
                            code = service.deleteSrtChannel(streamInfo.getTitle());
                        } else {
                            code = service.deleteRtmpChannel(streamInfo.getTitle());
                        }

                        // A code that is not a special state means the request was sent, so a
                        // progress indicator waits for a later callback message; any other code is
                        // reported at once by showSubmitFailure.
                        if (DeviceChecks.isNotSpecialState(code)) {
                            showLoadingProgress(R.string.deleting);
                        } else {
                            showSubmitFailure(code);
                        }
                    }
                }

                @Override
                public void onCancel(Dialog dialog, Object tag) {
                    dialog.dismiss();
                }
            });

            // In this class getCoverUrl is the display name, getAnchorName the pull address and
            // getLocation the push address; each address is handed to SourceHelper.loadImageAsync
            // with its image view.
            mTitleEditText.setText(streamInfo.getCoverUrl());
            SourceHelper.loadImageAsync( streamInfo.getAnchorName(), mPullImageView);
            SourceHelper.loadImageAsync( streamInfo.getLocation(), mPushImageVIew);

            if (service != null) {
                service.saveSources();
            }
        }
    }

    /**
     * Each boolean extra falls back to the field's current value when absent, so an intent without
     * it keeps the earlier setting.
     */
    @Override
    public void onNewIntent2(Intent intent) {
        // Intent data
        pushDirection = intent.getBooleanExtra(IntentKey.direction.getKey(), pushDirection);
        flag = intent.getBooleanExtra(IntentKey.flag.getKey(), flag);
        fullscreen = intent.getBooleanExtra(IntentKey.fullscreen.getKey(), fullscreen);

        // Orientation is applied from the direction and flag values just read, before any
        // full-screen window flags are set.
        applyOrientation(pushDirection, flag);
        // Show in full-screen
        if (fullscreen) {
            ScreenUtils.setFullScreenFlags( getWindow());
        }

        if (intent.hasExtra(IntentKey.serializable.getKey())) {
            channelInfo = (StreamStatus) intent.getSerializableExtra(IntentKey.serializable.getKey());
        }

        if (intent.hasExtra(IntentKey.data.getKey())) {
            streamInfo = (ChannelInfo) intent.getSerializableExtra(IntentKey.data.getKey());
        }

        // valueOf needs the exact name of a ChannelType constant: any other string throws
        // IllegalArgumentException, and a present but null extra throws NullPointerException.
        if (intent.hasExtra(IntentKey.type.getKey())) { // transport protocol
            protocol = ChannelType.valueOf(intent.getStringExtra(IntentKey.type.getKey()));
        }
    }

    @OnClick(R.id.push_share_btn)
    public void sharePush() {
        shareStream( true);
    }

    @OnClick(R.id.pull_share_btn)
    public void sharePull() {
        shareStream( false);
    }

    /**
     * Does nothing without a channel record or for a protocol other than RTMP or SRT, such as
     * SRT_HAND_OUT. A push share carries the push address and a pull share carries the pull
     * address, with the channel title as stream id.
     */
    private void shareStream(boolean isPush) {
        if (streamInfo != null) {
            ShareRecord stream = new ShareRecord();

            if (protocol == ChannelType.RTMP) {
                stream.setType(isPush ? ShareRecord.ShareType.RTMPChannelPush
                        : ShareRecord.ShareType.RTMPChannelPull);
            } else if (protocol == ChannelType.SRT) {
                stream.setType(isPush ? ShareRecord.ShareType.SrtChannelPush
                        : ShareRecord.ShareType.SrtChannelPull);
            } else {
                return;
            }

            stream.setStreamId(streamInfo.getTitle());
            stream.setTitle(streamInfo.getCoverUrl());
            stream.setContent(isPush ?
                    streamInfo.getLocation() :
                    streamInfo.getAnchorName());

            ShareUtils.openSharePrompt( this, stream);
        }
    }

    /**
     * The title is checked as typed. A blank title is refused first, then any title over 30 UTF-16
     * chars: a 31-character title shows channel_title_length, while a 30-character title passes.
     */
    @OnClick(R.id.add_btn)
    public void add() {
        final String title = mTitleEditText.getText().toString();
        if (AppUtils.isBlank(title)) {
            showErrorToastRes(R.string.hint_title);
            return;
        }

        if (title.length() > 30) {
            showErrorToastRes(R.string.channel_title_length);
            return;
        }

        // Without a service nothing is sent and no message is shown.
        if (null != service) {

            int code = 0;
            // SRT and SRT_HAND_OUT have their own add calls, and any other protocol falls to RTMP;
            // each path logs its own habit subtype.
            if (protocol == ChannelType.SRT) {
                code = service.addSrtChannel(title);
                HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.C_SRT);
            } else if (protocol == ChannelType.SRT_HAND_OUT) {
                code = service.addSrtHandOutChannel(title);
                HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.C_SRT_TO_RTMP);
            } else {
                code = service.addRtmpChannel(title);
                HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.C_RTMP);
            }

            if (DeviceChecks.isNotSpecialState(code)) {
                showLoadingProgress(R.string.adding);
            } else {
                showSubmitFailure(code);
            }
        }
    }

    /**
     * Turns the channel's pull address into an RTMP source named from the pull_source format and
     * the channel name.
     */
    @OnClick(R.id.add_rtmp_btn)
    public void addPullRtmp() {
        if (streamInfo == null) {
            return;
        }

        String url = streamInfo.getAnchorName();
        String name = String.format(getString(R.string.pull_source), streamInfo.getCoverUrl());

        // skip sources that already have this address and name
        boolean exists;
        // A source counts as present only when both URL and name match. The same URL under another
        // name is added again.
        synchronized (pullSources) {
            exists = false;
            for (SourceRecord source : pullSources) {
                if (source.getUrl() != null && source.getUrl().equals(url) && name.equals(source.getName2())) {
                    exists = true;
                }
            }
        }

        // A match shows the same success toast as a new add but writes nothing.
        if (exists) {
            showErrorToastRes(R.string.add_pull_source_success);
        } else {
            SourceRecord source = new SourceRecord();
            source.setUrl(url);
            source.setName2(String.format(getString(R.string.pull_source), streamInfo.getCoverUrl()));
            source.setUserNameAndPwd(null, null);
            source.setVideoSource(InputType.Rtmp);
            source.setDevType(SourceType.Rtmp);

            // Without a service the source is neither stored nor confirmed.
            if (service != null) {
                service.addSource(source);
                service.saveSources();
                showErrorToastRes(R.string.add_pull_source_success);
            }
        }
    }

    /**
     * Passes the display settings, the push address and the channel name (empty when null) to
     * PushStreamAddActivity; does nothing when the push address is null.
     */
    @OnClick(R.id.add_pushstream_btn)
    public void addPushStreamBtm() {
        if (streamInfo == null) {
            return;
        }

        String url = streamInfo.getLocation();
        if (url != null) {
            Intent intent = new Intent(this, PushStreamAddActivity.class);
            intent.putExtra(IntentKey.direction.getKey(), pushDirection);
            intent.putExtra(IntentKey.flag.getKey(), flag);
            intent.putExtra(IntentKey.fullscreen.getKey(), fullscreen);
            intent.putExtra(IntentKey.url.getKey(), url);
            intent.putExtra(IntentKey.name.getKey(), streamInfo.getCoverUrl() == null ? "" : streamInfo.getCoverUrl());
            startActivity(intent);
        }
    }

    @OnLongClick(R.id.code_pull)
    public boolean longPullclick() {
        return copyQRCode(true);
    }

    @OnLongClick(R.id.code_push)
    public boolean longPushclick() {
        return copyQRCode(false);
    }

    /**
     * Copies the pull or push address through KeyboardUtils and shows a toast. It returns false in
     * every case, so Android does not treat the long click as consumed.
     */
    private boolean copyQRCode(boolean isPull) {
        if (streamInfo != null) {
            String url;

            if (isPull) { // pull address
                url = streamInfo.getAnchorName();
            } else { // push address
                url = streamInfo.getLocation();
            }

            if (url != null) {
                KeyboardUtils.copyText(getApplicationContext(), url);
                // Show Toast
                showErrorToastResTimed(R.string.copy_addr_success, 1);
            }
        }
        return false;
    }

    /**
     * Opens the push screen given by LiveConfig with a one-element StreamTarget list holding the
     * push address, plus the start time and whatever ids are known. It then notifies the service
     * when channelInfo is set and closes with RESULT_OK.
     */
    @OnClick(R.id.push_btn)
    public void push() {
        if (streamInfo == null) {
            return;
        }

        String url = streamInfo.getLocation();
        // A blank push address stops here with param_error before any screen starts.
        if (AppUtils.isBlank(url)) {
            showErrorToastRes(R.string.param_error);
            return;
        }

        Intent intent = new Intent(this, LiveConfig.getPushActivity());

        ArrayList<StreamTarget> list = new ArrayList<>();
        StreamTarget target = new StreamTarget();
        target.setUrl(url);

        list.add( target);

        intent.putExtra(IntentKey.path.getKey(), list);
        intent.putExtra(IntentKey.time.getKey(), System.currentTimeMillis());

        if (channelInfo != null) {
            intent.putExtra(IntentKey.id.getKey(), channelInfo.getName());
        }

        if (streamInfo != null) {
            intent.putExtra(IntentKey.name.getKey(), streamInfo.getCoverUrl());
            intent.putExtra(IntentKey.streamId.getKey(), streamInfo.getTitle());
        }

        startActivity(intent);

        SnService snService = service;
        if (snService != null && channelInfo != null) {
            snService.notifyChannelPush( channelInfo.getName(), channelInfo.getCoverUrl(), url);
        }

        setResult(RESULT_OK);
        finish();
    }

    /**
     * Undoes the three registrations made in getId.
     */
    @Override
    public void onCreate2() {
        CallbackHub.getInstance().removeListener(this);

        EventDispatcher2.getInstance().removeListener(this);

        ListenerRegistry2.getInstance().unregister(this);
    }

    /**
     * These two callbacks are required by the listener interfaces and do nothing on this screen.
     */
    @Override
    public void onTextChanged(String text) {
    }

    @Override
    public void onTextEvent(String text) {
    }

    /**
     * Each callback below acts for one protocol only and posts one code: a completion posts 253 or
     * 255, and a failure posts its text as 252 or 254. Events meant for another channel type are
     * ignored here.
     */
    @Override
    public void onGroupLoaded(ChannelInfo group) {
        if (protocol == ChannelType.SRT) {
            sendEmptyMessage(messageHandler, 255);
        }
    }

    /**
     * The whole cached list is replaced under its lock, so addPullRtmp never scans a half-filled
     * list.
     */
    @Override
    public void onItemsLoaded2(List<SourceRecord> list) {
        synchronized (pullSources) {
            pullSources.clear();
            pullSources.addAll(list);
        }
    }

    @Override
    public void onText(String text) {
        if (protocol == ChannelType.RTMP) {
            sendEmptyMessage(messageHandler, 253);
        }
    }

    @Override
    public void onError(String sessionId) {
        if (protocol == ChannelType.SRT) {
            sendEmptyMessage(messageHandler, 253);
        }
    }

    @Override
    public void onTextPair2(String format, String msg) {
        if (protocol == ChannelType.RTMP) { // rtmp
            sendMessageWithObj(messageHandler, 252, msg);
        }
    }


    @Override
    public void onItemPair(String format, String msg) {
        if (protocol == ChannelType.RTMP) { // rtmp
            sendMessageWithObj(messageHandler, 254, msg);
        }
    }

    @Override
    public void onErrorDetail(String format, String msg) {
        if (protocol == ChannelType.SRT) {
            sendMessageWithObj(messageHandler, 252, msg);
        }
    }

    @Override
    public void onGroupChanged(String format, String msg) {
        if (protocol == ChannelType.SRT) {
            sendMessageWithObj(messageHandler, 254, msg);
        }
    }

    @Override
    public void onItem(ChannelInfo group) {
        if (protocol == ChannelType.RTMP) { // rtmp
            sendEmptyMessage(messageHandler, 255);
        }
    }

    /**
     * SRT_HAND_OUT uses this pair of callbacks, success and failure, instead of the RTMP or SRT
     * ones.
     */
    @Override
    public void onStateChanged(ChannelInfo group) {
        if (protocol == ChannelType.SRT_HAND_OUT) {
            sendEmptyMessage(messageHandler, 255);
        }
    }

    @Override
    public void onStateText(String format, String msg) {
        if (protocol == ChannelType.SRT_HAND_OUT) {
            sendMessageWithObj(messageHandler, 254, msg);
        }
    }

    /**
     * Not filtered by protocol: any tip text is shown through message 251.
     */
    @Override
    public void onTextPair(String val, String msg) {
        Bundle bundle = new Bundle();
        bundle.putString("title", val);
        bundle.putString("content", msg);

        sendMessageWithObj(messageHandler, 251, bundle);
    }

    /**
     * Full-screen mode turns off both the status bar and theme updates.
     */
    @Override
    protected boolean isStatusBarEnabled() {
        return !fullscreen;
    }

    @Override
    protected boolean isThemeUpdatable() {
        return !fullscreen;
    }
}
