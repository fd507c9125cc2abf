/*
 * Describes one media input source (camera, device, file list or stream URL) together with how it
 * is drawn and encoded. Type-specific settings live both in fields and in a JSON string: setConfig
 * reads the keys for the current devType into fields, and getConfig writes them back while keeping
 * other keys, so devType must be set before setConfig. setAspectRatioType, setRotationAngle and
 * setMirrorAngle raise the isChangeAspectRatioType flags, and setAspectRatioType also drops the
 * cached texture coordinates. name2, audioSrcRecord and encodeConfig can be filled lazily by their
 * getters. For SourceType.Zerotech, updateZerotechInfo writes an SDP file from port, proxyIp and
 * castType and points url at it.
 */
package app.stream;

import app.audio.type.AspectRatioMode;
import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.audio.type.LoopMode;
import app.audio.type.MediaKind;
import app.audio.type.MirrorMode;
import app.audio.type.Rotation;
import app.audio.type.ShapeFilter;
import app.audio.type.SourceType;
import app.audio.type.TransportMode;
import app.base.LiveManager;
import app.media.IpAddressHelper;
import app.media.Logger2;
import app.media.MediaConfig;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SourceRecord implements Serializable{

    /**
     * Static counter appended to each new tag; the post-increment means the first record's tag
     * ends in 0.
     */
    private static int instanceCounter2 = 0;
    /**
     * Identity of the record: it also becomes the StreamSession id in getAudioSrcRecord and the
     * SDP file name in updateZerotechInfo. setTag and copyFrom overwrite it.
     */
    private String tag = String.valueOf(System.currentTimeMillis())+ String.valueOf(instanceCounter2++);
    private boolean hasVideo;
    private boolean hasAudio;
    // 视频源
    private InputType videoSource = InputType.Null;
    /**
     * Most recently added path; addFilePath also records it in filePathList.
     */
    private String filePath = null;
    /**
     * Distinct file paths in insertion order, created lazily by addFilePath; null until then
     * unless setFilePathList or copyFrom assigns it.
     */
    private ArrayList<String> filePathList;
    // 摄像机URL
    private String url = null;
    // 摄像机登录用户名
    private String userName = null;
    // 摄像机登录密码
    private String pwd = null;
    // 流的名称
    private String name2 = null;
    // ZEROTECH  proxyIp
    private String proxyIp = null;
    // ZEROTECH port
    private int port = -1;

    /**
     * Selects which JSON keys getConfig writes and setConfig reads; while it is null only
     * shapeFilter is handled.
     */
    private SourceType devType;
    private long createTime = System.currentTimeMillis();
    private StreamSession audioSrcRecord;
    /**
     * Raw JSON text that may hold keys written by other code; getConfig merges into it rather than
     * replacing it.
     */
    private String config = null;
    // 图片拉伸填充屏幕
    @Deprecated
    private boolean isStretching = false;
    /**
     * Crop by default; the constructor switches it to Keep when LiveManager.isGrandvNewFamily() is
     * true.
     */
    private AspectRatioMode aspectRatioType = AspectRatioMode.Crop;

    //源分辨率
    private int width = 1280;
    private int height = 720;


    /**
     * Set to true by setAspectRatioType, setRotationAngle and setMirrorAngle.
     * setChangeAspectRatioType(false) clears only this flag, so isChangeAspectRatioTypePre stays
     * true until its own setter clears it.
     */
    private boolean isChangeAspectRatioType = true;
    private boolean isChangeAspectRatioTypePre = true;

    //是否是主画面的源
    private boolean isMainMixSource = true;



    //旋转角度
    private Rotation rotationAngle = Rotation.Rotation_0;
    //镜像
    private MirrorMode mirrorAngle = MirrorMode.Default;

    /**
     * Cached texture coordinates; setAspectRatioType resets both arrays to null, so their getters
     * return null until the arrays are set again.
     */
    private float[] subAngleTextureCoords = null;

    private float[] mainAngleTextureCoords = null;

    /**
     * Transient, so it is not serialized and is null after deserialization until
     * setMainAngleTextureCoords builds it again; the coordinate array itself is serialized.
     */
    private transient FloatBuffer mainAngleTextureBuffer = null;

    //是否在线
    private boolean isOnline = false;

    /**
     * Defaults to true, and setConfig also falls back to true when the key is missing.
     */
    private boolean isRtspUseTcp = true;

    /**
     * Read from and written to config only when devType is SourceType.Rtmp.
     */
    private MediaKind rtspSyncType = MediaKind.Audio;

    //MP4文件播放停留在第一帧
    private boolean isFileNoPlaySeekStart =  false;

    //MP4文件播放模式
    private LoopMode filePlayMode = LoopMode.ListLoop;

    private boolean isAutoRestart = true;

    public boolean hasVideo() {
        return hasVideo;
    }

    public boolean hasAudio() {
        return hasAudio;
    }

    public boolean isSupported() {
        return isSupported;
    }

    public boolean isChangeAspectRatioType() {
        return isChangeAspectRatioType;
    }

    public boolean isChangeAspectRatioTypePre() {
        return isChangeAspectRatioTypePre;
    }

    public boolean isLowLatency() {
        return isLowLatency;
    }

    public InputType getVideoSource() {
        return videoSource;
    }

    public boolean isMainMixSource() {
        return isMainMixSource;
    }

    public boolean isRtspUseTcp() {
        return isRtspUseTcp;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Field initializers have already run by this point, so this replaces the Crop default.
     */
    public SourceRecord() {
        if (LiveManager.isGrandvNewFamily()) {
            aspectRatioType = AspectRatioMode.Keep;
        }
    }

    public boolean isAutoRestart() {
        return isAutoRestart;
    }

    /**
     * The coordinate arrays are cleared and the change flags raised together, so anything that
     * checks the flags sees that the cached coordinates are gone.
     */
    public void setAspectRatioType(AspectRatioMode type) {
        this.aspectRatioType = type;
        this.subAngleTextureCoords = null;
        this.mainAngleTextureCoords = null;
        setChangeAspectRatioType(true);
    }

    public void setAudioSrcRecord(StreamSession audioSrcRecord) {
        this.audioSrcRecord = audioSrcRecord;
    }

    @Deprecated
    public void setStretching(boolean stretching) {
        isStretching = stretching;
    }

    @Deprecated
    public boolean isStretching() {
        return isStretching;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Passing true also sets the Pre flag; passing false leaves the Pre flag unchanged.
     */
    public void setChangeAspectRatioType(boolean changeAspectRatioType) {
        this.isChangeAspectRatioType = changeAspectRatioType;
        if (changeAspectRatioType) {
            setChangeAspectRatioTypePre(changeAspectRatioType);
        }
    }

    public void setChangeAspectRatioTypePre(boolean changeAspectRatioType) {
        this.isChangeAspectRatioTypePre = changeAspectRatioType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    // 从url中提取IPv4地址
    public String getIpFromUrl() {
        if (url == null) {
            return null;
        }
        Matcher matcher = Pattern.compile("(((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?))")
                .matcher(url);
        return matcher.find() ? matcher.group() : null;
    }

    public String getUserName() {
        return userName;
    }

    public String getPwd() {
        return pwd;
    }

    /**
     * Writes the current fields into the JSON of config and stores the result in config. Keys that
     * other code stored there (the image adjustments of SourceHelper.formatSourceConfig) are kept.
     * Only the keys for the current devType are written; with no matching type only shapeFilter
     * is. If building fails, the previously stored string is returned.
     */
    public String getConfig() {
        try {
            JSONObject object = (config == null) ? new JSONObject() : new JSONObject(config);
            object.put("shapeFilter",shapeFilter.getIndex());
            // Each branch writes exactly the keys that setConfig reads back for the same devType,
            // so the two stay in step only while both branch lists match.
            if (devType == SourceType.Zerotech) {
                object.put("ZerotechInfo",castType.getValue());
            }else if (devType == SourceType.Rtmp) {

                object.put("isRtspUseTcp",isRtspUseTcp);
                object.put("rtspSyncType", rtspSyncType.getValue());
            }else if (devType == SourceType.Mp4) {

                object.put("isFileNoPlaySeekStart",isFileNoPlaySeekStart);
                object.put("filePlayMode",filePlayMode.getValue());
            }
            // Storing the merged text means the next call starts from it, along with any keys
            // other code added.
            config = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return config;
    }

    public void setConfig(String config) {
        // The raw string is kept even when parsing below fails.
        this.config = config;
        if (config == null) {
            return;
        }
        try {
            // Only the keys of the current devType are read, so devType must be set before this
            // call. A missing key resets its field to the default given here rather than keeping
            // the current value.
            JSONObject object = new JSONObject(config);
            shapeFilter = ShapeFilter.fromIndex(object.optInt("shapeFilter", ShapeFilter.Default.getIndex()));
            if (devType == SourceType.Zerotech) {
                castType = TransportMode.fromValue(object.optInt("ZerotechInfo", TransportMode.Unicast.getValue()));
            } else if (devType == SourceType.Rtmp) {
                isRtspUseTcp = object.optBoolean("isRtspUseTcp", true);
                rtspSyncType = MediaKind.fromValue(object.optString("rtspSyncType", MediaKind.Audio.getValue()));
            } else if (devType == SourceType.Mp4) {
                isFileNoPlaySeekStart = object.optBoolean("isFileNoPlaySeekStart", false);
                filePlayMode = LoopMode.fromValue(object.optString("filePlayMode", LoopMode.ListLoop.getValue()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCastType(TransportMode type) {
        castType = type;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setDevType(int devType) {
        this.devType = SourceType.fromValue(devType);
    }

    public void setDevType(SourceType devType) {
        this.devType = devType;
    }

    public SourceType getDevType() {
        return devType;
    }

    public float[] getMainAngleTextureCoords() {
        return mainAngleTextureCoords;
    }

    /**
     * Width of the crop RecordRenderer draws, as a fraction of the frame (1 = the whole width).
     * Nothing in this source sets a crop, so the whole frame is drawn.
     */
    public float getCropWidth() {
        return 1f;
    }

    /** Height of the crop, as a fraction of the frame; see getCropWidth. */
    public float getCropHeight() {
        return 1f;
    }

    public FloatBuffer getMainAngleTextureBuffer() {
        return mainAngleTextureBuffer;
    }

    /**
     * The direct buffer is sized on the first call at four bytes per float, and later calls reuse
     * it rather than reallocating. The first rewind undoes any position a reader left, and the
     * last one lets readers start at the first coordinate.
     */
    public void setMainAngleTextureCoords(float[] mainAngleTextureCoords) {
        this.mainAngleTextureCoords = mainAngleTextureCoords;
        if (mainAngleTextureBuffer == null) {
            mainAngleTextureBuffer = ByteBuffer.allocateDirect(mainAngleTextureCoords.length * 4).
                    asFloatBuffer();
            mainAngleTextureBuffer.put(mainAngleTextureCoords);
            mainAngleTextureBuffer.position(0);
        }else {
            mainAngleTextureBuffer.position(0);
            mainAngleTextureBuffer.put(mainAngleTextureCoords);
            mainAngleTextureBuffer.position(0);
        }
    }

    public void setName2(String name) {
        this.name2 = name;
    }

    /**
     * With no name set, Camera and USB_Device sources get a fixed default name. That name is
     * stored in name2, so a later videoSource change does not alter it; other sources return null.
     */
    public String getName2() {
        if (name2 == null) {
            InputType inputSource = videoSource;
            if (inputSource != null) {
                switch (inputSource) {
                    case Camera:
                        name2 = "手机摄像头";
                        break;
                    case USB_Device:
                        name2 = "编码棒";
                        break;
                }
            }
        }
        return name2;
    }

    public void setUserNameAndPwd(String user, String pwd) {
        this.userName = user;
        this.pwd = pwd;
    }


    public void setVideoSource(InputType videoSource) {
        this.videoSource = videoSource;
    }

    /**
     * Taken from LiveManager.FeatureFlags.isFeatureE() once, when the record is created; no setter
     * changes it.
     */
    private boolean isSupported = LiveManager.FeatureFlags.isFeatureE();

    public void setSubAngleTextureCoords(float[] subAngleTextureCoords) {
        this.subAngleTextureCoords = subAngleTextureCoords;
    }

    public void setMirrorAngle(MirrorMode mirrorAngle) {
        this.mirrorAngle = mirrorAngle;

        setChangeAspectRatioType(true);
    }

    public float[] getSubAngleTextureCoords() {
        return subAngleTextureCoords;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public MirrorMode getMirrorAngle() {
        return mirrorAngle;
    }


    public void setRotationAngle(Rotation angle) {
        this.rotationAngle = angle;
        setChangeAspectRatioType(true);
    }

    public Rotation getRotationAngle() {
        return rotationAngle;
    }

    public void setMainMixSource(boolean mainMixSource) {
        isMainMixSource = mainMixSource;
    }

    public void setRtspUseTcp(boolean rtspUseTcp) {
        isRtspUseTcp = rtspUseTcp;
    }

    public void setRtspSyncType(MediaKind rtspSyncType) {
        if (rtspSyncType == null) return;
        this.rtspSyncType = rtspSyncType;
    }

    public void setFileNoPlaySeekStart(boolean fileNoPlaySeekStart) {
        isFileNoPlaySeekStart = fileNoPlaySeekStart;
    }

    public boolean isFileNoPlaySeekStart() {
        return isFileNoPlaySeekStart;
    }

    private boolean isLowLatency = false;
    private EncodeConfig encodeConfig = null;

    /**
     * Copies identity, location, credentials, config and most display settings and returns this.
     * rotationAngle, mirrorAngle, the texture coordinates and buffer, the change flags,
     * isMainMixSource, isOnline, isLowLatency, isFileNoPlaySeekStart, isSupported and encodeConfig
     * keep this record's own values.
     */
    public SourceRecord copyFrom(SourceRecord record) {
        this.tag = record.getTag();
        // Reading through getters lets record lazily create its StreamSession and default name
        // here; this record then holds the same StreamSession object as record.
        this.audioSrcRecord = record.getAudioSrcRecord();
        this.filePath = record.getFilePath();
        this.url = record.getUrl();
        this.videoSource = record.getVideoSource();
        this.hasAudio = record.hasAudio();
        this.hasVideo = record.hasVideo();
        this.name2 = record.getName2();
        this.userName = record.getUserName();
        this.pwd = record.getPwd();
        this.createTime = record.getCreateTime();
        this.devType = record.getDevType();
        this.proxyIp = record.proxyIp;
        this.port = record.port;
        this.config = record.config;
        this.isStretching = record.isStretching;
        // The list is copied into a new ArrayList, so adding paths to one record does not change
        // the other; the strings themselves are shared.
        if (record.getFilePathList() != null) {
            this.filePathList = new ArrayList<>();
            this.filePathList.addAll(record.getFilePathList());
        }else {
            this.filePathList = null;
        }


        this.aspectRatioType = record.getAspectRatioType();
        this.width = record.getWidth();
        this.height = record.getHeight();
        this.castType = record.getCastType();
        this.rtspSyncType = record.getRtspSyncType();
        this.isRtspUseTcp = record.isRtspUseTcp();
        this.filePlayMode = record.getFilePlayMode();
        this.isAutoRestart = record.isAutoRestart();
        this.shapeFilter = record.getShapeFilter();
        this.isVerticalOri = record.isVerticalOri();
        return this;
    }

    /**
     * Created once, on the first call, and only for sources that MediaConfig.isNonCameraSource
     * accepts; otherwise it stays null until setAudioSrcRecord. The session takes the raw name2
     * field rather than getName2, and it takes tag as its id, so later changes to either are not
     * passed on.
     */
    public StreamSession getAudioSrcRecord() {
        if (audioSrcRecord == null) {
            if (MediaConfig.isNonCameraSource(videoSource)) {
                audioSrcRecord = new StreamSession(DeviceType.fromValue(videoSource == null ? null : videoSource.getValue()));
                audioSrcRecord.setGroup(name2);
                audioSrcRecord.setId(tag);
            }
        }
        return audioSrcRecord;
    }

    /**
     * Example: with list [a, b], adding "b" makes filePath "b" and leaves the list unchanged,
     * while adding "c" gives [a, b, c].
     */
    public void addFilePath(String filePath) {
        this.filePath = filePath;
        if (filePathList == null) {
            filePathList = new ArrayList<>();
        }

        // A null path still becomes filePath and still causes the list to be created, but it is
        // never added to the list.
        if (filePath == null) return;

        int index;
        // Linear scan for an equal entry; index reaches size only when no entry matched.
        for (index = 0; index < filePathList.size(); index++) {
            String path = filePathList.get(index);
            if (path != null && path.equals(filePath))
                break;
        }
        if (index >= filePathList.size()) {
            filePathList.add(filePath);
        }
    }

    public void setFilePathList(ArrayList<String> filePathList) {
        this.filePathList = filePathList;
    }

    public AspectRatioMode getAspectRatioType() {
        return aspectRatioType;
    }

    public ArrayList<String> getFilePathList() {
        return filePathList;
    }

    public TransportMode getCastType() {
        return castType;
    }

    public LoopMode getFilePlayMode() {
        return filePlayMode;
    }

    public int getHeight() {
        return height;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getPort() {
        return port;
    }

    public void setProxyIp(String proxyip) {
        this.proxyIp = proxyip;
    }

    public String getProxyIp() {
        return proxyIp;
    }

    public void setShapeFilter(ShapeFilter shapeFilter) {
        this.shapeFilter = shapeFilter;
    }

    public ShapeFilter getShapeFilter() {
        return shapeFilter;
    }

    public void setFilePlayMode(LoopMode filePlayMode) {
        this.filePlayMode = filePlayMode;
    }

    public void setAutoRestart(boolean isAutoRestart) {
        this.isAutoRestart = isAutoRestart;
    }

    private TransportMode castType = TransportMode.Unicast;
    private boolean isVerticalOri = false;//是否是竖屏源

    private ShapeFilter shapeFilter = ShapeFilter.Default;//形状滤镜

    public boolean isVerticalOri() {
        return isVerticalOri;
    }

    public void setVerticalOri(boolean verticalOri) {
        isVerticalOri = verticalOri;
    }

    // 在本机SRT地址中查找与给定IP同网段的地址
    public String findSrtUrl(String ip) {
        if (ip != null) {
            try {
                ip = ip.substring(0, ip.lastIndexOf(".") + 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        List<String> srtUrls = getSrtUrls();
        // Returns the first local SRT URL that contains the prefix; a null ip, no local addresses
        // or no match all give null.
        if (srtUrls != null && ip != null) {
            for (String srtUrl : srtUrls) {
                if (srtUrl.contains(ip)) {
                    return srtUrl;
                }
            }
        }
        return null;
    }

    // 以本机各IP地址生成SRT地址
    public List<String> getSrtUrls() {
        List<String> srtUrls = new ArrayList<>();
        List<String> localIps = IpAddressHelper.getLocalIpAddresses();
        if (localIps != null) {
            for (String localIp : localIps) {
                srtUrls.add("srt://" + localIp + ":" + port + "?streamid=/live/ch0&mode=caller");
            }
        }
        return srtUrls;
    }

    // 生成ZEROTECH的SDP文件，并将url指向该文件
    public boolean updateZerotechInfo(Context context) {
        // port, castType and, for multicast, proxyIp are written into the file, so they must be
        // set before this call.
        if (devType != SourceType.Zerotech) {
            return false;
        }
        // The file is named after tag in the app's private files directory and is overwritten on
        // each call.
        String fileName = tag + ".sdp";
        String path = context.getFilesDir().getPath() + File.separator + fileName;
        StringBuffer buffer = new StringBuffer();
        buffer.append("SDP:\r\n");
        buffer.append("v=0\r\n");
        buffer.append("o=- 0 0 IN IP4 127.0.0.1\r\n");
        buffer.append("s=No Name\r\n");
        // Multicast puts proxyIp in the SDP connection line; every other cast type writes 0.0.0.0.
        if (castType == TransportMode.Multicast) {
            buffer.append("c=IN IP4 " + getProxyIp() + "\r\n");
        } else {
            buffer.append("c=IN IP4 0.0.0.0\r\n");
        }
        // Declares one video stream on getPort() with RTP payload type 96 mapped to H.265 at a
        // 90000 Hz clock.
        buffer.append("t=0 0\r\n").append("m=video " + getPort() + " RTP/AVP 96\r\n")
                .append("b=AS:102\r\n").append("a=rtpmap:96 H265/90000\r\n");
        try {
            FileOutputStream stream = new FileOutputStream(path);
            stream.write(buffer.toString().getBytes());
            stream.flush();
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
            // On a write failure url is left unchanged.
            return false;
        }
        if (LiveManager.isDebugMode()) {
            Logger2.d("SourceRecord", "updateZerotechInfo");
        }
        // url points at the SDP file path only after a successful write.
        url = path;
        return true;
    }

    public EncodeConfig getEncodeConfig() {
        // Created on the first call with default settings and returned by reference, so every
        // caller shares one EncodeConfig per record.
        if (encodeConfig == null) {
            encodeConfig = new EncodeConfig();
        }
        return encodeConfig;
    }

    @Override
    public String toString() {

        return "SourceRecord{" +
                "tag='" + tag + '\'' +
                ", hasVideo=" + hasVideo +
                ", hasAudio=" + hasAudio +
                ", videoSource=" + videoSource +
                ", filePath='" + filePath + '\'' +
                ", filePathList=" + filePathList +
                ", url='" + url + '\'' +
                ", userName='" + userName + '\'' +
                ", pwd='" + pwd + '\'' +
                ", name='" + name2 + '\'' +
                ", proxyip='" + proxyIp + '\'' +
                ", port=" + port +
                ", devType=" + devType +
                ", createTime=" + createTime +
                ", audioSrcRecord=" + audioSrcRecord +
                ", config='" + config + '\'' +
                ", isStretching=" + isStretching +
                ", aspectRatioType=" + aspectRatioType +
                ", width=" + width +
                ", height=" + height +
                ", isChangeAspectRationType=" + isChangeAspectRatioType +
                ", isChangeAspectRationTypePre=" + isChangeAspectRatioTypePre +
                ", isMainMixSource=" + isMainMixSource +
                ", rotationAngle=" + rotationAngle +
                ", mirrorAngle=" + mirrorAngle +
                ", subAngleTextureCoords=" + Arrays.toString(subAngleTextureCoords) +
                ", mainAngleTextureCoords=" + Arrays.toString(mainAngleTextureCoords) +
                ", mainAngleTextureBuffer=" + mainAngleTextureBuffer +
                ", isOnline=" + isOnline +
                ", castType=" + castType +
                ", rtspSyncType=" + rtspSyncType +

                ", isRtspUseTcp=" + isRtspUseTcp +
                ", filePlayMode=" + filePlayMode +
                ", shapeFilter=" + shapeFilter +
                ", isVerticalOri=" + isVerticalOri +
                '}';

    }

    public MediaKind getRtspSyncType() {
        return rtspSyncType;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Encoder settings with fixed defaults: 1920x1080, bitrate 3000, 25 frames per second, gop 1
     * and the H264 codec.
     */
    public static class EncodeConfig implements Serializable {

        /**
         * This is bitrate times 1024, so the default 3000 gives 3072000.
         */
        public int getBufferSize() {
            return bitrate * 1024;
        }

        public int getBitrate() {
            return bitrate;
        }

        public EncoderConfig.CodecType getCodec() {
            return codec;
        }

        public int getFrameRate() {
            return frameRate;
        }

        public int getGop() {
            return gop;
        }

        /**
         * 宽度
         */
        private int width = 1920;
        /**
         * 高度
         */
        private int height = 1080;
        /**
         * 码率
         */
        private int bitrate = 3000;

        /**
         * 帧率
         */
        private int frameRate = 25;

        /**
         * i帧间隔
         */
        private int gop = 1;

        /**
         * 编码类型
         */
        private EncoderConfig.CodecType codec = EncoderConfig.CodecType.H264;
    }
}
