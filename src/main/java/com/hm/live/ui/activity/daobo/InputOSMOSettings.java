/*
 * Settings screen for an OSMO input source that covers output resolution, network port and aspect
 * mode. onNewIntent2 supplies the SourceRecord, initViews builds the port dialog from it, and
 * getIp fills the title and the three summary rows. Resolution and aspect are chosen in checked
 * menus that return through onActivityResult under request codes 254 and 221, while the port is
 * typed into an AddViewDialog. An accepted change updates the record and, when a service is
 * present, the running source, and sets changed so that onCreate2 restarts the preview.
 */
package com.hm.live.ui.activity.daobo;

import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.ui.widgets.AddViewDialog;

import app.audio.type.AspectRatioMode;

import java.util.Map;

import app.stream.SourceRecord;

import app.base2.TitleBarActivity;

import app.model3.IntentKey;
import app.model3.OsmoResolution;
import app.model3.ActionCode;

import app.manager.IntentHelper;

import app.util2.SourceHelper;

import app.util3.AppUtils;

public class InputOSMOSettings extends TitleBarActivity implements View.OnClickListener {
    private SourceRecord settings;
    private Map<String, Integer> valueMap;
    /**
     * True once any edit has been passed to the service. Only onCreate2 reads it.
     */
    private boolean changed;

    ////////////////port setting dialog var/////////////

    private EditText portEdit = null;

    private AddViewDialog portDialog = null;

    @BindView(R.id.info_resolution_item)
    View mInfoResolutionItem;
    @BindView(R.id.info_resolution_desc)
    TextView mResolutionTextView;
    @BindView(R.id.info_port_desc)
    TextView mPortTextView;
    @BindView(R.id.info_port_item)
    View mPortItem;
    @BindView(R.id.info_video_show_desc)
    TextView mVideoShowDesc;

    /**
     * Builds the port dialog once. settings must already be set, because the edit box is
     * pre-filled from settings.getPort(). The left button only closes the dialog, while the right
     * button validates and saves.
     */
    private void initPortDialog() {

        portDialog = new AddViewDialog(this);
        portDialog.setTitleText(getString(R.string.input_port_dialog_title));
        portDialog.setListener(new AddViewDialog.AddViewDialogListener() {
            @Override
            public void onLeftButtonClick(Dialog dialog, View view, Object o) {
                dialog.dismiss();
            }

            @Override
            public void onRightButtonClick(Dialog dialog, View view, Object o) {
                final String portString = portEdit.getText().toString();

                // Blank text shows one error. Non-numeric text, or a number too big for an int,
                // throws NumberFormatException and shows a parameter error. Any other value must
                // lie in 1 to 65535: "8080" is saved, "0" and "70000" show the range error, and
                // "80a" shows the parameter error. After any error the dialog stays open.
                if(AppUtils.isBlank(portString)) {
                    showErrorToast(getString(R.string.port_not_null_error));
                } else {
                    try {
                        int port = Integer.valueOf(portString);
                        if(port> 0 && port <= 65535) {
                            settings.setPort(port);
                            refreshPortText();
                            dialog.dismiss();
                            //refresh the config after saving the port value
                            if(null != service) {
                                service.updateSource(settings);
                                changed = true;
                            }
                        } else {
                            showErrorToast(getString(R.string.port_range_des));
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        showErrorToastRes(R.string.param_error);
                    }
                }
            }
        });

        View contentView = LayoutInflater.from(this).inflate(R.layout.view_dialog_edit, null);
        portEdit = contentView.findViewById(R.id.dialog_edit);
        portEdit.setText(settings.getPort() + "");
        portEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        portEdit.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
            }
        });
        portDialog.addContent(contentView);
    }

    @OnClick(R.id.info_port_item)
    public void clickPortEdit() {
        showPortDialog();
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
        // The chosen option is mapped to an OsmoResolution. Its code is persisted, and its width
        // and height are copied into the record before the label is refreshed.
        if (requestCode == 254) {
            ActionCode option = ActionCode.fromCode(resultCode);
            // A result code that matches no ActionCode leaves both the record and the saved code
            // unchanged.
            if(null == option) return;
            OsmoResolution resolution = OsmoResolution.fromOsmoModel(option);
            OsmoResolution.saveCode(resolution.getCode());
            settings.setWidth(resolution.getWidth());
            settings.setHeight(resolution.getHeight());
            refreshResolutionText();
            if(null != service) {
                service.updateSource(settings);
                changed = true;
            }
        } else if(requestCode == 221) {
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
        // The port row is disabled, so Android does not pass taps on it to clickPortEdit. The
        // resolution row is routed to onClick below.
        mPortItem.setEnabled(false);
        mInfoResolutionItem.setOnClickListener(this);
        initPortDialog();
    }

    @Override
    public int getBitrate() {
        return R.layout.activity_settings_osmo;
    }

    @Override
    public void getIp() {
        if(null != settings) {
            valueMap = SourceHelper.parseSourceConfig(settings.getConfig());
            getTitleBar().setTitleTag(settings.getName2());
        }
        // refreshResolutionText has no null check of its own, so this path requires settings to be
        // set.
        refreshVideoShowDesc();
        refreshResolutionText();
        refreshPortText();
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
        int viewId = v.getId();
        if(viewId == R.id.info_resolution_item) {
            // Builds one ActionCode per OsmoResolution, in the order returned by all(). The entry
            // that matches the record's current width and height is marked as checked.
            OsmoResolution[] resolutions = OsmoResolution.all();
            ActionCode[] values = new ActionCode[resolutions.length];
            int index = 0;
            for(OsmoResolution resolution : resolutions) {
                values[index++] = resolution.getOsmoModel();
            }
            OsmoResolution osmoResolution = OsmoResolution.fromSize(settings.getWidth(), settings.getHeight());
            IntentHelper.startMenuWithCheck(this, osmoResolution.getOsmoModel(), 254, values);
        }
    }

    /**
     * The label is derived from the record's width and height, not from the saved code, so it
     * follows whatever size the record holds.
     */
    private void refreshResolutionText() {
        OsmoResolution osmoResolution = OsmoResolution.fromSize(settings.getWidth(), settings.getHeight());
        mResolutionTextView.setText(getString(osmoResolution.getOsmoModel().getLabelRes()));
    }

    private void refreshPortText() {
        if(null != settings) {
            mPortTextView.setText(settings.getPort()+"");
        }
    }

    /**
     * Opens only after initPortDialog has created both the dialog and its edit box; before that
     * the tap is ignored.
     */
    private void showPortDialog() {
        if(null != portDialog && null != portEdit) {
            portDialog.show();
        }
    }
}
