// Stand-in for MZBannerView's MZViewHolder (com.github.pinguo-zhouwei:MZBannerView), written for this project.
package com.zhouwei.mzbanner.holder;

import android.content.Context;
import android.view.View;

public interface MZViewHolder<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}
