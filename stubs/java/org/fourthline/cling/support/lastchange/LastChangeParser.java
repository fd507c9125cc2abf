// Stand-in for Cling (org.fourthline.cling, a UPnP/DLNA stack; not served by Maven Central): the event schema of a LastChange state variable.
package org.fourthline.cling.support.lastchange;

public abstract class LastChangeParser {
    /** The XML namespace of the LastChange event document. */
    protected abstract String getNamespace();
}
