/*
 * Helpers that check whether a service class is running and split a millisecond duration into
 * hours and minutes.
 */
package velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

public class UtilMethods {

    public static boolean isMyServiceRunning(Context mContext, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service; a match on the full class name returns
        // true.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static int []  retrieveFormattedRemainingTime(long totalTimeStamp){

        Log.d("totalTimeStamp",""+totalTimeStamp);
        // Example: 5,430,000 ms gives 5430 seconds, then 1 hour and (5430 - 3600) / 60 = 30
        // minutes, with leftover seconds dropped.
        int totalSeconds = (int)(totalTimeStamp /1000);

        int remainingHours = totalSeconds / 3600;
        int remainingMinutes = (totalSeconds - (remainingHours * 60 * 60)) / 60 ;

        return new int[]{remainingHours,remainingMinutes};
    }


}
