/*
 * Lets the user pick an image, previews it, and passes its path to CreateOsNameActivity to be
 * named and submitted as a picture layer. pick opens BmpImagePickActivity under request 255. A
 * returned path goes into imagePath, and refresh then shows the file details, toggles the GIF
 * marker and decodes a preview off the UI thread. The title-bar confirm button starts the naming
 * screen under request 254, and an OK result from that screen closes this one too.
 */
package com.hm.live.ui.activity.overlay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import app.media.BitmapUtil;
import app.media2.FileSizeUtil;
import app.doodle.BitmapUtils;
import app.util2.FileTypes;
import app.base2.TitleBarActivity;
import app.model3.IntentKey;
import app.model3.LayerType;

import com.hm.live.R;
import com.hm.live.ui.activity.BmpImagePickActivity;

public class CreateLogoActivity extends TitleBarActivity {
    @BindView(R.id.top_coner)
    View mGifConer;
    @BindView(R.id.image_default)
    ImageView mDefaultImage;
    @BindView(R.id.image_result)
    ImageView mResultImage;
    @BindView(R.id.top_desc_text)
    TextView mImageSizeTextView;

    /**
     * Null until a pick returns a path; both the confirm button and refresh stop with a toast
     * while it is null.
     */
    String imagePath;
    private static final String picType = LayerType.pic.value();

    private void showImageSize(String imgPath) {
        FileSizeUtil.showFileDetails(mImageSizeTextView, imgPath);
    }

    @Override
    public void onNewIntent2(Intent intent) {

    }

    @Override
    protected void initViews() {
        findViewById(R.id.btn_refresh).setVisibility(View.GONE);
        TextView textView = findViewById(R.id.top_tips);
        textView.setText(R.string.os_create_top_tips_pic);

        // Confirm checks run in order: a missing path, then a file over the size limit, each show
        // a toast and return before the naming screen is started.
        getTitleBar().addImageButton(R.drawable.titlebar_ic_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imagePath == null) {
                    showErrorToastRes(R.string.toast_pick_img_str);
                    return;
                }
                if (!FileSizeUtil.isSizeWithinLimit(imagePath)) {
                    showErrorToast(getString(R.string.os_create_bmp_size_s, "1"));
                    return;
                }
                // These extra keys must match the ones CreateOsNameActivity reads in onNewIntent2;
                // no "jsonData" extra is put, so that screen reads null for it.
                Intent intent = new Intent(CreateLogoActivity.this, CreateOsNameActivity.class);
                intent.putExtra("subType", "30001");
                intent.putExtra("type", picType);
                intent.putExtra("imgLocPath", imagePath);
                startActivityForResult(intent, 254);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 255 is the picker's reply; a null path extra leaves the previous selection and preview
        // as they were.
        if (requestCode == 255) {
            if (resultCode == Activity.RESULT_OK) {
                String imagePath = data.getStringExtra(IntentKey.path.value());
                if (imagePath != null) {
                    this.imagePath = imagePath;
                    refresh();
                }
            }
        } else if (requestCode == 254) {
            // 254 is the naming screen, which returns RESULT_OK after its success popup is
            // confirmed, so this screen closes with it; any other result keeps the current pick.
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        }
    }

    /**
     * Bitmap now shown in mResultImage, kept so it can be recycled once a newer preview replaces
     * it.
     */
    Bitmap resultBitmap;

    @OnClick(R.id.btn_pick)
    public void pick() {
        Intent intent = new Intent(this, BmpImagePickActivity.class);
        intent.putExtra(IntentKey.flag.value(), true);
        intent.putExtra(IntentKey.direction.value(), true);
        intent.putExtra(IntentKey.fullscreen.value(), false);

        intent.putExtra(IntentKey.type.value(), BmpImagePickActivity.PickType.os.toString());
        startActivityForResult(intent, 255);
    }

    @OnClick(R.id.btn_refresh)
    public void refresh() {
        if (imagePath == null) {
            showErrorToastRes(R.string.toast_pick_img_str);
            return;
        }
        showImageSize(imagePath);
        // Held in a final local so the worker thread can read it, and so the decode choice matches
        // the marker shown.
        final boolean isGif = FileTypes.isGif(imagePath);
        if (isGif) {
            mGifConer.setVisibility(View.VISIBLE);
        } else {
            mGifConer.setVisibility(View.GONE);
        }
        // Decoding runs on a new thread, and the bitmap is handed back through runOnUiThread
        // because Android views may only be changed on the main thread.
        new Thread() {
            public void run() {
                final Bitmap bitmap;
                if (isGif) {
                    bitmap = BitmapUtils.decodeBitmap(imagePath);
                } else {
                    // based on 720p
                    bitmap = BitmapUtil.decodeScaled(imagePath, 1280, 720);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showResultBitmap(bitmap);
                    }
                });
            }
        }.start();
    }

    private void showResultBitmap(Bitmap bitmap) {
        mResultImage.setVisibility(View.VISIBLE);
        mResultImage.setImageBitmap(bitmap);
        // The ImageView is switched to the new bitmap before the old one is recycled, so it never
        // draws a recycled bitmap.
        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            resultBitmap.recycle();
        }
        resultBitmap = bitmap;
    }

    @Override
    public int getBitrate() {
        return R.layout.activity_os_create_logo;
    }

    @Override
    public void onCreate2() {

    }

    @Override
    public void getId() {

    }

    @Override
    public void getIp() {

    }
}
