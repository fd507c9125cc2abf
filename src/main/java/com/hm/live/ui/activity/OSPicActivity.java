/*
 * Edits one PictureRecord for an overlay picture, shown live in OSLogoShowView, and hands it back
 * to the caller. onNewIntent2 reads the orientation, the system-settings flag and any incoming
 * record from the intent. getStrategy finds the views, builds the spinner adapters and creates a
 * default record when none came in; getIp needs those views, then sets visibility and seek-bar
 * listeners and loads the record's values into the controls. Arrow buttons, seek bars, spinners
 * and picture choices all write into the same record and push it back to the view, while pickers
 * started with request codes 255 and 254 feed new paths through onActivityResult. Confirm returns
 * the record with RESULT_OK, and delete returns result code 255 with the record's media id.
 */
package com.hm.live.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.greendao.PicLayerInfo;
import com.hm.live.mode.PictureRecord;
import com.hm.live.ui.widgets.OSLogoShowView;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import app.stream.OverlayItem;

import app.config2.AppConfig;
import app.config2.SceneMode;

import app.base2.BaseCompatActivity;

import app.model3.Direction;
import app.model3.IntentKey;
import app.model3.LayerType;
import app.model3.LiveConfig;
import app.model3.PhoneRotation;

import org.json.JSONException;

import app.util2.LogoAnimPicker;
import app.util2.ScreenUtils;
import app.util2.FileTypes;
import app.util2.LiveUtils;
import app.doodle.BitmapUtils;

import account.RecordFactory;

import app.callback.OverlayController;

import app.util3.HmLogger;

public class OSPicActivity extends BaseCompatActivity implements View.OnClickListener {
    /**
     * These views and adapters are looked up in getStrategy rather than bound by annotation, so
     * they are null until it runs.
     */
    TextView tagDirectionText;
    TextView countTimeText;
    View countSpinnerLayout;
    Spinner countSpinner;
    Spinner directionSpinner;
    /**
     * refreshCountTime swaps the count spinner between these two lists, depending on whether the
     * picture has a measurable duration; getStrategy installs gifCountAdapter first.
     */
    ArrayAdapter gifCountAdapter;
    ArrayAdapter zeroCountAdapter;

    @BindView(R.id.pic_more)
    View mPickMore;
    @BindView(R.id.point_spinner)
    Spinner mPointSpinner;
    @BindView(R.id.point_spinner_layout)
    View mPointSpinnerLayout;


    // step in pixels for the direction buttons
    private final int defaultStep = 5;
    private OSLogoShowView logoShowView = null;
    private PictureRecord pictureRecord = null;
    private SeekBar sizeSeekBar = null;
    private SeekBar opacitySeekBar = null;
    private TextView tagText = null;
    private View upButton = null;
    private View leftButton = null;
    private View rightButton = null;
    private View downButton = null;
    private Button confirmButton = null;
    private Button cancelButton = null;
    private TextView titleText = null;
    /**
     * Both flags are set from the intent in onNewIntent2. vertical chooses the layout in
     * getBitrate and is copied into the record on confirm; sysSettings hides editing options in
     * getIp and forces landscape.
     */
    boolean vertical = false;
    boolean sysSettings = false;

    /**
     * Created in getStrategy with the record and released in onCreate2.
     */
    LogoAnimPicker layoutController = null;

    /**
     * Returns the duration stored as the tag of countTimeText, measuring it first when no tag is
     * stored yet; refreshCountTime fills the tag only for gif or mov pictures.
     */
    private int getCountTime() {
        if (countTimeText.getTag() == null) {
            refreshCountTime();
        }
        return (int) countTimeText.getTag();
    }

