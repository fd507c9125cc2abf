package com.hm.live.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hm.live.R;

/**
 * A notice with a title, a message and a left and a right button (view_dialog_prompt, or a layout
 * with the same ids). The buttons report to the OnNoticeAction; in one-button mode only the right
 * one shows. It can carry a list of items and the index of the one shown (see HornNoticeHelper).
 */
public class NoticeDialog extends Dialog implements View.OnClickListener {
    public static final int MODE_ONE_BUTTON = 1;
    public static final int MODE_TWO_BUTTONS = 2;

    public interface OnNoticeAction {
        void onLeftClick(Dialog dialog);

        void onRightClick(Dialog dialog);
    }

    private final TextView titleView;
    private final TextView messageView;
    private final TextView leftButton;
    private final TextView rightButton;
    private OnNoticeAction action;
    private Object data;
    private int currentIndex;

    public NoticeDialog(Context context) {
        this(context, R.layout.view_dialog_prompt);
    }

    public NoticeDialog(Context context, int layoutRes) {
        super(context, R.style.DefaultDialogStyle);
        setContentView(layoutRes);
        titleView = (TextView) findViewById(R.id.prompt_title);
        messageView = (TextView) findViewById(R.id.prompt_msg);
        leftButton = (TextView) findViewById(R.id.prompt_btn_left);
        rightButton = (TextView) findViewById(R.id.prompt_btn_right);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (action == null) {
            dismiss();
        } else if (v == leftButton) {
            action.onLeftClick(this);
        } else {
            action.onRightClick(this);
        }
    }

    public void setOnNoticeAction(OnNoticeAction action) {
        this.action = action;
    }

    public void setButtonMode(int mode) {
        leftButton.setVisibility(mode == MODE_ONE_BUTTON ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setMessage(int messageId) {
        messageView.setText(messageId);
    }

    public void setLeftButton(int textId) {
        leftButton.setText(textId);
    }

    public void setRightButton(int textId) {
        rightButton.setText(textId);
    }

    public void setLeftButtonVisibility(int visibility) {
        leftButton.setVisibility(visibility);
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public void setCurrentIndex(int index) {
        this.currentIndex = index;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }
}
