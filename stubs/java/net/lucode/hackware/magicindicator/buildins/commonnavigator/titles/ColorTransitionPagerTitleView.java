// Stand-in for MagicIndicator's ColorTransitionPagerTitleView (served by no registry): a SimplePagerTitleView; the
// stand-in switches colours on selection rather than blending them while swiping.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

public class ColorTransitionPagerTitleView extends SimplePagerTitleView {
    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }
}
