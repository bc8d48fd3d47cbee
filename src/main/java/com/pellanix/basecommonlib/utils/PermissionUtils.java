package com.pellanix.basecommonlib.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

/**
 * Checks and requests runtime permissions. The result comes back through the activity's
 * onRequestPermissionsResult, which hands it to {@link #onRequestPermissionsResult}.
 */
public class PermissionUtils {

    /** Told whether all requested permissions were granted. */
    public interface PermissionCallback {
        default void onPermissionGranted() {
        }

        /** All permissions granted; by default calls {@link #onPermissionGranted()}. */
        default void onPermissionsGranted() {
            onPermissionGranted();
        }

        /** At least one permission was denied. */
        default void onPermissionsDenied() {
        }

        /** The photos a screen shows may have changed (after the storage permission's answer). */
        default void refreshPhotos() {
        }
    }

    private static final PermissionUtils INSTANCE = new PermissionUtils();

    private PermissionUtils() {
    }

    public static PermissionUtils getInstance() {
        return INSTANCE;
    }

    public boolean hasPermissions(Context context, String... permissions) {
        if (context == null) {
            return false;
        }
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Requests the permissions, first explaining why with the rationale when the system says the
     * user already refused them once.
     */
    public void requestPermissions(Activity activity, String rationale, int requestCode, String... permissions) {
        boolean explain = false;
        if (activity != null) {
            for (String p : permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                    explain = true;
                    break;
                }
            }
        }
        requestPermissions(activity, rationale, requestCode, explain, permissions);
    }

    /**
     * Requests the permissions. With showRationale the rationale is shown first; declining it
     * reports the permissions as denied to an activity that is a {@link PermissionCallback}.
     */
    public void requestPermissions(final Activity activity, String rationale, final int requestCode,
                                   boolean showRationale, final String... permissions) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!showRationale || TextUtils.isEmpty(rationale)) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> ActivityCompat.requestPermissions(activity, permissions, requestCode))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    if (activity instanceof PermissionCallback) {
                        ((PermissionCallback) activity).onPermissionsDenied();
                    }
                })
                .show();
    }

    /** Reports the outcome of a request to the callback. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                           PermissionCallback callback) {
        if (callback == null) {
            return;
        }
        boolean granted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int r : grantResults) {
                if (r != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        if (granted) {
            callback.onPermissionsGranted();
        } else {
            callback.onPermissionsDenied();
        }
    }
}
