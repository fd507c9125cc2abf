/*
 * Names the app's stored settings and state values, each constant holding the key string that
 * getKey returns. Callers receive the string, not the constant name, so renaming a constant keeps
 * its key, while editing a string changes it. valueOf works on constant names only:
 * PrefKey.valueOf("SP_USERID") throws, so turning a key string back into a constant needs a scan
 * of values() comparing getKey. Inserting constants shifts ordinal() and the order of values(),
 * but no key string changes.
 */
package app.config2;

/**
 * 程序全局配置字段
 */
public enum PrefKey {
    /**
     * Key strings follow no single scheme: some take an "sp_" prefix, some use upper-case "SP_"
     * names, some start with "intent_", one starts with "ap_", and some have no prefix. Each must
     * be copied exactly as written.
     */
    theme("theme"),//主题
    /**
     * userName and password use keys unrelated to their constant names, "SP_USERID" and
     * "SP_PASSWD".
     */
    userName("SP_USERID"),//上次登录的帐号
    password("SP_PASSWD"),//上次登录的密码
    loginType("SP_LOGIN_TYPE"),//账户登录类型
    versionName("version_name"),//版本更新 版本名称
    versionCode("version_code"),//版本更新 版本号
    /**
     * isFirsLogin and isFirsRun keep that spelling as constant names, while their keys read
     * "is_first_login" and "is_first_run".
     */
    isFirsLogin("is_first_login"),//引导页是否已经显示
    isFirsRun("is_first_run"),//第一次运行
    lastAccount("SP_LAST_ACCOUNT"),//用户最后登录的账户
    loginState("SP_LOGIN_STATUS"),//用户帐号登录状态
    //设置相关
    bitrate("sp_bitrate"),
    /**
     * outBitrate and its P_, dlna_ and Screen_ forms are four distinct keys that differ only in
     * the text after "sp_". A value keyed by one is never the value keyed by another.
     */
    outBitrate("sp_outBitrate"),//码率设置 - 输出码率
    P_outBitrate("sp_P_outBitrate"),
    dlna_outBitrate("sp_dlna_outBitrate"),
    Screen_outBitrate("sp_Screen_outBitrate"),
    resolution("sp_resolution"),
    camera2Resolution("sp_Camera2Resolution"),
    outResolution("sp_outResolution"),//分辨率设置 - 输出分辨率
    P_outResolution("sp_P_outResolution"),
    dlna_outResolution("sp_dlna_outResolution"),
    Screen_outResolution("sp_Screen_outResolution"),
    recordOutBitrate("sp_recordOutBitrate"),
    recordOutResolution("sp_recordOutResolution"),
    usbBitrate("sp_usb_bitrate"),
    usbResolution("sp_usb_resolution"),
    usbInRate("sp_usb_in_rate"),//外置设备输入帧率
    phoneAutoFocus("sp_phone_auto_focus"),//自动对焦
    phone("phone"),
    newVersionShowTime("newVersionShowTime"),
    upgradeVersion("upgradeVersion"),
    isAutoDownload("isAutoDownload"),
    settingRecevieNotify("SETTINGS_RECEIVE_NOTIFICATION"),
    /**
     * Every key from here to userRoomUrlPick uses the "intent_" prefix. getUserLogoPickKey exposes
     * userLogoPick's key without the caller naming the constant.
     */
    liveDirection("intent_live_direction"),
    PliveDirection("intent_p_live_direction"),
    ScreenliveDirection("intent_ScreenliveDirection"),
    dlnaRecordDirection("intent_dlnaRecordDirection"),
    userLogoPick("intent_userLogoPick"),
    userInputPick("intent_userInputPick"),
    userOutputPick("intent_userOutputPick"),
    userRoomUrlPick("intent_userRoomUrlPick"),
    isUsbDecoderDebug("is_usb_decoder_debug"),
    danmuUploadFiles("sp_danmu_upload_files"),
    serviceName("service_name"),
    usbOutBitrate("sp_usbOutBitrate"),
    rtspOutBitrate("sp_rtspOutBitrate"),
    usbEncoderResolution("sp_usb_encoder_resolution"),//外置编码分辨率
    externalResolution("sp_external_resolution"),//外置推流(其它直播源)
    testIpAddr("intent_testIpAddr"),
    usbDevAudioDelay("sp_usbDevAudioDelay"),
    recordFileSize("sp_recordFileSize"),
    cacheRecorderTime("sp_cacheRecorderTime"),
    // 缓冲播放相关
    pushState("sp_pushState"),
    // 测试推流或播放最大用时
    testSpeedWarnTime("sp_testSpeedWarnTime"),
    testSpeedPrompt("sp_testSpeedPrompt"),
    explainPars("sp_explainPars"),//直播源 隐藏链接
    clickPushPrompt("sp_clickPushPrompt"),//单击开始直播提示次数
    /**
     * The thr keys have p_ counterparts further down, such as p_thrPushAddr keyed
     * "sp_p_thrPushAddr", which stay distinct from "sp_thrPushAddr".
     */
    thrUsername("sp_thi_username"),//第三方镜像 主推用户名
    thrPwd("sp_thi_pwd"),//第三方镜像 主推密码
    thrUsername2("sp_thi_username2"),//第三方镜像 备推用户名
    thrPwd2("sp_thi_pwd2"),// 第三方镜像 备推密码
    thrCheck("sp_thi_check"),//勾选主推
    thrCheck2("sp_thi_check2"),//勾选备推 选中
    damuCheckstate("sp_damuCheckstate"),//主推开启弹幕
    thrRoomUrl("sp_thrRoomUrl"),//第三方镜像 房间地址
    thrPushAddr("sp_thrPushAddr"),//第三方镜像 主推 地址
    thrPushAddr2("sp_thrPushAddr2"),//第三方镜像 备推 地址

