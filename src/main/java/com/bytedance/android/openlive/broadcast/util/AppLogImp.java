/*
 * Implements the logging interface, forwarding V3 events and their Bundle parameters unchanged to
 * AppLog.sendEventV3.
 */
package com.bytedance.android.openlive.broadcast.util;

import android.os.Bundle;

import applog.AppLog;

import java.util.Map;

public class AppLogImp implements IAppLog {

  @Override
  public void log(String tag, Map<String, String> params) {
  }

  @Override
  public void onEventV3(String eventName, Bundle params) {
    AppLog.sendEventV3(eventName, params);
  }
}
