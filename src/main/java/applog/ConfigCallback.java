/*
 * Delivers a ConfigResult, whose value may be null, to onResult, which may be called on any
 * thread; the result's value cannot change after construction.
 */
package applog;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ConfigCallback {
    /**
     * 结果回调
     *
     * @param result 最终结果
     */
    @AnyThread
    void onResult(@NonNull ConfigResult result);

    final class ConfigResult {
        @Nullable
        public final String value;

        public ConfigResult(@Nullable String value) {
            this.value = value;
        }
    }
}
