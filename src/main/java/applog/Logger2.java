/*
 * Declares callbacks for loaded ids, remote config and A/B config results, A/B vid changes, and
 * remote id retrieval; only the last may throw JSONException.
 */
package applog;

import org.json.JSONException;
import org.json.JSONObject;

public interface Logger2 {
    void onIdLoaded(String did, String iid, String ssidAllWayay);

    void onRemoteConfigGet(boolean succes, JSONObject jsonObject);

    void onRemoteAbConfigGet(boolean fromNetwork, JSONObject header);

    void onAbVidsChange(String vids, String extVids);

    void onRemoteIdGet(boolean b, String iid, String did, String nativeInstallId, String ssid, String userUniqueId, String bdUserId) throws JSONException;
}
