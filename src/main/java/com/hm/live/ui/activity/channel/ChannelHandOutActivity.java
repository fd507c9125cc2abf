/*
 * Shows the SRT hand-out records of one channel and lets the user add, delete and share them, and
 * start pushing to the channel. Service events arrive through CallbackHub on the listener methods,
 * and each of those methods only forwards its payload to handler with a numeric code. handler then
 * works on the main thread: refreshStatus asks the service for the record list, and an arriving
 * list replaces records and the adapter's items. isRequesting links those two steps by blocking
 * new list requests until a list answer comes back. Channel data and the direction, flag and
 * fullscreen switches come from the intent in onNewIntent2, and the switches are passed on to each
 * screen started here.
 */
package com.hm.live.ui.activity.channel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.hm.live.R;
import com.hm.live.mode.ShareRecord;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.ui.activity.PushStreamAddActivity;
import com.hm.live.ui.adapter.RtmpRecordListAdapter;
import com.hm.live.ui.widgets.ConfirmDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.adapter.OnItemActionListener;
import app.base2.TitleBarActivity;
import app.config2.AppConfig;
import app.listener.CallbackHub;
import app.listener.RtmpCallback;
import app.listener.RtmpRecordListener;
import app.listener.StringEventListener;
import app.model3.ChannelType;
import app.model3.IntentKey;
import app.model3.LiveConfig;
import app.stream.StreamTarget;
import app.util2.ShareUtils;
import app.util2.SourceHelper;
import app.util2.KeyboardUtils;
import app.util3.AppUtils;
import app.util3.DeviceChecks;

import account.ChannelInfo;

public class ChannelHandOutActivity extends TitleBarActivity implements StringEventListener, RtmpRecordListener, RtmpCallback {

