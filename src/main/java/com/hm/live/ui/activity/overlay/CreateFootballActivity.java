/*
 * Builds a football scoreboard overlay from a picked background image and per-element font
 * settings, previews it, and hands it to a naming screen. initViews fills a GameRecord with
 * defaults and wires the confirm button. pick opens an image picker whose result stores the path
 * and calls refresh. refresh writes the rows' font settings, including an optional timeout
 * element, into the record under its lock, then renders on a background thread and shows the
 * bitmap on the UI thread. A confirmed result from the naming screen closes this screen.
 */
package com.hm.live.ui.activity.overlay;

import android.app.Activity;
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
import com.hm.live.mode.GameRecord;
import com.hm.live.mode.os.FontInfo;
import com.hm.live.ui.activity.BmpImagePickActivity;

import app.config2.GameMode;

import app.base2.TitleBarActivity;

import app.model3.IntentKey;
import app.model3.LayerType;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateFootballActivity extends TitleBarActivity {
    /**
     * The game mode id as a string; it is used as the record's game type, the JSON "subtype" and
     * the intent extra.
     */
    private static final String subType = "" + GameMode.ExFootBall.getId();
    private static final String gameType = LayerType.game.getValue();

    @BindView(R.id.image_default)
    ImageView mDefaultImage;
    @BindView(R.id.image_result)
    ImageView mResultImage;
    @BindView(R.id.top_desc_text)
    TextView mImageSizeTextView;
    /**
     * Fields marked with BindView are not private because the binding class writes them directly.
     */
    @BindView(R.id.check_color)
    CheckBox colorCheckBox;
    @BindView(R.id.check_title)
    CheckBox titleCheckBox;
    @BindView(R.id.check_time)
    CheckBox timeCheckBox;
    @BindView(R.id.check_timeout)
    CheckBox timeOutCheckBox;
    @BindView(R.id.check_timeval)
    CheckBox timeValCheckBox;

    /**
     * The preview bitmap now shown; showResultImage recycles it when a new one arrives.
     */
    Bitmap resultBitmap;

    /**
     * One holder per settings row, built in initViews, so refresh relies on initViews having run.
     */
    ItemViewHolder homeStrHolder, awayStrHolder, homeValHolder, awayValHolder, titleHolder, timeHolder, timeOutHolder, timeValHolder;
    ItemColorViewHolder colorHolder;

    /**
     * Read by the render thread and written on the UI thread; both sides lock on it.
     */
    GameRecord gameRecord;

    @Override
    public void onCreate2() {

    }

    @Override
    public int getBitrate() {
        // Supplies the layout resource id to the base class; the rows found in initViews come from
        // this layout.
        return R.layout.activity_os_create_football;
    }

    @Override
    public void getId() {
    }

    @Override
    public void getIp() {
    }

    @Override
    protected void initViews() {

        // Default record that gives a preview before any edits.
        this.gameRecord = new GameRecord();
        gameRecord.setGameType(subType);
        gameRecord.setHasDoubleVal(false);
        gameRecord.setValTogether(false);

        gameRecord.setTitle(getString(R.string.os_create_title_desult_title));
        gameRecord.setHomeString(getString(R.string.os_create_game_homestr));
        gameRecord.setAwayString(getString(R.string.os_create_game_awaystr));
        gameRecord.setHomeVal(3);
        gameRecord.setAwayVal(3);
        gameRecord.setHomeBigVal(1);
        gameRecord.setAwayBigVal(1);
        gameRecord.setAwaySubVal(30);
        gameRecord.setHomeSubVal(30);
        gameRecord.setTimeVal(1);
        gameRecord.setPeriod(2);
        // 10 * 60 * 60 gives 36000.
        gameRecord.setSecond(10 * 60 * 60);
        // Render size is 1280 by 720.
        gameRecord.setScreenHeight(720);
        gameRecord.setScreenWidth(1280);

        {
            getTitleBar().addImageButton(R.drawable.titlebar_ic_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Without a background image there is nothing to build or validate.
                    if (gameRecord.getUrl() == null) {

                        showErrorToastRes(R.string.toast_pick_img_str);
                        return;
                    }

                    // Runs first so the record holds the rows' current font settings before the
                    // null checks below; refresh sets them before it starts the render thread.
                    refresh();
                    if (!FileSizeUtil.isSizeWithinLimit(gameRecord.getUrl())) {
                        showErrorToast(getString(R.string.os_create_bmp_size_s, "1"));
                        return;
                    }

                    // Only the first missing item is reported, in this order: home text, away
                    // text, home value, away value.
                    if (gameRecord.getHomeStrInfo() == null) {

                        showErrorToastRes(R.string.os_create_toast_homestrinfo);
                        return;
                    } else if (gameRecord.getAwayStrInfo() == null) {
                        showErrorToastRes(R.string.os_create_toast_awaystrinfo);
                        return;

                    } else if (gameRecord.getHomeValInfo() == null) {
                        showErrorToastRes(R.string.os_create_toast_homevalinfo);
                        return;
                    } else if (gameRecord.getAwayValInfo() == null) {
                        showErrorToastRes(R.string.os_create_toast_awayvalinfo);
                        return;
                    }

                    // If the JSON step throws, the error is only logged and the naming screen does
                    // not open.
                    try {
                        JSONObject obj = gameRecord.toInfoJson();
                        obj.put("subtype", subType);
                        obj.put("logoType", gameType);
                        Intent intent = new Intent(CreateFootballActivity.this, CreateOsNameActivity.class);
                        intent.putExtra("subType", subType);
                        intent.putExtra("type", gameType);
                        intent.putExtra("imgLocPath", gameRecord.getUrl());
                        intent.putExtra("jsonData", obj.toString());
                        // Request 0xfe; a RESULT_OK from the naming screen finishes this activity
                        // in onActivityResult.
                        startActivityForResult(intent, 0xfe);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        // Each row id must exist in the layout; the holder reads its child views from that row.
        View root = findViewById(R.id.layout_homestr);
        homeStrHolder = new ItemViewHolder(root);

        root = findViewById(R.id.layout_awaystr);
        awayStrHolder = new ItemViewHolder(root);

        root = findViewById(R.id.layout_homeval);
        homeValHolder = new ItemViewHolder(root);

        root = findViewById(R.id.layout_awayval);
        awayValHolder = new ItemViewHolder(root);

        root = findViewById(R.id.layout_time);
        timeHolder = new ItemViewHolder(root);

        root = findViewById(R.id.layout_timeval);
        timeValHolder = new ItemViewHolder(root);

        root = findViewById(R.id.layout_timeout);
        timeOutHolder = new ItemViewHolder(root);

        root = findViewById(R.id.layout_title);
        titleHolder = new ItemViewHolder(root);

        root = findViewById(R.id.layout_color);
        colorHolder = new ItemColorViewHolder(root);


    }

    @Override
    public void onNewIntent2(Intent intent) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 0xff is the image picker request started by pick.
        if (requestCode == 0xff) {
            if (resultCode == Activity.RESULT_OK) {
                // A null path leaves the record unchanged and skips the refresh.
                String filename = data.getStringExtra(IntentKey.path.getKey());
                if (filename != null) {
                    gameRecord.setUrl(filename);
                    refresh();
                }
            }
        } else if (requestCode == 0xfe) {
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        }
    }

    /**
     * Also called by the confirm button, so it runs both on demand and before validation.
     */
    @OnClick(R.id.btn_refresh)
    public void refresh() {

        // Clicking refresh before picking an image only shows a toast.
        if (gameRecord.getUrl() == null) {
            showErrorToastRes(R.string.toast_pick_img_str);
            return;
        }

        showImageSize(gameRecord.getUrl());

        FontInfo homeStrInfo = homeStrHolder.buildFontInfo();
        FontInfo awayStrInfo = awayStrHolder.buildFontInfo();
        FontInfo homeValInfo = homeValHolder.buildFontInfo();
        FontInfo awayValInfo = awayValHolder.buildFontInfo();

        // An optional element whose box is unchecked stays null and is left out of the record.
        FontInfo timeValInfo = null;
        if (timeCheckBox.isChecked()) {
            timeValInfo = timeHolder.buildFontInfo();
        }

        FontInfo timeValValInfo = null;
        if (timeValCheckBox.isChecked()) {
            timeValValInfo = timeValHolder.buildFontInfo();
        }


        // The timeout element exists only on this screen and follows its own checkbox.
        FontInfo timeOutValInfo = null;
        if (timeOutCheckBox.isChecked()) {
            timeOutValInfo = timeOutHolder.buildFontInfo();
        }

        FontInfo titleInfo = null;
        if (titleCheckBox.isChecked()) {
            titleInfo = titleHolder.buildFontInfo();
        }


        FontInfo homeJerseyInfo = null;
        FontInfo awayJerseyInfo = null;
        // The colour pair is read only while the colour box is checked.
        if (colorCheckBox.isChecked()) {
            homeJerseyInfo = colorHolder.getFirstFontInfo();
            awayJerseyInfo = colorHolder.getSecondFontInfo();
        }

        // One lock around all setters, so a render never sees half of the new settings.
        synchronized (gameRecord) {
            gameRecord.setHomeStrInfo(homeStrInfo);
            gameRecord.setAwayStrInfo(awayStrInfo);
            gameRecord.setHomeValInfo(homeValInfo);
            gameRecord.setAwayValInfo(awayValInfo);
            gameRecord.setTimeInfo(timeValInfo);
            gameRecord.setTimeValInfo(timeValValInfo);
            gameRecord.setTimeOutValInfo(timeOutValInfo);
            gameRecord.setTitleInfo(titleInfo);

            // Jersey colours are kept only as a pair; if either is null, the flag is turned off
            // and both are cleared.
            if (homeJerseyInfo == null || awayJerseyInfo == null) {
                gameRecord.setJerseyOnLogo(false);
                gameRecord.setHomeJerseyInfo(null);
                gameRecord.setAwayJerseyInfo(null);
            } else {
                gameRecord.setJerseyOnLogo(true);
                gameRecord.setHomeJerseyInfo(homeJerseyInfo);
                gameRecord.setAwayJerseyInfo(awayJerseyInfo);
            }
        }


        // Each refresh starts its own thread, and each result is shown when it finishes, so after
        // two quick refreshes the one that finishes last stays on screen.
        new Thread() {
            @Override
            public void run() {
                final Bitmap bit;
                synchronized (gameRecord) {
                    bit = gameRecord.createBitmap(getApplicationContext());
                }

                // View updates must run on the UI thread, so only the display step is posted back.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showResultImage(bit);
                    }
                });
            }
        }.start();
    }

    /**
     * The extras configure the picker; its result returns under request code 0xff.
     */
    @OnClick(R.id.btn_pick)
    public void pick() {

        Intent intent = new Intent(this, BmpImagePickActivity.class);
        intent.putExtra(IntentKey.flag.getKey(), true);
        intent.putExtra(IntentKey.direction.getKey(), true);
        intent.putExtra(IntentKey.fullscreen.getKey(), false);
        intent.putExtra(IntentKey.type.getKey(), BmpImagePickActivity.PickType.os.toString());
        startActivityForResult(intent, 0xff);
    }

    /**
     * The new bitmap goes on the view before the old one is recycled, so the view never draws a
     * recycled bitmap.
     */
    private void showResultImage(Bitmap bitmap) {
        mDefaultImage.setVisibility(View.GONE);
        mResultImage.setVisibility(View.VISIBLE);
        mResultImage.setImageBitmap(bitmap);
        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            resultBitmap.recycle();
        }
        resultBitmap = bitmap;
    }

    /**
     * Shows the picked file's details in the top text view.
     */
    private void showImageSize(String url) {
        FileSizeUtil.showFileDetails(mImageSizeTextView, url);
    }

}
