/*
 * Edits one WoaoLogoRecord overlay: its screen position, size, opacity, font and home and away
 * logos, with a live preview in logoView. onNewIntent2 reads the orientation flag and any existing
 * record from the intent, getStrategy finds the views and creates a blank record when none was
 * passed, and getIp fills the controls from the record and attaches their listeners. getIp needs
 * the seek bars and logoView that getStrategy finds. Confirm returns the record with RESULT_OK,
 * delete returns the record's media id with result code 255, and font picking goes through a
 * second screen under request code 254.
 */
package com.hm.live.ui.widgets.woao;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.rxjava3.schedulers.Schedulers;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.hm.live.R;
import com.hm.live.greendao.FontInfo;
import com.hm.live.greendao.dao.FontInfoDao;
import com.hm.live.greendao.dao.GreenDao;
import com.hm.live.mode.woao.WoaoLogoRecord;
import com.hm.live.ui.activity.PickFontActivity;
import com.hm.live.ui.widgets.OSLogoShowView;

import java.io.File;

import app.base2.BaseCompatActivity;

import app.callback.OverlayController;

import app.model3.IntentKey;
import app.model3.LiveConfig;
import app.model3.PhoneRotation;

import app.util2.FrescoUtils;
import app.util2.LiveUtils;
import app.util2.ScreenUtils;

import app.util3.AppUtils;
import app.util3.HmLogger;

import org.json.JSONException;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.disposables.Disposable;

public class WOAOOSActivity extends BaseCompatActivity implements View.OnClickListener {


    /* package */ @BindView(R.id.point_spinner)
    Spinner mPointSpinner;
    /* package */ @BindView(R.id.point_spinner_layout)
    View mPointSpinnerLayout;
    /* package */ @BindView(R.id.pic_text)
    View mPickText;
    /* package */ @BindView(R.id.font_cancel_btn)
    View mFontCancelBtn;
    /* package */ @BindView(R.id.font_desc)
    TextView mFontDescTextView;
    /* package */ @BindView(R.id.pick_text_layout)
    View mPickTextLayout;

    /**
     * Preview of the record; every control change writes to record and then hands the same record
     * to this view.
     */
    private OSLogoShowView logoView;

    private SimpleDraweeView homeImage;
    private SimpleDraweeView awayImage;
    /**
     * The record being edited and shared by every listener. It is set from the intent in
     * onNewIntent2, or created in getStrategy, so it is non-null once getStrategy has run.
     */
    private WoaoLogoRecord record = null;
    private SeekBar sizeSeekBar = null;
    private SeekBar opacitySeekBar = null;
    private Button confirmButton = null;
    private Button cancelButton = null;
    /**
     * When true, the screen is locked to portrait, the position spinner is hidden, a new record is
     * marked as vertical screen, and the flag is forwarded to the font picker.
     */
    boolean landscape = false;

    @Override
    public int getBitrate() {
        return R.layout.woao_activity_os_woao;
    }

    @Override
    public void getId() {
    }

    @Override
    public void onCreate2() {
    }


