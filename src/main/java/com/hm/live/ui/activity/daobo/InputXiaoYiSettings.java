/*
 * Settings screen for a source received in the intent that offers only the aspect-ratio choice. A
 * click on the video-show row opens a keep/fill/crop menu with the current mode checked. The
 * picked option comes back to onActivityResult under request code 221, is converted to an
 * AspectRatioMode, stored on the record and sent to the service. Sending marks settingsChanged,
 * which makes onCreate2 restart the preview.
 */
package com.hm.live.ui.activity.daobo;

import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;

import app.audio.type.AspectRatioMode;

import java.util.Map;

import app.stream.SourceRecord;

import app.base2.TitleBarActivity;

import app.model3.IntentKey;
import app.model3.ActionCode;

import app.manager.IntentHelper;

import app.util2.SourceHelper;

public class InputXiaoYiSettings extends TitleBarActivity {

    @BindView(R.id.info_video_show_desc)
    TextView mVideoShowDesc;
    private boolean settingsChanged;
    private SourceRecord inputInfo;

    /**
     * Parsed from the source config in getIp; nothing else on this screen reads it.
     */
    private Map<String, Integer> valueMap;

    @Override
    public void onCreate2() {
        // A visit that changes nothing leaves the preview alone.
        if (settingsChanged && service != null) {
            service.restartPreview();
        }
    }

    @Override
    public int getBitrate() {
        return R.layout.activity_settings_xiaoyi;
    }

    @Override
    public void getId() {

    }

    @OnClick(R.id.info_video_show_item)
    public void clickVideoShow() {
        if (inputInfo != null) {
            IntentHelper.startMenuWithCheck(this,
                    SourceHelper.toAspectType(inputInfo.getAspectRatioType()),
                    221, ActionCode.aspectKeep,
                    ActionCode.aspectFill, ActionCode.aspectCrop);
        }
    }

    @Override
    public void getIp() {
        if (inputInfo != null) {
            valueMap = SourceHelper.parseSourceConfig(inputInfo.getConfig());

            getTitleBar().setTitleTag(inputInfo.getName2());
        }
        updateVideoShowText();
    }

    @Override
    protected void initViews() {
    }

    @Override
    public void onNewIntent2(Intent intent) {
        inputInfo = (SourceRecord) intent.getSerializableExtra(IntentKey.parcelable.getKey());
    }

    public void updateVideoShowText() {
        if (inputInfo != null) {
            mVideoShowDesc.setText(SourceHelper.toAspectType(inputInfo.getAspectRatioType()).getLabelRes());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other request codes are ignored.
        if (requestCode != 221) {
            return;
        }
        // The result code carries the picked option; codes that map to no option or no aspect mode
        // end handling without change.
        ActionCode option = ActionCode.fromCode(resultCode);
        if (option == null) {
            return;
        }
        AspectRatioMode rm = SourceHelper.toAspectMode(option);
        if (rm == null) {
            return;
        }
        if (inputInfo != null) {
            // The record and label change even with no service; only a sent update sets
            // settingsChanged.
            inputInfo.setAspectRatioType(rm);
            updateVideoShowText();
            if (service != null) {
                service.updateAspectMode(inputInfo.getTag(), rm);
                settingsChanged = true;
            }
        }

    }

}
