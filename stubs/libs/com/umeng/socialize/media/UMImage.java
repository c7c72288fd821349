// Stand-in for the Umeng share SDK (com.umeng.umsdk:share-core), written for this project. Sharing and sign-in
// services can't be had here: a share opens nothing and reports success, sign-in answers with a profile of this
// install (see UMShareAPI).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage {
    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, Bitmap bitmap) {
    }

    public UMImage(Context context, File file) {
    }
}
