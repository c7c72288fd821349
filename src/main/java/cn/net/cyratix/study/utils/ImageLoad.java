/*
 * Wraps Glide to load images into an ImageView with shared caching options, an optional
 * placeholder and error image, and optional transforms: circle crop, rounded corners, blur or a
 * fixed width. Each load variant builds its RequestOptions from getOptions or getOptionsNoImgae,
 * so all of them keep memory caching on and cache every image version on disk. The save path
 * fetches a URL as a Bitmap and writes it as a JPEG into a folder named after the app under the
 * public Pictures directory, then asks the media scanner to index it. url2ImageName supplies the
 * file name, and fileIsExists rebuilds the same path to find it again. GlideRoundTransform
 * center-crops and then rounds corners, and its equality, hash and disk key all carry the radius.
 */
package cn.net.cyratix.study.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;

import cn.net.cyratix.study.R;
import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Holds no state of its own; calls share nothing except Glide's caches.
 */
public class ImageLoad {
    /**
     * 获取默认配置
     * soildImage  -1 or 0 无默认图
     */
    public static RequestOptions getOptions(int soildImage) {
        // Only 0 takes the branch without placeholder and error images; any other value, including
        // -1, goes to placeholder() and error() as a drawable resource id. DiskCacheStrategy.ALL
        // stores both the original data and the transformed result.
        if (soildImage == 0) {
            return new RequestOptions()
                    .skipMemoryCache(false)//使用内存缓存
                    .diskCacheStrategy(DiskCacheStrategy.ALL);//缓存所有版本的图像
        } else {
            // The same drawable is shown while loading and again if the request fails.
            return new RequestOptions()
                    .placeholder(soildImage)//占位符的图片
                    .error(soildImage)//发生错误时显示的图片
                    .skipMemoryCache(false)//使用内存缓存
                    .diskCacheStrategy(DiskCacheStrategy.ALL);//缓存所有版本的图像
        }
    }

    /**
     * Same caching as getOptions(0), with no placeholder or error image; the two listener
     * overloads use it.
     */
    public static RequestOptions getOptionsNoImgae() {
        return new RequestOptions()
                .skipMemoryCache(false)//使用内存缓存
                .diskCacheStrategy(DiskCacheStrategy.ALL);//缓存所有版本的图像
    }

    public static void load(Context mContext, ImageView mImageView, Object url, int soildImage) {
        // thumbnail(0.5f) first shows a half-size version of the same source, which the full image
        // then replaces.
        Glide.with(mContext).load(url).apply(getOptions(soildImage)).thumbnail(0.5f).into(mImageView);
    }

    public static void load(Context mContext, ImageView mImageView, Object url, RequestListener requestListener) {
        // The listener is told of success or failure; a one-tenth-size thumbnail is shown first.
        Glide.with(mContext).load(url).apply(getOptionsNoImgae()).thumbnail(0.1f).listener(requestListener).into(mImageView);
    }

    public static void loadNoThumb(Context mContext, ImageView mImageView, Object url, RequestListener requestListener) {
        // Unlike the overload above there is no thumbnail request, so nothing appears until the
        // full image is ready.
        Glide.with(mContext).load(url).apply(getOptionsNoImgae()).listener(requestListener).into(mImageView);
    }

    public static void load(Context mContext, ImageView mImageView, Object url) {
        load(mContext, mImageView, url, R.drawable.ic_default_icon);
    }

    public static void loadCircle(Context mContext, ImageView mImageView, Object url, int soildImage) {
        // The circle crop applies to the loaded image, not to the placeholder or error drawable.
        Glide.with(mContext).load(url).apply(getOptions(soildImage).transform(new CropCircleTransformation())
        ).thumbnail(0.5f).into(mImageView);
    }

    public static void loadCircle(Context mContext, ImageView mImageView, Object url) {
        loadCircle(mContext, mImageView, url, R.drawable.ic_default_avatar);
    }

    public static void loadRound(Context mContext, int radius, ImageView mImageView, Object url, int soildImage) {
        // radius is given in dp; GlideRoundTransform turns it into pixels.
        Glide.with(mContext).load(url).apply(getOptions(soildImage).transform(new GlideRoundTransform(mImageView.getContext(), radius))).thumbnail(0.5f).into(mImageView);
    }

    public static void loadRound(Context mContext, ImageView mImageView, Object url, int soildImage) {
        // Uses a fixed 4 dp corner radius.
        loadRound(mContext, 4, mImageView, url, soildImage);
    }

    public static void loadRound(Context mContext, ImageView mImageView, Object url) {
        loadRound(mContext, 4, mImageView, url, R.drawable.ic_default_icon);
    }

    public static void loadBlur(Context mContext, ImageView mImageView, Object url, int soildImage) {
        // BlurTransformation runs with its default settings; placeholder and error drawables are
        // not blurred.
        Glide.with(mContext).load(url).apply(getOptions(soildImage).transform(new BlurTransformation())).thumbnail(0.5f).into(mImageView);
    }

    public static void loadOverride(Context mContext, int overrideSize, ImageView mImageView, Object url) {
        // The request is sized to overrideSize pixels wide with an effectively unbounded height
        // instead of the view's measured size. The -1 passed to getOptions is not 0, so it is set
        // as placeholder and error id.
        Glide.with(mImageView.getContext()).load(url).apply(getOptions(-1).override(overrideSize, Integer.MAX_VALUE)).thumbnail(0.5f).into(mImageView);
    }

