/*
 * Callbacks handing over a TimeRange, in one case with an image source string.
 */
package app.listener;

import account.TimeRange;

public interface ShareResultListener {
    void onTimeRangeResult(TimeRange result, String imgSrc);

    void onTimeRange(TimeRange timeRange);
}
