/*
 * Settings screen for the DV service. It has a check box that turns the service on or off, and an
 * entry that opens the trusted-device list. The check box state is stored in preferences under
 * devDVService, with false as the default, and is read back when the views are built. Changing it
 * saves the value, updates the label, and calls the service. The trusted-list entry opens only
 * while the box is checked.
 */
package com.hm.live.ui.activity.dv;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;

import app.config2.PrefKey;

import app.base2.TitleBarActivity;

import app.util3.PrefsStore;

public class DevDVInfoActivity extends TitleBarActivity {
    @BindView(R.id.dv_dev_service_check)
    CheckBox mServiceCheckBox;
    @BindView(R.id.dv_dev_service_check_desc)
    TextView mServiceTextView;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            }
        }
    };

    /**
     * Must run before the change listener is attached in initViews. Otherwise setChecked would
     * trigger a save and a service call.
     */
    private void updateServiceState() {
        boolean check =
                PrefsStore.loadBooleanForDefault(PrefKey.devDVService, false);
        mServiceCheckBox.setChecked(check);
        if (check) {
            mServiceTextView.setText(R.string.ok);
        } else {
            mServiceTextView.setText(R.string.no);
        }

    }

    @Override
    public void releaseResources() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dev_dv_info;
    }

    @Override
    public void registerListeners() {

    }

    @OnClick(R.id.info_trust_list_item)
    public void clickTrustItem(){
        // The gate uses the current check box state, not the stored preference.
        if(mServiceCheckBox.isChecked()) {
            Intent intent = new Intent(this, DVListTrustActivity.class);
            startActivity(intent);
        }else{
            showToastRes(R.string.dv_dev_open_connect_tip);
        }
    }

    @Override
    public void loadData() {
        requestStatusRefresh();

    }


    @Override
    protected void initViews() {
        updateServiceState();
        mServiceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean check) {
                // The preference is saved even when the service is null, in which case the service
                // is not switched.
                PrefsStore.saveBooleanFor(PrefKey.devDVService,check);
                if (check) {
                    mServiceTextView.setText(R.string.ok);
                    if (service!=null){
                        service.enableDvService();
                    }
                } else {
                    mServiceTextView.setText(R.string.no);
                    if (service!=null){
                        service.disableDvService();
                    }
                }
            }
        });

    }

    public void requestStatusRefresh(){
        sendMessageWithBundle(handler,254,null,null);
    }

    @Override
    public void handleIntent(Intent intent) {
    }
}
