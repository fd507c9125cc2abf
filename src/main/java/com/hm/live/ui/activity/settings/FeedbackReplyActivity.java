/*
 * Shows the details of one submitted feedback entry and, when the entry has isIncludeLog set, a
 * reply section with its text and images. onNewIntent2 takes the FeedbackInfo from the intent's
 * parcelable extra, initViews builds the two image grids, and getIp copies the entry into the
 * views. getIp therefore needs both earlier steps done before it uses the adapters and
 * feedbackInfo. Tapping an image in either grid opens a photo viewer at that position over that
 * grid's list.
 */
package com.hm.live.ui.activity.settings;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.mode.FeedbackInfo;
import com.hm.live.ui.activity.circle.PhotosActivity;
import com.hm.live.ui.adapter.circle.AddPicsAdapter;

import java.util.ArrayList;
import java.util.List;

import app.adapter.OnItemActionListener;
import app.base2.TitleBarActivity;
import app.listener.EventDispatcher2;
import app.listener.FeedbackListener;
import app.model3.IntentKey;

public class FeedbackReplyActivity extends TitleBarActivity implements FeedbackListener {


    @BindView(R.id.text_reply)
    TextView mTextReply;
    @BindView(R.id.text1)
    TextView mText1;
    @BindView(R.id.text_time)
    TextView mTextTime;
    @BindView(R.id.text2)
    TextView mText2;
    @BindView(R.id.text_type)
    TextView mTextType2;
    @BindView(R.id.gridView)
    GridView mGridView;
    @BindView(R.id.gridView2)
    GridView mGridView2;
    @BindView(R.id.layout_reply)
    View mLayoutReply;

    AddPicsAdapter picsAdapter;
    /**
     * Images of the original feedback, used by the first grid's adapter and its photo viewer.
     */
    List<String> imagePaths = new ArrayList<>();

    AddPicsAdapter replyPicsAdapter;
    /**
     * Images shown under the reply section, filled from getLogPaths.
     */
    List<String> replyImagePaths = new ArrayList<>();

    FeedbackInfo feedbackInfo;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate2() {
        EventDispatcher2.getInstance().removeListener(this);
    }

    @Override
    public void getIp() {
        // With no FeedbackInfo in the intent, nothing is filled in and the views keep their layout
        // defaults.
        if (feedbackInfo != null) {
            mTextType2.setText(feedbackInfo.getType().getLabelRes());
            mText1.setText(feedbackInfo.getContent());
            mText2.setText(feedbackInfo.getContact());
            mTextTime.setText(feedbackInfo.getDeviceInfo());

            // The first grid is hidden when the entry has no images; otherwise its height is set
            // from the adapter after the items are replaced.
            if (feedbackInfo.getImagePaths() != null && feedbackInfo.getImagePaths().size() > 0) {
                imagePaths.clear();
                imagePaths.addAll(feedbackInfo.getImagePaths());
                picsAdapter.setItems(imagePaths);
                mGridView.setVisibility(View.VISIBLE);
                mGridView.getLayoutParams().height = picsAdapter.getItemSize();
            } else {
                mGridView.setVisibility(View.GONE);
            }

            // The reply section shows getLogPath as its text and getLogPaths as its images, and
            // only when isIncludeLog is true.
            if (feedbackInfo.isIncludeLog()) {
                mLayoutReply.setVisibility(View.VISIBLE);
                mTextReply.setText(feedbackInfo.getLogPath());

                if (feedbackInfo.getLogPaths() != null && feedbackInfo.getLogPaths().size() > 0) {
                    replyImagePaths.clear();
                    replyImagePaths.addAll(feedbackInfo.getLogPaths());
                    replyPicsAdapter.setItems(replyImagePaths);
                    mGridView2.setVisibility(View.VISIBLE);
                    mGridView2.getLayoutParams().height = replyPicsAdapter.getItemSize();
                } else {
                    mGridView2.setVisibility(View.GONE);
                }

            } else {
                mLayoutReply.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getBitrate() {
        return R.layout.activity_feedback_reply;
    }

    @Override
    public void getId() {
        EventDispatcher2.getInstance().addListener(this);
    }

    @Override
    public void onNewIntent2(Intent intent) {
        // Stores the entry passed in the intent; getIp reads it.
        feedbackInfo = intent.getParcelableExtra(IntentKey.parcelable.getKey());
    }

    @Override
    protected void initViews() {
        picsAdapter = new AddPicsAdapter(this, imagePaths, false);
        mGridView.setAdapter(picsAdapter);
        picsAdapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int pos, Object item) {
                switch (view.getId()) {
                    case R.id.item_image:
                        // Only taps on the image view act; the viewer gets this grid's own list so
                        // the positions line up.
                        PhotosActivity.startWithPhotosAt(FeedbackReplyActivity.this, imagePaths, pos);
                        break;
                }
            }
        });

        replyPicsAdapter = new AddPicsAdapter(this, replyImagePaths, false);
        mGridView2.setAdapter(replyPicsAdapter);
        replyPicsAdapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int pos, Object item) {
                switch (view.getId()) {
                    case R.id.item_image:
                        PhotosActivity.startWithPhotosAt(FeedbackReplyActivity.this, replyImagePaths, pos);
                        break;
                }
            }
        });

    }

    @Override
    public void onFeedbackSubmitted(final FeedbackInfo info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Posted to the handler so dismissing the loading state and finishing run on its
                // looper thread.
                dismissLoading();
                showToastRes(R.string.toast_successfull_submit);
                finish();
            }
        });
    }

    @Override
    public void onFeedbackReplied(final FeedbackInfo info, final String reason) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                showErrorToast(reason);
            }
        });
    }

}
