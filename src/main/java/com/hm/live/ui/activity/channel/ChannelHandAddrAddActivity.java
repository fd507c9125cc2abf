/*
 * Collects a name and an RTMP push address for one channel, checks them and asks the service to
 * add the pair, closing once the add succeeds. Known push addresses are listed under the form,
 * filtered to RTMP URLs, and tapping one copies it into the fields; a QR scan can also fill the
 * address. onNewIntent2 supplies the layout flags, the channel id and the existing addresses;
 * initViews wires the submit button; getIp builds the list and field listeners. Service results
 * arrive through the callbacks, which post to uiHandler so the views change on its thread.
 */
package com.hm.live.ui.activity.channel;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.ui.adapter.PushStreamListAdapter;
import com.hm.live.ui.widgets.qrcode.CaptureActivity;
import com.hm.live.ui.widgets.titlebar.TitleBarItemFactory;

import java.util.ArrayList;
import java.util.List;

import app.adapter.OnItemActionListener;
import app.base2.TitleBarActivity;
import app.config2.AppConfig;
import app.listener.CallbackHub;
import app.listener.EventDispatcher2;
import app.listener.RtmpCallback;
import app.listener.ScoreListener;
import app.model3.IntentKey;
import app.util2.PermissionUtils;
import app.util2.ScreenUtils;
import app.util2.UrlUtils;
import app.util3.AppUtils;

import account.TimeRange;

public class ChannelHandAddrAddActivity extends TitleBarActivity implements RtmpCallback, ScoreListener {
    @BindView(R.id.name_edit)
    EditText mNameEditText;
    @BindView(R.id.addr_edit)
    EditText mEditText;
    @BindView(R.id.addr_cancel_btn)
    View mAddrCancelBtn;
    @BindView(R.id.scan_btn)
    View mScanBtn;

    @BindView(R.id.listView)
    ListView mListView;
    PushStreamListAdapter adapter;

    /**
     * Backing list for the adapter; it holds only entries that passed filterValidAddrs.
     */
    private List<TimeRange> addrList = new ArrayList<TimeRange>();
    /**
     * Addresses the channel already has, taken from the intent. Null when the extra is absent,
     * which turns the duplicate check off.
     */
    private ArrayList<String> existingAddrs;
    boolean direction = true;
    boolean fullscreen = false;
    boolean flag = false;
    /**
     * Used as the title of the submitted RtmpRecord.
     */
    String channelId;

