/*
 * Pager adapter that creates each page's fragment through the INewInstance given to the
 * two-argument constructor. The one-argument constructor leaves it null, so getItem needs the
 * other constructor.
 */
package com.galtavel.zbsz.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class PagerFragmentStatePagerAdapter extends FragmentStatePagerAdapter {


    INewInstance mNewinstance;

    public PagerFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public PagerFragmentStatePagerAdapter(FragmentManager fm, INewInstance newInstance) {
        super(fm);
        mNewinstance = newInstance;
    }

    @Override
    public Fragment getItem(int position) {
        return mNewinstance.newInstance(position);
    }

    @Override
    public int getCount() {
        return 0;
    }

    /**
     * Callback that builds the fragment for a page position; IconFragmentPagerAdapter casts its
     * context to this type.
     */
    public static interface INewInstance{
        public Fragment newInstance(int position);
    }
}
