/*
 * Shows a centered dialog that cannot be cancelled, built from one layout: a title with a divider,
 * a LinearLayout that callers fill through addContent, and two buttons. Button taps go to one
 * AddViewDialogListener, along with the dialog, the tapped view and a tag the caller set. The
 * dialog never dismisses itself, so the listener or the caller must close it. Text, visibility,
 * tag and listener are set after construction.
 */
package com.hm.live.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hm.live.R;

public class AddViewDialog extends Dialog implements View.OnClickListener {
    private Button leftButton;
    private AddViewDialogListener listener;
    private View buttonDivider;
    private LinearLayout contentLayout;
    private Button rightButton;
    private TextView titleView;
    private View titleDivider;
    private Object tag;

    public interface AddViewDialogListener {
        void onLeftButtonClick(Dialog dialog, View view, Object obj);

        void onRightButtonClick(Dialog dialog, View view, Object obj);
    }

    public AddViewDialog(Context context) {
        this(context, R.style.DefaultDialogStyle65);
    }

    /**
     * The layout is set as content before the lookups, because Dialog.findViewById searches the
     * window content and returns null before setContentView. Every id used here must exist in that
     * layout, since the buttons are used without a null check.
     */
    public AddViewDialog(Context context, int style) {
        super(context, style);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.view_dialog_add_view, null);
        setContentView(dialogView);
        this.leftButton = (Button) dialogView.findViewById(R.id.dialog_left_btn);
        this.titleView = (TextView) dialogView.findViewById(R.id.dialog_title);
        this.titleDivider = dialogView.findViewById(R.id.dialog_title_divide);
        this.leftButton.setOnClickListener(this);
        this.rightButton = (Button) dialogView.findViewById(R.id.dialog_right_btn);
        this.rightButton.setOnClickListener(this);
        this.buttonDivider = findViewById(R.id.dialog_btn_div);
        this.contentLayout = (LinearLayout) findViewById(R.id.dialog_view_layout);
        getWindow().setGravity(Gravity.CENTER);
        setCancelable(false);
    }

    public void addContent(View view) {
        this.contentLayout.addView(view);
    }

    public Object getTag() {
        return this.tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Only the left button and its divider change. The right button stays visible, so passing GONE
     * leaves a one-button dialog.
     */
    public void setButtonsVisibility(int vis) {
        this.leftButton.setVisibility(vis);
        this.buttonDivider.setVisibility(vis);
    }

    /**
     * Back presses are swallowed. Together with setCancelable(false), this leaves closing to the
     * listener or the caller.
     */
    public void onBackPressed() {
    }

    /**
     * With no listener set, taps do nothing. The stored tag lets one listener tell several dialogs
     * apart.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_left_btn:
                if (this.listener != null) {
                    this.listener.onLeftButtonClick(this, v, this.tag);
                }
                break;
            case R.id.dialog_right_btn:
                if (this.listener != null) {
                    this.listener.onRightButtonClick(this, v, this.tag);
                }
                break;
            default:
                break;
        }
    }

    public void setListener(AddViewDialogListener listener) {
        this.listener = listener;
    }

    public void setRightButtonText(int messageId) {
        this.rightButton.setText(messageId);
    }

    public void setLeftButtonText(int messageId) {
        this.leftButton.setText(messageId);
    }

    public void setTitleText(String message) {
        this.titleView.setText(message);
    }

    public void setTitle(int messageId) {
        this.titleView.setText(messageId);
    }

    public void setTitleVisibility(int vis) {
        this.titleView.setVisibility(vis);
        this.titleDivider.setVisibility(vis);
    }
}
