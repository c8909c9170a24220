package velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Reads the sticky ACTION_BATTERY_CHANGED broadcast, which the system always holds the latest of.
 */
public class PowerUtil {

    private static Intent getBatteryStatus(Context mContext) {
        // With a null receiver nothing is registered; the call only returns the sticky intent, or
        // null if none has been sent.
        return mContext.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * The level in percent, or -1 before the system has sent any battery state.
     */
    public static int getCurrentBatteryLevel(Context mContext) {
        Intent mBatteryStatus = getBatteryStatus(mContext);
        if (mBatteryStatus == null) {
            return -1;
        }
        int level = mBatteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = mBatteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Scaled to percent: level 37 of scale 50 gives 74. A missing level with the default scale
        // gives -1.
        return level * 100 / scale;
    }

    /**
     * True while a charger is plugged in: AC, USB or wireless.
     */
    public static boolean isConnected(Context mContext) {
        Intent mBatteryStatus = getBatteryStatus(mContext);
        // No sticky intent counts as unplugged.
        int plugged = mBatteryStatus == null ? 0 : mBatteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        // Any other plugged value, including 0, gives false.
        return plugged == BatteryManager.BATTERY_PLUGGED_AC
                || plugged == BatteryManager.BATTERY_PLUGGED_USB
                || plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS;
    }
}
