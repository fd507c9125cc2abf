/*
 * Collects a title, an address, a description, a cover image and an output resolution, and asks
 * the service to create a live from them. A picked image is cropped to at most 1280 by 720 px,
 * shown, and uploaded right away. doSubmit goes no further until an upload has finished; if none
 * has, it starts one and sets submitPending. Listener callbacks become handler messages. Message
 * 253 stores its text as the cover URL and resumes a waiting submit. Message 252 cancels the
 * waiting submit. Message 254 shows an error, and message 255 closes the screen.
 */
package com.hm.live.ui.activity.yzb;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;

import app.base2.BaseImagePickActivity;
import app.liveinfo.LiveSessionInfo;
import app.liveinfo.PushStreamInfo;
import app.listener.ImListenerRegistry;
import app.listener.ResourceListener;
import app.listener.TripleStringListener;
import app.model3.LiveConfig;
import app.model3.OutputResolution;
import app.doodle.BitmapUtils;
import app.util2.FileUtils2;
import app.util2.ScreenUtils;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;

public class YzbCreateActivity extends BaseImagePickActivity implements
        TripleStringListener, ResourceListener {
    /**
     * Open id; also sent as the access token to uploadCover and as the push URL of the new live.
     */
    String userId;
    @BindView(R.id.theme_edit)
    EditText mThemeEdit;
    @BindView(R.id.addr_text)
    EditText mAddrText;
    @BindView(R.id.desc_edit)
    EditText mDescEdit;
    @BindView(R.id.cover_image)
    ImageView mImageView;
    @BindView(R.id.resolution_rg)
    RadioGroup mRadioGroup;

    /**
     * True while a submit waits for the cover upload; message 253 resumes doSubmit and message 252
     * clears it.
     */
    private boolean submitPending;
    /**
     * URL returned by the upload; reset to null each time an upload starts.
     */
    private String coverUrl = null;
    private boolean coverUploaded = false;
    private Bitmap coverBitmap;
    /**
     * Local crop result set by onImageCropped; doSubmit requires it.
     */
    private Uri coverUri;

    @Override
    protected void initViews() {
        if (service != null) {
            LiveSessionInfo account = service.getSessionInfo();
            // Without an open id only a toast is shown, and userId stays null.
            if (account != null && !AppUtils.isBlank(account.getOpenId())) {
                userId = account.getOpenId();

            } else {
                showErrorToastRes(R.string.param_error);
            }
        }
    }

    @OnClick(R.id.set_btn)
    public void doSubmit() {
        String title = mThemeEdit.getText().toString();
        if (AppUtils.isBlank(title)) {
            showErrorToastRes(R.string.hint_title);
            return;
        }
        // Each field must be non-blank and pass isValidXmlText; the first check that fails shows
        // its own toast and stops the submit.
        if (!AppUtils.isValidXmlText(title)) {
            String name = getString(R.string.show_title);
            showErrorToast(String.format(getString(R.string.toast_s_illegal_char), name));
            return;
        }
        String addr = mAddrText.getText().toString();
        if (AppUtils.isBlank(addr)) {
            showErrorToastRes(R.string.hint_addr);
            return;
        }
        if (!AppUtils.isValidXmlText(addr)) {
            String name = getString(R.string.show_addr);
            showErrorToast(String.format(getString(R.string.toast_s_illegal_char), name));
            return;
        }
        String desc = mDescEdit.getText().toString();
        if (AppUtils.isBlank(desc)) {
            showErrorToastRes(R.string.hint_desc);
            return;
        }
        if (!AppUtils.isValidXmlText(desc)) {
            String name = getString(R.string.show_desc);
            showErrorToast(String.format(getString(R.string.toast_s_illegal_char), name));
            return;
        }
        Uri coverUrl = this.coverUri;
        if (coverUrl == null) {
            showErrorToastRes(R.string.hint_cover);
            return;
        }
        // Upload the cover first; the upload callback resumes the submit.
        if (!coverUploaded) {
            // When message 253 arrives, doSubmit runs again and reads every field afresh.
            submitPending = true;
            uploadCover(coverUrl.getPath());
            return;
        }

        // The checked radio button picks the resolution: 1080 gives degree0, 720 gives degree1 and
        // 480 gives degree2.
        int Id = mRadioGroup.getCheckedRadioButtonId();
        OutputResolution degree = null;
        switch (Id) {
            case R.id.resolution_1080:
                degree = OutputResolution.degree0;
                break;
            case R.id.resolution_720:
                degree = OutputResolution.degree1;
                break;
            case R.id.resolution_480:
                degree = OutputResolution.degree2;
                break;
        }
        // The address goes into bizId, the title into streamName, the description into hostName
        // and the uploaded cover URL into rtmpUrl; YzbAddrActivity shows streamName as the title
        // and loads its cover from rtmpUrl.
        PushStreamInfo ti = new PushStreamInfo();
        ti.setBizId(addr);
        ti.setStreamName(title);
        ti.setHostName(desc);
        ti.setRtmpUrl(this.coverUrl);
        // The resolution's width and height travel in the error and result code fields.
        // YzbAddrActivity.push() reads them back with OutputResolution.findBySize (height first).
        ti.setErrorCode(degree.getWidth());
        ti.setResultCode(degree.getHeight());
        ti.setPushUrl(userId);

        if (service != null) {
            int errcode = service.createLive(ti);
            // Loading stays visible until a handler message dismisses it or finishes the screen.
            if (DeviceChecks.isNotSpecialState(errcode)) {
                showLoadingProgress(R.string.processing);
            } else {
                showSubmitFailure(errcode);
            }
        }
    }

    @OnClick(R.id.cover_image)
    public void setImage() {
        showImageSourceChooser();
    }

    private void uploadCover(String path) {
        // Clearing the URL and the flag first makes a submit during the upload wait for the new
        // result instead of using the older cover.
        coverUrl = null;
        coverUploaded = false;
        if (service != null) {
            String accessToken = userId;
            int errcode = service.uploadCover(accessToken, path);
            if (DeviceChecks.isNotSpecialState(errcode)) {
                showLoading();
            } else {
                showSubmitFailure(errcode);
            }
        }
    }

    // Message codes are posted by the listener callbacks at the end of this class.
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 253: {
                    coverUrl = (String) msg.obj;
                    coverUploaded = true;
                    // With a submit waiting, doSubmit runs again and the loading stays; otherwise
                    // the upload's loading is dismissed.
                    if (submitPending) {
                        submitPending = false;
                        doSubmit();
                    } else {
                        dismissLoading();
                    }
                    break;
                }
                case 254: {
                    dismissLoading();
                    String message = (String) msg.obj;
                    showErrorToast(message);
                    break;
                }
                case 252: {
                    submitPending = false;
                    dismissLoading();
                    String message = (String) msg.obj;
                    showErrorToast(message);
                    break;
                }
                case 255: {
                    dismissLoading();
                    finish();
                    break;
                }
                default:
                    break;
            }
        }

    };

    @Override
    protected UCrop customizeCrop(UCrop ucrop,
                                  Uri source) {
        // The 1280:720 ratio fixes the crop shape, and the result is also capped at 1280 by 720
        // px.
        ucrop = ucrop.withAspectRatio(1280.0F, 720.0F);
        int maxWidth = 1280;
        int maxHeight = 720;

        try {
            maxWidth = Integer.valueOf(1280);
            maxHeight = Integer.valueOf(720);
            if (maxWidth > 0 && maxHeight > 0) {
                ucrop = ucrop.withMaxResultSize(maxWidth, maxHeight);
            }

        } catch (NumberFormatException e) {

        }
        return ucrop;
    }

    @Override
    protected File getCropOutputFile() {
        File cropFile = null;
        try {
            // The crop always goes to Cover/Cover.jpg under the app root; on IOException this
            // returns null.
            cropFile = FileUtils2.createFileInRoot(getApplicationContext(),
                    "Cover", "Cover.jpg");
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        return cropFile;
    }

    @Override
    protected void onImageCropped(Uri uri) {
        String url = uri == null ? "null" : uri.getPath();
        HmLogger.logDebug(getClassTag(), "url=" + url);
        if (uri != null) {
            coverUri = uri;
            String path = uri.getPath();
            // The previous bitmap is recycled before the new sampled decode, so memory from an
            // earlier pick is released.
            recycleBitmap(coverBitmap);
            coverBitmap = BitmapUtils.decodeSampled(path, 1024 * 1024);
            mImageView.setImageBitmap(coverBitmap);
            // The upload starts right after the pick, so a later submit need not wait if it has
            // already finished.
            uploadCover(path);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_yzb_create;
    }

    @Override
    public void parseIntent(Intent intent) {

    }

    @Override
    public void releaseResources() {
        ImListenerRegistry.getInstance().unregister(this);
        handler.removeCallbacksAndMessages(null);
        // The bitmap is recycled only after queued messages are removed.
        recycleBitmap(coverBitmap);
    }

    @Override
    public void registerListeners() {
        ImListenerRegistry.getInstance().register(this);
    }

    @Override
    public void initData() {
        int width = ScreenUtils.getScreenWidth(this);
        int expectedHeight = (int) (width / LiveConfig.aspectRatio);
        // Only the height is set; the width comes from the layout.
        mImageView.getLayoutParams().height = expectedHeight;
    }

    @Override
    public void onTripleA(String tenantId, String tenantSpkey,
                          String imMsgType) {

        sendMessageWithObj(handler, 253, imMsgType);
    }

    @Override
    public void onTripleB(String tenantId, String tenantSpkey,
                          String imMsgType) {
        sendMessageWithObj(handler, 252, imMsgType);
    }

    @Override
    public void onResourceReady(PushStreamInfo resourceInfo, String error) {
        sendMessageWithObj(handler, 254, error);
    }

    @Override
    public void onResourceRemoved(PushStreamInfo resource) {
        sendMessageWithObj(handler, 255, resource);
    }

}
