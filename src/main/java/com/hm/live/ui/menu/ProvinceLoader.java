/*
 * Loads the province list on its own thread and posts a ProvinceUpdater to the menu's main-thread
 * handler with a 200 ms delay. A null list ends the run with no update.
 */
package com.hm.live.ui.menu;

import app.util3.RegionRepository;

import java.util.List;

class ProvinceLoader extends Thread {

    final AreaMenu menu;
    final boolean  autoLoadCities;

    ProvinceLoader(AreaMenu menu, boolean autoLoadCities) {
        this.menu = menu;
        this.autoLoadCities = autoLoadCities;
    }

    @Override
    public void run() {
        List<RegionRepository.Province> provinces = RegionRepository.loadProvinces(this.menu.getApplicationContext());
        if (provinces == null) {
            return;
        }
        this.menu.mHandler.postDelayed(new ProvinceUpdater(this,provinces),200);
    }
}
