// Stand-in for XPopup (com.lxj:xpopup), written for this project: the builder that sets a popup's options
// (shadow, back / outside dismissal, anchor view, callback) and makes custom, loading and image-viewer popups.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.util.List;

public class XPopup {

    public static class Builder {
        private final Context context;
        public boolean hasShadowBg = true, dismissOnBackPressed = true, dismissOnTouchOutside = true;
        public View atView;
        public int offsetX;
        public XPopupCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder hasShadowBg(boolean b) {
            hasShadowBg = b;
            return this;
        }

        public Builder dismissOnBackPressed(boolean b) {
            dismissOnBackPressed = b;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean b) {
            dismissOnTouchOutside = b;
            return this;
        }

        /** The popup is placed below this view, shifted right by offsetX. */
        public Builder atView(View view) {
            atView = view;
            return this;
        }

        public Builder offsetX(int x) {
            offsetX = x;
            return this;
        }

        public Builder setPopupCallback(XPopupCallback callback) {
            this.callback = callback;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popup) {
            popup.options = this;
            return popup;
        }

        public LoadingPopupView asLoading(String title) {
            return (LoadingPopupView) asCustom(new LoadingPopupView(context, title));
        }

        public ImageViewerPopupView asImageViewer(ImageView srcView, int position, List<Object> urls,
                                                  OnSrcViewUpdateListener listener, XPopupImageLoader loader) {
            // srcView is not used here, so the viewer opens without XPopup's zoom from the tapped
            // image.
            return (ImageViewerPopupView) asCustom(new ImageViewerPopupView(context, position, urls, listener, loader));
        }
    }
}
