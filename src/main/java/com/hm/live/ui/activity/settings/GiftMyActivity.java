/*
 * Shows the gifts the user has already received as a paged, refreshable list. getRequestType asks
 * the service for the given type and page. Page results and errors come back through the
 * PagedResultListener callbacks and are posted on with their requestType and requestId unchanged.
 * The adapter reuses GiftListAdapter in get-time mode, and getId and onCreate2 register and
 * unregister this activity with EventDispatcher.
 */
package com.hm.live.ui.activity.settings;

import app.model.ShareInfo;

import android.content.Intent;

import com.hm.live.R;
import com.hm.live.ui.base.BaseRefreshRecyclerActivity;
import com.hm.live.ui.widgets.titlebar.TitleBar;

import java.util.List;

import app.base2.BaseRecyclerAdapter;

import app.listener.EventDispatcher;
import app.listener.PagedResultListener;

public class GiftMyActivity extends BaseRefreshRecyclerActivity<ShareInfo> implements PagedResultListener {

    @Override
    public void onPageLoaded(int requestType, int requestId, List<ShareInfo> result) {
        sendDataMessage(requestType, requestId, result);
    }

    @Override
    public void onPageMessage(int requestType, int requestId, String errorCode) {
        sendErrorMessage(requestType, requestId, errorCode);
    }

    @Override
    public void setupTitleBar(TitleBar titleBar) {
        titleBar.setTitleTag(R.string.gift_history_btn_text);
    }

    @Override
    public void setupViews() {

    }

    @Override
    public BaseRecyclerAdapter createAdapter(List data) {
        GiftListAdapter adapter = new GiftListAdapter(this, data);
        // Get-time mode hides claim buttons and shows each gift's get-time line.
        adapter.setShowGetTime(true);

        return adapter;
    }

    @Override
    public int getRequestType(int type, int page) {
        return service.requestMyGiftList(type, page);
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
}
