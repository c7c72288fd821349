/*
 * Wraps the Umeng social SDK. A static call registers the app key and platform credentials. An
 * instance owns one ShareAction for an activity, and a web link (WebSetting) or an image
 * (ImageSetting) is attached to it before share sends it to a chosen platform. The nested builders
 * write into the outer helper's shareAction and return the outer helper from ready(). A typical
 * chain is getInstance, setWeb(url).setTitle(...).ready(), setUMShareListener, then share. The
 * static umengHelper field holds the instance created most recently.
 */
package cn.net.cyratix.study.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.base.BaseActivity;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

public class UmengHelper {

    private static UmengHelper umengHelper;
    private Activity activity;
    private ShareAction shareAction;


    /**
     * Registers the SDK app key and the credentials for each platform the app shares to.
     */
    public static void initShare(Context context) {
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", "service", UMConfigure.DEVICE_TYPE_PHONE, "");
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setSinaWeibo("", "", "http://sns.whalecloud.com");
    }

    public UmengHelper(Activity activity) {
        this.activity = activity;
        // Overwrites the static instance.
        umengHelper = this;
        this.shareAction = new ShareAction(activity);
    }

    /**
     * Always creates a new helper bound to the given activity; no earlier instance is reused.
     */
    public static UmengHelper getInstance(Activity activity) {
        UmengHelper.umengHelper = new UmengHelper(activity);
        return UmengHelper.umengHelper;
    }

    //第三方登陆
    public void login(BaseActivity activity, SHARE_MEDIA share_media, UMAuthListener authListener) {
        // Uses the activity passed in, not the one stored in this helper.
        UMShareAPI.get(activity).getPlatformInfo(activity, share_media, authListener);
    }

    public WebSetting setWeb(String url) {
        return new WebSetting(url);
    }

    public ImageSetting setImage(String url) {
        return new ImageSetting(url);
    }

    public class WebSetting {

        private UMWeb web;
        private String url;
        private String title;
        private String thumb;
        private String description;

        /**
         * Only the url reaches UMWeb now; title, thumb and description are held until ready().
         */
        public WebSetting(String url) {
            this.url = url;
            this.web = new UMWeb(url);
        }

        public WebSetting setTitle(String title) {
            this.title = title;
            return this;
        }

        public WebSetting setThumb(String thumb) {
            this.thumb = thumb;
            return this;
        }

        public WebSetting setDescription(String description) {
            this.description = description;
            return this;
        }

        public UmengHelper ready() {
            // A null or empty title falls back to the app name, and so does the description on the
            // next line.
            web.setTitle(TextUtils.isEmpty(title) ? activity.getResources().getString(R.string.app_name) : title);//标题
            web.setDescription(TextUtils.isEmpty(description) ? activity.getResources().getString(R.string.app_name) : description);//描述
            UMImage image;
            // A non-empty thumb is passed as a string source, and without one the launcher icon is
            // used.
            if (!TextUtils.isEmpty(thumb)) {
                image = new UMImage(activity, thumb);
            } else {
                image = new UMImage(activity, R.mipmap.ic_launcher);
            }

            web.setThumb(image);
            // Attaching the media sends nothing; share() must be called afterwards.
            shareAction.withMedia(web);
            return UmengHelper.this;
        }
    }

    public class ImageSetting {
        private UMImage umImage;

        /**
         * setImage reaches only this constructor; the others need an instance-qualified new on a
         * helper.
         */
        public ImageSetting(String url) {
            umImage = new UMImage(activity, url);
        }

        public ImageSetting(int resId) {
            umImage = new UMImage(activity, resId);
        }

        public ImageSetting(Bitmap bitmap) {
            umImage = new UMImage(activity, bitmap);
        }

        public ImageSetting(File file) {
            umImage = new UMImage(activity, file);
        }

        public UmengHelper ready() {
            shareAction.withMedia(umImage);
            return UmengHelper.this;
        }
    }

    public UmengHelper setUMShareListener(UMShareListener umShareListener) {
        if (shareAction != null) {
            shareAction.setCallback(umShareListener);
        }
        return this;
    }

    public void share(SHARE_MEDIA plat){
        if (shareAction != null) {
            // Sets the target platform and starts the share on the same ShareAction that holds the
            // media and callback.
            shareAction.setPlatform(plat).share();
        }
    }
}
