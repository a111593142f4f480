/*
 * Wraps an AMap location client that requests a single high-accuracy fix and stores the result.
 * create builds the client and its options, setListener registers the callback, and startLocating
 * checks the network before asking for one fix. onLocationChanged then updates status, writes the
 * time, latitude and longitude into SDK storage, and calls the listener with the coordinates and a
 * text address, or with an error string. The saved values stay readable through the getters
 * without a new fix, and destroy releases the client.
 */
package com.dorderex.sdk.android.code;

import android.content.Context;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.dorderex.sdk.android.code.base.SdkContext;
import com.dorderex.sdk.android.code.net.ErrorHandler;
import com.dorderex.sdk.android.code.util.CommonUtils;

/**
 * LBS服务
 *
 *  Locator:定位器
 */
class LbsLocator implements AMapLocationListener {

    /**
     * Status values returned by getStatus: startLocating sets STATUS_LOCATING, and
     * onLocationChanged ends it with success or failure.
     */
    protected static final int STATUS_LOCATING = 0;
    protected static final int STATUS_SUCCESS = 1;
    protected static final int STATUS_FAILED = 2;
    private static final String KEY_TIME = "lbs_time";
    private static final String KEY_LATITUDE = "lbs_latitude";
    private static final String KEY_LONGITUDE = "lbs_longitude";

    private Context context;
    /**
     * Starts as STATUS_SUCCESS, so getStatus reports success before any fix has been requested.
     */
    private int status = STATUS_SUCCESS;
    private LocationCallback listener;
    private SdkContext sdk;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption clientOption;

    private LbsLocator(SdkContext sdk) {
        this.sdk = sdk;
        this.context = sdk.getAppContext();
        // The client is built on the application context of the SDK's context.
        this.locationClient = new AMapLocationClient(sdk.getAppContext().getApplicationContext());
        this.locationClient.setLocationListener(this);
        this.clientOption = new AMapLocationClientOption();
        this.clientOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
        // One-shot mode delivers a single fix per start; active Wi-Fi scanning is turned off.
        this.clientOption.setOnceLocation(true);
        this.clientOption.setOnceLocationLatest(true);
        this.clientOption.setWifiActiveScan(false);
    }

    /**
     * 创建LBSLocator对象
     *
     * @param sdk SDK上下文
     */
    public static LbsLocator create(SdkContext sdk) {
        return new LbsLocator(sdk);
    }

    /**
     * 设置定位模式，默认值为:
     * {@link AMapLocationMode#Hight_Accuracy}
     *
     * @param mode 定位模式
     */
    public void setLocationMode(AMapLocationMode mode) {
        // Takes effect at the next startLocating, which applies clientOption to the client.
        clientOption.setLocationMode(mode);
    }

    /**
     * 开启定位
     */
    public void startLocating() {
        // Without a network, no request is made: status becomes STATUS_FAILED and the listener
        // gets error 10000 with the not-connected text.
        if (!CommonUtils.isNetworkConnected(context)) {
            status = STATUS_FAILED;
            if (listener != null) {
                listener.onLocationFailed(ErrorHandler.reportError(10000,
                        context.getString(R.string.dorderex_sdk_not_connect), null));
            }
            return;
        }
        status = STATUS_LOCATING;
        // The options are applied on every start, so a mode set since the last call is used.
        locationClient.setLocationOption(clientOption);
        locationClient.startLocation();
    }

    /**
     * 设置定位回调
     *
     * @param l 回调对象
     */
    public void setListener(LocationCallback l) {
        this.listener = l;
    }

    /**
     * 获取当前定位状态
     *
     * @return 返回当前定位状态值
     */
    public int getStatus() {
        return status;
    }

    /**
     * 停止定位
     */
    public void stopLocating() {
        // The null check covers calls after destroy, which clears locationClient.
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    /**
     * 销毁定位相关对象
     */
    public void destroy() {
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    /**
     * 定位结果回调
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        // A fix counts only when its error code is 0; any other code, or a null location, takes
        // the failure branch.
        if (location != null && location.getErrorCode() == 0) {
            Double geoLat = location.getLatitude();
            Double geoLng = location.getLongitude();
            //保存时间与位置
            saveTime(System.currentTimeMillis());
            saveLatitude(geoLat);
            saveLongitude(geoLng);
            // Country, province, city, district and street are joined with single spaces into one
            // address string.
            String address = String.format("%s %s %s %s %s", location.getCountry(),
                    location.getProvince(), location.getCity(), location.getDistrict(), location.getStreet());
            status = STATUS_SUCCESS;
            if (listener != null) {
                listener.onLocationSuccess(geoLat, geoLng, address);
            }
        } else {
            // The failure branch is also reached when location is null. Callers of the listener get
            // error 10086 with "code,info", or with no info for a null location.
            status = STATUS_FAILED;
            if (listener != null) {
                listener.onLocationFailed(ErrorHandler.reportError(10086, location == null ? ""
                        : location.getErrorCode() + "," + location.getErrorInfo(), null));
            }
            // Error code 33 also opens a LoginDialog whose confirm button calls
            // CommonUtils.openAppSettings; the listener has already received the failure by then.
            if (location != null && location.getErrorCode() == 33) {
                LoginDialog confirmDialog = new LoginDialog(sdk);
                confirmDialog.setMessage(context.getString(R.string.dorderex_sdk_location_error));
                confirmDialog.setCancelText(context.getString(R.string.dorderex_sdk_cancel));
                confirmDialog.setConfirmText(context.getString(R.string.dorderex_sdk_setting));
                confirmDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtils.openAppSettings(context);
                    }
                });
                confirmDialog.show();
            }
        }
    }

    /**
     * 存储定位时间
     *
     * @param time 本地时间
     */
    private void saveTime(long time) {
        sdk.getStorage().putValue(KEY_TIME, time);
    }

    /**
     * 获取已保存的时间
     *
     * @return 本地时间
     */
    public long getSavedTime() {
        // With nothing saved, this returns the current time, so a missing value looks like a fresh
        // one.
        return sdk.getStorage().getValueOrDefault(KEY_TIME, System.currentTimeMillis());
    }

    /**
     * 存储地理上的纬度
     *
     * @param latitude 纬度
     */
    private void saveLatitude(double latitude) {
        sdk.getStorage().putValue(KEY_LATITUDE, latitude);
    }

    /**
     * 获取已保存的纬度
     *
     * @return 纬度值
     */
    public double getLatitude() {
        // Returns 0 when nothing is saved, as getLongitude does.
        return sdk.getStorage().getValueOrDefault(KEY_LATITUDE, 0d);
    }

    /**
     * 存储地理上的经度
     *
     * @param longitude 经度
     */
    private void saveLongitude(double longitude) {
        sdk.getStorage().putValue(KEY_LONGITUDE, longitude);
    }

    /**
     * 获取已保存的经度
     *
     * @return 经度值
     */
    public double getLongitude() {
        return sdk.getStorage().getValueOrDefault(KEY_LONGITUDE, 0d);
    }

    public interface LocationCallback {
        //定位成功回调
        void onLocationSuccess(double geoLat, double geoLng, String address);

        //定位失败回调
        void onLocationFailed(String msg);
    }

}
