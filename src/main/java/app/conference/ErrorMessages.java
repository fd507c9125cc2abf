/*
 * Turns the numeric codes carried in control replies into localized strings. 0, 1001, 1002 and
 * 1003 each get their own string, and any other code gets the parameter error string. For 1002, a
 * non-null name selects the variant that takes the name as an argument; for example, code 1002
 * with a null name returns the plain variant.
 */
package app.conference;

import android.content.Context;

import app.base.StringResourceIds;

public class ErrorMessages {

  public static String getErrorMessage(Context context, int code) {
    return buildErrorMessage(context, code, null);
  }

  public static String buildErrorMessage(Context context, int code, String name) {
    // This initial value is overwritten in every branch of the switch.
    String message = context.getString(StringResourceIds.parameter_error);
    switch (code) {
      case 0:
        message = context.getString(StringResourceIds.conf_error_ok);
        break;
      case 1001:
        message = context.getString(StringResourceIds.conf_error_auth_code);
        break;
      case 1002:
        message = name != null ?
                context.getString(StringResourceIds.conf_error_other_authed_arg, name) :
                context.getString(StringResourceIds.conf_error_other_authed);
        break;
      case 1003:
        message = context.getString(StringResourceIds.conf_error_not_auth);
        break;
      default:
        message = context.getString(StringResourceIds.parameter_error);
        break;
    }
    return message;
  }
}
