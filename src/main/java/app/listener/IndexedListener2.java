/*
 * Callback pair sharing two int arguments, followed by a String or a Device list.
 */
package app.listener;

import app.model.Device;
import java.util.List;

public interface IndexedListener2 {
    void onIndexed(int page, int count, String errorMsg);

    void onIndexedList(int page, int count, List<Device> listData);
}
