/*
 * Stand-in for the multipath engine binding (MultipathMobileCore, a native gomobile library of the
 * multipath acceleration SDK; a device/engine-level library, not served). No engine runs here.
 */
package MultipathMobileCore;

public class DebugProfile {
    private String extendConfig;

    public String getExtendConfig() {
        return extendConfig;
    }

    public void setExtendConfig(String extendConfig) {
        this.extendConfig = extendConfig;
    }

    @Override
    public String toString() {
        return "DebugProfile{" + "ExtendConfig=" + extendConfig + "}";
    }
}
