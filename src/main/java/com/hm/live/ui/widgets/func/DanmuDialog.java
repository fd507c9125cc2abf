/*
 * Shows a centered, cancelable dialog for switching the danmu overlay on or off, choosing its room
 * URL and toggling whether danmu info is saved. The constructor inflates and binds the layout and
 * restores the saved info flag and room URL from PrefsStore. It also registers a listener on the
 * shared DanmuController instance, which then drives the on/off checkbox and room text through
 * callbacks. Click handlers pass user actions to the controller, and an optional
 * DanmuDialogListener hears about state and info-save changes.
 */
package com.hm.live.ui.widgets.func;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.ui.application.SnApplication;

import java.io.File;

import app.config2.PrefKey;

import app.base2.BaseActivity;

import app.util2.ScreenUtils;
import app.util2.FileUtils2;

import app.util3.PrefsStore;
import app.util3.AppUtils;

import app.danmu.DanmuController;

public class DanmuDialog extends Dialog {

    DanmuDialogListener listener;

    @BindView(R.id.danmu_check)
    View danmuCheck;

    @BindView(R.id.danmu_info_check)
    View danmuInfoCheck;

    @BindView(R.id.danmu_path_text)
    TextView pathText;

    @BindView(R.id.danmu_room_text)
    TextView roomText;

    public DanmuDialog(Context context) {
        this(context, false);
    }

    /**
     * ld is passed both to the width helper and to the controller's direction. context must be a
     * BaseActivity, or the cast below throws ClassCastException.
     */
    public DanmuDialog(Context context, boolean ld) {
        super(context, R.style.DefaultDialogStyle);
        View root = LayoutInflater.from(context).inflate(R.layout.view_dialog_danmu, null);
        // Binding must come before any use of the view fields below, which are null until then.
        ButterKnife.bind(this, root);
        setContentView(root);

        Window window = getWindow();//获取窗口对象
        window.setGravity(Gravity.CENTER);

        setCancelable(true);//设置对话框是否可以取消的
        ScreenUtils.setWideDialogWidth(window, ld);

        // Only the info checkbox is restored here. The danmu checkbox stays unselected until the
        // controller reports a state change.
        danmuInfoCheck.setSelected(isInfoSaved());

        String lastUrl = PrefsStore.loadStringFor(PrefKey.danmuRoomAddr);
        roomText.setText(lastUrl);


        DanmuController.getInstance().setDirection(ld);
        DanmuController.getInstance().attachActivity(((BaseActivity) context));
        DanmuController.getInstance().setListener(new DanmuController.DanmuListener() {
            @Override
            public void onStateChanged(boolean enabled) {
                danmuCheck.setSelected(enabled);
                //回调外部的监听
                if (listener != null) {
                    listener.onDanmuChanged(enabled, getRoomText());
                }
            }

            @Override
            public void onRoomUrlInput(String url) {
                // A URL entered through the controller is shown and saved for later dialogs. The
                // dialog is then shown again, because danmuRoom() dismissed it.
                roomText.setText(url);
                PrefsStore.saveStringFor(PrefKey.danmuRoomAddr, url);
                show();
            }
        });

        // The log directory's absolute path is only displayed, never read back.
        File dLogDir = FileUtils2.getDlogDir(SnApplication.getInstance().getApplicationContext());
        pathText.setText(dLogDir.getAbsolutePath());
    }



    /**
     * Returns false when the preference has never been saved.
     */
    public static boolean isInfoSaved() {
        return PrefsStore.loadBooleanForDefault(PrefKey.danmuInfoSave, false);
    }

    public String getRoomText() {
        return roomText.getText().toString();
    }

    public void releaseDanmu() {
        DanmuController.getInstance().release();
    }


    public void setListener(DanmuDialogListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.danmu_info_check)
    public void danmuInfoCheck() {
        // Flips the selection, saves it, tells the listener, and then turns controller recording
        // on or off to match.
        boolean checked = !danmuInfoCheck.isSelected();
        danmuInfoCheck.setSelected(checked);
        PrefsStore.saveBooleanFor(PrefKey.danmuInfoSave, checked);
        if (listener != null) listener.onInfoSaveChanged(checked);

        DanmuController.getInstance().setRecordingEnabled(checked);
    }

    @OnClick(R.id.danmu_room_text_layout)
    public void danmuRoom() {
        // The current room text goes to the controller before its input dialog refreshes. This
        // dialog reappears through onRoomUrlInput.
        DanmuController.getInstance().setRoomUrl(getRoomText());
        DanmuController.getInstance().refreshInputDialog();
        dismiss();
    }

    @OnClick(R.id.danmu_check)
    public void danmucheck() {
        // The checkbox is not flipped here; it changes only when the controller calls
        // onStateChanged. When unselected, a blank room shows an error and stops, and any other
        // room is loaded. When selected, the controller is reset.
        boolean selected = danmuCheck.isSelected();
        //开启弹幕：输入房间号
        if (!selected) {
            String room = getRoomText();
            if (AppUtils.isBlank(room)) {
                DanmuController.getInstance().showError(R.string.dy_input_room_url);
                return;
            }
            DanmuController.getInstance().loadUrl(room);
        } else {
            DanmuController.getInstance().reset();
        }

    }


    /**
     * Optional callbacks. onDanmuChanged passes the room text shown at the moment of the change.
     */
    public interface DanmuDialogListener {
        void onDanmuChanged(boolean enabled, String room);

        void onInfoSaveChanged(boolean infoSaved);
    }
}
