/*
 * Loads the study screen's display text from Pdu.dp when load runs: four top-bar titles and a
 * course-resource note, each read by a fixed key. It then gets a submit-queue path for "all" from
 * Pdu.dp and keeps it in curSubmitProgressPath.
 */
package cn.net.cyratix.study.units.study.viewmodel;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.pdu.base.ApiStructure;
import cn.net.cyratix.study.units.study.model.StudyBaseBean;

public class StudyViewModel extends ApiStructure {
    public StudyBaseBean studyBase;// base
    public String vod_title;
    public String live_title;
    public String voice_title;
    public String ebook_title;
    public String source;// 课程资源说明
    public String curSubmitProgressPath;// 当前提交进度路径

    @Override
    public void load() {
        vod_title = Pdu.dp.get("u.study.topbar.vod_title");
        live_title = Pdu.dp.get("u.study.topbar.live_title");
        voice_title = Pdu.dp.get("u.study.topbar.voice_title");
        ebook_title = Pdu.dp.get("u.study.topbar.ebook_title");
        source = Pdu.dp.get("u.study.main.source");
        // newSubmitQueue is called on every load, and its result overwrites the path stored by the
        // previous load.
        curSubmitProgressPath = Pdu.dp.newSubmitQueue("all");
    }
}
