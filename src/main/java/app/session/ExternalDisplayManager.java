/*
 * Shows the live screen preview on an external presentation display and keeps it in step with
 * displays being connected or removed. A process-wide singleton, started by startPresentation with
 * an Activity, registers a display listener and builds a PresentationDialog on a presentation
 * display. It then tells LiveManager which surface size to use. The presenting flag,
 * presentationDisplayId and the dialog are shared between the public calls and the listener
 * callbacks. stopPresentation undoes all of it, so each start should be paired with a stop.
 */
package app.session;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Message;
import android.view.Display;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;
import com.hm.live.ui.widgets.PresentationDialog;

import app.base.LiveManager;
import app.listener.MessageListener5;
import app.listener.MessageRegistry;
import app.dispatch.ListenerRegistry;
import app.stream.EncoderConfig;
import app.util2.LayoutSizing;
import app.util3.HmLogger;

public class ExternalDisplayManager implements MessageListener5 {

    private final static String TAG = "d6.k";

    private static ExternalDisplayManager instance = null;

    private SnService service = null;
    private Handler handler = null;
    private DisplayManager displayManager = null;
    private Activity activity = null;
    private Context context;

    private PresentationDialog presentation = null;
    private boolean presenting = false;
    private int presentationDisplayId = -1;

    /**
     * Uses the context as the service when it is one, otherwise asks the application for it, so
     * the object works whether it is built from the service or from UI code.
     */
    private ExternalDisplayManager(Context context) {
        this.context = context;
        if (context instanceof SnService) {
            service = (SnService) context;
        } else {
            service = SnApplication.getInstance().getSnService();
        }
        // register to receive messages
        MessageRegistry.getInstance().register(this);
        handler = SnApplication.getWorkerHandler();
        // Get the DisplayManager service
        displayManager = (DisplayManager) this.context.getSystemService(Context.DISPLAY_SERVICE);

    }

    /**
     * Synchronized so concurrent first calls create only one instance; later calls ignore their
     * context and keep the first one, and a null context returns null even when an instance
     * already exists.
     */
    public static synchronized ExternalDisplayManager getInstance(Context context) {
        if (context == null) {
            return null;
        }
        if (instance == null) {
            instance = new ExternalDisplayManager(context);
        }
        return instance;
    }

    /**
     * A null handler makes callbacks arrive on the looper of the thread that calls
     * startPresentation.
     */
    private void registerDisplayListener() {
        displayManager.registerDisplayListener(displayListener, null);
    }

    /**
     * Chooses the last presentation display, replaces any open dialog with a new one on it and
     * sets the surface size. When no display exists it only posts a please-connect message, so the
     * listener can show the dialog later; it returns true in both cases.
     */
    private boolean showOnExternalDisplay() {
        // Get all presentation displays
        Display[] displays = displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);

