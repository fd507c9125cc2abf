// Stand-in for TSnackbar's settings builder (com.androidadvance:topsnackbar, not served by Maven Central) under the
// obfuscated name the director screens use: r background colour, v text colour, u message, t width (px), w duration
// (-2 until dismissed, -1 short, 0 long, else milliseconds), q action text, p action colour, s action listener.
package com.androidadvance.topsnackbar;

import android.graphics.Color;
import android.view.View;

public class c_2 {
    int backgroundColor = 0xCC000000;
    int textColor = Color.WHITE;
    CharSequence message = "";
    int width = -1;
    int duration = -1;
    CharSequence actionText;
    int actionColor = Color.WHITE;
    View.OnClickListener actionListener;

    public c_2 r(int color) {
        backgroundColor = color;
        return this;
    }

    public c_2 v(int color) {
        textColor = color;
        return this;
    }

    public c_2 u(CharSequence message) {
        this.message = message;
        return this;
    }

    public c_2 t(int width) {
        this.width = width;
        return this;
    }

    public c_2 w(int duration) {
        this.duration = duration;
        return this;
    }

    public c_2 q(CharSequence text) {
        actionText = text;
        return this;
    }

    public c_2 p(int color) {
        actionColor = color;
        return this;
    }

    public c_2 s(View.OnClickListener listener) {
        actionListener = listener;
        return this;
    }
}
