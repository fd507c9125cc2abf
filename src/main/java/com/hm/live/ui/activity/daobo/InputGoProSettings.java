/*
 * Settings screen for a GoPro input source that offers one choice, the aspect mode (aspectKeep,
 * aspectFill or aspectCrop). The SourceRecord arrives through onNewIntent2, and getIp then sets
 * the title tag and the aspect label from it. The aspect row opens a checked menu under request
 * code 221. Its result is written back in onActivityResult to the record, the label and, when
 * present, the service, and a service update sets changed so that onCreate2 restarts the preview.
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

public class InputGoProSettings extends TitleBarActivity {
    private SourceRecord settings;
    private Map<String, Integer> valueMap;
    private boolean changed;

    @BindView(R.id.info_video_show_desc)
    TextView mVideoShowDesc;

    @OnClick(R.id.info_video_show_item)
    public void clickVideoShow() {
        // The menu needs the record's current mode to mark the checked entry, so without a record
        // the tap is ignored.
        if(null != settings) {
            IntentHelper.startMenuWithCheck(this, SourceHelper.toAspectType(settings.getAspectRatioType()), 221,
                    ActionCode.aspectKeep, ActionCode.aspectFill, ActionCode.aspectCrop);
        }
    }

    public void refreshVideoShowDesc() {
        if(null != settings) {
            mVideoShowDesc.setText(SourceHelper.toAspectType(settings.getAspectRatioType()).getLabelRes());
        }
    }

    @Override
    public void onNewIntent2(Intent intent) {
        settings = (SourceRecord) intent.getSerializableExtra(IntentKey.parcelable.getKey());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for any other request code, and result codes that map to no ActionCode or to no
        // AspectRatioMode, leave the record untouched.
        if(requestCode == 221) {
            ActionCode option = ActionCode.fromCode(resultCode);
            if(null != option) {
                AspectRatioMode aspectMode = SourceHelper.toAspectMode(option);
                if(null != aspectMode) {
                    if(null != settings) {
                        settings.setAspectRatioType(aspectMode);
                        refreshVideoShowDesc();

                        // The record and label are updated even without a service, but changed,
                        // and so the preview restart, depends on the service having taken the
                        // update.
                        if(null != this.service) {
                            this.service.updateAspectMode(settings.getTag(), aspectMode);
                            changed = true;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    public int getBitrate() {
        return R.layout.activity_settings_gopro;
    }

    @Override
    public void getIp() {
        if(null != settings) {
            valueMap = SourceHelper.parseSourceConfig(settings.getConfig());
            getTitleBar().setTitleTag(settings.getName2());
        }
        refreshVideoShowDesc();
    }

    @Override
    public void getId() {

    }

    @Override
    public void onCreate2() {
        if(changed && null != service) {
            service.restartPreview();
        }
    }
}