    usbCamAutoFocus("sp_usbCamAutoFocus"),

    rtspUrl("sp_rtspUrl"),
    /**
     * 语音传输
     */
    audioOut("sp_audioOut"),
    AudioSamplingRate("sp_AudioSamplingRate"),
    /**
     * 产品模式
     */
    modeSort("sp_modeSort"),//横屏
    vertical_modeSort("sp_vertical_modeSort"),//竖屏

    backgroundImage("sp_background_image"),
    filePauseCheck("sp_filePauseCheck"),
    /**
     * Here and at rtspUseTcp the key's case differs from the constant ("sp_SetBoarderCheck",
     * "sp_RtspUseTcp"). String keys compare case-sensitively, so the capital letter is part of the
     * key.
     */
    setBoarderCheck("sp_SetBoarderCheck"),
    boxStreamType("sp_BoxStreamType"),

    recordPath("sp_recordPath"),
    modelInfoList("sp_modelInfoList"),
    fecRate("sp_fecRate"),
    transportBitratePer("sp_transportBitratePer"),

    /**
     * 设置过渡类型
     */
    transitionType("sp_transitionType"),
    /**网络优化策略*/
    transportNetStrategy("sp_transportNetStrategy"),
    /**网络优化策略枚举*/
    transportNetStrategyEnum("sp_transportNetStrategyEnum"),
    /**设备mac*/
    wifiMac("sp_wifiMac"),
    /**
     * outFps and screenRecordOutFps are separate keys, as is previewFps, whose key has no "sp_"
     * prefix.
     */
    outFps("sp_outFps"),//帧率 - 输出
    /**屏幕录制时的帧率*/
    screenRecordOutFps("sp_screenRecordOutFps"),

    dotVideoPath("sp_dotVideoPath"),
    testLePath("sp_testLePath"),
    /**osmo产品切换的分辨率*/
    osmoResolution("sp_osmo_resolution"),

    sylive_vid("sylive_vid"),
    sylive_phone("sylive_phone"),
    /**
     * This is the only key with an "ap_" prefix, and it is kept as written rather than changed to
     * "sp_".
     */
    isShowOSMOConnectDialog("ap_isShowOSMOConnectDialog"),//手动连接DJI 对话框

