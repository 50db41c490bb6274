/*
 * Checks a set of runtime permissions and asks for all the missing ones in a single request. The
 * user's answer reaches the activity's onRequestPermissionsResult with request code 60, not this
 * method.
 */
package com.elvatra.mvpframework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    private static final int REQUEST_CODE = 60;

    /**
     * True when every permission is granted; otherwise requests the missing ones from the activity
     * (request code 60) and returns false.
     */
    public static boolean initPermission(Context context, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // The cast requires the context to be an Activity. Only the missing permissions are
        // requested, so granted ones are not asked for again.
        ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), REQUEST_CODE);
        return false;
    }
}
