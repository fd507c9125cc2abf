// Stand-in for the Kwai open SDK (sign-in service, not served by any registry). No Kwai client
// or server can be reached here: validateApp() tells whether the Kwai app is installed, and every
// request is answered at once, to the registered listeners, with ERROR_SERVICE_UNAVAILABLE.
package com.kwai.auth;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.kwai.auth.login.kwailogin.KwaiAuthRequest;

public class KwaiAPI {
    public static final String KWAI_PACKAGE = "com.smile.gifmaker";
    public static final int ERROR_SERVICE_UNAVAILABLE = -1;

    private final KwaiAPIFactory factory;

    KwaiAPI(KwaiAPIFactory factory) {
        this.factory = factory;
    }

    public boolean validateApp() {
        Context context = factory.getContext();
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(KWAI_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean sendRequest(Activity activity, KwaiAuthRequest request) {
        if (activity == null || request == null) {
            return false;
        }
        factory.dispatchFailure(request.getState(), ERROR_SERVICE_UNAVAILABLE, "Kwai sign-in is not available");
        return true;
    }
}
