/*
 * Callback pair taking a direction and an AudioConfig, one also with a state string.
 */
package app.listener;

import app.device.model.AudioConfig;

public interface ProgressListener3 {
    void onProgressUpdate(String direction, AudioConfig source, String state);

    void onProgressChanged(String direction, AudioConfig source);
}
