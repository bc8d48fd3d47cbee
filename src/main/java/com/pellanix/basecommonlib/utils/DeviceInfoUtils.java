package com.pellanix.basecommonlib.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Identifiers of the device: its stored device id, IMEI, Android id and Wi-Fi MAC address.
 */
public class DeviceInfoUtils {

    private DeviceInfoUtils() {
    }

    /**
     * Makes the device id (the Android id, or a random UUID when there is none) and stores it in
     * UserManager. Called when none is stored or the stored one is too long.
     */
    public static String initDeviceId(Context context) {
        String id = androidId(context);
        if (TextUtils.isEmpty(id) || id.length() > 20) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        }
        UserManager.setDeviceId(id);
        return id;
    }

    /** The stored device id, made first if there is none. */
    static String deviceId(Context context) {
        String id = UserManager.getDeviceId();
        if (TextUtils.isEmpty(id)) {
            id = initDeviceId(context);
        }
        return id;
    }

    static String androidId(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The IMEI when the phone permission is granted and the platform gives it; otherwise the device
     * id stands in for it.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        if (context == null) {
            return "";
        }
        String imei = null;
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT < 29) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    imei = tm.getDeviceId();
                }
            } catch (RuntimeException e) {
                imei = null;
            }
        }
        return TextUtils.isEmpty(imei) ? deviceId(context) : imei;
    }

    public static String getIMEI(Context context) {
        return getImei(context);
    }

    /** Model, system version and maker, e.g. "Pixel 7,Android 14,Google". */
    public static String getDeviceInfo(Context context) {
        return Build.MODEL + ",Android " + Build.VERSION.RELEASE + "," + Build.MANUFACTURER;
    }

    /** The MAC address of the Wi-Fi interface, or "02:00:00:00:00:00" when it cannot be read. */
    public static String getMacAddress(Context context) {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    break;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format(Locale.US, "%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // no readable interface
        }
        return "02:00:00:00:00:00";
    }
}
