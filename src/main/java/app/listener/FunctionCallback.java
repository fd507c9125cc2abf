/*
 * Delivers function records three ways: the full list, a single function name, or one record with
 * its menu tag.
 */
package app.listener;

import com.hm.live.mode.func.FunctionRecord;

import java.util.List;

/**
 * 功能列表
 */
public interface FunctionCallback {
    void onFunctions(List<FunctionRecord> functionRecordList);
    void onFunctionName(String functionName);
    void onFunction(String menuTag,FunctionRecord record);
}
