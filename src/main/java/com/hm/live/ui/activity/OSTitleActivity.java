/*
 * Edits one TitleRecord, a text title overlay, and hands it back to the caller. onNewIntent2 reads
 * the orientation and an optional existing record from the intent. getBitrate picks the layout
 * from that orientation. getStrategy finds the views, then creates or checks the record and binds
 * it to the OSLogoShowView preview. getIp wires the seek bars and text fields and loads the
 * record's values into them. Every edit writes into the shared titleRecord and then calls
 * setRecordIfAbsent on the preview. Font and layer pickers report back through onActivityResult.
 * Confirm returns the record with RESULT_OK, and delete returns only its media id with result code
 * 255.
 */
package com.hm.live.ui.activity;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;


import com.hm.live.R;
import com.hm.live.greendao.FontInfo;
import com.hm.live.greendao.PicLayerInfo;
import com.hm.live.greendao.dao.FontInfoDao;
import com.hm.live.greendao.dao.GreenDao;
import com.hm.live.mode.TitleRecord;
import com.hm.live.ui.widgets.OSLogoShowView;

import java.io.File;

import app.base2.BaseCompatActivity;
import app.callback.OverlayController;
import app.config2.AppConfig;
import app.config2.TitleStyle;
import app.model3.IntentKey;
import app.model3.LayerType;
import app.model3.LiveConfig;
import app.model3.PhoneRotation;
import app.stream.OverlayItem;
import app.util2.DialogHelper;
import app.util2.LiveUtils;
import app.util2.LogoAnimPicker;
import app.util2.ScreenUtils;
import app.util3.HmLogger;
import app.util3.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * Acts as its own click listener: onClick handles the style buttons, confirm, cancel and delete,
 * dispatching on the view id.
 */
public class OSTitleActivity extends BaseCompatActivity implements View.OnClickListener {

    private OSLogoShowView logoShowView = null;
    private TitleRecord titleRecord = null;
    private SeekBar sizeSeekBar = null;
    private SeekBar opacitySeekBar = null;
    private EditText titleEdit = null;
    private EditText descEdit = null;
    private EditText logoStrEdit = null;
    private EditText logoTipEdit = null;
    private Button confirmButton = null;
    private Button cancelButton = null;
    private TextView titleTextView = null;
    /**
     * True for a vertical-screen title. It is set from the direction extra in onNewIntent2 and
     * chooses the layout and the requested orientation. It is passed to both pickers and the
     * animation helper, and is stamped onto the record on creation and again on confirm.
     */
    boolean vertical = false;
    /**
     * Created at the end of getStrategy from the final orientation and record, and released in
     * onCreate2.
     */
    LogoAnimPicker overlayHelper = null;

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
    @BindView(R.id.pic_more)
    View mPickMore;

