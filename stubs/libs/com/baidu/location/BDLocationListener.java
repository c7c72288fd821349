// Stand-in for the Baidu location SDK (com.baidu.lbsyun:BaiduMapSDK_Location), written for this project. The
// location service can't be had here: a started client reports that no location is available (TypeServerError).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
