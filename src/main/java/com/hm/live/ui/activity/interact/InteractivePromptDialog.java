/*
 * Shows a non-cancellable message dialog whose footer is either the one-button or the two-button
 * layout, as chosen by showOneButton() or showTwoButtons(). The left and middle buttons only
 * dismiss. The right button first runs rightClickListener, if one is set, and then dismisses.
 * promptType and data are kept unchanged for the caller, so a shared right-button listener can ask
 * which prompt it came from and what it concerns.
 */
package com.hm.live.ui.activity.interact;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hm.live.R;

import app.util2.DensityUtils;

public class InteractivePromptDialog extends Dialog {
    @BindView(R.id.text_result)
    TextView mResultTextView;
    @BindView(R.id.dialog_one_btn_layout)
    View mOneLayout;
    @BindView(R.id.dialog_two_btn_layout)
    View mTwoLayout;

    /**
     * The dialog itself never reads these; setters store them and getters return them.
     */
    int promptType;
    Object data;
    public View.OnClickListener rightClickListener;

    public InteractivePromptDialog(Context context) {
        super(context, R.style.DefaultDialogTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.view_dialog_interactive_propmt, null);
        ButterKnife.bind(this, contentView);
        setContentView(contentView);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DensityUtils.dp2px(getContext(), 360);
        contentView.findViewById(R.id.dialog_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentView.findViewById(R.id.dialog_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss(), so any dismiss listener on this dialog fires
                // after the right-click handling.
                if (rightClickListener != null)
                    rightClickListener.onClick(v);
                dismiss();
            }
        });
        contentView.findViewById(R.id.dialog_mid_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        window.setAttributes(lp);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public Object getData() {
        return data;
    }

    public int getPromptType() {
        return promptType;
    }

    public void setRightClickListener(View.OnClickListener listener) {
        rightClickListener = listener;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setMessage(String text) {
        mResultTextView.setText(text);
    }

    public void setPromptType(int type) {
        promptType = type;
    }

    /**
     * The two footers exclude each other. The dialog calls neither method itself, so until the
     * caller picks one, the footer is whatever the layout defines.
     */
    public void showOneButton() {
        mOneLayout.setVisibility(View.VISIBLE);
        mTwoLayout.setVisibility(View.GONE);
    }

    public void showTwoButtons() {
        mOneLayout.setVisibility(View.GONE);
        mTwoLayout.setVisibility(View.VISIBLE);
    }
}
