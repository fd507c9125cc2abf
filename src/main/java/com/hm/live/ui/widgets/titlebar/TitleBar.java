/*
 * A custom title bar that inflates its fixed layout into itself when constructed, reads four
 * styled attributes into fields, and applies them in onFinishInflate once the child views are
 * found. Clicks on the left image button pass through this class's onClick to one
 * OnBtnClickListener. Right-side items are built by TitleBarItemFactory, appended to the right
 * container, and removed together by clearRightView. Setters that touch child views expect
 * onFinishInflate to have run, because the child view fields are assigned there.
 */
package com.hm.live.ui.widgets.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hm.live.R;


public class TitleBar extends LinearLayout implements View.OnClickListener {
	/**
	 * -1 means no left image. If it is still -1 in onFinishInflate, the button is made INVISIBLE.
	 */
	private int leftResId = -1;
	private OnBtnClickListener btnClickListener = null;
	private ImageView addImageButton;
	private TextView titleView;
	private int backgroundColor;
	private String titleTag;
	private int titleColor;
	/**
	 * Separates "no title color given" from a real color, since getColor's -1 fallback is the same
	 * int as opaque white.
	 */
	private boolean hasTitleColor;
	private LinearLayout rightView;
	private View newLeftView;
	private View newRightView;
	private LinearLayout titleLayout;
	private View lineView;

	public TitleBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TitleBarItemFactory.ImageItem addImageButton(int iconResId, OnClickListener listener) {
		TitleBarItemFactory.ImageItem item = TitleBarItemFactory.createImageItem(getContext(), iconResId, listener);
		addRightView(item.view);
		return item;
	}

	public TitleBarItemFactory.TextItem addTextButton(int textResId, int textColor, OnClickListener listener) {
		TitleBarItemFactory.TextItem item = TitleBarItemFactory.createTextItem(getContext(), textResId, textColor, listener);
		addRightView(item.view);
		return item;
	}

	public TitleBarItemFactory.TextItem addDefaultTextButton(int textResId, OnClickListener listener) {
		// Same as addTextButton, but the color comes from the titlebarTextcolor resource.
		TitleBarItemFactory.TextItem item = TitleBarItemFactory.createTextItem(getContext(), textResId, getResources().getColor(R.color.titlebarTextcolor), listener);
		addRightView(item.view);
		return item;
	}

	/**
	 * Items are appended in call order. A null view is ignored, and so is any call made before
	 * onFinishInflate has found the container.
	 */
	public void addRightView(View view) {
		ViewGroup container = this.rightView;
		if (container != null && view != null) {
			container.addView(view);
		}
	}

	public TitleBarItemFactory.TextItem addWrapTextButton(int textResId, OnClickListener listener) {
		TitleBarItemFactory.TextItem item = TitleBarItemFactory.createWrapTextItem(getContext(), textResId, getResources().getColor(R.color.titlebarTextcolor), listener);
		addRightView(item.view);
		return item;
	}

	/**
	 * Hiding uses INVISIBLE rather than GONE, so the button keeps its layout space.
	 */
	public void setLeftButtonImageAndShow(int leftBtnRes, boolean show) {
		setLeftBtnImageRes(leftBtnRes);
		if (show) {
			addImageButton.setVisibility(VISIBLE);
		} else {
			addImageButton.setVisibility(INVISIBLE);
		}
	}

	public void setLeftButtonVisible(boolean visible) {
		if (visible) {
			addImageButton.setVisibility(VISIBLE);
		} else {
			addImageButton.setVisibility(INVISIBLE);
		}
	}

	public int getLeftResId() {
		return leftResId;
	}

	public void clearRightView() {
		ViewGroup container = this.rightView;
		if (container != null) {
			container.removeAllViews();
		}
	}

