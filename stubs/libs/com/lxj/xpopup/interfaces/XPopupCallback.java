// Stand-in for XPopup (com.lxj:xpopup), written for this project: popup life-cycle callbacks (see BasePopupView
// for the order). onBackPressed returns true to keep the popup open; keyboard and drag events are never sent here.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public interface XPopupCallback {
    void onCreated(BasePopupView popupView);

    void beforeShow(BasePopupView popupView);

    void onShow(BasePopupView popupView);

    void beforeDismiss(BasePopupView popupView);

    void onDismiss(BasePopupView popupView);

    boolean onBackPressed(BasePopupView popupView);

    void onKeyBoardStateChanged(BasePopupView popupView, int height);

    void onDrag(BasePopupView popupView, int value, float percent, boolean upOrLeft);
}
