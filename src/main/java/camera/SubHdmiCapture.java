package camera;

import android.content.Context;

import org.almenex.api.AVSession;

import app.camera.BlankVideoCapture;
import app.stream.EncoderConfig;
import app.stream.SourceRecord;

/**
 * The SUB_HDMI source (the second HDMI input of the boxes, SUB_HDMI_TAG_*). Its capture hardware
 * and driver are not part of this source, so it is a capture without media: it only tracks started
 * and paused, as BlankVideoCapture does.
 */
public class SubHdmiCapture extends BlankVideoCapture {

    public SubHdmiCapture(Context context, SourceRecord source, AVSession avSession,
                          EncoderConfig encoderSettings) {
        super(context, source, avSession, encoderSettings);
    }
}
