/*
 * Keeps one process-wide set of app settings (volumes, mirroring, source addresses, layout and
 * mode keys, background-music list and state, logo keys, filter JSON, image sources) and persists
 * them as one JSON file per layout key. init stores the key and listener and starts a background
 * read that fills the fields, sets configLoaded and then calls onLoaded. Each persisting setter
 * builds a JSON snapshot on the caller's thread, numbers it under lock, and writes it on a new
 * thread unless a newer snapshot was already written, then calls onSaved. Saves are dropped until
 * the load has finished, and both load and save do nothing while AppConfig.configEnabled is false.
 */
package app.camera.util;

import com.hm.live.ui.application.SnApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config2.AppConfig;
import app.config3.DirectorLayout;
import app.util2.FileUtils2;
import app.util2.SourceHelper;
import app.util3.AppUtils;
import app.util3.HmLogger;

/**
 * 配置管理器,根据项目配置,将多种状态缓存起来
 * 数据存储于文件
 */
public class ConfigManager {

    private static final String LOG_TAG = "a9.a";

    /**
     * 数据存储的key，用于生成配置文件名
     */
    DirectorLayout configKey;
    /**
     * Called back from the background load and save threads; each thread copies it to a local
     * before the null check, so the check and the call use the same object.
     */
    ConfigListener listener;
    /**
     * Created lazily by getInstance and cleared by resetInstance.
     */
    private static ConfigManager instance;


    /**
     * These init flags live only in memory and are never written to the file; of this group only
     * usbChecked, mirrorLR and mirrorTB are saved and loaded.
     */
    boolean sourceInit,localStreamInit,bgInit,
            bgmInit=false,filterInit,driftInit,logoInit,modeInit,usbChecked,mirrorLR,mirrorTB;

    /**
     * Set at the end of the background load, even when the file is missing or fails to parse;
     * saveConfigAsync refuses to write before then, so an early setter cannot replace the stored
     * file with default values.
     */
    boolean configLoaded=false;

    /**
     * usb音量
     */
    int usbVolumeSize=5,
    /**
     * 背景音乐音量
     */
    bgmVolumeSize=5,
    /**
     * 现场音音量
     */
    liveVolumeSize=5;

    /**
     * 滤镜,以json字串存储
     */
    String videoFilterJson;

    /**
     * 源配置
     */
    Map<Integer, String> sourceMap;
    /**
     * 布局配置
     */
    String bgKey,
    /**
     * 模式配置
     */
    modeKey;

    /**
     * 背景音乐播放器的播放模式最近的配置
     */
    PlayMode bgmType;
    /**
     * 背景音乐列表
     */
    List<String> bgmList;
    /**
     * 背景音乐播放信息
     */
    boolean bgmPlay = false;
    /**
     * Saved only when non-null; indexOfBgm looks it up in bgmList.
     */
    String bgmPath;

    /**
     * logo配置
     */
    Set<String> logoKeys;

    /**
     * 读写配置文件共用的锁
     */
    Integer lock=0;

    /**
     * 保存快照的序号，以及最近写入文件的序号，受lock保护
     */
    long saveSeq=0,writtenSeq=0;

    /**
     * Saved in the same "0","1",... object form as bgmList, and on load filtered through
     * parseBgmList, so only paths that still exist come back.
     */
    ArrayList<String> imgSourceList;