    /**
     * Hides the point spinner row but still fills it from the string array that OverlayController
     * picks for the intent's source extra, which falls back to 3 when absent. Picking an item
     * stores its position as the record's video port.
     */
    private void isThemeUpdatable() {
        mPointSpinnerLayout.setVisibility(View.GONE);
        int pointResId = OverlayController.getLogoViewPoint(getIntent().getIntExtra(IntentKey.source.getKey(), 3));
        ArrayAdapter pointAdapter = new ArrayAdapter<String>(this, R.layout.item_os_title_spinner,
                getResources().getStringArray(pointResId));
        mPointSpinner.setAdapter(pointAdapter);
        mPointSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                if (pictureRecord != null) {
                    pictureRecord.setVideoPort(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Shows the count row only for gif or mov pictures and re-measures the duration, which can
     * replace the adapter, so the selection has to be set afterwards. A show time of zero or less
     * selects position 0, and a positive one selects position 1 when the adapter has a second
     * item. Other pictures hide the row and store a tag of 0.
     */
    private void updateCountSpinner() {
        if (RecordFactory.isGifOrMov(pictureRecord.getLogoType())) {
            countSpinnerLayout.setVisibility(View.VISIBLE);
            refreshCountTime();
            if (pictureRecord.getShowTime() <= 0) {
                countSpinner.setSelection(0);
            } else {
                if (countSpinner.getAdapter().getCount() > 1)
                    countSpinner.setSelection(1);
            }
        } else {
            countSpinnerLayout.setVisibility(View.GONE);
            countTimeText.setText(null);
            countTimeText.setTag(0);
        }
    }

    /**
     * Writes the count choice back into the record: position 0 becomes a show time of -1, and any
     * other position copies the measured duration from the tag. Non-animated pictures keep their
     * show time.
     */
    private void applyCountSelection() {
        if (RecordFactory.isGifOrMov(pictureRecord.getLogoType())) {
            if (countSpinner.getSelectedItemPosition() == 0) {
                pictureRecord.setShowTime(-1);
            } else {
                if (countTimeText.getTag() != null) {
                    pictureRecord.setShowTime((int) countTimeText.getTag());
                }
            }
        }
    }

    /**
     * Measures the duration in milliseconds: custom gif or mov files are read from their path, and
     * preset overlays from their layout resource. A result of zero or less empties the text and
     * installs zeroCountAdapter. Otherwise gifCountAdapter is installed and the text shows seconds
     * with two decimals, so 2500 becomes 2.50. The raw value goes into the tag, and non-animated
     * pictures change nothing.
     */
    private void refreshCountTime() {
        int time = -1;
        if (RecordFactory.isGifOrMov(pictureRecord.getLogoType())) {
            if (pictureRecord.getPicType() == SceneMode.Custom) {
                if (pictureRecord.getLogoType() == OverlayItem.LogoType.gif) {
                    time = BitmapUtils.getGifDuration(pictureRecord.getPath());
                } else if (pictureRecord.getLogoType() == OverlayItem.LogoType.mov) {
                    time = (int) BitmapUtils.getMovieDuration(pictureRecord.getPath());
                }
            } else {
                if (pictureRecord.getPicType().isOverlay()) {
                    time = BitmapUtils.getResourceDuration(getApplicationContext(), pictureRecord.getPicType()
                            .getLayoutRes());
                }
            }
            if (time <= 0) {
                countTimeText.setText(null);
                countSpinner.setAdapter(zeroCountAdapter);
            } else {
                countSpinner.setAdapter(gifCountAdapter);
                NumberFormat nf = new DecimalFormat("#0.00");
                countTimeText.setText(this.getString(R.string.os_show_view_pic_time_str, "" + nf.format(Double.valueOf(time).doubleValue() / 1000)));
            }
            countTimeText.setTag(time);
        }

    }

    /**
     * Ports past the point spinner's item count are ignored, leaving the current selection as it
     * is.
     */
    private void setPointSelection(int port) {
        if (port < mPointSpinner.getAdapter().getCount())
            mPointSpinner.setSelection(port);
    }


    @Override
    public void onCreate2() {
        // Releases the picker created in getStrategy; the null check covers a call before it
        // exists.
        if (layoutController != null) {
            layoutController.release();
        }
    }

    @Override
    public int getBitrate() {
        // Returns a layout resource: vertical screens get a separate layout, with its own variant
        // when AppConfig.isV88 is set.
        if (vertical) {
            if (AppConfig.isV88) {
                return R.layout.activity_os_picture_vertical_v88;
            } else {
                return R.layout.activity_os_picture_vertical;
            }
        } else {
            return R.layout.activity_os_picture;
        }
    }

    @Override
    public void getId() {

    }

    @Override
    public void getIp() {
        // The first preset is shown only when logo presets are enabled or forced.
        if (AppConfig.isLogoPresetEnabled() || AppConfig.isLogoPresetForced()) {
            findViewById(R.id.pic_layout_type1).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.pic_layout_type1_img)).setImageResource(SceneMode.TypeLOGO.getLayoutRes());
        } else {
            findViewById(R.id.pic_layout_type1).setVisibility(View.GONE);
        }
        // In system-settings mode, delete, the third preset, the more-pictures button and the
        // direction controls are hidden, and the title changes.
        if (sysSettings == true) {
            findViewById(R.id.del_btn).setVisibility(View.INVISIBLE);
            findViewById(R.id.pic_layout_type3).setVisibility(View.GONE);
            findViewById(R.id.pic_more).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.title_text)).setText(R.string.sys_camera_overlay_logo);
            findViewById(R.id.tag_direction).setVisibility(View.GONE);
            findViewById(R.id.direction_spinner_layout).setVisibility(View.GONE);
        } else {
            if (!LiveConfig.pickMoreEnabled) {
                mPickMore.setVisibility(View.GONE);
            }else
            {
                mPickMore.setVisibility(View.VISIBLE);
            }
            String title = this.getString(R.string.os_show_view_pic_tag)
                    + " " + this.getString(R.string.os_show_view_tag);
            tagText.setText(title);
        }
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // For example, progress 30 gives scale 0.8 and progress 60 gives 2.0; each change
                // pushes the record back to the view.
                float scale = 1.0f;
                // below 50 shrinks in 1% steps, above 50 grows in 10% steps
                if (progress < 50) {
                    scale = 1.0f - (50 - progress) / 100f;
                } else if (progress > 50) {
                    scale = 1.0f + (progress - 50) / 10f;
                }
                pictureRecord.setZoom(scale);
                logoShowView.setRecordIfAbsent(pictureRecord);
            }
        });

        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Progress is stored unscaled as the record's alpha.
                pictureRecord.setAlpha(progress);
                logoShowView.setRecordIfAbsent(pictureRecord);
            }
        });
        // Loads the record into the controls. The seek-bar listeners are already attached, so each
        // setProgress here writes the same values back into the record. The direction position
        // comes from the record's roll and move effect.
        if (pictureRecord != null) {
            Direction d = Direction.fromDirection(pictureRecord.getRoll(), pictureRecord.getMoveEffect());
            directionSpinner.setSelection(d.getCode());
            updateCountSpinner();
            applyCountSelection();
            setPointSelection(pictureRecord.getVideoPort());
            opacitySeekBar.setProgress(pictureRecord.getAlpha());
            // Inverts the size mapping above: zoom 2.0 gives progress 60, and zoom 0.8 gives
            // progress 30.
            float zoomOff = pictureRecord.getZoom() - 1;
            if (zoomOff > 0) {
                sizeSeekBar.setProgress((int) (50 + zoomOff * 10));
            } else if (zoomOff < 0) {
                sizeSeekBar.setProgress((int) (50 + zoomOff * 100));
            } else {
                sizeSeekBar.setProgress(50);
            }
        }
    }

    @Override
    public void onNewIntent2(Intent intent) {
        ScreenUtils.setFullScreenFlags(getWindow());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Keeps the current flag when the extra is absent. Outside system settings, orientation
        // follows vertical: portrait for vertical (landscape under isV88), and the phone's default
        // rotation otherwise. System settings force landscape.
        if ((sysSettings = intent.getBooleanExtra(IntentKey.isSysSettings.getKey(), sysSettings)) == false) {
            if (intent.hasExtra(IntentKey.direction.getKey())) {
                vertical = intent.getBooleanExtra(IntentKey.direction.getKey(), false);
            }
            if (!vertical) {
                setRequestedOrientation(PhoneRotation.getDefault().getFlag());
            } else {
                if (AppConfig.isV88) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }

            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // An incoming record replaces the current one; without it, getStrategy builds a default.
        if (intent.hasExtra(IntentKey.data.getKey())) {
            pictureRecord = (PictureRecord) intent.getParcelableExtra(IntentKey.data.getKey());
        }
    }

    @Override
    public void getStrategy() {

        ((TextView) findViewById(R.id.title_text)).setText(R.string.overlay_logo);
        tagDirectionText = (TextView) findViewById(R.id.tag_direction);
        countTimeText = (TextView) findViewById(R.id.count_time_text);
        countSpinnerLayout = findViewById(R.id.count_spinner_layout);
        countSpinner = (Spinner) findViewById(R.id.count_spinner);
        directionSpinner = (Spinner) findViewById(R.id.direction_spinner);
        ArrayAdapter directionSelectAdapter = new ArrayAdapter(this, R.layout.item_game_spinner,
                getResources().getStringArray(R.array.MoveTypeSpinner));
        gifCountAdapter = new ArrayAdapter(this, R.layout.item_game_spinner,
                getResources().getStringArray(R.array.GifCountSpinner));
        zeroCountAdapter = new ArrayAdapter(this, R.layout.item_game_spinner,
                getResources().getStringArray(R.array.GifCountSpinner0));
        // gifCountAdapter is only the initial list; refreshCountTime may swap it.
        countSpinner.setAdapter(gifCountAdapter);
        directionSpinner.setAdapter(directionSelectAdapter);
        tagText = (TextView) findViewById(R.id.game_show_tag);
        logoShowView = (OSLogoShowView) findViewById(R.id.show_view);
        sizeSeekBar = (SeekBar) findViewById(R.id.game_size_seekBar);
        opacitySeekBar = (SeekBar) findViewById(R.id.game_opacity_seekBar);

        // Without an incoming record, a default one is built for the current orientation and
        // delete is hidden; only an incoming record gets a delete listener.
        if (pictureRecord == null) {
            pictureRecord = new PictureRecord();
            pictureRecord.setVerticalScreen(vertical);
            pictureRecord.setPicType(SceneMode.DEFAULT_MODE);
            findViewById(R.id.del_btn).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.del_btn).setOnClickListener(this);
        }

        // A custom picture whose path is null or no longer exists falls back to the default preset
        // and shows an error toast.
        if (pictureRecord.getPicType() == SceneMode.Custom) {
            if (pictureRecord.getPath() == null) {
                pictureRecord.setPicType(SceneMode.DEFAULT_MODE);
                showToastRes(R.string.error_layer_path);
            } else if (!(new File(pictureRecord.getPath()).exists())) {
                pictureRecord.setPicType(SceneMode.DEFAULT_MODE);
                showToastRes(R.string.error_layer_path);
            }
        }
        // The view shows its cross only outside system settings, and it is bound to the same
        // record object that every control edits.
        logoShowView.setCross(!sysSettings);
        logoShowView.bindPictureRecord(pictureRecord);
        logoShowView.setZoomListener(zoomListener);

        upButton = findViewById(R.id.up_button);
        downButton = findViewById(R.id.down_button);
        leftButton = findViewById(R.id.left_button);
        rightButton = findViewById(R.id.right_button);
        cancelButton = (Button) findViewById(R.id.title_cancel);
        confirmButton = (Button) findViewById(R.id.title_confirm);
        titleText = (TextView) findViewById(R.id.title_text);

        upButton.setOnClickListener(this);
        downButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        findViewById(R.id.pic_layout_type1).setOnClickListener(this);
        findViewById(R.id.pic_layout_type2).setOnClickListener(this);
        findViewById(R.id.pic_layout_type3).setOnClickListener(this);
        findViewById(R.id.pic_layout_type_other).setOnClickListener(this);

        // The picker receives the record after the path check above.
        isThemeUpdatable();
        layoutController = new LogoAnimPicker(this, vertical, pictureRecord);
        // runOnUiThread runs at once when already on the UI thread; it decodes the third preset's
        // raw resource as that thumbnail.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((ImageView) OSPicActivity.this.findViewById(R.id.pic_layout_type3_image)).setImageBitmap(BitmapUtils.decodeRaw(OSPicActivity.this.getApplicationContext(),
                        SceneMode.Type3.getLayoutRes()));
            }
        });

    }

    /**
     * Each zoom event from the preview moves the size bar by 2 down or up, clamped to 0..100.
     * setProgress then fires the size listener, so the record's zoom follows; for example, 50 to
     * 52 gives scale 1.2.
     */
    private OSLogoShowView.ZoomListener zoomListener = new OSLogoShowView.ZoomListener() {
        @Override
        public void onZoom(float scale) {
            float step = (scale < 1) ? -2 : 2;
            int v = (int) (sizeSeekBar.getProgress() + step);
            if (v < 0) {
                v = 0;
            }
            if (v > 100) {
                v = 100;
            }
            sizeSeekBar.setProgress(v);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 255 comes from the picker opened by pic_layout_type_other and returns a path.
        // Request 254 comes from pickMore and returns a PicLayerInfo whose image path must exist.
        if (requestCode == 255) {
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra(IntentKey.path.getKey());
                if (path != null) {
                    applyPickedPicture(path);
                }
            }
        } else if (requestCode == 254) {
            if (resultCode == RESULT_OK) {
                PicLayerInfo layerInfo = (PicLayerInfo) data.getSerializableExtra(IntentKey.serializable.getKey());
                if (layerInfo != null) {
                    String imgPath = layerInfo.getImgLocPath();
                    if (imgPath == null) {
                        // A missing layer path only posts an error toast after 500 ms through
                        // handler and leaves the picture unchanged.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showToastRes(R.string.error_layer_path);
                            }
                        }, 500);
                        return;
                    }
                    if (!(new File(imgPath).exists())) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showToastRes(R.string.error_layer_path);
                            }
                        }, 500);
                        return;
                    }
                    applyPickedPicture(imgPath);
                }
            }
        }

    }

    /** Shows the picked file path; a mov file that fails validation leaves the current picture unchanged. */
    private void applyPickedPicture(String path) {
        // Only mov files go through validateMovie, which is given the handler.
        if(FileTypes.isMov(path) && !RecordFactory.validateMovie(this,handler,path)){
            return;
        }
        // After the switch to the custom file, show time is reset to -1, so updateCountSpinner
        // selects position 0 and applyCountSelection keeps -1.
        logoShowView.setPictureSource(SceneMode.Custom, path);
        logoShowView.setRecordIfAbsent(pictureRecord);
        pictureRecord.setShowTime(-1);
        updateCountSpinner();
        if (RecordFactory.isGifOrMov(pictureRecord.getLogoType())) {
            applyCountSelection();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Arrow buttons move the centre by defaultStep and clamp it. Up and left stop at 0,
            // and down and right stop at the record's screen height or width; for example, centerY
            // 3 moved up becomes 0.
            case R.id.up_button:
                pictureRecord.setCenterY(pictureRecord.getCenterY() - defaultStep);
                if (pictureRecord.getCenterY() < 0) {
                    pictureRecord.setCenterY(0);
                }
                logoShowView.setRecordIfAbsent(pictureRecord);
                break;
            case R.id.down_button:
                pictureRecord.setCenterY(pictureRecord.getCenterY() + defaultStep);
                if (pictureRecord.getCenterY() > pictureRecord.getScreenHeight()) {
                    pictureRecord.setCenterY(pictureRecord.getScreenHeight());
                }
                logoShowView.setRecordIfAbsent(pictureRecord);
                break;
            case R.id.left_button:
                pictureRecord.setCenterX(pictureRecord.getCenterX() - defaultStep);
                if (pictureRecord.getCenterX() < 0) {
                    pictureRecord.setCenterX(0);
                }
                logoShowView.setRecordIfAbsent(pictureRecord);
                break;
            case R.id.right_button:
                pictureRecord.setCenterX(pictureRecord.getCenterX() + defaultStep);
                if (pictureRecord.getCenterX() > pictureRecord.getScreenWidth()) {
                    pictureRecord.setCenterX(pictureRecord.getScreenWidth());
                }
                logoShowView.setRecordIfAbsent(pictureRecord);
                break;
            case R.id.title_cancel:
                finish();
                break;
            case R.id.title_confirm:
                // Confirm normalizes the record through the view and stores the direction picked
                // by spinner position and the orientation. For gif or mov pictures it also stores
                // the show time: -1 for position 0, otherwise the measured duration.
                logoShowView.normalizeRecord();
                Direction diction = Direction.fromCode(directionSpinner.getSelectedItemPosition());
                pictureRecord.setRoll(diction.isEnabled());
                pictureRecord.setMoveEffect(diction.getMove());
                pictureRecord.setVerticalScreen(vertical);
                if (RecordFactory.isGifOrMov(pictureRecord.getLogoType())) {
                    if (countSpinner.getSelectedItemPosition() == 0) {
                        pictureRecord.setShowTime(-1);
                    } else {
                        pictureRecord.setShowTime(getCountTime());
                    }
                }
                // The record goes back as a Parcelable under the data key. A JSON failure while
                // logging only prints the trace, and the activity still finishes with RESULT_OK.
                Intent result = new Intent();
                result.putExtra(IntentKey.data.getKey(), (Parcelable) pictureRecord);
                setResult(RESULT_OK, result);
                try {
                    HmLogger.logDebug(getClassTag(), "record=" + pictureRecord.toJson());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                finish();
                break;
            // Delete reports result code 255 with the record's media id instead of the record.
            case R.id.del_btn:
                if (pictureRecord == null) {
                    break;
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(IntentKey.id.getKey(), pictureRecord.getMediaId());
                    setResult(255, intent);
                    finish();
                }
                break;
            // Each preset switches the picture source in the view and re-evaluates the count row,
            // because the new picture may be gif or mov.
            case R.id.pic_layout_type1:
                if (pictureRecord != null) {
                    logoShowView.setPictureSource(SceneMode.TypeLOGO, null);
                    logoShowView.setRecordIfAbsent(pictureRecord);
                    updateCountSpinner();
                    if (RecordFactory.isGifOrMov(pictureRecord.getLogoType())) {
                        applyCountSelection();
                    }
                }
                break;
            case R.id.pic_layout_type2:
                if (pictureRecord != null) {
                    logoShowView.setPictureSource(SceneMode.Type2, null);
                    logoShowView.setRecordIfAbsent(pictureRecord);
                    updateCountSpinner();
                    if (RecordFactory.isGifOrMov(pictureRecord.getLogoType())) {
                        applyCountSelection();
                    }
                }
                break;
            case R.id.pic_layout_type3:
                if (pictureRecord != null) {
                    logoShowView.setPictureSource(SceneMode.Type3, null);
                    logoShowView.setRecordIfAbsent(pictureRecord);
                    updateCountSpinner();
                    if (RecordFactory.isGifOrMov(pictureRecord.getLogoType())) {
                        applyCountSelection();
                    }
                }
                break;
            case R.id.pic_layout_type_other:
                // Opens the image picker for request 255; the logo pick type is passed only
                // outside system settings.
                Intent intent = new Intent(this, BmpImagePickActivity.class);
                intent.putExtra(IntentKey.flag.getKey(), true);
                intent.putExtra(IntentKey.direction.getKey(), vertical);
                intent.putExtra(IntentKey.isSysSettings.getKey(), sysSettings);
                if (!sysSettings)
                    intent.putExtra(IntentKey.type.getKey(), BmpImagePickActivity.PickType.logoPic.toString());
                startActivityForResult(intent, 255);
                break;
        }
    }

    @OnClick(R.id.pic_more)
    public void pickMore() {

        // Returns without opening the layer picker when requireLogin returns false.
        if (!LiveUtils.requireLogin(this)) {
            return;
        }
        Intent intent = new Intent(this, PickLayerActivity.class);
        intent.putExtra(IntentKey.direction.getKey(), vertical);
        intent.putExtra(IntentKey.type.getKey(), LayerType.pic.getCode());
        startActivityForResult(intent, 254);
    }

    /**
     * Bound to the looper of the thread that constructs the activity; it posts the delayed error
     * toasts and is passed to movie validation.
     */
    private Handler handler = new Handler();

}
