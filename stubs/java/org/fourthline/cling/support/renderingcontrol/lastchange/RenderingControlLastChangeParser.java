// Stand-in for Cling (org.fourthline.cling, a UPnP/DLNA stack; not served by Maven Central): the RenderingControl LastChange schema.
package org.fourthline.cling.support.renderingcontrol.lastchange;

import org.fourthline.cling.support.lastchange.LastChangeParser;

public class RenderingControlLastChangeParser extends LastChangeParser {
    @Override
    protected String getNamespace() {
        return "urn:schemas-upnp-org:metadata-1-0/RCS/";
    }
}
