/*
 * Callbacks that deliver either a result string or a PackageInfoState.
 */
package app.listener;

import app.model.PackageInfoState;

public interface StatusCallback {
    void onStatus(String result);
    void onFailure(PackageInfoState info);
}
