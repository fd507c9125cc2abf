// Stand-in for Huawei HMS Location Kit (com.huawei.hms.location; not served by a public registry).
// It works on Android's own LocationManager.
package com.huawei.hms.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ResolvableApiException;

public class SettingsClient {

    /** Status code of a setting the user can switch on (the location settings page resolves it). */
    public static final int RESOLUTION_REQUIRED = 6;
    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;

    private final Context context;

    SettingsClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Succeeds when a provider the requests can use is on (GPS for high accuracy, else GPS or
     * network); otherwise fails with RESOLUTION_REQUIRED and the location settings page.
     */
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return Task.forException(new ResolvableApiException(SETTINGS_CHANGE_UNAVAILABLE, "no location service",
                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
        }
        boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean needsGps = false;
        for (LocationRequest r : request.getLocationRequests()) {
            if (r.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY) {
                needsGps = true;
            }
        }
        if (needsGps ? gps : (gps || network)) {
            return Task.forResult(new LocationSettingsResponse(gps, network));
        }
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        return Task.forException(new ResolvableApiException(RESOLUTION_REQUIRED, "location is off", intent));
    }
}
