/*
 * Declares the logger contract: init with a context and AppConfig, record v3 events with an
 * optional Bundle, set headers, add Logger2 listeners, and read app id, device id, session id and
 * started state.
 */
package applog;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface AppLogApi {
    void init(@NonNull Context context, @NonNull AppConfig config);

    void onEventV3(@NonNull String category, @Nullable Bundle params);

    String getAppId();

    String getDid();

    boolean isStarted();

    String getSessionId();

    void setHeader(String key, Object value);

    void addListener(Logger2 logger2);

}