    //直播帐号信息
    yzblive_phone("yzblive_phone"),//帐号
    yzbliveMemberidInfoJson("yzblive_memberid_info_json"),//保存服务器获取的信息

    muduTokenInfoJson("mudu_token_info_json"),//保存服务器获取的信息

    //ui
    setCahceRecorderCheck("sp_setCahceRecorderCheck"),
    isNotFoundPrompt("sp_isNotFoundPrompt"),


    setCahceRecorderLogoCheck("sp_setCahceRecorderLogoCheck"),

    delayPublishTime("sp_delayPublishTime"),
    isTBSLoadOK("sp_tbs_load_ok"),

    capacityAlarmSize("sp_capacityAlarmSize"),//容量警报
    adInfo("sp_adInfo"),//广告信息
    adInfoIndex("sp_adInfoIndex"),//广告索引

    srceenCaptureResolution("sp_srceenCaptureResolution"),//屏幕录制分辨率

    rtmpPushLiveDir("sp_rtmpPushLiveDir"),//推流方向

    previewFps("previewFps"),//预览帧率

    jianweiLiveUrl("jianweiLiveUrl"),//直播地址

    lastDomainIndex("lastDomainIndex"),//上一次域名index

    plusFirstRecord("plusFirstRecord"),//plus第一次录像设置

    H265Type("H265Type"),//编码方式


    UCamPTZStep("UCamPTZStep"),//摄像头云台调整大小
    UCamRecordPath("UCamRecordPath"),//录像路径
    UCamPreset("UCamPreset"),//预设位置
    UCamIp("UCamIp"),// the UCam camera's address (SnService.getUCamIp)

    LastLoginTime("LastLoginTime"),

    foundADInfo("sp_foundADInfo"),//发现广告
    zone("sp_zone"),//区域

    recordScreenPath("sp_record_screen_path"), //录屏存放位置

    p_record_check("sp_p_record_check"),//外推 选中
    p_vertical_logos("sp_p_vertical_logos"),//竖屏 logo
    p_horizontal_logos("sp_p_horizontal_logos"),//横屏 logo
    p_thrPushAddr("sp_p_thrPushAddr"),//第三方镜像 主推 地址
    p_thrUsername("sp_p_thrUsername"),//第三方镜像 主推用户名
    p_thrPwd("sp_p_thrPwd"),//第三方镜像 主推密码
    p_record_isLive("sp_p_record_isLive"),//外推 直播录制
    p_record_volume("sp_p_record_volume"),//外推 音量



    WX_INFO("sp_WX_INFO"),//微信加密信息
    WX_USER_INFO("sp_WX_USER_INFO"),//微信用户信息

    keywordUrl("sp_keyword"),//特征码手动输入框

    /**MLP*/
    mlpOpenState("sp_solleLin"),
    mlpOpenExpTime("sp_mlpOpenExpTime"),
    mlpAutoBitCheck("sp_mlpAutoBitCheck"),
    /**conference缓存*/
    ConfCacheTime("sp_ConfCacheTime"),
    ConfCacheContent("sp_ConfCacheContent"),
    setNameOpenCheck("sp_setNameOpenCheck"),
    /**H264 Profile*/
    H264Profile("sp_H264Profile"),
    /**GOP*/
    gop("sp_gop"),
    /**码率模式*/
    bitmode("sp_bitmode"),
    /**保存相机场景模式*/
    sysCameraMode("sp_sysCameraMode"),
    /**相机LOGO*/
    sysCameraLogo("sp_sysCameraLogo"),
    /**相机饱和度*/
    sysCameraSaturation("sp_sysCameraSaturation"),
    /**相机 对比度*/
    sysCameraContrast("sp_sysCameraContrast"),
    /**相机 亮度*/
    sysCameraBrightness("sp_sysCameraBrightness"),
    /**相机色调*/
    sysCameraHue("sp_sysCameraHue"),
    /**发现页广告提示*/
    foundTips("sp_foundTips"),
    foundTipsNotPrompt("sp_foundTipsNotPrompt"),
    /**顶部广告提示*/
    topTips("sp_topTips"),
    topTipsNotPrompt("sp_topTipsNotPrompt"),
    /**广告相关属性*/
    mediaLastId("sp_mediaLastId"),
    mediaLastADId("sp_mediaLastADId"),

