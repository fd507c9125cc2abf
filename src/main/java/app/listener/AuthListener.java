package app.listener;

import app.model.PackageInfo;

/**
 * Failure passes a message string; success passes a PackageInfo result.
 */
public interface AuthListener {
    void onAuthFailed(String errorMessage);
    void onAuthSucceeded(PackageInfo result);
}
