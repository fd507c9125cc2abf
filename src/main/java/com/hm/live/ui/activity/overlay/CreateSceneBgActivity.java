/*
 * Lets the user pick an image, previews it at screen width, and on confirm passes its path to
 * `CreateOsNameActivity` as a background layer. `pick` starts the picker with request 255. That
 * result stores `imagePath` and calls `refresh`, which decodes on a worker thread and posts the
 * bitmap back to `showResult`. Confirm checks the path and its file size, then starts request 254,
 * and an OK result closes this screen too.
 */
package com.hm.live.ui.activity.overlay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import app.media2.FileSizeUtil;

import com.hm.live.R;
import com.hm.live.ui.activity.BmpImagePickActivity;

import app.media.BitmapUtil;

import app.base2.TitleBarActivity;

import app.model3.IntentKey;
import app.model3.LayerType;

import app.util2.FileTypes;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;
import app.doodle.BitmapUtils;

/**
 * 创建场景界面
 */

public class CreateSceneBgActivity extends TitleBarActivity {

    /**
     * Layer type key sent as the "type" extra to the naming screen.
     */
    private static final String backgroundType = LayerType.backgroud.key();

    @BindView(R.id.image_default)
    ImageView mDefaultImage;
    @BindView(R.id.image_result)
    ImageView mResultImage;
    @BindView(R.id.top_desc_text)
    TextView mImageSizeTextView;

    /**
     * Bitmap currently shown in `mResultImage`, recycled when a newer one replaces it.
     */
    Bitmap resultBitmap;
    String imagePath;

    /**
     * The new bitmap is set on the view before the old one is recycled, so the view never holds a
     * recycled bitmap; a null bitmap just clears the image.
     */
    private void showResult(Bitmap bitmap) {
        mResultImage.setVisibility(View.VISIBLE);
        mResultImage.setImageBitmap(bitmap);

        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            resultBitmap.recycle();
        }

        resultBitmap = bitmap;
    }

    private void showImageSize(String path) {
        FileSizeUtil.showFileDetails(mImageSizeTextView, path);
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_os_create_logo;
    }

    @Override
    public void unregisterListeners() {

    }

    @Override
    public void registerListeners() {

    }

    @Override
    public void loadData() {

    }

    @Override
    protected void initViews() {
        getTitleBar().setTitleTag(R.string.os_create_title_bg);

        int width = ScreenUtils.getScreenWidth(this);
        // Height is derived from the screen width by `SourceHelper.scaleWidthPx`, and both image
        // views get this same size.
        int height = (int)SourceHelper.scaleWidthPx(width);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)mDefaultImage.getLayoutParams();
        // If a view has no layout params yet, new ones are created with the computed size.
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(width, height);
        }else{
            lp.width = width;
            lp.height = height;
        }
        mDefaultImage.setLayoutParams(lp);

        lp = (FrameLayout.LayoutParams)mResultImage.getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(width, height);
        }else{
            lp.width = width;
            lp.height = height;
        }
        mResultImage.setLayoutParams(lp);

        // The manual refresh button is hidden; a preview is rebuilt automatically after each pick.
        findViewById(R.id.btn_refresh).setVisibility(View.GONE);

        TextView tipTextView = (TextView) findViewById(R.id.top_tips);
        tipTextView.setText(R.string.os_create_top_tips_bg);

        getTitleBar().addImageButton(R.drawable.titlebar_ic_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imagePath == null) {
                    CreateSceneBgActivity.this.showErrorToastRes(R.string.toast_pick_img_str);
                    return;
                }
                // Images over the `FileSizeUtil` limit are refused before the naming screen opens.
                if (!FileSizeUtil.isSizeWithinLimit(imagePath)) {
                    CreateSceneBgActivity.this.showErrorToast(CreateSceneBgActivity.this.getString(R.string.os_create_bmp_size_s, "1"));
                    return;
                }
                Intent inetnt = new Intent(CreateSceneBgActivity.this, CreateOsNameActivity.class);

                inetnt.putExtra("subType", "40001");
                inetnt.putExtra("type", backgroundType);

                inetnt.putExtra("imgLocPath", imagePath);
                CreateSceneBgActivity.this.startActivityForResult(inetnt, 254);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker result: a null path leaves the current image and preview unchanged.
        if (requestCode == 255) {
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra(IntentKey.path.key());
                if (path != null) {
                    imagePath = path;
                    refresh();
                }
            }
        } else if (requestCode == 254) {//创建成功后返回关闭界面
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    @OnClick({R.id.btn_pick})
    public void pick() {
        Intent intent = new Intent(this, BmpImagePickActivity.class);
        intent.putExtra(IntentKey.flag.key(), true);
        intent.putExtra(IntentKey.direction.key(), true);
        intent.putExtra(IntentKey.fullscreen.key(), false);

        startActivityForResult(intent, 255);
    }

    @OnClick({R.id.btn_refresh})
    public void refresh() {
        // Without a picked image, only an error toast is shown.
        if (imagePath == null) {
            showErrorToastRes(R.string.toast_pick_img_str);
            return;
        }

        showImageSize(imagePath);

        // The path is captured so the UI-thread callback can tell whether another pick happened
        // during decoding.
        final String path = imagePath;
        new Thread() {
            @Override
            public void run() {
                final Bitmap bitmap;
                // GIFs go through `BitmapUtils.decodeBitmap`; other images are decoded scaled
                // against 1280×720.
                if(FileTypes.isGif(path)){
                    bitmap = BitmapUtils.decodeBitmap(path);
                }else  {
                    bitmap = BitmapUtil.decodeScaled(path, 1280, 720);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a decode for the still-current path is shown; a stale one is
                        // recycled so it does not stay in memory.
                        if (path.equals(imagePath)) {
                            showResult(bitmap);
                        } else if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }
                });
            }
        }.start();
    }
}
