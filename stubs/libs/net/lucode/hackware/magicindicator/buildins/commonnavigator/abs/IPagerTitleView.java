// Stand-in for MagicIndicator (hackware1993): a title of CommonNavigator (a View), told when its page is
// selected or not.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
