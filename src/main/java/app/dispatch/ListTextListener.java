/*
 * Callback pair receiving either a text string or a DecodeInfo list.
 */
package app.dispatch;

import java.util.List;

import app.stream.DecodeInfo;

public interface ListTextListener {
    void onText(String text);
    void onList(List<DecodeInfo> list);
}
