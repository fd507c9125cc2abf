// Stand-in for the Douyin open SDK (sign-in service, not served): an authorization request
// (scopes, state, and the activity that receives the answer) and the answer's extras.
package com.bytedance.sdk.open.aweme.authorize.model;

public final class Authorization {
    public static final String EXTRA_AUTH_CODE = "_aweme_open_sdk_params_auth_code";
    public static final String EXTRA_ERROR_CODE = "_aweme_open_sdk_params_error_code";
    public static final String EXTRA_ERROR_MSG = "_aweme_open_sdk_params_error_msg";
    public static final String EXTRA_STATE = "_aweme_open_sdk_params_state";

    private Authorization() {
    }

    public static class Request {
        public String scope;
        public String state;
        public String callerLocalEntry;
    }
}
