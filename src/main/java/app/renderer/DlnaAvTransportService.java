/*
 * Serves the UPnP AVTransport actions for the renderer by looking up a PlaybackInstance for each
 * instance ID in a map shared with the rendering control service. Play, pause, stop and
 * setAVTransportURI each resolve the ID through getInstance and then delegate to that instance,
 * which broadcasts the command. The transport actions advertised for an ID come from the
 * instance's current transport state.
 */
package app.renderer;

import android.util.Log;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

import org.fourthline.cling.model.types.UnsignedIntegerFourBytes;
import org.fourthline.cling.support.avtransport.AVTransportErrorCode;
import org.fourthline.cling.support.avtransport.AVTransportException;
import org.fourthline.cling.support.avtransport.AbstractAVTransportService;
import org.fourthline.cling.support.lastchange.LastChange;
import org.fourthline.cling.support.model.DeviceCapabilities;
import org.fourthline.cling.support.model.MediaInfo;
import org.fourthline.cling.support.model.PositionInfo;
import org.fourthline.cling.support.model.TransportAction;
import org.fourthline.cling.support.model.TransportInfo;
import org.fourthline.cling.support.model.TransportSettings;

public class DlnaAvTransportService extends AbstractAVTransportService {

    final private static Logger logger = Logger.getLogger(DlnaAvTransportService.class.getName());

    /**
     * Shared with DlnaRenderingControlService and filled by InstanceMap; its keys are the instance
     * IDs, so its contents decide which IDs the actions here accept.
     */
    private Map<UnsignedIntegerFourBytes, PlaybackInstance> instances;

    protected DlnaAvTransportService(LastChange lastChange, Map<UnsignedIntegerFourBytes, PlaybackInstance> instances) {
        super(lastChange);
        this.instances = instances;
    }

    /**
     * Resolves an instance ID or throws AVTransportException with INVALID_INSTANCE_ID, so callers
     * never go on with an unknown ID; with two instances built, IDs 0 and 1 resolve and 2 is
     * rejected.
     */
    protected PlaybackInstance getInstance(UnsignedIntegerFourBytes instanceId) throws AVTransportException {
        PlaybackInstance instance = instances.get(instanceId);
        if (instance == null)
            throw new AVTransportException(AVTransportErrorCode.INVALID_INSTANCE_ID);
        return instance;
    }

    @Override
    public UnsignedIntegerFourBytes[] getCurrentInstanceIds() {
        // Copies the map's keys into an array sized from size(); the order is the map's iteration
        // order, not numeric order.
        UnsignedIntegerFourBytes[] ids = new UnsignedIntegerFourBytes[instances.size()];
        Iterator<UnsignedIntegerFourBytes> it = instances.keySet().iterator();
        int i = 0;
        while (it.hasNext()) {
            ids[i] = it.next();
            i++;
        }
        return ids;
    }

    /**
     * Allowed actions depend on the instance's last recorded transport state, so they change only
     * after play, pause or stop update it.
     */
    @Override
    protected TransportAction[] getCurrentTransportActions(UnsignedIntegerFourBytes instanceId) throws Exception {
        PlaybackInstance playbackInstance = getInstance(instanceId);
        return playbackInstance.getAllowedActions();
    }

    @Override
    public DeviceCapabilities getDeviceCapabilities(UnsignedIntegerFourBytes unsignedIntegerFourBytes) throws AVTransportException {
        return null;
    }

    @Override
    public MediaInfo getMediaInfo(UnsignedIntegerFourBytes unsignedIntegerFourBytes) throws AVTransportException {
        return null;
    }

    @Override
    public PositionInfo getPositionInfo(UnsignedIntegerFourBytes unsignedIntegerFourBytes) throws AVTransportException {
        return null;
    }

    @Override
    public TransportInfo getTransportInfo(UnsignedIntegerFourBytes unsignedIntegerFourBytes) throws AVTransportException {
        return null;
    }

    @Override
    public TransportSettings getTransportSettings(UnsignedIntegerFourBytes unsignedIntegerFourBytes) throws AVTransportException {
        return null;
    }

    @Override
    public void next(UnsignedIntegerFourBytes unsignedIntegerFourBytes) throws AVTransportException {
    }

    /**
     * An unknown ID throws from getInstance before any broadcast, so nothing reaches the playback
     * side.
     */
    @Override
    public void pause(UnsignedIntegerFourBytes instanceId) throws AVTransportException {
        PlaybackInstance playbackInstance = getInstance(instanceId);
        if (playbackInstance != null)
            playbackInstance.pause();
    }

    @Override
    public void play(UnsignedIntegerFourBytes instanceId, String speed) throws AVTransportException {
        // Logged before the lookup, so even a rejected instance ID leaves a log line with the
        // requested speed.
        Log.v("vmr", "play:" + speed);
        PlaybackInstance playbackInstance = getInstance(instanceId);
        if (playbackInstance != null)
            playbackInstance.play(speed);
    }

    @Override
    public void previous(UnsignedIntegerFourBytes unsignedIntegerFourBytes) throws AVTransportException {
    }

    @Override
    public void record(UnsignedIntegerFourBytes unsignedIntegerFourBytes) throws AVTransportException {
    }

    @Override
    public void seek(UnsignedIntegerFourBytes unsignedIntegerFourBytes, String unit, String target) throws AVTransportException {
    }

    /**
     * Passes the URI and its metadata through unchanged; unlike play, pause and stop, this leaves
     * the instance's transport state as it was.
     */
    @Override
    public void setAVTransportURI(UnsignedIntegerFourBytes instanceId, String currentURI, String currentURIMetaData) throws AVTransportException {
        Log.v("vmr", "setAVTransportURI:" + currentURI);
        PlaybackInstance playbackInstance = getInstance(instanceId);
        if (playbackInstance != null)
            playbackInstance.setTransportUri(currentURI, currentURIMetaData);
    }

    @Override
    public void setNextAVTransportURI(UnsignedIntegerFourBytes unsignedIntegerFourBytes, String s, String s2) throws AVTransportException {
    }

    @Override
    public void setPlayMode(UnsignedIntegerFourBytes unsignedIntegerFourBytes, String s) throws AVTransportException {
    }

    @Override
    public void setRecordQualityMode(UnsignedIntegerFourBytes unsignedIntegerFourBytes, String s) throws AVTransportException {
    }

    /**
     * After the broadcast the instance records STOPPED, so the next transport-actions query for
     * this ID offers only Play.
     */
    @Override
    public void stop(UnsignedIntegerFourBytes instanceId) throws AVTransportException {
        PlaybackInstance playbackInstance = getInstance(instanceId);
        if (playbackInstance != null)
            playbackInstance.stop();
    }
}
