/*
 * Lets the user place and size up to four picture boxes on a scaled preview of the output frame,
 * then saves the layout as a CustomPlayModeRecord. Each box is a TextView in showView, positioned
 * by its left and top margins. Each view is paired by index (its Integer tag) with a
 * CustomBoxRecord that keeps the box's position and size as fractions of the measured container.
 * onNewIntent2 must run first to read orientation, mode and any saved record; getStrategy then
 * finds views, wires listeners and builds the boxes through initMode, and getIp lays them out once
 * the container has a size. Dragging, arrow buttons, the size SeekBar and the ratio button all
 * edit the selected box through layoutBox, and confirming hands the visible boxes to the service.
 */
package com.hm.live.ui.activity;

import app.media.PrefsStore;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.sn.stream.model.CustomBoxRecord;

import app.audio.type.AspectRatioMode;
import app.audio.type.MosaicType;

import java.util.ArrayList;

import app.config2.AppConfig;

import app.base2.BaseCompatActivity;

import app.model3.IntentKey;
import app.model3.LiveConfig;
import app.model3.PhoneRotation;

import app.util2.ScreenUtils;
import app.util2.FrescoUtils;
import app.util2.LayoutSizing;

import app.config3.DirectorScene;

import app.util3.HmLogger;
import app.util3.AppUtils;

/**
 * The arrow buttons, cancel, confirm and ratio buttons all route through onClick below; the
 * background buttons and the size, touch and check controls use their own listeners.
 */
public class CustomModeActivity extends BaseCompatActivity implements View.OnClickListener {
    /**
     * Background per box position: box i in the custom modes uses entry i, while the two 1c modes
     * use entries 1 and 2.
     */
    public static final int[] BOX_BACKGROUNDS = {R.drawable.mode_type_custom_one, R.drawable.mode_type_custom_two, R.drawable.mode_type_custom_three, R.drawable.mode_type_custom_four};
    /**
     * Parallel to boxRecords: the view at index i shows record i, and each view's Integer tag is
     * that index, which selectView and the CheckBox listener use to find the matching entry.
     */
    private TextView[] boxViews;
    private CustomBoxRecord[] boxRecords;
    /**
     * Record of the box being edited; selectView reassigns it from boxRecords, and every edit path
     * (drag, arrows, SeekBar, ratio button) writes into it.
     */
    private CustomBoxRecord currentBox;
    /**
     * View drawn for currentBox; layoutBox is always called with this pair so the view and its
     * record stay in step.
     */
    private TextView currentView;
    private CustomPlayModeRecord playModeRecord;
    private SeekBar sizeSeekBar;
    private RelativeLayout showView;
    /**
     * Its measured size, not showView's, is the reference for every fraction, while the boxes
     * themselves are children of showView.
     */
    private FrameLayout showViewContainer;
    /**
     * Read from the intent in onNewIntent2; it selects the portrait layout and portrait
     * orientation, and marks the saved record with type 2.
     */
    boolean isVertical;
    /**
     * Last touch point while dragging; each move adds only the delta since the previous event and
     * then moves this point forward.
     */
    private float touchStartX;
    private float touchStartY;
    private boolean isDragging;
    private EditText widthEdit;
    private EditText heightEdit;
    private RadioGroup radioGroup;
    private TextView[] checkTexts;
    private CheckBox[] checkBoxes;
    /**
     * In source-count mode, the tag of the single checked CheckBox; -1 until one is checked.
     */
    private int checkedIndex = -1;

    //记录容器测量得到的宽高
    private Point containerSize = new Point();
    /**
     * Height and width of the aspect ratio applied when the width changes; selectView replaces
     * both with the selected box's pixel size, so the 16:9 default only lasts until a box is
     * selected.
     */
    private float ratioHeight = 9;
    private float ratioWidth = 16;
    //记录当前修改模块的边距大小
    private int marginX;
    private int marginY;
    /**
     * Set once by the pre-draw listener; before that containerSize is (0,0) and every
     * fraction-to-pixel conversion gives 0.
     */
    private boolean isSizeInitialized = false;
    private MosaicType modeType;
    /**
     * Its tag holds the path of the loaded picture, or null while the built-in drawable is shown.
     */
    private SimpleDraweeView bgImage;

    @Override
    public void getId() {

    }

    /**
     * With null, falls back to the built-in drawable with center crop, but only when a file path
     * was loaded before, so clearing twice reloads nothing. With a path, the stored
     * bgAspectRatioType preference picks the scaling: Keep fits the whole image inside, Fill
     * stretches it to both edges, and any other value crops around the center.
     */
    private void setBackgroundImage(String filePath) {
        String tag = (String) bgImage.getTag();
        if (filePath == null) {
            if (tag != null) {
                bgImage.setTag(null);
                GenericDraweeHierarchy hierarchy = bgImage.getHierarchy();
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                FrescoUtils.loadResource(bgImage, R.drawable.os_draw_bak);
            }
        } else {
            bgImage.setTag(filePath);
            AspectRatioMode mode = AspectRatioMode.fromValue(PrefsStore.readInt(PrefsStore.PrefKey.bgAspectRatioType));
            GenericDraweeHierarchy hierarchy = bgImage.getHierarchy();
            if (mode == AspectRatioMode.Keep) {
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            } else if (mode == AspectRatioMode.Fill) {
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            } else {
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            }
            FrescoUtils.loadFilePath(bgImage, filePath);
        }
    }