    public static void savePicture(final Context context, final String url) {
        // Saving happens only when the bitmap loads; if loading fails, nothing is written and
        // nothing is reported.
        Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                saveImageToGallery(context, url, resource);
            }
        });
    }

    /**
     * 保存图片到图库
     */
    public static void saveImageToGallery(Context context, String url, Bitmap bmp) {
        // Target path is <public Pictures>/<app_name>/<url2ImageName(url)>. fileIsExists rebuilds
        // this path, so both must change together. An existing file with the same name is
        // overwritten.
        File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
        String fileName = context.getString(R.string.app_name);
        File file = new File(appDir, fileName);
        // The result of mkdirs is not checked; if the folder cannot be made, opening the stream
        // below throws FileNotFoundException.
        if (!file.exists()) {
            file.mkdirs();
        }
        Logger.e("saveImageToGallery：" + url2ImageName(url));
        File newFile = new File(file, url2ImageName(url));
        FileOutputStream mOutpuStream = null;
        try {
            mOutpuStream = new FileOutputStream(newFile);
            // Always encodes JPEG at quality 100, whatever extension the file name carries.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, mOutpuStream);
            mOutpuStream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Nothing was written when the file can't be opened, so nothing is deleted, and the
            // scan broadcast is skipped.
            return;
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write may leave a partial file, so it is removed before returning.
            newFile.delete();
            return;
        } finally {
            // Runs on every path, including the early returns above, so the stream is closed once
            // opened.
            if (mOutpuStream != null) {
                try {
                    mOutpuStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        // Reached only after a successful write; the scan makes the new file show up in gallery
        // apps.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(newFile.getPath())));
        context.sendBroadcast(intent);
    }

    public static void savePictureToast(final Context context, final String url) {
        Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                saveImageToGallery(context, url, resource);
                // Success is judged by a file existing at the path saveImageToGallery writes to;
                // the toast uses the application context.
                if (fileIsExists(context, url2ImageName(url))) {
                    Toast.makeText(context.getApplicationContext(), "图片已保存至相册", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 根据url获取图片名称
     */
    public static String url2ImageName(String url) {
        String[] arr = url.split("/");
        String fileName = "";
        if (arr.length > 1) {
            if (TextUtils.isEmpty(arr[arr.length - 1])) {
                fileName = System.currentTimeMillis() + "";
            } else {
                fileName = arr[arr.length - 1];
            }
        } else {
            // An empty url splits into one empty string, so the current time in milliseconds
            // becomes the name, followed by .jpg.
            if (TextUtils.isEmpty(arr[0])) {
                fileName = System.currentTimeMillis() + "";
            } else {
                fileName = arr[0];
            }
        }

        // The check is case-sensitive: 'PHOTO.JPG' becomes 'PHOTO.JPG.jpg'.
        if (!fileName.endsWith(".jpg") && !fileName.endsWith(".png") && !fileName.endsWith(".gif") && !fileName.endsWith(".jpeg")) {
            fileName += ".jpg";
        }

        return fileName;
    }

    public static boolean fileIsExists(Context context, String strFile) {
        // Must give the same directory as saveImageToGallery; here the parts are joined with '/'
        // strings instead of File.
        File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
        String fileName = context.getString(R.string.app_name);
        String strPath = appDir.getPath() + "/" + fileName + "/" + strFile;
        Logger.e("fileIsExists：" + strPath);
        File f = new File(strPath);
        // Any exception from exists(), such as a SecurityException, is reported as false.
        try {
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * 圆角图片
     */
    public static class GlideRoundTransform extends BitmapTransformation {
        /**
         * VERSION is part of ID, so changing it changes every disk cache key, and previously
         * cached rounded bitmaps stop matching.
         */
        private static final int VERSION = 1;
        private static final String ID = "cn.net.cyratix.studyGlideRoundTransform." + VERSION;
        /**
         * CHARSET comes from Glide's Key interface; the bytes are computed once and reused for
         * every digest.
         */
        private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

        private float radius = 0f;

        public GlideRoundTransform(Context context, int dp) {
            super();
            // Stored in pixels: with density 3.0 and dp 4, radius is 12 px.
            this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Center-crops to the requested output size first, so the rounded rectangle covers the
            // whole target, then rounds the corners.
            return roundCrop(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight));
        }

        private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
            if (source == null)
                return null;

            // Reuses a pooled bitmap of the same size when one exists. ARGB_8888 has an alpha
            // channel, so pixels outside the rounded rectangle can stay transparent.
            Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The shader fills the drawn shape with the source pixels; CLAMP has no visible effect
            // because the rectangle is exactly the source size.
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
            // The same radius on both axes makes every corner a circular arc.
            canvas.drawRoundRect(rectF, radius, radius, paint);
            return result;
        }

        /**
         * Instances with the same radius compare equal and hash alike, and the radius is added to
         * the disk key after ID_BYTES. Glide builds its cache keys from these, so the radius is
         * part of the key.
         */
        public boolean equals(Object o) {
            return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // ID goes in first, then the radius as 4 big-endian bytes (ByteBuffer's default), so
            // each radius gets its own disk key.
            messageDigest.update(ID_BYTES);
            messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
        }

        public int hashCode() {
            // Depends only on radius, which keeps it in step with equals.
            return 1086038875 ^ Float.floatToIntBits(radius);
        }
    }
}
