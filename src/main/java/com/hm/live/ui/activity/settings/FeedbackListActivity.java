/*
 * Shows the user's past feedback as a paged, refreshable list and opens a detail screen for a
 * tapped entry. getRequestType forwards the page and size to the service. Results arrive through
 * onFeedbacksLoaded or onFeedbackNamed, which hand the data or the error to the base class's
 * message methods.
 */
package com.hm.live.ui.activity.settings;

import android.content.Intent;
import android.view.View;

import com.hm.live.R;
import com.hm.live.mode.FeedbackInfo;
import com.hm.live.ui.base.BaseRefreshRecyclerActivity;
import com.hm.live.ui.widgets.titlebar.TitleBar;

import java.util.List;

import app.adapter.OnItemActionListener;
import app.base2.BaseRecyclerAdapter;
import app.listener.EventDispatcher2;
import app.listener.FeedbackListener2;
import app.model3.IntentKey;

public class FeedbackListActivity extends BaseRefreshRecyclerActivity<FeedbackInfo> implements FeedbackListener2 {

    @Override
    public void onCreate2() {
        // Undoes the registration made in getId.
        EventDispatcher2.getInstance().removeListener(this);
    }

    @Override
    public void onNewIntent2(Intent intent) {

    }

    @Override
    public void setupTitleBar(TitleBar titleBar) {
        titleBar.setTitleTag(R.string.feedback_history);
    }

    @Override
    public void getId() {
        EventDispatcher2.getInstance().addListener(this);
    }

    @Override
    public void setupViews() {

    }

    @Override
    public int getRequestType(int page, int size) {
        return service.getFeedbackRequestType(page, size);
    }

    @Override
    public BaseRecyclerAdapter createAdapter(List<FeedbackInfo> list) {
        // Tapping a row passes its FeedbackInfo as a parcelable extra; FeedbackReplyActivity reads
        // it back under the same key in onNewIntent2.
        FeedbackListAdapter adapter = new FeedbackListAdapter(this, list);
        adapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int pos, Object item) {
                FeedbackInfo info = (FeedbackInfo) item;
                Intent intent = new Intent(FeedbackListActivity.this, FeedbackReplyActivity.class);
                intent.putExtra(IntentKey.parcelable.getKey(), info);
                startActivity(intent);
            }
        });
        return adapter;
    }


    @Override
    public void onFeedbacksLoaded(int page, int size, List<FeedbackInfo> data) {
        sendDataMessage(page, size, data);
    }

    @Override
    public void onFeedbackNamed(int page, int what, String error) {
        sendErrorMessage(page, what, error);
    }
}
