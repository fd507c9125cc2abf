// Stand-in for the Douyin (ByteDance) live plugin SDK (a host plugin/engine; not served): how the host answers a token refresh that the plugin asked for.
package com.bytedance.android.livehostapi.platform;

public interface TokenRefreshCallback {
}
