/*
 * Carries the settings that start an app logger: an app id and key required by the constructor,
 * plus strings, numbers, maps and many boolean switches held in public mutable fields. The
 * constructor fills in defaults for most switches, and later setters or direct field writes change
 * them before the config is handed on, as AppLog.init does with the stats name. Getters hand back
 * the stored values and references directly; a few derive something, as getDbName builds a file
 * name from appId when none is set. Some setters return the config for chaining and others return
 * void, so chains break at those.
 */
package applog;

import android.accounts.Account;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

import core.AppLogUtils;
import core.NetworkConfig;
import encrypt.Encryptor;
import profile.UserProfile;
import applog.SecurityConfig;

/**
 * SDK的配置项
 */
public class AppConfig {
    /**
     * The only flag initialized at its declaration; it starts true and is changed through
     * setEnabled.
     */
    public boolean enabled = true;
    /**
     * No default is assigned anywhere here, so it stays null until the field is written, and
     * getFilters may return null.
     */
    public List<String> filters;
    public String appId;
    public String appKey;
    public ChannelType channelType;
    public int subVersion;
    public Account account;

    public boolean enableLogging;
    public boolean privacyMode;
    public boolean enableNative;
    public boolean enableGzip;

    public String statsName;
    public String cloudKey;
    public String apiKey;
    public Map<String, Object> customParams;

    public UserProfile userProfile;

    public String sdkVersion;
    public String dbName;
    public String appVersion;
    public String appName;
    public String channel;
    public String versionName;
    public String host;
    public String versionCode;
    public String vendorName;
    public String abHost;
    public String processName;
    public boolean debugMode;
    public boolean enableTrace;
    public boolean enableHttps;
    public boolean enableAutoStart;
    public boolean enableAsyncInit;
    public boolean forceLog;
    public int intervalSec;
    /**
     * tryCount and timeoutMs get no value in the constructor, so both start at 0; timeoutMs has no
     * setter here and changes only by writing the field.
     */
    public int tryCount;
    public int timeoutMs;
    public boolean enableReport;
    public boolean enableSampling;
    public boolean enableBatch;
    public boolean enableCache;
    public boolean enableSync;
    public boolean enableHeader;
    public boolean enableNetwork;
    public boolean enableFastRetry;
    public boolean enableSecurity;
    public boolean enableCompress;
    public boolean enableRetry;
    public boolean enableDebugMode;
    public boolean enableUpload;
    public boolean enableRemote;
    public boolean enableAb;
    public boolean enableLocal;
    public boolean enableCustom;
    public boolean enableStats;
    /**
     * Both deprecated ids are nulled in the constructor and have getters but no setters, so only
     * direct field writes give them a value.
     */
    @Deprecated
    public String legacyId;
    @Deprecated
    public String legacyKey;

    public boolean enableDbEncrypt;
    public boolean enableOfflineCache;
    public boolean enableBackup;
    public boolean enableDirect;
    /**
     * Starts null, with enableDbEncrypt false; getEncryptor returns whatever object was assigned
     * here.
     */
    public Encryptor encryptor;
    /**
     * The constructor sets 6; getMaxBatchSize reads it, and nothing here checks that a written
     * value is positive.
     */
    public int maxBatchSize;
    public boolean enableUpdate;
    public boolean enableDeviceInfo;
    /**
     * Starts at 0 and has no setter in this class.
     */
    public int sessionCount;
    /**
     * Null by default; getExtraHeaders returns this same map, not a copy, so a caller editing it
     * changes the config.
     */
    public Map<String, String> extraHeaders;

