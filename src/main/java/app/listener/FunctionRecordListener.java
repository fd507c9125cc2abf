/*
 * Callbacks that deliver a FunctionRecord with a string, or two strings alone.
 */
package app.listener;

import com.hm.live.mode.func.FunctionRecord;

public interface FunctionRecordListener {
    void onFunctionRecord(String action, FunctionRecord data);

    void onFunctionPair(String result, String from);

}
