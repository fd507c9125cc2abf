// Stand-in for Cling (org.fourthline.cling, a UPnP/DLNA stack; not served by Maven Central): a DLNA device class and version (X_DLNADOC).
package org.fourthline.cling.model.types;

public class DLNADoc {
    public enum Version {
        V1_0("1.00"), V1_5("1.50");

        private final String s;

        Version(String s) {
            this.s = s;
        }

        @Override
        public String toString() {
            return s;
        }
    }

    private final String devClass;
    private final Version version;

    public DLNADoc(String devClass, Version version) {
        this.devClass = devClass;
        this.version = version;
    }

    @Override
    public String toString() {
        return devClass + "-" + version;
    }
}
