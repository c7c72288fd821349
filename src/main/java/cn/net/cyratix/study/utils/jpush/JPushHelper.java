/*
 * Sets the push alias and tags through JPushInterface and retries after a timeout. setAlias stores
 * the alias and tags in fields and posts a message. mHandler then calls setAliasAndTags with
 * whatever the fields hold at that moment, and mAliasCallback logs the result or reposts the
 * message a minute later. clearJpush stops push and clears notifications, then calls setAlias with
 * an empty alias and an empty set; setAlias resumes a stopped service, so push is running again
 * when that call goes out. initJpush sets collection auth, initializes, enables debug mode and
 * resumes push, in that order.
 */
package cn.net.cyratix.study.utils.jpush;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.HashSet;
import java.util.Set;

public class JPushHelper {
    private static final String TAG = "JPush";
    private static final int MSG_SET_ALIAS = 1001;
    /**
     * Singleton built by getInstance; the context passed on the first call is kept for every later
     * call.
     */
    private static JPushHelper instance;

    private Context context;
    private String alias;
    private Set tags;

    public JPushHelper(Context context) {
        this.context = context;
    }

    public static JPushHelper getInstance(Context context){
        if( instance == null){
            instance = new JPushHelper(context);
        }
        return instance;
    }

    public void setAlias(String alias, Set tags){
        if (JPushInterface.isPushStopped(context)) {
            JPushInterface.resumePush(context);
        }
        this.alias = alias;
        this.tags = tags;
        this.mHandler.sendMessage(this.mHandler.obtainMessage(MSG_SET_ALIAS));
    }

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {

            switch (code) {
                case 0:
                    Log.i(TAG, "设置成功");
                    break;
                case 6002:
                    Log.i(TAG, "Failed to set alias and tags due to timeout. Try again after 60s.");
                    // Code 6002 reposts MSG_SET_ALIAS after 1000 * 60 = 60000 ms. The handler
                    // reads the alias and tags fields at that point, so if setAlias is called
                    // again in between, the newer values are the ones retried.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:
                    Log.e(TAG, "Failed with errorCode = " + code);
                    break;
            }
        }

    };

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler.");
                    JPushInterface.setAliasAndTags(context, alias, tags, mAliasCallback);
                    break;
                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };

    // 清空极光数据
    public void clearJpush(){
        // 关闭推送
        JPushInterface.stopPush(context);
        // 清除通知
        JPushInterface.clearAllNotifications(context);
        // 清空别名
        setAlias("", new HashSet());
    }

    // 重新初始化极光推送
    public void initJpush(){
        JCollectionAuth.setAuth(context,true);// 在初始化sdk之前调用
        JPushInterface.init(context);
        JPushInterface.setDebugMode(true);
        JPushInterface.resumePush(context);
    }
}
