/*
 * Holds one editable text-overlay row: x, y, size and colour fields plus an alignment radio group,
 * with step buttons that nudge the numbers and two colour presets. buildFontInfo reads all of
 * these into a FontInfo and returns null if any value cannot be parsed.
 */
package com.hm.live.ui.activity.overlay;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.mode.os.FontInfo;

import app.base2.AdapterViewHolder;

public class ItemViewHolder extends AdapterViewHolder {
    @BindView(R.id.rg)
    public RadioGroup rg;
    @BindView(R.id.edit_x)
    public EditText editX;
    @BindView(R.id.edit_y)
    public EditText editY;
    @BindView(R.id.edit_size)
    public EditText editSize;
    @BindView(R.id.edit_color)
    public EditText editColor;

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Falls back to 0 for any text that Integer.valueOf rejects, such as empty or non-numeric
     * input, so the step buttons always start from a number.
     */
    private int readInt(EditText editText) {
        try {
            return Integer.valueOf(editText.getText().toString());
        } catch (Exception ex) {
            return 0;
        }
    }

    @OnClick(R.id.edit_size_sub)
    public void subSize() {
        // Subtraction is floored at 0. For example, "3" becomes "2", while "0" or "" reads as 0,
        // drops to -1 and is written back as "0".
        int x = readInt(editSize) - 1;
        if (x < 0) x = 0;
        editSize.setText(x + "");
    }

    @OnClick(R.id.edit_size_add)
    public void addSize() {
        // There is no upper bound here, and "abc" reads as 0 and becomes "1".
        int x = readInt(editSize);
        editSize.setText((x + 1) + "");
    }

    @OnClick(R.id.edit_x_sub)
    public void subX() {
        int x = readInt(editX) - 1;
        if (x < 0) x = 0;
        editX.setText(x + "");
    }

    @OnClick(R.id.edit_x_add)
    public void addX() {
        int x = readInt(editX);
        editX.setText((x + 1) + "");
    }

    @OnClick(R.id.edit_y_sub)
    public void subY() {
        int x = readInt(editY) - 1;
        if (x < 0) x = 0;
        editY.setText(x + "");
    }

    @OnClick(R.id.edit_y_add)
    public void addY() {
        int x = readInt(editY);
        editY.setText((x + 1) + "");
    }

    @OnClick(R.id.btn_black)
    public void clickBlack() {
        editColor.setText("000000");
    }

    @OnClick(R.id.btn_white)
    public void clickWhite() {
        editColor.setText("FFFFFF");
    }

    public FontInfo buildFontInfo() {
        try {
            // Unlike readInt, these parses have no default, so an empty field sends the whole
            // build into the catch block and the method returns null.
            int x = Integer.valueOf(editX.getText().toString());
            int y = Integer.valueOf(editY.getText().toString());
            int size = Integer.valueOf(editSize.getText().toString());
            // The field holds hex digits without "#". For example, "FFFFFF" parses as opaque white
            // and eight digits parse as ARGB; other lengths or characters throw
            // IllegalArgumentException and yield null.
            int color = Color.parseColor("#" + editColor.getText().toString());

            FontInfo fontInfo = new FontInfo();
            fontInfo.positionX = x;
            fontInfo.positionY = y;
            fontInfo.size = size;
            fontInfo.color = color;

            // Left and right alignment need their radio button checked. Anything else, including
            // no selection, aligns to the centre.
            if (isLeftChecked()) {
                fontInfo.align = FontInfo.TextAlign.left;
            } else if (isRightChecked()) {
                fontInfo.align = FontInfo.TextAlign.right;
            } else {
                fontInfo.align = FontInfo.TextAlign.center;
            }
            return fontInfo;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public boolean isLeftChecked() {
        return rg.getCheckedRadioButtonId() == R.id.rb_left;
    }

    public boolean isRightChecked() {
        return rg.getCheckedRadioButtonId() == R.id.rb_right;
    }
}
