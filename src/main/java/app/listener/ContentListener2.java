/*
 * Callback pair: one method receives a MediaInfo2, the other a String.
 */
package app.listener;

import account.MediaInfo2;

public interface ContentListener2 {

    void onContent(MediaInfo2 playList);

    void onContentText(String onLine);

}
