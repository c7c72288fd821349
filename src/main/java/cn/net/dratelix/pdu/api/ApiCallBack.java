/*
 * Api's main-thread results: the answer with a pool-update flag, or the failure text.
 */
package cn.net.dratelix.pdu.api;

public interface ApiCallBack {
    void onResponse(String result, boolean dp_isupdated);

    void onError(String failedResult);
}
