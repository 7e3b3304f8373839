// Stand-in for MagicIndicator's CommonNavigatorAdapter (served by no registry): supplies a CommonNavigator's titles
// and its indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** null: no indicator. */
    public abstract IPagerIndicator getIndicator(Context context);
}