	@Override
	public void onClick(View v) {
		v.getId();
		// Only the left button has this class as its click listener. Factory image items reuse the
		// titlebar_imageview id, but their clicks go to the listener passed to the factory, not
		// here.
		if (btnClickListener == null) {
			return;
		}
		if (v.getId() == R.id.titlebar_imageview) {
			if (btnClickListener != null) {
				btnClickListener.onBtnClick(v);
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The left button's visibility is set here from leftResId, which the constructor read from
		// the attributes.
		addImageButton = (ImageView) findViewById(R.id.titlebar_imageview);
		addImageButton.setOnClickListener(this);
		if (leftResId != -1) {
			addImageButton.setImageResource(leftResId);
			addImageButton.setVisibility(VISIBLE);
		} else {
			addImageButton.setVisibility(INVISIBLE);
		}
		rightView = (LinearLayout) findViewById(R.id.title_right_view);
		titleView = (TextView) findViewById(R.id.title_tag);
		// titleTag is null when no title attribute was given, so the title shows as empty text.
		titleView.setText(titleTag);
		newLeftView = findViewById(R.id.title_new_left);
		newRightView = findViewById(R.id.title_new_right);
		titleLayout = (LinearLayout) findViewById(R.id.titlebar_layout);
		lineView = findViewById(R.id.titlebar_line);
		// The -1 default is also opaque white (0xFFFFFFFF), so a background color of
		// exactly white is treated as unset.
		if (backgroundColor != -1) {
			setTitleBarBackgroundColor(backgroundColor);
		}
		if (hasTitleColor) {
			setTitleColor(titleColor);
		}
	}

	public void setLeftBtnImageRes(int imageRes) {
		// A repeated id is skipped, which avoids reloading the same drawable. The stored id is
		// what getLeftResId returns.
		if (this.leftResId != imageRes) {
			this.leftResId = imageRes;
			addImageButton.setImageResource(imageRes);
		}
	}

	public void setLeftBtnShow(boolean show) {
		if (show) {
			addImageButton.setVisibility(VISIBLE);
		} else {
			addImageButton.setVisibility(INVISIBLE);
		}
	}

	public void setLeftNewShow(boolean show) {
		if (show) {
			newLeftView.setVisibility(VISIBLE);
		} else {
			newLeftView.setVisibility(GONE);
		}
	}

	public void setLineColor(int color) {
		lineView.setBackgroundColor(color);
	}

	public void setOnTitleBtnOnClickListener(OnBtnClickListener listener) {
		this.btnClickListener = listener;
	}

	public void setOnTitleTagOnClickListener(TagClickListener listener) {
	}

	public void setRightNewShow(boolean show) {
		if (show) {
			newRightView.setVisibility(VISIBLE);
		} else {
			newRightView.setVisibility(GONE);
		}
	}

	public void setTitleBarBackgroundColor(int color) {
		titleLayout.setBackgroundColor(color);
		// The divider line gets the same color as the background. Call setLineColor afterwards to
		// give it a different one.
		lineView.setBackgroundColor(color);
	}

	public void setTitleColor(int color) {
		titleView.setTextColor(color);
	}

	public void setTitleTag(int id) {
		titleView.setText(id);
	}

	public void setTitleTag(String title) {
		titleView.setText(title);
	}

	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.widgets_titlebar, this, true);
		// defStyle is passed as the default style attribute, and no default style resource is
		// used.
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Titlebar, defStyle, 0);
		// attribute indexes: 0 background color, 1 left image, 2 title text, 3 title color
		int titleId = a.getResourceId(2, -1);
		if (titleId != -1) {
			titleTag = context.getString(titleId);
		}
		leftResId = a.getResourceId(1, -1);
		backgroundColor = a.getColor(0, -1);
		titleColor = a.getColor(3, -1);
		hasTitleColor = a.hasValue(3);
		// The TypedArray is recycled only after every value has been copied into fields.
		a.recycle();
	}

	public static interface OnBtnClickListener {
		void onBtnClick(View v);
	}

	public static interface TagClickListener {
	}

	/** Shows or hides the right-hand items (the menu buttons added with the add* methods). */
	public void setMenuVisible(boolean visible) {
		if (rightView != null) {
			rightView.setVisibility(visible ? VISIBLE : GONE);
		}
	}
}
