package face;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the face-effects SDK that the engine sets up once the device's serial number is
 * readable (StreamSession.reportDeviceSerial). The SDK is not available here: setup only logs, and
 * AppConfig.isFaceSdkSupported() keeps the app from calling it in this edition.
 */
public class FaceEffectManager {
    private static FaceEffectManager instance;

    public static synchronized FaceEffectManager getInstance(Context context) {
        if (instance == null) {
            instance = new FaceEffectManager();
        }
        return instance;
    }

    public void setup(boolean debug) {
        Log.i("FaceEffectManager", "face-effects SDK not available (stand-in)");
    }
}
