/*
 * On the main thread, fills wheel 0 with the fetched provinces. When the loader asked for it, it
 * calls loadCities with the same flag, so a true flag carries the chain on to districts as well.
 */
package com.hm.live.ui.menu;

import java.util.List;

import app.timewheel.ArrayWheelAdapter;
import app.util3.HmLogger;

class ProvinceUpdater implements Runnable {

    final ProvinceLoader loader;
    final List  provinces;

    ProvinceUpdater(ProvinceLoader loader, List provinces) {
        this.loader = loader;
        this.provinces = provinces;
    }

    @Override
    public void run() {
        HmLogger.logDebug(loader.menu.getClassTag(), "update province size=" + this.provinces.size());

        loader.menu.mWheelView0.setAdapter(new ArrayWheelAdapter(provinces));

        if (this.loader.autoLoadCities) {
            this.loader.menu.loadCities(this.loader.autoLoadCities);
        }
    }
}
