// Stand-in for Cling (org.fourthline.cling, a UPnP/DLNA stack; not served by Maven Central): the audio channels of RenderingControl.
package org.fourthline.cling.support.model;

public enum Channel {
    Master, LF, RF
}
