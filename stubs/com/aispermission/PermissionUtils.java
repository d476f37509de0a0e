// Working replacement for the maker's permission helper (not served here): asks the system for the permissions of a code
// (9: external storage read and write) and tells the listener whether they were granted.
package com.aispermission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

public class PermissionUtils {
    public interface OnRequestedPermissionListener {
        void onPermissionResult(int responsePermission, boolean isPermissionGranted);
    }

    private static final String[] STORAGE = { Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };
    private static final SparseArray<OnRequestedPermissionListener> waiting = new SparseArray<OnRequestedPermissionListener>();

    public static void requestPermission(Activity activity, int code, OnRequestedPermissionListener listener) {
        for (String permission : STORAGE) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                waiting.put(code, listener);
                activity.requestPermissions(STORAGE, code);
                return;
            }
        }
        listener.onPermissionResult(code, true);
    }

    public static void onRequestPermissionsResult(int code, int[] grantResults) {
        OnRequestedPermissionListener listener = waiting.get(code);
        if (listener == null)
            return;
        waiting.remove(code);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults)
            granted &= result == PackageManager.PERMISSION_GRANTED;
        listener.onPermissionResult(code, granted);
    }
}
