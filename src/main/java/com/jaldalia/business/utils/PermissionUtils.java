/*
 * Checks and requests runtime permissions through the support library, so behavior on old
 * platforms follows ActivityCompat and ContextCompat.
 */
package com.jaldalia.business.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Each method returns true when every permission it needs is already granted. Otherwise it asks for
 * the missing ones with requestCode, returns false, and the answer arrives in the activity's
 * onRequestPermissionsResult.
 */
public class PermissionUtils {

    public static boolean requestCameraPermission(Activity activity, int requestCode) {
        return request(activity, requestCode, Manifest.permission.CAMERA);
    }

    public static boolean requestStoragePermissions(Activity activity, int requestCode) {
        return request(activity, requestCode, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static boolean request(Activity activity, int requestCode, String... permissions) {
        List<String> missing = new ArrayList<>();
        // Only missing permissions are collected. For example, with read storage already granted,
        // the request asks for write storage alone.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // The request only starts the system prompt, so false is returned even if the user grants
        // everything, and the result must be read in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]),
                requestCode);
        return false;
    }
}
