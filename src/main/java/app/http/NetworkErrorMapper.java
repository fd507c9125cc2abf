package app.http;

import android.content.Context;

import com.hm.live.R;

import java.io.IOException;

import org.json.JSONException;

/**
 * Turns a failure of a server request that is not an answer of the server (no connection, an
 * unreadable reply) into the text shown to the user.
 */
public class NetworkErrorMapper {

    public static String getErrorMessage(Context context, Exception e) {
        if (e instanceof ApiException2) {
            ApiException2 apiException = (ApiException2) e;
            if (apiException.getCode() == -1) {
                return context.getString(R.string.http_link_error);
            }
            if ("Http Error".equals(apiException.getMessage())) {
                return context.getString(R.string.http_link_error_code, String.valueOf(apiException.getCode()));
            }
            return apiException.getMessage();
        }
        if (e instanceof IOException) {
            return context.getString(R.string.request_failure_check_network);
        }
        if (e instanceof JSONException || e instanceof NumberFormatException) {
            return context.getString(R.string.request_failure);
        }
        return context.getString(R.string.unknown_error);
    }
}
