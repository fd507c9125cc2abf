package com.hm.live.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The level meter of VolumeView laid out in a row, lit from the left.
 */
public class HorizontalVolumeView extends VolumeView {

	public HorizontalVolumeView(Context context) {
		super(context);
	}

	public HorizontalVolumeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HorizontalVolumeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected boolean isHorizontal() {
		return true;
	}
}
