/*
 * Supplies Fragment pages to a ViewPager. It reuses a fragment the FragmentManager already holds
 * under the position's tag, and otherwise creates one with getItem. Adds collect in one shared
 * transaction, which finishUpdate commits and runs. Fragments implementing FragmentTagListener
 * hear their tag when their page is instantiated or destroyed.
 */
package app.pager3;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

/**
 * 以Fragment作为页面的ViewPager基类适配器，按TAG复用FragmentManager中已有的Fragment，
 * 并通过FragmentTagListener通知Fragment被添加或移除.
 */
public abstract class TabFragmentPagerAdapter extends PagerAdapter {
    protected final FragmentManager fragmentManager;

    /**
     * Begun lazily by instantiateItem or destroyItem and cleared by finishUpdate, so one
     * transaction spans each update pass.
     */
    protected FragmentTransaction currentTransaction = null;

    /**
     * Page last passed to setPrimaryItem; it is the only page whose menu is left visible.
     */
    private Fragment currentPrimary = null;

    public TabFragmentPagerAdapter(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    public abstract Fragment getItem(int position);

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        Fragment fragment = null;
        final long itemId = getItemId(position);
        //Fragment在FragmentManager中的Tag
        String name2 = getFragmentTag(position);
        // A hit was added in an earlier pass: it is reused, not added again, and handed to
        // onFragmentInstantiated.
        Fragment fragmentToListeners = fragmentManager.findFragmentByTag(name2);
        if (fragmentToListeners != null){
            onFragmentInstantiated(position, fragmentToListeners);
            fragment = fragmentToListeners;
        }else {
            fragment = getItem(position);
            currentTransaction.add(container.getId(), fragment,getFragmentTag(position));
        }

        // Pages other than the primary start with their menu hidden.
        if (fragment != currentPrimary) {
            fragment.setMenuVisibility(false);
        }

        if (fragment instanceof FragmentTagListener) {
            FragmentTagListener tagListener = (FragmentTagListener) fragment;
            tagListener.onFragmentAttached(getFragmentTag(position));
        }
        return fragment;
    }

    protected void onFragmentInstantiated(int position, Fragment fragment) {

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only notifies; nothing is removed, so the fragment stays in the FragmentManager for
        // instantiateItem to find again by tag.
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        if (object instanceof FragmentTagListener) {
            FragmentTagListener tagListener = (FragmentTagListener) object;
            tagListener.onFragmentDetached(getFragmentTag(position));
        }
    }

    /**
     * 获取当前item在集合中的位置。
     * 默认为position，可重写。
     *
     * @param position 刷新后新的位置
     * @return 当前item在集合中的位置
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Hides the old primary's menu and shows the new one's; a null object clears the primary.
        if (fragment != currentPrimary) {
            if (currentPrimary != null) {
                currentPrimary.setMenuVisibility(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
            }
            currentPrimary = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (currentTransaction != null) {
            // Commits even after state was saved, then runs pending transactions at once so this
            // pass's fragments are findable by tag.
            currentTransaction.commitAllowingStateLoss();
            currentTransaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public Parcelable saveState() {
        // No adapter state is saved, and restoreState ignores its input.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * 获取在FragmentManager中某一位置Fragment的TAG
     *
     * @param position 位置
     * @return tag
     */
    protected abstract String getFragmentTag(int position);
}
