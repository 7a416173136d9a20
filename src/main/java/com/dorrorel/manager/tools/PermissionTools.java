/*
 * Requests Android runtime permissions through the AndroidX compat calls, first checking each one
 * so that only ungranted permissions reach the system dialog. A fixed pair of storage permissions
 * can be requested in one call. Results arrive in the activity's permission callback under the
 * request code passed in.
 */
package com.dorrorel.manager.tools;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionTools {

    private final static int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 921839;

    /**
     * Passes the two storage permissions in the static array below; static fields are set when the
     * class loads, before any call.
     */
    public static void openAllPermission(Activity acitvity, int requestCode) {
        requestPermissions(acitvity, permissions, requestCode);
    }

    private static String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    //单个申请
    public static void requestPermission(Activity activity, String permisstion, int requestCode) {
        //1 先检查权限
        if (ContextCompat.checkSelfPermission(activity, permisstion) != PackageManager.PERMISSION_GRANTED) {
            //2 权限没有开启，请求权限
            ActivityCompat.requestPermissions(activity, new String[]{permisstion}, requestCode);
        }
    }

    /**
     * 批量申请，只请求尚未授予的权限
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Keeps only the permissions that are not yet granted. If all are granted, no request is
        // made and the activity gets no callback for this request code.
        List<String> _permissions = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                _permissions.add(permissions[i]);
            }
        }
        if (_permissions.size() > 0) {
            String[] reallyNeed = new String[_permissions.size()];
            for (int i = 0; i < _permissions.size(); i++) {
                reallyNeed[i] = _permissions.get(i);
            }
            ActivityCompat.requestPermissions(activity, reallyNeed, requestCode);
        }
    }
}
