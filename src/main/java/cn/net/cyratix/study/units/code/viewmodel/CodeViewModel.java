/*
 * Reads the code screen's title, label, button text and a JSON array of description lines from
 * Pdu.dp, and can join those lines into one block of text.
 */
package cn.net.cyratix.study.units.code.viewmodel;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.pdu.base.ApiStructure;
import cn.net.cyratix.study.utils.JsonUtil;

import java.util.List;

public class CodeViewModel extends ApiStructure {

    public String title;
    public String description_label;
    public List<String> description_text;
    public String btn;

    @Override
    public void load() {
        title = Pdu.dp.get("u.code.topbar.title");
        description_label = Pdu.dp.get("u.code.description.label");
        btn = Pdu.dp.get("u.code.btn");
        description_text = JsonUtil.toJSONArray(Pdu.dp.get("u.code.description.text"), String.class);
    }

    /**
     * Appends a newline after every line, so lines a and b become a, newline, b, newline; a null
     * or empty list gives an empty string.
     */
    public String getDescriptionTextContent() {
        String str = "";
        if (description_text != null && description_text.size() > 0) {
            for (String content : description_text) {
                str += content + "\n";
            }
        }
        return str;
    }

}
