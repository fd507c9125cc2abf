/*
 * Keeps one SubSourceBoxRecord per source tag in a process-wide singleton and guards the map with
 * the map's own monitor. setCustomRecord resolves the slot index of the record's dependent source
 * before storing it, first from RenderManager's renderers and then from SurfaceManager. getIndex
 * later returns that stored index, or -1 for an unknown tag.
 */
package app.render;

import android.content.Context;

import app.base.LiveManager;

import com.sn.stream.model.SubSourceBoxRecord;

import java.util.HashMap;

import org.webrtc.utils.Logger;

public class SubSourceBoxCache {
    private static final String TAG = "rd.d";
    private static SubSourceBoxCache instance = null;
    private Context context = null;

    private HashMap<String, SubSourceBoxRecord> records = new HashMap<String, SubSourceBoxRecord>();

    private SubSourceBoxCache(Context context) {
        this.context = context;
    }

    /**
     * Stays null while only null contexts are passed; after creation the argument is ignored.
     */
    public static synchronized SubSourceBoxCache getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new SubSourceBoxCache(context);
        }
        return instance;
    }

    public void clear() {
        synchronized (records) {
            records.clear();
        }
    }

    public int getIndex(String sourceTag) {
        synchronized (records) {
            return records.containsKey(sourceTag) ? records.get(sourceTag).getDependentSourceIndex() : -1;
        }
    }

    public SubSourceBoxRecord getRecord(String sourceTag) {
        synchronized (records) {
            return records.containsKey(sourceTag) ? records.get(sourceTag) : null;
        }
    }

    public boolean contains(String sourceTag) {
        synchronized (records) {
            return records.containsKey(sourceTag);
        }
    }

    public void remove(String sourceTag) {
        synchronized (records) {
            if (records.containsKey(sourceTag)) {
                records.remove(sourceTag);
            }
        }
    }

    /**
     * Null records are ignored. The resolved index overwrites the record's own value when a record
     * with the same tag was already stored, or when the record's index is still -1; the new record
     * then replaces the stored one. RenderManager must already exist, because it is looked up with
     * a null config.
     */
    public void setCustomRecord(SubSourceBoxRecord customRecord) {
        if (LiveManager.isDebugEnabled()) {
            Logger.d(TAG, "setCustomSubSourceBox=" + customRecord);
        }
        int dependentSourceIndex;
        synchronized (records) {
            if (customRecord != null) {
                RenderManager renderManager = RenderManager.getInstance(context, null);

                // Retrieve the index of the dependent sourceTag.
                dependentSourceIndex = renderManager.findSubRenderer(customRecord.getDependentSourceTag()) == null ?
                        SurfaceManager.getInstance(context, null).indexOfSource(customRecord.getDependentSourceTag()) :
                        renderManager.indexOfSource(customRecord.getDependentSourceTag());

                if (records.containsKey(customRecord.getSourceTag())) {
                    customRecord.setDependentSourceIndex(dependentSourceIndex);
                }
                if (customRecord.getDependentSourceIndex() == -1) {
                    // dependentSourceIndex not set.
                    customRecord.setDependentSourceIndex(dependentSourceIndex);
                }
                records.put(customRecord.getSourceTag(), customRecord);
            }
        }
    }
}
