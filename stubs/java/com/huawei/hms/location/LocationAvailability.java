// Stand-in for Huawei HMS Location Kit (com.huawei.hms.location; not served by a public registry).
// It works on Android's own LocationManager.
package com.huawei.hms.location;

public class LocationAvailability {

    private final boolean available;

    public LocationAvailability(boolean available) {
        this.available = available;
    }

    public boolean isLocationAvailable() {
        return available;
    }
}
