/*
 * Creates a separate AppLogApi for an app identity, returning null instead when that identity is
 * empty.
 */
package applog;

import androidx.annotation.Nullable;

import core.AppLogCreator;
import core.AppLogUtils;

public final class AppLogFactory {
    @Nullable
    public static AppLogApi createAppLog(String appIdentity) {
        if (AppLogUtils.isEmpty(appIdentity)) {
            return null;
        }
        return AppLogCreator.create(appIdentity);
    }

}
