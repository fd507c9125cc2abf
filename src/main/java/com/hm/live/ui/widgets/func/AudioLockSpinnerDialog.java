/*
 * Shows a dialog that asks whether to lock audio on none or on some of up to ten numbered slots,
 * and returns the choice through a listener. The radio group picks "none" or "yes", and the check
 * boxes pick slots; only the first lockCount boxes are shown. Confirm checks the input, copies the
 * box states into state[] and selectedPositions, records isInit, calls the listener and closes.
 * Cancel puts the radio group and boxes back to the last confirmed values. Callers read the result
 * after onConfirm through getSelectedPositions and getSelectedText.
 */
package com.hm.live.ui.widgets.func;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.hm.live.R;

import java.util.ArrayList;
import java.util.List;

import app.util2.ScreenUtils;

public class AudioLockSpinnerDialog extends Dialog {

    CheckBox[] checkBoxes;
    RadioGroup radioGroup;
    View tipWarn;

    /**
     * Holds the box states saved at the last confirm, indexed like checkBoxes; before any confirm
     * every entry is false.
     */
    boolean state[];
    ConfirmListener listener;

    /**
     * Labels for getSelectedText, one per box index, so index 0 shows the first label.
     */
    private String[] array = new String[]{"①", "②", "③", "④", "⑤", "⑥", "⑦", "⑧", "⑨", "⑩"};

    //true 表示上次确认时选择了“无”
    boolean isInit = true;
    //记录已选中的位置
    List<Integer> selectedPositions = new ArrayList<>();

    /**
     * Number of boxes to show; values of 10 or more show all ten, and 0 or less shows none.
     */
    int lockCount ;

    public AudioLockSpinnerDialog(Context context, boolean isFullWidth, int lockCount) {
        super(context, R.style.DefaultDialogStyle);
        // Must be set before bindViews, which reads it to choose which boxes are visible.
        this.lockCount = lockCount;
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_dialog_audio_lockspinner, null);
        bindViews(contentView);
        setContentView(contentView);

        // Back and outside taps cannot close the dialog, so it closes only through the two
        // buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ScreenUtils.setDialogWidthWrap(getWindow(), isFullWidth);

        if (!isFullWidth) {
            WindowManager.LayoutParams contentLayoutParams = getWindow().getAttributes();
            contentLayoutParams.height = ScreenUtils.getThreeQuartersHeight(context);
            getWindow().setAttributes(contentLayoutParams);
        }
    }

    /**
     * 检查是否有至少一个选项被选中
     */
    private boolean hasCheckedOption() {
        // Choosing "none" counts as a valid answer even with no box checked.
        if (isNoneSelected()) {
            return true;
        }

        for (int i = 0; i < checkBoxes.length; i++) {
            if (checkBoxes[i].isChecked()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置所有CheckBox的启用/禁用状态
     */
    private void setCheckBoxesEnabled(boolean enabled) {
        for (int i = 0; i < checkBoxes.length; i++) {
            checkBoxes[i].setEnabled(enabled);
        }
    }

    private void bindViews(View contentView) {
        radioGroup = contentView.findViewById(R.id.rg);

        state = new boolean[10];
        checkBoxes = new CheckBox[10];
        checkBoxes[0] = contentView.findViewById(R.id.cb_0);
        checkBoxes[1] = contentView.findViewById(R.id.cb_1);
        checkBoxes[2] = contentView.findViewById(R.id.cb_2);
        checkBoxes[3] = contentView.findViewById(R.id.cb_3);
        checkBoxes[4] = contentView.findViewById(R.id.cb_4);
        checkBoxes[5] = contentView.findViewById(R.id.cb_5);
        checkBoxes[6] = contentView.findViewById(R.id.cb_6);
        checkBoxes[7] = contentView.findViewById(R.id.cb_7);
        checkBoxes[8] = contentView.findViewById(R.id.cb_8);
        checkBoxes[9] = contentView.findViewById(R.id.cb_9);
        tipWarn = contentView.findViewById(R.id.tip_warn);

        // Hidden boxes keep their listeners and are still read on confirm.
        for (int i = 0; i < 10; i++) {
            if (i < lockCount){
                checkBoxes[i].setVisibility(View.VISIBLE);
            }else{
                checkBoxes[i].setVisibility(View.GONE);
            }
            checkBoxes[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Checking any box clears the warning that confirm shows when nothing was
                    // chosen.
                    if (b) {
                        tipWarn.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                if (checkId == R.id.rb_none) {
                    tipWarn.setVisibility(View.INVISIBLE);
                    // Disabling leaves the boxes' checked values as they were, so they come back
                    // if "yes" is picked again.
                    setCheckBoxesEnabled(false);
                } else {
                    setCheckBoxesEnabled(true);
                }
            }
        });

        contentView.findViewById(R.id.dialog_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before any confirm isInit is true, so cancel selects "none" and unchecks every
                // box.
                if (isInit) {
                    radioGroup.check(R.id.rb_none);
                } else {
                    radioGroup.check(R.id.rb_yes);
                }

                for (int i = 0; i < state.length; i++) {
                    checkBoxes[i].setChecked(state[i]);
                }

                dismiss();
            }
        });

        contentView.findViewById(R.id.dialog_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fails only when "yes" is chosen and no box is checked; the dialog then stays
                // open.
                if (!hasCheckedOption()) {
                    // 无选项被选中，显示提示并终止后续操作
                    tipWarn.setVisibility(View.VISIBLE);
                    return;
                }

                isInit = isNoneSelected();

                selectedPositions.clear();
                for (int i = 0; i < checkBoxes.length; i++) {
                    // Box states are saved even when "none" is chosen, so they survive for a later
                    // "yes".
                    state[i] = checkBoxes[i].isChecked();
                    if (state[i]) {
                        selectedPositions.add(i);
                    }
                }

                if (listener != null) {
                    listener.onConfirm();
                }

                dismiss();
            }
        });
    }

    public List<Integer> getSelectedPositions(){
        // Returns null when the last confirm chose "none", and also before any confirm.
        if (!isInit){
            return selectedPositions;
        }else{
            return null;
        }
    }

    public String getSelectedText() {
        if (isNoneSelected()) {
            return getContext().getString(R.string.local_volume_lock_none);
        }
        StringBuffer sb = new StringBuffer();
        // For example, with state[0] and state[2] true the result is "①③".
        for (int i = 0; i < state.length; i++) {
            if (state[i]) {
                sb.append(array[i]);
            }
        }

        return sb.toString();
    }

    public boolean isNoneSelected() {
        return radioGroup.getCheckedRadioButtonId() == R.id.rb_none;
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
