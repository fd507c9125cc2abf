/*
 * Holds one touch position as x and y floats, which TouchBoard stores as 0..1 fractions of the
 * board.
 */
package com.hm.live.ui.widgets.board;

public class FPoint {
    float x;
    float y;

    public FPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "FPoint{" +
                "x=" + x +
                ", y=" + y +
                '}';
    }
}
