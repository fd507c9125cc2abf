/*
 * Edits whether a picture layer is shared (Open) or private. parseIntent reads the window flags,
 * orientation and the item's name, id and mode from the intent, and getIp fills the views from
 * them. The set button asks the service to change the mode and shows a loading state. A callback
 * then dismisses it and either closes the screen or shows a message. The screen is registered with
 * ListenerHub2 in getId and unregistered in onCreate2, and the callbacks arrive only while it is
 * registered.
 */
package com.hm.live.ui.activity.overlay;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.greendao.PicLayerInfo;

import app.base2.TitleBarActivity;

import app.model3.IntentKey;
import app.model3.PhoneRotation;

import app.util2.ScreenUtils;

import app.listener.ListenerHub2;
import app.listener.PicModeListener;

import app.util3.DeviceChecks;

public class EditOsActivity extends TitleBarActivity implements PicModeListener {

    @BindView(R.id.name_edit)
    TextView mEditText;
    @BindView(R.id.share_check)
    CheckBox mCheckBox;

    /**
     * Raw mode key from the intent; null when the extra is absent, which leaves the checkbox
     * unchecked.
     */
    String initialMode;
    String initialName;
    String itemId;
    /**
     * Stays true unless the intent explicitly passes false; initViews, isThemeUpdatable and
     * isStatusBarEnabled all branch on it.
     */
    boolean fullScreen = true; // 全屏模式
    boolean landscape; // 是否横屏

    @Override
    public void onPicModeUpdated(String aId2, PicLayerInfo.Mode mod2, final String message) {
        // The callback may arrive off the main thread, so the loading and toast work is posted to
        // the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                showToast(message);
            }
        });
    }

    @Override
    public void onPicModeChanged(String aId2, PicLayerInfo.Mode mod2) {
        // A confirmed mode change closes the screen; the loading dialog is dismissed first so it
        // does not outlive the activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                finish();
            }
        });
    }

    @Override
    public void onCreate2() {
        // Pairs with the register call in getId; leaving it out would keep this activity in the
        // hub after it is gone.
        ListenerHub2.getInstance().unregister(this);
    }

    @Override
    public int getBitrate() {
        // Returns a layout resource id, the same layout EditPngsActivity uses.
        return R.layout.activity_os_edit;
    }

    @Override
    public void getId() {
        ListenerHub2.getInstance().register(this);
    }

    @Override
    public void getIp() {
        // Checked only when initialMode equals the Open key; a null or any other key, such as the
        // Private one, leaves it unchecked.
        mCheckBox.setChecked(PicLayerInfo.Mode.Open.getKey().equals(initialMode));
        mEditText.setText(initialName);
    }

    @Override
    protected void initViews() {
        // Only full-screen portrait gets the dark back icon and the dialog colours; landscape or
        // non-full-screen gets the standard title bar colours.
        if (fullScreen && !landscape) {
            getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back_dark);
            getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.dialog_titlebarBgColor));
            getTitleBar().setTitleColor(getResources().getColor(R.color.dialog_titlebarTextcolor));

        } else {
            getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.titlebarBgColor));
            getTitleBar().setTitleColor(getResources().getColor(R.color.titlebarTextcolor));
        }
    }

    @Override
    protected boolean isThemeUpdatable() {
        // Theme and status-bar handling apply only outside full-screen mode.
        return !fullScreen;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return !fullScreen;
    }

    @Override
    public void parseIntent(Intent intent) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        IntentKey direction = IntentKey.direction;
        // landscape changes only when the extra is present, so a missing extra leaves it at its
        // field default of false.
        if (intent.hasExtra(direction.getKey())) {
            landscape = intent.getBooleanExtra(direction.getKey(), false);
        }
        if (!landscape) {
            setRequestedOrientation(PhoneRotation.getDefault().getFlag());
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // A missing extra yields true, matching the field default.
        fullScreen = intent.getBooleanExtra(IntentKey.fullscreen.getKey(), true);
        if (fullScreen) {
            // 隐藏状态栏
            ScreenUtils.setFullScreenFlags(getWindow());
        }
        // Any of these may be null if the caller omitted the extra.
        initialName = intent.getStringExtra(IntentKey.name.getKey());
        itemId = intent.getStringExtra(IntentKey.id.getKey());
        initialMode = intent.getStringExtra(IntentKey.mode.getKey());
    }

    @OnClick(R.id.set_btn)
    public void set() {
        // With no service the click does nothing and no loading is shown.
        if (service != null) {
            // The checkbox maps to Open when checked and Private otherwise. A code that passes
            // isNotSpecialState shows loading until a hub callback dismisses it. Any other code
            // goes straight to showSubmitFailure without loading.
            int resCode = service.updateLayerMode(itemId,
                    mCheckBox.isChecked() ? PicLayerInfo.Mode.Open : PicLayerInfo.Mode.Private);
            // 保存
            if (DeviceChecks.isNotSpecialState(resCode)) {
                showLoading();
            } else {
                showSubmitFailure(resCode);
            }
        }
    }
}
