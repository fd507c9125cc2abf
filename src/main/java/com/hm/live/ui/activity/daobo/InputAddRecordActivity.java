/*
 * Lets the user add a recorded-file source or edit an existing one. onNewIntent2 reads an existing
 * record, a preset path, and the pick and landscape flags from the intent. getIp then does one of
 * three things: it fills the form for editing, fills in the preset path, or opens
 * RecordPickActivity straight away. clickSet builds a SourceRecord from the typed path, then
 * updates the service's source when editing or adds a new one otherwise, and returns the record's
 * tag as the result. An aspect-ratio choice is sent to the service immediately and marks the
 * source as modified, so that onCreate2 restarts the preview.
 */
package com.hm.live.ui.activity.daobo;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.ui.activity.RecordPickActivity;

import app.audio.type.AspectRatioMode;
import app.audio.type.InputType;
import app.audio.type.SourceType;

import java.io.File;

import app.base2.TitleBarActivity;
import app.manager.IntentHelper;
import app.model3.IntentKey;
import app.model3.PhoneRotation;
import app.model3.ActionCode;
import app.stream.SourceRecord;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;
import app.util3.AppUtils;

public class InputAddRecordActivity extends TitleBarActivity {

    @BindView(R.id.addr_edit)
    TextView mAddrTextView;
    @BindView(R.id.info_video_show_desc)
    TextView mVideoShowDesc;

    private SourceRecord source;
    private String path;

    /**
     * pickMode turns off the status bar and theme updates. In portrait, it also restyles the title
     * bar in dialog colours. landscape is passed on to the picker.
     */
    boolean pickMode;
    boolean landscape;

    /**
     * Set only after an aspect change has actually been sent to the service.
     */
    private boolean modified;

    @Override
    public void onCreate2() {
        if (modified && service != null) {
            service.restartPreview();
        }
    }

    @Override
    public int getBitrate() {
        return R.layout.activity_input_add_record;
    }

    @Override
    public void getId() {

    }

    @OnClick(R.id.pick_btn)
    public void clickPick() {
        Intent pickIntent = new Intent(this, RecordPickActivity.class);
        pickIntent.putExtra(IntentKey.flag.getKey(), pickMode);
        pickIntent.putExtra(IntentKey.direction.getKey(), landscape);
        // The request code 0xFF (255) is matched again in onActivityResult.
        startActivityForResult(pickIntent, 0xFF);
    }

    @OnClick(R.id.set_btn)
    public void clickSet() {
        String inputText = mAddrTextView.getText().toString();
        // A blank path shows an error and leaves the activity open.
        if (AppUtils.isBlank(inputText)) {
            showErrorToastRes(R.string.source_add_record_tag);
            return;
        }
        // When there is no service, nothing is saved and the activity stays open.
        if (service != null) {
            SourceRecord newSource = new SourceRecord();
            newSource.addFilePath(inputText);
            newSource.setName2(AppUtils.getFileName(inputText));

            if (source != null) {
                newSource.copyFrom(source);
                // The path and name are applied again after copyFrom, so they win over any values
                // it copied.
                newSource.addFilePath(inputText);
                newSource.setName2(AppUtils.getFileName(inputText));
                service.updateSource(newSource);
            } else {
                // Only a brand-new source gets the File input type and the Record device type. An
                // edited one keeps the types it copied.
                newSource.setVideoSource(InputType.File);
                newSource.setDevType(SourceType.Record);
                service.addSource(newSource);
            }

            String tag = newSource.getTag();
            Intent data = new Intent();
            data.putExtra(IntentKey.data.getKey(), tag);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @OnClick(R.id.info_video_show_item)
    public void clickVideoShow() {
        if (source != null) {
            // 0xDD is 221, the request code handled in onActivityResult. The menu offers three
            // choices: keep, fill and crop.
            IntentHelper.startMenuWithCheck(this, SourceHelper.toAspectType(source.getAspectRatioType()), 0xDD, ActionCode.aspectKeep, ActionCode.aspectFill, ActionCode.aspectCrop);
        }
    }


    @Override
    public void getIp() {
        // An existing record switches the screen to edit mode: the edit title, the modify label,
        // its file path and the aspect row.
        if (source != null) {
            getTitleBar().setTitleTag(R.string.source_edit_record_title);
            ((Button) findViewById(R.id.set_btn)).setText(R.string.modify);
            mAddrTextView.setText(source.getFilePath());
            findViewById(R.id.info_video_show_item).setVisibility(View.VISIBLE);
            updateVideoShowDesc();
        } else {
            if (path != null) {
                mAddrTextView.setText(path);
            } else {
                // With no record and no preset path, the file picker opens at once.
                clickPick();
            }
        }
    }

    @Override
    protected void initViews() {
        // The dialog colours are applied only in portrait pick mode.
        if (pickMode && !landscape) {
            getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.dialog_titlebarBgColor));
            getTitleBar().setTitleColor(getResources().getColor(R.color.dialog_titlebarTextcolor));
            getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back_dark);
        }
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return !pickMode;
    }

    @Override
    protected boolean isThemeUpdatable() {
        return !pickMode;
    }

    @Override
    public void onNewIntent2(Intent intent) {
        // Both keys are checked on the activity's current intent, but the values are read from the
        // intent argument.
        if (getIntent().hasExtra(IntentKey.parcelable.getKey())) {
            this.source = (SourceRecord) intent.getSerializableExtra(IntentKey.parcelable.getKey());
        }
        if (getIntent().hasExtra(IntentKey.path.getKey())) {
            this.path = intent.getStringExtra(IntentKey.path.getKey());
        }

        pickMode = intent.getBooleanExtra(IntentKey.flag.getKey(), false);
        // landscape is read only in pick mode, so outside pick mode it keeps its previous value. A
        // portrait picker has its orientation locked to the default rotation.
        if (pickMode) {
            landscape = intent.getBooleanExtra(IntentKey.direction.getKey(), false);
            if (!landscape) {
                setRequestedOrientation(PhoneRotation.getDefault().getFlag());
            }
            ScreenUtils.setFullScreenFlags(getWindow());
        }
    }

    public void updateVideoShowDesc() {
        if (source != null) {
            mVideoShowDesc.setText(SourceHelper.toAspectType (source.getAspectRatioType()).getLabelRes());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0xFF) {
            if (resultCode == RESULT_OK && data != null) {
                // The picker returns a File under the path key. A missing result or a null file
                // leaves the typed text unchanged.
                File file = (File) data.getSerializableExtra(IntentKey.path.getKey());
                if (file != null) {
                    mAddrTextView.setText(file.getAbsolutePath());
                }
            }
        } else if (requestCode == 221) {
            // resultCode carries a ActionCode code. Codes that map to null are ignored.
            ActionCode mode = ActionCode.fromCode(resultCode);
            if (mode != null) {
                // A valid ActionCode that maps to no aspect mode is also ignored.
                AspectRatioMode ratioMode = SourceHelper.toAspectMode(mode);
                if (ratioMode != null) {
                    if (source != null) {
                        source.setAspectRatioType(ratioMode);
                        updateVideoShowDesc();
                        if (service != null) {
                            service.updateAspectRatio(source.getTag(), ratioMode);
                            // This is set only when the service received the update, so onCreate2
                            // restarts the preview only in that case.
                            modified = true;
                        }
                    }
                }
            }
        }
    }
}
