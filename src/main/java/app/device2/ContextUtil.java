package app.device2;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.network.model.ServerInfo;

/**
 * The settings pages' application context, and the server list / test report of the network test
 * page in their JSON form (an array of ServerInfo objects).
 */
public class ContextUtil {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /** The servers in a JSON array; an empty list for null, empty or malformed text. */
    public static List<ServerInfo> parseServers(String json) {
        List<ServerInfo> servers = new ArrayList<>();
        if (json == null || json.trim().isEmpty()) {
            return servers;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    ServerInfo info = new ServerInfo();
                    info.fromJson(obj);
                    servers.add(info);
                }
            }
        } catch (Exception e) {
            servers.clear();
        }
        return servers;
    }

    /** The tested servers with their results, as a JSON array. */
    public static String toReport(List<ServerInfo> servers) {
        JSONArray array = new JSONArray();
        for (ServerInfo info : servers) {
            array.put(info.toJson());
        }
        return array.toString();
    }
}
