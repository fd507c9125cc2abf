/*
 * Callbacks that deliver either a FunctionRecord list or a result string.
 */
package app.listener;

import com.hm.live.mode.func.FunctionRecord;

import java.util.List;

public interface FunctionListener {

    void onFunctionsLoaded(List<FunctionRecord> list);

    void onFunctionError(String result);
}
