/*
 * A screen for choosing one of four HDMI camera modes: Horizontal, Vertical_1, Vertical_2 and
 * Vertical_3. The four check views act as a single-choice group. Tapping a check view or its
 * matching image calls setSelectedMode, which keeps at most one selected. getIp loads the current
 * mode from service into that group, and getStrategy sets the four labels. confirm reads the
 * selection back through isBackButtonShown, writes it with service.setCameraMode and closes the
 * screen. cancel closes it without writing anything.
 */
package com.hm.live.ui.activity.sys;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;

import app.base2.BaseCompatActivity;

import app.session.HdmiCameraManager;

import app.util2.ScreenUtils;

public class SysCameraModeActivity extends BaseCompatActivity {

    @BindView(R.id.check_mode1)
    View mCheckBox1;

    @BindView(R.id.check_mode2)
    View mCheckBox2;

    @BindView(R.id.check_mode3)
    View mCheckBox3;

    @BindView(R.id.check_mode4)
    View mCheckBox4;

    /**
     * Maps the selected check view back to its mode, testing them in order 1 to 4. Because
     * setSelectedMode clears the others first, at most one can match. If none is selected, for
     * example after a null mode from the service, it falls back to Horizontal, so confirm always
     * passes a non-null mode.
     */
    private HdmiCameraManager.CameraMode isBackButtonShown() {
        if (mCheckBox1.isSelected()) {
            return HdmiCameraManager.CameraMode.Horizontal;
        }
        if (mCheckBox2.isSelected()) {
            return HdmiCameraManager.CameraMode.Vertical_1;
        }
        if (mCheckBox3.isSelected()) {
            return HdmiCameraManager.CameraMode.Vertical_2;
        }
        if (mCheckBox4.isSelected()) {
            return HdmiCameraManager.CameraMode.Vertical_3;
        }
        return HdmiCameraManager.CameraMode.Horizontal;
    }

    /**
     * Deselects all four views before selecting one, which keeps the choice exclusive. A null mode
     * leaves every view deselected; the null check is needed because switching on a null enum
     * throws a NullPointerException.
     */
    private void setSelectedMode(HdmiCameraManager.CameraMode mode) {
        mCheckBox1.setSelected(false);
        mCheckBox2.setSelected(false);
        mCheckBox3.setSelected(false);
        mCheckBox4.setSelected(false);

        if (mode != null) {
            switch (mode) {
                case Horizontal:
                    mCheckBox1.setSelected(true);
                    break;
                case Vertical_1:
                    mCheckBox2.setSelected(true);
                    break;
                case Vertical_2:
                    mCheckBox3.setSelected(true);
                    break;
                case Vertical_3:
                    mCheckBox4.setSelected(true);
                    break;
            }
        }
    }

    @OnClick(R.id.title_cancel)
    public void cancel() {
        finish();
    }

    @OnClick(R.id.image_mode1)
    public void clickMode1() {
        setSelectedMode(HdmiCameraManager.CameraMode.Horizontal);
    }

    @OnClick(R.id.image_mode2)
    public void clickMode2() {
        setSelectedMode(HdmiCameraManager.CameraMode.Vertical_1);
    }

    @OnClick(R.id.image_mode3)
    public void clickMode3() {
        setSelectedMode(HdmiCameraManager.CameraMode.Vertical_2);
    }

    @OnClick(R.id.image_mode4)
    public void clickMode4() {
        setSelectedMode(HdmiCameraManager.CameraMode.Vertical_3);
    }

    @OnClick(R.id.title_confirm)
    public void confirm() {
        // The selection is read before the service check, but it is only stored when service is
        // present. The screen finishes in either case, so with no service the choice is dropped
        // without notice.
        HdmiCameraManager.CameraMode mode = isBackButtonShown();
        if (service != null) {
            service.setCameraMode(mode);
        }
        finish();
    }

    @Override
    public void onCreate2() {

    }

    @Override
    public void getId() {
    }

    @Override
    public void onNewIntent2(Intent intent) {
        // Re-applies the full-screen window flags from ScreenUtils each time onNewIntent2 runs.
        ScreenUtils.setFullScreenFlags(getWindow());
    }

    @Override
    public int getBitrate() {
        // The value returned here is the layout resource for this screen, not a number.
        return R.layout.activity_sys_camera_mode_settings;
    }

    @Override
    public void getIp() {
        if (service != null) {
            // Shows the mode the service currently holds. Without a service every check view stays
            // unselected, and confirm would then read Horizontal.
            setSelectedMode(service.getCameraMode());
        }
        ((TextView) findViewById(R.id.title_text)).setText(R.string.sys_camera_mode_title);
    }

    @Override
    public void getStrategy() {
        ((TextView) findViewById(R.id.text_mode1)).setText(HdmiCameraManager.CameraMode.Horizontal.getLabelRes());
        ((TextView) findViewById(R.id.text_mode2)).setText(HdmiCameraManager.CameraMode.Vertical_1.getLabelRes());
        ((TextView) findViewById(R.id.text_mode3)).setText(HdmiCameraManager.CameraMode.Vertical_2.getLabelRes());
        ((TextView) findViewById(R.id.text_mode4)).setText(HdmiCameraManager.CameraMode.Vertical_3.getLabelRes());

        // Tapping the check view itself does the same as tapping its image, so either control
        // changes the choice.
        mCheckBox1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                setSelectedMode(HdmiCameraManager.CameraMode.Horizontal);
            }
        });
        mCheckBox2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                setSelectedMode(HdmiCameraManager.CameraMode.Vertical_1);
            }
        });
        mCheckBox3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedMode(HdmiCameraManager.CameraMode.Vertical_2);
            }
        });
        mCheckBox4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedMode(HdmiCameraManager.CameraMode.Vertical_3);
            }
        });
    }

}
