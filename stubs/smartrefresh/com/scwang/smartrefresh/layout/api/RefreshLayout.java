// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): the layout handed to refresh and load-more listeners.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    void finishRefresh();

    void finishRefresh(int delayed);

    void finishLoadMore();
}
