package capture;

import android.content.Context;

import org.almenex.api.AVSession;

import app.camera.BlankVideoCapture;
import app.stream.EncoderConfig;
import app.stream.SourceRecord;

/**
 * A Conference source: the conference's remote video on the mode E and mode C models. The
 * conference service it receives from is not part of this source, so it is a capture without media
 * (it only tracks started and paused, as BlankVideoCapture does); liveSession, the session id
 * StreamSession hands its players, has no use without that service.
 */
public class ConferenceCapture2 extends BlankVideoCapture {

    public ConferenceCapture2(Context context, SourceRecord source, AVSession avSession,
                             EncoderConfig encoderSettings, int liveSession) {
        super(context, source, avSession, encoderSettings);
    }
}
