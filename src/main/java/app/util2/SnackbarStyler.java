/*
 * Shows Material Snackbars with a fixed look. Each public method builds the snackbar, passes it
 * through styleSnackbar to recolor the message and action text and set the background, and only
 * then shows it, so the styling is in place before it appears.
 */
package app.util2;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.hm.live.R;

public class SnackbarStyler {

	public static void showSnackbarAction (  View view, CharSequence text, CharSequence action, int duration, View.OnClickListener listener   )
	{
		final Snackbar snack = Snackbar.make ( view, text, duration );

		snack.setAction ( action, listener );

		styleSnackbar ( snack );

		snack.show ();
	}


	/**
	 * Finds the message and action TextViews inside the snackbar's own view by the ids
	 * snackbar_text and snackbar_action, then colors the message white and the action yellow.
	 */
	private static void styleSnackbar (
			Snackbar snack )
	{
		View view = snack.getView ();

		TextView tv = view.findViewById ( R.id.snackbar_text );

		tv.setTextColor ( Color.WHITE );


		TextView tv2 = view.findViewById ( R.id.snackbar_action );

		tv2.setTextColor ( Color.YELLOW );

		// Change the background color
		view.setBackgroundResource ( R.color.snack_bg_color );

	}


	public static void showSnackbar (
			View view,
			CharSequence text,
			int duration
	)
	{
		final Snackbar snack = Snackbar.make ( view, text, duration );

		styleSnackbar ( snack );

		snack.show ();
	}

}
