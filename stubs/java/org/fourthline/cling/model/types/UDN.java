// Stand-in for Cling (org.fourthline.cling, a UPnP/DLNA stack; not served by Maven Central): a unique device name, "uuid:<id>".
package org.fourthline.cling.model.types;

import java.util.UUID;

public final class UDN {
    private final String identifier;

    public UDN(UUID uuid) {
        this.identifier = uuid.toString();
    }

    public UDN(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifierString() {
        return identifier;
    }

    @Override
    public String toString() {
        return "uuid:" + identifier;
    }
}
