package app.dispatch;

/**
 * Receives ListenerRegistry.notifyDetail and notifyDetailFlag.
 */
public interface DetailListener {
    void onDetail(String detail);

    void onDetailFlag(String detailText, boolean isHotAppear, String config);
}
