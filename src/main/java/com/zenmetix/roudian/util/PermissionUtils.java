/*
 * Checks each permission and collects those not yet granted. If any are missing, it requests only
 * those, in one call. The answer arrives later in the activity's onRequestPermissionsResult with
 * the given requestCode, so a false return means waiting for that callback.
 */
package com.zenmetix.roudian.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: true when already granted, otherwise the missing ones are requested
 * and false is returned.
 */
public class PermissionUtils {

    public static boolean checkPermission(Activity activity, String permission, int requestCode) {
        return checkPermissionArray(activity, new String[]{permission}, requestCode);
    }

    public static boolean checkPermissionArray(Activity activity, String[] permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        // An empty array leaves nothing missing, so it returns true without any request.
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }
}
