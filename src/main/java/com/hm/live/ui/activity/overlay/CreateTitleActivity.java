/*
 * Builds a title overlay from a picked background image and up to four text rows, each styled
 * through an `ItemViewHolder`. `refresh` copies the current row styles into the shared
 * `titleRecord` on the UI thread, then renders a preview bitmap on a worker thread.
 * `renderGeneration` discards renders made stale by a newer refresh. Confirm re-applies the
 * styles, checks the image, its size and the title info, then sends the image path and a partial
 * JSON of the record to `CreateOsNameActivity`; an OK result from that screen closes this one.
 */
package com.hm.live.ui.activity.overlay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import app.media2.FileSizeUtil;

import com.hm.live.R;
import com.hm.live.mode.TitleRecord;
import com.hm.live.mode.os.FontInfo;
import com.hm.live.ui.activity.BmpImagePickActivity;

import app.config2.TitleStyle;

import app.base2.TitleBarActivity;

import app.model3.IntentKey;
import app.model3.LayerType;

import org.json.JSONException;
import org.json.JSONObject;

import app.util3.HmLogger;

public class CreateTitleActivity extends TitleBarActivity {

    /**
     * The `ExTitle1` style id as a string; it sets the record's background type and is sent as
     * both "subType" and JSON "subtype".
     */
    private static final String titleSubType = "" + TitleStyle.ExTitle1.getId();
    private static final String titleType = LayerType.title.key();

    @BindView(R.id.image_default)
    ImageView mDefaultImage;
    @BindView(R.id.image_result)
    ImageView mResultImage;
    @BindView(R.id.top_desc_text)
    TextView mImageSizeTextView;
    @BindView(R.id.check_desc)
    CheckBox descCheckBox;
    @BindView(R.id.check_thrid)
    CheckBox thridCheckBox;
    @BindView(R.id.check_fourth)
    CheckBox fourthCheckBox;

    /**
     * One holder per text row; the title row is always used, and the other three only when their
     * checkbox is ticked.
     */
    ItemViewHolder titleHolder;
    ItemViewHolder descHolder;
    ItemViewHolder thirdHolder;
    ItemViewHolder fourthHolder;

    /**
     * Shared with the render thread; all style writes and `createBitmap` calls lock on this
     * object.
     */
    TitleRecord titleRecord;

    Bitmap resultBitmap;

    /** Incremented on each refresh; only the latest render may update the preview. */
    private int renderGeneration;

    /**
     * Sets the new bitmap before recycling the previous one, so the view never draws a recycled
     * bitmap.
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
        return R.layout.activity_os_create_title;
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
        // Default texts fill all four rows, and the render canvas is fixed at 1280×720.
        titleRecord = new TitleRecord();
        titleRecord.setBackgroundTypeFromString(titleSubType);
        titleRecord.setTitle(getString(R.string.os_create_title_desult_title));
        titleRecord.setDesc(getString(R.string.os_create_title_desult_desc));
        titleRecord.setLogoStr(getString(R.string.os_create_title_desult_thrid));
        titleRecord.setLogoTip(getString(R.string.os_create_title_desult_fourth));

        titleRecord.setScreenHeight(720);
        titleRecord.setScreenWidth(1280);

        getTitleBar().addImageButton(R.drawable.titlebar_ic_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleRecord.getUrl() == null) {
                    CreateTitleActivity.this.showErrorToastRes(R.string.toast_pick_img_str);
                    return;
                }

                // Runs `refresh` first so `titleInfo` holds the current title-row style before it
                // is checked; those fields are set synchronously, before the render thread starts.
                refresh();//build
                if (!FileSizeUtil.isSizeWithinLimit(titleRecord.getUrl())) {
                    CreateTitleActivity.this.showErrorToast(CreateTitleActivity.this.getString(R.string.os_create_bmp_size_s, "1"));
                    return;
                }

                if (titleRecord.getTitleInfo() == null) {
                    CreateTitleActivity.this.showErrorToastRes(R.string.os_create_toast_titleinfo);
                    return;
                }

                // The partial JSON gets `subtype` and `logoType` added; on a `JSONException` the
                // stack trace is printed and no screen is launched.
                JSONObject json = null;
                try {
                    json = titleRecord.toPartialJson();
                    json.put("subtype", titleSubType);
                    json.put("logoType", titleType);
                    Intent inetnt = new Intent(CreateTitleActivity.this, CreateOsNameActivity.class);
                    inetnt.putExtra("subType", titleSubType);
                    inetnt.putExtra("type", titleType);
                    inetnt.putExtra("imgLocPath", titleRecord.getUrl());
                    inetnt.putExtra("jsonData", json.toString());
                    HmLogger.logDebug(getClassTag(), "jsonData=" + json.toString());
                    CreateTitleActivity.this.startActivityForResult(inetnt, 254);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Each holder wraps one row layout; `refresh` reads the rows through these holders.
        View layout = findViewById(R.id.layout_title);
        titleHolder = new ItemViewHolder(layout);

        layout = findViewById(R.id.layout_desc);
        descHolder = new ItemViewHolder(layout);

        layout = findViewById(R.id.layout_thrid);
        thirdHolder = new ItemViewHolder(layout);

        layout = findViewById(R.id.layout_fourth);
        fourthHolder = new ItemViewHolder(layout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker result: a non-null path becomes the record's URL and triggers a new preview.
        if (requestCode == 255) {
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra(IntentKey.path.key());
                if (path != null) {
                    titleRecord.setUrl(path);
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
        // Unlike the background screen, this picker call also passes the `os` pick type.
        intent.putExtra(IntentKey.type.key(), BmpImagePickActivity.PickType.os.toString());
        startActivityForResult(intent, 255);
    }

    @OnClick({R.id.btn_refresh})
    public void refresh() {
        if (titleRecord.getUrl() == null) {
            showErrorToastRes(R.string.toast_pick_img_str);
            return;
        }

        showImageSize(titleRecord.getUrl());

        // Rows whose checkbox is unchecked are set to null in the record, not to their last style.
        FontInfo titlefontInfo = titleHolder.buildFontInfo();
        FontInfo descfontInfo = descCheckBox.isChecked() ? descHolder.buildFontInfo() : null;
        FontInfo thridfontInfo = thridCheckBox.isChecked() ? thirdHolder.buildFontInfo() : null;
        FontInfo fourthfontInfo = fourthCheckBox.isChecked() ? fourthHolder.buildFontInfo() : null;

        // Holding the lock keeps a render in progress from reading a partly updated set of styles;
        // if a render is running, the UI thread waits here until it ends.
        synchronized (titleRecord) {
            titleRecord.setTitleInfo(titlefontInfo);
            titleRecord.setDescInfo(descfontInfo);
            titleRecord.setLogoStrInfo(thridfontInfo);
            titleRecord.setLogoTipInfo(fourthfontInfo);
        }
        // Each refresh takes a new number; e.g. two quick refreshes get 1 and 2, and when render 1
        // finishes, `renderGeneration` is already 2, so its bitmap is recycled unused.
        final int generation = ++renderGeneration;

        new Thread() {
            @Override
            public void run() {
                final Bitmap bitmap;
                synchronized (titleRecord) {
                    bitmap = titleRecord.createBitmap(getApplicationContext());
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The generation check runs on the UI thread, where `renderGeneration` is
                        // also incremented.
                        if (generation != renderGeneration) {
                            if (bitmap != null && !bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                            return;
                        }
                        showResult(bitmap);
                    }
                });
            }
        }.start();
    }
}
