/*
 * Manages the list of live-stream publish addresses. It loads them from the service, shows them
 * with an empty/error layout, adds new ones through AddPublishAddrActivity up to three, and
 * deletes one after confirmation. initData and retries call service.checkPublishAddrs. The service
 * answers through the RTMP and account listener callbacks, which are posted to the handler by
 * message code. The handler is the only place records, the list shared with the adapter, is
 * changed.
 */
package com.hm.live.ui.activity.room;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import app.adapter.OnItemActionListener;
import app.base2.TitleBarActivity;
import app.listener.AccountListener;
import app.listener.EventDispatcher3;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import app.util3.AppUtils;
import app.util3.DeviceChecks;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.ui.adapter.PublishAddrListAdapter;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.EmptyLayout;
import com.hm.live.ui.widgets.titlebar.TitleBarItemFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播推流地址列表
 */
public class PublishAddrActivity extends TitleBarActivity implements RtmpListener, RtmpListener2, AccountListener {

    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.empty)
    EmptyLayout mEmptyLayout;

    private PublishAddrListAdapter adapter;
    /**
     * Add button in the title bar; hidden until the first address list arrives, so it cannot be
     * used before the count is known.
     */
    private TitleBarItemFactory.ImageItem titleItem;
    private List<RtmpRecord> records = new ArrayList<>();

    /**
     * Codes: 255 list loaded (onRtmpsLoaded), 254 load error (onRtmpError), 252 removal by address
     * (onLogout), 251 error text (onLoginResult), 253 RTMP event (onRtmpEvent).
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 255:
                    List<RtmpRecord> recordList = (List<RtmpRecord>) msg.obj;
                    records.clear();
                    records.addAll(recordList);
                    // The adapter gets the incoming list itself, while records holds its contents;
                    // later removals edit records and pass that to the adapter instead.
                    adapter.setItems(recordList);
                    titleItem.show();
                    if (adapter.getCount() == 0) {
                        showEmpty();
                    } else {
                        showContent();
                    }
                    break;
                case 254:
                    // A load error is shown only when the list is empty; with rows present, the
                    // message is dropped.
                    if (adapter.getCount() == 0) {
                        String example = (String) msg.obj;
                        showErrorToast(example);
                        showEmpty();
                    }
                    break;
                case 252:
                    dismissLoading();
                    String addr = (String) msg.obj;
                    for (RtmpRecord record : records) {
                        // The address in the message is compared null-safely with each record's
                        // URL, and the first match is removed.
                        if (AppUtils.equalsNullSafe(addr, record.getUrl())) {
                            records.remove(record);
                            adapter.setItems(records);
                            // Breaking right after remove stops the for-each iterator from
                            // advancing over a modified list, which would throw
                            // ConcurrentModificationException.
                            break;
                        }
                    }
                    break;
                case 251:
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    break;
                case 253:
                    dismissLoading();
                    // showNetworkError asks the service for the address list again, so a 253 event
                    // leads to a reload.
                    showNetworkError();
                    break;
            }
        }
    };

    private void showContent() {
        mEmptyLayout.setErrorType(4);
    }

    /**
     * Requests the address list from the service; when the request starts and the empty layout is
     * showing, that layout is set to error type 2. Nothing happens without a service.
     */
    private void showNetworkError() {
        if (service != null) {
            int result = service.checkPublishAddrs();
            if (DeviceChecks.isNotSpecialState(result)) {
                if (mEmptyLayout.isShowing()) {
                    mEmptyLayout.setErrorType(2);
                }
            }
        }
    }

    private void showEmpty() {
        mEmptyLayout.setErrorType(3);
    }

    @Override
    public void onRtmpChanged(RtmpRecord record, String recordId) {
    }

    @Override
    public void onLoginResult(String userName, String addr) {
        // The second argument becomes the text of a 251 error toast; userName is ignored.
        sendMessageWithObj(handler, 251, addr);
    }

    @Override
    public void unregisterListeners() {
        EventDispatcher3.getInstance().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_addr;
    }

    @Override
    public void registerListeners() {
        EventDispatcher3.getInstance().register(this);
    }

    @Override
    public void initData() {
        showNetworkError();
    }

    @Override
    protected void initViews() {
        titleItem = getTitleBar().addImageButton(R.drawable.titlebar_ic_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three addresses is the limit; a fourth add is refused with a toast before the
                // add screen opens.
                if (adapter.getCount() >= 3) {
                    showErrorToastRes(R.string.push_addr_more_limit);
                    return;
                }
                Intent intent = new Intent(PublishAddrActivity.this, AddPublishAddrActivity.class);
                startActivity(intent);
            }
        });
        titleItem.hide();
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNetworkError();
            }
        });
        adapter = new PublishAddrListAdapter(this, records);
        mListView.setAdapter(adapter);
        adapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View bindView, int position, Object item) {
                RtmpRecord record = (RtmpRecord) item;
                if (bindView.getId() == R.id.item_delete) {
                    // The record travels with the confirm popup, so onConfirm receives it back as
                    // data.
                    showPopupWithData(getString(R.string.prompt_delete, record.getName()), item);
                }
            }
        });
        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object data) {
                dialog.dismiss();
                RtmpRecord record = (RtmpRecord) data;
                if (service != null) {
                    // Deletion is keyed by the record's URL, the value the 252 handler matches to
                    // remove a row.
                    int result = service.deletePublishAddr(record.getUrl());
                    if (DeviceChecks.isNotSpecialState(result)) {
                        showLoading();
                    }
                    showSubmitFailure(result);
                }
            }

            @Override
            public void onCancel(Dialog dialog, Object data) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onRtmpsLoaded(List<RtmpRecord> recordList) {
        sendMessageWithObj(handler, 255, recordList);
    }

    @Override
    public void onNewIntent2(Intent intent) {

    }

    @Override
    public void onLogout(String userName) {
        // userName is posted with code 252 and matched against record URLs in the handler.
        sendMessageWithObj(handler, 252, userName);
    }

    @Override
    public void onRtmpError(String text) {
        sendMessageWithObj(handler, 254, text);
    }

    @Override
    public void onRtmpEvent(RtmpRecord record) {
        // The record is ignored; any RTMP event only triggers a reload through code 253.
        sendEmptyMessage(handler, 253);
    }
}
