package com.hm.live.ui.widgets.func;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.hm.live.R;
import com.hm.live.ui.widgets.ColorPickerView;

/**
 * Colour choice: a colour wheel, a swatch of the colour picked so far and OK / Cancel. OK hands
 * the colour to the ColorConfirmListener and closes; Cancel only closes. setColor sets the colour
 * the dialog starts from; setTag carries the caller's own marker (which colour field is edited).
 */
public class ColorPickDialog extends Dialog {

	public interface ColorConfirmListener {
		void onConfirmed(Dialog dialog, int color);
	}

	private final View swatch;
	private ColorConfirmListener listener;
	private int color;
	private Object tag;

	public ColorPickDialog(Context context) {
		super(context, R.style.DefaultDialogStyle);
		float density = context.getResources().getDisplayMetrics().density;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(0xFFFFFFFF);
		int pad = (int) (12 * density);
		layout.setPadding(pad, pad, pad, pad);

		ColorPickerView wheel = new ColorPickerView(context, null);
		layout.addView(wheel, new LinearLayout.LayoutParams((int) (260 * density), (int) (260 * density)));
		swatch = new View(context);
		layout.addView(swatch, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (24 * density)));

		LinearLayout buttons = new LinearLayout(context);
		Button cancel = new Button(context);
		cancel.setText(R.string.cancel);
		Button ok = new Button(context);
		ok.setText(R.string.ok);
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(buttons);
		setContentView(layout);

		wheel.setListener(new ColorPickerView.OnColorPickListener() {
			@Override
			public void onColorPicked(int action, int picked) {
				setColor(picked);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.onConfirmed(ColorPickDialog.this, color);
				}
			}
		});
	}

	public void setListener(ColorConfirmListener listener) {
		this.listener = listener;
	}

	public void setColor(int color) {
		this.color = color;
		swatch.setBackgroundColor(color);
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public Object getTag() {
		return tag;
	}
}
