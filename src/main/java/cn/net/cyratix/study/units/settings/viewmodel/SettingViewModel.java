/*
 * Holds the settings page data that load reads from Pdu.dp: the top bar title as a plain string,
 * and the line buttons parsed from the JSON array stored under the main settings key.
 */
package cn.net.cyratix.study.units.settings.viewmodel;

import androidx.annotation.StringDef;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.pdu.base.ApiStructure;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class SettingViewModel extends ApiStructure {

    public String       title;
    public List<LineButton> buttons;

    @Override
    public void load() {
        title = Pdu.dp.get("u.settings.topbar.title");
        buttons = JSON.parseArray(Pdu.dp.get("u.settings.main"), LineButton.class);
    }

    /**
     * One settings row parsed from JSON, whose name is the label the adapter shows. The Type
     * annotation groups the four type string constants, and because it has SOURCE retention it
     * does not exist at run time.
     */
    public static class LineButton implements Serializable {

        // 按钮类型
        @Retention(RetentionPolicy.SOURCE)
        @StringDef(value = {
                PASSWORD,
                WEBVIEW,
                UPGRADE,
                FEEDBACK,
        })
        public @interface Type {}
        public static final String PASSWORD = "password";
        public static final String WEBVIEW = "webview";
        public static final String UPGRADE = "upgrade";
        public static final String FEEDBACK = "feedback";

        public String    name;
        public String    type;
        public String    cmd;
    }
}
