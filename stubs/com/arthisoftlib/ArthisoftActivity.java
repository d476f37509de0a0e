// Replacement for the maker's base Activity (not served here): an Activity that hands permission answers to PermissionUtils.
package com.arthisoftlib;

import android.app.Activity;

import com.aispermission.PermissionUtils;

public class ArthisoftActivity extends Activity {
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(requestCode, grantResults);
    }
}
