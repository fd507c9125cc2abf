/*
 * Persists habit report events as one JSON array string under the habitlog preference key.
 * loadLogs parses the stored array into ReportEvent objects, and saveLogs serialises a list back
 * and overwrites the key.
 */
package live.habit;

import java.util.ArrayList;
import java.util.List;

import app.config2.PrefKey;

import org.json.JSONArray;
import org.json.JSONException;

import account.ReportEvent;

import app.util3.AppUtils;
import app.util3.PrefsStore;

public class HabitLogStore {
    public static List<ReportEvent> loadLogs() {
        List<ReportEvent> loggerlist = new ArrayList<ReportEvent>();
        String logjson = null;
        if (PrefsStore.getPreferences().contains(PrefKey.habitlog.getKey()))
            logjson = PrefsStore.loadStringFor(PrefKey.habitlog);
        // A missing or blank value yields an empty list. A parse error partway through keeps the
        // events already read and prints the stack trace instead of throwing.
        if (!AppUtils.isBlank(logjson)) {
            try {
                JSONArray array =  new JSONArray(logjson);
                for (int i=0;i<array.length(); i++) {
                    ReportEvent repoert = new ReportEvent();
                    repoert.fromJson(array.getJSONObject(i));
                    loggerlist.add(repoert);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return loggerlist;
    }

    public static void saveLogs(List<ReportEvent> logs) {
        // Iterates over a snapshot of the caller's list rather than the list itself.
        List<ReportEvent> templogs = new ArrayList<ReportEvent>();
        templogs.addAll(logs);
        JSONArray array = new JSONArray();
        for (ReportEvent log:templogs) {
            array.put(log.toJson());
        }
        PrefsStore.saveStringFor(PrefKey.habitlog, array.toString());
    }

}
