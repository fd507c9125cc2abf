// Stand-in for the Douyin (ByteDance) live plugin SDK (a host plugin/engine; not served): the host's sign-in state as the plugin reads it.
package com.bytedance.android.livehostapi.platform;

import android.app.Activity;

import java.util.Map;

public interface IHostTokenInjectionAuth {
    void onTokenInvalid(TokenInfo tokenInfo, TokenRefreshCallback callback, Activity activity, Map<String, String> extra);

    boolean isLogin();

    TokenInfo getTokenInfo();
}
