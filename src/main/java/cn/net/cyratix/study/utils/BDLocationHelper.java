/*
 * Wraps a LocationClient from the Baidu location SDK to get one location and pass it to the
 * caller's LocationListener. The constructor creates the client, registers the inner listener and
 * applies the options; start() must then be called to begin. Each result goes either to
 * getLocation or to error, and the client is stopped after every callback. More results need
 * another start() call.
 */
package cn.net.cyratix.study.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class BDLocationHelper {

    private LocationClient mLocationClient = null;
    /**
     * The field initializer builds this listener before the constructor body runs, so it exists
     * when the constructor registers it.
     */
    private BDLocationListener myListener = new MyLocationListener();
    private LocationListener locationListener;
    private Context mContext;
    public BDLocationHelper(Context context,LocationListener listener){
        this.locationListener = listener;
        this.mContext = context;
        this.mLocationClient = new LocationClient(context);
        mLocationClient.registerLocationListener( myListener );
        initLocation();
    }

    public BDLocationHelper start(){
        mLocationClient.start();
        return this;
    }

    public LocationClient getmLocationClient() {
        return mLocationClient;
    }

    private void initLocation(){
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // A 5000 ms span asks for a fix every five seconds, but onReceiveLocation stops the client
        // after the first result.
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
    }

    public class MyLocationListener implements BDLocationListener{
        @Override
        public void onReceiveLocation(BDLocation location) {
            // GPS, network and offline results all count as success and are passed through
            // unchanged.
            if (location.getLocType() == BDLocation.TypeGpsLocation){ //GPS定位结果
                BDLocationHelper.this.locationListener.getLocation(location);
            }else if (location.getLocType() == BDLocation.TypeNetWorkLocation){ //网络定位结果
                BDLocationHelper.this.locationListener.getLocation(location);
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation){// 离线定位结果
                BDLocationHelper.this.locationListener.getLocation(location);
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                BDLocationHelper.this.locationListener.error("服务端网络定位失败");
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                BDLocationHelper.this.locationListener.error("网络不同导致定位失败，请检查网络是否通畅");
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                BDLocationHelper.this.locationListener.error("网络不同导致定位失败，请检查网络是否通畅");
            } else {
                BDLocationHelper.this.locationListener.error("定位失败，错误码：" + location.getLocType());
            }
            // Runs after both the success branches and the error branches, so one start() yields
            // at most this one callback.
            mLocationClient.stop();
        }
    }

    public interface LocationListener{
        public void getLocation(BDLocation location);
        public void error(String msg);
    }
}
