// Stand-in for com.github.gzuliyujiang.oaid.DeviceIdentifier of Android_CN_OAID (not served
// here): the device's identifiers, each as empty text where the device gives none.
package com.github.gzuliyujiang.oaid;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

public final class DeviceIdentifier {

    private DeviceIdentifier() {
    }

    /**
     * The IMEI, which only Android 9 and older give, and only with READ_PHONE_STATE granted.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        TelephonyManager telephony =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = telephony == null ? null
                : Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? telephony.getImei()
                : telephony.getDeviceId();
        return imei != null ? imei : "";
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    /**
     * The OAID comes only from a phone maker's own identifier service, which a plain device does
     * not have.
     */
    public static String getOAID(Context context) {
        return "";
    }
}
