/*
 * Shows a dialog for placing one value, selectedValue, into a slot of a scene's order list.
 * showModeDialog resets the selection and renders one number per slot through BaseModeViewHolder.
 * Tapping a number marks it as the only checked slot. The right button will not close the dialog
 * until a slot is picked; it then dismisses and calls the setConfirmListener listener, which can
 * read the result from getModifiedMode. That method builds a changed SceneConfig, or returns null
 * when the chosen slot already holds the value.
 */
package com.hm.live.ui.activity.v68;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.ui.adapter.daobo3.BaseModeViewHolder;

import app.config3.DirectorScene;

import app.scene.SceneConfig;

import app.util2.DensityUtils;
import app.util2.DialogHelper;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;
import app.util2.ToastUtils;

public class ModeChangeDialog extends Dialog {

    private BaseModeViewHolder viewHolder;

    @BindView(R.id.prompt_title)
    TextView mTitleTextView;

    int dialogHeight;
    int dialogWidth;

    private String title;
    private Toast toast;
    private View.OnClickListener confirmListener;

    /**
     * -1 means no slot is chosen; showModeDialog resets it, and a tap on a number sets it to that
     * slot's position.
     */
    private int selectedIndex;
    private String modeName;
    private SceneConfig modeData;
    /**
     * The value to place, compared by value against each order list entry.
     */
    private int selectedValue;

    public ModeChangeDialog(Context context) {
        super(context, R.style.DefaultDialogStyle);
        View popupView = LayoutInflater.from(context).inflate(R.layout.view_dialog_mode_change, null);
        ButterKnife.bind(this, popupView);

        dialogHeight = DensityUtils.getDimensionPixelSize(context, R.dimen.v68_mode_change_height);
        dialogWidth = DensityUtils.getDimensionPixelSize(context, R.dimen.v68_mode_change_width);

        viewHolder = new BaseModeViewHolder(popupView);

        // The left button closes the dialog without reading the selection.
        popupView.findViewById(R.id.prompt_btn_left).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dismiss();
                    }
                });
        popupView.findViewById(R.id.prompt_btn_right).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // With nothing picked, the title text is shown as a toast and the dialog
                        // stays open.
                        if (selectedIndex == -1) {
                            ToastUtils.showContextText(toast, getContext(),
                                    mTitleTextView.getText().toString());
                            return;
                        }
                        // Dismisses before notifying, so the listener runs with the dialog closed
                        // and selectedIndex still set for getModifiedMode.
                        dismiss();
                        if (confirmListener != null) {
                            confirmListener.onClick(arg0);
                        }
                    }
                });
        setContentView(popupView);

        DialogHelper.centerDialog(this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        ScreenUtils.setWindowWidthWrap(getWindow(), 360);
    }

    public String getTitle() {
        return title;
    }

    /**
     * Expects selectedIndex to be a valid slot, as after a confirmed pick. Returns null when that
     * slot already holds selectedValue.
     */
    public SceneConfig getModifiedMode() {
        SceneConfig mode = null;
        if (modeData.getModeConfig().getOrderList()
                .get(selectedIndex) == selectedValue) {
            return mode;
        }
        if (selectedIndex != -1) {
            mode = null;
            int idx = -1;
            // Finds the first slot that already holds selectedValue, if there is one.
            for (int i = 0; i < modeData.getModeConfig().getOrderList().size(); i++) {
                if (modeData.getModeConfig().getOrderList()
                        .get(i) == selectedValue) {
                    idx = i;
                    break;
                }
            }
            // If the value is not in the list, it replaces the entry at the chosen slot: [3,1,4]
            // with value 2 at slot 1 becomes [3,2,4].
            if (idx == -1) {
                mode = new SceneConfig();
                // Edits go to a new SceneConfig filled by copyFrom rather than to modeData itself.
                mode.copyFrom(modeData);
                mode.getModeConfig().getOrderList()
                        .remove(selectedIndex);
                mode.getModeConfig().getOrderList()
                        .add(selectedIndex, selectedValue);
            } else {
                // else交换序号
                mode = new SceneConfig();
                mode.copyFrom(modeData);
                // Example: for [3,1,2] with value 2 at slot 0, tmp is 3. The remove and add at
                // slot 0 give [2,1,2], then slot 2 takes tmp, giving [2,1,3].
                int tmp = mode.getModeConfig().getOrderList()
                        .get(selectedIndex);
                mode.getModeConfig().getOrderList()
                        .remove(selectedIndex);
                mode.getModeConfig().getOrderList()
                        .add(selectedIndex, selectedValue);
                mode.getModeConfig().getOrderList().remove(idx);
                mode.getModeConfig().getOrderList().add(idx, tmp);
            }
        } else {
            mode = null;
        }
        return mode;
    }

    public void setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    public void showModeDialog(String title, SceneConfig modeData, int selecedValue,
            String modeName) {
        this.title = title;

        // Clears any pick from an earlier showing, so the confirm check starts fresh each time.
        selectedIndex = -1;
        this.modeData = modeData;
        this.selectedValue = selecedValue;
        this.modeName = modeName;

        // The title combines the SourceHelper.circledNumber text for selectedValue with modeName.
        mTitleTextView.setText(getContext().getString(R.string.dialog_mode_change_title,
                SourceHelper.circledNumber(this.selectedValue) + this.modeName));

        viewHolder.showModeWithChecks(
                viewHolder,
                modeData.getModeConfig(),
                dialogHeight,
                dialogWidth,
                new BaseModeViewHolder.ModeDataSource() {

                    @Override
                    public CustomPlayModeRecord getRecord(long position) {
                        return null;
                    }

                    // Labels each slot with its 1-based position, so position 0 shows "1".
                    @Override
                    public void bindText(TextView button, DirectorScene record, int idx,
                            int position) {
                        button.setText(position + 1 + "");
                        button.setTextColor(Color.BLACK);
                    }

                }, new BaseModeViewHolder.CheckBinder() {

                    // Every check starts hidden. numbers[i] pairs with checks[i], and a click
                    // shows only its own check and records i, so at most one slot is selected.
                    @Override
                    public void bind(TextView[] numbers, View[] checks,
                            DirectorScene record) {
                        for (View item : checks) {
                            item.setVisibility(View.GONE);
                        }
                        for (int i = 0; i < numbers.length; i++) {
                            final int finalI = i;
                            numbers[finalI].setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    for (int i = 0; i < checks.length; i++) {
                                        if (i == finalI) {
                                            checks[i].setVisibility(View.VISIBLE);
                                            selectedIndex = i;
                                        } else {
                                            checks[i].setVisibility(View.GONE);
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
        show();
    }
}
