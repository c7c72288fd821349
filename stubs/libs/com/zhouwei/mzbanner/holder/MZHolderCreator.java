// Stand-in for MZBannerView's MZHolderCreator (com.github.pinguo-zhouwei:MZBannerView), written for this project.
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder<?>> {
    VH createViewHolder();
}
