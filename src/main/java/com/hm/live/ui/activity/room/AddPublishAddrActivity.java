/*
 * Lets the user add a streaming destination made of an alias and an RTMP address, which can be
 * typed in, scanned from a QR code or picked from a history list. Service callbacks arrive through
 * the RtmpListener2 and ScoreListener methods, which only post messages to handler, and
 * handleMessage then updates the list or closes the screen on the thread that owns the handler.
 * loadData fills the history from the service's cached push streams and, when enabled, asks for a
 * fresh page that replaces them. The add button validates the form, sends an RtmpRecord to the
 * service and waits for onRtmpEvent or onRtmpChanged to close the screen or report an error.
 */
package com.hm.live.ui.activity.room;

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

import java.util.ArrayList;
import java.util.List;

import app.adapter.OnItemActionListener;
import app.base2.TitleBarActivity;
import app.config2.AppConfig;
import app.listener.EventDispatcher2;
import app.listener.EventDispatcher3;
import app.listener.RtmpListener2;
import app.listener.ScoreListener;
import app.model3.IntentKey;
import app.util2.PermissionUtils;
import app.util2.UrlUtils;
import app.util3.AppUtils;
import account.TimeRange;

/**
 * 添加推流地址
 */
public class AddPublishAddrActivity extends TitleBarActivity implements RtmpListener2, ScoreListener {
    /**
     * Rows shown in the history list, kept only when their remark passes UrlUtils.isRtmp; the
     * adapter is handed this same list.
     */
    private List<TimeRange> addrList = new ArrayList<>();
    /**
     * Addresses passed in by the caller under IntentKey.list. A trimmed address that equals one of
     * them is refused, and when this is null the duplicate check is skipped.
     */
    private ArrayList<String> existingAddrs;//已添加的地址
    @BindView(R.id.name_edit)
    EditText mNameEditText; //别名
    @BindView(R.id.addr_edit)
    EditText mEditText;
    @BindView(R.id.scan_btn)
    View mScanBtn;
    @BindView(R.id.addr_cancel_btn)
    View mAddrCancelBtn;//清理地址文本
    @BindView(R.id.listView)
    ListView mListView;

    PushStreamListAdapter adapter;
    /**
     * Message codes: 254 carries an error text from onRtmpChanged, 255 means the record was
     * accepted and closes the screen, and 253 carries a fresh history page from
     * onTimeRangesLoaded.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 254:
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    break;
                case 255:
                    dismissLoading();
                    finish();
                    break;
                case 253:
                    if (msg.obj != null) {
                        List<TimeRange> list = (List<TimeRange>) msg.obj;
                        addrList.clear();
                        // The fresh page replaces the cached rows instead of adding to them, and
                        // it is filtered the same way as in loadData.
                        addrList.addAll(filterAddrs(list));
                        adapter.setItems(addrList);
                    }
                    break;
            }
        }
    };

    /**
     * 过滤只有rtmp地址
     */
    private List<TimeRange> filterAddrs(List<TimeRange> list) {
        // Builds a new list, so the input is left unchanged; a null list gives an empty result and
        // null entries are skipped. Example: of three records, only those whose remark passes
        // UrlUtils.isRtmp survive, in their original order.
        List<TimeRange> result = new ArrayList<>();
        if (list != null) {
            for (TimeRange record : list) {
                if (record != null && UrlUtils.isRtmp(record.getRemark())) {
                    result.add(record);
                }
            }
        }
        return result;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_addr_add;
    }

    @Override
    public void parseIntent(Intent intent) {
        existingAddrs = intent.getStringArrayListExtra(IntentKey.list.getKey());
    }

    @Override
    public void registerListeners() {
        EventDispatcher3.getInstance().register(this);
        EventDispatcher2.getInstance().addListener(this);

    }

    @Override
    public void unregisterListeners() {
        EventDispatcher3.getInstance().unregister(this);
        EventDispatcher2.getInstance().removeListener(this);
    }

