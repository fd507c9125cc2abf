/*
 * Keeps the current lists of four kinds of video sources (camera infos, local streams, projections
 * and DLNA devices) and turns any source object into its tag string. The constructor takes the
 * SnService from the application instance and fills projections, local streams and DLNA devices
 * from it; camera infos arrive only through setCamInfos. Each setter empties and refills the same
 * list object, so lists returned by the getters stay live and reflect later loads.
 */
package app.camera.util;

import com.hm.live.drift.CamInfo;
import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;

import java.util.ArrayList;
import java.util.List;

import app.config2.AppConfig;
import app.camera.model.StreamRecord;
import app.media.MediaItem;
import app.stream.SourceRecord;
import app.util2.DlnaPresenter;
import app.util2.SourceHelper;
import app.util3.AppUtils;
import app.util3.HmLogger;

import account.TimedText;

public class DeviceSourceManager {
    protected List<CamInfo> camInfos = new ArrayList<>();
    protected List<StreamRecord> localStreams = new ArrayList<>();
    protected List<TimedText> projections = new ArrayList<>();
    protected List<MediaItem> dlnaDevices = new ArrayList<>();
    protected SnService snService;
    /**
     * Uses DlnaPresenter's canonical name as the log tag, which getTag also returns.
     */
    private final static String LOG_TAG = DlnaPresenter.class.getCanonicalName();

    public DeviceSourceManager() {
        snService = SnApplication.getInstance().getSnService();
        loadFromService();
    }

    /**
     * Picks the tag by the runtime type, tested in order; other objects fall back to toString, so
     * the argument must not be null.
     */
    public static String getDisplayName(Object object) {
        if (object instanceof StreamRecord) {
            return SourceHelper.toHbdpLocStreamTag(((StreamRecord) object).getUserId());
        } else if (object instanceof CamInfo) {
            return SourceHelper.toCamInfoTag(((CamInfo) object));
        } else if (object instanceof TimedText) {
            return SourceHelper.toProjectionTag((TimedText) object);
        } else if (object instanceof MediaItem) {
            return SourceHelper.toDlnaTag((MediaItem) object);
        } else if (object instanceof SourceRecord) {
            return ((SourceRecord) object).getTag();
        }

        return object.toString();
    }

    /**
     * SourceRecord gets a name from getDisplayName but is not counted here.
     */
    public static boolean isKnownSource(Object object) {
        return (object instanceof StreamRecord) || (object instanceof CamInfo) || (object instanceof TimedText) || (object instanceof MediaItem);

    }

    /**
     * Linear search comparing each camera's computed tag; the first match wins, and null comes
     * back when none matches.
     */
    public CamInfo findCamInfo(String tag) {
        for (CamInfo camInfo : camInfos) {
            if (AppUtils.equalsNullSafe(SourceHelper.toCamInfoTag(camInfo), tag)) return camInfo;
        }

        return null;
    }

    public List<CamInfo> getCamInfos() {
        return camInfos;
    }


    public List<MediaItem> getDlnaDevices() {
        return dlnaDevices;
    }

    protected String getTag() {
        return LOG_TAG;
    }

    public StreamRecord findLocalStream(String tag) {
        for (StreamRecord streamRecord : localStreams) {
            if (AppUtils.equalsNullSafe(SourceHelper.toHbdpLocStreamTag(streamRecord.getUserId()), tag))
                return streamRecord;
        }

        return null;
    }

    public List<StreamRecord> getLocalStreams() {
        return localStreams;
    }

    public List<TimedText> getProjections() {
        return projections;
    }


    public void logSizes() {
        HmLogger.logDebug(LOG_TAG, "drift size:" + camInfos.size());
        HmLogger.logDebug(LOG_TAG, "localstream size:" + localStreams.size());
        HmLogger.logDebug(LOG_TAG, "projection size:" + projections.size());
        HmLogger.logDebug(LOG_TAG, "dlna size:" + dlnaDevices.size());
    }

    public void loadFromService() {

        // With no service the lists keep their contents and only the sizes are logged.
        if (snService != null) {
            setProjections(snService.getProjections());
            setLocalStreams(snService.getStreamRecords());
            setDlnaDevices(snService.getDlnaDevices());
        }
        logSizes();
    }

    public void setCamInfos(List<CamInfo> drifts) {
        // A null argument leaves the list empty.
        camInfos.clear();
        if (drifts != null)
            camInfos.addAll(drifts);
    }

    public void setDlnaDevices(List<MediaItem> dlna) {
        // When DLNA is disabled the call is ignored and the previous list stays as it was.
        if (!AppConfig.dlnaEnabled)
            return;

        dlnaDevices.clear();
        if (dlna != null)
            dlnaDevices.addAll(dlna);
    }

    public void setLocalStreams(List<StreamRecord> localStreams) {
        this.localStreams.clear();
        if (localStreams != null)
            this.localStreams.addAll(localStreams);
    }

    public void setProjections(List<TimedText> projections) {
        // As with DLNA, when projection is disabled the existing entries are kept.
        if (!AppConfig.projectionEnabled) {
            return;
        }
        this.projections.clear();
        if (projections != null)
            this.projections.addAll(projections);
    }
}
