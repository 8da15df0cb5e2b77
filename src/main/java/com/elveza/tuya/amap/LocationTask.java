/*
 * Wraps one AMap location client in a process-wide singleton so that each start yields one
 * position fix. getInstance builds the client with a high-accuracy option that polls every 2
 * seconds, and registers this instance as the client's listener. startLocation reapplies that
 * option and starts the client. On the first fix with error code 0, onLocationChanged copies the
 * coordinates into Utils' static fields and into preferences, passes a Position to the listener
 * set through setOnLocationGetListener, and then stops the client. destroyLocation releases the
 * client, after which getInstance builds a new instance.
 */
package com.elveza.tuya.amap;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.elveza.tuya.R;
import com.elveza.tuya.utils.SharedPreferencesUtils;

/**
 * <dl>
 * <dt>LocationTask</dt>
 * <dd>Description:定位类</dd>
 * </dl>
 */
public class LocationTask implements AMapLocationListener,
        OnLocationGetListener {
    /**
     * Set this before startLocation, because onLocationChanged calls it directly on each accepted
     * fix.
     */
    private OnLocationGetListener mOnLocationGetlisGetListener;
    /*** 声明AMapLocationClient类对象 */
    private static AMapLocationClient locationClient = null;
    private Context mContext;
    private static LocationTask mLocationTask;

    private LocationTask(Context mContext) {
        super();
        this.mContext = mContext;
        initLocation(mContext);
    }

    public void setOnLocationGetListener(
            OnLocationGetListener onGetLocationListener) {
        mOnLocationGetlisGetListener = onGetLocationListener;
    }

    /**
     * Later calls return the existing instance and ignore their Context, so only the first
     * caller's Context is kept and used for preferences.
     */
    public static LocationTask getInstance(Context mContext) {
        if (mLocationTask == null || locationClient == null) {
            mLocationTask = new LocationTask(mContext);
        }

        return mLocationTask;
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // A null result or a nonzero error code is ignored, and the client keeps polling at
            // the 2-second interval set in getDefaultOption.
            if (aMapLocation.getErrorCode() == 0) {

                // 可在其中解析amapLocation获取相应内容。
                Position entity = new Position();
                entity.latitude = aMapLocation.getLatitude();
                entity.longitude = aMapLocation.getLongitude();

                Utils.mLatestLatitude = entity.latitude;

                Utils.mLatestLongitude = entity.longitude;

                Utils.mAutomaticLatitude = entity.latitude;

                Utils.mAutomaticLongitude = entity.longitude;

                // Coordinates are saved as strings through concatenation, so 31.2 is stored as
                // "31.2".
                SharedPreferencesUtils mPrefUtils = new SharedPreferencesUtils(mContext, R.string.pref_name);
                mPrefUtils.saveData(R.string.pref_automaticLatitude, entity.latitude + "");
                mPrefUtils.saveData(R.string.pref_automaticLongitude, entity.longitude + "");

                Log.d("result", entity.latitude + "" + entity.longitude);

                mOnLocationGetlisGetListener.onLocationGet(entity);
                // Stopping after the callback turns the continuous 2-second option into one
                // delivered fix per startLocation call.
                stopLocation();
            }
        }
    }

    /**
     * Empty because results go to mOnLocationGetlisGetListener rather than to this class's own
     * implementation of the interface.
     */
    @Override
    public void onLocationGet(Position entity) {
        //Do nothing
    }

    @Override
    public void onRegecodeGet(Position entity) {
        //Do nothing

    }

    /**
     * 初始化定位
     */
    private void initLocation(Context mContext) {
        // 初始化client
        locationClient = new AMapLocationClient(mContext);
        locationClient.setLocationOption(getDefaultOption());
        // 设置定位监听
        locationClient.setLocationListener(this);
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式为高精度
        mOption.setGpsFirst(false);//可选，设置是否gps优先
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间为30秒
        mOption.setInterval(2000);//可选，设置定位间隔为2秒
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息
        mOption.setOnceLocation(false);//可选，设置是否单次定位
        mOption.setOnceLocationLatest(false);//可选，设置是否获取最近精度最高的一次定位结果
        // This setter is static, so it sets the protocol for every client rather than only for
        // this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议
        mOption.setSensorEnable(false);//可选，设置是否使用传感器
        mOption.setWifiScan(true);//可选，设置是否开启wifi扫描

        return mOption;
    }

    /**
     * 开始定位
     */
    public void startLocation() {
        // A fresh default option is applied on every start, which replaces any option set on the
        // client since initLocation.
        locationClient.setLocationOption(getDefaultOption());
        locationClient.startLocation();
    }

    /**
     * 停止定位
     *
     */
    public void stopLocation() {
        // Needs a non-null locationClient, so after destroyLocation get a new instance through
        // getInstance before calling this.
        locationClient.stopLocation();
    }

    /**
     * 销毁定位
     *
     */
    public void destroyLocation() {
        // The null check makes a second call do nothing.
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }

}
