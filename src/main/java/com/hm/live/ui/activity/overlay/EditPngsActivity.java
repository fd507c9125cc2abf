/*
 * Edits the sharing mode of a PNG item. parseIntent reads window flags, orientation, and the
 * item's name, id and mode from the intent, and getIp fills the views. The set button sends a
 * PngsInfo with the new mode to the service and shows loading. A callback then dismisses it and
 * either closes the screen on success or shows the error text. The screen is registered with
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
import com.hm.live.greendao.PngsInfo;

import app.base2.TitleBarActivity;

import app.model3.IntentKey;
import app.model3.PhoneRotation;

import app.util2.ScreenUtils;

import app.listener.ListenerHub2;
import app.listener.PngListener2;

import app.util3.DeviceChecks;

public class EditPngsActivity extends TitleBarActivity implements PngListener2 {
    @BindView(R.id.name_edit)
    TextView mEditText;
    @BindView(R.id.share_check)
    CheckBox mCheckBox;

    /**
     * Raw mode key from the intent; null leaves the checkbox unchecked.
     */
    String initialMode;
    String initialName;
    String itemId;
    /**
     * Stays true unless the intent explicitly passes false; the title bar styling, theme and
     * status-bar choices depend on it.
     */
    boolean fullScreen = true; // 全屏模式
    boolean landscape; // 是否横屏

    @Override
    public void onPngLoaded(final PngsInfo pngsInfo) {
        // The callback may arrive off the main thread, so UI work is posted; once the item is
        // reported loaded, the screen closes.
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
        // Pairs with the register call in getId so the hub stops delivering PNG callbacks to this
        // activity.
        ListenerHub2.getInstance().unregister(this);
    }

    @Override
    public int getBitrate() {
        // Returns a layout resource id, the same layout EditOsActivity uses.
        return R.layout.activity_os_edit;
    }

    @Override
    public void getId() {
        ListenerHub2.getInstance().register(this);
    }

    @Override
    public void getIp() {
        // Checked only when initialMode equals the Open key; null or any other key leaves it
        // unchecked.
        mCheckBox.setChecked(PicLayerInfo.Mode.Open.getKey().equals(initialMode));
        mEditText.setText(initialName);
    }

    @Override
    protected void initViews() {
        // Only full-screen portrait gets the dark back icon and dialog colours.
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
        // A missing extra leaves landscape at false.
        if (intent.hasExtra(direction.getKey())) {
            landscape = intent.getBooleanExtra(direction.getKey(), false);
        }
        if (!landscape) {
            setRequestedOrientation(PhoneRotation.getDefault().getFlag());
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // A missing extra yields true.
        fullScreen = intent.getBooleanExtra(IntentKey.fullscreen.getKey(), true);
        if (fullScreen) {
            // 隐藏状态栏
            ScreenUtils.setFullScreenFlags(getWindow());
        }
        initialName = intent.getStringExtra(IntentKey.name.getKey());
        itemId = intent.getStringExtra(IntentKey.id.getKey());
        initialMode = intent.getStringExtra(IntentKey.mode.getKey());
    }

    @Override
    public void onPngError(PngsInfo pngsInfo, final String s) {
        // Dismisses loading and shows the error text, but keeps the screen open so the user can
        // retry.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                showToast(s);
            }
        });
    }

    @OnClick(R.id.set_btn)
    public void set() {
        // Without a service the click is ignored and no loading appears.
        if (service != null) {
            PngsInfo item = new PngsInfo();
            // The name comes from initialName, the value passed in the intent.
            item.setName(initialName);
            item.setAId(itemId);
            item.setMode(mCheckBox.isChecked() ? PicLayerInfo.Mode.Open : PicLayerInfo.Mode.Private);
            // A code passing isNotSpecialState shows loading until onPngLoaded or onPngError
            // dismisses it; any other code shows showSubmitFailure instead.
            int resCode = service.updatePngsInfo(item);
            // 保存
            if (DeviceChecks.isNotSpecialState(resCode)) {
                showLoading();
            } else {
                showSubmitFailure(resCode);
            }
        }
    }
}
