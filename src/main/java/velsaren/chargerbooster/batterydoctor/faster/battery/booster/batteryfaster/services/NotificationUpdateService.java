/*
 * Background service that keeps the battery notification fresh and estimates the time left to full
 * charge or to empty. Each battery-changed event first compares the current level with the last
 * one seen. It stores the elapsed time as a rise or drop sample in AppPreferences, scales the
 * stored average to the remaining percent, and broadcasts hours and minutes. Then it reposts the
 * notification. lastBatteryLevel and its timestamp are the state both receivers share, with -1
 * meaning there is no baseline yet.
 */
package velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster.GlobalApp;
import velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster.utils.AppPreferences;
import velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster.utils.Constants;
import velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster.utils.NotificationUtil;
import velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster.utils.PowerUtil;
import velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster.utils.UtilMethods;

public class NotificationUpdateService extends Service {

    /**
     * Positions in the array returned by UtilMethods.retrieveFormattedRemainingTime.
     */
    private static final int INDEX_HOUR = 0;
    private static final int INDEX_MINUTE = 1;

    private AppPreferences mPreferences;

    /**
     * Level and time when the level last changed; -1 means the next event only sets a new
     * baseline.
     */
    private int lastBatteryLevel;
    private long lastBatteryLevelTimeStamp;

    BroadcastReceiver batteryLevelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            updateRemainingTime(intent);
            int batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            NotificationUtil.generateNotification(getApplicationContext(), batteryLevel);

        }
    };
    BroadcastReceiver powerConnectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Plugging in or unplugging clears the baseline, so time spent charging is never
            // counted as a drop sample, nor time spent discharging as a rise sample.
            updateLastBatteryLevel(-1, -1);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        mPreferences = ((GlobalApp) getApplication()).mPreferences;
        // lastBatteryLevel starts at 0, so this call does store the -1 sentinel.
        updateLastBatteryLevel(-1, -1);
        // ACTION_BATTERY_CHANGED is sticky, so the current state arrives right after registering,
        // and that event sets the first baseline.
        registerReceiver(batteryLevelReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        IntentFilter powerFilter = new IntentFilter(Intent.ACTION_POWER_DISCONNECTED);
        powerFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        registerReceiver(powerConnectionReceiver, powerFilter);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the system kills the service it recreates it later with a null intent, which this
        // method ignores.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the two registrations made in onCreate.
        unregisterReceiver(batteryLevelReceiver);
        unregisterReceiver(powerConnectionReceiver);

    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding is not supported.
        return null;
    }

    private void updateRemainingTime(Intent mIntent) {

        int currentBatteryLevel = PowerUtil.getCurrentBatteryLevel(this);
        long currentBatteryLevelTimeStamp = System.currentTimeMillis();

        // This is -1 when the extra is absent, which in the rising branch lands in the empty
        // default case.
        int plugged = mIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

        // Needs a baseline. The first event after a start, a plug or an unplug only sets one.
        if (lastBatteryLevel != -1) {

            // The baseline only moves when the level changes, so this is the time since the
            // previous level was first seen.
            long differenceTimeStamp = currentBatteryLevelTimeStamp - lastBatteryLevelTimeStamp;

            // Equal levels take the else branch with a difference of 0, so nothing is recorded or
            // sent.
            if (currentBatteryLevel > lastBatteryLevel) {

                int differenceBatteryLevel = currentBatteryLevel - lastBatteryLevel;

                if (differenceBatteryLevel != 0) {

                    // Remaining charge time is only estimated on AC power
                    switch (plugged) {
                        case BatteryManager.BATTERY_PLUGGED_USB:

                            break;

                        case BatteryManager.BATTERY_PLUGGED_AC:
                            mPreferences.addBatteryLevelRiseSample(differenceTimeStamp);
                            long avgTimeStamp = mPreferences.getAverageBatteryLevelRiseTimeStamp();
                            // Example: a one percent rise to 51 with an average of 120000 ms gives
                            // 120000 per percent, and 120000 * 49 = 5,880,000 ms, sent as 1 h 38
                            // min.
                            long unitRiseTimeStamp = avgTimeStamp / differenceBatteryLevel;
                            long totalTimeStamp = unitRiseTimeStamp * (100 - currentBatteryLevel);
                            Log.d("unitACRiseTimeStamp", unitRiseTimeStamp + "");
                            sendRemainingTimeBroadCast(UtilMethods.retrieveFormattedRemainingTime(totalTimeStamp));

                            break;

                        case BatteryManager.BATTERY_PLUGGED_WIRELESS:

                            break;


                        default:

                    }
                }
            } else {
                int differenceBatteryLevel = lastBatteryLevel - currentBatteryLevel;

                if (differenceBatteryLevel != 0) {


                    mPreferences.addBatteryLevelDropSample(differenceTimeStamp);
                    long avgTimeStamp = mPreferences.getAverageBatteryLevelDropTimeStamp();
                    // Example: a drop from 80 to 79 with an average of 60000 ms gives 60000 * 79 =
                    // 4,740,000 ms, sent as 1 h 19 min.
                    long unitDropTimeStamp = avgTimeStamp / differenceBatteryLevel;
                    long totalTimeStamp = unitDropTimeStamp * currentBatteryLevel;
                    Log.d("unitDropTimeStamp", unitDropTimeStamp + "");
                    sendRemainingTimeBroadCast(UtilMethods.retrieveFormattedRemainingTime(totalTimeStamp));

                }
            }

        }

        // Runs after every estimate, so the next event measures from this level.
        updateLastBatteryLevel(currentBatteryLevel, currentBatteryLevelTimeStamp);

    }

    private void updateLastBatteryLevel(int currentBatteryLevel, long currentBatteryLevelTimeStamp) {

        // Only a change of level moves the baseline; repeated events at the same level keep the
        // older timestamp.
        if (lastBatteryLevel != currentBatteryLevel) {

            lastBatteryLevel = currentBatteryLevel;
            lastBatteryLevelTimeStamp = currentBatteryLevelTimeStamp;

        }
    }

    private void sendRemainingTimeBroadCast(int[] remainingTime) {

        Intent mIntent = new Intent(Constants.ACTION_REMAINING_TIME_UPDATED_AVAILABLE);
        mIntent.putExtra(Constants.HOURS, remainingTime[INDEX_HOUR]);
        mIntent.putExtra(Constants.MINUTES, remainingTime[INDEX_MINUTE]);
        sendBroadcast(mIntent);
    }
}