    @Override
    protected void initViews() {
        getTitleBar().addDefaultTextButton(R.string.add, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The checks run in this order and stop at the first failure, each with its own
                // toast: alias present, address present, address is RTMP, at most 2048 characters,
                // not already added. Example: a valid RTMP address of 2049 characters passes the
                // first three checks and is refused by the length check.
                String name = mNameEditText.getText().toString().trim();
                if (AppUtils.isBlank(name)) {
                    showErrorToastRes(R.string.source_add_name_hint);
                    return;
                }
                String urlStr = mEditText.getText().toString().trim();
                if (AppUtils.isBlank(urlStr)) {
                    showErrorToast(getString(R.string.room_add_publish_addr_hint));
                    return;
                }
                if (!AppUtils.isBlank(urlStr) && !UrlUtils.isRtmp(urlStr)) {
                    showErrorToastRes(R.string.pushstream_add_addr_error);
                    return;
                }
                if (urlStr.length() > 2048) {
                    showErrorToastRes(R.string.pushstream_add_addr_length);
                    return;
                }
                if (existingAddrs != null && existingAddrs.contains(urlStr)) {
                    showErrorToastRes(R.string.room_add_publish_addr_has);
                    return;
                }
                // The alias goes into path and the address into name. The loading indicator stays
                // up until the service answers through onRtmpChanged or onRtmpEvent, and nothing
                // is sent when service is null.
                RtmpRecord record = new RtmpRecord();
                record.setPath(name);
                record.setName(urlStr);
                if (service != null) {
                    service.addRtmpRecord(record);
                    showLoading();
                }
            }
        });
    }


    private static final int PERMISSION_REQUEST_CODE = 100;

    @OnClick(R.id.scan_btn)
    public void clickScan() {
        // When permission checks are on, the camera permission is requested first, and the
        // callback starts the scan once PermissionUtils reports completion.
        if (AppConfig.checkPermissions) {
            PermissionUtils.PermissionCallback permissionCallback = new PermissionUtils.PermissionCallback() {
                @Override
                public void onComplete() {
                    startScan();
                }
            };
            PermissionUtils.PermissionType[] permissions = new PermissionUtils.PermissionType[]{PermissionUtils.PermissionType.camera};
            PermissionUtils.ensurePermissions(this, permissionCallback, permissions);
        } else {
            startScan();
        }
    }

    private void startScan() {
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.putExtra(IntentKey.type.getKey(), CaptureActivity.ScanType.PushAddr.getValue());
        // Request code 255 is the one onActivityResult checks for before taking the scanned
        // address.
        startActivityForResult(intent, 255);

    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 is handled here. A non-null rationale message is shown as a tip
        // instead of opening the scanner, and a null one starts the scan.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            String message = PermissionUtils.getRationaleMessage(this, requestCode, permissions, grantResults);
            if (message != null) {
                PermissionUtils.showPermissionTip(this, message, isResumed());
            } else {
                startScan();
            }
        }
    }

    @Override
    public void loadData() {
        if (service != null) {
            List<TimeRange> list = new ArrayList<>();
            // The service list is copied into a local list first, and a null result from the
            // service leaves the history empty.
            List<TimeRange> mList = service.getPushStreams();
            if (mList != null) list.addAll(mList);
            addrList.addAll(filterAddrs(list));
            adapter = new PushStreamListAdapter(this, addrList);
            adapter.setEditable(false);
            mListView.setAdapter(adapter);
            adapter.setOnItemActionListener(new OnItemActionListener() {
                @Override
                public void onItemClick(View v, int position, Object obj) {
                    // Tapping a history row fills the address from its remark and the alias from
                    // its subtitle. A blank subtitle leaves the alias that is already typed.
                    TimeRange record = (TimeRange) obj;
                    mEditText.setText(record.getRemark());
                    if (!AppUtils.isBlank(record.getSubtitle())) {
                        mNameEditText.setText(record.getSubtitle());
                    }
                }

            });
            // The cached rows stay visible until the first page (30 items) arrives through
            // onTimeRangesLoaded.
            if (AppConfig.showPushHistory) {
                service.requestPushAddrs(1, 30);
                mListView.setVisibility(View.VISIBLE);
            } else {
                // With history turned off, the list is hidden and no fresh page is requested.
                mListView.setVisibility(View.GONE);
            }

        }
        // The clear button is visible only while the address field has text. This watcher is
        // registered even when service is null.
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int count2) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mAddrCancelBtn.setVisibility(View.VISIBLE);
                } else {
                    mAddrCancelBtn.setVisibility(View.GONE);
                }
            }
        });
        if (AppConfig.hideScan()) {
            mScanBtn.setVisibility(View.GONE);
        } else {
            mScanBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanner returns the address under IntentKey.path, and it replaces the field text. A
        // cancelled scan leaves the field unchanged.
        if (requestCode == 255) {
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra(IntentKey.path.getKey());
                mEditText.setText(result);
            }
        }
    }

    @OnClick(R.id.addr_cancel_btn)
    public void cancelAddr() {
        // Clearing the text also hides the clear button through the TextWatcher set in loadData.
        mEditText.setText(null);
    }


    @Override
    public void onScoreChanged(int resType, int resId, String name) {

    }

    @Override
    public void onRtmpChanged(RtmpRecord record, String mlcName) {
        // mlcName becomes the error toast text and the loading indicator closes; record is not
        // used.
        sendMessageWithObj(handler, 254, mlcName);
    }

    @Override
    public void onRtmpEvent(RtmpRecord record) {
        // Any onRtmpEvent closes the screen through message 255, whatever the record.
        sendEmptyMessage(handler, 255);
    }

    @Override
    public void onTimeRangesLoaded(int resType, int resId, List<TimeRange> list) {
        // resType and resId are ignored, and every loaded list is posted as message 253.
        sendMessageWithObj(handler, 253, list);
    }
}
