// Stand-in for SmartRefreshLayout 1.x (scwang90): the refresh layout as its listeners see it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishLoadMoreWithNoMoreData();
}
