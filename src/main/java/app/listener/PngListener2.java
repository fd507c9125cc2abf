/*
 * Callback pair over a PngsInfo; the second method also receives an error String.
 */
package app.listener;

import com.hm.live.greendao.PngsInfo;

public interface PngListener2 {
    void onPngLoaded(PngsInfo subInfo);

    void onPngError(PngsInfo subInfo, String error);
}
