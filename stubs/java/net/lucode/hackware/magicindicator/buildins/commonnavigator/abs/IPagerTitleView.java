// Stand-in for MagicIndicator's IPagerTitleView (served by no registry): one tab title of a CommonNavigator (a View),
// told when its page is selected, and telling where its drawn content lies (px, relative to itself).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
