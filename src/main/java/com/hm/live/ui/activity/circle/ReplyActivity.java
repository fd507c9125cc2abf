/*
 * Runs a screen for writing a new comment or a reply to an existing comment, optionally with one
 * picked picture, and submits it through the inherited service. parseIntent sets the ids and the
 * reply mode from the launching intent. initViews and initData then wire the text watcher and
 * reset the picture state. The send button calls set(), which picks one of four service calls.
 * Results come back as callbacks from the two registered listener hubs. Each callback checks the
 * mode and ids, then posts code 255 to close the screen or 254 to show an error through the
 * handler.
 */
package com.hm.live.ui.activity.circle;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;
import com.hm.live.ui.activity.BmpImagePickActivity;

import app.feed.model.CommentRecord;
import app.feed.model.CommentReplyRecord;
import app.feed.model.ShareType;

import app.base2.BaseCompatActivity;

import app.model3.IntentKey;

import app.util2.FrescoUtils;

import app.listener.ResultListener;
import app.listener.ProgressListener;
import app.listener.ConfigListener;
import app.listener.RangeListener;
import app.listener.GiftListenerRegistry;
import app.listener.CircleEventBus;

import app.util3.AppUtils;
import app.util3.DeviceChecks;

public class ReplyActivity extends BaseCompatActivity implements ResultListener,
        ConfigListener, ProgressListener, RangeListener {
    @BindView(R.id.img_pic)
    SimpleDraweeView mDraweeView;
    @BindView(R.id.editText)
    EditText mEditText;
    @BindView(R.id.img_delete)
    View mImgDelete;
    @BindView(R.id.img_icon)
    View mImgIcon;
    @BindView(R.id.set_btn)
    View mSendBtn;
    /**
     * picPath is null while no picture is attached. It is passed to the service as it is and
     * decides, together with the text, whether sending is enabled.
     */
    String picPath, targetName;
    /**
     * True only when the intent supplied both commentId and parentId. It chooses between reply and
     * top-level comment in set(), and which callbacks react.
     */
    boolean isReplyToComment;
    ShareType replyType;
    /**
     * Each id stays -1 when the intent lacks that extra.
     */
    int targetId = -1;
    int commentId = -1;
    int parentId = -1;
    /**
     * Passed to CommentsActivity.isMyType or isPublicType. That choice selects the service family
     * in set() and decides which callbacks apply. It stays 0 when the intent has no index.
     */
    int index = 0;
    /**
     * Created with the activity, so UI work from the callbacks runs on that looper. Code 254
     * carries the failure reason as a String in obj, and 255 closes the screen. The picker request
     * code 255 in toPic is a separate number space.
     */
    private Handler handler = new Handler() {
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
            }
        }
    };

    /**
     * Sending needs a picture or non-blank text. For example, "   " with no picture disables the
     * button, and the same text with a picture enables it. This runs after every edit, pick and
     * delete.
     */
    private void isBackButtonShown() {
        String editor = mEditText.getText().toString();
        if (picPath != null || !AppUtils.isBlank(editor)) {
            mSendBtn.setEnabled(true);
        } else {
            mSendBtn.setEnabled(false);
        }
    }

    /**
     * The only caller passes a non-null path. The preview replaces the add icon and the delete
     * control appears.
     */
    private void showPicPreview(String path) {
        picPath = path;
        if (picPath != null) {
            mImgIcon.setVisibility(View.GONE);
            mDraweeView.setVisibility(View.VISIBLE);
            FrescoUtils.loadFilePath(mDraweeView, picPath);
            mImgDelete.setVisibility(View.VISIBLE);
        }
        isBackButtonShown();
    }

    @Override
    public void onItemLoaded(CommentReplyRecord record) {
        // The four success callbacks split as my-type or public-type, times reply or top-level
        // comment. This one handles a my-type reply.
        if (CommentsActivity.isMyType(index) && isReplyToComment) {
            sendEmptyMessage(handler, 255);
        }
    }

    @Override
    public void onRangeUpdated(int userId, int newId, int targetId, String message, String failureReason) {
        // A reply failure counts only when all three ids match this screen's targetId, commentId
        // and parentId, so failures for other replies are ignored.
        if (CommentsActivity.isMyType(index) && isReplyToComment && userId == this.targetId
                && newId == this.commentId && targetId == this.parentId) {
            sendMessageWithObj(handler, 254, failureReason);
        }
    }

    @Override
    public void onProgressChanged(CommentReplyRecord record) {
        // Public-type reply success.
        if (CommentsActivity.isPublicType(index) && isReplyToComment) {
            sendEmptyMessage(handler, 255);
        }
    }

    @Override
    public void onConfigLoaded(CommentRecord record) {
        // My-type top-level comment success.
        if (CommentsActivity.isMyType(index) && !isReplyToComment) {
            sendEmptyMessage(handler, 255);
        }
    }

    @Override
    public void unregisterListeners() {
        CircleEventBus.getInstance().unregister(this);
        GiftListenerRegistry.getInstance().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reply;
    }

    @Override
    public void onResult(CommentRecord record) {
        // Public-type top-level comment success.
        if (CommentsActivity.isPublicType(index) && !isReplyToComment) {
            sendEmptyMessage(handler, 255);
        }
    }

    @Override
    public void registerListeners() {
        CircleEventBus.getInstance().register(this);
        GiftListenerRegistry.getInstance().register(this);
    }

    @Override
    public void onProgressDetail(int userId, int newId, int targetId, String message, String failureReason) {
        // Public-type counterpart of onRangeUpdated, matched on the same three ids.
        if (CommentsActivity.isPublicType(index) && isReplyToComment &&
                userId == this.targetId &&
                newId == this.commentId &&
                targetId == this.parentId) {
            sendMessageWithObj(handler, 254, failureReason);
        }
    }

    @Override
    public void initData() {
        // Starts with no picture. With empty text the send button starts disabled.
        deletePic();
        if (isReplyToComment) {
            // A null name becomes "", so the hint does not end in "null".
            if (targetName == null) {
                targetName = "";
            }
            mEditText.setHint(getString(R.string.reply) + " " + targetName);
        }
    }

    @OnClick(R.id.img_delete)
    public void deletePic() {
        mImgDelete.setVisibility(View.GONE);
        mImgIcon.setVisibility(View.VISIBLE);
        mDraweeView.setVisibility(View.GONE);
        picPath = null;
        isBackButtonShown();
    }

    @Override
    public void parseIntent(Intent intent) {
        targetId = intent.getIntExtra(IntentKey.id.getKey(), -1);
        commentId = intent.getIntExtra(IntentKey.commentId.getKey(), -1);
        parentId = intent.getIntExtra(IntentKey.parentId.getKey(), -1);
        targetName = intent.getStringExtra(IntentKey.name.getKey());
        // A commentId without a parentId still means a top-level comment.
        if (commentId != -1 && parentId != -1) {//reply to comment
            isReplyToComment = true;
        }
        replyType = (ShareType) intent.getSerializableExtra(IntentKey.type.getKey());
        if (replyType == null) {
            // TextShare is the default when the intent gives no type.
            replyType = ShareType.TextShare;
        }
        index = intent.getIntExtra(IntentKey.index.getKey(), index);
    }

    @Override
    public void initViews() {
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int startPos, int length, int endPos) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int startPos, int length, int endPos) {
            }

            @Override
            public void afterTextChanged(Editable editor) {
                // Only afterTextChanged matters here; it re-checks whether sending is allowed.
                isBackButtonShown();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The result of the picker started in toPic. A cancelled pick, or an OK result with no
            // path extra, leaves the preview unchanged.
            case 255: {
                if (resultCode == RESULT_OK) {
                    String path = data.getStringExtra(IntentKey.path.getKey());
                    if (path != null) {
                        showPicPreview(path);
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onResultMessage(int userId, String message, String failureReason) {
        // A top-level comment carries no comment ids, so a failure is matched only by targetId.
        if (CommentsActivity.isPublicType(index) && !isReplyToComment && userId == targetId) {
            sendMessageWithObj(handler, 254, failureReason);
        }
    }

    @OnClick(R.id.set_btn)
    public void set() {
        String result = mEditText.getText().toString();
        int errordId;
        // A picture with blank text is sent with the circle_reply_pic string as its text.
        if (AppUtils.isBlank(result) && picPath != null)
            result = getString(R.string.circle_reply_pic);
        if (isReplyToComment) {//reply to comment
            // The same four-way split as the callbacks: reply or comment, and the trade variant
            // for my-type.
            if (CommentsActivity.isMyType(index)) {
                errordId = service.addTradeCommentReply(targetId, replyType, commentId, parentId, result, picPath);
            } else {
                errordId = service.addCommentReply(targetId, replyType, commentId, parentId, result, picPath);
            }
        } else {
            if (CommentsActivity.isMyType(index)) {
                errordId = service.addTradeComment(targetId, replyType, result, picPath);
            } else {
                errordId = service.addComment(targetId, replyType, result, picPath);
            }
        }

        // If the service accepts, a loading indicator shows until a callback posts 254 or 255.
        // Otherwise the code is shown at once and the screen stays open.
        if (DeviceChecks.isNotSpecialState(errordId)) {
            showLoading();
        } else {
            showSubmitFailure(errordId);
        }
    }

    @OnClick(R.id.img_icon)
    public void toIcon() {
        // The add icon and the preview both open the same picker.
        toPic();
    }

    @OnClick(R.id.img_pic)
    public void toPic() {
        Intent intent = new Intent(this, BmpImagePickActivity.class);
        intent.putExtra(IntentKey.flag.getKey(), true);
        intent.putExtra(IntentKey.direction.getKey(), true);
        intent.putExtra(IntentKey.fullscreen.getKey(), false);
        // The result arrives in onActivityResult under request code 255.
        startActivityForResult(intent, 255);
    }

    @Override
    public void onConfigChanged(int userId, String message, String failureReason) {
        // My-type top-level comment failure, matched by targetId only.
        if (CommentsActivity.isMyType(index) && !isReplyToComment && userId == targetId) {
            sendMessageWithObj(handler, 254, failureReason);
        }
    }
}
