/*
 * Lazily creates one factory that holds a ConfigRecord per supported DirectorLayout and maps a
 * layout to its record. The first getInstance call builds all ten records at once, and each one
 * starts its own HandlerThread and background load. forMode routes each layout to one record
 * field. UVCOUT shares the record also returned for V88Horizontal4Line, and any other layout gets
 * null.
 */
package app.config;

import app.config3.DirectorLayout;

public class ConfigRecordFactory {
    private static ConfigRecordFactory instance;
    ConfigRecord vertical;
    ConfigRecord horizontal;
    ConfigRecord vertical4K;
    ConfigRecord horizontal4K;
    ConfigRecord horizontal4Line;
    ConfigRecord vertical4Line;
    ConfigRecord horizontal4LineVVS;
    ConfigRecord vertical4LineVVS;
    ConfigRecord meeting6Line;
    ConfigRecord meeting4Line;

    private ConfigRecordFactory() {
        createRecords();
    }

    /**
     * Goes through getInstance, so the first call may construct every record. Layouts are compared
     * by identity, one branch each. Callers must handle null for layouts with no branch. Changing
     * a branch changes which config file a layout reads and writes.
     */
    public static ConfigRecord forMode(DirectorLayout layout) {
        if (layout == DirectorLayout.V88Vertical) {
            return getInstance().getVertical();
        } else if (layout == DirectorLayout.V88Horizontal) {
            return getInstance().getHorizontal();
        } else if (layout == DirectorLayout.V88Vertical4K) {
            return getInstance().getVertical4K();
        } else if (layout == DirectorLayout.V88Horizontal4K) {
            return getInstance().getHorizontal4K();
        } else if (layout == DirectorLayout.V88Vertical4Line) {
            return getInstance().getHorizontal4Line();
        } else if (layout == DirectorLayout.V88Horizontal4Line) {
            return getInstance().getVertical4Line();
        } else if (layout == DirectorLayout.V88Vertical4LineVVS) {
            return getInstance().getHorizontal4LineVVS();
        } else if (layout == DirectorLayout.V88Horizontal4LineVVS) {
            return getInstance().getVertical4LineVVS();
        } else if (layout == DirectorLayout.Meeting4Line) {
            return getInstance().getMeeting4Line();
        } else if (layout == DirectorLayout.Meeting6Line) {
            return getInstance().getMeeting6Line();
        } else if (layout == DirectorLayout.UVCOUT) {
            return getInstance().getVertical4Line();
        }
        return null;
    }

    /**
     * Synchronized so that concurrent first calls create only one factory, and therefore one set
     * of records and threads.
     */
    public static synchronized ConfigRecordFactory getInstance() {
        if (instance == null) {
            instance = new ConfigRecordFactory();
        }
        return instance;
    }

    /**
     * Each ConfigRecord constructor starts a thread and a file load, so every layout reads its
     * file as soon as the factory exists.
     */
    private void createRecords() {
        vertical = new ConfigRecord(DirectorLayout.V88Vertical);
        horizontal = new ConfigRecord(DirectorLayout.V88Horizontal);
        vertical4K = new ConfigRecord(DirectorLayout.V88Vertical4K);
        horizontal4K = new ConfigRecord(DirectorLayout.V88Horizontal4K);
        horizontal4Line = new ConfigRecord(DirectorLayout.V88Horizontal4Line);
        vertical4Line = new ConfigRecord(DirectorLayout.V88Vertical4Line);
        horizontal4LineVVS = new ConfigRecord(DirectorLayout.V88Horizontal4LineVVS);
        vertical4LineVVS = new ConfigRecord(DirectorLayout.V88Vertical4LineVVS);
        meeting4Line = new ConfigRecord(DirectorLayout.Meeting4Line);
        meeting6Line = new ConfigRecord(DirectorLayout.Meeting6Line);
    }

    public ConfigRecord getVertical() {
        return vertical;
    }

    public ConfigRecord getHorizontal4Line() {
        return horizontal4Line;
    }

    public ConfigRecord getHorizontal4LineVVS() {
        return horizontal4LineVVS;
    }

    public ConfigRecord getVertical4K() {
        return vertical4K;
    }

    public ConfigRecord getHorizontal() {
        return horizontal;
    }

    public ConfigRecord getVertical4Line() {
        return vertical4Line;
    }

    public ConfigRecord getVertical4LineVVS() {
        return vertical4LineVVS;
    }

    public ConfigRecord getHorizontal4K() {
        return horizontal4K;
    }

    public ConfigRecord getMeeting4Line() {
        return meeting4Line;
    }

    public ConfigRecord getMeeting6Line() {
        return meeting6Line;
    }
}
