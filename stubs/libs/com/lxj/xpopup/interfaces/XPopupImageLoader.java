// Stand-in for XPopup (com.lxj:xpopup), written for this project: loads the image viewer's pictures.
// getImageFile (for saving a picture) is part of the contract but the viewer here offers no saving.
package com.lxj.xpopup.interfaces;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

public interface XPopupImageLoader {
    void loadImage(int position, Object uri, ImageView imageView);

    File getImageFile(Context context, Object uri);
}
