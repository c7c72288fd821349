// Stand-in for the Alipay SDK (com.alipay.sdk:alipaysdk-android), written for this project. The payment service
// can't be had here: every payment ends as cancelled by the user (resultStatus 6001), nothing is paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