    /**
     * Fills the position spinner with a string array chosen by OverlayController from the video
     * source extra. Choosing an item stores its index as the record's video port.
     */
    private void initOwnViews() {
        if (landscape) {
            mPointSpinnerLayout.setVisibility(View.GONE);
        }
        // With no source extra the value 3 is used to pick the array.
        int videoSource = getIntent().getIntExtra(IntentKey.source.getKey(), 3);
        int logoViewPointArrayId = OverlayController.getLogoViewPoint(videoSource);
        ArrayAdapter adapter = new ArrayAdapter<>(this, R.layout.item_os_title_spinner,
                getResources().getStringArray(logoViewPointArrayId));
        mPointSpinner.setAdapter(adapter);
        mPointSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The guard matters because this listener can fire before a record exists.
                if (record != null) {
                    record.setVideoPort(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Loads the record's current values into the controls, then attaches the seek bar listeners.
     */
    @Override
    public void getIp() {
        initOwnViews();
        // The font picking row is shown only while the LiveConfig flag is on.
        if (!LiveConfig.isFlagEnabled) {
            mPickTextLayout.setVisibility(View.GONE);
        } else {
            mPickTextLayout.setVisibility(View.VISIBLE);
        }
        if (record != null) {
            selectPointSpinner(record.getVideoPort());
            refreshFontDesc();
            opacitySeekBar.setProgress(record.getAlpha());
            // This is the inverse of the size seek bar mapping below. For example, zoom 1.5 gives
            // 0.5 * 50 + 50 = 75, zoom 0.75 gives -0.25 * 100 + 50 = 25, and zoom 1 gives 50.
            float zoom = record.getZoom() - 1;
            if (zoom > 0) {
                sizeSeekBar.setProgress((int) (zoom * 50 + 50));
            } else if (zoom < 0) {
                sizeSeekBar.setProgress((int) (zoom * 100 + 50));
            } else {
                sizeSeekBar.setProgress(50);
            }
            // The subtitle field holds the home logo URL. Once the image is shown, the local
            // cached file (when there is one) is saved as the home logo path so the preview can
            // draw from disk.
            if (record.getSubtitle() != null) {
                FrescoUtils.loadWithListener(homeImage, Uri.parse(record.getSubtitle()), new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                        super.onFinalImageSet(id, imageInfo, anim);
                        File homelogo = FrescoUtils.getCachedFile(record.getSubtitle());
                        if (homelogo != null) {
                            HmLogger.logDebug(getClassTag(), "local homeurl=" + homelogo.getAbsolutePath());
                            record.setHomeLogoPath(homelogo.getAbsolutePath());
                            logoView.setRecordIfAbsent(record);
                        }
                    }
                });
            }
            // The away logo follows the same pattern, with its URL taken from extra2.
            if (record.getExtra2() != null) {
                FrescoUtils.loadWithListener(awayImage, Uri.parse(record.getExtra2()), new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                        super.onFinalImageSet(id, imageInfo, anim);
                        File awaylogo = FrescoUtils.getCachedFile(record.getExtra2());
                        if (awaylogo != null) {
                            HmLogger.logDebug(getClassTag(), "local awayUrl=" + awaylogo.getAbsolutePath());
                            record.setAwayLogoPath(awaylogo.getAbsolutePath());
                            logoView.setRecordIfAbsent(record);
                        }
                    }
                });
            }
        }
        // The listeners are attached only after the restore calls above, so restoring progress
        // does not write the record back or refresh the preview.
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 50 is the original size; the left half scales down to 0.5x, the right half up to 2x
                float zoomScale = 1;
                // Progress 25 gives 1 - 25/100 = 0.75, and progress 75 gives 1 + 25/50 = 1.5.
                if (progress < 50) {
                    zoomScale = 1 - ((float) (50 - progress) / 100);
                } else if (progress > 50) {
                    zoomScale = 1 + ((float) (progress - 50) / 50);
                }
                record.setZoom(zoomScale);
                logoView.setRecordIfAbsent(record);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Opacity is stored as the raw seek bar progress, with no scaling.
                record.setAlpha(progress);
                logoView.setRecordIfAbsent(record);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * An index past the end of the adapter leaves the current selection unchanged.
     */
    private void selectPointSpinner(int point) {
        int count = mPointSpinner.getAdapter().getCount();
        if (point < count)
            mPointSpinner.setSelection(point);
    }

