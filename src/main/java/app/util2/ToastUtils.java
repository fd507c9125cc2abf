/*
 * Shows short user messages by two routes. The activity methods show a Snackbar on the activity's
 * root view, but only when that activity is on top of ActivityStack or the caller says it is
 * visible to the user; they return the given Toast unchanged. The context methods create or reuse
 * a Toast, restyle it with white text over the bg_toast drawable, and return it so callers can
 * pass it back in next time. Blank or whitespace-only messages are ignored on every route.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.manager.ActivityStack;
import app.util3.HmLogger;

import com.hm.live.R;
import com.hm.live.ui.application.SnApplication;

public class ToastUtils {
	private static final String TAG = "s9.p0";

	/**
	 * Resolves the string through the application instance and shows it with the long duration, so
	 * it needs no Activity or Toast.
	 */
	public static void showToastByResId(int resId) {
		String str = SnApplication.getInstance().getString(resId);
		ToastUtils.showToast(str, Toast.LENGTH_LONG);

	}

	public static Toast showActivityToastWithDuration(Toast toast, Activity activity, int stringId, int duration,
			boolean isVisibleToUser) {
		String toastMessage = activity.getString(stringId);

		return showActivityMessage(toast, activity, toastMessage, duration, isVisibleToUser);
	}
	public static Toast showActivityToast(Toast toast, Activity activity, int stringId, boolean isVisibleToUser) {
		String toastMessage = activity.getString(stringId);

		return showActivityMessage(toast, activity, toastMessage, Toast.LENGTH_SHORT, isVisibleToUser);
	}

	/**
	 * Either the activity being on top or isVisibleToUser is enough to show the message; when
	 * neither holds, nothing is displayed but the call is still logged. Only Toast.LENGTH_LONG
	 * maps to the long Snackbar, and every other duration becomes short. The message is passed
	 * untrimmed here, unlike on the Toast paths.
	 */
	public static Toast showActivityMessage(Toast toast, Activity activity, CharSequence toastMessage, int duration,
			boolean isVisibleToUser) {
		if ((activity != null) && (toastMessage != null) && (!toastMessage.toString().trim().equals(""))) {
			boolean isLast = ActivityStack.getInstance().isTopActivity(activity);
			boolean isShow = isLast||isVisibleToUser;

			HmLogger.logDebug(TAG, "Activity=" + activity.getClass().getCanonicalName() + ",isLast=" + isLast
					+ ",isUserVisible=" + isVisibleToUser + ",isShow=" + isShow + ",msg=" + toastMessage);
			if (!isShow) {
				return toast;
			}
			if (activity.getWindow().getDecorView() != null) {
				// Snackbar durations: 0 is long, -1 is short
				SnackbarStyler.showSnackbar(activity.getWindow().getDecorView().getRootView(), toastMessage, duration==Toast.LENGTH_LONG ? 0 : -1);
			}
		}
		return toast;
	}

	public static Toast showActivityText(Toast toast, Activity activity, CharSequence toastMessage, boolean isVisibleToUser) {

		return showActivityMessage(toast, activity, toastMessage, Toast.LENGTH_SHORT, isVisibleToUser);
	}

	public static Toast showContextToast(Toast toast, Context context, int stringId) {

		return showContextMessage(toast, context, context.getString(stringId), Toast.LENGTH_SHORT, true);
	}

	public static Toast showContextToastVisible(Toast toast, Context context, int stringId, boolean visible) {
		return showContextMessage(toast, context, context.getString(stringId), Toast.LENGTH_SHORT, visible);
	}

	public static Toast showContextMessage(Toast toast, Context context, CharSequence toastMessage, int durationInt,
			boolean isVisibleToUser) {
		if ((context != null) && (toastMessage != null) && (!toastMessage.toString().trim().equals(""))) {
			HmLogger.logDebug(TAG, "isUserVisible=" + isVisibleToUser + ",msg=" + toastMessage);
			if (!isVisibleToUser) {
				return toast;
			}
			// Reusing the caller's Toast replaces its text and duration instead of creating
			// another one; the trimmed message is what is shown.
			if (toast == null) {
				toast = Toast.makeText(context, toastMessage.toString().trim(), durationInt);

			} else {
				toast.setText(toastMessage.toString().trim());
				toast.setDuration(durationInt);
			}

			// When getView returns null, the styling is skipped and the plain Toast is shown.
			final View toastView = toast.getView();
			if (toastView != null) {
				final TextView tv = (TextView) toastView.findViewById(android.R.id.message);
				toastView.setBackgroundResource(R.drawable.bg_toast);
				tv.setTextColor(Color.WHITE);
				tv.setBackgroundColor(Color.TRANSPARENT);
				// Padding is 20 dp left and right and 3 dp top and bottom, converted to pixels
				// with DensityUtils.dpToPx.
				int paddingLR = DensityUtils.dpToPx(context, 20.0F);
				int paddingTB = DensityUtils.dpToPx(context, 3.0F);

				tv.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);

			}
			toast.show();
		}
		return toast;
	}

	public static Toast showContextText(Toast toast, Context context, String toastMessage) {

		return showContextMessage(toast, context, toastMessage, Toast.LENGTH_SHORT, true);
	}

	/**
	 * Always builds a new Toast from the application context and does not return it, so the caller
	 * cannot reuse or cancel it; the styling below mirrors showContextMessage.
	 */
	public static void showToast(CharSequence toastMessage, int duration) {
		if ((toastMessage != null) && (!toastMessage.toString().trim().equals(""))) {
			Context context = SnApplication.getInstance().getApplicationContext();

			Toast toast = Toast.makeText(SnApplication.getInstance().getApplicationContext(),
					toastMessage.toString().trim(), duration);
			final View toastView = toast.getView();
			if (toastView != null) {
				final TextView tv = (TextView) toastView.findViewById(android.R.id.message);
				toastView.setBackgroundResource(R.drawable.bg_toast);
				tv.setTextColor(Color.WHITE);
				tv.setBackgroundColor(Color.TRANSPARENT);
				int paddingLR = DensityUtils.dpToPx(context, 20.0F);
				int paddingTB = DensityUtils.dpToPx(context, 3.0F);

				tv.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);

			}
			toast.show();
		}
	}
}
