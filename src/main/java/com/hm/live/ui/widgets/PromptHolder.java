/*
 * Wraps an already inflated prompt view: it finds the title, the scrollable message, the link
 * text, the checkbox row and three buttons, and lets callers set their texts and visibilities.
 * Taps on the left and right buttons go to a PromptActionListener. Taps on the third button and on
 * the link text go to a PromptLinkListener. Each callback receives the caller-set tag. The holder
 * keeps the child views but not the root, and stores an int mode that it never reads itself.
 */
package com.hm.live.ui.widgets;

import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.hm.live.R;

public class PromptHolder implements View.OnClickListener {
    private CheckBox checkBox;
    private View checkLayout;
    private TextView checkText;
    private Button leftButton;
    PromptLinkListener linkListener;
    private TextView msgView;
    private int mode;
    private Object tag;

    public interface PromptActionListener {
        void onLeftButtonClick(Object obj);

        void onRightButtonClick(Object obj);
    }

    public interface PromptLinkListener {
        void onLinkClick(Object obj);
    }

    private PromptActionListener actionListener;
    private Button rightButton;
    private Button thirdButton;
    private View rightButtonLayout;
    private View thirdButtonLayout;
    private TextView titleView;
    private TextView urlView;

    /**
     * Expects root to contain every prompt id. The message, the link and the three buttons are
     * used right away, so a missing one throws NullPointerException here.
     */
    public PromptHolder(View root) {
        this.msgView = (TextView) root.findViewById(R.id.prompt_msg);
        this.urlView = (TextView) root.findViewById(R.id.prompt_msg_url);
        this.urlView.setOnClickListener(this);
        // Lets a message taller than the view scroll inside the TextView instead of being cut off.
        this.msgView.setMovementMethod(ScrollingMovementMethod.getInstance());
        this.leftButton = (Button) root.findViewById(R.id.prompt_btn_left);
        this.titleView = (TextView) root.findViewById(R.id.prompt_title);
        this.leftButton.setOnClickListener(this);
        this.rightButton = (Button) root.findViewById(R.id.prompt_btn_right);
        this.rightButton.setOnClickListener(this);
        this.thirdButton = (Button) root.findViewById(R.id.prompt_btn_3);
        this.thirdButton.setOnClickListener(this);
        this.checkLayout = root.findViewById(R.id.prompt_check_lyt);
        this.checkBox = (CheckBox) root.findViewById(R.id.prompt_check);
        this.rightButtonLayout = root.findViewById(R.id.prompt_btn_view);
        this.thirdButtonLayout = root.findViewById(R.id.prompt_btn_view2);
        this.checkText = (TextView) root.findViewById(R.id.prompt_check_text);
    }

    public Object getTag() {
        return this.tag;
    }

    public int getMode() {
        return this.mode;
    }

    public void setThirdButtonText(int stringId) {
        this.thirdButton.setText(stringId);
    }

    /**
     * Hides or shows the button together with its container, so a GONE third button leaves no
     * empty slot in the row.
     */
    public void setThirdButtonVisibility(int visibility) {
        this.thirdButton.setVisibility(visibility);
        this.thirdButtonLayout.setVisibility(visibility);
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setLeftButtonText(int stringId) {
        this.leftButton.setText(stringId);
    }

    public void setMessageText(int stringId) {
        this.msgView.setText(stringId);
    }

    public void setMessage(String text) {
        this.msgView.setText(text);
    }

    public void setLinkListener(PromptLinkListener linkListener) {
        this.linkListener = linkListener;
    }

    public void setActionListener(PromptActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setRightButtonText(int stringId) {
        this.rightButton.setText(stringId);
    }

    /**
     * Uses the same pairing for the right button and its container view.
     */
    public void setRightButtonVisibility(int viewVisibility) {
        this.rightButton.setVisibility(viewVisibility);
        this.rightButtonLayout.setVisibility(viewVisibility);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Listeners are read at click time, so they can be set or replaced after construction. A null
     * listener turns the tap into a no-op.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prompt_btn_left:
                if (this.actionListener != null) {
                    this.actionListener.onLeftButtonClick(this.tag);
                }
                break;
            case R.id.prompt_btn_right:
                if (this.actionListener != null) {
                    this.actionListener.onRightButtonClick(this.tag);
                }
                break;
            // the third button is handled like the link text
            case R.id.prompt_btn_3:
            case R.id.prompt_msg_url:
                if (this.linkListener != null) {
                    this.linkListener.onLinkClick(this.tag);
                }
                break;
            default:
                break;
        }
    }
}
