/*
 * Backs a ViewPager with fragments kept in a FragmentManager under tags from getFragmentTag.
 * instantiateItem reuses a fragment found by tag or adds one from getItem in a transaction opened
 * on first need, and finishUpdate commits that transaction and runs it at once. destroyItem never
 * removes or hides a fragment, so pages stay in the manager and are found again by tag. Fragments
 * that implement MlpPublisher are told when their page is attached or detached, and only the
 * primary page has its options menu visible.
 */
package app.adapters;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import listeners.MlpPublisher;

public abstract class FragmentPagerBase extends PagerAdapter {

    protected final FragmentManager fragmentManager;
    /**
     * Opened on first need by instantiateItem or destroyItem, then committed and reset to null in
     * finishUpdate.
     */
    protected FragmentTransaction curTransaction = null;
    /**
     * The fragment whose menu is currently visible; changed only in setPrimaryItem.
     */
    private Fragment currentPrimary = null;

    public FragmentPagerBase(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    public abstract Fragment getItem(int position);

    //子类可以重写该方法
    protected void onFragmentFound(int position, Fragment fragment) {
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }
    /**
     * Used both to look fragments up and to add them, so each position needs a distinct tag that
     * is the same on every call; two positions sharing a tag would get the same fragment.
     */
    protected abstract String getFragmentTag(int position);

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        if (this.curTransaction == null) {
            this.curTransaction = this.fragmentManager.beginTransaction();
        }

        getItemId(position);

        // Do we already have this fragment?
        String name = this.getFragmentTag(position);
        Fragment fragment = this.fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            // A found fragment is not added again; onFragmentFound lets subclasses refresh it.
            onFragmentFound(position, fragment);
        } else {
            //代理给子方法
            fragment = getItem(position);
            this.curTransaction.add(container.getId(), fragment,
                    this.getFragmentTag(position));
        }
        // Pages that are not already primary start with their menu hidden; setPrimaryItem shows it
        // when they become primary.
        if (fragment != this.currentPrimary) {
            fragment.setMenuVisibility(false);
        }
        if (fragment instanceof MlpPublisher) {
            MlpPublisher item = (MlpPublisher) fragment;
            item.onPageAttached(getFragmentTag(position));
        }
        return fragment;
    }


    public long getItemId(int position) {
        return position;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Nothing is added to this transaction here, but finishUpdate still commits it.
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        // The fragment is neither hidden nor removed here.
        if (object instanceof MlpPublisher) {
            MlpPublisher item = (MlpPublisher) object;
            item.onPageDetached(getFragmentTag(position));
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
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
        if (curTransaction != null) {
            // commitAllowingStateLoss allows the commit after the host has saved its state, at the
            // cost of these changes possibly missing from that state; executePendingTransactions
            // applies them now so added fragments have views when isViewFromObject is checked.
            curTransaction.commitAllowingStateLoss();
            curTransaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    /**
     * No pager state is saved, and restoreState ignores whatever it is given.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }


}
