/*
 * Shows another user's profile: avatar, name, stats counts and a follow or unfollow button.
 * parseIntent reads the identity, the starting follow state and sourceType. initData fills the
 * fixed views and hides the button when the stored login name equals userId. It then asks the
 * service for the user's stats. Callbacks from the two hubs are filtered by userId, and for follow
 * results also by sourceType, then posted to the handler. Code 253 shows stats, 255 flips the
 * follow state, 254 shows a follow error, and 252 shows a profile error.
 */
package com.hm.live.ui.activity.circle;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

import app.feed.model.FavoriteAction;
import app.feed.model.StatsRecord;

import app.base2.TitleBarActivity;

import app.model3.IntentKey;

import app.util2.LiveUtils;
import app.util2.FrescoUtils;

import app.listener.ProfileListener;
import app.listener.GroupListener2;
import app.listener.NoticeListener2;
import app.listener.GiftListenerRegistry;
import app.listener.CircleEventBus;

import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.PrefsStore;

public class UserActivity extends TitleBarActivity implements NoticeListener2, GroupListener2, ProfileListener {
    @BindView(R.id.text_be_guanzhu)
    TextView mBeguanzhuTextView;
    @BindView(R.id.set_btn)
    Button mButton;
    @BindView(R.id.text_desc)
    TextView mDescTextView;
    @BindView(R.id.text_guanzhu)
    TextView mGuanzhuTextView;
    @BindView(R.id.image_photo)
    SimpleDraweeView mImageView;
    @BindView(R.id.text_name)
    TextView mNameTextView;
    @BindView(R.id.text_num)
    TextView mNumTextView;
    /**
     * Starts from the intent and changes only when a follow confirmation (255) arrives, so a
     * failed request leaves it as it was.
     */
    boolean isFollowing;
    String userId, userName, avatarUrl;
    /**
     * Stays 1 when the intent has no index.
     */
    int sourceType = 1;
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 255:
                    // The FavoriteAction in obj is not read; the state simply flips. For example,
                    // following with isFollowing=false turns it true and the button then reads
                    // unfollow.
                    isFollowing = !isFollowing;
                    refreshFollowButton();
                    dismissLoading();
                    break;
                case 254:
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    break;
                case 253:
                    // Reply and like counts go to showDesc, where only the like count is
                    // displayed. View, share and favorite counts fill the three count fields.
                    StatsRecord record = (StatsRecord) msg.obj;
                    showDesc(record.getReplyCount() + "", record.getLikeCount() + "");
                    showCounts(record.getViewCount(), record.getShareCount(), record.getFavoriteCount());
                    break;
                case 252:
                    // Profile errors show a toast without dismissing the loading indicator.
                    showErrorToast((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    private void refreshFollowButton() {
        // Logged-out users never see the button. Otherwise its label is the action opposite to the
        // current state.
        if (!PrefsStore.isLoggedIn()) {
            mButton.setVisibility(View.GONE);
        } else {//refresh follow button
            if (isFollowing) {
                mButton.setText(R.string.unfollow);
            } else
                mButton.setText(R.string.follow);
        }
    }

    private void showCounts(int userCount, int guanzhuCount, int beGguanzhuCount) {
        // A negative count hides the field and clears its text. INVISIBLE still reserves the
        // field's space. Zero or more is shown formatted, so -1 hides the field and 0 shows "0".
        if (userCount < 0) {
            mNumTextView.setText(null);
            mNumTextView.setVisibility(View.INVISIBLE);
        } else {
            mNumTextView.setVisibility(View.VISIBLE);
            mNumTextView.setText(getString(R.string.info_circle_num, userCount + ""));
        }
        if (guanzhuCount < 0) {
            mGuanzhuTextView.setText(null);
            mGuanzhuTextView.setVisibility(View.INVISIBLE);
        } else {
            mGuanzhuTextView.setVisibility(View.VISIBLE);
            mGuanzhuTextView.setText(getString(R.string.info_guanzhu, guanzhuCount + ""));
        }
        if (beGguanzhuCount < 0) {
            mBeguanzhuTextView.setText(null);
            mBeguanzhuTextView.setVisibility(View.INVISIBLE);
        } else {
            mBeguanzhuTextView.setVisibility(View.VISIBLE);
            mBeguanzhuTextView.setText(getString(R.string.info_beiguanzhu, beGguanzhuCount + ""));
        }
    }

    private void showDesc(String levels, String score) {
        // Only score appears in the text, and levels is only null-checked. From the handler both
        // are built by concatenation, so they are non-null and the else branch runs.
        if (levels == null || score == null) {
            mDescTextView.setText(null);
        } else {
            mDescTextView.setVisibility(View.VISIBLE);
            mDescTextView.setText(getString(R.string.circle_user_level_score, score));
        }
    }

    @Override
    public void onGroupChanged(String user, FavoriteAction action) {
        // My-type follow results arrive here; public-type ones arrive in onNoticeChanged.
        if (CommentsActivity.isMyType(sourceType) && AppUtils.equalsNullSafe(user, userId)) {
            sendMessageWithObj(handler, 255, action);
        }
    }

    @Override
    public void onNoticeEvent(String user, FavoriteAction action, String message) {
        // Public-type follow failure for this user; the reason string is shown.
        if (CommentsActivity.isPublicType(sourceType) && AppUtils.equalsNullSafe(user, userId)) {
            sendMessageWithObj(handler, 254, message);
        }
    }

    @Override
    public void onNoticeChanged(String user, FavoriteAction action) {
        if (CommentsActivity.isPublicType(sourceType) && AppUtils.equalsNullSafe(user, userId)) {
            sendMessageWithObj(handler, 255, action);
        }
    }

    @Override
    public void onProfileUpdated(String user, String message) {
        // Matched on user only, for every sourceType.
        if (AppUtils.equalsNullSafe(user, userId)) {
            sendMessageWithObj(handler, 252, message);
        }
    }

    @Override
    public void unregisterListeners() {
        CircleEventBus.getInstance().unregister(this);
        GiftListenerRegistry.getInstance().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_user;
    }

    @Override
    public void registerListeners() {
        CircleEventBus.getInstance().register(this);
        GiftListenerRegistry.getInstance().register(this);
    }

    @Override
    public void initData() {
        if (!AppUtils.isBlank(avatarUrl)) {
            FrescoUtils.loadUri(mImageView, Uri.parse(avatarUrl));
        }
        mNameTextView.setText(userName);
        // When the stored login name equals this profile's id, the viewer is on their own page, so
        // the follow button is hidden.
        if (AppUtils.equalsNullSafe(PrefsStore.loadUserName(), userId)) {
            mButton.setVisibility(View.GONE);
        } else {
            refreshFollowButton();
        }
        // With no service, no stats request is made and the count fields keep their layout state.
        if (service != null) {
            service.requestUserMediaInfo(userId);
        }
    }

    @Override
    protected void initViews() {
    }

    @Override
    public void parseIntent(Intent intent) {
        avatarUrl = intent.getStringExtra(IntentKey.url.getKey());
        userId = intent.getStringExtra(IntentKey.id.getKey());
        isFollowing = intent.getBooleanExtra(IntentKey.flag.getKey(), false);
        userName = intent.getStringExtra(IntentKey.name.getKey());
        sourceType = intent.getIntExtra(IntentKey.index.getKey(), sourceType);
    }

    @Override
    public void onProfileLoaded(String user, StatsRecord record) {
        // the task hands a null record when the server refuses; the counts then stay as laid out
        if (record != null && AppUtils.equalsNullSafe(user, userId)) {
            sendMessageWithObj(handler, 253, record);
        }
    }

    @OnClick(R.id.set_btn)
    public void set() {
        // requireLogin returning false stops the request here.
        if (!LiveUtils.requireLogin(this)) {
            return;
        }
        if (service != null) {
            int errorId;
            if (CommentsActivity.isMyType(sourceType)) {
                // The requested action is the opposite of the current state: Cancel while
                // following, Add otherwise.
                errorId = service.changeTradeUserFollow(userId, isFollowing ? FavoriteAction.Cancel : FavoriteAction.Add);
            } else {
                errorId = service.changeUserFollow(userId, isFollowing ? FavoriteAction.Cancel : FavoriteAction.Add);
            }
            // If the service accepts, loading shows until a 255 or 254 message arrives. Otherwise
            // the code is shown at once.
            if (DeviceChecks.isNotSpecialState(errorId)) {
                showLoading();
            } else {
                showSubmitFailure(errorId);
            }
        }
    }

    @Override
    public void onGroupNamed(String user, FavoriteAction action, String message) {
        // My-type follow failure for this user.
        if (CommentsActivity.isMyType(sourceType) && AppUtils.equalsNullSafe(user, userId)) {
            sendMessageWithObj(handler, 254, message);
        }
    }
}
