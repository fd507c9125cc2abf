package com.hm.live.ui.widgets.drawer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A side panel that slides in and out. With two or more children the first is the handle, which
 * stays and toggles the panel on a tap, and the last is the content; with one child that child is
 * the content. The content slides towards the nearer side edge of the parent (a panel on the right
 * half slides out to the right). The listeners hear the opened and closed states and the start and
 * end of each slide.
 */
public class MultiDirectionSlidingDrawer extends FrameLayout {

	public interface OnDrawerOpenListener {
		void onDrawerOpened();
	}

	public interface OnDrawerCloseListener {
		void onDrawerClosed();
	}

	public interface OnDrawerScrollListener {
		void onScrollStarted();

		void onScrollEnded();
	}

	private static final long DURATION = 250;

	private boolean opened;
	private boolean animating;
	private OnDrawerOpenListener openListener;
	private OnDrawerCloseListener closeListener;
	private OnDrawerScrollListener scrollListener;

	public MultiDirectionSlidingDrawer(Context context) {
		super(context);
	}

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View handle = getHandle();
		if (handle != null) {
			handle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (opened) {
						animateClose();
					} else {
						animateOpen();
					}
				}
			});
		}
		View content = getContent();
		if (content != null) {
			content.setVisibility(opened ? VISIBLE : GONE);
		}
	}

	public View getHandle() {
		return getChildCount() >= 2 ? getChildAt(0) : null;
	}

	public View getContent() {
		return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
	}

	public boolean isOpened() {
		return opened;
	}

	public void setOnDrawerOpenListener(OnDrawerOpenListener listener) {
		this.openListener = listener;
	}

	public void setOnDrawerCloseListener(OnDrawerCloseListener listener) {
		this.closeListener = listener;
	}

	public void setOnDrawerScrollListener(OnDrawerScrollListener listener) {
		this.scrollListener = listener;
	}

	/** Opens at once, without a slide. */
	public void open() {
		View content = getContent();
		if (content != null) {
			content.animate().cancel();
			content.setTranslationX(0);
			content.setVisibility(VISIBLE);
		}
		setOpened(true);
	}

	/** Closes at once, without a slide. */
	public void close() {
		View content = getContent();
		if (content != null) {
			content.animate().cancel();
			content.setTranslationX(0);
			content.setVisibility(GONE);
		}
		setOpened(false);
	}

	public void toggle() {
		if (opened) {
			close();
		} else {
			open();
		}
	}

	public void animateOpen() {
		final View content = getContent();
		if (content == null) {
			open();
			return;
		}
		startScroll();
		content.setVisibility(VISIBLE);
		content.setTranslationX(hiddenOffset(content));
		content.animate().translationX(0).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				content.animate().setListener(null);
				endScroll();
				setOpened(true);
			}
		}).start();
	}

	public void animateClose() {
		final View content = getContent();
		if (content == null) {
			close();
			return;
		}
		startScroll();
		content.animate().translationX(hiddenOffset(content)).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				content.animate().setListener(null);
				content.setVisibility(GONE);
				content.setTranslationX(0);
				endScroll();
				setOpened(false);
			}
		}).start();
	}

	/** How far the content moves to be out of sight: its width, towards the nearer side. */
	private float hiddenOffset(View content) {
		int width = content.getWidth() > 0 ? content.getWidth() : getWidth();
		ViewGroup parent = (ViewGroup) getParent();
		boolean rightSide = parent != null && getLeft() + getWidth() / 2 > parent.getWidth() / 2;
		return rightSide ? width : -width;
	}

	private void startScroll() {
		animating = true;
		if (scrollListener != null) {
			scrollListener.onScrollStarted();
		}
	}

	private void endScroll() {
		animating = false;
		if (scrollListener != null) {
			scrollListener.onScrollEnded();
		}
	}

	private void setOpened(boolean open) {
		boolean changed = opened != open;
		opened = open;
		if (!changed) {
			return;
		}
		if (open && openListener != null) {
			openListener.onDrawerOpened();
		} else if (!open && closeListener != null) {
			closeListener.onDrawerClosed();
		}
	}
}
