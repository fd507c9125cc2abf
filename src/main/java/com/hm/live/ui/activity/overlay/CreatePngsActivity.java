/*
 * Collects one video file and a horizontal or vertical direction, then hands both to
 * CreatePngsNameActivity for naming. All results come back through onActivityResult, keyed by
 * request code: 0xFF returns the picked file, 0xFD returns the direction menu choice, and 0xFE
 * returns from the naming screen. The fields selectedPath and vertical hold the choices between
 * these steps, and the confirm button reads both when it builds the naming intent.
 */
package com.hm.live.ui.activity.overlay;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import app.media2.FileSizeUtil;

import com.hm.live.R;
import com.hm.live.greendao.PngsInfo;
import com.hm.live.ui.activity.VideoPickActivity;

import java.io.File;
import java.util.ArrayList;

import app.base2.TitleBarActivity;

import app.model3.IntentKey;
import app.model3.ActionCode;

import app.manager.IntentHelper;

import app.util2.VideoProbe;

public class CreatePngsActivity extends TitleBarActivity {

    @BindView(R.id.top_tag_text)
    TextView mNameText;

    @BindView(R.id.top_desc_text)
    TextView mImageSizeTextView;
    @BindView(R.id.direction_desc)
    TextView mDirectionDesc;
    /**
     * Stays null until the picker returns a path. The confirm button refuses to go on while it is
     * null.
     */
    String selectedPath;

    /**
     * When false, the file is submitted as PngsInfo.Type.Landscape; when true, as Vertical. Only
     * the 0xFD menu result changes it.
     */
    boolean vertical = false;

    @Override
    public void onNewIntent2(Intent intent) {

    }

    @Override
    public void onCreate2() {

    }

    @Override
    public int getBitrate() {
        return R.layout.activity_os_create_pngs;
    }


    @Override
    public void getId() {

    }

    @OnClick(R.id.item_direction)
    public void clickDirection() {
        IntentHelper.startMenu(this, 0xFD, ActionCode.directionHorizontal, ActionCode.directionVertical);
    }

    @Override
    public void getIp() {
        // Shows the starting direction label, which is horizontal because vertical starts out
        // false.
        updateDirectionText();
    }

    @Override
    protected void initViews() {
        getTitleBar().setTitleTag(R.string.os_create_title_pngs);

        getTitleBar().addImageButton(R.drawable.titlebar_ic_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPath == null) {
                    showToastRes(R.string.please_select);
                    return;
                }
                // The size check runs before the naming step. If it fails, the toast shows the
                // limits "1080P" and "20M" and the flow stops here.
                if (!VideoProbe.isFileSizeWithinLimit(selectedPath)) {
                    showToastTimed(getString(R.string.circle_toast_pngsmov_pick, "1080P", "20M"), 1);
                    return;
                }
                Intent intent = new Intent(CreatePngsActivity.this, CreatePngsNameActivity.class);
                // These "imgLocPath" and "type" keys are the ones
                // CreatePngsNameActivity.onNewIntent2 reads.
                intent.putExtra("imgLocPath", selectedPath);
                intent.putExtra("type", vertical ? PngsInfo.Type.Vertical.getKey() : PngsInfo.Type.Landscape.getKey());
                startActivityForResult(intent, 0xFE);
            }
        });
    }

    private void showFileName(String path) {
        File file = new File(path);
        mNameText.setText(file.getName());
    }

    private void showImageSize(String path) {
        FileSizeUtil.showFileSize(mImageSizeTextView, path);
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0xFF) {
            if (resultCode == RESULT_OK) {
                // Only the first returned path is used. A missing or empty list returns early and
                // keeps any earlier selection.
                ArrayList<String> paths = data.getStringArrayListExtra(IntentKey.path.getKey());
                if (paths == null || paths.size() <= 0) {
                    return;
                }
                selectedPath = paths.get(0);
                refresh();
            }

        } else if (requestCode == 0xFE) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else if (requestCode == 0xFD) {
            // The menu reports the chosen option through resultCode. When fromCode gives null, the
            // direction and its label stay unchanged.
            ActionCode option = ActionCode.fromCode(resultCode);
            if (option != null) {
                // Any option other than directionVertical sets horizontal.
                if (option == ActionCode.directionVertical) {
                    vertical = true;
                } else {
                    vertical = false;
                }
                updateDirectionText();
            }
        }
    }

    @OnClick(R.id.btn_pick)
    public void pick() {
        Intent intent = new Intent(CreatePngsActivity.this, VideoPickActivity.class);
        intent.putExtra(IntentKey.flag.getKey(), true);
        intent.putExtra(IntentKey.direction.getKey(), true);
        intent.putExtra(IntentKey.fullscreen.getKey(), false);
        intent.putExtra(IntentKey.type.getKey(), 2);
        intent.putExtra(IntentKey.num.getKey(), true);
        // The picked file comes back with request code 0xFF and is handled in onActivityResult.
        startActivityForResult(intent, 0xFF);
    }

    private void updateDirectionText() {
        if (vertical) {
            mDirectionDesc.setText(ActionCode.directionVertical.getLabelRes());
        } else {
            mDirectionDesc.setText(ActionCode.directionHorizontal.getLabelRes());
        }
    }

    public void refresh() {
        // Called after a pick has set selectedPath. The null check also covers a call made before
        // any pick.
        if (selectedPath == null) {
            showToastRes(R.string.please_select);
            return;
        }
        showImageSize(selectedPath);
        showFileName(selectedPath);
    }

}
