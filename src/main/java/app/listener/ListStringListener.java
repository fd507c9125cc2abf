package app.listener;

import app.pkginfo.PackageInfo;

import java.util.ArrayList;

/**
 * Either the PackageInfo list arrives or an action string on error.
 */
public interface ListStringListener {
    void onItemsChanged(ArrayList<PackageInfo> list);

    void onItemError(String action);
}
