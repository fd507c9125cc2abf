/*
 * Contract for reading primary and backup DirectorScene settings and for setting address and DNS
 * strings.
 */
package app.adapter;

import app.config3.DirectorScene;

public interface IpConfigEditor {
    DirectorScene getSettings();

    void setAddress(String address);

    void setDns(String dns);

    DirectorScene getBackupSettings();
}
