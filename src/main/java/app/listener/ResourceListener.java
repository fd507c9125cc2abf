/*
 * Declares callbacks that take a PushStreamInfo, either with or without a string.
 */
package app.listener;

import app.liveinfo.PushStreamInfo;

public interface ResourceListener {
    void onResourceReady(PushStreamInfo pushStreamInfo, String str);

    void onResourceRemoved(PushStreamInfo pushStreamInfo);
}
