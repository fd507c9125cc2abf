/*
 * Runs on the main thread to put a fetched city list into wheel 1 and select its first entry. When
 * the loader's flag is set, it continues the chain by loading that city's districts.
 */
package com.hm.live.ui.menu;

import java.util.List;

import app.timewheel.ArrayWheelAdapter;
import app.util3.RegionRepository;

class CityUpdater implements Runnable {

    final CityLoader loader;
    final List cities;


    CityUpdater(CityLoader loader, List cities) {
        this.loader = loader;
        this.cities = cities;
    }

    @Override
    public void run() {
        loader.menu.mWheelView1.setAdapter(new ArrayWheelAdapter<RegionRepository.City>(cities));
        // Selecting index 0 first means loadDistricts fetches districts for the first city of the
        // new list.
        loader.menu.mWheelView1.setCurrentItem(0);
        if (loader.autoLoadDistricts) {
            loader.menu.loadDistricts();
        }
    }

}
