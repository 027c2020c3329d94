package com.belbedor.xinl.mvp.view.ada;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belbedor.xinl.BaseLazyFrag;

import java.util.List;

/**
 * Pages of BaseLazyFrag: with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the current page is
 * resumed, which is what BaseLazyFrag reads as shown.
 */
public class VPFragAda extends FragmentStatePagerAdapter {

    /**
     * FragmentStatePagerAdapter may remove off-screen pages and later ask getItem again, so this
     * list, kept as given, must keep the same fragment at each position.
     */
    private final List<? extends BaseLazyFrag> mFragments;

    public VPFragAda(@NonNull FragmentManager fm, int behavior, List<? extends BaseLazyFrag> fragments) {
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
