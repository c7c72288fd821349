/*
 * load fills the title and the option list from Pdu.dp strings, with the options parsed into
 * Option objects by JsonUtil.toJSONArray. Both fields stay null until load runs.
 */
package cn.net.cyratix.study.units.do_exercises.viewmodel;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.pdu.base.ApiStructure;
import cn.net.cyratix.study.utils.JsonUtil;

import java.util.List;

public class ErrorCorrectionViewModel extends ApiStructure {

    public String title;
    public List<Option> options;

    public static class Option{
        public String key;
        public String text;
        public boolean check;
    }

    @Override
    public void load() {
        title=Pdu.dp.get("u.do_exercises.correct.topbar.title");
        options= JsonUtil.toJSONArray(Pdu.dp.get("u.do_exercises.correct.options"),Option.class);
    }
}
