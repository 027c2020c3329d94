/*
 * Requests, in one batch, only those of the given runtime permissions that the activity does not
 * already hold.
 */
package com.belbedor.xinl.alogin;

import android.app.Activity;

import androidx.core.content.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    public static void checkAndRequestPermissions(Activity context, int requestCode,String... permissions){
        List<String> requestPermissions = new ArrayList<>(permissions.length);
        for (String permission : permissions){
            int checkSelfPermission = PermissionChecker.checkSelfPermission(context,permission);
            // -1 is PermissionChecker.PERMISSION_DENIED. If every permission is granted the list
            // stays empty and no request is made; otherwise the outcome arrives at the activity's
            // onRequestPermissionsResult with requestCode.
            if (checkSelfPermission == -1)
                requestPermissions.add(permission);
        }
        if (!requestPermissions.isEmpty()){
            context.requestPermissions(requestPermissions.toArray(new String[requestPermissions.size()]),requestCode);
        }
    }
}
