/*
 * Callbacks through which the bus delivers a package result string or a league list.
 */
package app.events;

import java.util.List;

import app.page.League;

public interface PackageListener {
    void onPackageResult(String first, String second, int w, int h, String result);

    void onPackageList(String first, String second, int w, int h, List<League> leagues);
}
