/*
 * Stand-in for the multipath engine binding (MultipathMobileCore, a native gomobile library of the
 * multipath acceleration SDK; a device/engine-level library, not served). No engine runs here.
 */
package MultipathMobileCore;


public interface AccNotifyService {
    void notifyMetricOutput(MetricOutput output);
    void notifyEnableAcc(EnableAccEvent event);
    void notifyDisableAcc(DisableAccEvent event);
    void notifyBestProbeAddr(BestProbeAddrEvent event);
    void notifyStatus(long state, String message);
}
