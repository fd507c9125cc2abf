/*
 * Static wrapper around one private SharedPreferences file, opened lazily from a context given to
 * setAppContext or taken from LiveManager.getAppContext. Until a context is available, reads
 * return the caller's or the enum's default and writes are silently dropped. PrefKey maps each
 * setting to a short stored key and a typed default. Writes use commit, so they block until the
 * value is on disk.
 */
package app.media;

import android.content.Context;
import android.content.SharedPreferences;

import app.base.LiveManager;

import org.almenex.api.VIDEO_CODEC_TYPE;

public class PrefsStore {

    /**
     * Once created, this instance is kept for the life of the process, even if setAppContext is
     * called again later.
     */
    private static SharedPreferences prefs;

    private static Context appContext;


    public static boolean readBooleanForKey(String key, boolean defaultValue){
        SharedPreferences sp = getPrefs();
        return sp != null ? sp.getBoolean(key, defaultValue) : defaultValue;
    }
    /**
     * Despite its name, defaultValue is the value that gets written.
     */
    public static void writeBooleanForKey(String key, boolean defaultValue){
        SharedPreferences sp = getPrefs();
        if(sp != null) {
            sp.edit().putBoolean(key, defaultValue).commit();
        }
    }
    public static String readStringForKey(String key, String defaultValue){
        SharedPreferences sp = getPrefs();
        return sp != null ? sp.getString(key, defaultValue) : defaultValue;
    }

    public static int readInt(PrefKey key){
        SharedPreferences sp = getPrefs();
        // The default is cast to Integer, so calling this on a key whose default is not an Integer
        // throws ClassCastException. A stored value of another type makes getInt throw as well.
        return sp != null ? sp.getInt(key.getKey(), (Integer) key.getDefaultValue()) : (Integer) key.getDefaultValue();
    }
    public static boolean readBoolean(PrefKey key){
        SharedPreferences sp = getPrefs();
        return sp != null ? sp.getBoolean(key.getKey(), (Boolean) key.getDefaultValue()) : (Boolean) key.getDefaultValue();
    }
    /**
     * Ignores the enum's own default and uses the one passed in.
     */
    public static boolean readBooleanOr(PrefKey key, boolean defaultValue){
        return readBooleanForKey(key.getKey(), defaultValue);
    }

    public static SharedPreferences getPrefs() {

        if(appContext == null){
            appContext = LiveManager.getAppContext();
        }
        if (prefs == null && appContext != null) {
            prefs = appContext.getSharedPreferences("libstream_sp", Context.MODE_PRIVATE);
        }

        return prefs;
    }

    /**
     * Stored key strings must stay unique and unchanged, because a changed key no longer finds
     * values already saved under the old one.
     */
    public enum PrefKey{
        transitionSecMap("a", ""),
        isSecondRecord("b", false),
        record480PBitrateK("c", 2000),
        record540PBitrateK("c1", 2500),
        record720PBitrateK("d", 4000),
        record1080PBitrateK("e", 6000),
        isRtmpDynamicBitrate("f", true),
        /**
         * Stored as the int that swigValue returns for the H264 constant.
         */
        recordCodeType("g", VIDEO_CODEC_TYPE.VIDEO_H264.swigValue()),
        recordResolution("h", 1),
        isLoopPlayFile("i", true),
        bgAspectRatioType("j", 2),
        isLoopRecordDel("k", false),
        isPushCamPlayAudio("m", false),
        isHuaweiDevGl("n", false);

        private String key;
        private Object defaultValue;

        PrefKey(String key, Object defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public Object getDefaultValue() {
            return defaultValue;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * Has an effect only before getPrefs first opens the preferences file.
     */
    public static void setAppContext(Context context){
        appContext = context;
    }

    public static void writeBoolean(PrefKey prefKey, boolean value){
        writeBooleanForKey(prefKey.getKey(), value);
    }
    public static void writeInt(PrefKey prefKey, int value){
        SharedPreferences sp = getPrefs();
        if(sp != null) {
            sp.edit().putInt(prefKey.getKey(), value).commit();
        }
    }
    public static void writeString(PrefKey prefKey, String value){
        writeStringForKey(prefKey.getKey(), value);
    }
    public static void writeStringForKey(String key, String value){
        SharedPreferences sp = getPrefs();
        if(sp != null) {
            sp.edit().putString(key, value).commit();
        }
    }
    public static void removeKey(String key){
        SharedPreferences sp = getPrefs();
        if(sp != null) {
            sp.edit().remove(key).commit();
        }
    }
}
