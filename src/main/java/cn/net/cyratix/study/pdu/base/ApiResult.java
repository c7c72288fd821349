/*
 * Callback receiving an API call's result string, only on success.
 */
package cn.net.cyratix.study.pdu.base;

public interface ApiResult {
    void onSuccess(String resultStr);

}
