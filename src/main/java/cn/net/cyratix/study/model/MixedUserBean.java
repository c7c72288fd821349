/*
 * User summary whose need(n) returns n minus number: need(5) with number 3 gives 2, and need(0)
 * always gives 0.
 */
package cn.net.cyratix.study.model;

public class MixedUserBean {
    public String id;
    public String nickname;
    public String portrait;
    public int number;
    public String key;

    public int need(int need) {
        return need == 0? 0 : need - number;
    }
}
