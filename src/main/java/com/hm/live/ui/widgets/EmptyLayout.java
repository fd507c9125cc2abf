package com.hm.live.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hm.live.R;

/**
 * The state view that stands over a list until it has content: loading, network error, no data,
 * a failed request or a message (errorType 1..7), or hidden (HIDE_LAYOUT) once the list shows.
 * A click on an error or no-data state goes to the layout click listener, which the screens use
 * to load again.
 */
public class EmptyLayout extends LinearLayout implements View.OnClickListener {

	public static final int NETWORK_ERROR = 1;
	public static final int NETWORK_LOADING = 2;
	public static final int NODATA = 3;
	public static final int HIDE_LAYOUT = 4;
	public static final int REQUEST_FAILED = 5;
	public static final int ERROR_MESSAGE = 7;

	private final ImageView image;
	private final ProgressBar progress;
	private final TextView text;

	private int errorState = NETWORK_LOADING;
	private String errorMessage;
	private String noDataContent;
	private int errorImage;
	private View.OnClickListener listener;

	public EmptyLayout(Context context) {
		this(context, null);
	}

	public EmptyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		image = new ImageView(context);
		progress = new ProgressBar(context);
		text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setPadding(0, 16, 0, 0);
		addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setOnClickListener(this);
		setErrorType(NETWORK_LOADING);
	}

	@Override
	public void onClick(View v) {
		if (errorState != NETWORK_LOADING && errorState != HIDE_LAYOUT && listener != null) {
			listener.onClick(v);
		}
	}

	public void setOnLayoutClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	public void setErrorMessage(String message) {
		this.errorMessage = message;
		if (errorState == NETWORK_ERROR || errorState == REQUEST_FAILED || errorState == ERROR_MESSAGE) {
			text.setText(message);
		}
	}

	public void setNoDataContent(String content) {
		this.noDataContent = content;
		if (errorState == NODATA) {
			text.setText(content);
		}
	}

	/** The picture for the error states; 0 leaves them without one. */
	public void setErrorImag(int resId) {
		this.errorImage = resId;
		if (errorState != NETWORK_LOADING && errorState != HIDE_LAYOUT) {
			showImage(resId);
		}
	}

	public int getErrorState() {
		return errorState;
	}

	public void setErrorType(int type) {
		errorState = type;
		setVisibility(VISIBLE);
		progress.setVisibility(GONE);
		switch (type) {
			case NETWORK_LOADING:
				progress.setVisibility(VISIBLE);
				showImage(0);
				text.setText(R.string.loading);
				break;
			case NODATA:
				showImage(errorImage);
				text.setText(noDataContent != null ? noDataContent : getContext().getString(R.string.empty_layout_no_data));
				break;
			case NETWORK_ERROR:
				showImage(errorImage);
				text.setText(errorMessage != null ? errorMessage : getContext().getString(R.string.empty_layout_network_error));
				break;
			case HIDE_LAYOUT:
				setVisibility(GONE);
				break;
			default:
				showImage(errorImage);
				text.setText(errorMessage != null ? errorMessage : getContext().getString(R.string.request_failure));
				break;
		}
	}

	private void showImage(int resId) {
		if (resId != 0) {
			image.setImageResource(resId);
			image.setVisibility(VISIBLE);
		} else {
			image.setVisibility(GONE);
		}
	}

	/** Hides the layout, the list shows. */
	public void dismiss() {
		setErrorType(HIDE_LAYOUT);
	}

	public boolean isShowing() {
		return getVisibility() == VISIBLE;
	}

	public boolean isLoading() {
		return isShowing() && errorState == NETWORK_LOADING;
	}
}