    /**
     * The collections are created once and afterwards only cleared and refilled, so references
     * handed out by the getters keep pointing at the current contents.
     */
    private ConfigManager() {
        sourceMap = new HashMap<>();
        bgmList=new ArrayList<>();
        bgmType=PlayMode.cycle;
        logoKeys=new HashSet<>();
        imgSourceList=new ArrayList<>();
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /**
     * configKey must be set before any save, because it names the file. Once a load has finished,
     * a later call changes the key and listener but reads nothing, because loadConfigAsync returns
     * early.
     */
    public void init(DirectorLayout key,ConfigListener l){
        configKey=key;
        listener=l;
        load();
    }

    /**
     * Copies the entries into the existing list; null just empties it.
     */
    public void setImgSourceList(List<String> imgSourceList) {
        this.imgSourceList.clear();
        if(imgSourceList!=null){
            this.imgSourceList.addAll(imgSourceList);
        }
        HmLogger.logDebug(LOG_TAG,"setImgSourceList:"+this.imgSourceList.size());
        saveConfigAsync();
    }
    /**
     * Returns the live list, so edits made through it reach the file only with the next save
     * triggered by any setter.
     */
    public ArrayList<String> getImgSourceList() {
        return imgSourceList;
    }
    public int getUsbVolumeSize() {
        return usbVolumeSize;
    }

    public boolean isUsbChecked() {
        return usbChecked;
    }

    public int getBgmVolumeSize() {
        return bgmVolumeSize;
    }

    public boolean isSourceInit() {
        return sourceInit;
    }

    public boolean isLocalStreamInit() {
        return localStreamInit;
    }


    public boolean isDriftInit() {
        return driftInit;
    }

    public boolean isLogoInit() {
        return logoInit;
    }


    public boolean isModeInit() {
        return modeInit;
    }

    public boolean isConfigLoaded() {
        return configLoaded;
    }

    public int getLiveVolumeSize() {
        return liveVolumeSize;
    }

    /**
     * Like the other set*Init methods, this only logs and sets an in-memory flag; nothing is
     * saved.
     */
    public void setBgInit(boolean init){
        HmLogger.logDebug(LOG_TAG,"initBg");
        this.bgInit=init;
    }

    public void setBgmInit(boolean init){
        HmLogger.logDebug(LOG_TAG,"initBgm");
        this.bgmInit=init;
    }

    public void setDriftInit(boolean init){
        HmLogger.logDebug(LOG_TAG,"initDrift");
        this.driftInit=init;
    }

    public void setFilterInit(boolean init){
        HmLogger.logDebug(LOG_TAG,"initFilter");
        this.filterInit=init;
    }

    public void setLocalStreamInit(boolean init){
        HmLogger.logDebug(LOG_TAG,"initLocalStream");
        this.localStreamInit=init;
    }

    public void setLogoInit(boolean init){
        HmLogger.logDebug(LOG_TAG,"initLogo");
        this.logoInit=init;
    }

    public void setModeInit(boolean init){
        HmLogger.logDebug(LOG_TAG,"initMode");
        this.modeInit=init;
    }

    public void setSourceInit(boolean init){
        HmLogger.logDebug(LOG_TAG,"initSource");
        this.sourceInit=init;
    }

    /**
     * 记录USB配置
     */
    public void setUsbCheckedAndVolume(boolean usbChecked, int usbVolume){
        // Both fields are set before the single save, so one snapshot carries the pair.
        this.usbChecked=usbChecked;
        this.usbVolumeSize=usbVolume;
        saveConfigAsync();
    }

    public void setUsbVolumeSize(int usbVolume){
        this.usbVolumeSize=usbVolume;
        saveConfigAsync();
    }

    public void setBgmVolumeSize(int bgmVolume){
        this.bgmVolumeSize=bgmVolume;
        saveConfigAsync();
    }

    public void setLiveVolumeSize(int liveVolume){
        this.liveVolumeSize=liveVolume;
        saveConfigAsync();
    }

    /**
     * Replaces any address already stored under this index.
     */
    public void putSource(int index,String ip){
        sourceMap.put(index,ip);
        HmLogger.logDebug(LOG_TAG,"putSource:"+index+","+ip);
        saveConfigAsync();
    }

    public void removeSource(int id){
        sourceMap.remove(id);
        HmLogger.logDebug(LOG_TAG,"removeSource");
        saveConfigAsync();
    }

    /**
     * 是否有来源生成过
     */
    public boolean hasSources(){
        return sourceMap.size()>0;
    }

    public String getSource(int index){
        return sourceMap.get(index);
    }

    public boolean hasSource(int index){
        return sourceMap.containsKey(index);
    }

    public void setBgKey(String bgKey){
        this.bgKey=bgKey;
        HmLogger.logDebug(LOG_TAG,"setBgKey:"+bgKey);
        saveConfigAsync();
    }

    public void setModeKey(String modeKey){
        this.modeKey=modeKey;
        saveConfigAsync();
    }

    public boolean isBgInit() {
        return bgInit;
    }

    public String getBgKey() {
        return bgKey;
    }

    public String getModeKey() {
        return modeKey;
    }

    public boolean isBgmPlay() {
        return bgmPlay;
    }

    /**
     * 只修改背景音乐播放状态，不写入配置文件
     */
    public void setBgmPlay(boolean bgmPlay) {
        this.bgmPlay = bgmPlay;
    }

    /**
     * Unlike setBgmPlay, this writes at once; a value set with setBgmPlay alone reaches the file
     * only with the next save of some other field.
     */
    public void setBgmPlayAndSave(boolean bgmPlay) {
        this.bgmPlay = bgmPlay;
        HmLogger.logDebug(LOG_TAG,"setBgmPlayAndSave");
        saveConfigAsync();
    }

    /**
     * 记录背景音乐路径
     */
    public void setBgmPath(String bgmPath) {
        this.bgmPath = bgmPath;
        HmLogger.logDebug(LOG_TAG,"setBgmPath");
        saveConfigAsync();
    }

    public PlayMode getBgmType() {
        return bgmType;
    }

    public void setBgmType(PlayMode bgmType) {
        this.bgmType = bgmType;
        HmLogger.logDebug(LOG_TAG,"setBgmType");
        saveConfigAsync();
    }

    public boolean isBgmInit() {
        return bgmInit;
    }

    public List<String> getBgmList() {
        return bgmList;
    }

    /**
     * Copies into the existing list; null empties it.
     */
    public void setBgmList(List<String> bgmList) {
        this.bgmList.clear();
        if(bgmList!=null){
            this.bgmList.addAll(bgmList);
        }
        HmLogger.logDebug(LOG_TAG,"setBgmList");
        saveConfigAsync();
    }

    /**
     * Returns the position of bgmPath in bgmList, or 0 when bgmPath is null or absent, so 0 means
     * either the first track or no match. Example: list [a, b, c] with path b gives 1, and path d
     * gives 0.
     */
    public int indexOfBgm(){
        if(bgmPath==null){
            return 0;
        }
        int i=0;
        for (String path:bgmList){
            if(AppUtils.equalsNullSafe(path,bgmPath)){
                return i;
            }
            i++;
        }
        return 0;
    }

    public String getVideoFilterJson() {
        return videoFilterJson;
    }

    public boolean isFilterInit(){
        return filterInit;
    }

    /**
     * Also marks the filter as initialised in memory; that flag itself is not saved.
     */
    public void setVideoFilterJson(String videoFilterJson) {
        this.videoFilterJson = videoFilterJson;
        setFilterInit(true);
        HmLogger.logDebug(LOG_TAG,"setVideoFilterJson");
        saveConfigAsync();
    }

    public Set<String> getLogoKeys() {
        return logoKeys;
    }

    public void setLogoKeys(Set<String> logoKeys) {
        this.logoKeys.clear();
        if(logoKeys!=null) {
            this.logoKeys.addAll(logoKeys);
        }
        HmLogger.logDebug(LOG_TAG,"setLogoKeys");
        saveConfigAsync();
    }

    /**
     * 是否准备完成：来源、漂移、本地流都已初始化
     */
    public boolean isReady(){
        return sourceInit && driftInit&& localStreamInit;
    }

    public boolean isMirrorLR() {
        return mirrorLR;
    }

    public void setMirrorLR(boolean mirror) {
        this.mirrorLR = mirror;
        saveConfigAsync();
    }

    public boolean isMirrorTB() {
        return mirrorTB;
    }

    public void setMirrorTB(boolean mirror) {
        this.mirrorTB = mirror;
        saveConfigAsync();
    }

    private void load(){
        loadConfigAsync();
    }

    /**
     * 导入配置文件
     */
    private void loadConfigAsync(){
        // With config disabled, nothing is read and configLoaded stays false, so every later save
        // is dropped as well.
        if(!AppConfig.configEnabled){
            return;
        }
        // A finished load is never repeated.
        if(configLoaded){
            return;
        }
        new Thread(){
            @Override
            public void run() {
                String ss= readConfigFile();
                HmLogger.logDebug(LOG_TAG,"paser:"+ss);
                // A missing or blank file skips parsing but still falls through to mark the config
                // loaded.
                if(!AppUtils.isBlank(ss)){
                    //有数据才要解析
                    try {
                        // Every key is optional. Keys are read in order inside one try, so a
                        // JSONException part-way leaves the fields read before it set and the rest
                        // at their defaults.
                        JSONObject jo=new JSONObject(ss);
                        if(jo.has("mirrorLR")){
                            mirrorLR=jo.getBoolean("mirrorLR");
                        }
                        if(jo.has("mirrorTB")){
                            mirrorTB=jo.getBoolean("mirrorTB");
                        }
                        if(jo.has("imgSourceList")){
                            JSONObject imgJson=jo.getJSONObject("imgSourceList");
                            List<String> strs=parseBgmList(imgJson);
                            // Appends to what the list already holds rather than replacing it.
                            imgSourceList.addAll(strs);
                        }
                        if(jo.has("isUsbChecked")){
                            usbChecked=jo.getBoolean("isUsbChecked");
                        }

                        if(jo.has("usbVolumeSize")){
                            usbVolumeSize=jo.getInt("usbVolumeSize");
                        }
                        if(jo.has("bgmVolumeSize")){
                            bgmVolumeSize=jo.getInt("bgmVolumeSize");
                        }
                        if(jo.has("liveVolumeSize")){
                            liveVolumeSize=jo.getInt("liveVolumeSize");
                        }
                        if(jo.has("bgmPlay")){
                            //背景音乐播放状态
                            bgmPlay=jo.getBoolean("bgmPlay");
                        }
                        if(jo.has("bgmPath")){
                            bgmPath=jo.getString("bgmPath");
                        }
                        if(jo.has("bgmType")){
                            bgmType=PlayMode.valueOf(jo.getString("bgmType"));
                        }
                        if(jo.has("bgKey")){
                            bgKey=jo.getString("bgKey");
                        }
                        if(jo.has("modeKey")){
                            modeKey=jo.getString("modeKey");
                        }
                        if(jo.has("sourceMap")){
                            JSONObject jobj= jo.getJSONObject("sourceMap");
                            // Each entry has its own try, so a key that is not an integer
                            // (NumberFormatException) drops only that entry.
                            Iterator<String> iterator=jobj.keys();
                            while (iterator.hasNext()){
                                try{
                                    String key=iterator.next();
                                    if(key!=null){
                                        int sourceId=Integer.valueOf(key);
                                        String s=jobj.getString(key);
                                        //从配置读取时，无需要rtmp、手机投屏功能
                                        if(!SourceHelper.isRtmpServerTag(s)&&!SourceHelper.isProjectionClientTag(s)) {
                                            sourceMap.put(sourceId, jobj.getString(key));
                                        }
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }

                        if(jo.has("logoKey")){
                            JSONArray  array=jo.getJSONArray("logoKey");
                            for(int i=0;i<array.length();i++){
                                String guideKey=array.getString(i);
                                // Stored in a set, so repeated keys collapse into one.
                                logoKeys.add(guideKey);
                            }
                        }
                        if(jo.has("bgmList")){
                            //读取bgm列表
                            JSONObject jakey=jo.getJSONObject("bgmList");
                            List<String> strs=parseBgmList(jakey);
                            bgmList.addAll(strs);
                        }
                        if(jo.has("videoFilterJson")){
                            videoFilterJson=jo.getString("videoFilterJson");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached whether or not the file existed or parsed, which is what unblocks
                // saveConfigAsync.
                configLoaded=true;
                HmLogger.logDebug(LOG_TAG,"paser ok");
                ConfigListener listener0=listener;
                if(listener0!=null){
                    listener0.onLoaded();
                }
            }
        }.start();
    }

    /**
     * Reads the keys "0", "1", ... in order and stops at the first missing index, keeping only
     * paths whose file exists. Example: {"0":a,"1":b,"3":d} reads a and b and stops at "2", so d
     * is never read.
     */
    private List<String> parseBgmList(JSONObject obj) throws JSONException {
        List<String> list=new ArrayList<>();
        for(int i=0;obj.has(i+"");i++){
            String ss=obj.getString(i+"");
            File bgmFile=new File(ss);
            if(bgmFile.exists()){
                list.add(ss);
            }else{
                HmLogger.logWarning(LOG_TAG,"bgm unexists:"+ss);
            }
        }
        return list;
    }

    /**
     * 读取配置文件内容
     */
    private String readConfigFile() {
        // Holds the shared lock so a concurrent write cannot change the file mid-read. It returns
        // null when there is no file, and otherwise joins the lines with no separator and trims
        // the result.
        synchronized (lock) {
            String ss=null;
            File file = new File(configFilePath(configKey));
            if (file.isFile() && file.exists()) {
                FileInputStream fis = null;
                InputStreamReader isr = null;
                BufferedReader br = null;
                try {
                    fis = new FileInputStream(file);
                    isr = new InputStreamReader(fis);
                    br = new BufferedReader(isr);
                    StringBuffer buffer = new StringBuffer();
                    String tmp = null;
                    while ((tmp = br.readLine()) !=
                            null) {
                        buffer.append(tmp);
                    }
                    ss=buffer.toString().trim();
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    try {
                        if (br != null) br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (isr != null) isr.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (fis != null) fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return ss;
        }
    }


    /**
     * Shared by every persisting setter; the write runs on a fresh thread, so the setter returns
     * before the file changes.
     */
    private void saveConfigAsync(){
        if(!AppConfig.configEnabled){
            return;
        }
        if(!configLoaded){
            //还没导入配置文件，就不能做写入操作
            return;
        }
        // The snapshot is built on the caller's thread, so field changes made after this call do
        // not leak into it.
        final JSONObject jo=new JSONObject();
        try {
            jo.put("isUsbChecked",usbChecked);
            jo.put("usbVolumeSize",usbVolumeSize);
            jo.put("bgmVolumeSize",bgmVolumeSize);
            jo.put("liveVolumeSize",liveVolumeSize);
            jo.put("bgmType",bgmType.toString());
            jo.put("bgmPlay",bgmPlay);
            jo.put("mirrorLR",mirrorLR);
            jo.put("mirrorTB",mirrorTB);
            // An empty image list is left out; on load the absent key then leaves the list empty.
            if(imgSourceList!=null&&imgSourceList.size()>0){
                JSONObject imageObj=toJsonObject(imgSourceList);
                jo.put("imgSourceList",imageObj);
            }
            if(bgmPath!=null){
                jo.put("bgmPath",bgmPath);
            }
            if(bgKey!=null){
                jo.put("bgKey",bgKey);
            }
            if(modeKey!=null){
                jo.put("modeKey",modeKey);
            }
            // Integer keys are written as decimal strings and read back with Integer.valueOf.
            JSONObject jobj=new JSONObject();
            for(Integer key:sourceMap.keySet()){
                jobj.put(key+"",sourceMap.get(key));
            }
            jo.put("sourceMap",jobj);
            JSONArray  array=new JSONArray();
            for(String guideKey:logoKeys){
                array.put(guideKey);
            }
            jo.put("logoKey",array);
            // Always written, even when empty, in the "0","1",... form that parseBgmList reads.
            JSONObject bgmObj=toJsonObject(bgmList);
            jo.put("bgmList",bgmObj);
            if(videoFilterJson!=null){
                jo.put("videoFilterJson",videoFilterJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final long seq;
        synchronized (lock) {
            // Numbers are handed out under lock, so every snapshot gets a distinct, increasing
            // number.
            seq=++saveSeq;
        }
        new Thread(){
            @Override
            public void run() {
                String s=jo.toString();
                HmLogger.logDebug(LOG_TAG,"save:"+s);
                synchronized (lock) {
                    // Skips any snapshot older than the one already written. Example: saves 1 and
                    // 2 start, and the thread for 2 runs first and sets writtenSeq to 2; thread 1
                    // then sees 1 > 2 is false and leaves the newer file in place.
                    if(seq>writtenSeq){
                        writtenSeq=seq;
                        writeConfigFile(s);
                    }
                }
                HmLogger.logDebug(LOG_TAG,"save ok");
                // onSaved fires even when this snapshot was skipped as stale.
                ConfigListener listener0=listener;
                if(listener0!=null){
                    listener0.onSaved();
                }
            }
        }.start();
    }

    /**
     * Maps list order onto string keys from "0": ["x","y"] becomes {"0":"x","1":"y"}, the form
     * parseBgmList reads back.
     */
    private JSONObject toJsonObject(List<String> list) throws JSONException {
        JSONObject obj=new JSONObject();
        int i=0;
        for(String s:list){
            obj.put(i+"",s);
            i++;
        }
        return obj;
    }


    /**
     * 导出配置文件
     */
    private void writeConfigFile(String s) {
        // The save thread already holds lock when it calls this; Java monitors are re-entrant, so
        // the nested synchronized does not block. It creates the parent directory if needed and
        // overwrites the file rather than appending.
        synchronized (lock) {
            try {
                String configFilePath = configFilePath(configKey);
                File file = new File(configFilePath);
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(configFilePath, false);
                PrintStream ps = new PrintStream(fos);
                ps.append(s);
                ps.flush();
                ps.close();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Builds <app root>/config/<key>_cache.config, so each layout key has its own file.
     */
    private static String configFilePath(DirectorLayout key) {
        return FileUtils2.getAppRootDir(SnApplication.getInstance().getApplicationContext()).getAbsolutePath()
                + "/config"
                + "/"+key.toString()+"_cache.config";
    }

    /**
     * Both callbacks run on the background load or save thread, not on the thread that called the
     * setter.
     */
    public interface ConfigListener {
        void onLoaded();
        void onSaved();
    }

    /**
     * Only the next getInstance gets a fresh manager with defaults; references already held still
     * point at the old one.
     */
    public void resetInstance(){
        instance=null;
    }


}
