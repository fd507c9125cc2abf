/*
 * Builds title bar action items. Each item inflates a small layout, sets its inner view's icon or
 * text, color and click listener, and returns a holder pairing the root view with that inner view.
 * TitleBar adds the root view to its right container, and hide/show act on the root. getTextColor
 * and getIconRes choose a dark or normal resource depending on whether the item is in a dialog and
 * is not a confirm action.
 */
package com.hm.live.ui.widgets.titlebar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.live.R;

public class TitleBarItemFactory {
	/**
	 * The caller keeps this holder to toggle or update the item after TitleBar has added view.
	 */
	public static class ImageItem {
		public ImageView imageView;
		public View view;

		public void hide() {
			view.setVisibility(View.GONE);
		}

		public void show() {
			view.setVisibility(View.VISIBLE);
		}
	}

	public static class TextItem {
		public TextView textView;
		public View view;

		public void hide() {
			view.setVisibility(View.GONE);
		}

		public void setText(int textId) {
			textView.setText(textId);
		}

		public void show() {
			view.setVisibility(View.VISIBLE);
		}
	}

	public static enum IconType {
		confirm, add;
	}

	public static ImageItem createImageItem(Context context, int iconResId, View.OnClickListener listener) {
		ImageItem item = new ImageItem();
		// Inflated with a null parent, so the root's XML layout_ attributes are not applied. The
		// root gets its layout params when TitleBar's container adds it.
		item.view = LayoutInflater.from(context).inflate(R.layout.widgets_titlebar_imageview, null);
		item.imageView = (ImageView) item.view.findViewById(R.id.titlebar_imageview);
		item.imageView.setImageResource(iconResId);
		// Clicks go straight to the caller's listener, not through TitleBar.onClick.
		item.imageView.setOnClickListener(listener);
		return item;
	}

	public static TextItem createTextItem(Context context, int textResId, int textColor, View.OnClickListener listener) {
		TextItem item = new TextItem();
		item.view = LayoutInflater.from(context).inflate(R.layout.widgets_titlebar_textview, null);
		item.textView = (TextView) item.view.findViewById(R.id.titlebar_textview);
		item.textView.setText(textResId);
		item.textView.setTextColor(textColor);
		item.textView.setOnClickListener(listener);
		return item;
	}

	public static int getTextColor(Context context, boolean isDlg, boolean isConfirm) {
		// The dialog color applies only when isDlg is true and isConfirm is false. For example,
		// isDlg=true with isConfirm=true returns the normal titlebarTextcolor.
		if (isDlg && !isConfirm) {
			return context.getResources().getColor(R.color.dialog_titlebarTextcolor);
		}
		return context.getResources().getColor(R.color.titlebarTextcolor);
	}

	public static int getIconRes(boolean isDlg, boolean isConfirm, IconType type) {
		if (isDlg && !isConfirm) {
			if (type == IconType.confirm) {
				return R.drawable.titlebar_ic_confirm_dark;
			} else if (type == IconType.add) {
				return R.drawable.titlebar_ic_add_333;
			}
		} else {
			if (type == IconType.confirm) {
				return R.drawable.titlebar_ic_confirm;
			} else if (type == IconType.add) {
				return R.drawable.titlebar_ic_add;
			}
		}
		// Reached only when type is neither confirm nor add, which here means null.
		return R.drawable.titlebar_ic_confirm;
	}

	/**
	 * Same steps as createTextItem, but it inflates the wrap layout variant.
	 */
	public static TextItem createWrapTextItem(Context context, int textResId, int textColor, View.OnClickListener listener) {
		TextItem item = new TextItem();
		item.view = LayoutInflater.from(context).inflate(R.layout.widgets_titlebar_textview_wrap, null);
		item.textView = (TextView) item.view.findViewById(R.id.titlebar_textview);
		item.textView.setText(textResId);
		item.textView.setTextColor(textColor);
		item.textView.setOnClickListener(listener);
		return item;
	}
}
