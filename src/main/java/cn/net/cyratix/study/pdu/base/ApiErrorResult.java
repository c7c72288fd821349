/*
 * Callback receiving an API call's result string on success or on error.
 */
package cn.net.cyratix.study.pdu.base;

public interface ApiErrorResult {
    void onSuccess(String resultStr);

    void onError(String resultStr);
}
