/*
 * Collects HTTP request header values through a builder and turns them into a map keyed by header
 * name, leaving out any value that is null or empty.
 */
package com.bytedance.android.openlive.broadcast;

import android.text.TextUtils;

import java.util.HashMap;

class HeaderParams {

    String authorization;
    String userAgent;
    String openId;
    String clientKey;
    String xDeviceId;
    String odinTT;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each call builds a new map, so callers can change it freely. For example, with only
     * authorization and xDeviceId set, the map holds two entries, Authorization and x-device-id.
     */
    public HashMap<String, String> output() {
        HashMap<String, String> headerMap = new HashMap<>();
        if (!TextUtils.isEmpty(authorization)) {
            headerMap.put("Authorization", authorization);
        }
        if (!TextUtils.isEmpty(userAgent)) {
            headerMap.put("user-agent", userAgent);
        }
        if (!TextUtils.isEmpty(openId)) {
            headerMap.put("openid", openId);
        }
        if (!TextUtils.isEmpty(clientKey)) {
            headerMap.put("clientKey", clientKey);
        }
        if (!TextUtils.isEmpty(xDeviceId)) {
            headerMap.put("x-device-id", xDeviceId);
        }
        if (!TextUtils.isEmpty(odinTT)) {
            headerMap.put("odin-tt", odinTT);
        }
        return headerMap;
    }

    /**
     * Each setter returns the same builder for chaining; setting a field twice keeps the last
     * value.
     */
    public static class Builder {

        String authorization;
        String userAgent;
        String openId;
        String clientKey;
        String xDeviceId;
        String odinTT;

        /**
         * Private, so builders come only from HeaderParams.builder().
         */
        private Builder() {
        }

        public Builder setAuthorization(String authorization) {
            this.authorization = authorization;
            return this;
        }

        public Builder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Builder setOpenId(String openId) {
            this.openId = openId;
            return this;
        }

        public Builder setClientKey(String clientKey) {
            this.clientKey = clientKey;
            return this;
        }

        public Builder setxDeviceId(String xDeviceId) {
            this.xDeviceId = xDeviceId;
            return this;
        }

        public Builder setOdinTT(String odinTT) {
            this.odinTT = odinTT;
            return this;
        }

        /**
         * Copies the current builder values; changing the builder afterwards does not affect the
         * built object.
         */
        public HeaderParams build() {
            return new HeaderParams(this);
        }

    }

    private HeaderParams(Builder builder) {
        authorization = builder.authorization;
        userAgent = builder.userAgent;
        openId = builder.openId;
        clientKey = builder.clientKey;
        xDeviceId = builder.xDeviceId;
        odinTT = builder.odinTT;
    }
}
