/*
 * Shows up to two codes built from intent URLs: intent_url is drawn as a QR code and intent_url2
 * as a bar code. initData hides the image view of each missing URL. One background thread then
 * builds the bitmaps through ShareUtils and posts each one to the handler, so the image is set on
 * the thread that owns the views.
 */
package com.hm.settings.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import app.res.LayoutIds;
import app.res.ViewIds;

import app.util2.ShareUtils;
import app.util2.ScreenUtils;

import ui.PlainActivity;

public class DialogQRCode extends PlainActivity {

    ImageView codeImageView, barImageView;

    String url, secondUrl;

    @Override
    public int getLayoutId() {
        return LayoutIds.sys_settings_dialog_qr_code;
    }

    @Override
    public void onRefresh() {
        ScreenUtils.setDefaultDialogSize(getWindow());
        codeImageView = (ImageView) findViewById(ViewIds.code_share);
        barImageView = (ImageView) findViewById(ViewIds.bar_share);
    }

    @Override
    public void parseIntent(Intent intent) {
        url = intent.getStringExtra("intent_url");
        secondUrl = intent.getStringExtra("intent_url2");
    }

    @Override
    public void unregisterListeners() {

    }

    @Override
    public void registerListeners() {

    }

    @Override
    public void initData() {
        if (secondUrl == null) {
            barImageView.setVisibility(View.GONE);
        }
        if (url == null) {
            codeImageView.setVisibility(View.GONE);
        }
        loadQrImages();
    }

    /**
     * The QR and bar bitmaps are built one after the other on the same worker thread. A null
     * bitmap leaves its view visible but empty.
     */
    private void loadQrImages() {
        //加载图片
        new Thread() {
            @Override
            public void run() {
                if (url != null) {
                    final Bitmap codeBitmap = ShareUtils.createQrCode(url);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (codeBitmap != null) {
                                codeImageView.setImageBitmap(codeBitmap);
                            }
                        }
                    });
                }

                if (secondUrl != null) {
                    final Bitmap barBitmap = ShareUtils.createBarCode(secondUrl);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (barBitmap != null) {
                                barImageView.setImageBitmap(barBitmap);
                            }
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Used only as a target for post; it handles no messages of its own and is bound to the looper
     * of the thread that constructs the activity.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
}
