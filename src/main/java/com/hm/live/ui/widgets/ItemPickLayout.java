package com.hm.live.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

/**
 * One row of a pick menu: its text and, for the current choice, a check mark. The whole row is
 * the click target (OnPickListener is a click listener).
 */
public class ItemPickLayout extends LinearLayout {

	public interface OnPickListener extends View.OnClickListener {
	}

	private final CheckedTextView textView;

	public ItemPickLayout(Context context) {
		this(context, null);
	}

	public ItemPickLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		setClickable(true);
		int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
		textView = new CheckedTextView(context);
		textView.setPadding(pad, pad, pad, pad);
		textView.setTextColor(0xFF212121);
		addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
			textView.setText(a.getText(0));
			a.recycle();
		}
	}

	public void setText(int resId) {
		textView.setText(resId);
	}

	public void setChecked(boolean checked) {
		textView.setChecked(checked);
		textView.setCheckMarkDrawable(checked ? android.R.drawable.checkbox_on_background : 0);
	}
}
