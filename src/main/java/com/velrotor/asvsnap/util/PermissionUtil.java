/*
 * Asks for camera, microphone and storage access and gives the listener one answer. The answer
 * comes at once when nothing is missing; otherwise it comes when the host forwards the system's
 * result to onRequestPermissionsResult. One shared instance holds the waiting listener between
 * those calls, so only one request can be pending, and a new request made before the answer
 * replaces the earlier listener.
 */
package com.velrotor.asvsnap.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请: asks for the recorder's permissions that are not yet granted.
 */
public class PermissionUtil {
    /**
     * Results carrying any other request code are ignored.
     */
    private static final int REQUEST_CODE = 0x5051;
    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    private static final PermissionUtil INSTANCE = new PermissionUtil();

    private OnPermissionListener mListener;

    public static PermissionUtil getInstance() {
        return INSTANCE;
    }

    /**
     * All granted already: answers at once. Otherwise asks Android and answers from
     * onRequestPermissionsResult.
     */
    public void requestPermissions(Activity activity, OnPermissionListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            // Only missing permissions are asked for, so once all four are granted no dialog is
            // shown.
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onCompleted(true, "");
            return;
        }
        mListener = listener;
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || mListener == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching result counts as denied, so the empty arrays Android
            // sends when a request is interrupted deny every permission.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // Cleared before the call, so a repeated result is ignored and a listener that asks again
        // installs its own.
        OnPermissionListener listener = mListener;
        mListener = null;
        // The text lists the denied names joined by commas, or is empty when everything was
        // granted.
        listener.onCompleted(denied.isEmpty(), String.join(",", denied));
    }

    public interface OnPermissionListener {
        void onCompleted(boolean is_granted, String denieds);
    }
}
