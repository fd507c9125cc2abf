/*
 * Edits one on-screen text overlay, held in a single TextRecord that every control changes in
 * place before handing it back to the preview through showView.setRecordIfAbsent. onNewIntent2
 * reads the orientation flags and any incoming record from the intent, and getBitrate's choice of
 * layout depends on the vertical flag it sets. getStrategy then binds the views, wires listeners
 * and creates a default record when none arrived. getIp runs after that, because it relies on
 * those views and on a non-null record, and it copies the record's values into the controls.
 * Confirm returns the record as a Parcelable with RESULT_OK; delete returns result code 0xFF with
 * the record's media id. Input history arrives through onTextKeysByType after getIp asks service
 * to load it.
 */
package com.hm.live.ui.activity;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;


import com.hm.live.R;
import com.hm.live.greendao.FontInfo;
import com.hm.live.greendao.TextKey;
import com.hm.live.greendao.dao.FontInfoDao;
import com.hm.live.greendao.dao.GreenDao;
import com.hm.live.mode.TextRecord;
import com.hm.live.ui.adapter.StringListAdapter;
import com.hm.live.ui.widgets.ColorPickerView;
import com.hm.live.ui.widgets.CustomizeListItemDialog;
import com.hm.live.ui.widgets.OSLogoShowView;

import app.adapter.OnItemActionListener;
import app.base2.BaseCompatActivity;
import app.config2.AppConfig;
import app.listener.ListenerRegistry2;
import app.listener.TextKeyTypeListener;
import app.model3.Direction;
import app.model3.IntentKey;
import app.model3.LiveConfig;
import app.model3.PhoneRotation;
import app.callback.OverlayController;
import app.media.TextMeasure;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util2.LiveUtils;
import app.util2.LogoAnimPicker;
import app.util2.ScreenUtils;
import app.util2.KeyboardUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;



public class OSTextActivity extends BaseCompatActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, TextKeyTypeListener {
    private final int startValue = 5;
    private OSLogoShowView showView = null;// 预览View
    private EditText textInput;// 输入框
    private CheckBox verticalCheck;// 竖向
    private Spinner directionSpinner;// 方向
    private View textSizeTab = null;// tab1
    private LinearLayout textSizeLayout;// tab1
    private SeekBar textSizeSeekBar;// tab1
    private SeekBar colorAlphaSeekBar;// tab3亮度
    private View upButton;// 上
    private View downButton;// 下
    private View leftButton;// 左
    private View rightButton;// 右
    private LinearLayout colorLayout;// tab3
    private CustomizeListItemDialog listDialog;// 历史列表
    private View positionTab;// tab2
    private View colorTab;// tab3
    private LinearLayout positionLayout;// tab2布局
    private ColorPickerView colorPicker;// tab3颜色选择器
    private TextRecord textRecord = null;// 输入内容
    /**
     * Hue, saturation and value of the current text colour, shared by the colour picker, the
     * brightness seek bar and getIp; the picker sets all three, while the brightness bar only
     * rewrites index 2 and reuses the stored hue and saturation.
     */
    private float[] hsvBuffer = new float[3];
    private SeekBar alphaSeekBar;// 文本透明度
    private StringListAdapter stringAdapter;// 列表adapter
    private Button confirmButton;// 确定
    private Button cancelButton;// 取消
    private TextView titleText;// 标题
    /**
     * The same list object is given to StringListAdapter, so removing from or refilling it changes
     * what the history dialog shows once the adapter is notified.
     */
    private List<TextKey> historyKeys = new ArrayList<TextKey>();// 输入历史
    /**
     * Also decides which layout getBitrate returns, whether resetTabs may hide the position panel,
     * and is written into the record as verticalScreen on confirm.
     */
    boolean vertical = false;// 如果是竖屏传true
    /**
     * When set, the screen is forced to landscape, the direction controls and delete button are
     * hidden, and the preview is told not to draw its cross.
     */
    boolean fromSysSettings = false;

