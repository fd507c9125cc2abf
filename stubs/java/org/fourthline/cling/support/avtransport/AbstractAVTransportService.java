// Stand-in for Cling (org.fourthline.cling, a UPnP/DLNA stack; not served by Maven Central): the AVTransport:1 service; the transport (org.fourthline.cling.transport.Router) calls
// these methods for the SOAP actions of the same name.
package org.fourthline.cling.support.avtransport;

import org.fourthline.cling.model.types.UnsignedIntegerFourBytes;
import org.fourthline.cling.support.lastchange.LastChange;
import org.fourthline.cling.support.model.DeviceCapabilities;
import org.fourthline.cling.support.model.MediaInfo;
import org.fourthline.cling.support.model.PositionInfo;
import org.fourthline.cling.support.model.TransportAction;
import org.fourthline.cling.support.model.TransportInfo;
import org.fourthline.cling.support.model.TransportSettings;

public abstract class AbstractAVTransportService {
    private final LastChange lastChange;

    protected AbstractAVTransportService(LastChange lastChange) {
        this.lastChange = lastChange;
    }

    public LastChange getLastChange() {
        return lastChange;
    }

    public abstract UnsignedIntegerFourBytes[] getCurrentInstanceIds();

    protected abstract TransportAction[] getCurrentTransportActions(UnsignedIntegerFourBytes instanceId) throws Exception;

    /** The allowed actions as the CSV that GetCurrentTransportActions answers. */
    public String getCurrentTransportActionsString(UnsignedIntegerFourBytes instanceId) throws Exception {
        TransportAction[] actions = getCurrentTransportActions(instanceId);
        StringBuilder sb = new StringBuilder();
        if (actions != null) {
            for (TransportAction a : actions) {
                if (sb.length() > 0) sb.append(',');
                sb.append(a.name());
            }
        }
        return sb.toString();
    }

    public abstract DeviceCapabilities getDeviceCapabilities(UnsignedIntegerFourBytes instanceId) throws AVTransportException;

    public abstract MediaInfo getMediaInfo(UnsignedIntegerFourBytes instanceId) throws AVTransportException;

    public abstract PositionInfo getPositionInfo(UnsignedIntegerFourBytes instanceId) throws AVTransportException;

    public abstract TransportInfo getTransportInfo(UnsignedIntegerFourBytes instanceId) throws AVTransportException;

    public abstract TransportSettings getTransportSettings(UnsignedIntegerFourBytes instanceId) throws AVTransportException;

    public abstract void setAVTransportURI(UnsignedIntegerFourBytes instanceId, String currentURI, String currentURIMetaData) throws AVTransportException;

    public abstract void setNextAVTransportURI(UnsignedIntegerFourBytes instanceId, String nextURI, String nextURIMetaData) throws AVTransportException;

    public abstract void setPlayMode(UnsignedIntegerFourBytes instanceId, String newPlayMode) throws AVTransportException;

    public abstract void setRecordQualityMode(UnsignedIntegerFourBytes instanceId, String newRecordQualityMode) throws AVTransportException;

    public abstract void stop(UnsignedIntegerFourBytes instanceId) throws AVTransportException;

    public abstract void play(UnsignedIntegerFourBytes instanceId, String speed) throws AVTransportException;

    public abstract void pause(UnsignedIntegerFourBytes instanceId) throws AVTransportException;

    public abstract void record(UnsignedIntegerFourBytes instanceId) throws AVTransportException;

    public abstract void seek(UnsignedIntegerFourBytes instanceId, String unit, String target) throws AVTransportException;

    public abstract void next(UnsignedIntegerFourBytes instanceId) throws AVTransportException;

    public abstract void previous(UnsignedIntegerFourBytes instanceId) throws AVTransportException;
}
