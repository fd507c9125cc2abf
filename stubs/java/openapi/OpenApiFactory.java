// Stand-in for the Douyin open SDK (sign-in service, not served). No Douyin app or server can be
// reached here: authorize() answers at once, to the request's callerLocalEntry activity, with
// error ERROR_SERVICE_UNAVAILABLE and no auth code, as the real SDK delivers an answer.
package openapi;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;

public final class OpenApiFactory {
    public static final int ERROR_SERVICE_UNAVAILABLE = -2;
    private static OpenApiConfig config;

    private OpenApiFactory() {
    }

    public static synchronized void init(OpenApiConfig openApiConfig) {
        config = openApiConfig;
    }

    public static Api create(Activity activity) {
        return new Api(activity);
    }

    public static final class Api {
        private final Activity activity;

        Api(Activity activity) {
            this.activity = activity;
        }

        public boolean authorize(Authorization.Request request) {
            if (config == null || request == null || request.callerLocalEntry == null) {
                return false;
            }
            Intent answer = new Intent().setClassName(activity, request.callerLocalEntry)
                    .putExtra(Authorization.EXTRA_STATE, request.state)
                    .putExtra(Authorization.EXTRA_ERROR_CODE, ERROR_SERVICE_UNAVAILABLE)
                    .putExtra(Authorization.EXTRA_ERROR_MSG, "Douyin sign-in is not available");
            activity.startActivity(answer);
            return true;
        }
    }
}