    @Override
    public void getId() {

    }

    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
        }
    };

    /**
     * Turns a pinch on the preview into a two-step nudge of the size seek bar instead of setting
     * the zoom directly. For example, a zoom below 1 at progress 40 gives 38, and a zoom of 1 or
     * more at progress 99 gives 101, which is clamped to 100.
     */
    private OSLogoShowView.ZoomListener zoomListener = new OSLogoShowView.ZoomListener() {
        @Override
        public void onZoom(float zoom) {
            float plus = 0;
            if (zoom < 1) {
                plus = -2;
            } else {
                plus = 2;
            }
            int progress = (int) (sizeSeekBar.getProgress() + plus);
            if (progress < 0) progress = 0;
            if (progress > 100) progress = 100;
            // When the value changes, setProgress fires the size listener installed in getIp, and
            // that listener converts the new progress into the record's zoom.
            sizeSeekBar.setProgress(progress);
        }
    };

    /**
     * Returns a layout resource id. Vertical screens use one of two layouts depending on
     * AppConfig.isV88, and horizontal screens share one layout. It reads vertical, so onNewIntent2
     * must have set that field before this is called.
     */
    @Override
    public int getBitrate() {
        if (vertical) {
            if (AppConfig.isV88) return R.layout.activity_os_title_vertical_v88;
            return R.layout.activity_os_title_vertical;
        }

        return R.layout.activity_os_title;
    }

    private Dialog titleTypeDialog;

    /**
     * Builds the dialog of further title styles but does not show it; the title_layout_more button
     * shows it. Each of its six entries sets a style on the preview, pushes the record, refreshes
     * which text fields are visible, and closes the dialog.
     */
    private void showTitleTypeDialog() {
        titleTypeDialog = new Dialog(OSTitleActivity.this, R.style.DefaultDialogStyle65);
        LayoutInflater inflater = LayoutInflater.from(OSTitleActivity.this);
        View contentView = inflater.inflate(R.layout.dialog_title_type_others, null);

        contentView.findViewById(R.id.layout_Title12).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoShowView.setTitleType(TitleStyle.Title12);
                logoShowView.setRecordIfAbsent(titleRecord);
                updateEditVisibility(titleRecord);
                DialogHelper.dismissDialogSafely(titleTypeDialog);
            }
        });

        contentView.findViewById(R.id.layout_Title1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoShowView.setTitleType(TitleStyle.Title1);
                logoShowView.setRecordIfAbsent(titleRecord);
                updateEditVisibility(titleRecord);
                DialogHelper.dismissDialogSafely(titleTypeDialog);
            }
        });

        contentView.findViewById(R.id.layout_vl1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoShowView.setTitleType(TitleStyle.Titlevl1);
                logoShowView.setRecordIfAbsent(titleRecord);
                updateEditVisibility(titleRecord);
                DialogHelper.dismissDialogSafely(titleTypeDialog);
            }
        });

        contentView.findViewById(R.id.layout_vl2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoShowView.setTitleType(TitleStyle.Titlevl2);
                logoShowView.setRecordIfAbsent(titleRecord);
                updateEditVisibility(titleRecord);
                DialogHelper.dismissDialogSafely(titleTypeDialog);
            }
        });

        contentView.findViewById(R.id.layout_vl3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoShowView.setTitleType(TitleStyle.Titlevl3);
                logoShowView.setRecordIfAbsent(titleRecord);
                updateEditVisibility(titleRecord);
                DialogHelper.dismissDialogSafely(titleTypeDialog);
            }
        });

        contentView.findViewById(R.id.layout_Title4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoShowView.setTitleType(TitleStyle.Title4);
                logoShowView.setRecordIfAbsent(titleRecord);
                updateEditVisibility(titleRecord);
                DialogHelper.dismissDialogSafely(titleTypeDialog);
            }
        });

        titleTypeDialog.setContentView(contentView);

        titleTypeDialog.setCanceledOnTouchOutside(true);
        titleTypeDialog.setCancelable(true);
        ScreenUtils.setDefaultDialogSize(titleTypeDialog.getWindow());
        DialogHelper.centerDialog(titleTypeDialog);
    }

    /**
     * 设置点
     */
    private void setupPointSpinner() {
        // The point chooser is hidden, but it is still filled and its selection is still written
        // to the record.
        mPointSpinnerLayout.setVisibility(View.GONE);
        // The source extra chooses which array of points is listed, and defaults to 3 when the
        // intent has none.
        int type = getIntent().getIntExtra(IntentKey.source.getKey(), 3);
        int arrayDataId = OverlayController.getLogoViewPoint(type);
        String[] data = getResources().getStringArray(arrayDataId);
        ArrayAdapter<String> companyArray = new ArrayAdapter<>(this, R.layout.item_os_title_spinner, data);
        mPointSpinner.setAdapter(companyArray);
        mPointSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (titleRecord != null) {
                    // The selected position is stored as the videoPort index, and selectPointIndex
                    // maps it back when values are loaded.
                    titleRecord.setVideoPort(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
    }

    /**
     * Ignores an index at or past the adapter's end. For example, videoPort 5 with a four-item
     * array keeps the current selection.
     */
    private void selectPointIndex(int index) {
        if (index < mPointSpinner.getAdapter().getCount()) {
            mPointSpinner.setSelection(index);
        }
    }

    /**
     * Shows each field only when the record's current style carries the matching info. The
     * description field keeps its space when hidden (INVISIBLE), while the two logo fields
     * collapse (GONE).
     */
    private void updateEditVisibility(TitleRecord titleRecord) {
        if (titleRecord.getDescInfo() == null) {
            descEdit.setVisibility(View.INVISIBLE);
        } else {
            descEdit.setVisibility(View.VISIBLE);
        }
        if (titleRecord.getLogoStrInfo() == null) {
            logoStrEdit.setVisibility(View.GONE);
        } else {
            logoStrEdit.setVisibility(View.VISIBLE);
        }
        if (titleRecord.getLogoTipInfo() == null) {
            logoTipEdit.setVisibility(View.GONE);
        } else {
            logoTipEdit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the chosen font so the preview returns to the default font. refreshFontDesc then
     * takes its blank-path branch and hides this button.
     */
    @OnClick(R.id.font_cancel_btn)
    public void clickFontCancel() {
        titleRecord.setTypefaceUrl(null);
        titleRecord.setTypefaceName(null);
        logoShowView.setRecordIfAbsent(titleRecord);
        refreshFontDesc();
    }

    /**
     * 刷新字体说明：字体路径为空时显示默认字体，已知字体名时直接显示，
     * 否则按本地路径从数据库中查询FontInfo，查不到时提示错误并清除字体。
     */
    private void refreshFontDesc() {
        if (AppUtils.isBlank(titleRecord.getTypefaceUrl())) {
            mFontCancelBtn.setVisibility(View.INVISIBLE);
            mFontDescTextView.setText(getString(R.string.font_s, getString(R.string.default_font)));
        } else if (titleRecord.getTypefaceName() != null) {
            mFontDescTextView.setText(getString(R.string.font_s, titleRecord.getTypefaceName()));
            mFontCancelBtn.setVisibility(View.VISIBLE);
        } else {
            //请求FontInfo
            final String typefaceUrl = titleRecord.getTypefaceUrl();
            // The lookup by local path runs through the c_2 chain. unique() yields null when no
            // row matches. The name found is written back to the record, so later refreshes take
            // the direct branch above.
            Observable.create((ObservableOnSubscribe<FontInfo>) subscriber -> {
                FontInfo unique = GreenDao.getUserDaoSession(getApplicationContext()).getFontInfoDao()
                        .queryBuilder().where(FontInfoDao.Properties.LocalPath.eq(typefaceUrl))
                        .unique();
                // RxJava does not accept null items, so when no row matches, this emission ends in
                // onError instead of onNext.
                subscriber.onNext(unique);
                subscriber.onComplete();
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FontInfo>() {
                @Override
                public void onError(Throwable e) {
                    // Every failure, including the no-match case above, is handled as a font that
                    // was not found.
                    onNext(null);
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(FontInfo fontInfo) {
                    if (fontInfo != null) {
                        titleRecord.setTypefaceName(fontInfo.getName());
                        mFontDescTextView.setText(getString(R.string.font_s, titleRecord.getTypefaceName()));
                        mFontCancelBtn.setVisibility(View.VISIBLE);
                    } else {
                        // A font path with no database entry is dropped from the record, and the
                        // default font is shown again.
                        showToastRes(R.string.error_font_path);
                        titleRecord.setTypefaceName(null);
                        titleRecord.setTypefaceUrl(null);
                        mFontCancelBtn.setVisibility(View.INVISIBLE);
                        mFontDescTextView.setText(getString(R.string.font_s, getString(R.string.default_font)));

                    }
                }
            });
        }
    }

    /**
     * Finds the views and prepares the record. With no record from the intent, it creates a new
     * one seeded from the layout's text and hides the delete button; otherwise it wires the delete
     * button. File paths in the record are then checked before the record is bound to the preview.
     */
    @Override
    public void getStrategy() {
        ((TextView) findViewById(R.id.title_text)).setText(R.string.overlay_title);
        logoShowView = (OSLogoShowView) findViewById(R.id.show_view);
        sizeSeekBar = (SeekBar) findViewById(R.id.title_size_seekBar);
        opacitySeekBar = (SeekBar) findViewById(R.id.title_opacity_seekBar);
        titleEdit = (EditText) findViewById(R.id.title_edit);
        descEdit = (EditText) findViewById(R.id.desc_edit);
        logoStrEdit = (EditText) findViewById(R.id.logostr_edit);
        logoTipEdit = (EditText) findViewById(R.id.logotip_edit);
        cancelButton = (Button) findViewById(R.id.title_cancel);
        confirmButton = (Button) findViewById(R.id.title_confirm);
        titleTextView = (TextView) findViewById(R.id.title_text);
        if (titleRecord == null) {
            titleRecord = new TitleRecord();
            titleRecord.setVerticalScreen(vertical);
            findViewById(R.id.del_btn).setVisibility(View.GONE);
            // Seeds the new record with whatever text the layout already puts in the two logo
            // fields.
            titleRecord.setLogoTip(logoTipEdit.getText().toString());
            titleRecord.setLogoStr(logoStrEdit.getText().toString());
        } else {
            // 编辑时，删除按钮响应点击
            findViewById(R.id.del_btn).setOnClickListener(this);
        }
        // Extended styles draw a background image. When the image path is missing or its file is
        // gone, the style falls back to Title1 and a toast is shown.
        if (TitleStyle.isExtended(titleRecord.getBackgroundType())) {
            if (titleRecord.getUrl() == null) {
                titleRecord.setBackgroundType(TitleStyle.Title1);
                showToastRes(R.string.error_layer_path);
            } else if (!new File(titleRecord.getUrl()).exists()) {
                titleRecord.setBackgroundType(TitleStyle.Title1);
                showToastRes(R.string.error_layer_path);
            }
        }
        String typefaceUrl = titleRecord.getTypefaceUrl();
        if (!AppUtils.isBlank(typefaceUrl)) {
            // A font file that no longer exists is cleared from the record, so refreshFontDesc
            // later shows the default font.
            if (!new File(typefaceUrl).exists()) {
                showToastRes(R.string.error_font_path);
                titleRecord.setTypefaceName(null);
                titleRecord.setTypefaceUrl(null);
            }
        }
        // Bound only after the checks above, so the preview receives the corrected record.
        logoShowView.bindTitleRecord(titleRecord);
        logoShowView.setZoomListener(zoomListener);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        findViewById(R.id.title_layout_Title8).setOnClickListener(this);
        findViewById(R.id.title_layout_Title2).setOnClickListener(this);
        findViewById(R.id.title_layout_Title9).setOnClickListener(this);
        findViewById(R.id.title_layout_Title10).setOnClickListener(this);
        findViewById(R.id.title_layout_Title11).setOnClickListener(this);
        findViewById(R.id.title_layout_more).setOnClickListener(this);

        setupPointSpinner();

        // The style dialog is built here, once the preview and record it updates exist.
        showTitleTypeDialog();

        overlayHelper = new LogoAnimPicker(this, vertical, titleRecord);
    }

    /**
     * Request code 254 carries a FontInfo from PickFontActivity, and 255 carries a PicLayerInfo
     * from PickLayerActivity. Other codes, and any result other than RESULT_OK, are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 255 && resultCode == RESULT_OK) {
            PicLayerInfo serializable = (PicLayerInfo) data.getSerializableExtra(IntentKey.serializable.getKey());
            if (serializable != null) {
                String path = serializable.getImgLocPath();
                if (path == null) {
                    // A null or missing image path leaves the record unchanged. The error toast is
                    // posted 500 ms later through delayHandler.
                    delayHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showToastRes(R.string.error_layer_path);
                        }
                    }, 500);

                    return;
                } else if (!new File(path).exists()) {
                    delayHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showToastRes(R.string.error_layer_path);
                        }
                    }, 500);

                    return;
                }
                try {
                    // jsonData must hold a subtype string, which sets the background style, along
                    // with the font fields that readFontInfos reads.
                    JSONObject js = new JSONObject(serializable.getJsonData());
                    String subtype = js.getString("subtype");
                    titleRecord.setBackgroundTypeFromString(subtype);
                    titleRecord.readFontInfos(js);
                } catch (JSONException e) {
                    // On a parse error only the toast is delayed; execution continues, and the
                    // image path below is still applied.
                    delayHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showToastRes(R.string.error_layer_data);
                        }
                    }, 500);

                    e.printStackTrace();
                }
                titleRecord.setUrl(serializable.getImgLocPath());
                logoShowView.setUrl(serializable.getImgLocPath());
                // Field visibility is refreshed because the new style may add or drop the
                // description and logo fields.
                updateEditVisibility(titleRecord);

                logoShowView.setRecordIfAbsent(titleRecord);
            }
        } else if (requestCode == 254 && resultCode == RESULT_OK) {
            FontInfo serializable = (FontInfo) data.getSerializableExtra(IntentKey.serializable.getKey());
            if (serializable != null) {
                String path = serializable.getLocalPath();
                // A font whose file is missing is rejected with an immediate toast, and the record
                // is left unchanged.
                if (!new File(path).exists()) {
                    showToastRes(R.string.error_font_path);
                    return;
                }
                titleRecord.setTypefaceUrl(path);
                titleRecord.setTypefaceName(serializable.getName());
                logoShowView.setRecordIfAbsent(titleRecord);
                // With the name already set, refreshFontDesc shows it directly and skips the
                // database lookup, unless getName returned null.
                refreshFontDesc();
            }
        }
    }

    /**
     * Wires the listeners first and then loads the record into the controls. It uses titleRecord
     * throughout, so getStrategy must have created or received it first. Because the listeners are
     * attached before the values are set, each setText or changed setProgress below fires its
     * listener and writes the value back into the record.
     */
    @Override
    public void getIp() {
        // The font and layer pickers are offered only when LiveConfig.isFlagEnabled is set.
        if (!LiveConfig.isFlagEnabled) {
            mPickMore.setVisibility(View.GONE);
            mPickTextLayout.setVisibility(View.GONE);
        } else {
            mPickTextLayout.setVisibility(View.VISIBLE);
            mPickMore.setVisibility(View.VISIBLE);
        }
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress 0 to 100 onto a zoom, with 50 meaning 1.0. Below 50 each step is
                // 0.01, so 0 gives 0.5 and 30 gives 0.8. Above 50 each step is 0.04, so 75 gives
                // 2.0 and 100 gives 3.0.
                float value = 1.0f;
                if (progress < 50) {
                    value = 1.0f - (50 - progress) / 100.0f;
                } else if (progress > 50) {
                    value = 1.0f + (progress - 50) / 25.0f;
                }
                titleRecord.setZoom(value);
                logoShowView.setRecordIfAbsent(titleRecord);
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
                // Progress is stored as the alpha without scaling, so the record's alpha uses the
                // seek bar's range.
                titleRecord.setAlpha(progress);
                logoShowView.setRecordIfAbsent(titleRecord);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Each of the four text fields copies its whole text into the matching record field after
        // every change, then refreshes the preview.
        titleEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                titleRecord.setTitle(s.toString());
                logoShowView.setRecordIfAbsent(titleRecord);
            }
        });
        descEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                titleRecord.setDesc(s.toString());
                logoShowView.setRecordIfAbsent(titleRecord);
            }
        });
        logoStrEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                titleRecord.setLogoStr(s.toString());
                logoShowView.setRecordIfAbsent(titleRecord);
            }
        });
        logoTipEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                titleRecord.setLogoTip(s.toString());
                logoShowView.setRecordIfAbsent(titleRecord);
            }
        });
        OverlayItem overlay = titleRecord;
        if (overlay != null) {
            // The saved point is restored first, then the font description, then the texts and
            // seek bar positions.
            selectPointIndex(overlay.getVideoPort());
            refreshFontDesc();
            titleEdit.setText(titleRecord.getTitle());
            descEdit.setText(titleRecord.getDesc());
            logoTipEdit.setText(titleRecord.getLogoTip());
            logoStrEdit.setText(titleRecord.getLogoStr());
            opacitySeekBar.setProgress(titleRecord.getAlpha());
            // Reverses the size mapping. A zoom of 2.0 gives 50 + 25 * 1 = 75, and a zoom of 0.5
            // gives 50 + 100 * -0.5 = 0. The int cast truncates any fractional progress.
            float value = titleRecord.getZoom() - 1;

            if (value > 0) {
                sizeSeekBar.setProgress((int) (50 + 25 * value));
            } else if (value < 0) {
                sizeSeekBar.setProgress((int) (50 + 100 * value));
            } else {
                sizeSeekBar.setProgress(50);
            }

            updateEditVisibility(titleRecord);
        }
    }

    /**
     * Runs the delayed error toasts from onActivityResult on the looper of the thread that
     * constructs the activity.
     */
    private Handler delayHandler = new Handler();

    @Override
    public void onCreate2() {
        // Releases the animation helper built in getStrategy; the null check covers the case where
        // that helper was never created.
        if (overlayHelper != null) {
            overlayHelper.release();
        }
    }

    /**
     * Reads the launch intent. It sets full-screen and keep-screen-on flags, takes the orientation
     * from the direction extra (keeping the current value when the extra is absent) and takes an
     * existing record from the data extra. A record received here makes getStrategy open in edit
     * mode.
     */
    @Override
    public void onNewIntent2(Intent intent) {
        ScreenUtils.setFullScreenFlags(getWindow());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (intent.hasExtra(IntentKey.direction.getKey())) {
            vertical = intent.getBooleanExtra(IntentKey.direction.getKey(), false);
        }
        // A horizontal screen uses the default PhoneRotation flag. A vertical screen requests
        // portrait, or landscape when AppConfig.isV88 is set.
        if (!vertical) {
            setRequestedOrientation(PhoneRotation.getDefault().getFlag());
        } else {
            if (AppConfig.isV88) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        if (intent.hasExtra(IntentKey.data.getKey())) {
            titleRecord = intent.getParcelableExtra(IntentKey.data.getKey());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The five style buttons share one path: set the style on the preview, push the
            // record, then update which fields are visible.
            case R.id.title_layout_Title2:
                logoShowView.setTitleType(TitleStyle.Tilte2);
                logoShowView.setRecordIfAbsent(titleRecord);
                updateEditVisibility(titleRecord);
                break;
            case R.id.title_layout_Title9:
                logoShowView.setTitleType(TitleStyle.Title9);
                logoShowView.setRecordIfAbsent(titleRecord);
                updateEditVisibility(titleRecord);
                break;
            case R.id.title_layout_Title10:
                logoShowView.setTitleType(TitleStyle.Title10);
                logoShowView.setRecordIfAbsent(titleRecord);
                updateEditVisibility(titleRecord);
                break;
            case R.id.title_layout_Title11:
                logoShowView.setTitleType(TitleStyle.Title11);
                logoShowView.setRecordIfAbsent(titleRecord);
                updateEditVisibility(titleRecord);
                break;
            case R.id.title_layout_Title8:
                logoShowView.setTitleType(TitleStyle.Title8);
                logoShowView.setRecordIfAbsent(titleRecord);
                updateEditVisibility(titleRecord);
                break;
            case R.id.title_layout_more:
                DialogHelper.showDialogSafely(titleTypeDialog);
                break;
            case R.id.title_cancel:
                finish();
                break;
            case R.id.title_confirm:
                // The preview normalizes the record before the orientation is stamped on it and
                // the record is parceled into the result.
                logoShowView.normalizeRecord();
                titleRecord.setVerticalScreen(vertical);
                Intent data = new Intent();
                data.putExtra(IntentKey.data.getKey(), (Parcelable) titleRecord);
                setResult(RESULT_OK, data);
                // The JSON logging runs after setResult, so a JSONException affects only the log
                // and not the returned record.
                try {
                    HmLogger.logDebug(getClassTag(), "record=" + titleRecord.toJson());
                    HmLogger.logDebug(getClassTag(), "info=" + titleRecord.toInfoJsonString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                finish();
                break;
            // This button only has a listener when an existing record is being edited. It returns
            // result code 255 with the record's media id instead of the record.
            case R.id.del_btn:
                if (titleRecord != null) {
                    Intent id = new Intent();
                    id.putExtra(IntentKey.id.getKey(), titleRecord.getMediaId());
                    setResult(255, id);
                    finish();
                }
                break;
        }
    }

    @OnClick(R.id.pic_text)
    public void pickText() {
        // Does nothing unless the login check passes. A chosen font comes back through
        // onActivityResult with request code 254.
        if (!LiveUtils.requireLogin(this)) return;
        Intent intent = new Intent(this, PickFontActivity.class);
        intent.putExtra(IntentKey.direction.getKey(), vertical);
        startActivityForResult(intent, 254);
    }

    @OnClick(R.id.pic_more)
    public void pickMore() {
        // Asks the layer picker for title layers only. A chosen layer comes back with request code
        // 255.
        if (!LiveUtils.requireLogin(this)) return;
        Intent intent = new Intent(this, PickLayerActivity.class);
        intent.putExtra(IntentKey.direction.getKey(), vertical);
        intent.putExtra(IntentKey.type.getKey(), LayerType.title.getCode());
        startActivityForResult(intent, 255);
    }

}
