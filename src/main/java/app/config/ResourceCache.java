/*
 * Holds notice items and named TimerHelper instances. clear empties items and cancels every cached
 * timer before emptying the cache, while ids and version are left as they are.
 */
package app.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.notice.NoticeInfo;
import app.util3.TimerHelper;

public class ResourceCache {
    Set<Integer> ids = new HashSet<>();
    List<NoticeInfo> items = new ArrayList<>();
    Map<String, TimerHelper> cache = new HashMap<>();
    int version = 0;

    public void clear() {
        items.clear();
        synchronized (cache) {
            for (String k : cache.keySet()) {
                TimerHelper timerHelper = cache.get(k);
                timerHelper.cancel();
            }
            cache.clear();
        }
    }
}
