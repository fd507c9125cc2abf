/*
 * Exposes one process-wide AppLogApi, built from core.AppLogImpl when the class loads, and
 * forwards the static event, header, listener and device-id calls to it.
 */
package applog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import core.AppLogUtils;

public final class AppLog {
  public static final AppLogApi instance = createDefaultInstance();
  public static volatile boolean initialized = false;

  public static AppLogApi getInstance() {
    return instance;
  }

  /**
   * The flag check and write share one class lock, so only the first caller configures the
   * instance; later calls return once warnIf reports the flag set. The flag is set before
   * instance.init runs, so a failing init still blocks a retry. A null or empty stats name becomes
   * "applog_stats" first.
   */
  public static void init(@NonNull Context context, @NonNull AppConfig config) {
    synchronized (AppLog.class) {
      if (AppLogUtils.warnIf(initialized, "Default AppLog is initialized, please create another instance by `AppLog.newInstance()`")) {
        return;
      }
      initialized = true;
      if (android.text.TextUtils.isEmpty(config.getStatsName())) {
        config.setStatsName("applog_stats");
      }
      instance.init(context, config);
    }
  }

  public static AppLogApi createDefaultInstance() {
    return new core.AppLogImpl();
  }

  public static void sendEventV3(@NonNull String eventName, @Nullable Bundle bundle) {
    instance.onEventV3(eventName, bundle);
  }

  public static void setHeaderValue(String key, Object value) {
    instance.setHeader(key, value);
  }

  public static void registerListener(Logger2 logger2) {
    instance.addListener(logger2);
  }
  public static String getDid() {
    return instance.getDid();
  }
}
