/*
 * Callback tied to an InputSource and Margins that reports either a failure or readiness with an
 * extra string.
 */
package app.listener;

import app.config2.InputSource;
import app.device.model.Margins;

public interface TransferListener {
    void onFileFailed(String str, InputSource inputSource, Margins margins);

    void onFileReady(String str, InputSource inputSource, Margins margins, String str2);
}
