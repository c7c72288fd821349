/*
 * Supplies theme overrides for colors and icons, with app resources as the fallback, and downloads
 * new theme packages. The constructor reads theme/theme.json under the external files directory
 * into configJson, which color uses; icon checks image files in the same folder on every call.
 * sync downloads the zip named by Pdu.dp.get("c.style") through Aria, and onTaskComplete unzips it
 * into the theme folder and reports through OnSyncCallback. configJson is set only in the
 * constructor, so new color values take effect only once a Theme is built again.
 */
package cn.net.cyratix.study.utils.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.App;
import cn.net.cyratix.study.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadTask;
import com.orhanobut.logger.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Theme {
    /**
     * Shared instance created lazily by both init and instance; only instance is synchronized, and
     * it falls back to the application context.
     */
    private static Theme instance;

    private Context context;
    private String rootPath;
    private String themePath;
    private String zipName;
    private JSONObject configJson;
    private OnSyncCallback callback;

    public Theme(Context context) {

        rootPath = "";
        themePath = "";
        zipName = "";
        configJson = null;

        this.context = context;
        rootPath = context.getExternalFilesDir("").getPath();
        themePath = rootPath + "/theme/";

        // A missing folder or theme.json leaves configJson null, which color treats as having no
        // overrides.
        if(!new File(themePath).exists()){
            return;
        }

        File configFile = new File(themePath+"theme.json");
        if(!configFile.exists()) {
            return;
        }

        StringBuilder content = new StringBuilder();
        try (FileInputStream is = new FileInputStream(configFile.getPath());
             BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            String line;//用来保存每行读取的内容
            while ((line = reader.readLine()) != null) {
                // Lines are concatenated without line breaks before parsing; an IOException is
                // logged and leaves configJson null.
                content.append(line);//将读取的内容存在内容变量中
            }
            this.configJson = JsonUtil.toJSONObject(content.toString());
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("theme_dev", e.getMessage());
        }
    }

    public static void init(Context context){
        if(instance == null){
            instance = new Theme(context);
        }
    }

    public synchronized static Theme instance(){
        if(instance == null){
            instance = new Theme(App.Companion.getContext());
        }
        return instance;
    }

    public void sync(OnSyncCallback callback){
        this.callback = callback;
        String url = Pdu.dp.get("c.style");
        if(TextUtils.isEmpty(url)){
            callback.onComplete();
            return;
        }
        // zipName keeps the leading slash: for a URL ending in /files/t.zip it is /t.zip, so the
        // local file is rootPath + /t.zip.
        zipName = url.substring(url.lastIndexOf("/"));
        // An existing zip counts as already synced, so onComplete fires without downloading or
        // unzipping again; an empty c.style value above does the same.
        if(new File(rootPath + this.zipName).exists()){
            callback.onComplete();
            return;
        }
        // Registering first lets download events reach onTaskFail and onTaskComplete, and each of
        // those unregisters this object when it runs.
        Aria.download(this).register();
        Aria.download(this)
                .load(url)     //读取下载地址
                .setFilePath(rootPath+zipName, true) //设置文件保存的完整路径
                .create();   //启动下载
    }

    public int color(int resId){
        if(this.configJson == null) return ContextCompat.getColor(this.context, resId);
        // Looks up colors.<name> in configJson, for example colors.primary when
        // ReflectionUtil.getName gives primary for resId; an empty or absent value falls back to
        // the resource color.
        String color = JsonUtil.getJsonData(this.configJson, "colors." + ReflectionUtil.getName(this.context, resId));
        if(TextUtils.isEmpty(color)) return ContextCompat.getColor(this.context, resId);
        // The stored string must be in a form Color.parseColor accepts, such as #RRGGBB or
        // #AARRGGBB.
        return Color.parseColor(color);
    }

    public Bitmap icon(int resId){

        // A .png override wins over a .jpg with the same name, and the bundled resource is used
        // only when neither file exists in the theme folder.
        File file = new File(themePath + ReflectionUtil.getName(context, resId) + ".png");
        if(file.exists()){
            return BitmapFactory.decodeFile(file.getPath());
        }

        file = new File(themePath + ReflectionUtil.getName(context, resId) + ".jpg");
        if(file.exists()){
            return BitmapFactory.decodeFile(file.getPath());
        }

        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public Typeface numberFont(){
        return Typeface.createFromAsset(context.getAssets(), "fonts/DIN-MEDIUM.OTF");
    }

    public void onTaskFail(DownloadTask task){
        Aria.download(this).unRegister();
        Logger.d("主题包下载失败");
        if(this.callback != null){
            this.callback.onError();
        }
    }

    /**
     * Unzips on an io thread and reports back on the main thread. An unzip IOException deletes
     * the downloaded zip and reports onError.
     */
    public void onTaskComplete(DownloadTask task){

        Aria.download(this).unRegister();
        Logger.d("主题包下载完成");

        // The source emits no items, only completion or an error, so onNext stays empty;
        // subscribeOn runs this body on the io scheduler wherever it sits in the chain.
        Observable.<String>create(subscriber -> {
            try {
                ThemeSyncHelper.upZipFile(new File(task.getFilePath()), themePath);
                subscriber.onCompleted();
            } catch (IOException e) {
                e.printStackTrace();
                new File(task.getFilePath()).delete();
                subscriber.onError(e);
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                        if(callback != null) callback.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(callback != null) callback.onError();
                    }

                    @Override
                    public void onNext(String s) {

                    }
                });

    }

    /**
     * sync calls onComplete directly on the caller's thread when it ends early; after unzipping,
     * onComplete or onError arrives on the main thread.
     */
    public interface OnSyncCallback{
        void onComplete();
        void onError();
    }
}
