/*
 * Screen for creating or editing an RTSP input source. It fills the form from an existing
 * SourceRecord (edit mode) or from a PushStream (prefill mode). On confirm it builds a
 * SourceRecord, hands it to the service's updateSource or addSource, and finishes with RESULT_OK.
 * In edit mode the user can also change the aspect-ratio mode through a menu started with request
 * code 221. That choice is applied to the service at once, and sourceChanged makes onRelease ask
 * the service to refresh its sources. The mode is decided once in parseIntent and then read by
 * loadData, clickSet and the aspect handlers.
 */
package com.hm.live.ui.activity.daobo;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.greendao.PushStream;

import app.audio.type.AspectRatioMode;
import app.audio.type.InputType;
import app.audio.type.SourceType;

import app.stream.SourceRecord;

import app.base2.TitleBarActivity;

import app.model3.IntentKey;
import app.model3.ActionCode;

import app.manager.IntentHelper;

import app.util2.SourceHelper;

import app.util3.AppUtils;

public class InputAddRtspActivity extends TitleBarActivity {
    /**
     * Source being edited. When it is non-null the screen is in edit mode everywhere, and the
     * aspect handler changes this object in place.
     */
    private SourceRecord editingStream;
    /**
     * Record used only to prefill the form; confirming in this mode still adds a new source rather
     * than updating one.
     */
    private PushStream pushStream;
    /**
     * Set once an aspect change has been pushed to the service, so that onRelease knows a refresh
     * is needed.
     */
    private boolean sourceChanged;

    @BindView(R.id.ip_textview)
    TextView mIpTextView;

    @BindView(R.id.name_edit)
    EditText mNameEditText;

    @BindView(R.id.user_name_textview)
    TextView mUsernameTextView;

    @BindView(R.id.user_pwd_textview)
    TextView mPasswordTextView;

    @BindView(R.id.info_video_show_desc)
    TextView mVideoShowDesc;

    @Override
    public void parseIntent(Intent intent) {
        // The parcelable key is checked first, so at most one of editingStream and pushStream is
        // set. With neither, the form starts empty in add mode.
        if (getIntent().hasExtra(IntentKey.parcelable.getKey())) {
            editingStream = (SourceRecord) intent.getSerializableExtra(IntentKey.parcelable.getKey());
        } else if (getIntent().hasExtra(IntentKey.serializable.getKey())) {
            pushStream = (PushStream) intent.getSerializableExtra(IntentKey.serializable.getKey());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_input_add_rtsp;
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {
        // Edit mode relabels the title, name tag and button and reveals the aspect-ratio row. The
        // pushStream branch only fills the text fields and keeps the add-mode labels.
        if (editingStream != null) {
            getTitleBar().setTitleTag(R.string.input_rtsp_edit_title);
            ((TextView) findViewById(R.id.tag_name_textview)).setText(R.string.source_edit_name_tag);
            ((Button) findViewById(R.id.set_btn)).setText(R.string.modify);
            mNameEditText.setText(editingStream.getName2());
            mIpTextView.setText(editingStream.getUrl());
            mUsernameTextView.setText(editingStream.getUserName());
            mPasswordTextView.setText(editingStream.getPwd());
            findViewById(R.id.info_video_show_item).setVisibility(View.VISIBLE);
            refreshVideoShowDesc();
        } else if (pushStream != null) {
            mNameEditText.setText(pushStream.getName());
            mIpTextView.setText(pushStream.getUrl());
            mUsernameTextView.setText(pushStream.getUserName());
            mPasswordTextView.setText(pushStream.getPwd());
        }
    }

    @Override
    public void onRelease() {
        // the aspect mode was changed while editing, so let the service pick it up
        if (sourceChanged && service != null) {
            service.refreshSources();
        }
    }

    @OnClick(R.id.set_btn)
    public void clickSet() {
        String name = mNameEditText.getText().toString().trim();
        // An empty or whitespace-only name stops here with a toast. The other fields are not
        // checked, so an empty URL or empty credentials are passed on as they are.
        if (AppUtils.isBlank(name)) {
            showErrorToastRes(R.string.source_add_name_error);
            return;
        }

        String ip = mIpTextView.getText().toString().trim();
        String userName = mUsernameTextView.getText().toString().trim();
        String userPwd = mPasswordTextView.getText().toString().trim();
        // Without a service nothing is saved and the activity stays open, so the user can press
        // the button again.
        if (service != null) {
            SourceRecord stream = new SourceRecord();
            if (editingStream != null) {
                // Copying first keeps the fields this form does not show, such as the tag and any
                // aspect mode already changed in editingStream. The edited URL, name and
                // credentials then overwrite the copy.
                stream.copyFrom(editingStream);
                stream.setUrl(ip);
                stream.setName2(name);
                stream.setUserNameAndPwd(userName, userPwd);
                service.updateSource(stream);
            } else {
                stream.setUrl(ip);
                stream.setName2(name);
                stream.setUserNameAndPwd(userName, userPwd);
                // New sources from this screen are always typed as Wifi devices with RTSP video
                // input.
                stream.setDevType(SourceType.Wifi);
                stream.setVideoSource(InputType.Rtsp);
                service.addSource(stream);
            }

            setResult(RESULT_OK);
            finish();
        }
    }

    @OnClick(R.id.info_video_show_item)
    public void clickVideoShow() {
        if (editingStream != null) {
            // The current mode is mapped to its menu action so the menu opens with it checked; the
            // three aspect actions are the only choices offered.
            ActionCode type = SourceHelper.toAspectType(editingStream.getAspectRatioType());
            IntentHelper.startMenuWithCheck(this, type, 221,
                    ActionCode.aspectKeep,
                    ActionCode.aspectFill,
                    ActionCode.aspectCrop);
        }
    }

    public void refreshVideoShowDesc() {
        if (editingStream != null) {
            ActionCode type = SourceHelper.toAspectType(editingStream.getAspectRatioType());
            mVideoShowDesc.setText(type.getLabelRes());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The menu reports the chosen action through resultCode. A code no action matches, or one
        // with no aspect mode, leaves everything unchanged. In add mode there is no record to
        // change, so the result is ignored.
        if (requestCode == 221) {
            ActionCode option = ActionCode.fromCode(resultCode);
            if (option != null) {
                AspectRatioMode ratioMode = SourceHelper.toAspectMode(option);
                if (ratioMode != null) {
                    if (editingStream != null) {
                        editingStream.setAspectRatioType(ratioMode);
                        refreshVideoShowDesc();

                        if (service != null) {
                            // The change is applied to the live source by its tag right away, not
                            // when the modify button is pressed.
                            service.setSourceAspect(editingStream.getTag(), ratioMode);
                            sourceChanged = true;
                        }
                    }
                }
            }
        }
    }

}