    /**
     * Builds the box views and records for the mode and sets up its selection controls. The custom
     * modes get four boxes matched to saved records by source index and driven by CheckBoxes; the
     * two 1c modes get two boxes taken from the saved list by position and driven by the
     * RadioGroup. Other modes add no boxes. Needs checkTexts, checkBoxes, radioGroup and showView
     * from getStrategy.
     */
    private void initMode(MosaicType mode) {
        switch (mode) {

            case mosaicCustom:
            case mosaicCrossCustom:
                TextView textView;
                ((TextView) findViewById(R.id.title_text)).setText(R.string.mode_custom_custom);
                findViewById(R.id.one_view).setVisibility(View.GONE);
                this.boxViews = new TextView[4];
                textView = new TextView(this);
                // layoutBox replaces the size once the container is measured.
                textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                textView.setTextColor(Color.WHITE);
                // The label comes from DirectorScene.formatLabel for slot 0 under the current
                // count mode; in count mode the matching CheckBox caption is also switched to the
                // source wording.
                textView.setText(DirectorScene.formatLabel(0, AppConfig.sourceCountMode, false));
                if (AppConfig.sourceCountMode) {
                    checkTexts[0].setText(R.string.check_text_source1);
                }
                textView.setBackgroundResource(BOX_BACKGROUNDS[0]);
                textView.setGravity(Gravity.CENTER);
                // The tag is the index into boxViews and boxRecords that selectView and the
                // CheckBox listener rely on.
                textView.setTag(0);
                this.showView.addView(textView);
                this.boxViews[0] = textView;
                this.currentView = textView;
                textView = new TextView(this);
                textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                textView.setTextColor(Color.WHITE);
                textView.setText(DirectorScene.formatLabel(1, AppConfig.sourceCountMode, false));
                if (AppConfig.sourceCountMode) {
                    checkTexts[1].setText(R.string.check_text_source2);
                }
                textView.setBackgroundResource(BOX_BACKGROUNDS[1]);
                textView.setGravity(Gravity.CENTER);
                textView.setTag(1);
                this.showView.addView(textView);
                this.boxViews[1] = textView;
                textView = new TextView(this);
                textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                textView.setTextColor(Color.WHITE);
                textView.setText(DirectorScene.formatLabel(2, AppConfig.sourceCountMode, false));
                if (AppConfig.sourceCountMode) {
                    checkTexts[2].setText(R.string.check_text_source3);
                }
                textView.setBackgroundResource(BOX_BACKGROUNDS[2]);
                textView.setGravity(Gravity.CENTER);
                textView.setTag(2);
                this.showView.addView(textView);
                this.boxViews[2] = textView;
                textView = new TextView(this);
                textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                textView.setTextColor(Color.WHITE);
                textView.setText(DirectorScene.formatLabel(3, AppConfig.sourceCountMode, false));
                if (AppConfig.sourceCountMode) {
                    checkTexts[3].setText(R.string.check_text_source4);
                }
                textView.setBackgroundResource(BOX_BACKGROUNDS[3]);
                textView.setGravity(Gravity.CENTER);
                textView.setTag(3);
                this.showView.addView(textView);
                this.boxViews[3] = textView;
                this.boxRecords = new CustomBoxRecord[4];
                // Each slot reuses the saved record whose source index equals the slot, or gets a
                // default placement: slot 0 at 10% left and 30% top, slot 1 at 30% top, slot 2 at
                // 10% left, slot 3 with the record's own defaults. The first slot that has a saved
                // record becomes the current box and view.
                CustomBoxRecord item = this.findRecordByTag(0);
                if (item == null) {
                    item = new CustomBoxRecord();
                    item.setTopPercent(0.3f);
                    item.setLeftPercent(0.1f);
                    item.setSourceIndex(0);
                } else {
                    this.currentBox = item;
                    this.currentView = boxViews[0];
                }
                this.boxRecords[0] = item;
                item = this.findRecordByTag(1);
                if (item == null) {
                    item = new CustomBoxRecord();
                    item.setTopPercent(0.3f);
                    item.setSourceIndex(1);
                } else {
                    if (this.currentBox == null) {
                        this.currentBox = item;
                        this.currentView = boxViews[1];
                    }
                }
                this.boxRecords[1] = item;
                item = this.findRecordByTag(2);
                if (item == null) {
                    item = new CustomBoxRecord();
                    item.setLeftPercent(0.1f);
                    item.setSourceIndex(2);
                } else {
                    if (this.currentBox == null) {
                        this.currentBox = item;
                        this.currentView = boxViews[2];
                    }
                }
                this.boxRecords[2] = item;
                item = this.findRecordByTag(3);
                if (item == null) {
                    item = new CustomBoxRecord();
                    item.setSourceIndex(3);
                } else {
                    if (this.currentBox == null) {
                        this.currentBox = item;
                        this.currentView = boxViews[3];
                    }
                }
                this.boxRecords[3] = item;
                // The custom modes use the CheckBoxes instead of the radio pair.
                this.radioGroup.setVisibility(View.GONE);
                this.findViewById(R.id.check_layout).setVisibility(View.VISIBLE);
                // Only the first LiveConfig.defaultStreamCount slots get a visible CheckBox; for
                // example a count of 2 hides the third and fourth.
                for (int i = 0; i < 4; i++) {
                    if (i < LiveConfig.defaultStreamCount) {
                        checkTexts[i].setVisibility(View.VISIBLE);
                        checkBoxes[i].setVisibility(View.VISIBLE);
                    } else {
                        checkTexts[i].setVisibility(View.GONE);
                        checkBoxes[i].setVisibility(View.GONE);
                    }
                }
                // CompoundButton calls its change listener only when the state actually changes,
                // and that listener, attached in getStrategy before this runs, sets box
                // visibility, so the checks restored below already show or hide boxes.
                for (CheckBox box : this.checkBoxes) {
                    box.setChecked(false);
                }
                if (this.playModeRecord != null && this.playModeRecord.getBoxes() != null) {
                    for (CheckBox box : this.checkBoxes) {
                        box.setChecked(false);
                    }
                    // In count mode one CheckBox stands for a number of sources: with three saved
                    // boxes index 2 is checked, which shows boxes 0 to 2, and an empty list checks
                    // the first one.
                    if (AppConfig.sourceCountMode) {
                        int index = this.playModeRecord.getBoxes().size() - 1;
                        if (index >= 0) {
                            this.checkBoxes[index].setChecked(true);
                        } else {
                            this.checkBoxes[0].setChecked(true);
                        }
                    } else {
                        // Otherwise each saved box checks the CheckBox of its own source; a source
                        // index of -1 checks all of them and ends the loop.
                        for (CustomBoxRecord record : this.playModeRecord.getBoxes()) {
                            if (record.getSourceIndex() == -1) {
                                for (CheckBox box : this.checkBoxes) {
                                    box.setChecked(true);
                                }
                                break;
                            }
                            this.checkBoxes[record.getSourceIndex()].setChecked(true);
                        }
                    }

                }
                break;

            // The 1c modes show boxes labelled 2 and 3 with the second and third backgrounds, and
            // their records come from the saved list by position rather than by source index.
            case mosaic1c1A:
            case mosaic1c2A:
                ((TextView) findViewById(R.id.title_text)).setText(R.string.mode_custom_1c1A);
                this.boxViews = new TextView[2];
                textView = new TextView(this);
                textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                textView.setTextColor(Color.WHITE);
                textView.setText("2");
                textView.setBackgroundResource(BOX_BACKGROUNDS[1]);
                textView.setGravity(Gravity.CENTER);
                textView.setTag(0);
                this.showView.addView(textView);
                this.boxViews[0] = textView;
                this.currentView = textView;
                textView = new TextView(this);
                textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                textView.setTextColor(Color.WHITE);
                textView.setText("3");
                textView.setBackgroundResource(BOX_BACKGROUNDS[2]);
                textView.setGravity(Gravity.CENTER);
                textView.setTag(1);
                this.showView.addView(textView);
                this.boxViews[1] = textView;
                this.boxRecords = new CustomBoxRecord[2];
                // A missing first saved box gets a default at 30% top for source 1; a missing
                // second one keeps the record defaults with source 2.
                if (this.playModeRecord == null || this.playModeRecord.getBoxes() == null || this.playModeRecord.getBoxes().size() == 0) {
                    item = new CustomBoxRecord();
                    item.setTopPercent(0.3f);
                    item.setSourceIndex(1);
                    this.boxRecords[0] = item;
                } else {
                    this.boxRecords[0] = this.playModeRecord.getBoxes().get(0);
                }
                this.currentBox = this.boxRecords[0];
                if (this.playModeRecord == null || this.playModeRecord.getBoxes() == null || this.playModeRecord.getBoxes().size() <= 1) {
                    item = new CustomBoxRecord();
                    item.setSourceIndex(2);
                    this.boxRecords[1] = item;
                } else {
                    this.boxRecords[1] = this.playModeRecord.getBoxes().get(1);
                }
                // The radio button matches the mode and 1c1A hides the second box; the RadioGroup
                // listener is attached only after initMode, so this check does not go through it.
                if (mode == MosaicType.mosaic1c1A) {
                    this.radioGroup.check(R.id.rb_1c1A);
                    this.boxViews[1].setVisibility(View.GONE);
                } else {
                    this.radioGroup.check(R.id.rb_1c2A);
                    this.boxViews[1].setVisibility(View.VISIBLE);
                }
                this.radioGroup.setVisibility(View.VISIBLE);
                this.findViewById(R.id.check_layout).setVisibility(View.GONE);
                break;

            default:
                break;
        }

    }

