package fa;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;

/**
 * The barcode formats the scanner decodes by default: QR codes (addresses, codes, remote keys).
 * CaptureActivity adds CODE_128 for device codes.
 */
public final class DecodeFormatsHolder {

    public static final Collection<BarcodeFormat> DEFAULT_FORMATS =
            Collections.unmodifiableSet(EnumSet.of(BarcodeFormat.QR_CODE));

    private DecodeFormatsHolder() {
    }
}
