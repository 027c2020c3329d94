// Stand-in for XXPermissions (com.hjq.permissions): checks with ContextCompat.checkSelfPermission and asks
// through the platform's requestPermissions from a headless fragment, whose result goes to the callback.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {

    /** Request code of the settings screen; callers read the return in onActivityResult. */
    private static final int REQUEST_CODE_SETTINGS = 1025;
    private static final int REQUEST_CODE = 1024;

    private final Activity mActivity;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(List<String> permissions) {
        mPermissions.addAll(permissions);
        return this;
    }

    /**
     * Asks for the permissions as given, without the library's debug-mode check, which throws when
     * a requested permission is not declared in the manifest.
     */
    public void request(OnPermissionCallback callback) {
        RequestFragment fragment = new RequestFragment();
        fragment.mPermissions = mPermissions.toArray(new String[0]);
        fragment.mCallback = callback;
        mActivity.getFragmentManager().beginTransaction().add(fragment, "XXPermissions").commitAllowingStateLoss();
    }

    public static boolean isGranted(Context context, List<String> permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Opens this app's page in the system settings, where the user can switch permissions on. */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, REQUEST_CODE_SETTINGS);
    }

    /** Asks once when attached, hands the answer to the callback and removes itself. */
    public static class RequestFragment extends Fragment {
        String[] mPermissions;
        OnPermissionCallback mCallback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mPermissions == null) {
                // Re-created by the system without a request: nothing to ask.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(mPermissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean never = false;
            for (int i = 0; i < permissions.length; i++) {
                if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                    if (!shouldShowRequestPermissionRationale(permissions[i])) never = true;
                }
            }
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (mCallback == null) return;
            if (!granted.isEmpty()) mCallback.onGranted(granted, denied.isEmpty());
            if (!denied.isEmpty()) mCallback.onDenied(denied, never);
        }
    }
}
