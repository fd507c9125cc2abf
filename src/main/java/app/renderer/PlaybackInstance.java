/*
 * Represents one renderer instance that forwards transport commands to the app as broadcasts and
 * tracks the resulting transport state. Play, pause and stop broadcast first and then replace
 * transportInfo with the matching state, which getAllowedActions reads for the AVTransport
 * service.
 */
package app.renderer;

import android.content.Context;
import android.content.Intent;

import org.fourthline.cling.model.types.UnsignedIntegerFourBytes;
import org.fourthline.cling.support.lastchange.LastChange;
import org.fourthline.cling.support.model.TransportAction;
import org.fourthline.cling.support.model.TransportInfo;
import org.fourthline.cling.support.model.TransportState;

public class PlaybackInstance {

    private Context context;
    private UnsignedIntegerFourBytes instanceId;
    /**
     * Volatile so a state written by pause, play or stop is visible to getAllowedActions on
     * another thread; each update swaps in a new object instead of changing this one.
     */
    private volatile TransportInfo transportInfo = new TransportInfo();

    private LastChange lastChange;

    public PlaybackInstance(UnsignedIntegerFourBytes instanceId, Context context, LastChange avTransportLastChange, LastChange renderingControlLastChange) {
        this.instanceId = instanceId;
        this.context = context;
        this.lastChange = avTransportLastChange;
    }

    /**
     * Maps the state to the actions a control point may invoke: paused allows Stop, Pause, Seek
     * and Play, playing the same without Play, stopped only Play; any other state yields null.
     */
    public synchronized TransportAction[] getAllowedActions() {
        TransportAction[] actions;

        TransportState currentState = transportInfo.getCurrentTransportState();
        switch (currentState) {
            case PAUSED_PLAYBACK: {
                actions = new TransportAction[]{
                        TransportAction.Stop,
                        TransportAction.Pause,
                        TransportAction.Seek,
                        TransportAction.Play
                };
                break;
            }
            case PLAYING: {
                actions = new TransportAction[]{
                        TransportAction.Stop,
                        TransportAction.Pause,
                        TransportAction.Seek
                };
                break;
            }
            case STOPPED: {
                actions = new TransportAction[]{
                        TransportAction.Play
                };
                break;
            }
            default:
                actions = null;
        }
        return actions;
    }

    public UnsignedIntegerFourBytes getInstanceId() {
        return instanceId;
    }

    public void pause() {
        sendCommand("DmrPause", null, null);
        transportInfo = new TransportInfo(TransportState.PAUSED_PLAYBACK);
    }

    public void play(String speed) {
        sendCommand("DmrPlay", speed, null);
        transportInfo = new TransportInfo(TransportState.PLAYING);
    }

    /**
     * Builds one broadcast carrying the command as action and the instance ID as a string as id,
     * adding prm1 and prm2 only when non-null; play("1") on instance 0 sends action DmrPlay, id 0
     * and prm1 1 with no prm2.
     */
    public void sendCommand(String cmd, String prm1, String prm2) {
        Intent i = new Intent();
        i.setAction("com.hm.vdlna.action.dmr");
        // The receivers are registered not exported, so the broadcast names this package.
        i.setPackage(context.getPackageName());
        i.putExtra("action", cmd);
        i.putExtra("id", getInstanceId().toString());

        if (prm1 != null)
            i.putExtra("prm1", prm1);

        if (prm2 != null)
            i.putExtra("prm2", prm2);

        context.sendBroadcast(i);
    }

    public void setTransportUri(String url, String meta) {
        sendCommand("DmrSetAVTransportURI", url, meta);
    }

    public void stop() {
        sendCommand("DmrStop", null, null);
        transportInfo = new TransportInfo(TransportState.STOPPED);
    }
}
