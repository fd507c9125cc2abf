/*
 * Identity-verification form that checks name, area, address and card number, requires a cropped
 * image, and sends them to service.submitIdAuth packed into a ServerConfig. Tapping the cover
 * image opens the image source chooser. The customizeCrop, getCropOutputFile and onImageCropped
 * hooks set the crop shape, choose the output file and show the result. The outcome comes back
 * through the StatusListener callbacks, which post code 255 or 254 to messageHandler; it dismisses
 * the loading indicator, shows a toast and finishes on success. getId registers with
 * CallbackDispatcher, and onCreate2 undoes that, drops pending messages and recycles the preview
 * bitmap.
 */
package com.hm.live.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;

import app.base2.BaseImagePickActivity;

import app.util2.FileUtils2;
import app.doodle.BitmapUtils;

import app.listener.CallbackDispatcher;
import app.listener.StatusListener;

import account.ServerConfig;

import app.util3.AppUtils;
import app.util3.DeviceChecks;

/**
 * 实名认证
 */
@Deprecated
public class IdAuthActivity extends BaseImagePickActivity implements StatusListener {

    /**
     * Assigned by IdAuthActivity_ViewBinding. mAreaText is a TextView, and submit still requires
     * its text to be non-blank.
     */
    @BindView(R.id.name_edit) EditText mNameEditText;
    @BindView(R.id.addr_edit) EditText mAddrEditText;
    @BindView(R.id.area_text) TextView mAreaText;
    @BindView(R.id.card_edit) EditText mCardEditText;

    @BindView(R.id.cover_image) ImageView mImageView;

    /**
     * Set only in onImageCropped; submit refuses to send while it is null and sends its path as
     * the image.
     */
    private Uri coverUri;
    /**
     * Preview decoded from the cropped file; it is recycled before each replacement and again in
     * onCreate2.
     */
    private Bitmap coverBitmap;

    /**
     * Runs on the looper of the thread that constructs the activity and turns status callbacks
     * into UI updates. 255 means accepted, 254 carries the error text in msg.obj, and other codes
     * are ignored.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 提交成功
                case 255: {
                    // Both outcomes first clear the loading indicator that submit showed.
                    dismissLoading();
                    showErrorToastRes(R.string.id_auth_submit_success);
                    // 返回
                    finish();
                    break;
                }
                // 提交失败
                case 254: {
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Mirror of getId: it unregisters from CallbackDispatcher, then removes every queued 255/254
     * message so none is handled afterwards, then recycles the preview.
     */
    @Override
    public void onCreate2() {
        // 取消注册事件
        CallbackDispatcher.getInstance().unregister(this);
        // 清除消息
        messageHandler.removeCallbacksAndMessages(null);
        // 回收bitmap
        recycleBitmap(coverBitmap);
    }

    @Override
    public int getBitrate() {
        return R.layout.activity_id_auth;
    }

    /**
     * Makes onStatus and onStatusText reachable; paired with the unregister in onCreate2.
     */
    @Override
    public void getId() {
        // 注册事件
        CallbackDispatcher.getInstance().register(this);
    }

    /** IdAuthTask: the server took the submission. */
    @Override
    public void onStatus() {
        // Only posts to messageHandler; dismissing the loading indicator and finishing happen in
        // handleMessage.
        sendEmptyMessage(messageHandler, 255);
    }

    /** IdAuthTask: the submission failed with this text. */
    @Override
    public void onStatusText(String text) {
        sendMessageWithObj(messageHandler, 254, text);
    }

    @OnClick(R.id.cover_image)
    public void clickCover() {
        showImageSourceChooser();
    }

    public void onResume2() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onNewIntent2(Intent intent) {

    }

    @Override
    protected UCrop customizeCrop(UCrop options, Uri sourceUri) {
        // 800:1200 is a 2:3 portrait frame, and the result is also capped at 800 x 1200 pixels.
        options = options.withAspectRatio(800, 1200);
        int maxWidth = 800;
        int maxHeight = 1200;
        try {
            maxWidth = Integer.valueOf(800);
            maxHeight = Integer.valueOf(1200);
            if (maxWidth > 0 && maxHeight > 0) {
                options = options.withMaxResultSize(maxWidth, maxHeight);
            }
        } catch (NumberFormatException e) {
        }
        return options;
    }

    @Override
    protected File getCropOutputFile() {
        File outPutFile = null;
        try {
            // Every crop is written to the same name, id.cache, under "id"; on any exception this
            // returns null.
            outPutFile = FileUtils2.createFileInRoot(getApplicationContext(), "id", "id.cache");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outPutFile;
    }

    @Override
    protected void onImageCropped(Uri resultUri) {
        // A null result leaves the previous coverUri and preview unchanged.
        if (resultUri != null) {
            coverUri = resultUri;
            // The preview is decoded from the local path of the result URI, with 1024 * 1024
            // passed to decodeSampled, after the old bitmap is recycled.
            String path = resultUri.getPath();
            // 回收bitmap
            recycleBitmap(coverBitmap);
            // 解码裁剪后的图片
            coverBitmap = BitmapUtils.decodeSampled(path, 1024 * 1024);
            // 显示图片
            mImageView.setImageBitmap(coverBitmap);
        }
    }

    @OnClick(R.id.set_btn)
    public void submit() {
        // Checks run in form order and return at the first failure, so only one toast appears.
        // Name, address detail and card must be non-blank valid XML text, area only non-blank, and
        // then a cropped image is required.
        String name = mNameEditText.getText().toString();
        if (AppUtils.isBlank(name)) {
            showErrorToastRes(R.string.hint_name);
            return;
        }
        if (!AppUtils.isValidXmlText(name)) {
            showErrorToast(String.format(getString(R.string.toast_s_illegal_char), getString(R.string.id_name)));
            return;
        }
        String addr = mAreaText.getText().toString();
        if (AppUtils.isBlank(addr)) {
            showErrorToastRes(R.string.hint_area);
            return;
        }
        String detail = mAddrEditText.getText().toString();
        if (AppUtils.isBlank(detail)) {
            showErrorToastRes(R.string.hint_addr);
            return;
        }
        if (!AppUtils.isValidXmlText(detail)) {
            showErrorToast(String.format(getString(R.string.toast_s_illegal_char), getString(R.string.id_addr)));
            return;
        }
        String card = mCardEditText.getText().toString();
        if (AppUtils.isBlank(card)) {
            showErrorToastRes(R.string.hint_card);
            return;
        }
        if (!AppUtils.isValidXmlText(card)) {
            showErrorToast(String.format(getString(R.string.toast_s_illegal_char), getString(R.string.id_card)));
            return;
        }
        if (coverUri == null) {
            showErrorToastRes(R.string.hint_card_cover);
            return;
        }

        // The form maps onto ServerConfig as follows: setName gets the name, setAddress the
        // address detail, setPort the area, setPath the card number and setToken the local image
        // path.
        ServerConfig config = new ServerConfig();
        config.setName(name);
        config.setAddress(detail);
        config.setPort(addr);
        config.setPath(card);
        config.setToken(coverUri.getPath());
        // 拿到服务引用
        if (service != null) {
            // 提交认证
            int message = service.submitIdAuth(config);
            // If isNotSpecialState accepts the result, loading stays visible until messageHandler
            // handles 255 or 254; any other value is reported at once. With a null service, submit
            // does nothing and shows nothing.
            if (DeviceChecks.isNotSpecialState(message)) {
                // 显示加载
                showLoading();
            } else {
                // 提交失败
                showSubmitFailure(message);
            }
        }
    }
}
