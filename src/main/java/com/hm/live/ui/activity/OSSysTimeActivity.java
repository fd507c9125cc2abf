/*
 * Edits one SysTimeRecord that describes how time text is drawn: its format, zoom, color, alpha,
 * position and font. The record comes in as an intent extra or is created fresh, and each control
 * writes its change into that record and pushes it to the preview view. Confirm returns the record
 * as the activity result. onNewIntent2 reads the orientation flag and the record, getStrategy
 * finds the views and wires the listeners, and getIp copies the record's values into the controls,
 * so each step uses fields set by the step before it. Fonts come from PickFontActivity under
 * request code 254, and a font known only by its path is named through a background database
 * lookup.
 */
package com.hm.live.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Parcelable;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.rxjava3.schedulers.Schedulers;

import com.hm.live.R;
import com.hm.live.greendao.FontInfo;
import com.hm.live.greendao.dao.FontInfoDao;
import com.hm.live.greendao.dao.GreenDao;
import com.hm.live.mode.SysTimeRecord;
import com.hm.live.ui.widgets.ColorPickerView;
import com.hm.live.ui.widgets.OSLogoShowView;
import com.hm.live.ui.widgets.timeselection.WheelView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.base2.BaseCompatActivity;
import app.callback.OverlayController;
import app.config2.AppConfig;
import app.model3.IntentKey;
import app.model3.LiveConfig;
import app.model3.PhoneRotation;
import app.timewheel.ArrayWheelAdapter;
import app.timewheel.OnWheelChangedListener;
import app.util2.LogoAnimPicker;
import app.util2.LiveUtils;
import app.util2.ScreenUtils;
import app.util3.AppUtils;
import app.util3.HmLogger;

import org.json.JSONException;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;

import io.reactivex.rxjava3.disposables.Disposable;

public class OSSysTimeActivity extends BaseCompatActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {
    /**
     * Distance in the record's center coordinates that one arrow press moves the text before it is
     * clamped to the screen bounds.
     */
    private final int pivotValue = 5;
    private OSLogoShowView logoShowView;
    private View textSizeLayout, textPositionLayout, textColorLayout;
    /**
     * A position in this array is also the time wheel's item index, because the wheel is filled in
     * this order and onChanged reads back timeFormats[newValue].
     */
    private SysTimeRecord.TimeFormat[] timeFormats = SysTimeRecord.TimeFormat.values();
    private WheelView timeWheel;
    private LinearLayout textSizePanel;
    private SeekBar textSizeSeekBar;
    private View upButton, leftButton, rightButton, downButton;
    private LinearLayout textPositionPanel;
    private LinearLayout textColorPanel;
    private ColorPickerView colorPicker;
    private SeekBar colorSeekBar;
    /**
     * The single working copy that every control edits, that the preview is refreshed from, and
     * that Confirm returns.
     */
    private SysTimeRecord record;
    /**
     * Hue, saturation and value of the current text color, shared by the color picker and the
     * brightness bar. The picker supplies hue and saturation and the bar supplies value, so each
     * keeps the other's part. Before any pick all three are zero, so moving the bar alone gives a
     * gray.
     */
    private float[] hsvValues = new float[3];
    private SeekBar alphaSeekBar;
    private Button confirmButton;
    private Button cancelButton;
    /**
     * Set from the direction extra in onNewIntent2; it chooses the layout in getBitrate, the
     * screen orientation, and whether hideAllPanels hides the position panel.
     */
    boolean isVertical = false;
    /**
     * Created at the end of getStrategy with the same record and orientation; onCreate2 releases
     * it.
     */
    LogoAnimPicker controller = null;


