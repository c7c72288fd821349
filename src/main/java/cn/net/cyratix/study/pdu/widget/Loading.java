/*
 * Wraps an XPopup loading popup built for a RouteHelper's context, which touching outside cannot
 * close and which has no shadow behind it. The constructor builds the popup; start, isShow and
 * finish then show, query and dismiss that same instance, each checking its state first so
 * repeated calls do nothing. A back press dismisses the popup and also steps the RouteHelper
 * backward, so it leaves the current screen rather than only hiding the spinner.
 */
package cn.net.cyratix.study.pdu.widget;

import cn.net.cyratix.study.utils.RouteHelper;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class Loading {
    /**
     * Public and reassignable; isShow, start and finish all treat null as no popup.
     */
    public BasePopupView loadingDialog;

    public Loading(final RouteHelper routeHelper) {
        if (loadingDialog == null) {
            loadingDialog = new XPopup.Builder(routeHelper.getContext())
                    .dismissOnTouchOutside(false)
                    .hasShadowBg(false)
                    .dismissOnBackPressed(true)
                    .setPopupCallback(new XPopupCallback() {
                        @Override
                        public void onShow(BasePopupView popupView) {

                        }

                        @Override
                        public void onDismiss(BasePopupView popupView) {

                        }

                        @Override
                        public void onKeyBoardStateChanged(BasePopupView popupView, int height) {

                        }

                        @Override
                        public void beforeDismiss(BasePopupView popupView) {

                        }

                        @Override
                        public boolean onBackPressed(BasePopupView popupView) {
                            // Dismisses before navigating so the popup is closed when the
                            // RouteHelper moves back.
                            loadingDialog.dismiss();
                            routeHelper.backward();
                            return false;
                        }

                        @Override
                        public void onDrag(BasePopupView popupView, int value, float percent, boolean upOrLeft) {

                        }

                        @Override
                        public void beforeShow(BasePopupView popupView) {

                        }

                        @Override
                        public void onCreated(BasePopupView popupView) {

                        }
                    })
                    .asLoading("正在加载中");
        }
    }

    public void start() {
        // Skips show when already visible, so calling start twice shows it once.
        if (loadingDialog != null && !loadingDialog.isShow()) {
            loadingDialog.show();
        }
    }

    public boolean isShow(){
        if(loadingDialog != null){
            return loadingDialog.isShow();
        }
        return false;
    }

    public void finish() {
        if (loadingDialog != null && loadingDialog.isShow()) {
            loadingDialog.dismiss();
        }
    }
}
