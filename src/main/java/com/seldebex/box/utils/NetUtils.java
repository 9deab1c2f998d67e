package com.seldebex.box.utils;

import android.net.TrafficStats;
import android.os.Process;
import android.os.SystemClock;

import java.util.Locale;

public class NetUtils {

    private static long lastRxBytes = -1;
    private static long lastTime;

    /**
     * A speed in bytes per second as text: "512B/s", "12.3KB/s", "1.5MB/s".
     */
    public static String speedFormat(int speed) {
        if (speed < 1024) {
            return speed + "B/s";
        }
        if (speed < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB/s", speed / 1024f);
        }
        return String.format(Locale.US, "%.1fMB/s", speed / 1024f / 1024f);
    }

    /**
     * The app's current receive speed: the bytes it received since the previous call, per second.
     * The first call, and a device that does not count traffic per app, give 0B/s.
     */
    public static synchronized String speedFormat() {
        long rxBytes = TrafficStats.getUidRxBytes(Process.myUid());
        long now = SystemClock.elapsedRealtime();
        int speed = 0;
        if (lastRxBytes >= 0 && rxBytes >= lastRxBytes && now > lastTime) {
            speed = (int) ((rxBytes - lastRxBytes) * 1000 / (now - lastTime));
        }
        lastRxBytes = rxBytes;
        lastTime = now;
        return speedFormat(speed);
    }
}