    /**
     * Shows the default font label when no font path is set, or the stored font name when there is
     * one. When only a path is set, it looks up the font name in the database.
     */
    private void refreshFontDesc() {
        if (AppUtils.isBlank(record.getTypefaceUrl())) {
            mFontCancelBtn.setVisibility(View.INVISIBLE);
            mFontDescTextView.setText(getString(R.string.font_s, getString(R.string.default_font)));
        } else {
            if (record.getTypefaceName() != null) {
                mFontDescTextView.setText(getString(R.string.font_s, record.getTypefaceName()));
                mFontCancelBtn.setVisibility(View.VISIBLE);
            } else {
                final String localPath = record.getTypefaceUrl();
                // The database query runs on an IO thread and its result is delivered on the main
                // thread.
                Observable.create(new ObservableOnSubscribe<FontInfo>() {
                    @Override
                    public void subscribe(ObservableEmitter<FontInfo> emitter) throws Throwable {
                        FontInfo fontInfo = GreenDao.getUserDaoSession(getApplicationContext())
                                .getFontInfoDao().queryBuilder()
                                .where(FontInfoDao.Properties.LocalPath.eq(localPath)).unique();
                        // When no font matches, unique returns null. RxJava rejects null items, so
                        // this call turns into an error, which onError below routes to the
                        // not-found branch.
                        emitter.onNext(fontInfo);
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FontInfo>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(FontInfo fontInfo) {
                        if (fontInfo != null) {
                            record.setTypefaceName(fontInfo.getName());
                            mFontDescTextView.setText(getString(R.string.font_s, record.getTypefaceName()));
                            mFontCancelBtn.setVisibility(View.VISIBLE);
                        } else {
                            // A missing font record clears both the font path and name, so the
                            // overlay falls back to the default font.
                            showErrorToastRes(R.string.error_font_path);
                            record.setTypefaceName(null);
                            record.setTypefaceUrl(null);
                            mFontCancelBtn.setVisibility(View.INVISIBLE);
                            mFontDescTextView.setText(getString(R.string.font_s, getString(R.string.default_font)));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure, including a null result, is handled the same way as a font
                        // that was not found.
                        onNext(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        }
    }

    /**
     * Sets full screen and keep-screen-on, then reads the intent. The landscape flag and the
     * record are replaced only when their extras are present, so an intent without them keeps the
     * earlier values.
     */
    @Override
    public void onNewIntent2(Intent intent) {
        ScreenUtils.setFullScreenFlags(getWindow());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (intent.hasExtra(IntentKey.direction.getKey())) {
            landscape = intent.getBooleanExtra(IntentKey.direction.getKey(), false);
        }
        if (!landscape) {
            // Without the flag, the orientation comes from PhoneRotation's default. With it, the
            // screen is forced to portrait.
            setRequestedOrientation(PhoneRotation.getDefault().getFlag());
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (intent.hasExtra(IntentKey.data.getKey())) {
            record = (WoaoLogoRecord) intent.getParcelableExtra(IntentKey.data.getKey());
        }
    }

    /**
     * Finds the views and makes sure a record exists. It then clears a saved font whose file is
     * gone, and binds the record to the preview and the title buttons.
     */
    @Override
    public void getStrategy() {
        TextView titleTextView = (TextView) findViewById(R.id.title_text);
        titleTextView.setText(R.string.woao_overlayitem);

        logoView = (OSLogoShowView) findViewById(R.id.show_view);
        sizeSeekBar = (SeekBar) findViewById(R.id.game_size_seekBar);
        opacitySeekBar = (SeekBar) findViewById(R.id.game_opacity_seekBar);
        homeImage = (SimpleDraweeView) findViewById(R.id.image_home);
        awayImage = (SimpleDraweeView) findViewById(R.id.image_away);
        cancelButton = (Button) findViewById(R.id.title_cancel);
        confirmButton = (Button) findViewById(R.id.title_confirm);
        // A new record has nothing to delete, so the delete button is hidden and gets no listener.
        if (record == null) {
            record = new WoaoLogoRecord();
            record.setVerticalScreen(landscape);
            findViewById(R.id.del_btn).setVisibility(View.GONE);
        } else {
            findViewById(R.id.del_btn).setOnClickListener(this);
        }
        String mTypefaceUrl = record.getTypefaceUrl();
        // A font path that no longer exists on disk is dropped with an error toast before the
        // preview first uses it.
        if (!AppUtils.isBlank(mTypefaceUrl)) {
            File file = new File(mTypefaceUrl);
            if (!file.exists()) {
                showErrorToastRes(R.string.error_font_path);
                record.setTypefaceName(null);
                record.setTypefaceUrl(null);
            }
        }
        logoView.bindWoaoLogoRecord(record);
        logoView.setZoomListener(zoomListener);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Each pinch step on the preview moves the size bar by 2: down when the scale is below 1, and
     * up otherwise, including at exactly 1. The result is clamped to 0..100, and setProgress then
     * triggers the size bar listener, which updates the record's zoom. For example, progress 50
     * with scale 0.9 becomes 48, which is zoom 0.98.
     */
    private OSLogoShowView.ZoomListener zoomListener = new OSLogoShowView.ZoomListener() {
        @Override
        public void onZoom(float scale) {
            float progress = 2;
            if (scale < 1) {
                progress = -2;
            } else {
                progress = 2;
            }
            progress = progress + sizeSeekBar.getProgress();
            if (progress < 0) {
                progress = 0;
            } else if (progress > 100) {
                progress = 100;
            }
            sizeSeekBar.setProgress((int) progress);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 254 is the font picker started in pickText.
        if (requestCode == 254 && resultCode == Activity.RESULT_OK) {
            FontInfo fontUrl = (FontInfo) data.getSerializableExtra(IntentKey.serializable.getKey());
            if (fontUrl != null) {
                String localpath = fontUrl.getLocalPath();
                File file = new File(localpath);
                // The chosen font is applied only if its file exists. Otherwise the record keeps
                // its previous font and an error toast is shown.
                if (file.exists()) {
                    record.setTypefaceUrl(localpath);
                    record.setTypefaceName(fontUrl.getName());
                    logoView.setRecordIfAbsent(record);
                    refreshFontDesc();
                } else {
                    showErrorToastRes(R.string.error_font_path);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_confirm:
                // The preview normalizes the record before it is returned.
                logoView.normalizeRecord();
                Intent intent = new Intent();
                intent.putExtra(IntentKey.data.getKey(), (Parcelable) record);
                setResult(Activity.RESULT_OK, intent);
                try {
                    HmLogger.logDebug(getClassTag(), "record=" + record.toJson());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                finish();
                break;
            case R.id.title_cancel:
                // Cancel sets no result here before closing.
                finish();
                break;
            case R.id.del_btn:
                if (record != null) {
                    Intent intent2 = new Intent();
                    intent2.putExtra(IntentKey.id.getKey(), record.getMediaId());
                    // Result code 255 tells the caller to remove the record with this media id
                    // instead of saving it.
                    setResult(255, intent2);
                    finish();
                }
                break;
        }
    }

    /**
     * Clears the font, so refreshFontDesc takes its default-font branch and hides this button.
     */
    @OnClick(R.id.font_cancel_btn)
    public void clickFontCancel() {
        record.setTypefaceUrl(null);
        record.setTypefaceName(null);

        logoView.setRecordIfAbsent(record);
        refreshFontDesc();
    }

    @OnClick(R.id.pic_text)
    public void pickText() {
        // Without a login the picker is not opened.
        if (!LiveUtils.requireLogin(this)) {
            return;
        }
        Intent intent = new Intent(this, PickFontActivity.class);
        intent.putExtra(IntentKey.direction.getKey(), landscape);
        // The picked font comes back through onActivityResult under request code 254.
        startActivityForResult(intent, 254);
    }

}