    @BindView(R.id.pick_text_layout) View mPickTextLayout;
    @BindView(R.id.pic_text) View mPickText;
    @BindView(R.id.font_cancel_btn) View mFontCancelBtn;
    @BindView(R.id.font_desc) TextView mFontDescTextView;
    @BindView(R.id.edit_cancel_btn) View mCancelBtn;
    @BindView(R.id.edit_more_btn) View mMoreBtn;
    @BindView(R.id.font_b) View mFontB;
    @BindView(R.id.font_i) View mFontI;
    @BindView(R.id.font_u) View mFontU;
    @BindView(R.id.point_spinner_layout) View mPointSpinnerLayout;
    @BindView(R.id.point_spinner) Spinner mPointSpinner;
    @BindView(R.id.roll_time_layout) View rollTimeLayout;
    @BindView(R.id.text_rolltime_seekBar) SeekBar rollTimeSeekBar;
    @BindView(R.id.rolltime_text) TextView rollTimeText;

    /**
     * Created at the end of getStrategy from the record and orientation, and released in onCreate2
     * if it was ever built.
     */
    LogoAnimPicker presenter = null;

    /**
     * Does nothing unless LiveUtils.requireLogin passes; the picked font comes back through
     * onActivityResult under request code 0xFF.
     */
    @OnClick(R.id.pic_text) public void pickText() {
        if (!LiveUtils.requireLogin(this)) {
            return;
        }

        Intent in = new Intent(OSTextActivity.this, PickFontActivity.class);
        in.putExtra(IntentKey.direction.getKey(), vertical);
        // The orientation flag is passed so the font picker can match this screen's layout.
        startActivityForResult(in, 0xFF);
    }

    @OnClick(R.id.edit_more_btn) public void clickMore() {
        showListDialog();
    }

    /**
     * The dialog is built on first use only; the second null check covers the case where
     * initialisation did not produce a dialog.
     */
    private void showListDialog() {
        if (listDialog == null) {
            initListDialog();
        }

        if (listDialog != null) {
            listDialog.show();
        }
    }

    /**
     * Clearing both the URL and the name makes updateFontDescription take its blank-URL branch, so
     * the label falls back to the default font and the cancel button is hidden.
     */
    @OnClick(R.id.font_cancel_btn) public void clickFontCancel() {
        textRecord.setTypefaceUrl(null);
        textRecord.setTypefaceName(null);
        showView.setRecordIfAbsent(textRecord);
        updateFontDescription();
    }

