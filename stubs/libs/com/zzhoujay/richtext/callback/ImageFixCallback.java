// Stand-in for RichText (com.zzhoujay.richtext:richtext), written for this project: told about each image of a
// rich text as it is set up, starts loading, gets its size, is ready or fails.
package com.zzhoujay.richtext.callback;

import com.zzhoujay.richtext.ImageHolder;

public interface ImageFixCallback {
    void onInit(ImageHolder holder);

    void onLoading(ImageHolder holder);

    void onSizeReady(ImageHolder holder, int imageWidth, int imageHeight, ImageHolder.SizeHolder sizeHolder);

    void onImageReady(ImageHolder holder, int width, int height);

    void onFailure(ImageHolder holder, Exception e);
}
