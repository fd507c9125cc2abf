/*
 * Gives each stored setting a constant paired with the preference key string returned by getKey;
 * Language passes PrefKey.language to Prefs when reading and saving its code.
 */
package app.settings;

public enum PrefKey {
    language("settings_language"),
    oname("settings_oname"),
    userName("SP_USERID"),
    password("SP_PASSWD"),
    versionName("version_name"),
    versionCode("version_code"),
    loginState("SP_LOGIN_STATUS"),
    userLogoPick("intent_userLogoPick"),
    userInputPick("intent_userInputPick"),
    userOutputPick("intent_userOutputPick"),
    userRoomUrlPick("intent_userRoomUrlPick"),
    upgradeFileSavePath("sp_upgradeFileSavePath"),
    lastSoftVersion("sp_lastSoftVersion"),
    buildDisplayId("sp_buildDisplayId"),
    isUpgrade("sp_isUpgrade"),
    isNetworkUpgrade("sp_isNetworkUpgrade"),
    isPhoneHook("sp_isPhoneHook"),
    certificationType("sp_certificationType"),
    pushAddr("sp_sys_settings_pushAddr"),
    pushCheck("sp_sys_settings_pushCheck"),
    pushUserCheck("sp_sys_settings_pushUserCheck"),
    pushUserName("sp_sys_settings_pushUserName"),
    pushUserPassword("sp_sys_settings_pushUserPassword"),
    releaseService("sp_sys_settings_releaseService"),
    autoTime("sp_sys_settings_autoTime"),
    screenLockPwd("sp_sys_settings_screenlock_pwd"),
    first_start_adb("first_start_adb"),
    soundCardValue("soundCardValue"),
    domainEnabled("domainEnabled"),
    /**
     * The constant name and its key string differ here, as in most entries, so renaming the
     * constant leaves the key unchanged, while editing the string changes which stored entry
     * getKey names.
     */
    domainAddr("domainAddr2"),
    ;
    private String key;

    PrefKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
