/*
 * Takes a name and a sharing choice for a picture layer whose type, subtype and image path come in
 * as intent extras, and submits it through service. A rejected submission shows a failure at once.
 * Otherwise a loading indicator stays until a ListenerHub2 callback arrives: onLayerChanged shows
 * the returned text as an error, and onLayerRemoved shows a success popup whose confirm returns
 * RESULT_OK.
 */
package com.hm.live.ui.activity.overlay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import app.base2.TitleBarActivity;
import app.listener.ListenerHub2;
import app.listener.PicLayerListener3;
import app.util3.AppUtils;
import app.util3.DeviceChecks;

import com.hm.live.R;
import com.hm.live.greendao.PicLayerInfo;
import com.hm.live.ui.widgets.ConfirmDialog;

/**
 * Names the picked picture layer, submits it and reports the outcome. It listens on ListenerHub2
 * from getId (at creation) until onCreate2 (at destruction).
 */
public class CreateOsNameActivity extends TitleBarActivity implements PicLayerListener3 {
    @BindView(R.id.name_edit)
    EditText mEditText;
    @BindView(R.id.share_check)
    CheckBox mCheckBox;

    String jsonData;
    String type;
    String subType;
    String imagePath;

    @Override
    public void onNewIntent2(Intent intent) {
        // The keys match the extras CreateLogoActivity puts; any key that is absent leaves its
        // field null.
        subType = intent.getStringExtra("subType");
        type = intent.getStringExtra("type");
        imagePath = intent.getStringExtra("imgLocPath");
        jsonData = intent.getStringExtra("jsonData");
    }

    @Override
    protected void initViews() {
    }

    @OnClick(R.id.set_btn)
    public void set() {
        String name = mEditText.getText().toString();
        // A blank name stops here with a toast, and nothing is submitted.
        if (AppUtils.isBlank(name)) {
            showErrorToastRes(R.string.os_create_name_title);
            return;
        }
        PicLayerInfo entity = new PicLayerInfo();
        entity.setTheme(name);
        entity.setType(type);
        entity.setSubtype(subType);
        entity.setJsonData(jsonData);
        entity.setImgLocPath(imagePath);
        entity.setMode(mCheckBox.isChecked() ? PicLayerInfo.Mode.Open : PicLayerInfo.Mode.Private);
        // With no service, nothing is submitted and no message is shown.
        if (service != null) {
            int state = service.submitPicLayer(entity);
            // A non-special state means the request is pending, and its outcome comes back later
            // through the listener callbacks below.
            if (DeviceChecks.isNotSpecialState(state)) {
                showLoading();
            } else {
                showSubmitFailure(state);
            }
        }
    }

    @Override
    public void onLayerChanged(PicLayerInfo info, String tag) {
        // Hub callbacks go through runOnUiThread so the loading and toast changes run on the main
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                showErrorToast(tag);
            }
        });
    }

    @Override
    public void onLayerRemoved(PicLayerInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                // The checkbox is read when the callback arrives, not when set ran, so the message
                // follows its current state.
                if (mCheckBox.isChecked()) {
                    getPopupDialog().setMessage(R.string.toast_success_submit_os);
                } else {
                    getPopupDialog().setMessage(R.string.toast_success_submit_os_private);
                }
                getPopupDialog().setNegativeVisibility(View.GONE);
                getPopupDialog().setPositiveText(R.string.known);
                showPopup();
            }
        });
    }

    @Override
    public int getBitrate() {
        return R.layout.activity_os_create_name;
    }

    @Override
    public void onCreate2() {
        // Undoes the registration made in getId; the two must pair so the hub keeps no reference
        // to this activity.
        ListenerHub2.getInstance().unregister(this);
    }

    @Override
    public void getId() {
        ListenerHub2.getInstance().register(this);
    }

    @Override
    public void getIp() {
        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onCancel(Dialog dialog, Object data) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(Dialog dialog, Object data) {
                dialog.dismiss();
                // This RESULT_OK is what makes CreateLogoActivity finish under request 254.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

}
