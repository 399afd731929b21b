/*
 * Pages a ViewPager with fragments tracked by item id rather than by slot, so after a data change
 * a page whose getItemPosition gives POSITION_NONE loses its fragment and saved state and is
 * rebuilt from getItem. In each update pass startUpdate checks the container id, instantiateItem
 * and destroyItem queue adds and removals on one shared transaction, and finishUpdate commits it
 * at once. setPrimaryItem makes only the current page's menu and user hint visible. saveState and
 * restoreState carry the saved states of destroyed pages and the live fragments across recreation,
 * keyed by item id.
 */
package com.zennelia.base;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.Iterator;

/**
 * <p>
 * DESC: After the data is updated, the fragment can be removed to show the newly added data.
 * As a base class, the child class needs to set the content to be dynamically updated in data change and override item position()
 * </p>
 */
public abstract class UpdatableFragmentStatePagerAdapter extends PagerAdapter {
    private static final String TAG = "FragmentPagerAdapter";
    @NonNull
    protected final FragmentManager mFragmentManager;
    /**
     * Opened by the first add or removal of an update pass and cleared once finishUpdate commits
     * it.
     */
    @Nullable
    protected FragmentTransaction mCurTransaction = null;
    @Nullable
    protected Fragment mCurrentPrimaryItem = null;
    /**
     * Live page fragments by item id.
     */
    @NonNull
    protected final LongSparseArray<Fragment> mFragments = new LongSparseArray<>();
    /**
     * Saved states of destroyed pages by item id, handed to the next fragment created for the same
     * id.
     */
    @NonNull
    protected final LongSparseArray<Fragment.SavedState> mSavedStates = new LongSparseArray<>();

    public UpdatableFragmentStatePagerAdapter(@NonNull FragmentManager fragmentManager) {
        this.mFragmentManager = fragmentManager;
    }

    /**
     * Called only when no live fragment is held for that position's item id.
     */
    public abstract Fragment getItem(int position);

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment)object;
        // A page whose item has gone drops its saved state
        // instead of keeping it.
        int fragmentPos = this.getItemPosition(fragment);

        // Stays -1 when the fragment is not tracked, so its state is then stored or dropped under
        // -1.
        long itemId = -1L;
        int index = this.mFragments.indexOfValue(fragment);
        if (index != -1) {
            itemId = this.mFragments.keyAt(index);
            this.mFragments.removeAt(index);
        }

        // State is kept only for a fragment that is still added and whose item still has a
        // position.
        if (fragment.isAdded() && fragmentPos != POSITION_NONE) {
            this.mSavedStates.put(itemId, this.mFragmentManager.saveFragmentInstanceState(fragment));
        } else {
            this.mSavedStates.remove(itemId);
        }

        if (this.mCurTransaction == null) {
            this.mCurTransaction = this.mFragmentManager.beginTransaction();
        }

        // The removal takes effect when finishUpdate commits.
        this.mCurTransaction.remove(fragment);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (this.mCurTransaction != null) {
            // Committing now applies the removals and adds before the pager lays out its pages;
            // allowing state loss lets the commit run even after the host has saved its state.
            this.mCurTransaction.commitNowAllowingStateLoss();
            this.mCurTransaction = null;
        }

    }

    /**
     * By default the id equals the position, so an item that moves gets the fragment and state of
     * whatever sat in its new slot; returning a stable id per item keeps them with the item.
     */
    public long getItemId(int position) {
        return (long)position;
    }

    @Override
    @NonNull
    public Object instantiateItem(ViewGroup container, int position) {
        long itemId = this.getItemId(position);
        // A live fragment for the id is reused with no transaction.
        Fragment fragment = this.mFragments.get(itemId);
        if (fragment != null) {
            return fragment;
        }

        if (this.mCurTransaction == null) {
            this.mCurTransaction = this.mFragmentManager.beginTransaction();
        }

        fragment = this.getItem(position);
        Fragment.SavedState savedState = this.mSavedStates.get(itemId);
        if (savedState != null) {
            fragment.setInitialSavedState(savedState);
        }

        // New pages start hidden until setPrimaryItem picks one.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        this.mFragments.put(itemId, fragment);
        // The tag is "f" plus the id, such as "f3" for id 3.
        this.mCurTransaction.add(container.getId(), fragment, "f" + itemId);
        return fragment;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return ((Fragment)object).getView() == view;
    }

    @Override
    public void restoreState(@Nullable Parcelable state, ClassLoader loader) {
        if (state != null) {
            Bundle bundle = (Bundle)state;
            bundle.setClassLoader(loader);
            // The "states" array lists the ids whose saved state sits under the id's decimal
            // string.
            long[] savedIds = bundle.getLongArray("states");
            // Both maps are rebuilt wholly from the bundle.
            this.mSavedStates.clear();
            this.mFragments.clear();
            if (savedIds != null) {
                long[] ids = savedIds;
                int count = savedIds.length;

                for(int index = 0; index < count; ++index) {
                    long entry = ids[index];
                    Fragment.SavedState fss = (Fragment.SavedState) bundle.getParcelable(Long.toString(entry));
                    this.mSavedStates.put(entry, fss);
                }
            }

            Iterator<String> keys = bundle.keySet().iterator();

            while(keys.hasNext()) {
                String key = keys.next();
                // Keys starting with "f" are fragment entries written by saveState; "f12" is read
                // back as id 12.
                if (key.startsWith("f")) {
                    Fragment f = this.mFragmentManager.getFragment(bundle, key);
                    if (f != null) {
                        f.setMenuVisibility(false);
                        this.mFragments.put(Long.parseLong(key.substring(1)), f);
                    }
                }
            }
        }

    }

    @Override
    @Nullable
    public Parcelable saveState() {
        // Null is returned when there are no saved states and no added fragments.
        Bundle bundle = null;
        if (this.mSavedStates.size() > 0) {
            bundle = new Bundle();
            long[] itemIds = new long[this.mSavedStates.size()];

            for(int i = 0; i < this.mSavedStates.size(); ++i) {
                Fragment.SavedState fss = this.mSavedStates.valueAt(i);
                // The id is stored in the array and used as the bundle key in one step.
                bundle.putParcelable(Long.toString(itemIds[i] = this.mSavedStates.keyAt(i)), fss);
            }

            bundle.putLongArray("states", itemIds);
        }

        for(int i = 0; i < this.mFragments.size(); ++i) {
            Fragment f = this.mFragments.valueAt(i);
            // Fragments no longer added are left out.
            if (f != null && f.isAdded()) {
                if (bundle == null) {
                    bundle = new Bundle();
                }

                String key = "f" + this.mFragments.keyAt(i);
                this.mFragmentManager.putFragment(bundle, key, f);
            }
        }

        return bundle;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, @Nullable Object object) {
        Fragment fragment = (Fragment)object;
        // Nothing changes when the same page is set again.
        if (fragment != this.mCurrentPrimaryItem) {
            if (this.mCurrentPrimaryItem != null) {
                this.mCurrentPrimaryItem.setMenuVisibility(false);
                this.mCurrentPrimaryItem.setUserVisibleHint(false);
            }

            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }

            this.mCurrentPrimaryItem = fragment;
        }

    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        // Fragments are added into the container by its id, so it needs one.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }
}
