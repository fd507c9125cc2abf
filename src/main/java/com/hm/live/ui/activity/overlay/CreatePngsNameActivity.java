/*
 * Asks for a name and an open or private choice for the picked file. It submits these as a
 * PngsInfo through service and reports the outcome through PngsListener2 callbacks. The activity
 * registers with ListenerHub2 in getId and unregisters in onCreate2. Each callback posts its work
 * to the UI thread. After a successful change, confirming the popup returns RESULT_OK, which makes
 * CreatePngsActivity finish too.
 */
package com.hm.live.ui.activity.overlay;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.greendao.PicLayerInfo;
import com.hm.live.greendao.PngsInfo;
import com.hm.live.ui.widgets.ConfirmDialog;

import app.base2.TitleBarActivity;

import app.live.model.FeatureType;

import app.util2.VipHelper;

import app.listener.ListenerHub2;
import app.listener.PngsListener2;

import app.util3.AppUtils;
import app.util3.DeviceChecks;

public class CreatePngsNameActivity extends TitleBarActivity implements PngsListener2 {

    @BindView(R.id.name_edit)
    EditText mEditText;

    @BindView(R.id.share_check)
    CheckBox mCheckBox;

    /**
     * Both come from the intent in onNewIntent2. When the "type" extra is missing, the type falls
     * back to Landscape.
     */
    String localPath;
    int pngsType;

    @Override
    public void onNewIntent2(Intent intent) {
        pngsType = intent.getIntExtra("type", PngsInfo.Type.Landscape.getKey());
        localPath = intent.getStringExtra("imgLocPath");
    }

    @Override
    public void onPngsNamed(PngsInfo info, final String fileName) {
        // Hides the loading indicator and shows an error toast built from fileName.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                showErrorToast(fileName);
            }
        });
    }

    @Override
    public void onPngsChanged(PngsInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                // The message depends on the checkbox state when the callback runs, not when the
                // submit was made.
                if (mCheckBox.isChecked()) {
                    getPopupDialog().setMessage(R.string.toast_success_submit_os);
                } else {
                    getPopupDialog().setMessage(R.string.toast_success_submit_os_private);
                }
                // Only the confirm button is left.
                getPopupDialog().setNegativeVisibility(android.view.View.GONE);
                getPopupDialog().setPositiveText(R.string.known);
                showPopup();
            }
        });
    }

    @Override
    public void onPngsIndexed(PngsInfo info, final int progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Progress text is shown only while loading is visible. For example, a progress of
                // 42 shows "42%".
                if (isLoadingShowing()) {
                    String pd = "" + progress + "%";
                    showLoadingText(pd);
                }
            }
        });
    }

    @Override
    public void onCreate2() {
        ListenerHub2.getInstance().unregister(this);
    }

    @Override
    public int getBitrate() {
        return R.layout.activity_os_create_name;
    }

    @Override
    public void getId() {
        ListenerHub2.getInstance().register(this);
    }

    @Override
    public void getIp() {
        // Confirming the popup sets RESULT_OK before finishing, and the caller relies on that
        // result.
        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onCancel(Dialog dialog, Object data) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(Dialog dialog, Object data) {
                dialog.dismiss();
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void initViews() {
        // Sharing is on by default, which gives Mode.Open unless the user unticks it.
        mCheckBox.setChecked(true);
    }

    @OnClick(R.id.set_btn)
    public void set() {
        String name = mEditText.getText().toString();
        // A blank name is rejected before the VIP check runs.
        if (AppUtils.isBlank(name)) {
            showToastRes(R.string.os_create_name_title);
            return;
        }
        if (!VipHelper.checkVipFunc(CreatePngsNameActivity.this, FeatureType.PngsTransition)) {
            return;
        }
        PngsInfo info = new PngsInfo();
        info.setName(name);
        info.setType(pngsType);
        info.setLocalPath(localPath);
        info.setMode(mCheckBox.isChecked() ? PicLayerInfo.Mode.Open : PicLayerInfo.Mode.Private);
        // When service is null, the tap does nothing and shows no message.
        if (service != null) {
            int state = service.submitPngs(info);
            // A normal state shows loading until a listener callback hides it. Any other state is
            // reported through showSubmitFailure.
            if (DeviceChecks.isNotSpecialState(state)) {
                showLoading();
            } else {
                showSubmitFailure(state);
            }
        }
    }
}
