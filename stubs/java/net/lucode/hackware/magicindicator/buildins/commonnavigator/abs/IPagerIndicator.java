// Stand-in for MagicIndicator's IPagerIndicator (served by no registry): the marker drawn over a CommonNavigator's
// titles (a View), moved with the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    /** The content bounds of each title, in the navigator's coordinates. */
    void onPositionDataProvide(List<Rect> contentRects);
}
