/*
 * Shared locator that turns one position fix into a one-item place list for the registered
 * callback. startLocation uses GPS if it is enabled, otherwise network, and takes that provider's
 * last known location if there is one; otherwise it asks for one current fix. No enabled provider,
 * a SecurityException or a null fix each end in onError. A fix first triggers onSuccess, then a
 * background thread reverse-geocodes it and posts onPosition back to the main thread. The callback
 * is a single replaceable field, read at each delivery.
 */
package com.belbedor.xinl.map;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;

import com.belbedor.xinl.GlobalManager;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 用系统LocationManager定位：先取已开启定位方式的上次位置，没有时请求一次新位置。
 * 没有周边地点搜索服务，结果就是当前位置本身一条：Geocoder能解析时用它的地名和地址，否则用经纬度文字
 */
public class LocationHelper {

    private static final LocationHelper instance = new LocationHelper();
    private final String own = " - " + getClass().getSimpleName() + " - ";
    /**
     * Handler on the main looper; each callback goes through it or through the main executor, so
     * listeners run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LocationCallback mLocationCallback;

    public static LocationHelper get() {
        return instance;
    }

    public void setLocationCallback(LocationCallback callback) {
        mLocationCallback = callback;
    }

    public void startLocation() {
        Context context = GlobalManager.getInstance().getContext();
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = null;
        // GPS is tried first, and the loop stops at the first enabled provider.
        for (String p : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (lm.isProviderEnabled(p)) {
                provider = p;
                break;
            }
        }
        if (provider == null) {
            LogUtil.e(own + "no provider enabled");
            // Posted rather than called directly, so the error arrives after startLocation
            // returns, just like the other outcomes.
            mHandler.post(this::error);
            return;
        }
        try {
            Location last = lm.getLastKnownLocation(provider);
            if (last != null) {
                mHandler.post(() -> onLocation(context, last));
                return;
            }
            // With a null cancellation signal, the request cannot be cancelled once it is made.
            LocationManagerCompat.getCurrentLocation(lm, provider, null, ContextCompat.getMainExecutor(context), location -> {
                if (location == null) {
                    error();
                } else {
                    onLocation(context, location);
                }
            });
        } catch (SecurityException e) {
            LogUtil.e(own + "no permission " + e.getMessage());
            mHandler.post(this::error);
        }
    }

    private void error() {
        if (mLocationCallback != null) mLocationCallback.onError();
    }

    /**
     * 主线程回调onSuccess，地址解析在子线程做完再回主线程给onPosition
     */
    private void onLocation(Context context, Location location) {
        LogUtil.d(own + "location " + location.getLatitude() + "," + location.getLongitude());
        if (mLocationCallback != null) mLocationCallback.onSuccess();
        new Thread(() -> {
            PositionBean bean = new PositionBean();
            bean.latitude = location.getLatitude();
            bean.longitude = location.getLongitude();
            Address address = null;
            try {
                if (Geocoder.isPresent()) {
                    // Asks for at most one address in the China locale; an IOException or any
                    // other failure is logged and leaves address null.
                    List<Address> list = new Geocoder(context, Locale.CHINA).getFromLocation(bean.latitude, bean.longitude, 1);
                    if (list != null && !list.isEmpty()) address = list.get(0);
                }
            } catch (Exception e) {
                LogUtil.e(own + "geocoder error " + e.getMessage());
            }
            // The fallback text puts longitude first: a fix at latitude 39.916527 and longitude
            // 116.397128 becomes 116.397128,39.916527.
            String coordinate = String.format(Locale.US, "%.6f,%.6f", bean.longitude, bean.latitude);
            if (address != null) {
                bean.address = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : address.getLocality();
                bean.title = firstNotEmpty(address.getFeatureName(), address.getThoroughfare(),
                        address.getSubLocality(), address.getLocality(), bean.address);
            }
            if (TextUtils.isEmpty(bean.title)) bean.title = coordinate;
            if (TextUtils.isEmpty(bean.address)) bean.address = coordinate;
            List<PositionBean> result = new ArrayList<>();
            result.add(bean);
            mHandler.post(() -> {
                if (mLocationCallback != null) mLocationCallback.onPosition(result);
            });
        }).start();
    }

    private static String firstNotEmpty(String... texts) {
        for (String t : texts) {
            if (!TextUtils.isEmpty(t)) return t;
        }
        return null;
    }
}
