/*
 * Serializable bean for one note on a question, with author, add time, content, praise count and
 * an own-note flag. The praised state has only a setter, and praised() turns it into a boolean.
 */
package cn.net.cyratix.study.units.do_exercises.model;

import java.io.Serializable;

public class TNotes implements Serializable {
    private String id, nickname, portrait, addtime, content;
    private int praise, _praised;
    private boolean self;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getPortrait() { return portrait; }
    public void setPortrait(String portrait) { this.portrait = portrait; }
    public String getAddtime() { return addtime; }
    public void setAddtime(String addtime) { this.addtime = addtime; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public int getPraise() { return praise; }
    public void setPraise(int praise) { this.praise = praise; }
    public void set_praised(int praised) { this._praised = praised; }
    public boolean getSelf() { return self; }
    public void setSelf(boolean self) { this.self = self; }

    /**
     * Only the value 1 counts as praised; 0 or any other number reads as not praised.
     */
    public boolean praised() {
        return _praised == 1;
    }
}
