/*
 * Holds startup settings for the broadcast module in public final fields, filled only through the
 * nested Builder. The Builder takes application, app id, name and version up front and optional
 * values through setters, then build() copies them.
 */
package com.bytedance.android.openlive.broadcast;

import android.app.Application;

import java.util.Map;

public class BroadcastInitConfig {

    public static class Builder {
        private final Application application;

        private final String appId;

        private final String appName;

        private final String versionName;

        private final long versionCode;

        private String channel = "default";

        private boolean isDebug;

        private boolean isBroadcast = false;

        /**
         * Stays null unless addInitExtra is called, so readers of initExtra must handle null.
         */
        private Map<String, String> initExtra = null;

        private InitBroadcastListener initBroadcastListener;

        public Builder(Application application, String appId, String appName,
                       String versionName, long versionCode) {
            this.application = application;
            this.appId = appId;
            this.appName = appName;
            this.versionName = versionName;
            this.versionCode = versionCode;
        }

        /**
         * Returns void, unlike channel() and isDebug(), so it cannot be chained.
         */
        public void setInitBroadcastListener(InitBroadcastListener initBroadcastListener) {
            this.initBroadcastListener = initBroadcastListener;
        }

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder isDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        /**
         * Also void; the value counts only if set before build().
         */
        public void setBroadcast(boolean broadcast) {
            isBroadcast = broadcast;
        }

        /**
         * Replaces any earlier map instead of merging, and keeps the caller's reference, so later
         * edits to that map show through the config.
         */
        public Builder addInitExtra(Map<String, String> init_extra) {
            this.initExtra = init_extra;
            return this;
        }

        /**
         * Each call makes a new config from current values, so builder changes after this do not
         * reach configs already built.
         */
        public BroadcastInitConfig build() {
            return new BroadcastInitConfig(this);
        }

        public InitBroadcastListener getInitBroadcastListener() {
            return initBroadcastListener;
        }

        public boolean isBroadcast() {
            return isBroadcast;
        }

    }

    public final Application application;

    public final String appId;

    public final String appName;

    public final String versionName;

    public final long versionCode;

    public final String channel;

    public final boolean isDebug;

    public final boolean isBroadcast;

    public final Map<String, String> initExtra;

    public final InitBroadcastListener initBroadcastListener;

    /**
     * Performs no validation, so null ids or names pass through unchanged.
     */
    private BroadcastInitConfig(Builder builder) {
        this.application = builder.application;
        this.appId = builder.appId;
        this.appName = builder.appName;
        this.versionName = builder.versionName;
        this.versionCode = builder.versionCode;
        this.channel = builder.channel;
        this.isDebug = builder.isDebug;
        this.initExtra = builder.initExtra;
        this.initBroadcastListener = builder.initBroadcastListener;
        this.isBroadcast = builder.isBroadcast;
    }

}
