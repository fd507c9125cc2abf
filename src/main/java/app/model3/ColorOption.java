/*
 * Provides a fixed palette of sixteen named colours as packed ARGB ints, computed once when the
 * enum initialises. Color.parseColor and Color.rgb both produce fully opaque values here.
 */
package app.model3;

import android.graphics.Color;

public enum ColorOption {
    white(Color.parseColor("#FFFFFF")),
    black(Color.parseColor("#000000")),
    red(Color.rgb(0xFF, 0x53, 0x53)),
    purple(Color.rgb(0xC0, 0x16, 0xD7)),
    deepBlue(Color.rgb(0x58, 0x55, 0xD6)),
    blue(Color.rgb(0x31, 0x98, 0xF5)),
    green(Color.rgb(0x53, 0xD7, 0x69)),
    yellow(Color.rgb(0xFF, 0xCC, 0)),
    orange(Color.rgb(0xFF, 0x92, 0x3D)),
    grass(Color.rgb(0x79, 0xC9, 0xA6)),
    pink(Color.rgb(0xFE, 0xAE, 0xA7)),
    brown(Color.rgb(0xA9, 0x88, 0x53)),
    /**
     * Given in decimal rather than hex, but it is the same kind of opaque RGB value as the others.
     */
    darkBlue(Color.rgb(9, 107, 146)),
    deepGreen(Color.rgb(0x27, 0x53, 0x3A)),
    gray(Color.rgb(0x91, 0x98, 0xA0)),
    dark(Color.rgb(0x33, 0x33, 0x33)),
    ;

    /**
     * Packed ARGB int, ready to pass to Android drawing and view APIs.
     */
    int color;

    ColorOption(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
