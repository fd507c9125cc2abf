package app.dispatch;

import app.stream.SourceRecord;

/**
 * Receives ListenerRegistry.notifyItemRange.
 */
public interface RangeListener {
    void onRangeItem(SourceRecord item, int codeA, int codeB);
}
