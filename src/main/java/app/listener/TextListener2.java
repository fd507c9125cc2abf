/*
 * Declares callbacks for a loaded list of SourceRecord items and for a changed text string.
 */
package app.listener;

import app.stream.SourceRecord;
import java.util.List;

public interface TextListener2 {
    void onItemsLoaded2(List<SourceRecord> items);
    void onTextChanged(String text);
}
