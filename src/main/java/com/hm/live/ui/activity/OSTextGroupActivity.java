/*
 * Edits one text-group overlay record (its zoom, centre position, vertical flag, video port and
 * list of texts) and previews it live in an OSLogoShowView. getStrategy must follow onNewIntent2
 * to see an incoming record, and getIp must follow getStrategy, whose views, adapter and listeners
 * it uses. The seek bar, zoom gesture, arrow buttons, spinner and checkbox all write straight into
 * the shared textGroupRecord and push it to the preview. A picked text group arrives through
 * onActivityResult and replaces the list. Confirm returns the record as a Parcelable result, and
 * delete returns its media id under result code 255.
 */
package com.hm.live.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Parcelable;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.greendao.TextGroup;
import com.hm.live.mode.os.TextGroupRecord;
import com.hm.live.mode.os.TextInfo;
import com.hm.live.ui.adapter.OSTextGroupListAdapter;
import com.hm.live.ui.widgets.OSLogoShowView;

import app.base2.BaseCompatActivity;
import app.model3.EditMode;
import app.model3.IntentKey;
import app.model3.PhoneRotation;
import app.util2.ScreenUtils;
import app.util3.AppUtils;
import app.util3.HmLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class OSTextGroupActivity extends BaseCompatActivity implements View.OnClickListener {

    /**
     * Distance each arrow press moves the record's centre, in the record's own coordinates.
     * onClick clamps the result to the screen bounds.
     */
    private final int stepSize = 5;
    private OSLogoShowView logoShowView = null;
    private View sizeLayout = null;
    private View positionLayout = null;
    private LinearLayout sizeShowLayout = null;
    private SeekBar sizeSeekBar = null;
    private View upButton = null;
    private View leftButton = null;
    private View rightButton = null;
    private View downButton = null;
    private LinearLayout positionShowLayout = null;
    private CheckBox verticalCheck;
    /**
     * The single record that every control mutates and that confirm returns. It stays null until
     * onNewIntent2 reads one or getStrategy builds one.
     */
    private TextGroupRecord textGroupRecord = null;
    /**
     * Backing list handed to the adapter. A pick replaces its contents, getIp appends to it, and
     * confirm stores it into the record.
     */
    private List<TextInfo> texts = new ArrayList<>();
    private Button confirmButton = null;
    private Button cancelButton = null;
    private TextView titleText = null;
    /**
     * The text shown in the preview. getStrategy makes it the record's show text, and
     * onActivityResult copies into this object in place instead of replacing it.
     */
    private TextInfo textInfo;
    OSTextGroupListAdapter adapter;

    @BindView(R.id.point_spinner_layout)
    View mPointSpinnerLayout;

    @BindView(R.id.point_spinner)
    Spinner mPointSpinner;

    @BindView(R.id.listView)
    ListView mListView;

    /**
     * Read from the intent. When true the screen is held in portrait, and the value is also stored
     * as the record's vertical-screen flag.
     */
    boolean isLandscape = false;

    @Override
    public void onCreate2() {

    }

    /**
     * Hides the list when the adapter reports no items. Call it after every change to texts, once
     * notifyDataSetChanged has run.
     */
    private void updateListVisibility(){
        if(adapter.getCount() > 0){
            mListView.setVisibility(View.VISIBLE);
        }else{
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getBitrate() {
        return R.layout.activity_os_textgroup;
    }

    @OnClick(R.id.textgroup_pick)
    public void pickTexts() {
        Intent intent = new Intent(this, TextGroupListActivity.class);
        intent.putExtra(IntentKey.flag.getKey(), true);
        intent.putExtra("INTENT_UISTATE_KEY", EditMode.pick.toString());
        startActivityForResult(intent, 255);
    }

    @Override
    public void getId() {

    }

    @Override
    public void getIp() {
        switchTab(1);
        if (textGroupRecord != null && textInfo != null) {
            verticalCheck.setChecked(textGroupRecord.isVertical());
            float ratio = textGroupRecord.getZoom()- 1;
            if (ratio > 0) {
                // The int cast truncates. If the progress changes, sizeChangeListener writes a
                // zoom back from the new progress. Example: zoom 1.25 gives 52.5, truncated to 52,
                // which stores zoom 1.2.
                sizeSeekBar.setProgress((int) (50 + 10 * ratio));
            } else if (ratio < 0) {
                sizeSeekBar.setProgress((int) (50 + 60 * ratio));
            } else {
                sizeSeekBar.setProgress(50);
            }
        }
        if(textGroupRecord != null){
            // Setting the spinner selection can fire its listener, which writes the same index
            // back as the video port.
            selectPoint(textGroupRecord.getVideoPort());
            if(textGroupRecord.getTexts() != null){
                // Appended rather than replaced, so any texts already in the list stay.
                this.texts.addAll(textGroupRecord.getTexts());
                adapter.notifyDataSetChanged();
                updateListVisibility();
            }
        }

        // Installed after setChecked above, so the initial state is not treated as a toggle. Later
        // toggles update the record and refresh the preview.
        verticalCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                textGroupRecord.setVertical(isChecked);
                logoShowView.setRecordIfAbsent(textGroupRecord);
            }
        });


    }

    /**
     * Shows one tool panel: 1 is size and 2 is position. Any other value leaves both panels hidden
     * after resetTabs.
     */
    private void switchTab(int i) {
        resetTabs();
        switch (i) {
            case 1:
                sizeLayout.setSelected(true);
                sizeShowLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                positionLayout.setSelected(true);
                positionShowLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNewIntent2(Intent intent) {
        ScreenUtils.setFullScreenFlags(getWindow());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (intent.hasExtra(IntentKey.direction.getKey())) {
            isLandscape = intent.getBooleanExtra(IntentKey.direction.getKey(), false);
        }
        if (!isLandscape) {
            setRequestedOrientation(PhoneRotation.getDefault().getFlag());
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (intent.hasExtra(IntentKey.data.getKey())) {
            textGroupRecord = intent.getParcelableExtra(IntentKey.data.getKey());
        }
    }

    /**
     * Fills the spinner from the LogoViewPoint array and hides its layout. The selected index is
     * stored directly as the record's video port, and selections made before a record exists are
     * ignored.
     */
    private void setupPointSpinner() {
        mPointSpinnerLayout.setVisibility(View.GONE);
        ArrayAdapter pointAdapter = new ArrayAdapter(OSTextGroupActivity.this, R.layout.item_os_title_spinner,
                getResources().getStringArray(R.array.LogoViewPoint));
        mPointSpinner.setAdapter(pointAdapter);
        mPointSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (textGroupRecord != null) {
                    textGroupRecord.setVideoPort(i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void getStrategy() {
        TextView titleTextView = findViewById(R.id.title_text);
        titleTextView.setText(R.string.overlay_text);

        logoShowView = findViewById(R.id.show_view);
        if (textGroupRecord == null) {
            textInfo = new TextInfo();
            textInfo.setText("TEXT");
            textGroupRecord = new TextGroupRecord(textInfo);
            textGroupRecord.setVerticalScreen(isLandscape);
            findViewById(R.id.del_btn).setVisibility(View.GONE);
        } else {
            if (textGroupRecord.getShowText() == null) {
                TextInfo textInfo = null;
                if (textGroupRecord.getTexts() != null && textGroupRecord.getTexts().size() > 0) {
                    textInfo = textGroupRecord.getTexts().get(0);
                }

                if (textInfo == null) {
                    textInfo = new TextInfo();
                    textInfo.setText("TEXT");
                }
                this.textInfo = textInfo;
                textGroupRecord.setShowText(textInfo);
            } else {
                this.textInfo = textGroupRecord.getShowText();
            }

            findViewById(R.id.del_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.del_btn).setOnClickListener(this);
        }
        // Drop a custom font whose file no longer exists
        String path = textGroupRecord.getTypefaceUrl();
        if (!AppUtils.isBlank(path)) {
            File f = new File(path);
            if (!f.exists()) {
                showToastRes(R.string.error_font_path);
                textGroupRecord.setTypefaceName(null);
                textGroupRecord.setTypefaceUrl(null);
            }
        }

        // Built over texts. Later code changes texts and then calls notifyDataSetChanged.
        adapter = new OSTextGroupListAdapter(this, texts);

        mListView.setAdapter(adapter);

        // The preview shows this record, and the controls later push their changes through
        // setRecordIfAbsent.
        logoShowView.bindTextGroupRecord(textGroupRecord);

        logoShowView.setZoomListener(zoomListener);
        sizeLayout = findViewById(R.id.layout_text_size);
        positionLayout = findViewById(R.id.layout_text_position);
        verticalCheck = findViewById(R.id.text_vertical_check);
        sizeShowLayout = findViewById(R.id.layout_text_size_show);
        sizeSeekBar = findViewById(R.id.text_size_seekBar);
        // Attached before getIp sets the progress, so that first setProgress already drives the
        // zoom.
        sizeSeekBar.setOnSeekBarChangeListener(sizeChangeListener);

        cancelButton = findViewById(R.id.title_cancel);
        confirmButton = findViewById(R.id.title_confirm);
        titleText = findViewById(R.id.title_text);

        positionShowLayout = findViewById(R.id.layout_text_position_show);
        upButton = findViewById(R.id.up_button);
        downButton = findViewById(R.id.down_button);
        leftButton = findViewById(R.id.left_button);
        rightButton = findViewById(R.id.right_button);
        upButton.setOnClickListener(this);
        downButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        sizeLayout.setOnClickListener(this);
        positionLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        setupPointSpinner();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 255 && resultCode == RESULT_OK) {
            TextGroup textGroup = (TextGroup) data.getSerializableExtra(IntentKey.serializable.getKey());
            HmLogger.logDebug(getClassTag(), "pick textgroup content=" + textGroup.getContent());
            List<TextInfo> ts = textGroup.getTexts();
            texts.clear();
            texts.addAll(ts);
            adapter.notifyDataSetChanged();

            if (texts.size() != 0) {

                TextInfo innerTextInfo = null;
                for (TextInfo text : texts) {
                    if (text != null) {
                        innerTextInfo = text;
                        break;
                    }
                }

                if (innerTextInfo != null) {
                    textInfo.copyFrom(innerTextInfo);
                }

                textGroupRecord.setShowText(textInfo);
            } else {
                if (textInfo != null) {
                    textInfo.setText(null);
                }
                textGroupRecord.setShowText(textInfo);
            }

            updateListVisibility();

            // Refreshes the preview after the show text changed.
            logoShowView.setRecordIfAbsent(textGroupRecord);
        }
    }

    /**
     * Deselects both tab headers and hides both panels, so that switchTab can then show exactly
     * one.
     */
    private void resetTabs() {
        sizeLayout.setSelected(false);
        positionLayout.setSelected(false);
        sizeShowLayout.setVisibility(View.GONE);
        positionShowLayout.setVisibility(View.GONE);
    }

    private void selectPoint(int point) {
        mPointSpinner.setSelection(point);
    }

    // Each zoom gesture moves the size bar two steps, clamped to 0..100
    private OSLogoShowView.ZoomListener zoomListener = new OSLogoShowView.ZoomListener() {
        // Only the direction matters: any ratio below 1 steps by -2, and 1 or above steps by +2.
        // Example: progress 99 with a spreading gesture gives 101, clamped to 100. setProgress
        // then triggers sizeChangeListener, which sets the zoom.
        @Override
        public void onZoom(float ratio) {
            float fp;
            if (ratio < 1) {
                fp = -2;
            } else {
                fp = 2;
            }

            int np = (int) (sizeSeekBar.getProgress() + fp);
            if (np < 0) {
                np = 0;
            }

            if (np > 100) {
                np = 100;
            }

            sizeSeekBar.setProgress(np);
        }
    };

    // Progress 50 is the original size; below shrinks, above enlarges
    public SeekBar.OnSeekBarChangeListener sizeChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int p, boolean fromUser) {
            float ratio;
            if (p < 50) {
                ratio = 1 - (50 - p) / 60f;
            } else if (p > 50) {
                ratio = 1 + (p - 50) / 10f;
            } else {
                ratio = 1;
            }

            textGroupRecord.setZoom(ratio);
            logoShowView.setRecordIfAbsent(textGroupRecord);
        }
    };


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Finishes without setResult, so the caller receives RESULT_CANCELED.
            case R.id.title_cancel:
                finish();
                break;
            case R.id.title_confirm:
                // Writes the edited list into the record and makes its first text the show text,
                // or null when the list is empty. It then normalizes the record through the
                // preview and returns it. toJson only feeds the debug log, and a JSONException
                // there still lets the screen finish with the result set.
                textGroupRecord.setTexts(texts);
                if (texts.size() > 0) {
                    textGroupRecord.setShowText(texts.get(0));
                } else {
                    textGroupRecord.setShowText(null);
                }
                logoShowView.normalizeRecord();
                textGroupRecord.setVerticalScreen(isLandscape);
                Intent result = new Intent();
                result.putExtra(IntentKey.data.getKey(), (Parcelable) textGroupRecord);
                setResult(RESULT_OK, result);

                try {
                    HmLogger.logDebug(getClassTag(), "record=" + textGroupRecord.toJson());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                finish();
                break;
            case R.id.layout_text_size:
                switchTab(1);
                break;
            case R.id.layout_text_position:
                switchTab(2);
                break;
            case R.id.up_button:
                // Moves by stepSize and clamps at 0. Down and right clamp to the record's screen
                // height and width instead. Example: centerY 3 becomes -2, then 0.
                textGroupRecord.setCenterY(textGroupRecord.getCenterY() - stepSize);
                if (textGroupRecord.getCenterY() < 0) {
                    textGroupRecord.setCenterY(0);
                }
                logoShowView.setRecordIfAbsent(textGroupRecord);
                break;
            case R.id.down_button:
                textGroupRecord.setCenterY(textGroupRecord.getCenterY() + stepSize);
                if (textGroupRecord.getCenterY() > textGroupRecord.getScreenHeight()) {
                    textGroupRecord.setCenterY(textGroupRecord.getScreenHeight());
                }
                logoShowView.setRecordIfAbsent(textGroupRecord);
                break;
            case R.id.left_button:
                textGroupRecord.setCenterX(textGroupRecord.getCenterX() - stepSize);
                if (textGroupRecord.getCenterX() < 0) {
                    textGroupRecord.setCenterX(0);
                }
                logoShowView.setRecordIfAbsent(textGroupRecord);
                break;
            case R.id.right_button:
                textGroupRecord.setCenterX(textGroupRecord.getCenterX() + stepSize);
                if (textGroupRecord.getCenterX() > textGroupRecord.getScreenWidth()) {
                    textGroupRecord.setCenterX(textGroupRecord.getScreenWidth());
                }
                logoShowView.setRecordIfAbsent(textGroupRecord);
                break;
            case R.id.del_btn:
                // Reachable only for an incoming record, because only getStrategy's
                // existing-record branch registers this listener. It returns the media id under
                // result code 255 rather than the RESULT_OK that confirm uses.
                if (textGroupRecord != null) {
                    Intent intent = new Intent();
                    intent.putExtra(IntentKey.id.getKey(), textGroupRecord.getMediaId());
                    setResult(255, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
