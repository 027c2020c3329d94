package com.belbedor.xinl.mvp.view.ada;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.belbedor.xinl.BaseInnerFrag;

import java.util.List;

/**
 * Pages of BaseInnerFrag: with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT a page loads on its first
 * resume, when it is first shown.
 */
public class VPInnerFragAda extends FragmentPagerAdapter {

    /**
     * FragmentPagerAdapter keeps each page's fragment once added and only detaches its view, so
     * every BaseInnerFrag in this list stays alive with its loaded data.
     */
    private final List<? extends BaseInnerFrag> mFragments;

    public VPInnerFragAda(@NonNull FragmentManager fm, int behavior, List<? extends BaseInnerFrag> fragments) {
        super(fm, behavior);
        mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
