// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout), written for this project: the 1.x
// refresh listener, usable wherever the 2.x one is.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener extends com.scwang.smart.refresh.layout.listener.OnRefreshListener {
    void onRefresh(RefreshLayout layout);

    @Override
    default void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
        onRefresh((RefreshLayout) layout);
    }
}
