/*
 * Settings screen for the phone camera input, covering the auto-focus toggle, capture resolution
 * and aspect mode. Focus and resolution are persisted through SourceHelper and CameraResolution
 * rather than in the SourceRecord. The aspect mode goes into the record and, when available, the
 * service, which sets changed so that onCreate2 restarts the preview. getIp sets the title tag,
 * hides rows in compact mode and refreshes all three summaries. The resolution and aspect menus
 * return through onActivityResult under request codes 254 and 221.
 */
package com.hm.live.ui.activity.daobo;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;

import app.audio.type.AspectRatioMode;

import java.util.Map;

import app.stream.SourceRecord;

import app.config2.AppConfig;

import app.base2.TitleBarActivity;

import app.model3.IntentKey;
import app.model3.CameraResolution;
import app.model3.ActionCode;

import app.manager.IntentHelper;

import app.util2.SourceHelper;

public class InputPhoneSettings extends TitleBarActivity implements View.OnClickListener {
    private SourceRecord settings;
    private Map<String, Integer> valueMap;
    private boolean changed;

    @BindView(R.id.info_focus_check)
    ImageView mFocusImageCheck;
    @BindView(R.id.info_resolution_desc)
    TextView mResolutionTextView;
    @BindView(R.id.info_video_show_desc)
    TextView mVideoShowDesc;

    private void refreshFocusCheck() {
        mFocusImageCheck.setSelected(SourceHelper.isPhoneAutoFocus());
    }

    @OnClick(R.id.info_focus_check)
    public void clickFocusCheck() {
        // Saves the opposite of the shown state, then redraws from the stored value, so the check
        // mark shows what was saved. For example, a selected mark saves false and then shows as
        // unselected.
        SourceHelper.savePhoneAutoFocus(!mFocusImageCheck.isSelected());
        refreshFocusCheck();
    }
    @OnClick(R.id.info_video_show_item)
    public void clickVideoShow() {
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
        if(requestCode == 254) {
            ActionCode option = ActionCode.fromCode(resultCode);
            if(null == option) return;
            CameraResolution resolution = CameraResolution.fromResolution(option);
            // A source whose name2 equals the Camera2_n8 device type string keeps its resolution
            // under saveCode/load, and every other source uses saveResolutionCode/loadResolution.
            // onClick and refreshResolutionText apply the same test, so the checked entry and the
            // label read the store written here.
            if(settings != null && getString(R.string.source_devtype_Camera2_n8).equals(settings.getName2())) {
                CameraResolution.saveCode(resolution.getCode());
            } else {
                CameraResolution.saveResolutionCode(resolution.getCode());
            }
            // Unlike the aspect branch, a resolution change neither calls the service nor sets
            // changed, so onCreate2 does not restart the preview for it.
            refreshResolutionText();
        } else if (requestCode == 221) {
            ActionCode option = ActionCode.fromCode(resultCode);
            if(null != option) {
                AspectRatioMode aspectMode = SourceHelper.toAspectMode(option);
                if(null != aspectMode) {
                    if(null != settings) {
                        settings.setAspectRatioType(aspectMode);
                        refreshVideoShowDesc();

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
        findViewById(R.id.info_resolution_item).setOnClickListener(this);
    }

    @Override
    public int getBitrate() {
        return R.layout.activity_settings_phone;
    }

    @Override
    public void getIp() {
        if(null != settings) {
            valueMap = SourceHelper.parseSourceConfig(settings.getConfig());
            getTitleBar().setTitleTag(settings.getName2());
        }

        // Compact mode hides the focus row, its divider and the rate block. Otherwise only the
        // rate block is made visible, and the focus row keeps the visibility set in the layout.
        if(AppConfig.isCompactMode()) {
            findViewById(R.id.info_focus_item_divide).setVisibility(View.GONE);
            findViewById(R.id.info_focus_item).setVisibility(View.GONE);
            findViewById(R.id.info_phone_rate_item_block).setVisibility(View.GONE);
        } else {
            findViewById(R.id.info_phone_rate_item_block).setVisibility(View.VISIBLE);
        }
        refreshVideoShowDesc();
        refreshResolutionText();
        refreshFocusCheck();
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

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.info_resolution_item) {
            // Builds one ActionCode per CameraResolution, in the order returned by getValues().
            CameraResolution[] resolutions = CameraResolution.getValues();
            ActionCode[] values = new ActionCode[resolutions.length];
            int index = 0;
            for(CameraResolution resolution : resolutions) {
                values[index++] = resolution.getResolution();
            }

            ActionCode phoneOption = CameraResolution.loadResolution().getResolution();
            IntentHelper.startMenuWithCheck(this,
                    settings != null && getString(R.string.source_devtype_Camera2_n8).equals(settings.getName2())
                            ? CameraResolution.load().getResolution() : phoneOption,
                    254, values);
        }
    }

    private void refreshResolutionText() {
        if (settings != null && getString(R.string.source_devtype_Camera2_n8).equals(settings.getName2())) {
            mResolutionTextView.setText(getString(CameraResolution.load().getResolution().getLabelRes()));
        } else {
            mResolutionTextView.setText(getString(CameraResolution.loadResolution().getResolution().getLabelRes()));
        }
    }
}