    /**
     * Index 1 is size, 2 is position and 3 is color. Any other value leaves every panel hidden,
     * except the position panel in vertical mode, which hideAllPanels leaves as it was.
     */
    private void showPanel(int index) {
        hideAllPanels();
        switch (index) {
            case 1:
                textSizeLayout.setSelected(true);
                textSizePanel.setVisibility(View.VISIBLE);
                break;
            case 2:
                textPositionLayout.setSelected(true);
                textPositionPanel.setVisibility(View.VISIBLE);
                break;
            case 3:
                textColorLayout.setSelected(true);
                textColorPanel.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * These annotated fields are filled by OSSysTimeActivity_ViewBinding, not by the findViewById
     * calls in getStrategy.
     */
    @BindView(R.id.point_spinner_layout)
    View mPointSpinnerLayout;
    @BindView(R.id.point_spinner)
    Spinner mPointSpinner;

    @BindView(R.id.pick_text_layout)
    View mPickTextLayout;

    @BindView(R.id.font_desc)
    TextView mFontDescTextView;

    @BindView(R.id.font_cancel_btn)
    View mFontCancelBtn;

    @BindView(R.id.pic_text)
    View mPickText;


    @OnClick(R.id.font_cancel_btn)
    public void clickFontCancel() {
        // Clearing both the URL and the name sends refreshFontDesc down its default-font branch.
        record.setTypefaceUrl(null);
        record.setTypefaceName(null);
        logoShowView.setRecordIfAbsent(record);
        refreshFontDesc();
    }

    @OnClick(R.id.pic_text)
    public void pickText() {
        if (!LiveUtils.requireLogin(this)) {
            return;
        }
        Intent intent = new Intent(this, PickFontActivity.class);
        intent.putExtra(IntentKey.direction.getKey(), isVertical);
        // onActivityResult matches 254 and installs the chosen font.
        startActivityForResult(intent, 254);
    }

    private void setupPointSpinner() {
        // The spinner is built and kept in step with the record, but its layout stays hidden.
        mPointSpinnerLayout.setVisibility(View.GONE);
        // The source extra, 3 when absent, decides which string array of position names
        // OverlayController supplies.
        final int intExtra = getIntent().getIntExtra(IntentKey.source.getKey(), 3);
        int logoViewPoint = OverlayController.getLogoViewPoint(intExtra);
        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(this, R.layout.item_os_title_spinner, getResources().getStringArray(logoViewPoint));
        mPointSpinner.setAdapter(arrayAdapter);
        mPointSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (record != null) {
                    // The selected index is stored unchanged as the record's video port;
                    // selectPointItem maps it back to a selection.
                    record.setVideoPort(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    private void hideAllPanels() {
        textSizeLayout.setSelected(false);
        textColorLayout.setSelected(false);
        textPositionLayout.setSelected(false);

        textSizePanel.setVisibility(View.GONE);
        // In vertical layouts the position panel is never hidden here, so it stays visible
        // whichever tab is selected.
        if (!isVertical) {
            textPositionPanel.setVisibility(View.GONE);
        }
        textColorPanel.setVisibility(View.GONE);
    }

    private void selectPointItem(int index) {
        // Indexes at or past the item count are ignored. For example, a stored port of 4 with a
        // three-item list leaves the current selection unchanged.
        if (index < mPointSpinner.getAdapter().getCount()) {
            mPointSpinner.setSelection(index);
        }
    }

    /**
     * There are three cases. A blank URL shows the default font and hides cancel. A known name is
     * shown directly. A path without a name is resolved by a database query off the main thread.
     */
    private void refreshFontDesc() {
        if (AppUtils.isBlank(record.getTypefaceUrl())) {
            mFontCancelBtn.setVisibility(View.INVISIBLE);
            mFontDescTextView.setText(getString(R.string.font_s, getString(R.string.default_font)));
        } else if (record.getTypefaceName() != null) {
            mFontDescTextView.setText(getString(R.string.font_s, record.getTypefaceName()));
            mFontCancelBtn.setVisibility(View.VISIBLE);
        } else {
            final String localPath = record.getTypefaceUrl();
            // look up the font name by its local path in the background
            Observable.create(new ObservableOnSubscribe<FontInfo>() {
                @Override
                public void subscribe(ObservableEmitter<FontInfo> emitter) throws Throwable {
                    // unique() returns null when no FontInfo has this local path, and RxJava 3
                    // turns a null onNext into onError with a NullPointerException, so the
                    // no-match case arrives through onError.
                    emitter.onNext((FontInfo) GreenDao.getUserDaoSession(getApplicationContext())
                            .getFontInfoDao().queryBuilder().where(FontInfoDao.Properties.LocalPath.eq(localPath)).unique());
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FontInfo>() {
                @Override
                public void onNext(FontInfo fontInfo) {
                    if (fontInfo != null) {
                        record.setTypefaceName(fontInfo.getName());
                        mFontDescTextView.setText(getString(R.string.font_s, record.getTypefaceName()));
                        mFontCancelBtn.setVisibility(View.VISIBLE);
                    } else {
                        showErrorToastRes(R.string.error_font_path);
                        record.setTypefaceName(null);
                        record.setTypefaceUrl(null);
                        mFontCancelBtn.setVisibility(View.INVISIBLE);
                        mFontDescTextView.setText(getString(R.string.font_s, getString(R.string.default_font)));
                    }
                }

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(Throwable e) {
                    HmLogger.logDebug(getClassTag(), "font lookup failed: " + e);
                    // Any failure, including a null query result, is handled exactly like a
                    // missing row.
                    onNext(null);

                }
            });
        }
    }

    @Override
    public void onCreate2() {
        // The controller is null until getStrategy has run, hence the check before release.
        if (controller != null) {
            controller.release();
        }
    }

    @Override
    public int getBitrate() {
        // Vertical mode has its own layout, with a separate one when AppConfig.isV88Mode is set;
        // all other cases use the default layout.
        if (isVertical) {
            if (AppConfig.isV88Mode) {
                return R.layout.activity_os_sys_time_vertical_v88;
            } else {
                return R.layout.activity_os_sys_time_vertical;
            }
        }
        return R.layout.activity_os_sys_time;
    }

    @Override
    public void getId() {

    }

    @Override
    public void getIp() {
        // Font picking is offered only when LiveConfig.isFlagEnabled is true.
        if (LiveConfig.isFlagEnabled == false) {
            mPickTextLayout.setVisibility(View.GONE);
        } else {
            mPickTextLayout.setVisibility(View.VISIBLE);
        }

        // Reads record and views that getStrategy set up, so getStrategy must run first.
        showPanel(1);
        // White is skipped, which leaves the brightness bar at the 100 set in getStrategy.
        // Otherwise the bar shows the color's value; for example, value 0.5 gives progress 50.
        // That setProgress also triggers onProgressChanged, which rebuilds the color from
        // hsvValues, now holding the record's hue and saturation.
        if (record.getTextColor() != Color.WHITE) {
            Color.colorToHSV(record.getTextColor(), hsvValues);
            if (hsvValues != null && hsvValues.length == 3) {
                int progress = (int) (hsvValues[2] * 100);
                colorSeekBar.setProgress(progress);
            }
        }


        // The alpha bar's progress is the record's alpha value itself, unscaled.
        alphaSeekBar.setProgress(record.getAlpha());


        if (record != null) {
            //位置
            selectPointItem(record.getVideoPort());
            refreshFontDesc();
            // Relies on each format's code equalling its position in TimeFormat.values(), because
            // the wheel was filled in that order.
            timeWheel.setCurrentItem(record.getTimeFormat().getCode());
            // Inverse of sizeChangeListener: zoom above 1 maps to 10 steps per unit above 50, and
            // zoom below 1 maps to 60 steps per unit below 50. For example, zoom 3.0 gives
            // 2.0*10+50 = 70 and zoom 0.5 gives -0.5*60+50 = 20; the int cast truncates toward
            // zero. When the progress actually changes, sizeChangeListener runs and writes the
            // recomputed zoom back into the record.
            float delta = record.getZoom() - 1.0f;
            if (delta > 0) {
                int progress = (int) (delta * 10 + 50);
                textSizeSeekBar.setProgress(progress);
            } else if (delta < 0) {
                int progress = (int) (delta * 60 + 50);
                textSizeSeekBar.setProgress(progress);
            } else {
                textSizeSeekBar.setProgress(50);
            }
        }
    }


    @Override
    public void onNewIntent2(Intent intent) {
        // Puts the window in full screen and keeps the screen on while editing.
        ScreenUtils.setFullScreenFlags(getWindow());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (intent.hasExtra(IntentKey.direction.getKey())) {
            isVertical = intent.getBooleanExtra(IntentKey.direction.getKey(), false);
        }
        // Non-vertical editing uses the default PhoneRotation flag. Vertical editing is fixed to
        // landscape in V88 mode and to portrait otherwise.
        if (!isVertical) {
            setRequestedOrientation(PhoneRotation.getDefault().getFlag());
        } else {
            if (AppConfig.isV88Mode) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        // Without a data extra the record keeps its current value, and getStrategy creates a new
        // one if it is still null.
        if (intent.hasExtra(IntentKey.data.getKey())) {
            record = intent.getParcelableExtra(IntentKey.data.getKey());
        }
    }

    @Override
    public void getStrategy() {
        ((TextView) findViewById(R.id.title_text)).setText(R.string.overlay_time);
        logoShowView = findViewById(R.id.show_view);
        // A new record has nothing to delete, so the delete button is hidden; only an existing
        // record gets the delete handler.
        if (record == null) {
            record = new SysTimeRecord();
            record.setVerticalScreen(isVertical);
            findViewById(R.id.del_btn).setVisibility(View.GONE);
        } else {
            findViewById(R.id.del_btn).setOnClickListener(this);
        }
        // A font file that no longer exists on disk is dropped, with an error toast, before the
        // preview is bound to the record.
        String localPath = record.getTypefaceUrl();
        if (AppUtils.isBlank(localPath) == false) {
            File fontFile = new File(localPath);
            if (fontFile.exists() == false) {
                showErrorToastRes(R.string.error_font_path);
                record.setTypefaceName(null);
                record.setTypefaceUrl(null);
            }
        }
        // The preview is bound before any control is set up, so every later listener can push its
        // change to it.
        logoShowView.bindSysTimeRecord(record);
        logoShowView.setZoomListener(zoomListener);

        textSizeLayout = findViewById(R.id.layout_text_size);
        textPositionLayout = findViewById(R.id.layout_text_position);
        textColorLayout = findViewById(R.id.layout_text_color);

        textSizePanel = findViewById(R.id.layout_text_size_show);
        timeWheel = (WheelView) findViewById(R.id.wheelview);// 时间格式设置

        textSizeSeekBar = findViewById(R.id.text_size_seekBar);
        textSizeSeekBar.setOnSeekBarChangeListener(sizeChangeListener);


        cancelButton = (Button) findViewById(R.id.title_cancel);
        confirmButton = (Button) findViewById(R.id.title_confirm);

        alphaSeekBar = findViewById(R.id.text_size_alpha);

        textPositionPanel = findViewById(R.id.layout_text_position_show);
        upButton = findViewById(R.id.up_button);
        downButton = findViewById(R.id.down_button);
        leftButton = findViewById(R.id.left_button);
        rightButton = findViewById(R.id.right_button);

        textColorPanel = findViewById(R.id.layout_text_color_show);
        colorPicker = findViewById(R.id.text_color_colorPicker);
        colorSeekBar = findViewById(R.id.text_color_seekbar);


        upButton.setOnClickListener(this);
        downButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        textSizeLayout.setOnClickListener(this);
        textPositionLayout.setOnClickListener(this);
        textColorLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Keeps the picked hue and saturation but takes the value from the brightness bar's
        // current position; for example, the bar at 40 gives value 0.4. pureColor is overwritten
        // with the result before it is stored.
        colorPicker.setListener(new ColorPickerView.OnColorPickListener() {
            @Override
            public void onColorPicked(int pureColor, int selectedColor) {
                Color.colorToHSV(selectedColor, hsvValues);
                int progress = colorSeekBar.getProgress();
                float hsv = progress / 100.0f;
                hsvValues[2] = hsv; // value
                pureColor = Color.HSVToColor(hsvValues);
                record.setTextColor(pureColor);
                logoShowView.setRecordIfAbsent(record);

            }
        });


        // The brightness bar runs from 0 to 100 and maps to HSV value as progress/100. It starts
        // at full brightness and is handled by this activity's onProgressChanged.
        colorSeekBar.setMax(100);
        colorSeekBar.setProgress(100);
        colorSeekBar.setOnSeekBarChangeListener(this);


        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                record.setAlpha(progress);
                logoShowView.setRecordIfAbsent(record);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Builds one sample string per format, all from the same instant and in timeFormats order,
        // so a wheel index maps straight back to timeFormats. SimpleDateFormat uses the default
        // locale here.
        long now = System.currentTimeMillis();
        final List<String> timeArray = new ArrayList<>();
        for (SysTimeRecord.TimeFormat timeFormat : timeFormats) {
            SimpleDateFormat format = new SimpleDateFormat(timeFormat.getPattern());
            String str = format.format(new Date(now));
            timeArray.add(str);
        }
        // 滚动监听
        timeWheel.setAdapter(new ArrayWheelAdapter<String>(timeArray));
        timeWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                SysTimeRecord.TimeFormat timeFormat = timeFormats[newValue];
                record.setTimeFormat(timeFormat);
                logoShowView.setRecordIfAbsent(record);
            }
        });

        setupPointSpinner();

        // Created last, once the record is settled, with the same orientation flag.
        controller = new LogoAnimPicker(this, isVertical, record);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 254) {
            if (resultCode == Activity.RESULT_OK) {
                // The font comes back as a Serializable FontInfo. If its file is missing, the
                // current font is kept and only a toast is shown.
                FontInfo fontInfo = (FontInfo) data.getSerializableExtra(IntentKey.serializable.getKey());
                if (fontInfo != null) {
                    String localPath = fontInfo.getLocalPath();
                    File file = new File(localPath);
                    if (file.exists() == false) {
                        showErrorToastRes(R.string.error_font_path);
                        return;
                    }
                    // Storing the name together with the URL lets refreshFontDesc show it without
                    // a database lookup.
                    record.setTypefaceUrl(localPath);
                    record.setTypefaceName(fontInfo.getName());
                    logoShowView.setRecordIfAbsent(record);
                    refreshFontDesc();
                }
            }
        }
    }


    /**
     * record.setZoom is called only here, so zoom changes from getIp and from zoomListener, both
     * made through setProgress, all reach the record through this listener.
     */
    public SeekBar.OnSeekBarChangeListener sizeChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // pivot is 50 'progress'
            // p < 50 got 1/6 ~ 1
            // p > 50 got 1 ~ 6.0f
            float scale = 1.0f;
            // For example, progress 20 gives ratio 30/60 = 0.5 and zoom 0.5, and progress 70 gives
            // ratio 20/10 = 2 and zoom 3.0.
            if (progress < 50) {
                float ratio = (50 - progress) / 60.0f;
                scale = 1.0f - ratio;
            } else if (progress > 50) {
                float ratio = (progress - 50) / 10.0f;
                scale = 1.0f + ratio;
            }
            record.setZoom(scale);
            logoShowView.setRecordIfAbsent(record);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Called by the preview on a zoom gesture. It moves the size bar instead of setting the zoom:
     * 2 steps up when zoom is 1 or more and 2 steps down below 1, clamped to 0..100, so 99 growing
     * becomes 100. The bar's listener then computes the new zoom.
     */
    private OSLogoShowView.ZoomListener zoomListener = new OSLogoShowView.ZoomListener() {
        @Override
        public void onZoom(float zoom) {
            float delta = 2.0f ;
            if (zoom < 1) {
                delta = -2.0f;
            }
            int value = textSizeSeekBar.getProgress();
            value = (int) (value + delta);
            if (value < 0) {
                value = 0;
            }
            if (value > 100) {
                value = 100;
            }
            textSizeSeekBar.setProgress(value);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.up_button:
                // Each arrow moves the center by pivotValue and clamps it to 0..screen height or
                // width; for example, centerY 3 moved up becomes -2 and is clamped to 0.
                record.setCenterY(record.getCenterY() - pivotValue);
                if (record.getCenterY() < 0) {
                    record.setCenterY(0);
                }
                logoShowView.setRecordIfAbsent(record);
                break;
            case R.id.down_button:
                record.setCenterY(record.getCenterY() + pivotValue);
                if (record.getCenterY() > record.getScreenHeight()) {
                    record.setCenterY(record.getScreenHeight());
                }
                logoShowView.setRecordIfAbsent(record);
                break;
            case R.id.left_button:
                record.setCenterX(record.getCenterX() - pivotValue);
                if (record.getCenterX() < 0) {
                    record.setCenterX(0);
                }
                logoShowView.setRecordIfAbsent(record);
                break;
            case R.id.right_button:
                record.setCenterX(record.getCenterX() + pivotValue);
                if (record.getCenterX() > record.getScreenWidth()) {
                    record.setCenterX(record.getScreenWidth());
                }
                logoShowView.setRecordIfAbsent(record);
                break;
            case R.id.title_confirm:
                // The record is normalized by the preview and returned as a Parcelable data extra
                // with RESULT_OK. A JSONException while logging it is only printed and does not
                // stop the result.
                logoShowView.normalizeRecord();
                record.setVerticalScreen(isVertical);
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
                // Cancel sets no result intent, so the caller gets Android's default canceled
                // result.
                finish();
                break;
            case R.id.layout_text_size:
                showPanel(1);
                break;
            case R.id.layout_text_position:
                showPanel(2);
                break;
            case R.id.layout_text_color:
                showPanel(3);
                break;
            // Delete returns result code 255 and carries only the record's media id.
            case R.id.del_btn:
                if (record != null) {
                    intent = new Intent();
                    intent.putExtra(IntentKey.id.getKey(), record.getMediaId());
                    setResult(255, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Replaces only the value component, so hue and saturation from the last pick or from
        // getIp are kept. For example, progress 25 turns a color of value 1.0 into the same hue at
        // value 0.25.
        if (hsvValues != null && hsvValues.length == 3) {
            float hsv = progress / 100.0f;
            hsvValues[2] = hsv; // value
            int pureColor = Color.HSVToColor(hsvValues);
            record.setTextColor(pureColor);
            logoShowView.setRecordIfAbsent(record);
        }
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
