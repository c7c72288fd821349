/*
 * Base activity for unit screens. It handles results from child screens started with request code
 * 1 and turns their action and options extras into a reload or a command. It also offers shared
 * helpers for sharing and for returning results. Subclasses must implement reload, which
 * backAction calls for the "reload" action. On destroy it removes its own entry, and its
 * container's entry, from AtyManager using the keys held in baseUnit.
 */
package cn.net.cyratix.study.pdu.base;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.model.ShareBean;
import cn.net.cyratix.study.pdu.utils.AtyManager;
import cn.net.cyratix.study.pdu.widget.Alert;
import cn.net.cyratix.study.utils.JsonUtil;
import cn.net.cyratix.study.utils.KeyboardUtil;
import cn.net.cyratix.study.utils.UmengHelper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public abstract class BaseUnitUi extends AppCompatActivity {
    /**
     * Unit this screen shows. Its unitKey and containerKey drive AtyManager cleanup in onDestroy,
     * and a null value skips that cleanup.
     */
    public BaseUnit baseUnit;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches ContainerController.startAct, and 3 is the result code back sets,
        // so a child closed through back lands here with its action and options.
        if (requestCode == 1 && (resultCode == 3 || resultCode == 4)) {
            backAction(data.getStringExtra("action"), data.getStringExtra("options"));
        }
    }

    private void back(Activity activity, String action, String options) {
        // Reuses the activity's own launch intent as the result. Null action or options become
        // empty strings, so the receiver's switch always gets a string.
        Intent intent = activity.getIntent();
        intent.putExtra("action", action == null ? "" : action);
        intent.putExtra("options", options == null ? "" : options);
        activity.setResult(3, intent);
        activity.finish();
    }

    private void closeUnit(Activity mContext, String action, String options) {
        // The cast requires a BaseContainerUnitActivity. The filled intent goes to AtyManager,
        // which removes the unit under its unitKey.
        BaseContainerUnitActivity instance = (BaseContainerUnitActivity) mContext;
        Intent intent = instance.getIntent();
        intent.putExtra("action", action == null ? "" : action);
        intent.putExtra("options", options == null ? "" : options);
        AtyManager.getInstance().removeUnitActivity(instance.baseUnit.unitKey, intent);
    }

    private void backAction(String command, String options) {
        switch (command) {
            case "reload":
                reload(options);
                break;
            case "cmd":
                Map cmd = JsonUtil.toJSONObject(options, Map.class);
                String cmdstr = (String) cmd.get("cmd");
                Pdu.cmd.run(this, cmdstr);
                break;
        }
    }

    private void openWidget(Activity activity, String relevance, String options) {
        switch (relevance) {
            case "alert":
                break;
            case "confirm":
            case "dialogbox":
            case "paste":
            case "share":
                break;
        }

    }

    public void changeFragment(BaseUnit unit) {

    }

    /**
     * Shares the configured link to the target named by the "method" field of the options JSON. It
     * returns early on empty options, an empty method or a missing share config.
     */
    protected void cmd_share(Activity activity, String options) {
        Log.d("cmd_share", options);
        if (TextUtils.isEmpty(options)) {
            return;
        }
        String module = JsonUtil.getJsonData(options, "method");
        if (TextUtils.isEmpty(module)) {
            return;
        }
        ShareBean shareBean = JsonUtil.toJSONObject(Pdu.dp.get("c.other.share.share_config.share"), ShareBean.class);
        if (shareBean == null) {
            return;
        }
        shareBean.url = shareBean.url + "?code=" + Pdu.dp.get("p.user.profile.uniquecode");
        // The helper is configured before the switch, so an unrecognised method builds it but
        // shares nothing.
        UmengHelper helper = UmengHelper.getInstance(activity)
                .setWeb(shareBean.url)
                .setThumb(shareBean.img)
                .setTitle(shareBean.title)
                .setDescription(shareBean.content)
                .ready();

        switch (module) {
            case "wechat":
                //微信
                helper.share(SHARE_MEDIA.WEIXIN);
                break;
            case "wechat_circle":
                //朋友圈
                helper.share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case "qq":
                //QQ
                helper.share(SHARE_MEDIA.QQ);
                break;
            case "qzone":
                //QQ空间
                helper.share(SHARE_MEDIA.QZONE);
                break;
            case "clipboard":
                //剪贴板
                KeyboardUtil.clip(activity, shareBean.url);
                Alert.open("已复制到粘贴板");
                break;
        }
    }

    protected void postApi(Activity activity, String options) {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup runs only when a unit was set. The container entry is removed only when
        // containerKey is non-empty.
        if (baseUnit != null) {
            AtyManager.getInstance().removeActivity(this, baseUnit.unitKey);
            if (!TextUtils.isEmpty(baseUnit.containerKey)) {
                AtyManager.getInstance().removeContainerActivity(baseUnit.containerKey);
            }
        }
    }

    /**
     * Returns the text before the first "__", e.g. "news__2" gives "news". A string without "__"
     * comes back unchanged.
     */
    private String get__before(String str) {
        if (str.contains("__")) {
            return str.substring(0, str.indexOf("__"));
        }
        return str;
    }

    /**
     * Called by backAction for the "reload" action, with the options string from the child's
     * result.
     */
    public abstract void reload(String options);
}
