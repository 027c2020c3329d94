package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/** Stand-in for MagicIndicator's IPagerIndicator: drawn over the titles, following the pager. */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset);

    /** The title views, in the same parent as the indicator. */
    void onPositionDataProvide(List<View> titleViews);
}
