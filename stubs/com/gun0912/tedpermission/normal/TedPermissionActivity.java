/*
 * Stand-in (stubs/) for TedPermission's activity: asks the platform for the missing permissions
 * and hands the answer to the pending check's listener, showing its denied message on a denial.
 */
package com.gun0912.tedpermission.normal;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests the missing permissions from the platform, then reports the answer to the pending
 * check's listener; a denial shows the denied message as a Toast in this stub, unlike
 * TedPermission, which shows it in a dialog.
 */
public class TedPermissionActivity extends Activity {
    static final String EXTRA_PERMISSIONS = "permissions";
    static TedPermission.Builder pending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TedPermission.Builder check = pending;
        pending = null;
        finish();
        if (check == null) return;
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) denied.add(permissions[i]);
        }
        if (denied.isEmpty()) {
            check.listener.onPermissionGranted();
        } else {
            if (check.deniedMessage != 0) Toast.makeText(this, check.deniedMessage, Toast.LENGTH_LONG).show();
            check.listener.onPermissionDenied(denied);
        }
    }
}
