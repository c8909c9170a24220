/*
 * Permission checks that return true below Android 6.0 (API 23), where permissions are granted at
 * install. From API 23 on, one checks a runtime permission and the other checks whether the app
 * may write system settings.
 */
package velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

public class PermissionUtil {

    public static boolean hasPermission(Context mContext, String permission)
    {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                ActivityCompat.checkSelfPermission(mContext,permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasWriteSettingsPermission(Context mContext)
    {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                Settings.System.canWrite(mContext);

    }

}
