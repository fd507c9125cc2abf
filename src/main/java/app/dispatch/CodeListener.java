package app.dispatch;

import java.util.List;
import app.stream.UsbRecord;

/**
 * Receives ListenerRegistry.notifyCodes and notifyFlagCodes.
 */
public interface CodeListener {
    void onCodes(int size, List<UsbRecord> model);

    void onFlagCodes(boolean status, List<Integer> codes);
}
