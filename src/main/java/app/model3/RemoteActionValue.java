/*
 * Lists remote-triggered actions, each with a numeric code and a string resource.
 */
package app.model3;

import com.hm.live.R;

public enum RemoteActionValue {
  /**
   * Entries constructed with 0 have no string of their own, so getTextRes returns 0 for them.
   */
  HomeAddValue(1, 0),
  HomeAdd2Value(2, R.string.HomeAdd2Value),
  HomeAdd3Value(3, R.string.HomeAdd3Value),
  HomeSubValue(4, 0),

  AwayAddValue(5, 0),
  AwayAdd2Value(6, R.string.AwayAdd2Value),
  AwayAdd3Value(7, R.string.AwayAdd3Value),
  AwaySubValue(8, 0),

  FullScreen(9, 0),
  ;
  private int code;
  private int textRes;
  RemoteActionValue(int code, int textRes) {
    this.code = code;
    this.textRes = textRes;
  }

  public int getTextRes() {
    return textRes;
  }
}
