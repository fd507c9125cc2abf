// Stand-in for the Douyin (ByteDance) live plugin SDK (a host plugin/engine; not served): what the host app tells the plugin about itself.
package com.bytedance.android.live.base.api;

import com.bytedance.android.livehostapi.platform.IHostTokenInjectionAuth;

import java.util.HashMap;
import java.util.Map;

public interface ILiveHostContextParam {
    class Builder {
        private final Map<String, String> values = new HashMap<>();
        private final Map<String, String> initExtra = new HashMap<>();
        private IHostTokenInjectionAuth injectionAuth;

        private Builder put(String key, String value) {
            values.put(key, value);
            return this;
        }

        public Builder setAppName(String appName) { return put("app_name", appName); }
        public Builder setChannel(String channel) { return put("channel", channel); }
        public Builder setECHostAppId(String id) { return put("ec_host_app_id", id); }
        public Builder setPartner(String partner) { return put("partner", partner); }
        public Builder setPartnerSecret(String secret) { return put("partner_secret", secret); }
        public Builder setVersion(String version) { return put("version", version); }
        public Builder setVersionCode(int versionCode) { return put("version_code", String.valueOf(versionCode)); }
        public Builder setClientKey(String clientKey) { return put("client_key", clientKey); }

        public Builder setInjectionAuth(IHostTokenInjectionAuth auth) {
            this.injectionAuth = auth;
            return this;
        }

        public Builder addHostInitExtra(Map<String, String> extra) {
            if (extra != null) {
                initExtra.putAll(extra);
            }
            return this;
        }

        public String get(String key) {
            return values.get(key);
        }

        public IHostTokenInjectionAuth getInjectionAuth() {
            return injectionAuth;
        }
    }
}
