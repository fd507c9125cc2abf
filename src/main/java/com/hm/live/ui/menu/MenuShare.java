/*
 * Shows a share sheet for the ChannelSettings passed in the serializable extra, built around the
 * string returned by its getName. That string is rendered as a QR code on a background thread, and
 * it can be copied to the clipboard. It can also be handed back to the caller for sharing to
 * WeChat or to WeChat friends. The two share buttons return RESULT_OK with the launching intent's
 * extras plus SHARE_TYPE_KEY naming the platform, so the caller does the sharing. canShareWx and
 * canShareFriend are set in initData from PayHelper and gate those two results.
 */
package com.hm.live.ui.menu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.ui.widgets.ItemPickLayout;

import app.base2.BaseCompatActivity;
import app.model3.IntentKey;
import app.util2.ShareUtils;
import app.util2.KeyboardUtils;

import account.ChannelSettings;

import app.wechat.PayHelper;

public class MenuShare extends BaseCompatActivity {

    @BindView(R.id.qrcode_image)
    ImageView mImageView;

    /**
     * Read in parseIntent. It is null when the extra is missing, which makes showQrCode and the
     * copy button do nothing.
     */
    private ChannelSettings shareInfo;

    /**
     * canShareFriend is set only after canShareWx is true, so friend sharing implies WeChat is
     * installed.
     */
    private boolean canShareWx = false;
    private boolean canShareFriend = false;

    /**
     * Created on the main thread. The QR worker posts the finished bitmap here so the views are
     * touched only on that thread.
     */
    private Handler mHandler = new Handler();

    /**
     * The image and its tag label are made visible only after a bitmap is produced. A null
     * shareInfo, a null name, or a null result from createQrCode leaves them untouched.
     */
    private void showQrCode() {

        if (shareInfo == null) {
            return;
        }

        String shareUrl = shareInfo.getName();
        if (shareUrl == null) {
            return;
        }
        final String content = shareUrl;

        Thread tt = new Thread() {
            public void run() {
                final Bitmap bitmap = ShareUtils.createQrCode(content);
                if (bitmap == null) {
                    return;
                }

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mImageView.setVisibility(View.VISIBLE);
                        findViewById(R.id.qrcode_image_tag).setVisibility(View.VISIBLE);
                        mImageView.setImageBitmap(bitmap);
                    }
                });

            }
        };

        tt.start();
    }

    @Override
    public void registerListeners() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.menu_share;
    }

    @Override
    public void loadData() {

    }

    /**
     * Attaching a click handler to share_view makes it consume taps, so they do not fall through
     * to onTouchEvent and close the menu.
     */
    @OnClick(R.id.share_view)
    public void clickShareView() {

    }

    @Override
    public void initData() {
        showQrCode();


        // The friend-share check is nested, so when WeChat is missing both flags stay false.
        if (PayHelper.getInstance(app).isWxInstalled()) {
            canShareWx = true;

            if (PayHelper.getInstance(app).isFriendShareSupported()) {
                canShareFriend = true;
            }
        }
    }

    @Override
    public void parseIntent(Intent intent) {
        shareInfo = (ChannelSettings) intent.getSerializableExtra(IntentKey.serializable.getKey());
    }

    @Override
    public void initViews() {
        ItemPickLayout cancelButton = this.findViewById(R.id.dialog_pick_cancel);
        ItemPickLayout copyButton = this.findViewById(R.id.dialog_pick_copy);
        // Copies the same string the QR code encodes and confirms with a toast; nothing happens
        // when shareInfo is null.
        copyButton.setOnClickListener(new ItemPickLayout.OnPickListener() {
            @Override
            public void onClick(View view) {
                if (shareInfo != null) {
                    KeyboardUtils.copyText(getApplicationContext(), shareInfo.getName());
                    showErrorToastResTimed(R.string.copy_addr_success, 1);
                }
            }
        });
        cancelButton.setOnClickListener(new ItemPickLayout.OnPickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Runs only for touches that no view consumed, closing the menu without a result.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    /**
     * Needs both flags. Otherwise a toast says whether WeChat is missing or lacks friend-share
     * support, and the menu stays open.
     */
    @OnClick(R.id.share_to_friend)
    public void shareToFriend() {
        if (canShareWx) {
            if (canShareFriend) {

                Intent data = new Intent();
                // The launching intent's extras are echoed back, so the caller gets its own
                // context plus the chosen platform as the enum constant's toString.
                data.putExtras(getIntent().getExtras());
                data.putExtra("SHARE_TYPE_KEY", ShareUtils.SharePlatform.WeChatFrieds.toString());

                setResult(Activity.RESULT_OK, data);
                finish();


            } else {
                this.showErrorToastRes(R.string.share_wx_error_low_version);
            }
        } else {
            this.showErrorToastRes(R.string.share_wx_error_not_found);
        }

    }

    /**
     * Needs only canShareWx. On success it returns the same extras with the WeChat platform.
     */
    @OnClick(R.id.share_to_wx)
    public void shareToWX() {

        if (canShareWx) {
            Intent data = new Intent();
            data.putExtras(getIntent().getExtras());
            data.putExtra("SHARE_TYPE_KEY", ShareUtils.SharePlatform.WeChat.toString());

            setResult(Activity.RESULT_OK, data);
            finish();
        } else {
            this.showErrorToastRes(R.string.share_wx_error_not_found);
        }
    }

}
