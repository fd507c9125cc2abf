/*
 * Top-anchored snackbar that slides a message bar down over the chosen parent and back up when
 * dismissed. make finds a FrameLayout ancestor, inflates a SnackbarLayout for it, and sets the
 * text and duration. show passes the duration and managerCallback to the shared SnackbarManager.
 * The callback's show and dismiss post messages to a main-looper handler, which runs showView or
 * onTimeout. showView adds the layout and animates it in once it has a size, reporting onShown at
 * the end. Dismissal animates the bar out, and removeFromParent reports onDismissed and detaches
 * the view.
 */
package com.hm.settings.widgets.tsnacker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class TSnackbar {
    private static final int MSG_SHOW = 0;
    private static final int MSG_DISMISS = 1;
    private static final int ANIMATION_FADE_DURATION = 180;
    /**
     * Shared by all snackbars and bound to the main looper. message.obj carries the target
     * TSnackbar, and arg1 carries the dismiss event.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper(),
            new Handler.Callback() {
                public boolean handleMessage(Message message) {
                    switch (message.what) {
                        case MSG_SHOW:
                            ((TSnackbar) message.obj).showView();
                            return true;
                        case MSG_DISMISS:
                            ((TSnackbar) message.obj).onTimeout(message.arg1);
                            return true;
                    }
                    return false;
                }
            });
    /**
     * The identity this snackbar uses with SnackbarManager. Both methods only post to the handler,
     * so the view work runs on the main looper whichever thread calls them.
     */
    private final SnackbarManager.SnackbarManagerCallback managerCallback = new SnackbarManager.SnackbarManagerCallback() {
        public void show() {
            TSnackbar.handler
                    .sendMessage(TSnackbar.handler.obtainMessage(
                            MSG_SHOW, TSnackbar.this));
        }

        public void dismiss(int event) {
            TSnackbar.handler.sendMessage(TSnackbar.handler.obtainMessage(
                    MSG_DISMISS, event, 0, TSnackbar.this));
        }
    };
    private final ViewGroup parent;
    private final Context context;
    private final SnackbarLayout layout;
    private int duration;

    /**
     * Inflated with attachToRoot false, so the view is not in the parent yet; showView adds it.
     */
    private TSnackbar(ViewGroup parent) {
        this.parent = parent;
        this.context = parent.getContext();
        this.layout = ((SnackbarLayout) LayoutInflater.from(context).inflate(
                LayoutIds.sys_settings_tsnackbar_layout, parent, false));
    }

    private void animateIn() {
        // Starts one full height above its final position, which needs a measured height; that is
        // why showView waits for layout. For a 120 px bar, translationY goes from -120 to 0 over
        // 250 ms.
        ViewCompat.setTranslationY(this.layout, -this.layout.getHeight());
        ViewCompat
                .animate(this.layout)
                .translationY(0.0F)
                .setInterpolator(Interpolators.SLIDE_INTERPOLATOR)
                .setDuration(250L)
                .setListener(
                        new ViewPropertyAnimatorListenerAdapter() {
                            // The content fades in 70 ms after the slide starts and lasts 180 ms,
                            // so it ends at 250 ms together with the slide.
                            public void onAnimationStart(View view) {
                                TSnackbar.this.layout
                                        .animateContentIn(
                                                70,
                                                TSnackbar.ANIMATION_FADE_DURATION);
                            }

                            // The manager is told the snackbar is shown only after the slide
                            // finishes.
                            public void onAnimationEnd(View view) {
                                SnackbarManager
                                        .getInstance().onShown(
                                                TSnackbar.this.managerCallback);
                            }
                        }).start();
    }

    /**
     * Slides up by the bar's height while the content fades out at once. The view is removed and
     * the manager notified only when the slide ends.
     */
    private void animateOut(final int event) {
        ViewCompat
                .animate(this.layout)
                .translationY(-this.layout.getHeight())
                .setInterpolator(Interpolators.SLIDE_INTERPOLATOR)
                .setDuration(250L)
                .setListener(
                        new ViewPropertyAnimatorListenerAdapter() {
                            public void onAnimationStart(View view) {
                                TSnackbar.this.layout
                                        .animateContentOut(
                                                0,
                                                TSnackbar.ANIMATION_FADE_DURATION);
                            }

                            public void onAnimationEnd(View view) {
                                TSnackbar.this.removeFromParent(event);
                            }
                        }).start();
    }

    /**
     * Uses densityDpi / 160 as the scale. For example, 24 dp at 480 dpi gives 24 * 3.0 = 72 px.
     */
    private static float dpToPx(float dp, Context context) {
        return dp * (context.getResources().getDisplayMetrics().densityDpi / 160.0F);
    }

    /**
     * Passes the event to the manager instead of changing the view directly.
     */
    private void dismissWithEvent(int event) {
        SnackbarManager.getInstance().dismiss(this.managerCallback, event);
    }

    /**
     * Walks up from the view. The first FrameLayout with the content id is returned at once.
     * Otherwise each FrameLayout seen replaces fallback, so the outermost one found is returned,
     * or null if there is none.
     */
    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        do {
            if ((view instanceof FrameLayout)) {
                if (view.getId() == android.R.id.content) {
                    return (ViewGroup) view;
                }
                fallback = (ViewGroup) view;
            }
            if (view != null) {
                ViewParent parent = view.getParent();
                view = parent instanceof View ? (View) parent : null;
            }
        } while (view != null);
        return fallback;
    }

    /**
     * Only a BitmapDrawable whose intrinsic size differs is rebuilt as a square bitmap; any other
     * drawable keeps its image and just gets square bounds. For example, a 48x48 bitmap with
     * dimensions 72 becomes a 72x72 bitmap with bounds 0,0,72,72.
     */
    private Drawable scaleDrawable(Drawable drawable, int dimensions) {
        if (((drawable.getIntrinsicWidth() != dimensions || drawable
                .getIntrinsicHeight() != dimensions))
                && ((drawable instanceof BitmapDrawable))) {
            Bitmap bitmap = getBitmapFromDrawable(drawable);
            Bitmap resized = Bitmap.createScaledBitmap(bitmap, dimensions,
                    dimensions, true);
            drawable = new BitmapDrawable(this.context.getResources(), resized);
        }
        drawable.setBounds(0, 0, dimensions, dimensions);
        return drawable;
    }

    /**
     * scaleDrawable only passes BitmapDrawables here; any other type throws.
     */
    private static Bitmap getBitmapFromDrawable(Drawable d) {
        if ((d instanceof BitmapDrawable)) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) d;
            return bitmapDrawable.getBitmap();
        }
        throw new IllegalArgumentException("unsupported drawable type");
    }

    private boolean isAnimationBlocked() {
        android.view.ViewGroup.LayoutParams lp = this.layout
                .getLayoutParams();
        return false;
    }

    /**
     * Builds the snackbar but does not show it; show must be called to queue it with the manager.
     */
    @NonNull
    public static TSnackbar make(@NonNull View view,
            @NonNull CharSequence text, int duration) {
        ViewGroup parent = findSuitableParent(view);
        TSnackbar snackbar = new TSnackbar(parent);
        snackbar.setText(text);
        snackbar.setDuration(duration);
        return snackbar;
    }

    /**
     * Tells the manager first, then detaches the view only if it still has a ViewGroup parent.
     */
    private void removeFromParent(int event) {
        SnackbarManager.getInstance().onDismissed(this.managerCallback);
        ViewParent parent = this.layout.getParent();
        if ((parent instanceof ViewGroup))
            ((ViewGroup) parent).removeView(this.layout);
    }

    public TSnackbar setIconPadding(int padding) {
        TextView messageView = this.layout.getMessageView();
        messageView.setCompoundDrawablePadding(padding);
        return this;
    }

    /**
     * Puts the drawable in the left slot (index 0 of left, top, right, bottom) and keeps the other
     * three. setCompoundDrawables relies on the bounds set by scaleDrawable. dp is converted
     * to px and truncated.
     */
    public TSnackbar setIconLeft(@DrawableRes int resource_id, float dp) {
        TextView messageView = this.layout.getMessageView();
        Drawable drawable = ContextCompat.getDrawable(this.context, resource_id);
        if (drawable == null) {
            throw new IllegalArgumentException(
                    "resource_id is not a valid drawable!");
        }
        // For example, 24 dp at 420 dpi gives 24 * 2.625 = 63.0, so the icon is 63 px square.
        drawable = scaleDrawable(drawable, (int) dpToPx(dp, this.context));
        Drawable[] relative = messageView.getCompoundDrawables();
        messageView.setCompoundDrawables(drawable, relative[1], relative[2],
                relative[3]);
        return this;
    }

    /**
     * A positive value caps the width in SnackbarLayout.onMeasure; -1 or 0 leaves the width
     * uncapped.
     */
    public TSnackbar setMaxWidth(int maxWidth) {
        this.layout.maxWidth = maxWidth;
        return this;
    }

    @NonNull
    public TSnackbar setText(@NonNull CharSequence message) {
        TextView textView = this.layout.getMessageView();
        textView.setText(message);
        return this;
    }

    /**
     * Only registers with the manager. The view appears once managerCallback.show posts MSG_SHOW.
     */
    public void show() {
        SnackbarManager.getInstance().show(this.duration, this.managerCallback);
    }

    /**
     * Runs on the main looper, from MSG_SHOW.
     */
    final void showView() {
        // Adds the layout only if it has no parent, so a repeated show does not add it twice.
        if (this.layout.getParent() == null) {
            android.view.ViewGroup.LayoutParams lp = this.layout
                    .getLayoutParams();

            this.parent.addView(this.layout);
        }
        this.layout.setOnAttachStateChangeListener(new SnackbarLayout.AttachStateListener() {
            public void onViewAttachedToWindow(View v) {
            }

            // If the view leaves the window while it is still the current snackbar, removal is
            // posted to a later main-loop turn with event 3, so the manager is told it was
            // dismissed.
            public void onViewDetachedFromWindow(View v) {
                if (TSnackbar.this.isCurrentlyShown()) {
                    TSnackbar.handler.post(new Runnable() {
                        public void run() {
                            TSnackbar.this.removeFromParent(3);
                        }
                    });
                }
            }
        });
        // animateIn needs the height, so when the view has not been laid out it waits for the
        // first changed layout. The listener then clears itself so later layouts do not animate
        // again.
        if (ViewCompat.isLaidOut(this.layout))
            animateIn();
        else
            this.layout
                    .setOnLayoutChangeListener(new SnackbarLayout.LayoutChangeListener() {
                        public void onLayoutChange(View view, int left,
                                int top, int right, int bottom) {
                            TSnackbar.this.animateIn();
                            TSnackbar.this.layout
                                    .setOnLayoutChangeListener(null);
                        }
                    });
    }

    @Deprecated
    public TSnackbar setIconDrawable(int resource_id, int dimension) {
        TextView messageView = this.layout.getMessageView();
        BitmapDrawable drawable = (BitmapDrawable) this.context
                .getResources().getDrawable(resource_id);
        Bitmap bitmap = Bitmap.createScaledBitmap(drawable.getBitmap(),
                dimension, dimension, true);
        messageView.setCompoundDrawablesWithIntrinsicBounds(
                new BitmapDrawable(bitmap), null, null, null);
        return this;
    }

    @NonNull
    public View getView() {
        return this.layout;
    }

    /**
     * Runs on the main looper, from MSG_DISMISS. A visible bar is animated out; otherwise it is
     * removed at once. Either way, removeFromParent tells the manager.
     */
    final void onTimeout(int event) {
        if ((this.layout.getVisibility() == View.VISIBLE)
                && (!isAnimationBlocked()))
            animateOut(event);
        else
            removeFromParent(event);
    }

    public abstract static class BaseCallback {
    }

    /**
     * Asks the manager whether this snackbar's callback is the current one.
     */
    public boolean isCurrentlyShown() {
        return SnackbarManager.getInstance().isCurrent(this.managerCallback);
    }

    @NonNull
    public TSnackbar setAction(CharSequence text,
            View.OnClickListener listener) {
        return setActionInternal(text, true, listener);
    }

    /**
     * Empty text or a null listener hides the button and clears its listener. Otherwise the
     * wrapper runs the listener first and then, if dismissOnClick is set, dismisses with event 1.
     */
    @NonNull
    public TSnackbar setActionInternal(CharSequence text, final boolean dismissOnClick,
            final android.view.View.OnClickListener listener) {
        Button actionView = this.layout.getActionView();
        if ((TextUtils.isEmpty(text)) || (listener == null)) {
            actionView.setVisibility(View.GONE);
            actionView.setOnClickListener(null);
        } else {
            actionView.setVisibility(View.VISIBLE);
            actionView.setText(text);
            actionView
                    .setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            listener.onClick(view);
                            if (dismissOnClick) {
                                TSnackbar.this.dismissWithEvent(1);
                            }
                        }
                    });
        }
        return this;
    }

    @NonNull
    public TSnackbar setActionTextColor(@ColorInt int color) {
        Button actionView = this.layout.getActionView();
        actionView.setTextColor(color);
        return this;
    }

    @NonNull
    public TSnackbar setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Puts the drawable in the right slot (index 2) and keeps the other three. Sizing works as in
     * setIconLeft.
     */
    public TSnackbar setIconRight(@DrawableRes int resource_id, float dp) {
        TextView messageView = this.layout.getMessageView();
        Drawable drawable = ContextCompat.getDrawable(this.context, resource_id);
        if (drawable == null) {
            throw new IllegalArgumentException(
                    "resource_id is not a valid drawable!");
        }
        drawable = scaleDrawable(drawable, (int) dpToPx(dp, this.context));
        Drawable[] relative = messageView.getCompoundDrawables();
        messageView.setCompoundDrawables(relative[0], relative[1], drawable,
                relative[3]);
        return this;
    }

    /**
     * Root view of the snackbar. It inflates its message and action children into itself, finds
     * them in onFinishInflate, and hands both views to TSnackbar.
     */
    public static class SnackbarLayout extends LinearLayout {
        private TextView messageView;
        private Button actionView;
        /**
         * maxWidth of -1 means no cap. maxInlineActionWidth must be positive before the stacked
         * arrangement in onMeasure can be chosen.
         */
        private int maxWidth = -1;
        private int maxInlineActionWidth = -1;
        private LayoutChangeListener layoutListener;
        private AttachStateListener attachListener;

        public SnackbarLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            // Being clickable makes the bar consume touches instead of letting them reach views
            // underneath.
            setClickable(true);
            LayoutInflater.from(context).inflate(
                    LayoutIds.sys_settings_tsnackbar_layout_include, this);
            // A polite live region lets accessibility services announce changes to the text.
            ViewCompat.setAccessibilityLiveRegion(this,
                    ViewCompat.ACCESSIBILITY_LIVE_REGION_POLITE);
        }

        /**
         * The two values are written as top and bottom padding, while the horizontal padding,
         * relative or absolute, is kept.
         */
        private static void setPaddingRelativeCompat(View view,
                int paddingStart, int paddingEnd) {
            if (ViewCompat.isPaddingRelative(view)) {
                ViewCompat.setPaddingRelative(view,
                        ViewCompat.getPaddingStart(view), paddingStart,
                        ViewCompat.getPaddingEnd(view), paddingEnd);
            } else {
                view.setPadding(view.getPaddingLeft(), paddingStart,
                        view.getPaddingRight(), paddingEnd);
            }
        }

        /**
         * Returns true when the orientation or the message's vertical padding changed, which tells
         * onMeasure to measure again.
         */
        private boolean updateOrientationAndPadding(int newOrientation,
                int topPaddingPixels, int bottomPaddingPixels) {
            boolean changed = false;
            if (newOrientation != getOrientation()) {
                setOrientation(newOrientation);
                changed = true;
            }
            if ((this.messageView.getPaddingTop() != topPaddingPixels)
                    || (this.messageView.getPaddingBottom() != bottomPaddingPixels)) {
                setPaddingRelativeCompat(this.messageView, topPaddingPixels,
                        bottomPaddingPixels);
                changed = true;
            }
            return changed;
        }

        /**
         * Resets alpha to 0 before fading in, and only animates the action when it is visible.
         */
        void animateContentIn(int delay, int duration) {
            ViewCompat.setAlpha(this.messageView, 0.0F);
            ViewCompat.animate(this.messageView).alpha(1.0F).setDuration(duration)
                    .setStartDelay(delay).start();
            if (this.actionView.getVisibility() == View.VISIBLE) {
                ViewCompat.setAlpha(this.actionView, 0.0F);
                ViewCompat.animate(this.actionView).alpha(1.0F)
                        .setDuration(duration).setStartDelay(delay).start();
            }
        }

        void animateContentOut(int delay, int duration) {
            ViewCompat.setAlpha(this.messageView, 1.0F);
            ViewCompat.animate(this.messageView).alpha(0.0F).setDuration(duration)
                    .setStartDelay(delay).start();
            if (this.actionView.getVisibility() == View.VISIBLE) {
                ViewCompat.setAlpha(this.actionView, 1.0F);
                ViewCompat.animate(this.actionView).alpha(0.0F)
                        .setDuration(duration).setStartDelay(delay).start();
            }
        }

        Button getActionView() {
            return this.actionView;
        }

        TextView getMessageView() {
            return this.messageView;
        }

        /**
         * Passes attach and detach events on to the listener that showView sets.
         */
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (this.attachListener != null)
                this.attachListener.onViewAttachedToWindow(this);
        }

        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            if (this.attachListener != null)
                this.attachListener.onViewDetachedFromWindow(this);
        }

        protected void onFinishInflate() {
            super.onFinishInflate();
            this.messageView = ((TextView) findViewById(ViewIds.snackbar_text));
            this.actionView = ((Button) findViewById(ViewIds.snackbar_action));
        }

        /**
         * The listener fires only when the bounds changed, which is the signal showView waits for.
         */
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            if ((changed) && (this.layoutListener != null))
                this.layoutListener.onLayoutChange(this, l, t, r, b);
        }

        /**
         * Measures once, and again with maxWidth if the bar is wider than that. It then picks an
         * arrangement: multi-line text with an action wider than maxInlineActionWidth gets
         * orientation 1, with 10 px top and 0 bottom message padding. Anything else gets
         * orientation 0 with 10 px on both sides. A third measure runs only if that changed
         * something.
         */
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if ((this.maxWidth > 0) && (getMeasuredWidth() > this.maxWidth)) {
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                        this.maxWidth, 1073741824);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
            int multiLineVPadding = 10;

            // getLayout is read after the first measure, so the line count reflects the width just
            // measured.
            boolean isMultiLine = this.messageView.getLayout()
                    .getLineCount() > 1;
            boolean remeasure = false;
            if ((isMultiLine) && (this.maxInlineActionWidth > 0)
                    && (this.actionView.getMeasuredWidth() > this.maxInlineActionWidth)) {
                remeasure = updateOrientationAndPadding(1, multiLineVPadding,
                        0);
            } else {
                remeasure = updateOrientationAndPadding(0, multiLineVPadding,
                        multiLineVPadding);
            }
            if (remeasure)
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        void setOnAttachStateChangeListener(AttachStateListener listener) {
            this.attachListener = listener;
        }

        void setOnLayoutChangeListener(LayoutChangeListener listener) {
            this.layoutListener = listener;
        }

        interface AttachStateListener {
            void onViewAttachedToWindow(View view);

            void onViewDetachedFromWindow(View view);
        }

        interface LayoutChangeListener {
            void onLayoutChange(View view, int left, int top,
                    int right, int bottom);
        }
    }

}
