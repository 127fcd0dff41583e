package com.ixlero.mealminion;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the dashboard pager with their tab titles. The legacy constructor keeps every created
 * page resumed, so off-screen pages stay registered on the bus.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
    private final ArrayList<String> titleArrayList = new ArrayList<>();

    /**
     * This is the deprecated one-argument constructor. The resume behaviour described in the class
     * comment depends on it.
     */
    @SuppressWarnings("deprecation")
    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Fragments and titles are added in pairs, so the same index gives a page and its tab title.
     */
    public void addFrag(Fragment fragment, String title) {
        fragmentArrayList.add(fragment);
        titleArrayList.add(title);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentArrayList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentArrayList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleArrayList.get(position);
    }
}
