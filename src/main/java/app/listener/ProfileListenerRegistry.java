/*
 * Holds one shared set of upload, mode and settings listeners and forwards events to them.
 * register places an object in each of the three lists whose interface it implements. Each notify
 * method calls one callback on every entry of one list, in registration order. Only getInstance is
 * synchronized. The class declares no constructor, so new gives an instance whose lists are
 * separate from the shared one.
 */
package app.listener;

import device.info.DeviceInfo2;

import java.util.ArrayList;
import java.util.List;

public class ProfileListenerRegistry {
    private static ProfileListenerRegistry instance;

    private List<UploadListener> profileListeners = new ArrayList<>();
    private List<ModeListener> modeEventListeners = new ArrayList<>();
    private List<TextListener3> settingsListeners = new ArrayList<>();

    public static synchronized ProfileListenerRegistry getInstance() {
        if (instance == null) {
            instance = new ProfileListenerRegistry();
        }
        return instance;
    }

    /**
     * Checks all three interfaces without stopping at a match. The equals-based contains keeps one
     * entry per list, and null is skipped.
     */
    public void register(Object obj) {
        if (obj instanceof UploadListener && !profileListeners.contains(obj)) {
            profileListeners.add((UploadListener) obj);
        }
        if (obj instanceof ModeListener && !modeEventListeners.contains(obj)) {
            modeEventListeners.add((ModeListener) obj);
        }
        if (obj instanceof TextListener3 && !settingsListeners.contains(obj)) {
            settingsListeners.add((TextListener3) obj);
        }
    }

    /**
     * Both profile methods reach profileListeners, the UploadListener list: this one through
     * onUploadNamed, notifyProfileRemoved through onUploadDone.
     */
    public void notifyProfileUpdated(String name, String id) {
        for (UploadListener listener : profileListeners) {
            listener.onUploadNamed(name, id);
        }
    }

    public void notifyProfileRemoved(String action) {
        for (UploadListener listener : profileListeners) {
            listener.onUploadDone(action);
        }
    }

    /**
     * Both settings methods go to settingsListeners, the TextListener3 list: this one through
     * onTextUpdated, notifySettingsChanged through onTextAdded. Each passes three strings by
     * position, in the order received.
     */
    public void notifySettingsUpdated(String field, String key, String newValue) {
        for (TextListener3 listener : settingsListeners) {
            listener.onTextUpdated(field, key, newValue);
        }
    }

    public void notifySettingsChanged(String field, String key, String value) {
        for (TextListener3 listener : settingsListeners) {
            listener.onTextAdded(field, key, value);
        }
    }

    /**
     * Both mode methods reach modeEventListeners: three strings go to onModeDetails, and a
     * DeviceInfo2 goes to onModeChanged.
     */
    public void notifyModeUpdated(String type, String key1, String key2) {
        for (ModeListener listener : modeEventListeners) {
            listener.onModeDetails(type, key1, key2);
        }
    }

    public void notifyModeChanged(DeviceInfo2 deviceData) {
        for (ModeListener listener : modeEventListeners) {
            listener.onModeChanged(deviceData);
        }
    }

    /**
     * Removes the object from each matching list; an unknown object or null leaves all three lists
     * unchanged.
     */
    public void unregister(Object obj) {
        if (obj instanceof UploadListener) {
            profileListeners.remove(obj);
        }
        if (obj instanceof ModeListener) {
            modeEventListeners.remove(obj);
        }
        if (obj instanceof TextListener3) {
            settingsListeners.remove(obj);
        }
    }
}
