/*
 * Shows the stored message list and keeps it current. getIp loads messages from the service, and
 * getId registers this activity with MessageHub and ListenerRegistry2 so that onMessageInfo
 * triggers a reload and onMessagesChanged delivers the result. Results pass through mHandler as a
 * message with what 255, which replaces the contents of mMessages (the list the adapter was built
 * with) and updates the empty layout. onCreate2 removes both listeners, marks unread messages read
 * when a service is available, and drops pending handler messages.
 */
package com.hm.live.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.greendao.MessageInfo;
import com.hm.live.service.SnService;
import com.hm.live.ui.adapter.MessageListAdapter;
import com.hm.live.ui.widgets.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

import app.base2.TitleBarActivity;

import app.listener.ListenerRegistry2;
import app.listener.MessageCallback;
import app.listener.MessageHub;
import app.listener.MessagesListener;

public class MessageListActivity extends TitleBarActivity implements MessageCallback, MessagesListener {
    @BindView(R.id.empty)
    EmptyLayout mEmptyLayout;
    @BindView(R.id.listView)
    ListView mListView;
    MessageListAdapter mMessageAdapter;
    private List<MessageInfo> mMessages = new ArrayList<>();
    /**
     * Applies query results on the looper mHandler was created with; the incoming list is copied
     * into mMessages by clear then addAll, so mMessages stays the list handed to the adapter, and
     * a null obj leaves the current rows.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 255:
                    if (null != msg.obj) {
                        List<MessageInfo> items = (List<MessageInfo>) msg.obj;
                        mMessages.clear();
                        mMessages.addAll(items);
                        mMessageAdapter.setItems(mMessages);
                        refreshEmptyState();
                    }
                    break;
            }
        }
    };

    /**
     * 更新数据是否为空
     */
    private void refreshEmptyState() {
        // Picks the layout state from the adapter's row count: 4 when it has rows, 3 when empty,
        // the same value initViews sets before any data arrives.
        if (mMessageAdapter.getCount() > 0) {
            mEmptyLayout.setErrorType(4);
        } else {
            mEmptyLayout.setErrorType(3);
        }
    }

    /**
     * With no service this does nothing, and the list keeps what it showed before.
     */
    private void loadMessages() {
        SnService service = this.service;
        if (null != service) {
            service.queryMessages(System.currentTimeMillis(), 200, null);
        }
    }

    @Override
    public void onMessagesChanged(long timestamp, int code, MessageInfo.MsgType msgType, List<MessageInfo> messages) {
        // Results with any other code are dropped, leaving the list unchanged.
        if (code == 200) {
            sendMessageWithObj(mHandler, 255, messages);
        }
    }

    @Override
    public void onMessageInfo(MessageInfo message) {
        // Any single incoming message reloads the whole list instead of inserting just that one.
        loadMessages();
    }

    @Override
    public void onCreate2() {
        MessageHub.getInstance().removeListener(this);
        ListenerRegistry2.getInstance().unregister(this);
        // hasModify becomes true only after a markMessageRead call, which also means service was
        // non-null before the follow-up query below.
        boolean hasModify = false;
        for (MessageInfo info : mMessages) {
            if (!info.getIsRead()) {
                if (null != service) {
                    service.markMessageRead(info.getId() + "");
                    hasModify = true;
                }
            }
        }
        if (hasModify) {
            service.queryMessages(System.currentTimeMillis(), 1, null);
        }

        // Clears pending 255 messages so a late result no longer updates the adapter or empty
        // layout after this point.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onNewIntent2(Intent intent) {
    }

    @Override
    public int getBitrate() {
        return R.layout.activity_list;
    }

    @Override
    public void getId() {
        MessageHub.getInstance().addListener(this);
        ListenerRegistry2.getInstance().register(this);
    }

    @Override
    public void getIp() {
        loadMessages();
    }

    @Override
    protected void initViews() {
        getTitleBar().setTitleTag(R.string.message);
        mEmptyLayout.setErrorType(3);
        mMessageAdapter = new MessageListAdapter(this, mMessages);
        mListView.setAdapter(mMessageAdapter);
    }
}
