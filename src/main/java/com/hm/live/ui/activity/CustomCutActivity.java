/*
 * Lets the user define a custom crop region for a mosaic play mode as four padding percentages,
 * typed into edit fields or drawn on a CustomModeCutView, and hands the result to the service as a
 * CustomPlayModeRecord. onNewIntent2 reads the record being edited and the mode name from the
 * intent. getStrategy looks up the views and installs the 0–99 input filter. getIp copies an
 * existing record into the view and the fields, and it dereferences cutView and the fields, so it
 * must run after getStrategy has assigned them. Confirm saves the record and finishes; modify and
 * reback only change the drawing.
 */
package com.hm.live.ui.activity;

import app.util2.KeyboardUtils;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.ui.widgets.CustomModeCutView;

import app.audio.type.MosaicType;
import app.base2.BaseCompatActivity;
import app.model3.IntentKey;
import app.model3.PhoneRotation;
import app.util2.ScreenUtils;
import app.util3.HmLogger;

import org.json.JSONException;

public class CustomCutActivity extends BaseCompatActivity implements View.OnClickListener {

    private MosaicType mode;
    /**
     * Record being edited, or null when a new region is being defined; its id is carried onto the
     * confirmed result.
     */
    private CustomPlayModeRecord record;

    private CustomModeCutView cutView;
    private EditText leftEdit, rightEdit, topEdit, bottomEdit;

    @Override
    public void onCreate2() {

    }

    @Override
    public int getBitrate() {
        return R.layout.activity_custom_cut;
    }

    @Override
    public void getId() {

    }

    @Override
    public void getIp() {
        // Only an existing record is restored; the fields are then filled from the view's
        // percentages after the restore, not from the record directly.
        if (record != null) {
            cutView.restoreFromRecord(record);
            leftEdit.setText(cutView.getLeftPer() + "");
            rightEdit.setText(cutView.getRightPer() + "");
            topEdit.setText(cutView.getTopPer() + "");
            bottomEdit.setText(cutView.getBottomPer() + "");
        }
    }

    @Override
    public void onNewIntent2(Intent intent) {
        ScreenUtils.setFullScreenFlags(getWindow());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Full screen, screen kept on and the default rotation are applied before the intent
        // extras are read.
        setRequestedOrientation(PhoneRotation.getDefault().getFlag());

        record = intent.getParcelableExtra(IntentKey.parcelable.getKey());
        // Enum.valueOf throws if the type extra is missing (null) or is not the exact name of a
        // MosaicType constant.
        mode = MosaicType.valueOf(intent.getStringExtra(IntentKey.type.getKey()));

        if (record != null) {
            HmLogger.logDebug(getClassTag(), "record=" + record.toJsonString());
        }
    }

    @Override
    public void getStrategy() {

        ((TextView) findViewById(R.id.title_text)).setText(R.string.mode_custom_cut);

        findViewById(R.id.title_cancel).setOnClickListener(this);
        findViewById(R.id.title_confirm).setOnClickListener(this);
        findViewById(R.id.modify_btn).setOnClickListener(this);
        findViewById(R.id.reback_btn).setOnClickListener(this);

        cutView = (CustomModeCutView) findViewById(R.id.customView);
        leftEdit = (EditText) findViewById(R.id.padding_left_edittext);
        rightEdit = (EditText) findViewById(R.id.padding_right_edittext);
        topEdit = (EditText) findViewById(R.id.padding_top_edittext);
        bottomEdit = (EditText) findViewById(R.id.padding_bottom_edittext);

        // One filter array is shared by all four fields and accepts only whole numbers 0..99. For
        // example, "100" is rejected and replaceText offers "99"; "abc" is rejected and
        // replaceText gives null.
        InputFilter[] filters = new InputFilter[]{KeyboardUtils.createFilter(new KeyboardUtils.TextFilter() {
            @Override
            public boolean accepts(CharSequence text) {
                try {
                    // Empty text or a lone "-" fails to parse, lands in the catch and is rejected.
                    int value = Integer.valueOf(text.toString());
                    if (value >= 0 && value < 100) {
                        return true;
                    }
                } catch (Exception e) {
                }
                return false;
            }

            @Override
            public String replaceText(CharSequence text) {
                // Out-of-range values are clamped: below 0 becomes "0" and above 99 becomes
                // "99". Anything else, including parse failures, yields null.
                try {
                    int value = Integer.valueOf(text.toString());
                    if (value < 0) {
                        return "0";
                    }
                    if (value > 99) {
                        return 99 + "";
                    }
                } catch (Exception e) {
                }
                return null;
            }
        })};
        leftEdit.setFilters(filters);
        rightEdit.setFilters(filters);
        topEdit.setFilters(filters);
        bottomEdit.setFilters(filters);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_cancel:
                finish();
                break;
            case R.id.title_confirm:
                // This local shadows the field; this.record below still refers to the record
                // passed in the intent.
                CustomPlayModeRecord record = null;
                try {
                    record = cutView.getResult();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A JSONException and a null result both end here: an error toast is shown and the
                // activity stays open.
                if (record == null) {
                    showErrorToastRes(R.string.param_error);
                    return;
                }

                if(this.record != null) {
                    record.setId(this.record.getId());
                }

                HmLogger.logDebug(getClassTag(), "record = " + record.toJsonString());
                // Without a service the result is not stored, but the activity still finishes.
                if (service != null) {
                    service.setDBCustomBox(record);
                    service.refreshPlayMode();
                }

                finish();
                break;
            case R.id.modify_btn:
                try {
                    // An empty field throws NumberFormatException and falls to the padding toast
                    // in the catch.
                    int left = Integer.valueOf(leftEdit.getText().toString());
                    int right = Integer.valueOf(rightEdit.getText().toString());
                    int top = Integer.valueOf(topEdit.getText().toString());
                    int bottom = Integer.valueOf(bottomEdit.getText().toString());

                    // Opposite paddings must leave some width. For example, left 60 + right 40 =
                    // 100 is refused, while 60 + 39 leaves 1%. The same rule applies to top and
                    // bottom.
                    if (left + right >= 100) {
                        showErrorToastRes(R.string.mode_custom_cut_padding_toast_error);
                        return;
                    }

                    if (top + bottom >= 100) {
                        showErrorToastRes(R.string.mode_custom_cut_padding_toast_error);
                        return;
                    }

                    cutView.updatePercents(left, right, top, bottom);
                } catch (Exception e) {
                    showErrorToastRes(R.string.mode_custom_cut_padding_toast);
                }
                break;
            case R.id.reback_btn:
                cutView.removeLastLine();
                break;

        }
    }
}
