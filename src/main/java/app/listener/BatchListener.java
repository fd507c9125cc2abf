/*
 * DataRegistry dispatches both callbacks, passing its LiveFlag and int through unchanged; the int
 * arrives as batchIndex on load and as errorCount on failure.
 */
package app.listener;

import app.http.ApiUrls;
import app.model2.ExchangeRecord;

import java.util.ArrayList;

public interface BatchListener {
    void onBatchLoaded(ApiUrls.LiveFlag liveFlag, int batchIndex, ArrayList<ExchangeRecord> exchangeRecordList);
    void onBatchFailed(ApiUrls.LiveFlag liveFlag, int errorCount, String errorMessage);
}
