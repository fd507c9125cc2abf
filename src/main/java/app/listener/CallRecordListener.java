/*
 * Both callbacks carry the same date, charge-type and paging arguments, then end in either a
 * Session list or a string.
 */
package app.listener;

import app.model.Session;

import java.util.List;

public interface CallRecordListener {
    void onCallRecordsLoaded(int startDate, int endDate, Session.ChargeType chargeType, long pageNum, long pageSize, List<Session> list);

    void onCallRecordNamed(int startDate, int endDate, Session.ChargeType chargeType, long pageNum, long pageSize, String result);
}
