/*
 * Checks and requests Android runtime permissions for storage and the camera. The checks report
 * true on API levels below M, where permissions are granted at install, and otherwise require
 * every listed permission to be granted. The request methods start the system dialog, and the
 * result arrives in the activity's onRequestPermissionsResult.
 */
package com.dravovex.gunsounds.alarmcarkey;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

public class DangerousPermissions {

    public static final int CALLBACK_RW_PERMISSION = 1;
    public static final int CALLBACK_CAMERA_PERMISSION = 2;

    public static boolean isRWPermissionsGranted(Context c) {
        // Parsed as (M or later and granted) or below M.
        return  Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkPermissions(c,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    public static boolean isCameraPermissionsGranted(Context c) {
        return  Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkPermissions(c,
                Manifest.permission.CAMERA,
                Manifest.permission.CAMERA) ||
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    private static boolean checkPermissions(Context c,
                                            String... permissions) {
        // Every permission must be granted for a true result, and an empty list gives true.
        boolean allIsGranted = true;
        for (String permission : permissions) {
            allIsGranted = allIsGranted &&
                    ContextCompat.checkSelfPermission(c, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return allIsGranted;
    }

    public static void requestRWPermission(AppCompatActivity a) {
        // The request code passed here is what onRequestPermissionsResult receives, so the
        // handlers must match on it.
        ActivityCompat.requestPermissions(a, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, CALLBACK_RW_PERMISSION);
    }

    public static void requestCameraPermission(AppCompatActivity a) {
        // The request code passed here is what onRequestPermissionsResult receives, so the
        // handlers must match on it.
        ActivityCompat.requestPermissions(a, new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.CAMERA}, CALLBACK_CAMERA_PERMISSION);
    }
}
