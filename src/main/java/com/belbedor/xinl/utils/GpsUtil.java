/*
 * Checks whether the device can locate via GPS or the network, and opens the system location
 * settings when it can't.
 */
package com.belbedor.xinl.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

public class GpsUtil {

    public static final int Gps_RequestCode = 10101;

    /**
     * 检测GPS或网络定位是否打开
     *
     * @param context
     * @return
     */
    public static boolean isOPen(final Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS定位
        boolean gps = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 网络定位
        boolean network = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either provider being enabled is enough; false only when both are off.
        if (gps || network) {
            return true;

        }
        return false;
    }

    /**
     * 打开系统定位设置页面
     *
     * @param activity
     * @param requestCode
     */
    public static void startGps(Activity activity, int requestCode) {
        // The result comes back through the activity's onActivityResult with requestCode.
        // Gps_RequestCode is the shared value for it, and the caller should re-check isOPen there.
        Intent gpsIntent = new Intent();
        gpsIntent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
        activity.startActivityForResult(gpsIntent, requestCode);
    }
}
