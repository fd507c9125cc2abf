package camera.publish;

import app.stream.LinkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Link statistics of the bonded publisher (StreamPublisher reports a copy of every link after
 * each transmit stat). No screen in this source shows them, so the latest list is only kept.
 */
public class StreamEvents {
    private static StreamEvents instance;

    private List<LinkInfo> links = new ArrayList<>();

    private StreamEvents() {
    }

    public static synchronized StreamEvents getInstance() {
        if (instance == null) {
            instance = new StreamEvents();
        }
        return instance;
    }

    public synchronized void onLinksUpdate(List<LinkInfo> links) {
        this.links = links;
    }
}