        if (displays.length > 0) {
            Display display = displays[displays.length - 1];

            Point point = new Point();
            display.getSize(point);

            presentationDisplayId = display.getDisplayId();
            HmLogger.logDebug(TAG, "displays.length=" + displays.length + ", displayId=" + display.getDisplayId()
                    + ", width=" + point.x + ", height=" + point.y + ", rotation=" + display.getRotation());

            if (presentation != null) {
                presentation.dismiss();
            }
            // Create a new Presentation on the chosen Display
            presentation = new PresentationDialog(activity, display);

            // Show the presentation on the external display
            presentation.show();

            EncoderConfig encoderConfig = service.getEncoderConfig();
            // Same orientation as the screen uses the raw display size, e.g. 1280x720 encoding on
            // a 1920x1080 screen sets a 1920x1080 surface. Crossed orientations use
            // LayoutSizing.fitSize instead, e.g. 720x1280 encoding on that screen passes
            // fitSize(720x1280, 1920x1080).
            if (encoderConfig.getEncodeWidth() < encoderConfig.getEncodeHeight()) {
                // Portrait streaming.
                if (point.x < point.y) {
                    // Portrait screen. Same screen orientation, use physical display resolution.
                    LiveManager.getInstance(service).setSurfaceState(point.x, point.y);
                } else {
                    // Landscape screen. Display orientation changed, need to use fit size.
                    Point displaySize = new Point(point.x, point.y);
                    Point videoSize = new Point(encoderConfig.getEncodeWidth(), encoderConfig.getEncodeHeight());
                    Point fitSize = LayoutSizing.fitSize(videoSize, displaySize);
                    LiveManager.getInstance(service).setSurfaceState(fitSize.x, fitSize.y);
                }
            } else {
                // Landscape streaming.

                if (point.x < point.y) {
                    // Portrait screen.

                    Point displaySize = new Point(point.x, point.y);
                    Point videoSize = new Point(encoderConfig.getEncodeWidth(), encoderConfig.getEncodeHeight());

                    // V88 devices: swap the video dimensions for a portrait screen
                    if ((LiveManager.isV88() || LiveManager.isV88pro() || LiveManager.isV88vsbox()
                            || LiveManager.isV88Abroad() || LiveManager.isV88proAbroad()) && videoSize.x > videoSize.y && displaySize.x < displaySize.y) {
                        // On the listed device models a 1280x720 encoding shown on a 1080x1920
                        // screen is treated as 720x1280 before fitting.
                        videoSize = new Point(encoderConfig.getEncodeHeight(), encoderConfig.getEncodeWidth());
                    }

                    Point fitSize = LayoutSizing.fitSize(videoSize, displaySize);
                    LiveManager.getInstance(service).setSurfaceState(fitSize.x, fitSize.y);
                } else {
                    // Landscape screen. Same screen orientation, use physical display resolution.
                    LiveManager.getInstance(service).setSurfaceState(point.x, point.y);
                }
            }

            return true;

        } else {
            ListenerRegistry.getInstance().notifyAction(context.getString(R.string.please_connect_ext_screen));
            return true;
        }
    }

    /**
     * Callbacks act only while presenting, so a stopped manager ignores display changes.
     */
    private DisplayManager.DisplayListener displayListener = new DisplayManager.DisplayListener() {

        @Override
        public void onDisplayAdded(int displayId) {
            HmLogger.logDebug(TAG, "On onDisplayAdded displayId=" + displayId);

            // Only a newly added display that is in the presentation category triggers
            // showOnExternalDisplay, which again takes the last display in the list, not
            // necessarily displayId.
            if (presenting) {
                Display[] presentationDisplays = displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);

                boolean contains = false;

                if (presentationDisplays != null && presentationDisplays.length > 0) {
                    for (Display d : presentationDisplays) {
                        if (d.getDisplayId() == displayId) {
                            contains = true;
                            break;
                        }
                    }

                    // start showing presentation
                    if (contains) {
                        showOnExternalDisplay();

                        String selectVideoSourceMessage = context.getString(R.string.ext_screen_connected);
                        ListenerRegistry.getInstance().notifyAction(selectVideoSourceMessage);
                    }
                    return;
                }
            }
        }

        @Override
        public void onDisplayChanged(int displayId) {
            HmLogger.logDebug(TAG, "On onDisplayChanged displayId=" + displayId);
        }

        @Override
        public void onDisplayRemoved(int displayId) {
            HmLogger.logDebug(TAG, "On onDisplayRemoved displayId=" + displayId);
            // Matching on presentationDisplayId ignores removal of any display other than the one
            // being presented on, while presenting stays true so a reconnected display is picked
            // up by onDisplayAdded.
            if (presenting && presentationDisplayId == displayId) {
                LiveManager.getInstance(service).stopScreenPreviewLocal();
                if (presentation != null) {
                    presentation.dismiss();
                    presentation = null;
                }

                String selectVideoSourceMessage = context.getString(R.string.ext_screen_disconnect);
                ListenerRegistry.getInstance().notifyAction(selectVideoSourceMessage);
            }
        }
    };

    private void unregisterDisplayListener() {
        if (displayManager != null) {
            displayManager.unregisterDisplayListener(displayListener);
        }
    }

    @Override
    public void onMessage(Message msg) {

    }

    /**
     * Marks presenting before showing so that, with no display attached yet, a display connected
     * later is still picked up by the listener; a second call while presenting only returns true.
     */
    public boolean startPresentation(Activity activity) {
        if (presenting) {
            return true;
        }

        this.activity = activity;
        presenting = true;
        registerDisplayListener();
        return showOnExternalDisplay();
    }

    public void stopPresentation() {
        if (!presenting) {
            return;
        }

        // Clears the flag and display id before dismissing, so a removal callback arriving
        // afterwards no longer matches and does not stop the preview a second time.
        presentationDisplayId = -1;
        presenting = false;
        if (presentation != null) {
            presentation.dismiss();
        }
        presentation = null;
        unregisterDisplayListener();
        activity = null;
        LiveManager.getInstance(service).stopScreenPreviewLocal();
    }
}
