/*
 * Callbacks handing over either a ContentInfo or a page string.
 */
package app.listener;

import account.ContentInfo;

public interface ShareListener6 {
    void onContentInfo(ContentInfo title);
    void onShareText(String page);
}
