/*
 * Delivers either a feed source string or a list of function records.
 */
package app.listener;

import com.hm.live.mode.func.FunctionRecord;

import java.util.List;

/**
 * 功能列表
 */
public interface FunctionListCallback {
    void onFunctionText(String feedSource);
    void onFunctionList(List<FunctionRecord> functionRecordList);
}
