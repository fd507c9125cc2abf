package applog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * Params are nullable, so an event may arrive with no parameter object.
 */
public interface EventListener {
    /**
     * v3事件监控监听器
     * @param category 事件名称
     * @param params 事件参数
     */
    void onEventV3(@NonNull String category, @Nullable JSONObject params);
}
