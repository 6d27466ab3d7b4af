/*
 * Supplies the tab pages: an icon and a title per tab from two parallel four-entry tables, and
 * each page's fragment from the context. That context must implement
 * PagerFragmentStatePagerAdapter.INewInstance. Only the two-argument constructor sets the context,
 * which getPageTitle and getItem both need.
 */
package com.galtavel.zbsz.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galtavel.zbsz.R;
import com.viewpagerindicator.IconPagerAdapter;

public class IconFragmentPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
	protected static final int[] ICONS = new int[] {
			R.drawable.selector_menu_home_first,
			R.drawable.selector_menu_home_category,
			R.drawable.selector_menu_home_find,
			R.drawable.selector_menu_home_mine
	};

    Context mContext;

    protected static final int[] CONTENT = new int[] {
    	R.string.menu_main_first,
    	R.string.menu_main_category,
    	R.string.menu_main_find,
    	R.string.menu_main_mine };

	private int mCount = CONTENT.length;

	public IconFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

    public IconFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    @Override
	public int getIconResId(int index) {
		// Indexes wrap around, so with a count of 6, index 5 gets ICONS[5 % 4], the category icon.
		return ICONS[index % ICONS.length];
	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mContext.getResources().getString(
				CONTENT[position % CONTENT.length]);
	}

	@Override
	public Fragment getItem(int index) {
		return ((PagerFragmentStatePagerAdapter.INewInstance) mContext).newInstance(index);
	}

	public void setCount(int count) {
		// Counts outside 1 to 10 are ignored and leave the old count in place.
		if (count > 0 && count <= 10) {
			mCount = count;
			notifyDataSetChanged();
		}
	}

}