    /**
     * The NonNull marks are not checked here, so null ids are stored as given. Fields left out of
     * the list below, such as privacyMode, debugMode, enableHttps, enableAutoStart,
     * enableAsyncInit, enableLogging and enableFastRetry, keep Java's default false, and unlisted
     * strings stay null.
     */
    public AppConfig(@NonNull String appId, @NonNull String appKey) {
        this.appId = appId;
        this.appKey = appKey;

        // Explicit defaults: reporting, batching, caching, sync, headers, network, upload, A/B,
        // custom, stats, remote, direct, update and device info start on; the other booleans in
        // this block start off.
        this.forceLog = false;
        this.intervalSec = 0;
        this.enableReport = true;
        this.enableSampling = false;
        this.enableBatch = true;
        this.enableCache = true;
        this.enableSync = true;
        this.enableHeader = true;
        this.enableNetwork = true;
        this.enableSecurity = false;
        this.enableCompress = false;
        this.enableRetry = false;
        this.enableTrace = false;
        this.enableDebugMode = false;
        this.enableUpload = true;
        this.legacyId = null;
        this.legacyKey = null;
        this.enableAb = true;
        this.enableNative = false;
        this.enableLocal = false;
        this.enableCustom = true;
        this.enableStats = true;
        this.enableRemote = true;
        this.enableGzip = false;
        this.enableDbEncrypt = false;
        this.encryptor = null;
        this.enableOfflineCache = false;
        this.enableBackup = false;
        this.enableDirect = true;
        this.maxBatchSize = 6;
        this.enableUpdate = true;
        this.enableDeviceInfo = true;
        this.sessionCount = 0;
        this.extraHeaders = null;
    }

    public int getIntervalSec() {
        return intervalSec;
    }

    /**
     * Takes any int, including 0 or a negative value, without checking, and returns this for
     * chaining.
     */
    @NonNull
    public AppConfig setIntervalSec(int intervalSec) {
        this.intervalSec = intervalSec;
        return this;
    }

    public String getStatsName() {
        return statsName;
    }

    /**
     * A null or empty name is ignored and the old value kept, so this cannot clear statsName;
     * AppLog.init uses the getter to spot an unset name and then passes "applog_stats" here.
     */
    public AppConfig setStatsName(String statsName) {
        if (!android.text.TextUtils.isEmpty(statsName)) {
            this.statsName = statsName;
        }
        return this;
    }

    /**
     * Converts the int through ChannelType.fromValue and stores that result; the int itself is not
     * kept.
     */
    public AppConfig setChannelType(int channelType) {
        this.channelType = ChannelType.fromValue(channelType);
        return this;
    }

    public int getSessionCount() {
        return sessionCount;
    }

