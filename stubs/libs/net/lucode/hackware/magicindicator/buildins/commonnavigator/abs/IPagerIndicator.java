// Stand-in for MagicIndicator (hackware1993): the indicator of CommonNavigator (a View drawn behind the
// titles), given the row of title views and the pager's scroll position.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.ViewGroup;

public interface IPagerIndicator {
    void setTitleContainer(ViewGroup titleContainer);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
