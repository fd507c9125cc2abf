package app.pager3;

/**
 * Fragment被添加到页面或从页面移除时的回调.
 */
public interface FragmentTagListener {
    /**
     * fragment被添加到了页面。
     */
    void onFragmentAttached(String tag);

    /**
     * fragment被从页面移除了。
     */
    void onFragmentDetached(String tag);
}
