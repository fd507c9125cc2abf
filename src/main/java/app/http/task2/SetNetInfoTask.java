/*
 * Sends a network configuration to a device's set_net.cgi and reports the result for that host
 * through ListenerHub. buildParams flattens the NetworkRecord into query parameters in three
 * layers. Wired fields are always present. Station fields are added when the net type's kind is
 * "s", and access-point fields when it is "a". sendNetInfo adds a timestamp and performs the GET,
 * and run reports success or an error text and always releases the tag with the owner.
 */
package app.http.task2;

import androidx.annotation.NonNull;

import com.hm.live.R;

import app.net.task.NetworkKey;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import app.listener.ListenerHub;

import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;

import app.device.model.NetworkRecord;

import app.util3.AppUtils;
import app.util3.HmLogger;

public class SetNetInfoTask extends BaseTask {
    private static final String TAG = "f7.k";

    private TaskManager owner;
    private String host;
    private NetworkRecord netConfig;

    public SetNetInfoTask(TaskManager owner, String host, NetworkRecord netConfig) {
        // The tag depends only on the class and the host.
        tag = AppUtils.sha1Key(SetNetInfoTask.class, host);
        this.host = host;
        this.netConfig = netConfig;
        this.owner = owner;
    }

    @NonNull
    private Map<String, String> buildParams() {
        final Map<String, String> configMap = new HashMap<>();
        // wired
        if (netConfig.getIp() == null) {
            // nothing
        } else {
            configMap.put(NetworkKey.ip.getValue(), netConfig.getIp());
        }
        if (netConfig.getMask() == null) {
            configMap.put(NetworkKey.mask.getValue(), "255.255.255.0");
        } else {
            configMap.put(NetworkKey.mask.getValue(), netConfig.getMask());
        }
        if (netConfig.getGateway() == null) {
            configMap.put(NetworkKey.gateway.getValue(), "");
        } else {
            configMap.put(NetworkKey.gateway.getValue(), netConfig.getGateway());
        }
        if (netConfig.getDns0() == null) {
            configMap.put(NetworkKey.dns0.getValue(), "");
        } else {
            configMap.put(NetworkKey.dns0.getValue(), netConfig.getDns0());
        }
        if (netConfig.getDns1() == null) {
            configMap.put(NetworkKey.dns1.getValue(), "");
        } else {
            configMap.put(NetworkKey.dns1.getValue(), netConfig.getDns1());
        }
        if (netConfig.getMac() == null) {
            configMap.put(NetworkKey.mac.getValue(), "");
        } else {
            configMap.put(NetworkKey.mac.getValue(), netConfig.getMac());
        }
        // The boolean is sent as "1" or "0".
        configMap.put(NetworkKey.dhcp.getValue(), netConfig.isDhcp() ? "1" : "0");
        // wifi
        if (netConfig.getNetType() == null) {
            // A null net type is written back into netConfig as WIRED, which changes the caller's
            // record; the listener later receives it with WIRED set. This also keeps getNetType()
            // non-null for the kind checks below.
            netConfig.setNetType(NetworkRecord.NetType.WIRED);
            configMap.put(NetworkKey.net_type.getValue(), NetworkRecord.NetType.WIRED.getCode());
            configMap.put(NetworkKey.mode.getValue(), NetworkRecord.NetType.WIRED.getKind());
        } else {
            configMap.put(NetworkKey.net_type.getValue(), netConfig.getNetType().getCode());
            configMap.put(NetworkKey.mode.getValue(), netConfig.getNetType().getKind());
        }
        if ("s".equals(netConfig.getNetType().getKind())) {
            if (netConfig.getWifiIp() == null) {
                configMap.put(NetworkKey.wifi_ip.getValue(), "");
            } else {
                configMap.put(NetworkKey.wifi_ip.getValue(), netConfig.getWifiIp());
            }
            if (netConfig.getWifiEssid() == null) {
                configMap.put(NetworkKey.wifi_essid.getValue(), "");
            } else {
                // The ESSID and the PSK are form-encoded as UTF-8, so a space becomes "+" and "&"
                // becomes "%26". The raw-value fallback runs only if UTF-8 were unsupported, and
                // Java platforms are required to provide that charset.
                try {
                    configMap.put(NetworkKey.wifi_essid.getValue(), URLEncoder.encode(netConfig.getWifiEssid(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    configMap.put(NetworkKey.wifi_essid.getValue(), netConfig.getWifiEssid());
                    e.printStackTrace();
                }
            }
            if (netConfig.getWifiMask() == null) {
                configMap.put(NetworkKey.wifi_mask.getValue(), "255.255.255.0");
            } else {
                configMap.put(NetworkKey.wifi_mask.getValue(), netConfig.getWifiMask());
            }
            if (netConfig.getWifiPsk() == null) {
                configMap.put(NetworkKey.wifi_psk.getValue(), "");
            } else {
                try {
                    configMap.put(NetworkKey.wifi_psk.getValue(), URLEncoder.encode(netConfig.getWifiPsk(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    configMap.put(NetworkKey.wifi_psk.getValue(), netConfig.getWifiPsk());
                    e.printStackTrace();
                }
            }
            if (netConfig.getWifiGateway() == null) {
                configMap.put(NetworkKey.wifi_gateway.getValue(), "");
            } else {
                configMap.put(NetworkKey.wifi_gateway.getValue(), netConfig.getWifiGateway());
            }
            if (netConfig.getWifiType() == null) {
                configMap.put(NetworkKey.wifi_type.getValue(), NetworkRecord.Security.NO_PWD.getCode());
            } else {
                configMap.put(NetworkKey.wifi_type.getValue(), netConfig.getWifiType().getCode());
            }
        }
        // In the AP branch each field is sent only when it is non-null, with no defaults. Three of
        // these keys are literal strings rather than NetworkKey values. A kind other than "s" or
        // "a" sends only the wired keys plus net_type and mode.
        if ("a".equals(netConfig.getNetType().getKind())) {
            if (netConfig.getWifiApEndIp() != null) configMap.put("dhcp_end_ip", netConfig.getWifiApEndIp());
            if (netConfig.getWifiApType() != null) configMap.put(NetworkKey.wifi_ap_type.getValue(), netConfig.getWifiApType().getCode());
            if (netConfig.getWifiApStartIp() != null) configMap.put("dhcp_start_ip", netConfig.getWifiApStartIp());
            // The AP passphrase and SSID are form-encoded the same way as the station ones.
            if (netConfig.getWifiApPsk() != null) {
                try {
                    configMap.put(NetworkKey.wifi_ap_psk.getValue(), URLEncoder.encode(netConfig.getWifiApPsk(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    configMap.put(NetworkKey.wifi_ap_psk.getValue(), netConfig.getWifiApPsk());
                    e.printStackTrace();
                }
            }
            if (netConfig.getWifiApSsid() != null) {
                try {
                    configMap.put(NetworkKey.wifi_ap_essid.getValue(), URLEncoder.encode(netConfig.getWifiApSsid(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    configMap.put(NetworkKey.wifi_ap_essid.getValue(), netConfig.getWifiApSsid());
                    e.printStackTrace();
                }
            }
            if (netConfig.getWifiApIp() != null) configMap.put(NetworkKey.wifi_ap_ip.getValue(), netConfig.getWifiApIp());
            if (netConfig.getWifiApNetMask() != null) configMap.put("wifi_ap_mask", netConfig.getWifiApNetMask());
            if (netConfig.getWifiApRange() != null) configMap.put(NetworkKey.wifi_ap_range.getValue(), netConfig.getWifiApRange().getCode());
        }
        return configMap;
    }

    private String sendNetInfo() throws Exception {
        final String url = "http://" + host + "/cgi-bin/set_net.cgi";
        final Map<String, String> params = buildParams();
        // The timestamp is added here, after buildParams returns, so the map buildParams builds
        // never contains it on its own.
        params.put(NetworkKey.timestamp.getValue(), String.valueOf(System.currentTimeMillis()));
        final HttpClient client = new HttpClient(owner.getService());
        return client.getWithQuery(url, params);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:SetNetInfoTask.run");
        try {
            sendNetInfo();
            // The listener receives netConfig itself, including any net type that buildParams
            // filled in.
            ListenerHub.getInstance().onSetNetInfoSuccess(host, netConfig);
        } catch (ApiException2 e) {
            e.printStackTrace();
            String text = owner.getText(e);
            ListenerHub.getInstance().onSetNetInfoFailed(host, netConfig, text);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure other than ApiException2 is reported with the generic unknown_error
            // string.
            String text = owner.getContext().getString(R.string.unknown_error);
            ListenerHub.getInstance().onSetNetInfoFailed(host, netConfig, text);
        } finally {
            owner.onTaskFinished(tag);
        }
    }
}
