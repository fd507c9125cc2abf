package app.config2;

/**
 * The build variant's switches. Each flag below is read by the screens, tasks and helpers under
 * the name they use; this build is the plain phone edition, so the variant features are off, the
 * purchase, privilege and expiry checks are on, and the start asks once for the user agreement
 * and privacy policy (welcomePromptEnabled).
 */
public class AppConfig {

    /** The device (product) types that a box reports; a phone build is {@link #unknow}. */
    public enum ErrorInfo {
        i7, i7a, v20, v20e, v66, v66a, v66a8, v66cx, v66dg, v66ds888, v66e, v66ea, v66jy, v66jya,
        v66k8, v66lk, v66pro, v66qk, v66tyzb, v66xxcm, v66yd, v66z, v68, v683, v68a, v68ae,
        v68cbmt, v68e, v68icbt8000s, v88, v88abroad, v88bsc, unknow
    }

    /** The screen that the start opens after the splash: the tabbed main screen of this edition. */
    public static final String MAIN_ACTIVITY = "com.hm.live.ui.activity.ver2.MainActivity";

    public static final ErrorInfo productType = ErrorInfo.unknow;
    public static final String versionType = "common";

    public static Class<?> getMainActivityClass() {
        try {
            return Class.forName(MAIN_ACTIVITY);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Class<?> getHomeActivity() { return getMainActivityClass(); }
    public static Class<?> getActivityClass() { return getMainActivityClass(); }
    public static Class<?> getTargetClass() { return getMainActivityClass(); }
    public static Class<?> getFloatTargetClass() { return getMainActivityClass(); }
    public static Class<?> getPopMenuMode() { return getMainActivityClass(); }
    public static Class<?> getFloatMode() { return getMainActivityClass(); }

    public static ErrorInfo getProductType() { return productType; }
    public static ErrorInfo getBuildType() { return productType; }

    public static String getHardwareName() {
        return android.os.Build.HARDWARE;
    }

    /** Nothing to load: the switches are fixed for the build. */
    public static void initialize() {
    }

    public static boolean DOUYIN_ENABLED = false;
    public static boolean ENABLE_CLIPBOARD_CHECK = false;
    public static boolean ENABLE_CLIPBOARD_CHECK_ALT = false;
    public static boolean ENABLE_PRIVILEGE = true;
    public static boolean IS_V88 = false;
    public static boolean LOCATION_PERMISSION_REQUIRED = true;
    public static boolean NEED_LOCATION_PERMISSION = true;
    public static boolean WOAO_OVERLAY_ENABLED = true;
    public static boolean RECORD_ENABLED = true;
    public static boolean REQUEST_PERMISSIONS = true;
    public static boolean RUNTIME_PERMISSIONS = true;
    public static boolean SHARE_ENABLED = true;
    public static boolean SHOW_TOP_SOURCE = false;
    public static boolean SRT_ENABLED = false;
    public static boolean adEnabled = false;
    public static boolean addItemEnabled = true;
    public static boolean addNavBarHeight = false;
    public static boolean allFpsOptions = false;
    public static boolean allFrameRates = false;
    public static boolean allModesEnabled = false;
    public static boolean allow4K2KH264 = false;
    public static boolean allow4kH264 = false;
    public static boolean allowAllResolutions = false;
    public static boolean allowCustomAtmosphere = false;
    public static boolean alwaysShowFilters = false;
    public static boolean atmosphereAddEnabled = true;
    public static boolean atmosphereEnabled = true;
    public static boolean authEnabled = false;
    public static boolean autoBitEnabled = true;
    public static boolean autoLoginEnabled = true;
    public static boolean autoStartEnabled = false;
    public static boolean bannerEnabled = false;
    public static boolean bgKeyEnabled = false;
    public static boolean boardEnabled = true;
    public static boolean bonusSlotEnabled = false;
    public static boolean boxMode = false;
    public static boolean brushEnabled = true;
    public static boolean cameraPermissionCheck = true;
    public static boolean cameraPermissionRequired = true;
    public static boolean canAddAtmosphere = false;
    public static boolean channelEnabled = true;
    public static boolean channelListMode = true;
    public static boolean checkCameraPermission = false;
    public static boolean checkLiveState = false;
    public static boolean checkPermissions = true;
    public static boolean checkRuntimePermission = true;
    public static boolean checkRuntimePermissions = true;
    public static boolean cloudEnabled = true;
    public static boolean compactMode = false;
    public static boolean conferenceEnabled = true;
    public static boolean configEnabled = false;
    public static boolean configSyncEnabled = false;
    public static boolean cornerHidden = false;
    public static boolean cropEnabled = true;
    public static boolean danmuEnabled = true;
    public static boolean debugEnabled = false;
    public static boolean debugMode = false;
    public static boolean deferAutoRelogin = false;
    public static boolean degreeModeDisabled = false;
    public static boolean delayedTaskEnabled = true;
    public static boolean dialogLayoutEnabled = false;
    public static boolean directRecord = false;
    public static boolean directedEnabled = true;
    public static boolean directedMode = false;
    public static boolean directorEnabled = false;
    public static boolean disableZoom = false;
    public static boolean dlnaEnabled = true;
    public static boolean dlnaSupported = true;
    public static boolean douyinEnabled = false;
    public static boolean dyLiveEnabled = false;
    public static boolean emailMode = false;
    public static boolean embedStatusView = false;
    public static boolean enableAtmosphereAdd = false;
    public static boolean enableOverlay = false;
    public static boolean enableRemoteTouch = false;
    public static boolean expiredCheck = true;
    public static boolean expiredCheckEnabled = true;
    public static boolean extendedFeatures = false;
    public static boolean extraPanelEnabled = false;
    public static boolean extraSlotEnabled = false;
    public static boolean extraTaskEnabled = true;
    public static boolean faceRecEnabled = true;
    public static boolean filterAlwaysEnabled = false;
    public static boolean filterAlwaysOn = false;
    public static boolean flagEnabled = false;
    public static boolean fontPickEnabled = true;
    public static boolean forcePushButton = false;
    public static boolean freeTrialEnabled = false;
    public static boolean fullscreenEnabled = true;
    public static boolean functionsEnabled = true;
    public static boolean generalErrorMode = false;
    public static boolean giftEnabled = false;
    public static boolean guideCheckEnabled = false;
    public static boolean hasDlna = true;
    public static boolean hasInteract = true;
    public static boolean hasRemoteControl = true;
    public static boolean hasTouchBoard = true;
    public static boolean hdmiOutEnabled = true;
    public static boolean helpEnabled = true;
    public static boolean hideCorner = false;
    public static boolean highPerformance = false;
    public static boolean hmDevEnabled = false;
    public static boolean inlineTransport = false;
    public static boolean inputChannelMode = true;
    public static boolean interactEnabled = false;
    public static boolean interactLayoutEnabled = false;
    public static boolean isDebug = false;
    public static boolean isDialogRight = false;
    public static boolean isLoggedIn = false;
    public static boolean isRecording = false;
    public static boolean isScreenRecordSupported = true;
    public static boolean isShareEnabled = false;
    public static boolean isTablet = false;
    public static boolean isTestMode = false;
    public static boolean isUsbPhone = false;
    public static boolean isV88 = false;
    public static boolean isV88Mode = false;
    public static boolean kdSourceEnabled = false;
    public static boolean kdVideoMode = false;
    public static boolean keyEventEnabled = false;
    public static boolean kuaishouEnabled = false;
    public static boolean kwaiLoginEnabled = false;
    public static boolean labelFormat = false;
    public static boolean labelMode = false;
    public static boolean legacyMode = false;
    public static boolean limitPptSize = false;
    public static boolean liteMode = false;
    public static boolean liveEnabled = false;
    public static boolean liveReportEnabled = false;
    public static boolean localMode = false;
    public static boolean localSrtEnabled = true;
    public static boolean logAllHabits = false;
    public static boolean loginRequired = false;
    public static boolean logoAnimEnabled = true;
    public static boolean mediaEventEnabled = false;
    public static boolean meetingEnabled = true;
    public static boolean meetting4LineEnabled = true;
    public static boolean mlpEnabled = true;
    public static boolean mlpUrlAllowed = true;
    public static boolean modeConfigSync = true;
    public static boolean moreLiveEnabled = false;
    public static boolean moreUsbCameraEnabled = false;
    public static boolean multiAppMode = false;
    public static boolean myAddrEnabled = false;
    public static boolean needCameraPermission = true;
    public static boolean needCheckPermission = false;
    public static boolean needLocationPermission = false;
    public static boolean needPermissionCheck = true;
    public static boolean needsCameraPermission = true;
    public static boolean operatorEnabled = false;
    public static boolean otherContainerEnabled = false;
    public static boolean paidVersion = true;
    public static boolean permissionCheck = true;
    public static boolean permissionCheckEnabled = true;
    public static boolean permissionRequired = true;
    public static boolean planEnabled = true;
    public static boolean playModeReceiverEnabled = false;
    public static boolean playPromptEnabled = false;
    public static boolean playerEventsEnabled = false;
    public static boolean pngsEnabled = true;
    public static boolean pngsTransitionEnabled = true;
    public static boolean popMenuEnabled = true;
    public static boolean pptEnabled = true;
    public static boolean privilegeEnabled = true;
    public static boolean proMode = false;
    public static boolean projectionEnabled = false;
    public static boolean projectionSupported = false;
    public static boolean publishEnabled = false;
    public static boolean publishFromEnabled = true;
    public static boolean pushAddrListEnabled = true;
    public static boolean pushEnabled = false;
    public static boolean pushListEnabled = true;
    public static boolean pushRoomEnabled = false;
    public static boolean pushStreamEnabled = true;
    public static boolean pushStreamListEnabled = true;
    public static boolean qrCodeEnabled = false;
    public static boolean recPaintBrushEnabled = false;
    public static boolean rechargeEnabled = true;
    public static boolean recommendEnabled = true;
    public static boolean recordAloneEnabled = true;
    public static boolean recordOnProjection = false;
    public static boolean refreshStreamOnPush = false;
    public static boolean rememberSettings = false;
    public static boolean remoteControlEnabled = true;
    public static boolean remoteEnabled = true;
    public static boolean remoteMessagingEnabled = true;
    public static boolean remoteOpenEnabled = false;
    public static boolean remoteOpened = false;
    public static boolean remoteScreenFeature = true;
    public static boolean remoteScreenVisible = true;
    public static boolean requestPermissionsFirst = true;
    public static boolean rightPanelDefaultOpen = false;
    public static boolean rightPanelEnabled = false;
    public static boolean rightPanelOpen = false;
    public static boolean rightPanelPulled = false;
    public static boolean screenCaptureEnabled = false;
    public static boolean screenProfile = true;
    public static boolean screenRecordEnabled = true;
    public static boolean screenVideoEnabled = true;
    public static boolean shapeEnabled = true;
    public static boolean shareEnabled = true;
    public static boolean shortVideoEnabled = false;
    public static boolean showAddAtmosphere = true;
    public static boolean showAddItem = true;
    public static boolean showAtmosphereAdd = false;
    public static boolean showBackButton = false;
    public static boolean showChannelEntry = true;
    public static boolean showEmptyItem = false;
    public static boolean showFilterAlways = false;
    public static boolean showOtherLayout = true;
    public static boolean showPlayPrompt = false;
    public static boolean showPushHistory = true;
    public static boolean showResultTabs = true;
    public static boolean showTitleTag = false;
    public static boolean showVipLayout = true;
    public static boolean simpleCallMode = false;
    public static boolean skipTransportSetting = false;
    public static boolean soundOutsideEnabled = true;
    public static boolean sourceCountMode = false;
    public static boolean sourceSlotsEnabled = false;
    public static boolean splashAdsEnabled = false;
    public static boolean srtEnabled = true;
    public static boolean statsEnabled = true;
    public static boolean streamEnabled = false;
    public static boolean streamUrlEnabled = false;
    public static boolean submixAudioEnabled = true;
    public static boolean submixSupported = true;
    public static boolean supportAccount = true;
    public static boolean supportAtmosphere = false;
    public static boolean supportBackup = true;
    public static boolean supportBoard = false;
    public static boolean supportCard = true;
    public static boolean supportChannel = true;
    public static boolean supportCircle = true;
    public static boolean supportDanmu = false;
    public static boolean supportDlna = false;
    public static boolean supportEnabled = false;
    public static boolean supportFeedback = true;
    public static boolean supportFlag = false;
    public static boolean supportFuncShare = true;
    public static boolean supportGift = true;
    public static boolean supportHdmiOut = true;
    public static boolean supportHelp = true;
    public static boolean supportMlp = true;
    public static boolean supportOverlay = true;
    public static boolean supportPngsTransition = false;
    public static boolean supportPpt = false;
    public static boolean supportVip = true;
    public static boolean supportVirtualCamera = false;
    public static boolean supportWallet = true;
    public static boolean switchModeEnabled = false;
    public static boolean syncEnabled = true;
    public static boolean syncVolume = false;
    public static boolean tempReady = true;
    public static boolean textOverlayEnabled = false;
    public static boolean thirdStreamEnabled = false;
    public static boolean touchEnabled = false;
    public static boolean tradeEnabled = true;
    public static boolean transportEnabled = false;
    public static boolean transportReady = false;
    public static boolean trtcEnabled = false;
    public static boolean unlimitedSources = false;
    public static boolean unregisterEnabled = true;
    public static boolean usbCamera2Enabled = true;
    public static boolean usbCamera3And4Enabled = true;
    public static boolean usbCameraEnabled = false;
    public static boolean usbCameraTypeEnabled = true;
    public static boolean usbEnabled = false;
    public static boolean usbTypeEnabled = false;
    public static boolean useChannelPage = true;
    public static boolean useClientCertificate = false;
    public static boolean useConfigStore = false;
    public static boolean useInputChannel = true;
    public static boolean useLinkErrorMessages = false;
    public static boolean useOtherContainer = false;
    public static boolean usePushParamPage = false;
    public static boolean useRightPanelHandle = false;
    public static boolean useStreamTransport = false;
    public static boolean useXiangXinFilter = false;
    public static boolean uvcEnabled = false;
    public static boolean v88Enabled = false;
    public static boolean v88LayoutEnabled = false;
    public static boolean verticalVirtualEnabled = true;
    public static boolean vestPackage = false;
    public static boolean vipCheckEnabled = true;
    public static boolean vipEnabled = true;
    public static boolean vipListEnabled = true;
    public static boolean vipRemoteEnabled = true;
    public static boolean vipRequired = true;
    public static boolean virtualEnabled = true;
    public static boolean volumeEnabled = false;
    public static boolean vpnEnabled = false;
    public static boolean wechatLoginEnabled = false;
    public static boolean welcomePromptEnabled = true;
    public static boolean wifiEncoderEnabled = true;
    public static boolean windowHelperEnabled = false;
    public static boolean wxMiniEnabled = false;
    public static boolean zerotechEnabled = true;

    public static boolean Q() { return false; }
    public static boolean allowsGuest() { return false; }
    public static boolean backgroundLocationRequired() { return false; }
    public static boolean canFullscreen() { return true; }
    public static boolean canRecord() { return false; }
    public static boolean checkUsbDevice() { return false; }
    public static boolean deviceCheckEnabled() { return false; }
    public static boolean h264BitModeEnabled() { return false; }
    public static boolean hasAudioInputConfig() { return false; }
    public static boolean hasCamera() { return false; }
    public static boolean hasCustomStartImage() { return false; }
    public static boolean hasHdmiInput() { return false; }
    public static boolean hasRecordItem() { return false; }
    public static boolean hasRightPanel() { return false; }
    public static boolean hasThirdPartyLogin() { return false; }
    public static boolean hasUsbAudio() { return false; }
    public static boolean hideCameraEntry() { return false; }
    public static boolean hidePushButton() { return false; }
    public static boolean hideQrCode() { return false; }
    public static boolean hideScan() { return false; }
    public static boolean i0() { return false; }
    public static boolean is4kBlocked() { return false; }
    public static boolean isActive() { return false; }
    public static boolean isAdCached() { return false; }
    public static boolean isAddVideoHidden() { return false; }
    public static boolean isAddrQrCodeEnabled() { return false; }
    public static boolean isAddrQrCodeHidden() { return false; }
    public static boolean isAdvancedMode() { return false; }
    public static boolean isAltSportLayout() { return false; }
    public static boolean isAlternateApp() { return false; }
    public static boolean isBackgroundLocationEnabled() { return false; }
    public static boolean isBasicEdition() { return false; }
    public static boolean isBgmDisabled() { return false; }
    public static boolean isBitrateAdjustable() { return false; }
    public static boolean isBitrateModeEnabled() { return false; }
    public static boolean isBlueMode() { return false; }
    public static boolean isBluetoothDevice() { return false; }
    public static boolean isBox() { return false; }
    public static boolean isBoxDevice() { return false; }
    public static boolean isBrandedBuild() { return false; }
    public static boolean isBscVariant() { return false; }
    public static boolean isCacheOnlyBuild() { return false; }
    public static boolean isCacheOnlyMode() { return false; }
    public static boolean isCamera2() { return false; }
    public static boolean isCamera2Enabled() { return false; }
    public static boolean isCameraEnabled() { return false; }
    public static boolean isCameraSupported() { return false; }
    public static boolean isCcVersion() { return false; }
    public static boolean isChannelSupported() { return false; }
    public static boolean isClassicEdition() { return false; }
    public static boolean isCleanMode() { return false; }
    public static boolean isClientMode() { return false; }
    public static boolean isCodeEnabled() { return false; }
    public static boolean isCodeHidden() { return false; }
    public static boolean isCodecInfoHidden() { return false; }
    public static boolean isCompactDevice() { return false; }
    public static boolean isCompactEdition() { return false; }
    public static boolean isCompactMode() { return false; }
    public static boolean isCompactModel() { return false; }
    public static boolean isCreateAddrHidden() { return false; }
    public static boolean isCreateRoomExEnabled() { return false; }
    public static boolean isCustomBuild() { return false; }
    public static boolean isCustomDevice() { return false; }
    public static boolean isCustomEdition() { return false; }
    public static boolean isCustomFirmware() { return false; }
    public static boolean isCustomModeEnabled() { return false; }
    public static boolean isCustomModeOnly() { return false; }
    public static boolean isDebugEnabled() { return false; }
    public static boolean isDebugMode() { return false; }
    public static boolean isDegreeModeSupported() { return false; }
    public static boolean isDemoMode() { return false; }
    public static boolean isDevAllowed() { return false; }
    public static boolean isDeviceAllowed() { return false; }
    public static boolean isDeviceBlocked() { return false; }
    public static boolean isDeviceIdEnabled() { return false; }
    public static boolean isDirectorEnabled() { return false; }
    public static boolean isDualOutput() { return true; }
    public static boolean isDvEdition() { return false; }
    public static boolean isDvKitEnabled() { return false; }
    public static boolean isDvServiceSupported() { return false; }
    public static boolean isEducationBuild() { return false; }
    public static boolean isEmbeddedDevice() { return false; }
    public static boolean isEnabled() { return false; }
    public static boolean isEncryptedDeviceIdEnabled() { return false; }
    public static boolean isEnterpriseBuild() { return false; }
    public static boolean isExitReportEnabled() { return false; }
    public static boolean isExtendedMode() { return false; }
    public static boolean isExternalSdcardAllowed() { return false; }
    public static boolean isExternalUsbAudio() { return false; }
    public static boolean isFabHidden() { return false; }
    public static boolean isFaceSdkSupported() { return false; }
    public static boolean isFeatureEnabled() { return false; }
    public static boolean isFeatureLimited() { return false; }
    public static boolean isFeatureOn() { return false; }
    public static boolean isFecEnabled() { return true; }
    public static boolean isFecSupported() { return true; }
    public static boolean isFirmwareCheckEdition() { return false; }
    public static boolean isFirmwareCheckModel() { return false; }
    public static boolean isFirmwareCheckVariant() { return false; }
    public static boolean isFirstRecordPrompt() { return false; }
    public static boolean isFlagEnabled() { return false; }
    public static boolean isFlagJ() { return false; }
    public static boolean isFlagT() { return false; }
    public static boolean isFlagU() { return false; }
    public static boolean isFloatEnabled() { return false; }
    public static boolean isFlowTodayHidden() { return false; }
    public static boolean isFlowUnlimited() { return false; }
    public static boolean isFocusLocked() { return false; }
    public static boolean isFpsConfigured() { return true; }
    public static boolean isFreeVersion() { return false; }
    public static boolean isFullHdSupported() { return false; }
    public static boolean isFullscreenAllowed() { return true; }
    public static boolean isFullscreenHintEnabled() { return false; }
    public static boolean isFullscreenLayout() { return false; }
    public static boolean isFullscreenTipEnabled() { return true; }
    public static boolean isFunctionMode() { return true; }
    public static boolean isGuideDone() { return false; }
    public static boolean isGuideEnabled() { return false; }
    public static boolean isHardwareBox() { return false; }
    public static boolean isHardwareDevice() { return false; }
    public static boolean isHdmi2Disabled() { return false; }
    public static boolean isHdmiBoard() { return false; }
    public static boolean isHdmiBox() { return false; }
    public static boolean isHdmiDevice() { return false; }
    public static boolean isHdmiEnabled() { return false; }
    public static boolean isHdmiInputSupported() { return false; }
    public static boolean isHdmiModel() { return false; }
    public static boolean isHdmiSupported() { return false; }
    public static boolean isHemiaoHidden() { return false; }
    public static boolean isHideInfo() { return false; }
    public static boolean isHideVideoRatio() { return false; }
    public static boolean isHighResolutionOnly() { return false; }
    public static boolean isHwEncodeDevice() { return false; }
    public static boolean isI7Device() { return false; }
    public static boolean isIcbtBuild() { return false; }
    public static boolean isKuaishouEnabled() { return true; }
    public static boolean isKuaishouScanLoginOnly() { return false; }
    public static boolean isKuaishouSdkEnabled() { return false; }
    public static boolean isKuaishouSupported() { return false; }
    public static boolean isKwaiEnabled() { return false; }
    public static boolean isKwaiSdkEnabled() { return true; }
    public static boolean isLandscapeImageEnabled() { return false; }
    public static boolean isLazyInit() { return false; }
    public static boolean isLicensed() { return false; }
    public static boolean isLightBackgroundFlavor() { return false; }
    public static boolean isLimitedDevice() { return false; }
    public static boolean isLimitedResolution() { return false; }
    public static boolean isLine6() { return false; }
    public static boolean isLiteEdition() { return false; }
    public static boolean isLiteMode() { return false; }
    public static boolean isLiteModel() { return false; }
    public static boolean isLiteVersion() { return false; }
    public static boolean isLiveEdition() { return false; }
    public static boolean isLiveMode() { return false; }
    public static boolean isLocationCheckDisabled() { return false; }
    public static boolean isLogEnabled() { return false; }
    public static boolean isLoginLimited() { return false; }
    public static boolean isLoginSimplified() { return false; }
    public static boolean isLogoMode() { return false; }
    public static boolean isLogoPresetEnabled() { return false; }
    public static boolean isLogoPresetForced() { return false; }
    public static boolean isLogoutEnabled() { return true; }
    public static boolean isLowPerformance() { return false; }
    public static boolean isMailAccount() { return false; }
    public static boolean isMailMode() { return false; }
    public static boolean isMailOnlyMode() { return false; }
    public static boolean isMediaRwEnabled() { return false; }
    public static boolean isMiniDevice() { return false; }
    public static boolean isMiniEdition() { return false; }
    public static boolean isMiniModel() { return false; }
    public static boolean isMiniModel2() { return false; }
    public static boolean isMirrorEnabled() { return false; }
    public static boolean isMlpAvailable() { return true; }
    public static boolean isMobileDevice() { return false; }
    public static boolean isMultiInputDevice() { return false; }
    public static boolean isMultiSource() { return false; }
    public static boolean isMultiView() { return false; }
    public static boolean isMuteOnFirstRun() { return false; }
    public static boolean isN8Device() { return false; }
    public static boolean isN8Model() { return false; }
    public static boolean isNewDlnaEnabled() { return true; }
    public static boolean isNewNetworkMode() { return false; }
    public static boolean isNoRotation() { return false; }
    public static boolean isNormalEdition() { return false; }
    public static boolean isNotificationDisabled() { return false; }
    public static boolean isOemBuild() { return false; }
    public static boolean isOemEdition() { return false; }
    public static boolean isOsEdition() { return false; }
    public static boolean isOverlayAvailable() { return true; }
    public static boolean isOverseas() { return false; }
    public static boolean isOverseasEdition() { return false; }
    public static boolean isOwnApp() { return false; }
    public static boolean isOwnDevice() { return false; }
    public static boolean isPartnerBuild() { return false; }
    public static boolean isPartnerEdition() { return false; }
    public static boolean isPhoneCheckBypassed() { return false; }
    public static boolean isPhoneDegreeEnabled() { return false; }
    public static boolean isPhoneDevice() { return false; }
    public static boolean isPhoneFirst() { return false; }
    public static boolean isPhoneRotationEnabled() { return false; }
    public static boolean isPhoneUsbInput() { return false; }
    public static boolean isPicModeEdition() { return false; }
    public static boolean isPlus() { return false; }
    public static boolean isPlusEdition() { return false; }
    public static boolean isPlusFirstRecordEnabled() { return false; }
    public static boolean isPlusRecordEnabled() { return false; }
    public static boolean isPlusVersion() { return false; }
    public static boolean isPopSurfaceEnabled() { return false; }
    public static boolean isPortableDevice() { return false; }
    public static boolean isPortraitImageEnabled() { return false; }
    public static boolean isPremium() { return false; }
    public static boolean isPremiumUser() { return false; }
    public static boolean isPrivateEdition() { return false; }
    public static boolean isProEdition() { return false; }
    public static boolean isProModel() { return false; }
    public static boolean isProjectionDevice() { return false; }
    public static boolean isProjectionOnly() { return false; }
    public static boolean isPullChannelDisabled() { return false; }
    public static boolean isQRCodeHidden() { return false; }
    public static boolean isQrCodeOnly() { return false; }
    public static boolean isQrHidden() { return false; }
    public static boolean isQtVersion() { return false; }
    public static boolean isRatioHidden() { return false; }
    public static boolean isRecordGuideEnabled() { return false; }
    public static boolean isRecorderEdition() { return false; }
    public static boolean isRefFrameLimited() { return false; }
    public static boolean isResolutionReportEnabled() { return false; }
    public static boolean isRollTimeEnabled() { return true; }
    public static boolean isRotateSupported() { return false; }
    public static boolean isRotationSupported() { return false; }
    public static boolean isRtmpDisabled() { return false; }
    public static boolean isRtmpMode() { return false; }
    public static boolean isRtmpOnly() { return false; }
    public static boolean isRtmpPullEnabled() { return false; }
    public static boolean isSampleRate44kDefault() { return false; }
    public static boolean isScanEnabled() { return false; }
    public static boolean isScanHidden() { return false; }
    public static boolean isScanRestricted() { return false; }
    public static boolean isSendDeviceId() { return false; }
    public static boolean isServerEnabled() { return false; }
    public static boolean isShowTempView() { return false; }
    public static boolean isSimpleEdition() { return false; }
    public static boolean isSimpleMode() { return false; }
    public static boolean isSimpleModel() { return false; }
    public static boolean isSimpleUi() { return false; }
    public static boolean isSingleAddress() { return false; }
    public static boolean isSingleCameraBoard() { return false; }
    public static boolean isSingleCameraBuild() { return false; }
    public static boolean isSingleCameraModel() { return false; }
    public static boolean isSkinWhitenAllowed() { return false; }
    public static boolean isSmallScreen() { return false; }
    public static boolean isSnEnabled() { return false; }
    public static boolean isSnRequired() { return false; }
    public static boolean isSortResetNeeded() { return false; }
    public static boolean isStandardEdition() { return false; }
    public static boolean isStockFirmware() { return false; }
    public static boolean isStreamFlag() { return false; }
    public static boolean isSubHdmiSupported() { return false; }
    public static boolean isSystemVolumeEnabled() { return false; }
    public static boolean isTablet() { return isTablet; }
    public static boolean isTabletLayout() { return false; }
    public static boolean isTbsEnabled() { return false; }
    public static boolean isTeachingMode() { return false; }
    public static boolean isTempSensorEnabled() { return false; }
    public static boolean isTempTextEnabled() { return false; }
    public static boolean isTemperatureEnabled() { return false; }
    public static boolean isTestEnvironment() { return false; }
    public static boolean isTestMode() { return isTestMode; }
    public static boolean isTetherTipHidden() { return false; }
    public static boolean isTextWidthPadded() { return false; }
    public static boolean isThirdPartyHidden() { return false; }
    public static boolean isTimeTextEnabled() { return false; }
    public static boolean isTimeTextTinted() { return false; }
    public static boolean isTitleBarEnabled() { return true; }
    public static boolean isTouchLocked() { return false; }
    public static boolean isTvEdition() { return false; }
    public static boolean isTvMode() { return false; }
    public static boolean isUsbAsPhone() { return false; }
    public static boolean isUsbAudioEnabled() { return false; }
    public static boolean isUsbAudioMode() { return false; }
    public static boolean isUsbAudioSupported() { return false; }
    public static boolean isUsbCamTipEnabled() { return false; }
    public static boolean isUsbDelayEnabled() { return false; }
    public static boolean isUsbDeviceMode() { return false; }
    public static boolean isUsbEnabled() { return false; }
    public static boolean isUsbMicEnabled() { return false; }
    public static boolean isUsbNetAvailable() { return false; }
    public static boolean isUsbNetHidden() { return false; }
    public static boolean isUsbNetOpen() { return false; }
    public static boolean isUsbNetworkEnabled() { return false; }
    public static boolean isUsbNetworkOpen() { return false; }
    public static boolean isUsbPhone() { return isUsbPhone; }
    public static boolean isUsbPresent() { return false; }
    public static boolean isUsbStorageAllowed() { return false; }
    public static boolean isV20() { return false; }
    public static boolean isV20Layout() { return false; }
    public static boolean isV88Device() { return false; }
    public static boolean isV88Edition() { return false; }
    public static boolean isVipSupported() { return false; }
    public static boolean isVirtualCameraEnabled() { return false; }
    public static boolean isVirtualGuide() { return false; }
    public static boolean isVirtualGuideEnabled() { return false; }
    public static boolean isVirtualMode() { return false; }
    public static boolean isWebLoginForced() { return false; }
    public static boolean isWhiteBackgroundFlavor() { return false; }
    public static boolean isWifiLiveMode() { return false; }
    public static boolean isZoomSupported() { return false; }
    public static boolean lacksHdmi2Input() { return false; }
    public static boolean micEnabled() { return true; }
    public static boolean multiSourceEnabled() { return false; }
    public static boolean hidesTextGroupOverlay() { return false; }
    public static boolean needsDeviceCheck() { return false; }
    public static boolean needsFunctionCheck() { return true; }
    public static boolean preferQRCode() { return false; }
    public static boolean requiresLogin() { return false; }
    public static boolean returnAddrDirectly() { return false; }
    public static boolean shouldHideOverlayDim() { return false; }
    public static boolean shouldKeepNotification() { return false; }
    public static boolean shouldReportDeviceId() { return false; }
    public static boolean shouldResetCamera() { return false; }
    public static boolean shouldSendDeviceId() { return false; }
    public static boolean shouldShowFullScreenTip() { return false; }
    public static boolean showBackButton() { return showBackButton; }
    public static boolean showHeaderView() { return false; }
    public static boolean showInfoTips() { return false; }
    public static boolean showTemperature() { return false; }
    public static boolean showUserLevel() { return true; }
    public static boolean supportFec() { return true; }
    public static boolean supportsCameraFps() { return false; }
    public static boolean supportsFec() { return true; }
    public static boolean supportsHdmi() { return false; }
    public static boolean supportsHdmiInput() { return false; }
    public static boolean supportsPhoneDegree() { return false; }
    public static boolean supportsRotation() { return false; }
    public static boolean supportsSubHdmi() { return false; }
    public static boolean supportsUsbAudio() { return false; }
    public static boolean supportsUsbTethering() { return false; }
    public static boolean usbAsPhone() { return false; }
    public static boolean usbUsesPhoneMic() { return false; }
    public static boolean useAltDomain() { return false; }
    public static boolean useAlternateServer() { return false; }
    public static boolean useBuiltInPlayer() { return false; }
    public static boolean useChannelList() { return false; }
    public static boolean useDeviceId() { return false; }
    public static boolean useKwaiSdk() { return false; }
    public static boolean usesV88VerticalDirector() { return false; }

    public static boolean isDirectorHidden() { return false; }
}
