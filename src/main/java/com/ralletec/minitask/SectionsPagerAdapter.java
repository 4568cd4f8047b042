/*
 * Supplies the two tabs of a pager. Position 0 gets a CategoryTaskFragment; any other position
 * gets a RepeatTasksFragment. Titles come from TAB_TITLES by position.
 */
package com.ralletec.minitask;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Index matches page position, so getPageTitle accepts only 0 or 1, the same range getCount
     * reports.
     */
    @StringRes
    private static final int[] TAB_TITLES = new int[]{R.string.tab_text_categroy_task, R.string.tab_text_repeated_task};
    private final Context mContext;

    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch( position ) {
        case 0:
            fragment = CategoryTaskFragment.newInstance("", "");
            break;

        case 1:
            // Any position other than 0 falls through to the repeated-task fragment.
            default:
        {
            fragment = RepeatTasksFragment.newInstance("", "");
        } break;
        }

        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