    private Handler uiHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // the address was added
                case 255:
                    // Every add result posted here closes the form.
                    dismissLoading();
                    finish();
                    break;
                // adding the address failed
                case 254:
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    break;
                // the list of known push addresses arrived
                case 253:
                    // A new list replaces the shown entries entirely, after the same RTMP
                    // filtering as the initial cached list; a null list keeps the old entries.
                    Object obj = msg.obj;
                    if (obj != null) {
                        List<TimeRange> list = (List<TimeRange>) obj;
                        addrList.clear();
                        addrList.addAll(filterValidAddrs(list));
                        adapter.setItems(addrList);
                    }
                    break;
            }
        }
    };

    /**
     * Keeps entries whose getRemark passes UrlUtils.isRtmp and skips null entries. A null list
     * gives an empty result, never null.
     */
    private List<TimeRange> filterValidAddrs(List<TimeRange> list) {
        List<TimeRange> validAddrs = new ArrayList<TimeRange>();
        if (list != null) {
            for (TimeRange rtmpRecord : list) {
                if (rtmpRecord != null && UrlUtils.isRtmp(rtmpRecord.getRemark())) {
                    validAddrs.add(rtmpRecord);
                }
            }
        }
        return validAddrs;
    }

    @Override
    protected void initViews() {
        applyTheme(fullscreen, direction);
        getTitleBar().addTextButton(R.string.add, TitleBarItemFactory.getTextColor(this, fullscreen, direction), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: blank name, blank address,
                // address not RTMP, address longer than 2048 characters, then an exact match in
                // existingAddrs. Both values are trimmed first, so surrounding spaces neither
                // count toward the limit nor hide a duplicate.
                String name = mNameEditText.getText().toString().trim();
                if (AppUtils.isBlank(name)) {
                    showErrorToastRes(R.string.source_add_name_hint);
                    return;
                }
                String addr = mEditText.getText().toString().trim();
                if (AppUtils.isBlank(addr)) {
                    showErrorToast(getString(R.string.room_add_publish_addr_hint));
                    return;
                }

                if (!AppUtils.isBlank(addr) && !UrlUtils.isRtmp(addr)) {
                    showErrorToastRes(R.string.pushstream_add_addr_error);
                    return;
                }


                if (addr.length() > 2048) {
                    showErrorToastRes(R.string.pushstream_add_addr_length);
                    return;
                }

                if (null != existingAddrs && existingAddrs.contains(addr)) {
                    showErrorToastRes(R.string.srt_hand_out_add_addr_has);
                    return;
                }
                // The record takes channelId as title, the name as path and the address as name.
                // With a null service, nothing is sent and no message is shown.
                RtmpRecord rec = new RtmpRecord();
                rec.setTitle(channelId);
                rec.setPath(name);
                rec.setName(addr);
                if (service != null) {

                    int code = service.addPushAddr(rec);
                    checkSubmitState(code);
                }
            }
        });
    }

    @Override
    protected boolean isThemeUpdatable() {
        return !fullscreen;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return !fullscreen;
    }

    @Override
    public int getBitrate() {
        return R.layout.activity_channel_hand_out_addr_add;
    }

    @Override
    public void getId() {
        CallbackHub.getInstance().addListener(this);
        EventDispatcher2.getInstance().addListener(this);
    }

    @Override
    public void getIp() {
        // All list setup needs service; without it, the adapter is never created.
        if (service != null) {
            // The cached list is copied so a null result becomes empty, then filtered the same way
            // as later updates.
            List<TimeRange> records = new ArrayList<TimeRange>();
            List<TimeRange> list = service.getPushAddrList();
            if (null != list) {
                records.addAll(list);
            }
            addrList.addAll(filterValidAddrs(records));
            adapter = new PushStreamListAdapter(this, addrList);
            // Entries are read-only here. A tap fills the address from getRemark, and fills the
            // name from getSubtitle only when that is not blank, so a typed name is otherwise
            // kept.
            adapter.setEditable(false);
            mListView.setAdapter(adapter);
            adapter.setActivityListener(new OnItemActionListener() {

                @Override
                public void onItemClick(View view, int position, Object data) {
                    final TimeRange rec = (TimeRange) data;
                    mEditText.setText(rec.getRemark());
                    if (!AppUtils.isBlank(rec.getSubtitle())) {
                        mNameEditText.setText(rec.getSubtitle());
                    }
                }
            });
            // When the config allows it, page 1 of up to 30 addresses is requested and comes back
            // as message 253; otherwise the list stays hidden.
            if (AppConfig.pushAddrListEnabled) {
                service.requestPushAddrList(1, 30);
                mListView.setVisibility(View.VISIBLE);
            } else {
                mListView.setVisibility(View.GONE);
            }
        }

        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the address field has text, including
                // text set by a scan or a list tap.
                if (s.length() > 0) {
                    mAddrCancelBtn.setVisibility(View.VISIBLE);
                } else {
                    mAddrCancelBtn.setVisibility(View.GONE);
                }
            }

        });

        if (AppConfig.isScanHidden()) {
            mScanBtn.setVisibility(View.GONE);
        } else {
            mScanBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 255 && resultCode == RESULT_OK) {
            // Request code 255 is the scan from startScan. Its path extra becomes the address,
            // which also brings up the clear button through the text watcher.
            String path = data.getStringExtra(IntentKey.path.getKey());
            mEditText.setText(path);
        }
    }

    @OnClick(R.id.addr_cancel_btn)
    public void cancelAddr() {
        mEditText.setText(null);
    }

    @OnClick(R.id.scan_btn)
    public void clickScan() {
        // With permission checks on, the scan starts only when the camera permission callback
        // completes; otherwise it starts at once.
        if (AppConfig.permissionCheckEnabled) {
            PermissionUtils.ensurePermissions(this, new PermissionUtils.PermissionCallback() {
                @Override
                public void onComplete() {
                    startScan();
                }
            }, PermissionUtils.PermissionType.camera);
        } else {
            startScan();
        }
    }

    private void startScan() {
        Intent intent = new Intent(ChannelHandAddrAddActivity.this, CaptureActivity.class);
        intent.putExtra(IntentKey.type.getKey(), CaptureActivity.ScanType.PushAddr.getValue());
        startActivityForResult(intent, 255);
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 100 is handled: a non-null rationale message is shown as a tip, and a
        // null one starts the scan.
        if (requestCode == 100) {
            String tip = PermissionUtils.getRationaleMessage(this, requestCode, permissions, grantResults);
            if (tip != null) {
                PermissionUtils.showPermissionTip(this, tip, isResumed());
            } else {
                startScan();
            }
        }
    }

    @Override
    public void onNewIntent2(Intent intent) {
        direction = intent.getBooleanExtra(IntentKey.direction.getKey(), direction);
        flag = intent.getBooleanExtra(IntentKey.flag.getKey(), flag);
        fullscreen = intent.getBooleanExtra(IntentKey.fullscreen.getKey(), fullscreen);
        applyOrientation(direction, flag);
        if (fullscreen) {
            ScreenUtils.setFullScreenFlags(getWindow());
        }
        // getStringArrayListExtra and getStringExtra return null for a missing extra, so
        // existingAddrs and channelId may be null.
        existingAddrs = intent.getStringArrayListExtra(IntentKey.list.getKey());
        channelId = intent.getStringExtra(IntentKey.id.getKey());
    }

    @Override
    public void onCreate2() {
        CallbackHub.getInstance().removeListener(this);
        EventDispatcher2.getInstance().removeListener(this);
    }

    /**
     * Finishes the form whatever record is reported; onRtmpText posts 254 with the error text
     * instead.
     */
    @Override
    public void onRtmp(RtmpRecord item) {
        sendEmptyMessage(uiHandler, 255);
    }

    @Override
    public void onRtmpText(RtmpRecord item, String error) {
        sendMessageWithObj(uiHandler, 254, error);
    }

    /**
     * Forwards the raw list; filtering happens in the handler.
     */
    @Override
    public void onTimeRangesLoaded(int lastSegmentId, int offset, List<TimeRange> item) {
        sendMessageWithObj(uiHandler, 253, item);
    }

    @Override
    public void onScoreChanged(int lastSegmentId, int offset, String error) {
    }
}