    @BindView(R.id.push_share_btn)
    View mPushShareBtn;
    @BindView(R.id.pull_share_btn)
    View mPullShareBtn;
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.code_pull)
    ImageView mPullImageView;
    RtmpRecordListAdapter adapter;
    /**
     * Refilled in place by handler code 251, and read by clickAdd for the names it passes on.
     */
    List<RtmpRecord> records = new ArrayList<>();
    /**
     * True from a list request the service accepted until the next list answer. refreshStatus
     * sends nothing while it is set.
     */
    boolean isRequesting = false;
    /**
     * Replaced only when the intent carries a type extra.
     */
    ChannelType channelType = ChannelType.SRT_HAND_OUT;
    private ChannelInfo channelInfo;
    /**
     * These defaults apply when the intent lacks the matching extra.
     */
    boolean isPushDirection = true;
    boolean isFullscreen = false;
    boolean isFlagSet = false;

    @Override
    public void onCreate2() {
        // Unregisters this activity from CallbackHub, undoing the addListener in getId.
        CallbackHub.getInstance().removeListener(this);
    }

    @Override
    public int getBitrate() {
        return R.layout.activity_channel_hand_out;
    }

    @Override
    public void getId() {
        // Registers with CallbackHub so that the callback methods below can receive events.
        CallbackHub.getInstance().addListener(this);
    }

    @Override
    public void onEventPair(String id, String info) {
        // Each callback only hands its payload to handler, whose handleMessage touches views and
        // lists. Code 253 dismisses loading and then requests the list again.
        sendMessageWithObj(handler, 253, info);
    }

    @Override
    public void onEventTriple(String id, String streamId, String info) {
        // With code 252, handler dismisses loading and shows info as an error toast.
        sendMessageWithObj(handler, 252, info);
    }

    @Override
    public void onRtmp(RtmpRecord record) {
        // With code 255, handler only requests the list again; the record itself is not read
        // there.
        sendMessageWithObj(handler, 255, record);
    }

    @Override
    public void onRtmpError(String id, String info) {

    }

    @Override
    public void onRtmpText(RtmpRecord rtmpRecord, String info) {

    }

    @Override
    public void onRtmpRecords(String id, List<RtmpRecord> records) {
        // Code 251 carries the new list. handler copies it into records and clears isRequesting.
        sendMessageWithObj(handler, 251, records);
    }

    @Override
    public void getIp() {
        applyTheme(isFullscreen, isPushDirection);
        // The dark refresh icon is used only when isFullscreen is true and isPushDirection is
        // false; every other combination gets the normal icon.
        int drawableId = isFullscreen && !isPushDirection ? R.drawable.titlebar_ic_refresh_dark : R.drawable.titlebar_ic_refresh;
        // The pull share button starts hidden. It becomes visible only when channel data exists
        // and AppConfig enables sharing.
        mPullShareBtn.setVisibility(View.GONE);
        if (channelInfo != null) {
            getTitleBar().setTitleTag(channelInfo.getCoverUrl());
            SourceHelper.loadImageAsync(channelInfo.getAnchorName(), mPullImageView);
            getTitleBar().addImageButton(drawableId, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshStatus();
                }
            });
            // Requests the list once during setup; the title-bar button repeats the same request
            // on demand.
            refreshStatus();
            if (AppConfig.shareEnabled) {
                mPullShareBtn.setVisibility(View.VISIBLE);
            }
        }
        // When the flag is set, the push button is hidden, so push cannot be reached from the
        // layout.
        if (isFlagSet) {
            this.findViewById(R.id.push_btn).setVisibility(View.GONE);
        }
    }

    private void refreshStatus() {
        // Does nothing if the service is absent, a request is pending, or there is no channel. The
        // channel title selects which list to fetch.
        if (service != null && !isRequesting && channelInfo != null) {
            int ret = service.requestHandOutRecords(channelInfo.getTitle());
            // Only an accepted request sets isRequesting. A rejected one is reported through
            // showSubmitFailure and leaves the flag clear, so a later refresh can try again.
            if (DeviceChecks.isNotSpecialState(ret)) {
                isRequesting = true;
            } else {
                showSubmitFailure(ret);
            }
        }
    }

    @Override
    protected void initViews() {
        adapter = new RtmpRecordListAdapter(this, records);
        // Only taps on an item's delete control act here. The record is stored as the popup's data
        // so onConfirm knows which entry to remove.
        adapter.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View v, int type, Object args) {
                RtmpRecord record = (RtmpRecord) args;
                if (v.getId() == R.id.item_del) {
                    getPopupDialog().setMessage(getString(R.string.prompt_delete, record.getPath()));
                    getPopupDialog().setData(record);
                    showPopup();
                }
            }
        });
        mListView.setAdapter(adapter);

        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onCancel(Dialog dialog, Object args) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(Dialog dialog, Object args) {
                dialog.dismiss();
                RtmpRecord record = (RtmpRecord) args;
                if (service != null && channelInfo != null) {
                    // Deletion is keyed by the channel title and the record's URL. The list itself
                    // does not change here; records changes only when handler receives code 251.
                    int ret = service.deleteHandOutRecord(channelInfo.getTitle(), record.getUrl());
                    checkSubmitState(ret);
                }
            }
        });
    }

    @OnLongClick(R.id.code_pull)
    public boolean longPullclick() {
        if (channelInfo != null) {
            // Copies the anchor name, the same value loaded into the pull image, to the clipboard.
            // Nothing happens when channel data or that value is missing.
            String addr = channelInfo.getAnchorName();
            if (addr != null) {
                KeyboardUtils.copyText(getApplicationContext(), addr);
                showErrorToastResTimed(R.string.copy_addr_success, Toast.LENGTH_LONG);
            }
        }
        // Returning false reports the long press as not consumed.
        return false;
    }

    @Override
    protected boolean isThemeUpdatable() {
        // In fullscreen mode, both theme updates and the status bar are turned off.
        return !isFullscreen;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return !isFullscreen;
    }

    @Override
    public void onNewIntent2(Intent intent) {
        // Each extra falls back to the current field value, so an intent without it keeps the
        // earlier setting. Orientation is applied only after the switches are read.
        isPushDirection = intent.getBooleanExtra(IntentKey.direction.key(), isPushDirection);
        isFlagSet = intent.getBooleanExtra(IntentKey.flag.key(), isFlagSet);
        isFullscreen = intent.getBooleanExtra(IntentKey.fullscreen.key(), isFullscreen);
        applyOrientation(isPushDirection, isFlagSet);
        if (intent.hasExtra(IntentKey.data.key())) {
            channelInfo = (ChannelInfo) intent.getSerializableExtra(IntentKey.data.key());
        }

        if (intent.hasExtra(IntentKey.type.key())) {
            // valueOf needs an exact constant name; any other string throws
            // IllegalArgumentException.
            channelType = ChannelType.valueOf(intent.getStringExtra(IntentKey.type.key()));
        }
    }

    @OnClick(R.id.push_share_btn)
    public void sharePush() {
        shareChannel(true);
    }

    @OnClick(R.id.pull_share_btn)
    public void sharePull() {
        shareChannel(false);
    }

    private void shareChannel(boolean pushChannel) {
        if (channelInfo != null) {
            ShareRecord record = new ShareRecord();
            // A push share uses the channel location as its content, and a pull share uses the
            // anchor name. In both cases the title comes from coverUrl and the stream id from
            // title.
            record.setType(pushChannel ? ShareRecord.ShareType.SrtDistributeChPush : ShareRecord.ShareType.SrtDistributeChPull);
            record.setTitle(channelInfo.getCoverUrl());
            record.setStreamId(channelInfo.getTitle());
            record.setContent(pushChannel ? channelInfo.getLocation() : channelInfo.getAnchorName());
            ShareUtils.openSharePrompt(this, record);
        }
    }

    @OnClick(R.id.add_pushstream_btn)
    public void addPushStreamBtm() {
        if (channelInfo != null) {
            String url = channelInfo.getLocation();
            if (url != null) {
                Intent intent = new Intent(this, PushStreamAddActivity.class);
                intent.putExtra(IntentKey.url.key(), url);
                // A missing coverUrl is sent as an empty name rather than as null.
                intent.putExtra(IntentKey.name.key(), channelInfo.getCoverUrl() == null ? "" : channelInfo.getCoverUrl());
                intent.putExtra(IntentKey.direction.key(), isPushDirection);
                intent.putExtra(IntentKey.flag.key(), isFlagSet);
                intent.putExtra(IntentKey.fullscreen.key(), isFullscreen);
                startActivity(intent);
            }
        }
    }

    @OnClick(R.id.add_item)
    public void clickAdd() {
        Intent intent = new Intent(this, ChannelHandAddrAddActivity.class);
        // The names of the records currently shown go into the list extra. ArrayList implements
        // Serializable, which makes the cast below valid.
        List<String> names = new ArrayList<>();
        for (RtmpRecord record : records) {
            names.add(record.getName());
        }
        if (channelInfo != null) {
            intent.putExtra(IntentKey.id.key(), channelInfo.getTitle());
        }

        intent.putExtra(IntentKey.direction.key(), isPushDirection);
        intent.putExtra(IntentKey.flag.key(), isFlagSet);
        intent.putExtra(IntentKey.fullscreen.key(), isFullscreen);
        intent.putExtra(IntentKey.list.key(), (Serializable) names);
        startActivity(intent);
    }

    @OnClick(R.id.push_btn)
    public void push() {
        if (channelInfo == null) {
            return;
        }
        String url = channelInfo.getLocation();
        // Pushing needs a non-blank location and at least one hand-out record. If either is
        // missing, a toast is shown and the method returns.
        if (AppUtils.isBlank(url)) {
            showErrorToastRes(R.string.param_error);
            return;
        } else if (adapter.getCount() == 0) {
            showErrorToastRes(R.string.toast_srt_hand_out_add_tag);
            return;
        }
        Intent intent = new Intent(this, LiveConfig.getPushActivity());
        // The push screen receives a one-element target list holding only the channel location,
        // along with the start time in milliseconds.
        ArrayList<StreamTarget> paths = new ArrayList<>();
        StreamTarget path = new StreamTarget();
        path.setUrl(url);
        paths.add(path);
        intent.putExtra(IntentKey.path.key(), paths);
        intent.putExtra(IntentKey.time.key(), System.currentTimeMillis());
        if (channelInfo != null) {
            intent.putExtra(IntentKey.name.key(), channelInfo.getCoverUrl());
            intent.putExtra(IntentKey.streamId.key(), channelInfo.getTitle());
        }
        startActivity(intent);
        // Sets RESULT_OK for a caller waiting on a result, then closes this screen, so going back
        // from the push screen skips it.
        ChannelHandOutActivity.this.setResult(Activity.RESULT_OK);
        ChannelHandOutActivity.this.finish();
    }

    /**
     * Built with the default constructor during activity creation, so handleMessage runs on the
     * main thread's looper. Codes not listed are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 253:
                    dismissLoading();
                    refreshStatus();
                    break;
                case 252:
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    break;
                case 251:
                    // A null list still clears isRequesting below, so later refreshes are not
                    // blocked.
                    if (msg.obj != null) {
                        List<RtmpRecord> mRecords = (List<RtmpRecord>) msg.obj;
                        records.clear();
                        records.addAll(mRecords);
                        adapter.setItems(records);
                    }
                    isRequesting = false;
                    break;
                case 255:
                    refreshStatus();
                    break;

            }
        }
    };

}
