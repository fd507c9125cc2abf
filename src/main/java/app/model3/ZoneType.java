package app.model3;

import app.config2.PrefKey;
import app.util3.AppUtils;
import app.util3.PrefsStore;

public enum ZoneType {
    Zone0(1, ActionCode.Zone0),
    Zone1(2, ActionCode.Zone1);


    int zoneId;
    ActionCode settingValue;

    ZoneType(int zoneId, ActionCode settingVaule) {
        this.zoneId = zoneId;
        this.settingValue = settingVaule;
    }

    public static String getZone() {

        String zone = PrefsStore.loadStringFor(PrefKey.zone);
        // A null or blank stored zone reads as "1", the same number as Zone0's zoneId.
        if (AppUtils.isBlank(zone)) {
            zone= "1";
        }
        return zone;
    }

    public static void setZone(String zone) {
        PrefsStore.saveStringFor(PrefKey.zone, zone);
    }
}
