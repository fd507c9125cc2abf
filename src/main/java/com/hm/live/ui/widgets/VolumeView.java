package com.hm.live.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A source's audio level meter: a column of segments lit from the bottom up. setPer takes the
 * level as a fraction (0..1), setCurrent the number of lit segments (0 or less: none). While not
 * playing (setPlay(false)) the lit segments are grey. With setHasNoColor(true) the unlit segments
 * are not drawn, else they show as dark slots.
 */
public class VolumeView extends View {

	public static final int COLORS_DEFAULT = 0;
	public static final int COLORS_PEACH = 1;

	private static final int[][] PALETTES = {
			{0xFF43A047, 0xFFFDD835, 0xFFE53935},
			{0xFFFFCCBC, 0xFFFF8A65, 0xFFD84315},
	};

	protected static final int SEGMENTS = 12;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int current;
	private boolean play = true;
	private boolean hasNoColor;
	private int style = COLORS_DEFAULT;

	public VolumeView(Context context) {
		super(context);
	}

	public VolumeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VolumeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/** Level as a fraction of full scale; values outside 0..1 are clamped. */
	public void setPer(float per) {
		float p = Math.max(0f, Math.min(1f, per));
		setCurrent(Math.round(p * SEGMENTS));
	}

	public void setCurrent(int current) {
		this.current = Math.max(0, Math.min(SEGMENTS, current));
		invalidate();
	}

	public int getCurrent() {
		return current;
	}

	public void setPlay(boolean play) {
		this.play = play;
		invalidate();
	}

	public void setHasNoColor(boolean hasNoColor) {
		this.hasNoColor = hasNoColor;
		invalidate();
	}

	public void setStyle(int style) {
		this.style = style == COLORS_PEACH ? COLORS_PEACH : COLORS_DEFAULT;
		invalidate();
	}

	/** Back to no level, playing, default colours. */
	public void reset() {
		play = true;
		setCurrent(0);
	}

	protected boolean isHorizontal() {
		return false;
	}

	/** Colour of segment i (0 = lowest). */
	protected int segmentColor(int i) {
		if (i >= current) {
			return hasNoColor ? Color.TRANSPARENT : 0x55000000;
		}
		if (!play) {
			return Color.GRAY;
		}
		int[] palette = PALETTES[style];
		return palette[Math.min(palette.length - 1, i * palette.length / SEGMENTS)];
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth() - getPaddingLeft() - getPaddingRight();
		float h = getHeight() - getPaddingTop() - getPaddingBottom();
		float len = isHorizontal() ? w : h;
		float seg = len / SEGMENTS;
		float gap = seg * 0.2f;
		for (int i = 0; i < SEGMENTS; i++) {
			int color = segmentColor(i);
			if (color == Color.TRANSPARENT) {
				continue;
			}
			paint.setColor(color);
			if (isHorizontal()) {
				float l = getPaddingLeft() + i * seg;
				canvas.drawRect(l, getPaddingTop(), l + seg - gap, getPaddingTop() + h, paint);
			} else {
				float b = getPaddingTop() + h - i * seg;
				canvas.drawRect(getPaddingLeft(), b - seg + gap, getPaddingLeft() + w, b, paint);
			}
		}
	}
}
