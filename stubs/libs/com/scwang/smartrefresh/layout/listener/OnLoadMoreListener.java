// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout), written for this project: the 1.x
// load-more listener, usable wherever the 2.x one is.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener extends com.scwang.smart.refresh.layout.listener.OnLoadMoreListener {
    void onLoadMore(RefreshLayout layout);

    @Override
    default void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
        onLoadMore((RefreshLayout) layout);
    }
}
