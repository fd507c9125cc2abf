/*
 * Hands each possible result point that the ZXing decoder reports to the ViewfinderView given at
 * construction, through addResultPoint.
 */
package qrcode;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.hm.live.ui.widgets.qrcode.view.ViewfinderView;

public final class ViewfinderCallback implements ResultPointCallback {

  private final ViewfinderView viewfinder;

  public ViewfinderCallback(ViewfinderView viewfinder) {
    this.viewfinder = viewfinder;
  }

  @Override
  public void foundPossibleResultPoint(ResultPoint point) {
    viewfinder.addResultPoint(point);
  }

}
