/*
 * Moves an Intent's extras into a static in-memory map and later puts them back. The map key
 * travels in the intent as a long under TAG_USE_MEMORY. saveBundle2MemoryIfNeed stores the extras;
 * restoreBundleFromMemoryIfNeed puts them back and removes the entry, so each saved bundle comes
 * back at most once. The map is a plain HashMap with no locking.
 */
package com.volcengine.zeus.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Keep;

import com.volcengine.zeus.Zeus;
import com.volcengine.zeus.plugin.Plugin;

import java.util.HashMap;

public class IntentUtils {
    private static final String TAG_USE_MEMORY = "zeus_use_memory";
    static HashMap<Long, Bundle> cache = new HashMap<>();

    private static Bundle remove(long key) {
        return cache.remove(key);
    }

    public static void restoreBundleFromMemoryIfNeed(Intent intent) {
        // 0 means the intent carries no key.
        long memory = intent.getLongExtra(TAG_USE_MEMORY, 0);
        if (memory != 0) {
            Bundle bundle = remove(memory);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
        }
    }

    private static void save(long key, Bundle extras) {
        cache.put(key, extras);
    }

    public static void saveBundle2MemoryIfNeed(Intent intent, String pluginId) {
        long memory = intent.getLongExtra(TAG_USE_MEMORY, 0);
        Plugin plugin = Zeus.getPlugin(pluginId);
        if (plugin.mUseMemoryForActivityIntent && memory == 0) {
            // The key comes from the clock when the plugin asks for memory storage and the intent
            // has none yet.
            memory = System.currentTimeMillis();
        }
        if (memory != 0) {
            // Probes upward past taken keys: if 1000 is in use, the key becomes 1001, and so on.
            while (cache.containsKey(memory)) {
                memory++;
            }
            Bundle extra = intent.getExtras();
            // Clears the extras so the intent carries only the key added below.
            intent.replaceExtras((Bundle) null);
            IntentUtils.save(memory, extra);
            intent.putExtra(TAG_USE_MEMORY, memory);
        }
    }

    @Keep
    public static void setUseMemory(Intent intent) {
        // Marks the intent so the save step stores its extras even when the plugin's own flag is
        // off.
        intent.putExtra(TAG_USE_MEMORY, System.currentTimeMillis());
    }
}