    /**
     * Returns the first non-null saved box whose source index equals tag, or null when there is no
     * saved record, no box list or no match.
     */
    private CustomBoxRecord findRecordByTag(int tag) {
        CustomBoxRecord res = null;
        if (this.playModeRecord == null) {
            return null;
        }
        if (this.playModeRecord.getBoxes() == null) {
            return null;
        }
        for (CustomBoxRecord r : this.playModeRecord.getBoxes()) {
            if (r == null) {
                continue;
            }
            if (r.getSourceIndex() == tag) {
                return r;
            }
        }
        return res;
    }

    /**
     * 更新方框的布局并且设置文本宽高，view 须已经被添加到容器中。
     */
    private void layoutBox(TextView view, CustomBoxRecord record, int x, int y) {

        // Pixel size comes from the record's fractions of containerSize; the clamped position is
        // written back to the record as fractions, so the record matches where the view is drawn.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        //根据百分比计算宽高。
        int width = (int) multiply(containerSize.x, record.getWidthPercent());
        int height = (int) multiply(containerSize.y, record.getHeightPercent());
        // topEdgeOffHalf is a sixth of the width and bounds x, and leftEdgeOffHalf is a sixth of
        // the height and bounds y.
        int topEdgeOffHalf = width / 6;
        int leftEdgeOffHalf = height / 6;
        params.height = height;
        params.width = width;
        // Text size in pixels is a sixth of the smaller side, for example 300 by 169 gives 28 px.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (width > height ? height : width) / 6);

        //方框可以超出容器，但至少保留其宽高的六分之一在容器内
        if (x < topEdgeOffHalf - width) {
            // Worked example with a 1000 by 600 container and a box 300 wide: the sixth is 50, so
            // x may range from -250 to 950, and x = -400 becomes -250.
            x = topEdgeOffHalf - width;
        }

        if (x > containerSize.x - topEdgeOffHalf) {
            x = containerSize.x - topEdgeOffHalf;
        }

        if (y < leftEdgeOffHalf - height) {
            y = leftEdgeOffHalf - height;
        }
        if (y > containerSize.y - leftEdgeOffHalf) {
            y = containerSize.y - leftEdgeOffHalf;
        }

        // divide takes (total, part), so this stores x / containerSize.x; -250 / 1000 gives -0.25,
        // so stored fractions can be negative.
        record.setLeftPercent(divide(containerSize.x, x));
        record.setTopPercent(divide(containerSize.y, y));

        HmLogger.logDebug(this.getClassTag(), "refreshView width =" + width + ",height=" + height + ",marginX=" + x + ",marginY=" + y);
        // Only the left and top margins place the box inside the RelativeLayout; right and bottom
        // stay zero.
        params.setMargins(x, y, 0, 0);
        view.setLayoutParams(params);

    }

