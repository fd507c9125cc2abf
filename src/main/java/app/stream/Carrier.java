/*
 * Ties each carrier constant to a string resource id from StringResourceIds, returned by getCode;
 * TransportRecord uses Unknow as its default and as the replacement for null.
 */
package app.stream;

import app.base.StringResourceIds;

public enum Carrier{

    ChinaMobile(StringResourceIds.china_mobile),
    ChinaTelecom(StringResourceIds.china_telecom),
    ChinaUnicom(StringResourceIds.china_unicom),
    Unknow(StringResourceIds.china_unknow);

    Carrier(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    final int code;
}
