package app.dispatch;

import app.stream.SourceRecord;

/**
 * Receives ListenerRegistry.notifyItemFlag and notifyItemIndexFlag.
 */
public interface FlagIndexListener {
    void onFlagIndex(SourceRecord sourceRecord, int index, boolean status);
}
