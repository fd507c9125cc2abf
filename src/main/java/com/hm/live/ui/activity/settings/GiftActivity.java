/*
 * Lists gifts the user can claim. getRequestType asks the service for the gift list, and the
 * loaded list or an error code comes back through onListLoaded2 and onListName, which post it to
 * the base handler. Tapping an item's button calls receiveGift with the item's token. onStringPair
 * shows its value as an error toast, and onSingleString reloads the list. getId registers this
 * activity with EventDispatcher and onCreate2 unregisters it.
 */
package com.hm.live.ui.activity.settings;

import app.model.ShareInfo;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.hm.live.R;
import com.hm.live.ui.base.BaseRecyclerActivity;
import com.hm.live.ui.widgets.titlebar.TitleBar;

import java.util.List;

import app.base2.BaseRecyclerAdapter;
import app.adapter.OnItemActionListener;

import app.listener.EventDispatcher;
import app.listener.ListListener2;
import app.listener.StringPairListener;

public class GiftActivity extends BaseRecyclerActivity<ShareInfo> implements ListListener2, StringPairListener {

    @Override
    public void onStringPair(String paramName, String value) {
        sendMessageWithObj(getHandler(), 254, value);
    }

    @Override
    public void onSingleString(String paramName) {
        sendEmptyMessage(getHandler(), 255);
    }


    @Override
    public void onListName(String errorCode) {
        sendErrorMessage(errorCode);
    }

    @Override
    protected void handleOtherMessage(Message msg) {
        // The base handling runs first. Codes 254 and 255 are the ones posted by onStringPair and
        // onSingleString.
        super.handleOtherMessage(msg);
        switch (msg.what) {
            case 254:
                dismissLoading();
                showErrorToast((String) msg.obj);
                break;
            case 255:
                dismissLoading();
                requestData();
                break;
        }
    }


    @Override
    public void setupTitleBar(TitleBar titleBar) {
        titleBar.setTitleTag(R.string.gift_title);
        titleBar.addDefaultTextButton(R.string.gift_history_btn_text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GiftActivity.this, GiftMyActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void setupViews() {

    }

    @Override
    public int getRequestType() {
        return service.requestGiftList();
    }

    @Override
    public BaseRecyclerAdapter createAdapter(List data) {
        GiftListAdapter adapter = new GiftListAdapter(this, data);
        adapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                // The tapped item arrives as an Object and is cast to ShareInfo. Its token
                // identifies the gift to receiveGift, and checkSubmitState inspects the value
                // receiveGift returns.
                ShareInfo info = (ShareInfo) object;
                if (service != null) {
                    checkSubmitState(service.receiveGift(info.getToken()));
                }
            }
        });
        return adapter;
    }

    @Override
    public void getId() {
        EventDispatcher.getInstance().registerListener(this);
    }

    @Override
    public void onCreate2() {
        EventDispatcher.getInstance().unregisterListener(this);
    }

    @Override
    public void onNewIntent2(Intent intent) {
    }

    @Override
    public void onListLoaded2(List<ShareInfo> data) {
        sendDataMessage(data);
    }
}
