/*
 * DataRegistry's notifyVolumeChanged and notifyVolumeTagChanged call these on each registered
 * listener.
 */
package app.listener;

public interface VolumeListener {
    void onVolumeChanged(int progress);
    void onVolumeTagChanged(int volume, String tag);
}