    /**上次打开摄像头录制*/
    recordOpenCamera("sp_recordOpenCamera"),
    recordOpenCameraOval("sp_recordOpenCameraOval"),
    /**欢迎页查看*/
    welcomeTips("sp_welcomeTips2"),

    devDVService("sp_devDVService"),

    popSurfaceChecked("sp_popSurfaceChecked"),

    verticalModePIP1Position("sp_verticalModePIP1Position"),

    kuaishouLoginInfo("sp_kuaishouLoginInfo"),

    mirrorAngle("sp_mirrorAngle"),

    rtspUseTcp("sp_RtspUseTcp"),
    hwsportChecked("sp_hwsportChecked"),

    giftTime("sp_giftTime"),

    fullScreenType("sp_fullScreenType2"),

    promptInterAddr("sp_promptInterAddr"),

    localVolumeSize("sp_localVolumeSize"),

    appTopADInfo("sp_appTopADInfo"),//发现页顶部广告

    appTopADInfoPosition("sp_appTopADInfoPosition"),//广告索引

    verticalModeCustom0("sp_verticalModeCustom0"),

    verticalModePIP1Position2("sp_verticalModePIP1Position2"),

    dlnaFirstTips("sp_dlnaFirstTips"),
    habitlog("sp_habitlog"),
    randomSn("sp_randomSn"),
    notifyMessageIds("sp_notifyMessageIds"),
    screenVolume("sp_screenVolume"),
    //外推录屏数据
    LPrecordOpenCamera("sp_LPrecordOpenCamera"),
    LP_p_record_isLive("sp_LP_p_record_isLive"),
    LP_p_record_isRecord("sp_LP_p_record_isRecord"),
    LP_p_record_volume("sp_LP_p_record_volume"),
    LP_phoneVoiceMute("sp_LP_phoneVoiceMute"),
    LP_phoneBeauty("sp_LP_phoneBeauty"),

    /**
     * PackageInfoExpireState is keyed "sp_PackageInfoExpire", without the suffix that the keys of
     * its siblings carry.
     */
    PackageInfoExpireState("sp_PackageInfoExpire"),
    PackageInfoExpireTime("sp_PackageInfoExpireTime"),
    PackageInfoExpirePromptTime("sp_PackageInfoExpirePromptTime"),
    PackageInfoExpireNotPrompt("sp_PackageInfoExpireNotPrompt"),

    init_tbs_ok("sp_init_tbs_ok"),
    isModeSwitchChecked("sp_isModeSwitchChecked"),
    danmuPrompt("sp_danmuPrompt"),
    VideoBitateMode("sp_VideoBitateMode"),
    /**弹幕参数*/
    danmuInfoSave("sp_danmuInfoSave"),
    /**弹幕推流地址*/
    danmuRoomAddr("sp_danmuRoomAddr"),
    /**发现页 图片网络加载*/
    verticalPngs("sp_verticalPngs"),
    horizontalPngs("sp_horizontalPngs"),
    ClipboardValue("sp_ClipboardValue"),
    /**上次查看vpn对话框*/
    VpnDialogCheck("sp_VpnDialogCheck"),
    /**
     * The semicolon ends the constant list, so new keys go before it. Each needs a distinct
     * string, since nothing here checks for duplicates.
     */
    phoneMicChecked("sp_phoneMicChecked");

    /**
     * Assigned only in the constructor and not changed afterwards within this enum, though it is
     * not declared final.
     */
    private String value;

    PrefKey(String value) {
        this.value = value;
    }

    /**
     * Returns "intent_userLogoPick", the same string as userLogoPick.getKey().
     */
    public static String getUserLogoPickKey() {
        return userLogoPick.getKey();
    }

    /**
     * Returns the key string exactly as passed to the constructor, which is non-null for every
     * listed constant.
     */
    public String getKey(){
       return value;
   }
}
