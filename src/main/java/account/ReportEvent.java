/*
 * Tracking event with a type, a subtype and a millisecond timestamp that round-trips through JSON.
 * The timestamp defaults to the creation time, fromJson overwrites only the keys present, and
 * toJson writes all three. ReportSubtype lists the reportable actions. Each constant carries a
 * display label, a category shared by its group and a code numbering it within that group, and
 * getCategory and getCode expose the two codes.
 */
package account;

import org.json.JSONException;
import org.json.JSONObject;

import app.config2.AppConfig;

/**
 * 埋点实体类
 */
public class ReportEvent {

    private String type = null;//类型
    private String subtype = null;//子类型
    /**
     * Set at construction, so an event parsed from JSON without a timestamp keeps the time it was
     * created locally.
     */
    private long timestamp = System.currentTimeMillis();//时间戳

    /**
     * 根据Json反推实体类
     */
    public void fromJson(JSONObject json) throws JSONException {
        // Each key is optional, and a missing key leaves the current value. A timestamp that is
        // not a number makes getLong throw JSONException to the caller.
        if (json.has("timestamp")) {
            setTimestamp(json.getLong("timestamp"));
        }

        if (json.has("type")) {
            setType(json.getString("type"));
        }

        if (json.has("subtype")) {
            setSubtype(json.getString("subtype"));
        }
    }


    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(String type) {
        this.type = type;
    }


    /**
     * Returns null instead of throwing if building the object fails, so callers must check for
     * null.
     */
    public JSONObject toJson (){
        try {
            JSONObject object = new JSONObject();
            object.put("timestamp", timestamp);
            object.put("type", type);
            object.put("subtype", subtype);
            return object;
        }catch (Exception ex){
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Constructor arguments are in the order label, category, code: for R_1080P the label is
     * 1080P, the category is 3 and the code is 2.
     */
    public enum ReportSubtype {
        //导播模式
        D_Horizontal("横屏导播", "1", "1"),
        D_Vertical("竖屏导播", "1", "2"),
        D_HorizontalVir("横屏虚拟导播","1","3"),
        D_VerticalVir("竖屏虚拟导播","1","4"),
        D_SixLine("6路导播","1","5"),
        D_Crop("智分导播","1","6"),
        D_V68("专业导播","1","7"),
        D_PhoneScreen("手机录屏","1","8"),
        D_Phone("手机导播","1","9"),
        D_DlanRecord("投屏录制","1","10"),
        D_USBCamera("USB摄像头","1","11"),
        D_4LineMeetting("四方会议","1","12"),
        //推流模式
        P_Normal("单地址推流", "2", "1"),
        P_AKEYAggregation("一键聚合", "2", "2"),
        P_Aggregation("聚合直播", "2", "3"),
        P_TWO("双地址推流", "2", "4"),
        P_MORE("多地址推流", "2", "5"),
        //分辨率选择
        R_720P("720P", "3", "1"),
        R_1080P("1080P","3","2"),
        R_540P("540P","3","3"),
        R_480P("480P","3","4"),
        R_4K("4K","3","5"),
        //功能面板
        F_Rebroadcast("转播地址获取", "4", "1"),
        F_Share("分享", "4", "2"),
        F_LocalSrt("创建本地SRT通道", "4", "3"),
        F_MyAddr("我的地址本", "4", "4"),
        F_BackUp("备份", "4", "5"),
        F_CastScreenCamera("手机投屏", "4", "6"),
        F_CastScreenRecord("录屏投屏", "4", "7"),
        F_DRemoteControl("导播遥控器", "4", "8"),
        F_DouYin("抖音推流直播", "4", "9"),
        F_RemoteScreen("远程投屏", "4", "10"),
        F_KuaiShou("快手推流直播", "4", "11"),
        F_MoreLive("多平台推流直播", "4", "12"),
        F_ShortVideo("短视频获取", "4", "13"),
        F_V88DouYinPush("V88抖音推流", "4", "14"),
        F_MoreLiveJuBao("发送推流地址到聚宝", "4", "15"),
        F_CopyDouYinAddr("复制抖音推流地址", "4", "16"),
        //OverlayItem
        O_Time("时间显示", "5", "1"),
        O_Pic("图片", "5", "2"),
        O_Text("文字", "5", "3"),
        O_Title("标题", "5", "4"),
        O_Game("比分", "5", "5"),
        O_TextGroup("动态字幕", "5", "6"),
        O_Vote("投票", "5", "7"),
        O_WOAO("我奥比分", "5", "8"),
        //推流通道设置
        C_RTMP("RTMP导播通道", "6", "1"),
        C_SRT("SRT导播通道", "6", "2"),
        C_SRT_TO_RTMP("SRT转RTMP多平台分发","6","3"),
        //DrawItem
        DI_PLAN("导播计划", "7", "1"),
        DI_RTMP("RTMP服务", "7", "2"),
        DI_RTSP("RTSP服务", "7", "3"),
        DI_Whiteboard("白板", "7", "4"),
        DI_HWSprot("华为运动", "7", "5"),
        DI_Cache_Recorder("精彩回放", "7", "6"),
        DI_Danmu("直播弹幕", "7", "7"),
        DI_Record("录像", "7", "8"),
        @Deprecated
        DI_Player_Projection("直播玩家APP投屏", "7", "9"),
        DI_Background("背景图", "7", "10"),
        DI_Atmosphere("气氛音效", "7", "11"),
        DI_Skin("滤镜", "7", "12"),
        DI_Dlna("抖音视频号投屏", "7", "13"),
        DI_ScreenRecordPAINT("录屏画笔", "7", "14"),
        DI_PNGTRANSITION("转场动画", "7", "15"),
        DI_MATTINGVIR("抠像", "7", "16"),
        //SourceType
        V_HDMI1("HDMI1/手机摄像头", "8", "1"),
        V_HDMI2("HDMI2", "8", "2"),
        V_USB("USB摄像头", "8", "3"),
        V_AirPlay("AirPlay", "8", "4"),
        V_Interactive("互动连麦", "8", "5"),
        V_RTMP("网络流", "8", "6"),
        V_MP4("MP4", "8", "7"),
        V_Record("录像", "8", "8"),
        V_PPT("PPT", "8", "9"),
        V_PIC("图片", "8", "10"),
        V_Dlna("抖音视频号投屏", "8", "11"),
        V_Screen("录屏", "8", "12"),
        V_Player_Projection("APP投屏", "8", "13"),
        V_Drift("Drift相机", "8", "14"),
        V_USB2("USB摄像头2", "8", "15"),
        V_USB3("USB摄像头3", "8", "16"),
        V_USB4("USB摄像头4", "8", "17");

        /**
         * category is shared by a block of constants, and code counts up from 1 within that block,
         * so the pair identifies one constant. label is display text with no getter in this enum.
         */
        String category;
        String code;
        String label;

        private ReportSubtype(String label, String category, String code) {
            this.label = label;
            this.category = category;
            this.code = code;
        }


        public String getCode() {
            return code;
        }

        public String getCategory() {
            return category;
        }

        /**
         * True only for F_V88DouYinPush, and only when AppConfig reports a V88 device; every other
         * constant returns false on any device.
         */
        public boolean isV88DouYinPushEnabled() {
            return AppConfig.isV88Device() && this == F_V88DouYinPush;
        }
    }
}
