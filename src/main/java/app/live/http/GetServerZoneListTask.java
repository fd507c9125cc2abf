package app.live.http;

import com.hm.live.R;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.EventDispatcher3;
import app.session.SpeedTester;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.model.ServerZone;
import app.model.ZoneStates;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Task for retrieving the list of available server zones.
 * This includes region details, IP addresses, availability state, and speed.
 * The result is dispatched through the EventDispatcher.
 */
public class GetServerZoneListTask extends BaseTask {

    private static final String TAG = "y7.j";

    private TaskManager host;
    /**
     * Holds the last parsed list. It stays null after a failed run or a response without data.
     */
    private ArrayList<ServerZone> zoneList = null;
    private SpeedTester speedTester = null;
    private int flags = 0;

    /**
     * Creates a task instance with its unique identifier and initializes the speed tester.
     * The speed tester is used to associate a connection speed with each zone.
     */
    public GetServerZoneListTask(TaskManager host) {
        this.tag = AppUtils.sha1Key(GetServerZoneListTask.class);
        this.host = host;
        // Fetched once per task. Each parsed zone reads its speed from it, keyed by the zone
        // value, at parse time.
        speedTester = SpeedTester.getInstance(host.getContext());
    }

    /**
     * Parses the server zone information from the given JSON object.
     * Each zone entry provides zone, name, state and IPs; the speed comes from the speed tester.
     *
     * @param jb Root JSON response object.
     * @return A list of parsed server zones, or null if the response has no data.
     * @throws Exception If parsing fails or server returns an error code.
     */
    private ArrayList<ServerZone> doParseJson(JSONObject jb) throws Exception {
        // The code is trimmed and parsed from its text form, and the message must exist even on
        // success. Any non-zero code becomes an ApiException2.
        int code = Integer.valueOf(jb.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim()).intValue();
        String msg = jb.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(msg, code);
        }

        String data = jb.optString(ApiEndpoints.ResponseKey.Data.getValue(), null);

        if ((data != null) && !data.trim().equalsIgnoreCase("null")) {
            JSONObject dataJb = new JSONObject(data);
            JSONArray rows = dataJb.getJSONArray("rows");
            ArrayList<ServerZone> result = new ArrayList<ServerZone>();
            if (rows == null) {
                return result;
            }

            for (int i = 0; i < rows.length(); i++) {
                JSONObject jbItem = (JSONObject) rows.get(i);
                ServerZone item = new ServerZone();
                // With the null fallback, a missing key gives null here, unlike optString without
                // a fallback, which gives an empty string.
                item.setZone(jbItem.optString("zone", null));

                // Keep only the first address of a ';'-separated list
                String s = jbItem.optString("ips", null);
                if (s != null) {
                    int k = s.indexOf(";");
                    if (k > 0) {
                        s = s.substring(0, k);
                    }
                } else {
                    s = null;
                }

                item.setIps(s);
                item.setName(jbItem.optString("name", null));
                item.setState(ZoneStates.parseState(jbItem.optString("state", null)));
                // The zone can be null when the response omitted it, and getSpeed receives it as
                // is.
                item.setSpeed(speedTester.getSpeed(item.getZone()));
                result.add(item);
            }
            return result;
        }

        return null;
    }

    /**
     * Sends a request to retrieve the raw JSON string from the zone state API.
     *
     * @return The server response as a string.
     * @throws Exception If the request fails or the response is invalid.
     */
    private String doBuildRequest() throws Exception {
        String url = ApiEndpoints.zoneStateUrl;
        HttpClient hc = new HttpClient(host.getService());
        HashMap<String, String> p = new HashMap<String, String>();

        // The zone request sends an empty form, with no account or device id.
        return hc.postForm(url, p);
    }

    /**
     * Runs the task:
     * 1. Sends a request to fetch server zone data.
     * 2. Parses the JSON response.
     * 3. Dispatches the results via `notifyItems`.
     * In case of error, a message is sent via `notifyStep` with either a specific or generic error.
     */
    @Override
    public void run() {
        HmLogger.logDebug(TAG,"HTTPTask:GetServerZoneListTask.run");
        try {
            String resp = doBuildRequest();
            JSONObject jb = new JSONObject(resp);
            zoneList = doParseJson(jb);
            // zoneList is null when data was missing, and listeners receive it unchanged.
            EventDispatcher3.getInstance().notifyItems(zoneList);
        } catch (ApiException2 e) {
            e.printStackTrace();
            final String m = host.getText(e);
            // Failures are reported through notifyStep, so notifyItems is not called on error.
            EventDispatcher3.getInstance().notifyStep(m);
        } catch (Exception e) {
            e.printStackTrace();
            final String m = host.getService().getResources().getString(R.string.unknown_error);
            EventDispatcher3.getInstance().notifyStep(m);
        } finally {
            this.host.onTaskFinished(tag);
        }
    }
}
