package com.android.linkboost.multi;

/** The device identity sent (as JSON) to activate a box: its vendor and serial number. */
public class BoxInfo {
    private String sn;
    private String vendor;

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }
}
