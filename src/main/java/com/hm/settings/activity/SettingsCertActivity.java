package com.hm.settings.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.settings.DeviceInfo2;

import ui.TitleBarActivity;

/**
 * This class represents the activity for choosing the product certificate.
 * It provides a simple interface for selecting a certificate type, which is then saved.
 */
public class SettingsCertActivity extends TitleBarActivity {
    /**
     * Index 0 is the Windows 10 mark and index 1 the Linux mark. hideAllChecks needs both filled
     * before it runs.
     */
    View[] checkViews;

    private Handler handler = new Handler();

    @Override
    public void parseIntent(Intent savedInstanceState) {
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.sys_settings_activity_cert;
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onRelease() {
    }

    @Override
    protected void initContent() {
        checkViews = new ImageView[2];
        checkViews[0] = findViewById(ViewIds.win10_check);
        checkViews[1] = findViewById(ViewIds.linux_check);

        // Both marks stay hidden until loadData selects the saved type.
        hideAllChecks();

        // Set the click listener for the Windows 10 certificate option.
        findViewById(ViewIds.item_win10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCertType(DeviceInfo2.PCWIN10);
            }
        });

        // Set the click listener for the Linux certificate option.
        findViewById(ViewIds.item_linux).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCertType(DeviceInfo2.LINUX);
            }
        });
    }

    @Override
    public void loadData() {
        // Load the currently saved certificate type.
        selectCertType(DeviceInfo2.getSelected());
    }

    /**
     * Any type other than LINUX, null included, shows the Windows 10 mark. The given type is
     * stored as is, so loadData writes back the value it just read.
     */
    private void selectCertType(DeviceInfo2 type) {
        hideAllChecks();
        if (type == DeviceInfo2.LINUX) {
            checkViews[1].setVisibility(View.VISIBLE);
        } else {
            checkViews[0].setVisibility(View.VISIBLE);
        }
        DeviceInfo2.setSelected(type);
    }

    private void hideAllChecks() {
        for (View v : checkViews) {
            v.setVisibility(View.GONE);
        }
    }
}
