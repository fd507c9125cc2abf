// Stand-in for Cling (org.fourthline.cling, a UPnP/DLNA stack; not served by Maven Central): gives an AVTransport, RenderingControl or ConnectionManager implementation class its
// UPnP service type and id.
package org.fourthline.cling.binding.annotations;

import org.fourthline.cling.binding.LocalServiceBinder;
import org.fourthline.cling.model.meta.LocalService;
import org.fourthline.cling.support.avtransport.AbstractAVTransportService;
import org.fourthline.cling.support.connectionmanager.ConnectionManagerService;
import org.fourthline.cling.support.renderingcontrol.AbstractAudioRenderingControl;

public class AnnotationLocalServiceBinder implements LocalServiceBinder {
    @Override
    public <T> LocalService<T> read(Class<T> clazz) {
        String name;
        if (AbstractAVTransportService.class.isAssignableFrom(clazz)) {
            name = "AVTransport";
        } else if (AbstractAudioRenderingControl.class.isAssignableFrom(clazz)) {
            name = "RenderingControl";
        } else if (ConnectionManagerService.class.isAssignableFrom(clazz)) {
            name = "ConnectionManager";
        } else {
            throw new IllegalArgumentException("Not a known UPnP service class: " + clazz.getName());
        }
        return new LocalService<>("urn:schemas-upnp-org:service:" + name + ":1",
                "urn:upnp-org:serviceId:" + name, clazz);
    }
}
