package app.listener;

import app.common.VolumeLockDialog;

/**
 * Failure passes a message string; success passes a VolumeLockDialog result.
 */
public interface AuthListener {
    void onAuthFailed(String errorMessage);
    void onAuthSucceeded(VolumeLockDialog result);
}
