/*
 * Maps native push error codes to localized strings in two schemes: getMessage sorts codes into
 * four specific messages with a generic fallback, while getAltMessage puts a wider list, including
 * -100, into one message with its own fallback. Both read through the given Context, which must be
 * non-null.
 */
package camera.publish;

import android.content.Context;

import app.base.StringResourceIds;

/**
 * Maps push error codes to user-facing messages.
 */
public class PushErrorText {
	
	public static String getMessage(Context context, int code) {
		switch (code) {
		case -910013:
		case -910000:
			return context.getString(StringResourceIds.push_error_910000);
		case -910111:
		case -900015:
		case -900010:
		case -900003:
		case -900002:
		case -900001:
			return context.getString(StringResourceIds.push_error_900001);
		case -900009:
			return context.getString(StringResourceIds.push_error_900009);
		case -900008:
		case -900007:
		case -900005:
		case -900004:
			return context.getString(StringResourceIds.push_error_900008);
		// Any code not listed above, including every positive value, ends up here.
		default:
			return context.getString(StringResourceIds.push_error_900011);
		}
	}
	
	public static String getAltMessage(Context context, int code) {
		switch (code) {
		case -100:
		case -910111:
		case -900015:
		case -900010:
		case -900009:
		case -900008:
		case -900007:
		case -900005:
		case -900004:
		case -900003:
		case -900002:
		case -900001:
			return context.getString(StringResourceIds.push_error_900001_gj);
		default:
			return context.getString(StringResourceIds.push_error_900011_gj);
		}
	}
}
