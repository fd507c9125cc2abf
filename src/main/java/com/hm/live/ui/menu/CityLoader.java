/*
 * Fetches the cities of one province by id on its own thread and hands the list to CityUpdater on
 * the menu's main-thread handler. A null list ends the run without an update and leaves wheel 1 as
 * it was.
 */
package com.hm.live.ui.menu;

import java.util.List;

import app.util3.HmLogger;
import app.util3.RegionRepository;

class CityLoader extends Thread {

    final AreaMenu menu;
    final RegionRepository.Province province;
    final boolean autoLoadDistricts;

    /**
     * autoLoadDistricts is not used here; CityUpdater reads it from this loader to decide whether
     * to continue to districts.
     */
    CityLoader(AreaMenu menu, RegionRepository.Province province, boolean autoLoadDistricts) {
        this.menu = menu;
        this.province = province;
        this.autoLoadDistricts = autoLoadDistricts;
    }

    @Override
    public void run() {
        List<RegionRepository.City> cities = RegionRepository.getCitiesByProvince(this.menu.getApplicationContext(), province.getId());
        if (cities == null) {
            return;
        }

        HmLogger.logDebug(menu.getClassTag(), "update city size=" + cities.size());


        this.menu.mHandler.post(new CityUpdater(this, cities));
    }
}
