/*
 * Reacts to connect and exit events from SecondaryRegistry by driving the interact room of the
 * current live-directing screen. Each event is reposted to the handler given at construction.
 * There it looks up the registered activity's InteractRoomController; if the activity is neither
 * of the two supported screens, the event is only logged. On connect, an existing conference has
 * its id sent to SnService and a heartbeat scheduled; otherwise a room is created, and if creation
 * fails the service is sent "-1". On exit, the controller's quitExit runs.
 */
package floater;

import android.app.Activity;
import android.os.Handler;

import com.hm.live.service.SnService;
import com.hm.live.ui.activity.daobo3.DirectedLiveActivity3;
import com.hm.live.ui.activity.daobovertical.VerticalDirectedLiveActivity;
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.application.SnApplication;

import app.manager.ActivityStack;
import app.util3.HmLogger;

import app.listener.CallbackA;
import app.listener.SecondaryRegistry;

/**
 * Registers itself with SecondaryRegistry (VideoConnectManager's connect/exit events) on construction, and stays registered until unregisterListener
 * is called. Callbacks run on the given handler's thread; with a null handler they are dropped.
 */
public class BDevConnectListener implements CallbackA {
    private final static String logTag = "u9.b";
    private Handler handler;

    public BDevConnectListener(Handler handler) {
        this.handler = handler;
        SecondaryRegistry.getInstance().register(this);
    }

    /**
     * Resolves the controller from whichever activity ActivityStack has registered at the moment
     * of the call, so the result can differ between events. Null means no supported screen is
     * active.
     */
    private InteractRoomController getInteractController() {
        Activity activity = ActivityStack.getInstance().getRegisteredActivity();
        if (activity != null) {
            if (activity instanceof VerticalDirectedLiveActivity) {
                VerticalDirectedLiveActivity daobo = (VerticalDirectedLiveActivity) activity;
                return daobo.getInteractPanel();
            } else if (activity instanceof DirectedLiveActivity3) {
                DirectedLiveActivity3 daobo = (DirectedLiveActivity3) activity;
                return daobo.getInteractPanel();
            }
        }
        return null;
    }

    @Override
    public void onResult(final String result) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    HmLogger.logDebug(logTag, "onBDevConnect:" + result);
                    InteractRoomController interactManager = getInteractController();
                    if (interactManager != null) {
                        // With conference info present, its id is forwarded. Otherwise a room is
                        // created with argument 0, and a false return leads to sending "-1".
                        if (interactManager.getConferenceInfo() != null) {
                            sendCommandToService(interactManager.getConferenceId());
                        } else {
                            if (!interactManager.createRoomForVideoConnect(0)) {
                                sendStopCommand();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Does nothing when the service is not available. The heartbeat is scheduled only after the id
     * has been sent.
     */
    public void sendCommandToService(String conferenceId) {
        SnService service = SnApplication.getInstance().getSnService();
        if (service != null) {
            service.sendConferenceId(conferenceId);
            InteractRoomController interactManager = getInteractController();
            if (interactManager != null) {
                interactManager.scheduleHeartbeat();
            }
        }
    }

    /**
     * Sends "-1" in place of a conference id; nothing is sent when the service is null.
     */
    public void sendStopCommand() {
        SnService service = SnApplication.getInstance().getSnService();
        if (service != null) {
            service.sendConferenceId("-1");
        }
    }

    @Override
    public void onDone() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    HmLogger.logDebug(logTag, "onBDevExit");
                    InteractRoomController interactManager = getInteractController();
                    if (interactManager != null) {
                        interactManager.quitExit();
                    }
                }
            });
        }
    }

    /**
     * Pairs with the registration in the constructor; until this is called, the registry can keep
     * delivering events to this instance.
     */
    public void unregisterListener(){
        SecondaryRegistry.getInstance().unregister(this);
    }

}
