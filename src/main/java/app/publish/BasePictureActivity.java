/*
 * Base screen for submitting a MediaRecord. A save button in the title bar gets the record from
 * the subclass and sends it through service as a trade or normal submission, depending on
 * tradeMode, then shows a saving spinner. Result callbacks arrive through the StateListener and
 * TrackListener methods, which pass them to a Handler under code 255 for success or 254 for
 * failure. dispatchMessage then shows a toast, hides the spinner and finishes on success. getId
 * registers the activity with GiftListenerRegistry in trade mode or CircleEventBus otherwise, and
 * onCreate2 unregisters it from the same one, so tradeMode must not change between those calls.
 */
package app.publish;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.hm.live.R;

import app.feed.model.MediaRecord;
import app.feed.model.ShareType;
import app.base2.BaseImagePickActivity;
import app.listener.GiftListenerRegistry;
import app.listener.CircleEventBus;
import app.listener.StateListener;
import app.listener.TrackListener;
import app.util3.DeviceChecks;

import java.io.File;

public abstract class BasePictureActivity extends BaseImagePickActivity implements StateListener, TrackListener {

    /**
     * Submission mode read through ShareTypeUtils.isTradeType: 1 selects the trade path, 0 (the
     * default) and any other value select the normal path.
     */
    protected int tradeMode = 0;
    protected ShareType shareType = null;
    /**
     * Built with the no-argument Handler constructor, so it is tied to the looper of the thread
     * that constructs the activity. Callbacks from the listener methods are therefore handled
     * there, whichever thread sends them.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BasePictureActivity.this.dispatchMessage(msg);
        }
    };

    /**
     * Removes this activity from the trade or normal registry, chosen by the same tradeMode test
     * that getId uses to register it.
     */
    @Override
    public void onCreate2() {
        if (ShareTypeUtils.isTradeType(tradeMode)) {
            GiftListenerRegistry.getInstance().unregister(this);
        } else {
            CircleEventBus.getInstance().unregister(this);
        }
    }

    /**
     * Adds this activity as a listener, to GiftListenerRegistry when tradeMode is 1 and to
     * CircleEventBus otherwise, so the callbacks below can receive submission results.
     */
    @Override
    public void getId() {
        if (ShareTypeUtils.isTradeType(tradeMode)) {
            GiftListenerRegistry.getInstance().register(this);
        } else {
            CircleEventBus.getInstance().register(this);
        }
    }

    /**
     * Adds the save button. On click it does nothing when the subclass gives no record or service
     * is null, so no spinner appears in those cases.
     */
    @Override
    protected void initViews() {
        getTitleBar().addDefaultTextButton(R.string.save, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MediaRecord shareItem = getShareItem();
                if (shareItem == null) {
                    return;
                }
                if (null == service) {
                    return;
                }
                int result;
                if (ShareTypeUtils.isTradeType(tradeMode)) {
                    result = service.submitTradeRecord(shareItem);

                } else {
                    result = service.submitRecord(shareItem);
                }
                // The spinner is only shown when the submit result passes the DeviceChecks test;
                // it stays up until a 255 or 254 message reaches dispatchMessage. Any other result
                // goes straight to showSubmitFailure.
                if (DeviceChecks.isNotSpecialState(result)) {
                    showLoadingProgress(R.string.saving);
                } else {
                    showSubmitFailure(result);
                }
            }
        });
    }

    /**
     * Builds the record to submit from the subclass's inputs; returning null cancels the save
     * without any message.
     */
    protected abstract MediaRecord getShareItem();

    @Override
    public void onNewIntent2(Intent intent) {

    }

    @Override
    protected File getCropOutputFile() {
        return null;
    }

    @Override
    protected void onImageCropped(Uri uri) {

    }

    @Override
    protected com.yalantis.ucrop.UCrop customizeCrop(com.yalantis.ucrop.UCrop options, Uri uri) {
        return null;
    }

    /**
     * Failure text from the state listener is handed to the handler under code 254, so the toast
     * and spinner change run in dispatchMessage.
     */
    @Override
    public void onStateMessage(MediaRecord record, String msg) {
        sendMessageWithObj(handler, 254, msg);
    }

    @Override
    public void onState(MediaRecord item) {
        sendMessageWithObj(handler, 255, item);
    }

    @Override
    public void onTrackFailed(MediaRecord album, String message) {
        sendMessageWithObj(handler, 254, message);
    }

    @Override
    public void onTrackLoaded(MediaRecord album) {
        sendMessageWithObj(handler, 255, album);
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Code 255 means success: it toasts a trade or normal success string, hides the spinner and
     * closes the screen. Code 254 toasts msg.obj, which must be a String, and leaves the screen
     * open for another try. Other codes are ignored.
     */
    protected void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 255:
                showErrorToastRes(ShareTypeUtils.isTradeType(tradeMode)? R.string.toast_success_submit_trade : R.string.toast_success_submit);

                dismissLoading();
                finish();
                break;
            case 254:
                showErrorToast((String) msg.obj);
                dismissLoading();
                break;
        }
    }

    /**
     * Accepts up to 200 characters: for example, 200 characters returns true, while 201 shows the
     * length error toast and returns false. text must not be null.
     */
    protected boolean validateTextLength(String text) {
        if (text.length() > 200) {
            showErrorToast(getString(R.string.circle_text_length_error, "200"));
            return false;
        }
        return true;
    }

}
