package app.dispatch;

import java.util.List;
import app.stream.TransportRecord;

/**
 * Receives the text events of ListenerRegistry (notifyText, notifyError, notifyTextIndex, notifyTextPair, notifyIndexText, notifyTransportsChanged).
 */
public interface TextListener {
    void onInfo(String text);

    void onError(String text);

    void onTextIndex(String text, int index);

    void onTextPair(String text, int count, String duration);

    void onIndexText(int index, int minimum, String value);

    void onListItems(List<TransportRecord> items);
}
