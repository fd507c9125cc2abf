/*
 * Thin wrappers over the HiHealth kit that query and request read authorization, subscribe to and
 * unsubscribe from live sport data, and turn kit status codes into localized messages. Results of
 * the authorization calls come back on the listener that the caller passes in.
 */
package app.util2;

import android.content.Context;

import com.hm.live.R;
import com.huawei.hihealthkit.auth.HiHealthAuth;
import com.huawei.hihealthkit.auth.IAuthorizationListener;
import com.huawei.hihealthkit.data.store.HiHealthDataStore;
import com.huawei.hihealthkit.data.store.HiSportDataCallback;

import app.util3.HmLogger;

public class HiHealthUtils {
    private static final String TAG = "s9.t";

    /**
     * Asks for the authorization state of the single data type 101003, which requestAuthorization
     * also lists among its read types; the answer arrives on the listener.
     */
    public static void getAuthStatus(Context context,
                                     IAuthorizationListener listener) {
        HiHealthAuth.getDataAuthStatus(context,
                101003, listener);
    }

    public static void requestAuthorization(Context context,
                                            IAuthorizationListener listener) {
        // The empty write array requests no write permission, so only the two read type codes are
        // asked for.
        int[] writeArray = new int[0];
        int[] readArray = new int[]{50001, 101003};

        HiHealthAuth.requestAuthorization(context, writeArray, readArray, listener);
    }

    public static void registerSportData(Context context,
                                         HiSportDataCallback callback) {
        HiHealthDataStore.registerSportData(context, callback);
    }


    public static void unregisterSportData(Context context,
                                           HiSportDataCallback callback) {
        HiHealthDataStore.unregisterSportData(context, callback);
    }

    /**
     * Codes 1001 to 1003 are checked first, then codes 1 to 4. Any other code, including 0, falls
     * through to the generic unknown-error text with the code appended, e.g. 7 gives that text
     * followed by "(7)".
     */
    public static String getErrorMessage(Context context, int statusCode) {
        switch (statusCode) {
            case 1001:
                return context.getString(R.string.hw_resultcode_ERR_PERMISSION_EXCEPTION);
            case 1002:
                return context.getString(R.string.hw_resultcode_ERR_SCOPE_EXCEPTION);
            case 1003:
                return context.getString(R.string.hw_resultcode_ERR_PRIVACY_USER_DENIED);
            default:
                break;
        }

        switch (statusCode) {
            case 1:
                return context.getString(R.string.hw_resultcode_FAILED);
            case 2:
                return context.getString(R.string.hw_resultcode_PARAM_INVALIED);
            case 3:
                return context.getString(R.string.hw_resultcode_ERR_DATA_VALIDATOR);
            case 4:
                return context.getString(R.string.hw_resultcode_ERR_API_EXECEPTION);
        }

        return context.getString(R.string.unknown_error) + "(" + statusCode + ")";
    }

    /**
     * Logs the raw value and treats only 0 as success; every other value, including the codes that
     * getErrorMessage translates, counts as failure.
     */
    public static boolean isAuthSuccess(int isSuccess) {
        HmLogger.logDebug(TAG, "isSuccess=" + isSuccess);
        if (isSuccess == 0) {
            return true;
        } else {
            return false;
        }
    }
}
