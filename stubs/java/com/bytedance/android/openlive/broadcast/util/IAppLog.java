// Stand-in for the Douyin (ByteDance) live plugin SDK (a host plugin/engine; not served): the event log the open-live calls report to.
package com.bytedance.android.openlive.broadcast.util;

import android.os.Bundle;

import java.util.Map;

public interface IAppLog {
    void log(String tag, Map<String, String> params);

    void onEventV3(String eventName, Bundle params);
}