    /**
     * Three cases: no font URL shows the default font; a URL with a known name shows that name at
     * once; a URL without a name is looked up by local path in the font table before the label can
     * be set.
     */
    private void updateFontDescription() {
        if (AppUtils.isBlank(textRecord.getTypefaceUrl())) {
            mFontCancelBtn.setVisibility(View.INVISIBLE);
            mFontDescTextView.setText(getString(R.string.font_s, getString(R.string.default_font)));

        } else if (null != textRecord.getTypefaceName()) {
            mFontDescTextView.setText(getString(R.string.font_s, textRecord.getTypefaceName()));
            mFontCancelBtn.setVisibility(View.VISIBLE);

        } else {
            // The query runs on the IO scheduler and the result is handled on the main thread,
            // because the observer touches views and the record.
            final String path = textRecord.getTypefaceUrl();
            Observable.create(new ObservableOnSubscribe<FontInfo>() {
                @Override public void subscribe(ObservableEmitter<FontInfo> e) throws Throwable {
                    // Looks up the font whose stored local path equals the record's URL; unique()
                    // returns at most one row.
                    FontInfoDao dao = GreenDao.getUserDaoSession(getApplicationContext()).getFontInfoDao();
                    FontInfo info = dao.queryBuilder().where(FontInfoDao.Properties.LocalPath.eq(path)).unique();
                    // A null (no row) is turned into onError by the emitter, and onError calls onNext(null).
                    e.onNext(info);
                    e.onComplete();
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FontInfo>() {
                        @Override
                        public void onError(Throwable e) {
                            onNext(null);
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override public void onSubscribe(Disposable h) {

                        }

                        @Override
                        public void onNext(FontInfo fontInfo) {
                            // A found row supplies the missing font name; anything else, including
                            // a failed query, clears the font from the record so the preview and
                            // label both fall back to the default.
                            if (null != fontInfo) {
                                textRecord.setTypefaceName(fontInfo.getName());
                                mFontDescTextView.setText(getString(R.string.font_s, textRecord.getTypefaceName()));
                                mFontCancelBtn.setVisibility(View.VISIBLE);

                            } else {
                                showErrorToastRes(R.string.error_font_path);

                                textRecord.setTypefaceName(null);
                                textRecord.setTypefaceUrl(null);
                                mFontCancelBtn.setVisibility(View.INVISIBLE);
                                mFontDescTextView.setText(getString(R.string.font_s, getString(R.string.default_font)));
                            }
                        }
                    });
        }
    }

    /**
     * Every edit copies the whole input into the record, so the record's text always equals the
     * input box; setting the input to null, as clickCancel does, stores an empty string.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            textRecord.setText(text);
            showView.setRecordIfAbsent(textRecord);

            // The clear button is visible only while there is text, e.g. hidden again right after
            // clickCancel empties the box.
            OSTextActivity.this.mCancelBtn.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
        }
    };

    /**
     * Goes through textWatcher, which updates the record, the preview and the clear button.
     */
    @OnClick(R.id.edit_cancel_btn) public void clickCancel() {
        textInput.setText(null);
    }

    /**
     * Maps the size bar (centre 50) to a zoom factor with different slopes on each side: 0–49
     * shrinks by 1/60 per step and 51–100 grows by 1/10 per step.
     */
    public SeekBar.OnSeekBarChangeListener progressListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            float logoSize;

            // e.g. progress 20 gives 1 - 30/60 = 0.5, and progress 0 gives about 0.167, so the
            // text never reaches zero size.
            if (progress < 50) {
                logoSize = 1.0f - (50 - progress) / 60.0f;
            } else if (progress > 50) {
                // e.g. progress 60 gives 1 + 10/10 = 2.0, and progress 100 gives 6.0.
                logoSize = 1.0f + (progress - 50) / 10.0f;
            } else {
                logoSize = 1.0f;
            }

            textRecord.setZoom(logoSize);
            showView.setRecordIfAbsent(textRecord);
        }
    };

    /**
     * Each style button toggles its own selected state and the record copies that state, so the
     * button and the record stay in step; clickI and clickB work the same way for italic and bold.
     */
    @OnClick(R.id.font_u) public void clickU() {
        mFontU.setSelected(!mFontU.isSelected());
        textRecord.setUnderline(mFontU.isSelected());
        showView.setRecordIfAbsent(textRecord);
    }

    @OnClick(R.id.font_i) public void clickI() {
        mFontI.setSelected(!mFontI.isSelected());
        textRecord.setItalic(mFontI.isSelected());
        showView.setRecordIfAbsent(textRecord);
    }

    @OnClick(R.id.font_b) public void clickB() {
        mFontB.setSelected(!mFontB.isSelected());
        textRecord.setBold(mFontB.isSelected());
        showView.setRecordIfAbsent(textRecord);
    }

    /**
     * The history button is shown only while at least one saved text exists.
     */
    private void updateMoreButton() {
        if (historyKeys.size() > 0) {
            mMoreBtn.setVisibility(View.VISIBLE);
        } else {
            mMoreBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the history dialog once, backed by historyKeys; a row tap either deletes that entry
     * or puts its text into the input.
     */
    private void initListDialog() {
        if (listDialog == null) {
            listDialog = new CustomizeListItemDialog(OSTextActivity.this);
            stringAdapter = new StringListAdapter(this, historyKeys);
            stringAdapter.setOnItemActionListener(new OnItemActionListener() {
                @Override
                public void onItemClick(View view, int position, Object obj) {
                    TextKey key = (TextKey) obj;
                    switch (view.getId()) {
                        // Deletion happens only when service is present; the entry is removed from
                        // storage and from the shared list before the adapter is refreshed.
                        case R.id.item_cancel:
                            if (service != null) {
                                service.deleteTextKey(TextKey.Type.logo_text_history, key.getKey());
                                historyKeys.remove(position);
                                stringAdapter.notifyDataSetChanged();
                                updateMoreButton();

                                // Closes the dialog once its last entry is gone, since
                                // updateMoreButton has already hidden the button that reopens it.
                                if (stringAdapter.getCount() <= 0) {
                                    dismissListDialog();
                                }
                            }
                            break;
                        // Setting the input text triggers textWatcher, so the chosen history entry
                        // also reaches the record and the preview.
                        case R.id.item_layout:
                            textInput.setText(key.getKey());
                            KeyboardUtils.moveCursorToEnd(textInput);
                            dismissListDialog();
                            break;
                        default:
                            break;
                    }
                }
            });
            listDialog.setAdapter(stringAdapter);
        }

    }

    private void dismissListDialog() {
        if (listDialog != null) {
            listDialog.dismiss();
        }
    }

    /**
     * The roll-time bar starts at 2 seconds, so a stored time of 5 seconds becomes progress 3;
     * this is the inverse of getRollTimeSeconds.
     */
    private int toProgress(int value) {
        return value - 2;
    }

    /**
     * With the bar's max of 20 the result ranges from 2 to 22 seconds, e.g. progress 3 gives 5.
     */
    private int getRollTimeSeconds() {
        return rollTimeSeekBar.getProgress() + 2;
    }

    private void initRollTime() {
        // 滚动
        if (AppConfig.isRollTimeEnabled()) {
            rollTimeLayout.setVisibility(View.VISIBLE);
        } else {
            rollTimeLayout.setVisibility(View.GONE);
        }
        // The max is set before the progress, so a stored time up to 22 seconds is not cut down by
        // the bar's previous max.
        rollTimeSeekBar.setMax(20);
        // The seek bar clamps out-of-range values, so a stored time below 2 seconds shows as 2 and
        // is saved as 2 on confirm.
        rollTimeSeekBar.setProgress(toProgress(textRecord.getRollTime()));
        updateRollTimeText();
        rollTimeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateRollTimeText();
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override public void onStopTrackingTouch(SeekBar seekBar) {
            }

        });
    }

    private void updateRollTimeText() {
        rollTimeText.setText(getRollTimeSeconds() + "s");
    }

    /**
     * The point layout is hidden here, but the spinner is still filled so that selectPointItem in
     * getIp and user selections can store a video port.
     */
    private void initPointSpinner() {
        mPointSpinnerLayout.setVisibility(View.GONE);
        // Uses source 3 when the intent has no source extra; the source picks which string array
        // names the points.
        int source = getIntent().getIntExtra(IntentKey.source.getKey(), 3);

        int arrayResId = OverlayController.getLogoViewPoint(source);
        final ArrayAdapter<String> spinnerAdapter = new ArrayAdapter(OSTextActivity.this, R.layout.item_os_title_spinner,
                getResources().getStringArray(arrayResId));
        mPointSpinner.setAdapter(spinnerAdapter);
        mPointSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (textRecord != null) {
                    textRecord.setVideoPort(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
    }

    /**
     * History may arrive off the main thread, so the list and views are updated inside
     * runOnUiThread; other key types are ignored.
     */
    @Override
    public void onTextKeysByType(final TextKey.Type type, final List<TextKey> keys) {
        if (type == TextKey.Type.logo_text_history) {
            // The list is cleared and refilled rather than replaced, keeping the adapter bound to
            // the same object.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    historyKeys.clear();
                    historyKeys.addAll(keys);
                    if (stringAdapter != null) {
                        stringAdapter.setItems(historyKeys);
                    }

                    updateMoreButton();
                }
            });
        }
    }