    @Override
    public void onCreate2() {

    }

    /**
     * Returns the layout resource to inflate, so isVertical must already be read from the intent
     * when this runs.
     */
    @Override
    public int getBitrate() {
        if (isVertical) {
            return com.hm.live.R.layout.activity_custom_mode_vertical;
        }
        return R.layout.activity_custom_mode;
    }

    /**
     * Sets up the size SeekBar and waits for the first pre-draw to measure the container. The
     * early selectView and updateSeekBar calls run while containerSize is still zero; both are
     * repeated after measurement.
     */
    @Override
    public void getIp() {
        // Range 0 to 90 maps to 10% to 100% of the container width through the +10 offset in the
        // listener.
        sizeSeekBar.setMax(90);
        selectView(this.currentView);
        updateSeekBar();
        //监听尺寸变化
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 20 gives 30% width, which is 300 px in a 1000 by 600
                // container; with a 16:9 ratio the height is 168.75 px, a height fraction of
                // 0.28125.
                progress = progress + 10;
                currentBox.setWidthPercent(progress / 100f);
                float width = multiply(containerSize.x, currentBox.getWidthPercent());
                //根据比例计算出其高度。
                float height = width * ((ratioHeight / (ratioWidth)));
                float heightRatio = height / (1f * containerSize.y);
                currentBox.setHeightPercent(heightRatio);
                HmLogger.logDebug(getClassTag(), "onSizeChange,radioHeight=" + ratioHeight + ",radioWidth=" + ratioWidth);
                HmLogger.logDebug(getClassTag(), "onSizeChange,width=" + width + ",height=" + height + ",size = " + progress);
                // The box keeps its top-left corner; only its size changes here.
                layoutBox(currentView, currentBox, marginX, marginY);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The container has no size at setup time, so it is measured on the first pre-draw.
        // isSizeInitialized makes the body run once, and returning true lets every frame draw.
        showView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!isSizeInitialized) {
                    containerSize.x = showViewContainer.getMeasuredWidth();
                    containerSize.y = showViewContainer.getMeasuredHeight();
                    isSizeInitialized = true;
                    HmLogger.logDebug(getClassTag(), "get show container =" + containerSize);
                    for (int i = 0, size = boxViews.length; i < size; i++) {
                        // Each box is placed from its stored fractions, and layoutBox clamps the
                        // position and writes it back.
                        layoutBox(boxViews[i], boxRecords[i], (int) multiply(containerSize.x, boxRecords[i].getLeftPercent()), (int) multiply(containerSize.y, boxRecords[i].getTopPercent()));
                    }

                    selectView(currentView);
                    updateSeekBar();
                }
                return true;
            }
        });
    }


    @Override
    public void onNewIntent2(Intent intent) {
        // Reads everything later setup needs: orientation, the saved record to edit (which may be
        // absent) and the mode name. It must run before getBitrate and getStrategy, which read
        // isVertical, modeType and playModeRecord.
        ScreenUtils.setFullScreenFlags(getWindow());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Without the extra, isVertical keeps its current value, false on a fresh instance.
        if (intent.hasExtra(IntentKey.direction.key())) {
            isVertical = intent.getBooleanExtra(IntentKey.direction.key(), false);
        }

        if (!isVertical) {

            //制定旋转方向
            setRequestedOrientation(PhoneRotation.getDefault().getFlag());
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        this.playModeRecord = intent.getParcelableExtra(IntentKey.parcelable.key());
        // Enum valueOf throws if the extra is missing or names no MosaicType constant.
        this.modeType = MosaicType.valueOf(intent.getStringExtra(IntentKey.type.key()));
    }

    @Override
    public void getStrategy() {
        // Finds the views, wires the listeners and then calls initMode; the CheckBox listeners are
        // attached before initMode and the RadioGroup listener after it.
        showView = (RelativeLayout) findViewById(R.id.show_view);
        showViewContainer = (FrameLayout) findViewById(R.id.show_view_container);
        sizeSeekBar = (SeekBar) findViewById(R.id.explain_size_seekBar);
        // With nothing to edit a new record is created, so the later null checks on playModeRecord
        // pass; currentBox is replaced by selectView in getIp in any case.
        if (playModeRecord == null) {
            playModeRecord = new CustomPlayModeRecord();
            currentBox = new CustomBoxRecord();
        }
        widthEdit = findViewById(R.id.mode_edit_width);
        heightEdit = findViewById(R.id.mode_edit_height);
        radioGroup = findViewById(R.id.radiogroup);
        bgImage = this.findViewById(R.id.bg_image);

        // Only the cross-custom mode offers a background picture.
        if (modeType == MosaicType.mosaicCrossCustom) {
            this.findViewById(R.id.bg_set_layout).setVisibility(View.VISIBLE);
        } else {
            this.findViewById(R.id.bg_set_layout).setVisibility(View.GONE);
        }

        this.findViewById(R.id.bg_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(CustomModeActivity.this, BmpImagePickActivity.class);
                intent.putExtra(IntentKey.direction.key(), isVertical);
                intent.putExtra(IntentKey.flag.key(), false);
                // Request code 0xff is matched in onActivityResult, which applies the returned
                // path.
                CustomModeActivity.this.startActivityForResult(intent, 0xff);
            }
        });
        this.findViewById(R.id.bg_btn_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackgroundImage(null);
            }
        });
        findViewById(R.id.up_button).setOnClickListener(this);
        findViewById(R.id.down_button).setOnClickListener(this);
        findViewById(R.id.left_button).setOnClickListener(this);
        findViewById(R.id.right_button).setOnClickListener(this);

        findViewById(R.id.title_cancel).setOnClickListener(this);
        findViewById(R.id.title_confirm).setOnClickListener(this);
        findViewById(R.id.mode_ratio_btn).setOnClickListener(this);


        // Tags 0 to 3 are the box indices the change listener uses to pick entries from boxViews.
        checkBoxes = new CheckBox[4];
        checkBoxes[0] = (CheckBox) findViewById(R.id.cb_1);
        checkBoxes[0].setTag(0);
        checkBoxes[1] = (CheckBox) findViewById(R.id.cb_2);
        checkBoxes[1].setTag(1);
        checkBoxes[2] = (CheckBox) findViewById(R.id.cb_3);
        checkBoxes[2].setTag(2);
        checkBoxes[3] = (CheckBox) findViewById(R.id.cb_4);
        checkBoxes[3].setTag(3);

        checkTexts = new TextView[4];
        checkTexts[0] = (TextView) findViewById(R.id.cb_1_text);
        checkTexts[1] = (TextView) findViewById(R.id.cb_2_text);
        checkTexts[2] = (TextView) findViewById(R.id.cb_3_text);
        checkTexts[3] = (TextView) findViewById(R.id.cb_4_text);

        for (CheckBox cb : checkBoxes) {
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // In count mode the CheckBoxes act as one choice of how many boxes show;
                    // otherwise each one toggles its own box.
                    Integer tag = (Integer) buttonView.getTag();
                    if (AppConfig.sourceCountMode) {
                        // Checking a new index unchecks the others, whose callbacks then see
                        // isChecked false with a different tag and do nothing, and shows boxes 0
                        // to tag; for example tag 1 shows boxes 0 and 1 and hides 2 and 3.
                        // Unchecking the chosen box re-checks it, so a tap cannot clear the
                        // choice.
                        if (checkedIndex != tag) {
                            if (isChecked) {
                                checkedIndex = tag;
                                HmLogger.logDebug(getClassTag(), "check index=" + checkedIndex);
                                for (int i = 0; i < checkBoxes.length; i++) {
                                    if (i == checkedIndex) {
                                        continue;
                                    }
                                    checkBoxes[i].setChecked(false);
                                }
                                for (int i = 0; i < boxViews.length; ++i) {
                                    if (i <= tag) {
                                        boxViews[i].setVisibility(View.VISIBLE);
                                    } else {
                                        boxViews[i].setVisibility(View.GONE);
                                    }
                                }
                            }

                        } else {
                            buttonView.setChecked(true);
                        }
                    } else {
                        boxViews[tag].setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    }
                }
            });
        }

        initMode(modeType);

        // Switches the second box of the 1c modes between hidden (1c1A) and shown (1c2A).
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_1c1A:
                        boxViews[1].setVisibility(View.GONE);
                        break;
                    case R.id.rb_1c2A:
                        boxViews[1].setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        // Drag handling for the selected box; returning true keeps the layout receiving the rest
        // of the gesture.
        showView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Masking drops the pointer index bits so pointer variants map to the base
                // actions.
                int action = event.getAction() & MotionEvent.ACTION_MASK;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        float x = event.getX();
                        float y = event.getY();
                        // Only a press on a visible box starts a drag, and findTouchedView also
                        // makes that box the selection.
                        if (findTouchedView(x, y)) {
                            isDragging = true;
                            touchStartX = x;
                            touchStartY = y;
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (isDragging) {
                            x = event.getX();
                            y = event.getY();
                            float moveX = x - touchStartX;
                            float moveY = y - touchStartY;
                            touchStartX = x;
                            touchStartY = y;
                            // Each move is added to the margins and truncated to int, and
                            // layoutBox clamps the drawn position.
                            marginX = (int) (marginX + moveX);
                            marginY = (int) (marginY + moveY);
                            layoutBox(currentView, currentBox, marginX, marginY);
                        }

                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // 重置拖动状态
                        touchStartX = 0;
                        touchStartY = 0;
                        isDragging = false;
                        // Snapping runs at the end of every gesture, including taps outside any
                        // box, and acts on the current selection.
                        snapToEdges();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * 根据触摸坐标查找并选择TextView
     */
    private boolean findTouchedView(float x, float y) {
        // Searches from the last box down because later children draw over earlier ones, so the
        // top box wins where boxes overlap. Bounds come from the layout params, and the edges
        // themselves do not count as hits. A hit selects the box and moves the SeekBar to its
        // width.
        for (int i = boxViews.length - 1; i >= 0; i--) {
            TextView child = boxViews[i];
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) child.getLayoutParams();
            int height = params.height;
            int width = params.width;
            int top = params.topMargin;
            int left = params.leftMargin;
            if (x > left && x < (left + width) && y > top && y < (top + height)) {
                selectView(child);
                updateSeekBar();
                return true;
            }
        }
        return false;
    }

    /**
     * 更新SeekBar进度
     */
    private void updateSeekBar() {
        // Inverse of the listener's +10 offset, so width 0.35 gives progress 25. SeekBar calls its
        // listener when setProgress changes the value, so this can recompute the box height from
        // the current ratio and lay it out again.
        int progress = (int) (currentBox.getWidthPercent() * 100);
        progress = progress - 10;
        sizeSeekBar.setProgress(progress);
    }

    /**
     * Returns v1 / v: the first argument is the divisor, for example divide(1000, 250) = 0.25.
     */
    public static float divide(float v, float v1) {
        return v1 / v;
    }

    /**
     * Called as (size, fraction) to turn a fraction into pixels.
     */
    public static float multiply(float v, float v1) {
        return v * v1;
    }


    /**
     * 拖动结束后，如果当前方框的边与其它可见方框的边或容器的边相差不到5个像素，则将其对齐并更新布局。
     */
    private void snapToEdges() {
        // The current box's edges are computed once from its fractions before the loop, so every
        // comparison uses its position before any snap.
        if (currentBox == null) {
            return;
        }
        boolean ajust = false;
        //当前方框的上下左右坐标
        float currentTop = multiply(containerSize.y, currentBox.getTopPercent());
        float currentBottom = multiply(containerSize.y, currentBox.getTopPercent() + currentBox.getHeightPercent());
        float currentLeft = multiply(containerSize.x, currentBox.getLeftPercent());
        float currentRight = multiply(containerSize.x, currentBox.getLeftPercent() + currentBox.getWidthPercent());

        // Boxes are tried in index order, and the first one that moves the current box ends the
        // loop, so only that one box's edges apply even if several are within reach.
        for (int i = 0, size = boxRecords.length; i < size; i++) {

            CustomBoxRecord item = boxRecords[i];

            if (boxViews[i].getVisibility() != View.VISIBLE) {
                continue;
            }

            if (item == currentBox) {
                continue;
            }
            //目标方框的上下左右坐标
            float itemTop = multiply(containerSize.y, item.getTopPercent());
            float itemBottom = multiply(containerSize.y, item.getTopPercent() + item.getHeightPercent());
            float itemLeft = multiply(containerSize.x, item.getLeftPercent());
            float itemRight = multiply(containerSize.x, item.getLeftPercent() + item.getWidthPercent());

            //垂直方向依次判断：
            //1.顶端对齐
            //2.本视图顶部和被对齐视图的底部对齐
            //3.底端对齐
            //4.本视图底部和被对齐视图的顶部对齐
            //5.本视图靠近容器顶部
            //6.本视图靠近容器底部

            if (Math.abs(currentTop - itemTop) < 5) {
                // Example: a current top at 203 px and another box's top at 200 px differ by 3,
                // under the 5 px threshold, so the tops are aligned.
                currentBox.setTopPercent(item.getTopPercent());
                ajust = true;
            } else if (Math.abs(currentTop - itemBottom) < 5) {
                // Example: a current top at 198 px against another box's bottom at 200 px puts
                // this box directly below that one.
                currentBox.setTopPercent(item.getTopPercent() + item.getHeightPercent());
                ajust = true;
            } else if (Math.abs(currentBottom - itemBottom) < 5) {
                currentBox.setTopPercent(item.getTopPercent() + item.getHeightPercent() - currentBox.getHeightPercent());
                ajust = true;
            } else if (Math.abs(currentBottom - itemTop) < 5) {
                currentBox.setTopPercent(item.getTopPercent() - currentBox.getHeightPercent());
                ajust = true;
            } else if (Math.abs(currentTop) < 5) {
                currentBox.setTopPercent(0);
                ajust = true;
            } else if (Math.abs(currentBottom - containerSize.y) < 5) {
                currentBox.setTopPercent(1 - currentBox.getHeightPercent());
                ajust = true;
            }

            // Horizontal checks run independently of the vertical ones, so one box can snap both
            // axes; here the container's right edge is tested before its left, the reverse of the
            // vertical order.
            if (Math.abs(currentLeft - itemLeft) < 5) {
                currentBox.setLeftPercent(item.getLeftPercent());
                ajust = true;
            } else if (Math.abs(currentLeft - itemRight) < 5) {
                currentBox.setLeftPercent(item.getLeftPercent() + item.getWidthPercent());
                ajust = true;
            } else if (Math.abs(currentRight - itemRight) < 5) {
                currentBox.setLeftPercent(item.getLeftPercent() + item.getWidthPercent() - currentBox.getWidthPercent());
                ajust = true;
            } else if (Math.abs(currentRight - itemLeft) < 5) {
                currentBox.setLeftPercent(item.getLeftPercent() - currentBox.getWidthPercent());
                ajust = true;
            } else if (Math.abs(currentRight - containerSize.x) < 5) {
                currentBox.setLeftPercent(1 - currentBox.getWidthPercent());
                ajust = true;
            } else if (Math.abs(currentLeft) < 5) {
                currentBox.setLeftPercent(0);
                ajust = true;
            }
            if (ajust) {
                break;
            }
        }

        // With no other visible box the loop above compares nothing, so container edges are
        // checked here as well.
        if (!ajust) {
            if (Math.abs(currentTop) < 5) {
                currentBox.setTopPercent(0);
                ajust = true;
            } else if (Math.abs(currentBottom - containerSize.y) < 5) {
                currentBox.setTopPercent(1 - currentBox.getHeightPercent());
                ajust = true;
            }
            // Horizontal container edges are checked even when a vertical snap just happened.
            if (Math.abs(currentRight - containerSize.x) < 5) {
                currentBox.setLeftPercent(1 - currentBox.getWidthPercent());
                ajust = true;
            } else if (Math.abs(currentLeft) < 5) {
                currentBox.setLeftPercent(0);
                ajust = true;
            }
        }

        //修正完成之后需要更新布局。
        if (ajust) {
            // selectView recomputes marginX and marginY from the snapped fractions, so layoutBox
            // draws the box at its new place.
            selectView(this.currentView);
            layoutBox(currentView, currentBox, marginX, marginY);
        }
    }


    /**
     * 选中方框，并记录其宽高比例和边距
     */
    private void selectView(TextView textView) {

        // The view's tag picks the record. The ratio fields take the box's current pixel size, so
        // later width changes keep its shape, and the margins are set from its fractions so drags
        // and arrow steps start where it is drawn; for example 0.3 of 1000 gives marginX 300. Only
        // this view is marked selected.
        this.currentView = textView;
        Integer index = (Integer) textView.getTag();
        currentBox = boxRecords[index];
        ratioHeight = currentBox.getHeightPercent() * containerSize.y;
        ratioWidth = currentBox.getWidthPercent() * containerSize.x;


        marginX = (int) multiply(containerSize.x, currentBox.getLeftPercent());
        marginY = (int) multiply(containerSize.y, currentBox.getTopPercent());

        for (TextView view : this.boxViews) {
            view.setSelected(textView == view);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only the background picker's result is handled, and a missing path leaves the background
        // unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0xff && resultCode == Activity.RESULT_OK) {
            String path = data.getStringExtra(IntentKey.path.key());
            if (path != null) {
                setBackgroundImage(path);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Arrow buttons move the selected box 5 px per tap through layoutBox, which clamps the
        // drawn position.
        switch (v.getId()) {
            case R.id.up_button:
                marginY = marginY - 5;
                layoutBox(currentView, currentBox, marginX, marginY);
                break;

            case R.id.down_button:
                marginY = marginY + 5;
                layoutBox(currentView, currentBox, marginX, marginY);
                break;

            case R.id.left_button:
                marginX = marginX - 5;
                layoutBox(currentView, currentBox, marginX, marginY);

                break;

            case R.id.right_button:
                marginX = marginX + 5;
                layoutBox(currentView, currentBox, marginX, marginY);
                break;
            case R.id.title_cancel:
                finish();
                break;
            // Builds the saved layout from the visible boxes; both custom modes are saved as
            // mosaicCrossCustom.
            case R.id.title_confirm:
                ArrayList<CustomBoxRecord> result = new ArrayList<>();
                MosaicType resultType = null;
                switch (modeType) {

                    case mosaicCustom:
                    case mosaicCrossCustom:
                        resultType = MosaicType.mosaicCrossCustom;
                        // Priority follows the box index (box 0 gets 1, up to box 3 with 4) and
                        // boxes are added in that same order; hidden boxes are left out, and
                        // having none visible is an error.
                        CustomBoxRecord vb = boxViews[2].getVisibility() == View.VISIBLE ? this.boxRecords[2] : null;
                        if (vb != null) {
                            vb.setPriority(3);
                        }
                        CustomBoxRecord va = boxViews[0].getVisibility() == View.VISIBLE ? this.boxRecords[0] : null;
                        if (va != null) {
                            va.setPriority(1);
                        }
                        CustomBoxRecord vc = boxViews[1].getVisibility() == View.VISIBLE ? this.boxRecords[1] : null;
                        if (vc != null) {
                            vc.setPriority(2);
                        }

                        CustomBoxRecord vd = boxViews[3].getVisibility() == View.VISIBLE ? this.boxRecords[3] : null;
                        if (vd != null) {
                            vd.setPriority(4);
                        }
                        if (va == null && vb == null && vc == null && vd == null) {
                            showErrorToastRes(R.string.mode_custom_null);
                            return;
                        }

                        if (va != null) {
                            result.add(va);
                        }
                        if (vc != null) {
                            result.add(vc);
                        }
                        if (vb != null) {
                            result.add(vb);
                        }
                        if (vd != null) {
                            result.add(vd);
                        }
                        break;
                    case mosaic1c1A:
                    case mosaic1c2A:
                        // index is how many records to save: one for 1c1A, two for 1c2A.
                        int index = 2;
                        if (this.radioGroup.getCheckedRadioButtonId() == R.id.rb_1c1A) {

                            resultType = MosaicType.mosaic1c1A;
                            index = 1;
                        } else {
                            //验证是否重叠了
                            resultType = MosaicType.mosaic1c2A;
                            CustomBoxRecord record = this.boxRecords[0];
                            CustomBoxRecord record1 = this.boxRecords[1];
                            // Both boxes are converted to pixel rectangles given as left, top,
                            // width, height, and the save is refused if they overlap.
                            if (LayoutSizing.rectsOverlap((int) multiply(containerSize.x, record.getLeftPercent()), (int) multiply(containerSize.y, record.getTopPercent()),
                                    (int) multiply(containerSize.x, record.getWidthPercent()), (int) multiply(containerSize.y, record.getHeightPercent()),
                                    (int) multiply(containerSize.x, record1.getLeftPercent()), (int) multiply(containerSize.y, record1.getTopPercent()),
                                    (int) multiply(containerSize.x, record1.getWidthPercent()), (int) multiply(containerSize.y, record1.getHeightPercent()))) {
                                showErrorToastRes(R.string.toast_mode_overlap);
                                return;
                            }
                        }
                        for (int i = 0; i < index; i++) {
                            result.add(this.boxRecords[i]);
                        }
                        break;
                }
                // A new record is built, and only the id is carried over from the record being
                // edited.
                CustomPlayModeRecord record = new CustomPlayModeRecord();
                //如果不为空，则 ID设置复制。
                if (playModeRecord != null) {
                    record.setId(playModeRecord.getId());
                }

                record.setPlayMode(resultType);
                record.setBoxes(result);
                // Type 2 marks a portrait layout; otherwise the type keeps the record's default.
                if (isVertical) {
                    record.setType(2);
                }
                // Without a service the screen still closes, but nothing is stored.
                if (service != null) {
                    HmLogger.logDebug(getClassTag(), "setDBCustomBox:" + record.toJsonString());
                    service.setDBCustomBox(record);
                    service.refreshPlayMode();
                }
                finish();
                break;
            case R.id.mode_ratio_btn:
                // Applies a user-entered width to height ratio to the selected box, keeping its
                // width and recomputing its height. Blank or zero values are rejected, and
                // non-numeric text makes Integer.valueOf throw, which the catch turns into the
                // same toast.
                String heightStr = heightEdit.getText().toString();
                String widthStr = widthEdit.getText().toString();
                if (AppUtils.isBlank(heightStr) || AppUtils.isBlank(widthStr)) {
                    showErrorToastRes(R.string.toast_mode_ratio);
                    return;
                }
                try {
                    int height = Integer.valueOf(heightStr);
                    int width = Integer.valueOf(widthStr);
                    if (height == 0 || width == 0) {
                        showErrorToastRes(R.string.toast_mode_ratio);
                        return;
                    }
                    ratioWidth = width;
                    ratioHeight = height;
                    float w = multiply(containerSize.x, currentBox.getWidthPercent());
                    //根据比例计算出其高度。
                    float h = w * ((ratioHeight / (ratioWidth)));
                    float heightRatio = h / (1f * containerSize.y);
                    currentBox.setHeightPercent(heightRatio);
                    HmLogger.logDebug(getClassTag(), "onSizeChange,width=" + w + ",height=" + h);
                    layoutBox(currentView, currentBox, marginX, marginY);
                } catch (Exception e) {
                    showErrorToastRes(R.string.toast_mode_ratio);
                }
                break;
        }
    }
}
