package com.hm.live.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view (used for texts with links) on which a long press does nothing: no selection, no
 * context menu, no long-click action.
 */
public class TextViewNotLongClick extends TextView {

	public TextViewNotLongClick(Context context) {
		super(context);
	}

	public TextViewNotLongClick(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextViewNotLongClick(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean performLongClick() {
		return true;
	}
}