    /**
     * Returns the content layout: one of two vertical layouts depending on AppConfig.isV88, or the
     * landscape layout.
     */
    @Override
    public int getBitrate() {
        if (vertical) {
            // 竖屏
            if (AppConfig.isV88) {
                return R.layout.activity_os_text_vertical_v88;
            } else {
                return R.layout.activity_os_text_vertical;
            }
        } else {
            // 横屏
            return R.layout.activity_os_text;
        }
    }

    /**
     * Registers this activity, which implements TextKeyTypeListener, with ListenerRegistry2;
     * onCreate2 undoes it.
     */
    @Override
    public void getId() {
        ListenerRegistry2.getInstance().register(this);
    }

    /**
     * Tears down in reverse of setup: unregisters the history listener, closes the dialog before
     * dropping it, and releases the presenter if it was built.
     */
    @Override
    public void onCreate2() {
        ListenerRegistry2.getInstance().unregister(this);
        dismissListDialog();
        listDialog = null;
        if (null != presenter) {
            presenter.release();
        }
    }

    /**
     * Runs before the layout is chosen, since getBitrate and getStrategy depend on the vertical
     * flag and record set here.
     */
    @Override
    public void onNewIntent2(Intent intent) {
        ScreenUtils.setFullScreenFlags(getWindow());
        // 屏幕一直亮着
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The current value is the default, so an intent without the extra keeps the earlier
        // setting.
        fromSysSettings = intent.getBooleanExtra(IntentKey.isSysSettings.getKey(), fromSysSettings);
        if (fromSysSettings) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        } else {
            // Vertical is changed only when the extra is present, and only outside the
            // system-settings case.
            if (intent.hasExtra(IntentKey.direction.getKey())) {
                vertical = intent.getBooleanExtra(IntentKey.direction.getKey(), false);
            }

            // Landscape editing uses the default phone rotation; vertical editing is landscape on
            // V88 builds and portrait otherwise.
            if (!vertical) {
                setRequestedOrientation(PhoneRotation.getDefault().getFlag());

            } else {
                if (AppConfig.isV88) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }

        // A record passed in means an existing overlay is being edited; without it getStrategy
        // creates a new one.
        if (intent.hasExtra(IntentKey.data.getKey())) {
            textRecord = intent.getParcelableExtra(IntentKey.data.getKey());
        }
    }

