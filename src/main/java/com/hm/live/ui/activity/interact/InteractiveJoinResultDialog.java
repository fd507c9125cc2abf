/*
 * Shows a fixed-width, centered result message that the user can close only with its single
 * button, because back presses and outside touches are disabled. The message view comes from
 * InteractiveJoinResultDialog_ViewBinding.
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

public class InteractiveJoinResultDialog extends Dialog {
    @BindView(R.id.text_result)
    TextView mResultTextView;

    public InteractiveJoinResultDialog(Context context) {
        super(context, R.style.DefaultDialogTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.view_dialog_interactive_join_result, null);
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

        window.setAttributes(lp);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * The text view is bound in the constructor, so this works before or after show().
     */
    public void setResult(String text) {
        mResultTextView.setText(text);
    }
}
