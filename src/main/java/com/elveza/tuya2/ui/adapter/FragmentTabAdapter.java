/*
 * Drives a ViewPager whose pages are Fragments held in the given FragmentManager. Each page
 * fragment is tagged from the container id and the page id, so the adapter can find it again.
 * Between startUpdate and finishUpdate, the instantiateItem and destroyItem calls share one lazily
 * opened transaction: pages are attached or newly added, and pages that leave are detached rather
 * than removed. finishUpdate commits that transaction immediately. setPrimaryItem makes the
 * current page's menu and user-visible hint true and turns them off on the page it replaces.
 */
package com.elveza.tuya2.ui.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter whose pages are fragments, attached and detached by tag.
 */
public abstract class FragmentTabAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    /**
     * This transaction is opened on demand by instantiateItem or destroyItem and shared across one
     * update pass. finishUpdate commits it and resets it to null.
     */
    private FragmentTransaction currentTransaction = null;
    private Fragment currentFragment = null;

    public FragmentTabAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    public abstract Fragment getItem(int position);

    @Override
    public void startUpdate(ViewGroup container) {
        // The container id is part of every fragment tag, so a container without an id could not
        // be matched back to its pages.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        final long itemId = getItemId(position);

        String name = makeTag(container.getId(), itemId);
        // A fragment detached earlier is still registered under its tag, so it is reattached and
        // reused. getItem is called only when no fragment carries the tag yet.
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            currentTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            currentTransaction.add(container.getId(), fragment, makeTag(container.getId(), itemId));
        }
        // Newly shown pages start with their menu hidden and the visible hint off, so that only
        // the primary page, set later in setPrimaryItem, contributes menu items.
        if (fragment != currentFragment) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        // Detaching destroys the fragment's view but keeps the fragment in the manager, which is
        // why instantiateItem can find it again by tag.
        currentTransaction.detach((Fragment)object);
    }

    /**
     * The id feeds makeTag, so a subclass that overrides this must return the same id for the same
     * page every time, or its fragments will not be found again.
     */
    public long getItemId(int position) { return (long) position; }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment)object;
        if (fragment != currentFragment) {
            if (currentFragment != null) {
                currentFragment.setMenuVisibility(false);
                currentFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentFragment = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (currentTransaction != null) {
            // Committing now runs the transaction synchronously, so fragment views exist before
            // the ViewPager calls isViewFromObject. Allowing state loss avoids an exception if
            // this runs after the activity has saved its state.
            currentTransaction.commitNowAllowingStateLoss();
            currentTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment)object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // No adapter state is saved. After recreation, pages are recovered by looking up their
        // tags in the FragmentManager.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    private static String makeTag(int viewId, long id) {
        // For example, a container with id 42 and page id 2 gives the tag "android:switcher:42:2".
        return "android:switcher:" + viewId + ":" + id;
    }
}
