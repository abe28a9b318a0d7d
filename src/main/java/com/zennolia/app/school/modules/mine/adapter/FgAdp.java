/*
 * Feeds a ViewPager from a list of fragments and a parallel array of titles, so page i shows
 * fragments.get(i) under titles[i].
 */
package com.zennolia.app.school.modules.mine.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的页面：一个 Fragment 一页，标题按下标取
 */
public class FgAdp extends FragmentPagerAdapter {
    private final List<? extends Fragment> fragments;
    private final String[] titles;

    public FgAdp(FragmentManager fm, List<? extends Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles can be null or shorter than the fragment list. Pages past the end of the array
        // get an empty title; with three fragments and two titles, page 2 has no title.
        return titles != null && position < titles.length ? titles[position] : "";
    }
}
