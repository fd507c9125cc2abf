/*
 * Callbacks for the start and the failure of a push, fed by EventDispatcher.
 */
package app.event;

import admodel.AdInfo;

import java.util.List;

public interface PushListener {

    void onPushStarted(AdInfo adInfo, List<String> lines);

    void onPushFailed(AdInfo adInfo, List<String> lines, String line);

}
