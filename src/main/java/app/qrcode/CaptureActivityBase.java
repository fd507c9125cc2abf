/*
 * Base activity for barcode scanning. It sends mode and on/off changes to the process-wide
 * DecodeSettings singleton, and its hooks are left empty for subclasses to fill. By default
 * getHandler returns null, so restartPreviewAfterDelay does nothing until a subclass supplies a
 * handler.
 */
package app.qrcode;

import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;
import com.hm.live.R;
import com.hm.live.ui.widgets.qrcode.view.ViewfinderView;

import app.base2.TitleBarActivity;

@SuppressWarnings("rawtypes")
public abstract class CaptureActivityBase extends TitleBarActivity {

    private DecodeSettings settings = DecodeSettings.getInstance();

    protected void setMode(int mode) {
        settings.setMode(mode);
    }

    protected void setDecodeEnabled(boolean enabled) {
        settings.setEnabled(enabled);
    }

    public void onResumeScan() {
    }

    public Handler getHandler() {
        return null;
    }

    public void onBarcodeDecoded(Result result, Bitmap barcode) {
    }

    protected void restartPreviewAfterDelay(Handler handler, long delayMS) {
        if (handler == null) {
            return;
        }
        // Posts the restart_preview message after the delay, to be handled by whatever the
        // supplied handler does with it.
        handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
    }

    public ViewfinderView getViewfinderView() {
        return null;
    }
}
