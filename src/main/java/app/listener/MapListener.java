/*
 * Callback that receives a map from String keys to StreamRecordSettings.
 */
package app.listener;

import app.camera.model.StreamRecordSettings;

import java.util.Map;

public interface MapListener {
	void onMapLoaded(Map<String, StreamRecordSettings> map);
}
