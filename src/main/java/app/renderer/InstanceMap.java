/*
 * Creates and holds a fixed set of playback instances keyed by their instance IDs, for the
 * AVTransport and rendering services to share.
 */
package app.renderer;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import org.fourthline.cling.model.types.UnsignedIntegerFourBytes;
import org.fourthline.cling.support.lastchange.LastChange;

public class InstanceMap extends ConcurrentHashMap<UnsignedIntegerFourBytes, PlaybackInstance> {
    final private static Logger logger = Logger.getLogger(InstanceMap.class.getName());

    protected final LastChange avTransportChange;
    protected final LastChange renderingChange;

    private Context context;

    public InstanceMap(int num, Context context, LastChange avTransportChange, LastChange renderingChange) {
        super(num);
        this.context = context;
        this.avTransportChange = avTransportChange;
        this.renderingChange = renderingChange;
        // IDs run from 0 to num minus 1, so num of 2 gives instances 0 and 1; each gets the same
        // context and both LastChange objects, and the map's initial capacity equals num.
        for (int i = 0; i < num; i++) {
            PlaybackInstance instance = new PlaybackInstance(
                    new UnsignedIntegerFourBytes(i), context, avTransportChange, renderingChange
            ) {
            };
            put(instance.getInstanceId(), instance);
        }
    }
}
