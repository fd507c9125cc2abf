/*
 * Keeps the saved settings for one DirectorLayout in memory and mirrors them to a JSON file in the
 * app's external files directory. The constructor starts a dedicated HandlerThread. It then loads
 * the file on a separate background thread, which fills the fields and synchronized collections
 * and sets loaded last. Each setter changes memory and calls scheduleSave, which posts a delayed
 * message to the handler. The callback runs saveConfig, which snapshots every persisted field into
 * a JSONObject and hands the string to another thread for writeConfigFile. The init flags live
 * only in memory and are never written.
 */
package app.config;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.ui.application.SnApplication;
import app.camera.util.PlayMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config3.DirectorLayout;
import app.config3.DirectorScene;
import app.util2.SourceHelper;
import app.util3.AppUtils;
import app.util3.HmLogger;

public class ConfigRecord {
    private final static String LOG_TAG = "h9.a";
    HandlerThread bgmThread = null;
    private Handler handler;
    /**
     * Runs on bgmThread's looper, and only the message code posted by scheduleSave triggers a
     * save.
     */
    private final Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0x0FFF)
                saveConfig();
            return false;
        }
    };
    /**
     * Layout this record belongs to; configPath also uses it to name the config file.
     */
    DirectorLayout type;
    boolean usbChecked;
    /**
     * The init flags from here to logoInit are set by the initX methods and cleared by resetInit;
     * none of them is read from or written to the file.
     */
    boolean bgmInit = false;
    boolean localStreamInit;
    boolean sourceInit;
    boolean filterInit;
    boolean logoInit;
    /**
     * Defaults kept when the file lacks usbVolumeSize or bgmVolumeSize.
     */
    int usbVolume = 5;
    int bgmVolume = 5;
    boolean bgmPlay = false;
    String bgKey;
    String bgmPath;
    String modeKey;
    /**
     * The collections are synchronized wrappers because the loader thread, the handler thread and
     * callers all touch them. Iterating still requires holding the collection's own monitor, as
     * saveConfig does.
     */
    List<String> bgmList = Collections.synchronizedList(new ArrayList<>());
    PlayMode bgmType = PlayMode.cycle;
    /**
     * Keyed by integer source tag; in the JSON file the tag is written as a decimal string key.
     */
    Map<Integer, String> sourceMap = Collections.synchronizedMap(new HashMap<>());
    Map<String, DirectorScene> modeMap = Collections.synchronizedMap(new HashMap<>());

    Map<String, CustomPlayModeRecord> playModeMap = Collections.synchronizedMap(new HashMap<>());
    Set<String> logoKeys = Collections.synchronizedSet(new HashSet<>());
    boolean aiCheck;
    String videoFilterJson;
    /**
     * Set by the loader thread once reading ends, even when the file is missing or a JSONException
     * cut parsing short. Until then scheduleSave and saveConfig do nothing.
     */
    boolean loaded = false;
    /**
     * Monitor held by readConfigFile and writeConfigFile so that a file read and a file write
     * never overlap.
     */
    Integer lock = 0;

    public ConfigRecord(DirectorLayout type) {
        this.init(type);
    }

    /**
     * Returns false when any of the four SourceHelper tag checks matches, which keeps such sources
     * out of sourceMap on load; putSource does not apply this check.
     */
    private boolean isValidSource(String source) {
        return !(SourceHelper.isRtmpServerTag(source) ||
                SourceHelper.isProjectionClientTag(source) ||
                SourceHelper.isDlnaUrlTag(source) ||
                SourceHelper.isConferenceUrlTag(source));
    }

    /**
     * Parses the file on a new thread so the constructor returns at once; code reading fields
     * right after construction may still see defaults. Every key is optional, and a missing key
     * keeps the field's default. A JSONException on a top-level key stops parsing of the remaining
     * keys. A bad entry inside sourceMap, modeMap or playmodeMap is skipped alone, and its loop
     * continues.
     */
    private void loadConfig() {
        if (loaded)
            return;
        new Thread() {
            public void run() {
                String paser = readConfigFile();
                HmLogger.logLongDebug(LOG_TAG, "paser:" + paser);
                if (!AppUtils.isBlank(paser)) {
                    try {
                        JSONObject jsonObject = new JSONObject(paser);
                        if (jsonObject.has("isAICheck"))
                            aiCheck = jsonObject.getBoolean("isAICheck");
                        if (jsonObject.has("isUsbChecked"))
                            usbChecked = jsonObject.getBoolean("isUsbChecked");
                        if (jsonObject.has("usbVolumeSize"))
                            usbVolume = jsonObject.getInt("usbVolumeSize");
                        if (jsonObject.has("bgmVolumeSize"))
                            bgmVolume = jsonObject.getInt("bgmVolumeSize");
                        if (jsonObject.has("bgmPlay"))
                            bgmPlay = jsonObject.getBoolean("bgmPlay");
                        if (jsonObject.has("bgmPath"))
                            bgmPath = jsonObject.getString("bgmPath");
                        if (jsonObject.has("bgmType"))
                            bgmType = PlayMode.valueOf(jsonObject.getString("bgmType"));
                        if (jsonObject.has("bgKey"))
                            bgKey = jsonObject.getString("bgKey");
                        if (jsonObject.has("modeKey"))
                            modeKey = jsonObject.getString("modeKey");
                        // JSON keys are strings, so each is parsed back to the integer tag. A
                        // non-numeric key throws inside the inner try and only that entry is
                        // dropped. Example: {"3":"x"} stores 3 to "x" if isValidSource accepts
                        // "x".
                        if (jsonObject.has("sourceMap")) {
                            JSONObject modeMap = jsonObject.getJSONObject("sourceMap");
                            Iterator<String> it = modeMap.keys();
                            while (it.hasNext()) {
                                String key = it.next();
                                if (key == null)
                                    continue;
                                try {
                                    int tag = Integer.valueOf(key);
                                    String source = modeMap.getString(key);
                                    if (isValidSource(source))
                                        sourceMap.put(tag, modeMap.getString(key));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Each value is a string that DirectorScene.fromJson parses; the JSON key
                        // becomes the mode tag.
                        if (jsonObject.has("modeMap")) {
                            JSONObject ModeMap = jsonObject.getJSONObject("modeMap");
                            Iterator<String> it = ModeMap.keys();
                            while (it.hasNext()) {
                                String key = it.next();
                                if (key == null)
                                    continue;
                                try {
                                    DirectorScene scene = new DirectorScene();
                                    scene.fromJson(ModeMap.getString(key));
                                    modeMap.put(key, scene);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Read under the key playmodeMap, the same spelling saveConfig writes.
                        if (jsonObject.has("playmodeMap")) {
                            JSONObject playmodeMap = jsonObject.getJSONObject("playmodeMap");
                            Iterator<String> it = playmodeMap.keys();
                            while (it.hasNext()) {
                                String key = it.next();
                                if (key == null)
                                    continue;
                                try {
                                    CustomPlayModeRecord scene = new CustomPlayModeRecord();
                                    scene.fromJson(playmodeMap.getString(key));
                                    playModeMap.put(key, scene);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Adds to whatever keys are already in the set rather than replacing them.
                        if (jsonObject.has("logoKey")) {
                            JSONArray logoKey = jsonObject.getJSONArray("logoKey");
                            for (int i = 0; i < logoKey.length(); i++) {
                                logoKeys.add(logoKey.getString(i));
                            }
                        }
                        // Entries whose file no longer exists on disk are dropped by readBgmList.
                        if (jsonObject.has("bgmList")) {
                            JSONObject bgmList = jsonObject.getJSONObject("bgmList");
                            List<String> list = readBgmList(bgmList);
                            ConfigRecord.this.bgmList.addAll(list);
                        }
                        if (jsonObject.has("videoFilterJson")) {
                            ConfigRecord.this.videoFilterJson = jsonObject.getString("videoFilterJson");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Set whether or not a file was found or parsed, so saving works after a missing
                // or unreadable file too.
                loaded = true;
                HmLogger.logDebug(LOG_TAG, "paser ok");
            }
        }.start();
    }

    /**
     * Reads the shape written by bgmListToJson: keys "0", "1", and so on in order, stopping at the
     * first missing index. Example: {"0":"/a.mp3","1":"/b.mp3","3":"/c.mp3"} reads indexes 0 and 1
     * and stops at 2, so /c.mp3 is never read. If /b.mp3 no longer exists, the result is [/a.mp3].
     */
    private List<String> readBgmList(JSONObject jsonObject) throws JSONException {
        List<String> list = new ArrayList<>();
        int i = 0;
        // The post-increment tests index i and then advances it, so the body reads index i - 1.
        while (jsonObject.has("" + (i++))) {
            String key = jsonObject.getString("" + (i - 1));
            File file = new File(key);
            if (file.exists())
                list.add(key);
            else
                HmLogger.logWarning(LOG_TAG, "bgm unexists:" + key);
        }
        return list;
    }

    /**
     * Returns the whole file with line breaks removed and outer whitespace trimmed. It returns
     * null when the path is not a file or reading throws; loadConfig treats a blank or null result
     * as no saved config.
     */
    private String readConfigFile() {
        synchronized (lock) {
            File file = new File(configPath(type));
            if (file.isFile() && file.exists()) {
                FileInputStream stream = null;
                InputStreamReader inputStreamReader = null;
                BufferedReader reader = null;
                try {
                    stream = new FileInputStream(file);
                    inputStreamReader = new InputStreamReader(stream);
                    reader = new BufferedReader(inputStreamReader);

                    StringBuffer buffer = new StringBuffer();
                    String char1;
                    while ((char1 = reader.readLine()) != null) {
                        buffer.append(char1);
                    }
                    return buffer.toString().trim();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (inputStreamReader != null) {
                        try {
                            inputStreamReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Runs on the handler thread and builds the snapshot there, then passes only the finished
     * string to a new thread so the file write does not block the handler. Each synchronized
     * collection is iterated while holding its own monitor, which the synchronized wrappers
     * require to avoid ConcurrentModificationException from concurrent setters.
     */
    private void saveConfig() {
        // Until loading finishes, the in-memory state must not replace a file that has not yet
        // been read.
        if (!loaded)
            return;
        JSONObject json = new JSONObject();
        try {
            json.put("isAICheck", aiCheck);
            json.put("isUsbChecked", usbChecked);
            json.put("usbVolumeSize", usbVolume);
            json.put("bgmVolumeSize", bgmVolume);
            json.put("bgmType", bgmType.toString());
            json.put("bgmPlay", bgmPlay);
            // Null strings are left out rather than written, so a later load keeps the field's
            // null default.
            if (bgmPath != null)
                json.put("bgmPath", bgmPath);
            if (bgKey != null)
                json.put("bgKey", bgKey);
            if (modeKey != null)
                json.put("modeKey", modeKey);
            JSONObject sourceMapJsonObject = new JSONObject();
            synchronized (sourceMap) {
                for (Integer sourceTag : sourceMap.keySet()) {
                    sourceMapJsonObject.put(sourceTag + "", sourceMap.get(sourceTag));
                }
            }
            json.put("sourceMap", sourceMapJsonObject);
            JSONObject modeMapJsonObject = new JSONObject();
            synchronized (modeMap) {
                for (String s : modeMap.keySet()) {
                    modeMapJsonObject.put(s, modeMap.get(s).toJson());
                }
            }
            json.put("modeMap", modeMapJsonObject);
            JSONObject playModeMapJsonObject = new JSONObject();
            synchronized (playModeMap) {
                for (String s : playModeMap.keySet()) {
                    playModeMapJsonObject.put(s, playModeMap.get(s).toJsonString());
                }
            }
            json.put("playmodeMap", playModeMapJsonObject);
            JSONArray logoJsonObject = new JSONArray();
            synchronized (logoKeys) {
                for (String s : logoKeys) {
                    logoJsonObject.put(s);
                }
            }
            json.put("logoKey", logoJsonObject);
            // Stored as an object with index keys rather than a JSONArray, because readBgmList
            // expects that shape.
            synchronized (bgmList) {
                json.put("bgmList", bgmListToJson(bgmList));
            }
            if (videoFilterJson != null) {
                json.put("videoFilterJson", videoFilterJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new Thread() {
            public void run() {
                String saveData = json.toString();
                HmLogger.logLongDebug(LOG_TAG, "save:" + saveData);
                writeConfigFile(saveData);
                HmLogger.logDebug(LOG_TAG, "save ok");
            }
        }.start();
    }

    /**
     * Overwrites the file with the given string, since append is false. It creates the config
     * directory first if needed; any exception is printed and the write is abandoned.
     */
    private void writeConfigFile(String configJson) {
        synchronized (lock) {
            try {
                String path = configPath(type);
                File file = new File(path);
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                FileOutputStream outStream = new FileOutputStream(path, false);
                PrintStream pStream = new PrintStream(outStream);
                pStream.append(configJson);
                pStream.flush();
                pStream.close();
                outStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Debounces saving: repeated changes within two seconds result in a single write.
    private void scheduleSave() {
        // Changes made before loading finishes stay in memory but schedule no write.
        if (!loaded)
            return;
        // Dropping the pending message restarts the 2000 ms delay, so the save runs 2 s after the
        // last change. Example: changes at 0 s and 1.5 s give one save at about 3.5 s.
        handler.removeMessages(0x0FFF);
        handler.sendEmptyMessageDelayed(0x0FFF, 2000);
    }

    /**
     * Builds <external files dir>/config/<type.toString()>_cache.config, so each layout has its
     * own file and reader and writer agree on the path.
     */
    private static String configPath(DirectorLayout type) {
        Context context = SnApplication.getInstance().getApplicationContext();
        File dir = context.getExternalFilesDir(null);
        return dir.getAbsolutePath() + "/config/" + type.toString() + "_cache.config";
    }

    /**
     * Stores list position i under the key String.valueOf(i). Example: [/a.mp3, /b.mp3] becomes
     * {"0":"/a.mp3","1":"/b.mp3"}. saveConfig calls this while holding bgmList's monitor.
     */
    private JSONObject bgmListToJson(List<String> bgmList) throws JSONException {
        JSONObject json = new JSONObject();
        int i = 0;
        for (String bgm : bgmList) {
            json.put(i + "", bgm);
            i++;
        }
        return json;
    }

    /**
     * The handler is created before loadConfig, so once loaded becomes true, scheduleSave always
     * has a handler to post to.
     */
    private void init(DirectorLayout type) {
        this.type = type;
        bgmThread = new HandlerThread("ConfigRecord HandlerThread " + type.toString());
        bgmThread.start();
        handler = new Handler(bgmThread.getLooper(), callback);
        loadConfig();
    }

    public boolean isBgmInit() {
        return bgmInit;
    }

    public boolean isFilterInit() {
        return filterInit;
    }

    public boolean isLocalStreamInit() {
        return localStreamInit;
    }

    public boolean isLogoInit() {
        return logoInit;
    }

    public boolean isSourceInit() {
        return sourceInit;
    }

    public boolean isUsbChecked() {
        return usbChecked;
    }

    /**
     * Keyed by the record's getId(), so a record with an existing id replaces the stored one.
     */
    public void putCustomPlayMode(CustomPlayModeRecord playMode) {
        playModeMap.put(playMode.getId(), playMode);
        HmLogger.logDebug(LOG_TAG, "putCustomPlayMode:" + playMode.getId());
        scheduleSave();
    }

    public void putMode(String modeTag, DirectorScene scene) {
        modeMap.put(modeTag, scene);
        HmLogger.logDebug(LOG_TAG, "putMode:" + modeTag);
        scheduleSave();
    }

    public void putSource(int sourceTag, String source) {
        sourceMap.put(sourceTag, source);
        HmLogger.logDebug(LOG_TAG, "putSource:" + sourceTag + "," + source);
        scheduleSave();
    }

    public void removeSource(int sourceTag) {
        sourceMap.remove(sourceTag);
        HmLogger.logDebug(LOG_TAG, "removeSource");
        scheduleSave();
    }

    /**
     * Clears all five init flags, so isReady returns false until initSource and initLocalStream
     * are called again with true.
     */
    public void resetInit() {
        HmLogger.logDebug(LOG_TAG, "resetInit");
        initBgm(false);
        initFilter(false);
        initLocalStream(false);
        initLogo(false);
        initSource(false);
    }

    public void setAICheck(boolean aiCheck) {
        this.aiCheck = aiCheck;
        HmLogger.logDebug(LOG_TAG, "setAICheck:" + aiCheck);
        scheduleSave();
    }

    public void setBgKey(String key) {
        this.bgKey = key;
        HmLogger.logDebug(LOG_TAG, "setBgKey:" + key);
        scheduleSave();
    }

    /**
     * Replaces the contents in place rather than the list object, so a list obtained earlier from
     * getBgmList sees the change; null just empties it.
     */
    public void setBgmList(List<String> bgmList) {
        this.bgmList.clear();
        if (bgmList != null)
            this.bgmList.addAll(bgmList);
        HmLogger.logDebug(LOG_TAG, "setBgmList");
        scheduleSave();
    }

    public void setBgmPath(String path) {
        this.bgmPath = path;
        HmLogger.logDebug(LOG_TAG, "setBgmPath");
        scheduleSave();
    }

    public void setBgmPlay(boolean bgmPlay) {
        this.bgmPlay = bgmPlay;
        HmLogger.logDebug(LOG_TAG, "setBgmPlay:" + bgmPlay);
        scheduleSave();
    }

    public void setBgmType(PlayMode mode) {
        bgmType = mode;
        HmLogger.logDebug(LOG_TAG, "setBgmType");
        scheduleSave();
    }

    /**
     * Init flags only track in-memory state and schedule no save.
     */
    public void initBgm(boolean isInit) {
        if (isInit)
            HmLogger.logDebug(LOG_TAG, "initBgm");
        this.bgmInit = isInit;
    }

    public void initFilter(boolean isInit) {
        if (isInit)
            HmLogger.logDebug(LOG_TAG, "initFilter");
        this.filterInit = isInit;
    }

    public void initLocalStream(boolean isInit) {
        if (isInit)
            HmLogger.logDebug(LOG_TAG, "initLocalStream");
        this.localStreamInit = isInit;
    }

    public void initLogo(boolean isInit) {
        if (isInit)
            HmLogger.logDebug(LOG_TAG, "initLogo");
        this.logoInit = isInit;
    }

    public void initSource(boolean isInit) {
        if (isInit)
            HmLogger.logDebug(LOG_TAG, "initSource");
        this.sourceInit = isInit;
    }

    /**
     * Like setBgmList, refills the existing set in place; null empties it.
     */
    public void setLogoKeys(Set<String> logos) {
        logoKeys.clear();
        if (logos != null)
            logoKeys.addAll(logos);
        HmLogger.logDebug(LOG_TAG, "setLogoKeys");
        scheduleSave();
    }

    public void setModeKey(String modeKey) {
        this.modeKey = modeKey;
        HmLogger.logDebug(LOG_TAG, "setModeKey:" + modeKey);
        scheduleSave();
    }

    public void setUsbConfig(boolean isChecked, int volume) {
        this.usbChecked = isChecked;
        this.usbVolume = volume;
        scheduleSave();
    }

    public boolean hasSource(int sourceTag) {
        return sourceMap.containsKey(sourceTag);
    }

    public void setUsbVolume(int volume) {
        this.usbVolume = volume;
        scheduleSave();
    }

    public String getBgKey() {
        return bgKey;
    }

    /**
     * Also marks the filter as initialised, even when filterJson is null.
     */
    public void setVideoFilterJson(String filterJson) {
        this.videoFilterJson = filterJson;
        this.initFilter(true);
        HmLogger.logDebug(LOG_TAG, "setVideoFilterJson");
        scheduleSave();
    }

    /**
     * Returns the live synchronized list rather than a copy, so callers must synchronize on it
     * while iterating.
     */
    public List<String> getBgmList() {
        return bgmList;
    }

    /**
     * Returns the position of bgmPath in bgmList, or 0 when bgmPath is null or absent, so 0 cannot
     * tell a first-item match from no match. Example: with [/a, /b, /c], bgmPath /b gives 1 and /d
     * gives 0.
     */
    public int getBgmIndex() {
        if (bgmPath == null)
            return 0;
        int i = 0;
        for (String path : bgmList) {
            if (AppUtils.equalsNullSafe(path, bgmPath)) {
                return i;
            }
            i++;
        }
        return 0;

    }

    public PlayMode getBgmType() {
        return bgmType;
    }

    public int getBgmVolume() {
        return bgmVolume;
    }

    /**
     * Live map rather than a copy. Changes made through it skip scheduleSave and are written only
     * when some other change triggers a save.
     */
    public Map<String, DirectorScene> getModeMap() {
        return modeMap;
    }

    public Set<String> getLogoKeys() {
        return logoKeys;
    }

    public String getModeKey() {
        return modeKey;
    }

    public Map<String, CustomPlayModeRecord> getPlayModeMap() {
        return playModeMap;
    }

    public String getSource(int tag) {
        return sourceMap.get(tag);
    }

    public int getUsbVolume() {
        return usbVolume;
    }

    public String getVideoFilterJson() {
        return videoFilterJson;
    }

    public boolean hasSources() {
        return sourceMap.size() > 0;
    }

    public boolean isAICheck() {
        return aiCheck;
    }

    public boolean isBgmPlay() {
        return bgmPlay;
    }

    /**
     * Only the source and local stream flags count toward readiness; the other init flags are
     * ignored.
     */
    public boolean isReady() {
        return sourceInit && localStreamInit;
    }
}
