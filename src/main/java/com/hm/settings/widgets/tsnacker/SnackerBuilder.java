package com.hm.settings.widgets.tsnacker;

import android.view.View;

/**
 * What a settings page wants its top snackbar to look like: message, colours, an optional action,
 * width, distance from the top and duration (see SnackbarManager for the duration values).
 */
public class SnackerBuilder {
    private CharSequence message;
    private int backgroundColor;
    private int textColor;
    private CharSequence actionText;
    private int actionColor;
    private View.OnClickListener actionListener;
    private int width;
    private int topOffset;
    private int duration;

    public CharSequence getMessage() {
        return message;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public CharSequence getActionText() {
        return actionText;
    }

    public void setActionText(CharSequence actionText) {
        this.actionText = actionText;
    }

    public int getActionColor() {
        return actionColor;
    }

    public void setActionColor(int actionColor) {
        this.actionColor = actionColor;
    }

    public View.OnClickListener getActionListener() {
        return actionListener;
    }

    public void setActionListener(View.OnClickListener actionListener) {
        this.actionListener = actionListener;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getTopOffset() {
        return topOffset;
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
