/*
 * Provides the RenderingControl service for the renderer, built by MediaRendererDevice with the
 * rendering LastChange and the same instance map the AVTransport service uses. It reports no
 * channels and no instance IDs, and its volume and mute methods neither read nor change any
 * instance.
 */
package app.renderer;

import java.util.Map;

import org.fourthline.cling.model.types.UnsignedIntegerFourBytes;
import org.fourthline.cling.model.types.UnsignedIntegerTwoBytes;
import org.fourthline.cling.support.lastchange.LastChange;
import org.fourthline.cling.support.model.Channel;
import org.fourthline.cling.support.renderingcontrol.AbstractAudioRenderingControl;
import org.fourthline.cling.support.renderingcontrol.RenderingControlException;

public class DlnaRenderingControlService extends AbstractAudioRenderingControl {

    private Map<UnsignedIntegerFourBytes, PlaybackInstance> instances;

    protected DlnaRenderingControlService(LastChange lastChange, Map<UnsignedIntegerFourBytes, PlaybackInstance> instances) {
        super(lastChange);
        this.instances = instances;
    }

    @Override
    protected Channel[] getCurrentChannels() {
        return new Channel[0];
    }

    /**
     * Returns an empty array, so unlike the AVTransport service, which lists every key of the
     * shared map, this service reports no instances.
     */
    @Override
    public UnsignedIntegerFourBytes[] getCurrentInstanceIds() {
        return new UnsignedIntegerFourBytes[0];
    }

    @Override
    public boolean getMute(UnsignedIntegerFourBytes unsignedIntegerFourBytes, String s) throws RenderingControlException {
        return false;
    }

    /**
     * Returns null rather than a volume level for any instance and channel.
     */
    @Override
    public UnsignedIntegerTwoBytes getVolume(UnsignedIntegerFourBytes unsignedIntegerFourBytes, String s) throws RenderingControlException {
        return null;
    }

    @Override
    public void setMute(UnsignedIntegerFourBytes unsignedIntegerFourBytes, String s, boolean b) throws RenderingControlException {
    }

    @Override
    public void setVolume(UnsignedIntegerFourBytes unsignedIntegerFourBytes, String s, UnsignedIntegerTwoBytes unsignedIntegerTwoBytes) throws RenderingControlException {
    }
}