    /**
     * Any index other than 1–3 only resets, leaving every tab unselected.
     */
    private void selectTab(int index) {
        resetTabs();

        switch (index) {
            case 1:
                textSizeTab.setSelected(true);
                textSizeLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                positionTab.setSelected(true);
                positionLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                colorTab.setSelected(true);
                colorLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Makes the toggle buttons match the record, which the click handlers then flip from.
     */
    private void updateStyleButtons() {
        mFontB.setSelected(textRecord.isBold());
        mFontI.setSelected(textRecord.isItalic());
        mFontU.setSelected(textRecord.isUnderline());
    }

    /**
     * Needs the views bound in getStrategy and a non-null record, since updateStyleButtons reads
     * it unconditionally.
     */
    @Override
    public void getIp() {
        if (fromSysSettings) {
            TextView titleView = findViewById(R.id.title_text);
            titleView.setText(R.string.sys_camera_overlay_text);

            findViewById(R.id.direction_spinner_text).setVisibility(View.GONE);
            findViewById(R.id.direction_spinner_layout).setVisibility(View.GONE);
        }

        findViewById(R.id.default_font_layout).setVisibility(View.VISIBLE);
        updateStyleButtons();

        if (!LiveConfig.isFlagEnabled) {
            mPickTextLayout.setVisibility(View.GONE);
        } else {
            mPickTextLayout.setVisibility(View.VISIBLE);
        }

        selectTab(1);

        // The null check always passes after getStrategy, which creates a default record when none
        // arrived.
        if (null != textRecord) {
            selectPointItem(textRecord.getVideoPort());
            updateFontDescription();
            // White leaves hsvBuffer at zero hue and saturation, which is already the greyscale of
            // white, so only other colours need their brightness restored to the bar, e.g. a value
            // of 0.6 gives progress 60.
            if (textRecord.getTextColor() != Color.WHITE) {
                Color.colorToHSV(textRecord.getTextColor(), hsvBuffer);
                if (null != hsvBuffer && hsvBuffer.length == 3) {
                    colorAlphaSeekBar.setProgress((int) (hsvBuffer[2] * 100));
                }
            }
            // The spinner index is rebuilt from the record's roll flag and move effect; confirm
            // does the reverse through Direction.fromCode.
            Direction direction = Direction.fromDirection(textRecord.getRoll(), textRecord.getMoveEffect());
            directionSpinner.setSelection(direction.getCode());
            verticalCheck.setChecked(textRecord.isVertical());
            // Setting these controls fires their listeners, which write the same values back into
            // the record and refresh the preview.
            alphaSeekBar.setProgress(textRecord.getAlpha());
            textInput.setText(textRecord.getText());
            // Inverts progressListener's mapping: above 1 each 0.1 of zoom is one step and below 1
            // each 1/60 is one step, e.g. zoom 2.0 gives 60 and zoom 0.5 gives 20; the int cast
            // truncates, so zoom 1.25 becomes 52, which maps back to 1.2.
            float scale = textRecord.getZoom() - 1;
            if (scale > 0.0f) {
                textSizeSeekBar.setProgress((int) (50 + scale * (96 - 86)));
            } else if (scale < 0) {
                textSizeSeekBar.setProgress((int) (50 + scale * (96 - 36)));
            } else {
                textSizeSeekBar.setProgress(50);
            }
        }

        // Called after the input is filled so the caret sits after the restored text.
        KeyboardUtils.moveCursorToEnd(textInput);

        verticalCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                textRecord.setVertical(isChecked);
                showView.setRecordIfAbsent(textRecord);
            }
        });

