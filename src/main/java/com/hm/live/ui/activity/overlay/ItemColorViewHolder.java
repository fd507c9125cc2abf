/*
 * A list row with eight integer fields in two groups of four: editX, editY, editX2, editY2 and
 * editX3, editY3, editX4, editY4. Each group is read into a FontInfo as positionX, positionY, size
 * and sizeY. Plus and minus buttons step single fields by one. Steppers treat unparsable text as
 * 0, and minus never goes below 0.
 */
package com.hm.live.ui.activity.overlay;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.mode.os.FontInfo;

import app.base2.AdapterViewHolder;

public class ItemColorViewHolder extends AdapterViewHolder {

    @BindView(R.id.edit_x)
    public EditText editX;
    @BindView(R.id.edit_y)
    public EditText editY;
    @BindView(R.id.edit_x2)
    public EditText editX2;
    @BindView(R.id.edit_y2)
    public EditText editY2;

    @BindView(R.id.edit_x3)
    public EditText editX3;
    @BindView(R.id.edit_y3)
    public EditText editY3;
    @BindView(R.id.edit_x4)
    public EditText editX4;
    @BindView(R.id.edit_y4)
    public EditText editY4;


    /**
     * Integer.valueOf throws for empty, non-numeric or out-of-int-range text. The exception is
     * caught, its trace printed and null returned, so callers must handle null. Fields "10", "20",
     * "" and "5" give null; "10", "20", "30" and "5" give positionX 10, positionY 20, size 30 and
     * sizeY 5.
     */
    public FontInfo getFirstFontInfo() {
        try {
            int positionX = Integer.valueOf(editX.getText().toString());
            int positionY = Integer.valueOf(editY.getText().toString());
            int size = Integer.valueOf(editX2.getText().toString());
            int sizeY = Integer.valueOf(editY2.getText().toString());
            // The FontInfo is created only after all four values parse, so a partly filled object
            // is never returned.
            FontInfo fontInfo = new FontInfo();
            fontInfo.positionX = positionX;
            fontInfo.positionY = positionY;
            fontInfo.size = size;
            fontInfo.sizeY = sizeY;
            return fontInfo;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same parsing and null rule as the first group, with editX3, editY3, editX4 and editY4 mapped
     * to positionX, positionY, size and sizeY.
     */
    public FontInfo getSecondFontInfo() {
        try {
            int positionX = Integer.valueOf(editX3.getText().toString());
            int positionY = Integer.valueOf(editY3.getText().toString());
            int size = Integer.valueOf(editX4.getText().toString());
            int sizeY = Integer.valueOf(editY4.getText().toString());
            FontInfo fontInfo = new FontInfo();
            fontInfo.positionX = positionX;
            fontInfo.positionY = positionY;
            fontInfo.size = size;
            fontInfo.sizeY = sizeY;

            return fontInfo;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public ItemColorViewHolder(View view) {
        super(view);
    }

    /**
     * Parse failures, such as an empty field, fall back to 0, so tapping plus on an empty field
     * shows "1".
     */
    private int parseIntOrZero(EditText editText) {
        try {
            return Integer.valueOf(editText.getText().toString());
        } catch (Exception e) {
            return 0;
        }
    }

    @OnClick(R.id.add_x)
    public void addX() {
        int num = parseIntOrZero(editX);
        // num + 1 is added as integers before the string concatenation, so "7" becomes "8", not
        // "71". At 2147483647 the int wraps to -2147483648.
        editX.setText(num + 1 + "");
    }

    @OnClick(R.id.add_y)
    public void addY() {
        int num = parseIntOrZero(editY);
        editY.setText(num + 1 + "");
    }

    @OnClick(R.id.add_x2)
    public void addX2() {
        int num = parseIntOrZero(editX2);
        editX2.setText(num + 1 + "");
    }

    @OnClick(R.id.add_y2)
    public void addY2() {
        int num = parseIntOrZero(editY2);
        editY2.setText(num + 1 + "");
    }

    @OnClick(R.id.add_x3)
    public void addX3() {
        int num = parseIntOrZero(editX3);
        editX3.setText(num + 1 + "");
    }

    @OnClick(R.id.add_y3)
    public void addY3() {
        int num = parseIntOrZero(editY3);
        editY3.setText(num + 1 + "");
    }

    @OnClick(R.id.add_x4)
    public void addX4() {
        int num = parseIntOrZero(editX4);
        editX4.setText(num + 1 + "");
    }

    @OnClick(R.id.add_y4)
    public void addY4() {
        int num = parseIntOrZero(editY4);
        editY4.setText(num + 1 + "");
    }

    @OnClick(R.id.sub_x)
    public void subX() {
        // One is subtracted and then clamped at 0: "5" becomes "4", while "0", an empty field or
        // "-3" all become "0".
        int num = parseIntOrZero(editX) - 1;
        if (num < 0) num = 0;
        editX.setText(num + "");
    }

    @OnClick(R.id.sub_x2)
    public void subX2() {
        int num = parseIntOrZero(editX2) - 1;
        if (num < 0) num = 0;
        editX2.setText(num + "");
    }

    @OnClick(R.id.sub_x3)
    public void subX3() {
        int num = parseIntOrZero(editX3) - 1;
        if (num < 0) num = 0;
        editX3.setText(num + "");
    }

    @OnClick(R.id.sub_x4)
    public void subX4() {
        int num = parseIntOrZero(editX4) - 1;
        if (num < 0) num = 0;
        editX4.setText(num + "");
    }

    /**
     * The Y fields step down with the same clamp at zero as the X fields.
     */
    @OnClick(R.id.sub_y)
    public void subY() {
        int num = parseIntOrZero(editY) - 1;
        if (num < 0) num = 0;
        editY.setText(num + "");
    }

    @OnClick(R.id.sub_y2)
    public void subY2() {
        int num = parseIntOrZero(editY2) - 1;
        if (num < 0) num = 0;
        editY2.setText(num + "");
    }

    @OnClick(R.id.sub_y3)
    public void subY3() {
        int num = parseIntOrZero(editY3) - 1;
        if (num < 0) num = 0;
        editY3.setText(num + "");
    }

    @OnClick(R.id.sub_y4)
    public void subY4() {
        int num = parseIntOrZero(editY4) - 1;
        if (num < 0) num = 0;
        // The minus steppers write the clamped value back, so a negative number typed by hand is
        // replaced by "0" on the next minus tap.
        editY4.setText(num + "");
    }

}
