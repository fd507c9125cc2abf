package app.projection;

import com.hm.live.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.config2.DeviceInfo2.ActionType;
import app.device.model.DevRecord;
import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.EventRegistry;
import app.media.IpAddressHelper;
import app.util2.DeviceInfo2;
import app.util3.AppUtils;
import app.util3.HmLogger;

/**
 * The phone's side of screen projection to an HM box: the three requests that the box's
 * ProjectionHandler answers (index/projection/getPublishAddr, setPublishStatus, getConnectStatus),
 * answered through EventRegistry as ScreenLiveManager / ScreenLiveActivity / PeriodicSender read
 * them: the publish address -> notifyStopped(device, url) (a failure -> notifyStarted(device, text));
 * a start/stop action -> notifyTaskFinished(device, action), a start also notifyPreviewStarted
 * (a failure -> notifyTaskStarted(device, action, text)); the connection check -> notifyDataCleared
 * (alive) or notifyDataChanged(device, text).
 */
public class ProjectionTask extends BaseTask {
    private static final String TAG = "ProjectionTask";

    /**
     * Port of the box's projection HTTP server (ProjectionHandler). Nothing in the code starts
     * ProjectionHandler, so no port is given anywhere: it is to be started on this one (the port
     * below its SRT range 10086-10096).
     */
    public static final int PORT = 10085;

    public enum Kind { getAddr, setAction, checkConnection }

    private final TaskManager host;
    private final Kind kind;
    private final DevRecord device;
    private final ActionType action;
    private final String pushUrl;

    public ProjectionTask(TaskManager host, Kind kind, DevRecord device, ActionType action, String pushUrl) {
        this.tag = AppUtils.sha1Key(ProjectionTask.class, kind.name(), device.getDevId(), "" + action);
        this.host = host;
        this.kind = kind;
        this.device = device;
        this.action = action;
        this.pushUrl = pushUrl;
    }

    private String deviceIp() {
        String ip = device.getLanIp();
        return ip != null ? ip : device.getWifiIp();
    }

    /** This phone's address on the box's network (same first three parts), else its first one. */
    private String localIp(String deviceIp) {
        IpAddressHelper.getInstance(host.getContext());
        List<String> ips = IpAddressHelper.getLocalIpAddresses();
        if (deviceIp != null && deviceIp.lastIndexOf('.') > 0) {
            String prefix = deviceIp.substring(0, deviceIp.lastIndexOf('.') + 1);
            for (String ip : ips) {
                if (ip.startsWith(prefix)) {
                    return ip;
                }
            }
        }
        return ips.isEmpty() ? null : ips.get(0);
    }

    private JSONObject request(String path, Map<String, String> params) throws Exception {
        String ip = deviceIp();
        String url = "http://" + ip + ":" + PORT + "/index/projection/" + path;
        JSONObject jb = new JSONObject(new HttpClient(host.getService()).getWithQuery(url, params));
        int code = jb.optInt(ApiEndpoints.ResponseKey.Code.getValue(), -1);
        if (code != 0) {
            throw new ApiException2(jb.optString(ApiEndpoints.ResponseKey.Message.getValue()), code);
        }
        return jb;
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:ProjectionTask.run " + kind);
        String sn = DeviceInfo2.getDeviceId(host.getContext());
        Map<String, String> params = new HashMap<>();
        params.put("sn", sn);
        try {
            if (kind == Kind.getAddr) {
                params.put("ip", localIp(deviceIp()));
                JSONObject data = request("getPublishAddr", params).optJSONObject("data");
                String url = data != null ? data.optString("url", null) : null;
                if (url == null) {
                    throw new ApiException2(host.getContext().getString(R.string.unknown_error), -1);
                }
                EventRegistry.getInstance().notifyStopped(device, url);
            } else if (kind == Kind.setAction) {
                params.put("action", action.name());
                params.put("url", pushUrl);
                params.put("model", DeviceInfo2.getDeviceProductName());
                params.put("name", android.os.Build.MODEL);
                params.put("product", host.getContext().getString(R.string.app_name));
                request("setPublishStatus", params);
                if (action == ActionType.start) {
                    EventRegistry.getInstance().notifyPreviewStarted(device);
                }
                EventRegistry.getInstance().notifyTaskFinished(device, action);
            } else {
                request("getConnectStatus", params);
                EventRegistry.getInstance().notifyDataCleared(device);
            }
        } catch (Exception e) {
            e.printStackTrace();
            String text = e instanceof ApiException2 ? host.getText((ApiException2) e)
                    : host.getContext().getString(R.string.unknown_error);
            if (kind == Kind.getAddr) {
                EventRegistry.getInstance().notifyStarted(device, text);
            } else if (kind == Kind.setAction) {
                EventRegistry.getInstance().notifyTaskStarted(device, action, text);
            } else {
                EventRegistry.getInstance().notifyDataChanged(device, text);
            }
        } finally {
            host.onTaskFinished(tag);
        }
    }
}