    public String getChannel() {
        return channel;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVendorName() {
        return vendorName;
    }

    /**
     * Accepts any count without range checks.
     */
    public AppConfig setTryCount(int tryCount) {
        this.tryCount = tryCount;
        return this;
    }

    public AppConfig setProcessName(String processName) {
        this.processName = processName;
        return this;
    }

    public ChannelType getChannelType() {
        return channelType;
    }

    @Deprecated
    public String getLegacyId() {
        return legacyId;
    }

    @Deprecated
    public String getLegacyKey() {
        return legacyKey;
    }

    public int getSubVersion() {
        return subVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }


    public IdProvider getAlternateConfig() {
        return null;
    }

    /**
     * Returns the stored map itself, null unless customParams was assigned.
     */
    public Map<String, Object> getCustomParams() {
        return customParams;
    }

    public String getProcessName() {
        return processName;
    }

    public int getTryCount() {
        return tryCount;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public String getCloudKey() {
        return cloudKey;
    }

    public String getApiKey() {
        return apiKey;
    }

    public boolean isEnableSampling() {
        return enableSampling;
    }

    public boolean isEnableRemote() {
        return enableRemote;
    }

    public boolean isEnableReport() {
        return enableReport;
    }

    public boolean isEnableBatch() {
        return enableBatch;
    }

    public boolean isEnableLocal() {
        return enableLocal;
    }

    public boolean isPrivacyMode() {
        return privacyMode;
    }

    public boolean isEnableSync() {
        return enableSync;
    }

    public boolean isEnableDebugMode() {
        return enableDebugMode;
    }

    public boolean isEnableLogging() {
        return enableLogging;
    }

    public boolean isEnableGzip() {
        return enableGzip;
    }

    public boolean isEnableDeviceInfo() {
        return enableDeviceInfo;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isEnableTrace() {
        return enableTrace;
    }

    public Account getAccount() {
        return account;
    }

    /**
     * Returns void, unlike the chaining setters, so it cannot sit in the middle of a builder
     * chain.
     */
    public void setEnableDeviceInfo(boolean enableDeviceInfo) {
        this.enableDeviceInfo = enableDeviceInfo;
    }

    public boolean isEnableSecurity() {
        return enableSecurity;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isEnableCompress() {
        return enableCompress;
    }

    public void setEnableSampling(boolean enableSampling) {
        this.enableSampling = enableSampling;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isEnableCache() {
        return enableCache;
    }

    public void setEnableRemote(boolean enableRemote) {
        this.enableRemote = enableRemote;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setEnableHeader(boolean enableHeader) {
        this.enableHeader = enableHeader;
    }

    public boolean isEnableNative() {
        return enableNative;
    }

    public boolean isEnableNetwork() {
        return enableNetwork;
    }

    public void setEnableUpdate(boolean enableUpdate) {
        this.enableUpdate = enableUpdate;
    }

    public boolean isEnableRetry() {
        return enableRetry;
    }

    public void setEnableDirect(boolean enableDirect) {
        this.enableDirect = enableDirect;
    }

    public int getMaxBatchSize() {
        return maxBatchSize;
    }

    public boolean isEnableHeader() {
        return enableHeader;
    }

    public String getAppKey() {
        return appKey;
    }

    public boolean isEnableCustom() {
        return enableCustom;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public AppConfig setEnableNetwork(boolean enableNetwork) {
        this.enableNetwork = enableNetwork;
        return this;
    }

    public void setEnableFastRetry(boolean enableFastRetry) {
        this.enableFastRetry = enableFastRetry;
    }

    public boolean isEnableUpdate() {
        return enableUpdate;
    }

    public AppConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public Map<String, String> getExtraHeaders() {
        return extraHeaders;
    }

    public boolean isEnableDbEncrypt() {
        return enableDbEncrypt;
    }

    public void setEnableStats(boolean enableStats) {
        this.enableStats = enableStats;
    }

    public String getDbName() {
        if(TextUtils.isEmpty(dbName)){
            return AppLogUtils.normalize((appId)) + "@" + "bd_tea_agent.db";
        } else {
            return dbName;
        }
    }

    public SecurityConfig getSecurityConfig() {
        return null;
    }

    public boolean isEnableAutoStart() {
        return enableAutoStart;
    }

    public boolean isEnableStats() {
        return enableStats;
    }

    /**
     * Reads enableDirect, the same field setEnableDirect writes; it starts true.
     */
    public boolean isEnableDirectMode() {
        return enableDirect;
    }

    public Encryptor getEncryptor() {
        return encryptor;
    }

    public boolean isEnableAsyncInit() {
        return enableAsyncInit;
    }

    public NetworkConfig getNetworkConfig() {
        return null;
    }

    public String getAbHost() {
        return abHost;
    }

    public boolean isEnableBackup() {
        return enableBackup;
    }

    @Nullable
    public List<String> getFilters() {
        return filters;
    }

    public boolean isEnableOfflineCache() {
        return enableOfflineCache;
    }

    public ReportListener getListener() {
        return null;
    }

    public boolean isEnableAb() {
        return enableAb;
    }

    public boolean isForceLog() {
        return forceLog;
    }

    public Platform getPlatform() {
        return null;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public AppConfig setForceLog(boolean forceLog) {
        this.forceLog = forceLog;
        return this;
    }

    public String getAppName() {
        return appName;
    }

    public String getHost() {
        return host;
    }

    public boolean isEnableHttps() {
        return enableHttps;
    }

    public Interceptor getInterceptor() {
        return null;
    }

    public interface ReportListener {
    }

}
