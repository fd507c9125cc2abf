/*
 * Runs on an IntentService worker thread, one queued intent at a time. Each intent carries two
 * string extras. The dynamic_so extra is passed to DynamicSoLoader with this service as context.
 * The summary_info extra is then handed to the native layer for sending.
 */
package com.android.linkboost.multi.report;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.android.linkboost.multi.DynamicSoLoader;
import com.android.linkboost.multi.MultipathNativeInterface;
import com.android.linkboost.multi.log.MpAccLog;
import com.android.linkboost.multi.util.Constants;

public class ReportService extends IntentService {
    public ReportService() {
        super("ReportService");
    }

    @Override
    public void onDestroy() {
        MpAccLog.i("ReportService", "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        MpAccLog.i("ReportService", "Send data to zhiyan");
        String dynamicSo = intent.getStringExtra(Constants.DYNAMIC_SO);
        String summaryInfo = intent.getStringExtra(Constants.SUMMARY_INFO);
        // Loading comes before the native send on the same thread, so the send starts only after
        // the loader has returned.
        DynamicSoLoader.loadDynamicSo(this, dynamicSo);
        MultipathNativeInterface.sendMessageWithRetry(summaryInfo);
    }
}