        // The loaded history comes back through onTextKeysByType.
        if (service != null) {
            service.loadTextKeys(TextKey.Type.logo_text_history);
        }

    }

    /**
     * Ignores a stored port that is past the spinner's item count, leaving the current selection.
     */
    private void selectPointItem(int position) {
        if (position < mPointSpinner.getAdapter().getCount()) {
            mPointSpinner.setSelection(position);
        }
    }

    /**
     * Binds the views and listeners; a missing record is replaced here by a new one with the text
     * "TEXT", which is why later methods can assume textRecord is non-null.
     */
    @Override
    public void getStrategy() {
        // tittle:
        TextView titleView = findViewById(R.id.title_text);
        titleView.setText(R.string.overlay_text);

        showView = findViewById(R.id.show_view);

        // Delete is offered only for an existing record outside the system-settings case, because
        // only those have something to remove.
        if (null == textRecord) {
            textRecord = new TextRecord("TEXT");
            textRecord.setVerticalScreen(vertical);
            findViewById(R.id.del_btn).setVisibility(View.GONE);

        } else if (fromSysSettings) {
            findViewById(R.id.del_btn).setVisibility(View.GONE);

        } else {
            findViewById(R.id.del_btn).setOnClickListener(this);
        }

        {
            // A font whose file no longer exists is dropped with an error toast before the record
            // is bound to the preview.
            String path = textRecord.getTypefaceUrl();
            if (!AppUtils.isBlank(path)) {
                File fontFile = new File(path);
                if (!fontFile.exists()) {
                    showErrorToastRes(R.string.error_font_path);
                    textRecord.setTypefaceName(null);
                    textRecord.setTypefaceUrl(null);
                }
            }
        }

        // The record is bound to the preview before the listeners below can change it.
        showView.setCross(!fromSysSettings);
        showView.bindTextRecord(textRecord);
        showView.setZoomListener(zoomListener);

        textSizeTab = findViewById(R.id.layout_text_size);
        positionTab = findViewById(R.id.layout_text_position);
        colorTab = findViewById(R.id.layout_text_color);
        directionSpinner = (Spinner) findViewById(R.id.direction_spinner);
        ArrayAdapter<String> directionAdapter = new ArrayAdapter<String>(this,
                R.layout.item_game_spinner,
                getResources().getStringArray(R.array.MoveTypeSpinner));
        directionSpinner.setAdapter(directionAdapter);
        verticalCheck = (CheckBox) findViewById(R.id.text_vertical_check);

        textSizeLayout = findViewById(R.id.layout_text_size_show);
        textInput = (EditText) findViewById(R.id.text_size_input);
        textSizeSeekBar = (SeekBar) findViewById(R.id.text_size_seekBar);
        textInput.addTextChangedListener(textWatcher);
        textSizeSeekBar.setOnSeekBarChangeListener(progressListener);
        cancelButton = findViewById(R.id.title_cancel);
        confirmButton = findViewById(R.id.title_confirm);
        titleText = findViewById(R.id.title_text);
        alphaSeekBar = (SeekBar) findViewById(R.id.text_size_alpha);

        positionLayout = findViewById(R.id.layout_text_position_show);
        upButton = findViewById(R.id.up_button);
        downButton = findViewById(R.id.down_button);
        leftButton = findViewById(R.id.left_button);
        rightButton = findViewById(R.id.right_button);

        colorLayout = findViewById(R.id.layout_text_color_show);
        colorPicker = findViewById(R.id.text_color_colorPicker);
        colorAlphaSeekBar = (SeekBar) findViewById(R.id.text_color_seekbar);

        upButton.setOnClickListener(this);
        downButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        textSizeTab.setOnClickListener(this);
        positionTab.setOnClickListener(this);
        colorTab.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // A picked colour keeps its hue and saturation but takes its value from the brightness
        // bar, e.g. bar 50 gives value 0.5.
        colorPicker.setListener(new ColorPickerView.OnColorPickListener() {
            @Override
            public void onColorPicked(int color, int colorInt) {
                Color.colorToHSV(colorInt, hsvBuffer);
                hsvBuffer[2] = colorAlphaSeekBar.getProgress() / 100.0f;
                int brightness = android.graphics.Color.HSVToColor(hsvBuffer);

                textRecord.setTextColor(brightness);
                showView.setRecordIfAbsent(textRecord);
            }
        });

        // The progress is set before this activity is attached as listener, so this start value
        // does not rewrite the record's colour.
        colorAlphaSeekBar.setMax(100);
        colorAlphaSeekBar.setProgress(100);
        colorAlphaSeekBar.setOnSeekBarChangeListener(this);

        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser) {
                textRecord.setAlpha(progress);
                showView.setRecordIfAbsent(textRecord);
            }
        });

        // Both depend on textRecord, which is settled above.
        initPointSpinner();
        initRollTime();

        // Built last so it receives the final record and orientation.
        presenter = new LogoAnimPicker(this, vertical, textRecord);
    }

    /**
     * Request codes 0xFF and 0xFE are handled the same way: a returned font is applied only if its
     * local file exists, otherwise an error toast is shown and the record is left unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0xFF && resultCode == RESULT_OK) {
            FontInfo model = (FontInfo) data.getSerializableExtra(IntentKey.serializable.getKey());
            if (null != model) {
                String localPath = model.getLocalPath();
                if (new File(localPath).exists()) {
                    textRecord.setTypefaceUrl(localPath);
                    textRecord.setTypefaceName(model.getName());
                    showView.setRecordIfAbsent(textRecord);
                    updateFontDescription();

                } else {
                    showErrorToastRes(R.string.error_font_path);
                }
            }

        } else if (requestCode == 0xFE && resultCode == RESULT_OK) {
            // Same handling as the 0xFF branch above.
            FontInfo model = (FontInfo) data.getSerializableExtra(IntentKey.serializable.getKey());
            if (null != model) {
                String localPath = model.getLocalPath();
                if (new File(localPath).exists()) {
                    textRecord.setTypefaceUrl(localPath);
                    textRecord.setTypefaceName(model.getName());
                    showView.setRecordIfAbsent(textRecord);
                    updateFontDescription();

                } else {
                    showErrorToastRes(R.string.error_font_path);
                }
            }
        }
    }

    /**
     * Clears every tab's selection and hides its panel before selectTab shows one.
     */
    private void resetTabs() {
        textSizeTab.setSelected(false);
        colorTab.setSelected(false);
        positionTab.setSelected(false);

        textSizeLayout.setVisibility(View.GONE);
        // In the vertical layout the position panel is left untouched by tab switches.
        if (!vertical) {
            positionLayout.setVisibility(View.GONE);
        }
        colorLayout.setVisibility(View.GONE);
    }

    /**
     * Handles the arrow buttons, tab switches, cancel, confirm and delete; each arrow moves the
     * centre by 5 pixels and then clamps it.
     */
    @Override
    public void onClick(View v) {
        Direction direction = null;
        switch (v.getId()) {
            case R.id.up_button:
                // The centre may go above the top by at most half the text height, e.g. with a
                // text height of 40 it stops at -20, so part of the text stays on screen.
                textRecord.setCenterY(textRecord.getCenterY() - 5);
                float textHeight = getTextHeight() / 2.0f;
                if (textRecord.getCenterY() < -textHeight) {
                    textRecord.setCenterY((int) -textHeight);
                }

                showView.setRecordIfAbsent(textRecord);
                break;
            case R.id.down_button:
                // The lower limit is the record's screen height plus half the text height.
                textHeight = getTextHeight() / 2.0f;
                textRecord.setCenterY(textRecord.getCenterY() + 5);
                if (textRecord.getCenterY() > textRecord.getScreenHeight() + textHeight) {
                    textRecord.setCenterY((int) (textRecord.getScreenHeight() + textHeight));
                }

                showView.setRecordIfAbsent(textRecord);
                break;
            case R.id.left_button:
                // Left and right use half the text width the same way, stopping at -width/2 and at
                // screen width plus width/2.
                textRecord.setCenterX(textRecord.getCenterX() - 5);
                float textWidth = getTextWidth() / 2.0f;
                if (textRecord.getCenterX() < -textWidth) {
                    textRecord.setCenterX((int) -textWidth);
                }

                showView.setRecordIfAbsent(textRecord);
                break;
            case R.id.right_button:
                textRecord.setCenterX(textRecord.getCenterX() + 5);
                textWidth = getTextWidth() / 2.0f;
                if (textRecord.getCenterX() > textRecord.getScreenWidth() + textWidth) {
                    textRecord.setCenterX((int) (textRecord.getScreenWidth() + textWidth));
                }

                showView.setRecordIfAbsent(textRecord);
                break;
            case R.id.layout_text_size:
                selectTab(1);
                break;
            case R.id.layout_text_position:
                selectTab(2);
                break;
            case R.id.layout_text_color:
                selectTab(3);
                break;
            case R.id.title_cancel:
                finish();
                break;
            case R.id.title_confirm:
                // The preview normalises the record first, then direction, orientation and roll
                // time are copied from the controls into it.
                showView.normalizeRecord();
                direction = Direction.fromCode(directionSpinner.getSelectedItemPosition());
                textRecord.setRoll(direction.isEnabled());
                textRecord.setMoveEffect(direction.getMove());
                textRecord.setVerticalScreen(vertical);
                textRecord.setRollTime(getRollTimeSeconds());

                // Non-blank text is saved to history only when service is present.
                if (service != null && !AppUtils.isBlank(textRecord.getText())) {
                    TextKey textKey = new TextKey();
                    textKey.setType(TextKey.Type.logo_text_history);
                    textKey.setKey(textRecord.getText());
                    service.saveTextKey(textKey);
                }

                // The record is returned to the caller as a Parcelable under the data key.
                Intent intent = new Intent();
                intent.putExtra(IntentKey.data.getKey(), (Parcelable) textRecord);
                setResult(RESULT_OK, intent);

                // A JSON failure only skips the debug log; the result is already set and the
                // screen still closes.
                try {
                    String clazz = getClassTag();
                    String json = textRecord.toJson();
                    HmLogger.logDebug(clazz, "record=" + json);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                finish();
                break;
            // Returns the non-standard result code 0xFF with the media id so the caller can tell a
            // deletion from a confirm.
            case R.id.del_btn:
                if (textRecord != null) {
                    Intent data = new Intent();
                    data.putExtra(IntentKey.id.getKey(), textRecord.getMediaId());
                    setResult(0xFF, data);
                    finish();
                }
                break;
        }
    }

    /**
     * Measures with the preview's Paint, so the limits follow the current font and zoom; vertical
     * text is measured as a column and horizontal text as a line.
     */
    private float getTextHeight() {
        if (textRecord.isVertical()) {
            return TextMeasure.getHeight(textRecord.isVertical(), TextMeasure.measureVertical(textRecord.getText(), showView.getPaint()));
        } else {
            return TextMeasure.getHeight(textRecord.isVertical(), TextMeasure.measureHorizontal(textRecord.getText(), showView.getPaint()));
        }
    }

    /**
     * For vertical text the width is one column, taken from a single wide character; horizontal
     * text is measured across the full record.
     */
    private float getTextWidth() {
        if (textRecord.isVertical()) {
            return TextMeasure.getWidth(textRecord.isVertical(), TextMeasure.measureChar("我", showView.getPaint()));
        } else {
            return TextRecord.measureWidth(textRecord, showView.getPaint());
        }
    }

    /**
     * The brightness bar sets only the value part of hsvBuffer and rebuilds the colour from the
     * stored hue and saturation, e.g. progress 30 gives value 0.3.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        if (null != hsvBuffer && hsvBuffer.length == 3) {
            hsvBuffer[2] = progress / 100.0f;
            int brightness = android.graphics.Color.HSVToColor(hsvBuffer);

            textRecord.setTextColor(brightness);
            showView.setRecordIfAbsent(textRecord);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * A pinch nudges the size bar by 2 steps, shrinking when the factor is below 1 and growing
     * otherwise; setProgress fires progressListener, which updates the zoom.
     */
    private OSLogoShowView.ZoomListener zoomListener = new OSLogoShowView.ZoomListener() {

        @Override
        public void onZoom(float which) {
            // e.g. at progress 50 a pinch out moves to 52, which progressListener turns into zoom
            // 1.2.
            float factor = (which < 1.0f ? -2 : 2);
            int progress = (int) (textSizeSeekBar.getProgress() + factor);
            // Clamped to the bar's 0–100 range so repeated pinches stop at the ends.
            if (progress < 0) {
                progress = 0;
            }
            if (progress > 100) {
                progress = 100;
            }
            textSizeSeekBar.setProgress(progress);
        }

    };
}
