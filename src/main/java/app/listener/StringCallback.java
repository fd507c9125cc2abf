/*
 * Delivers either a SourceRecord result or a plain text message.
 */
package app.listener;

import app.stream.SourceRecord;

public interface StringCallback {
    void onResult(SourceRecord record);
    void onMessage(String text);
}
