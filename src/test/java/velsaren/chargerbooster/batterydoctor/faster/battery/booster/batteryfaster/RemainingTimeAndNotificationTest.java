/*
 * Checks the service that samples the battery level over time. It posts an ongoing notification of
 * the level, and turns each one-percent drop, or each rise while charging on AC, into a timed
 * sample in AppPreferences. The main screen then turns the averages of those samples into a time
 * left. The tests move the main looper's clock with after, so each sample equals the simulated
 * time between broadcasts.
 */
package velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster;

import static android.os.BatteryManager.BATTERY_HEALTH_GOOD;
import static android.os.BatteryManager.BATTERY_PLUGGED_AC;
import static android.os.BatteryManager.BATTERY_PLUGGED_USB;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster.ActivityMainTest.launch;
import static velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster.ActivityMainTest.text;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster.services.NotificationUpdateService;
import velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster.utils.AppPreferences;
import velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster.utils.UtilMethods;

// The service's System.currentTimeMillis() follows Robolectric's clock, which the tests move on.
@Config(instrumentedPackages = "velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster.services")
@RunWith(RobolectricTestRunner.class)
public class RemainingTimeAndNotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPreferences preferences = ((GlobalApp) app).mPreferences;

    private static void battery(int level, int plugged) {
        Start.sendBattery(level, plugged, 305, 4200, BATTERY_HEALTH_GOOD);
    }

    /**
     * Creates and starts the service directly, because Robolectric does not run a service that is
     * only requested. The level at this moment becomes the first reference point.
     */
    private static void startService() {
        Robolectric.buildService(NotificationUpdateService.class).create().startCommand(0, 1);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Advances the looper clock and runs any task that falls due; the service reads its time from
     * this clock.
     */
    private static void after(Duration duration) {
        shadowOf(getMainLooper()).idleFor(duration);
    }

    @Test
    public void theServicePostsTheBatteryNotification() {
        battery(15, 0);
        startService();
        // Level 15 draws red text and level 20 draws green. The second broadcast updates
        // notification id 0 without restarting the service.
        assertNotification(15, R.color.holo_red_dark);
        battery(20, 0);
        assertNotification(20, R.color.holo_green_dark);
    }

    private void assertNotification(int level, int colour) {
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals(app.getResources().getIdentifier("battery_notification_" + level, "drawable", app.getPackageName()),
                notification.getSmallIcon().getResId());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(ActivityMain.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Inflates the RemoteViews so the test can read the text and colour a device would draw.
        View content = notification.contentView.apply(app, null);
        TextView text = content.findViewById(R.id.tv_custom_notification_battery_level);
        assertEquals("Battery level is " + level + "%", text.getText().toString());
        assertEquals(app.getColor(colour), text.getCurrentTextColor());
        assertTrue(((TextView) content.findViewById(R.id.tv_notification_time)).getText().length() > 0);
    }

    @Test
    public void aOnePercentDropReachesTheMainScreenAsTheTimeLeft() {
        ActivityMain activity = launch(50, 0).get();
        startService();
        after(Duration.ofMinutes(1));
        // One percent in one minute gives 60000 ms per percent. Times the 49 percent left, that is
        // 2940000 ms, shown as 0 h 49 m.
        battery(49, 0);

        assertEquals("Battery discharges in", text(activity, R.id.tv_charging_status));
        assertEquals("0 h 49 m", text(activity, R.id.tv_act_main_charging_remaining_time));
        assertEquals(60000, preferences.getAverageBatteryLevelDropTimeStamp(), 100);
    }

    @Test
    public void riseSamplesComeOnlyOnACAndUnpluggingClearsTheBaseline() {
        battery(40, BATTERY_PLUGGED_USB);
        startService();
        after(Duration.ofMinutes(1));
        battery(41, BATTERY_PLUGGED_USB);
        // A rise while charging on USB records no sample.
        assertEquals(0, preferences.getAverageBatteryLevelRiseTimeStamp());

        after(Duration.ofMinutes(2));
        battery(42, BATTERY_PLUGGED_AC);
        // 120000 is the two minutes since the 41% reading, not the three minutes since 40%. So the
        // step on USB still moved the reference time.
        assertEquals(120000, preferences.getAverageBatteryLevelRiseTimeStamp(), 100);

        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        after(Duration.ofMinutes(5));
        battery(41, 0);
        // After the disconnect, the drop from 42 to 41 five minutes later records no sample.
        assertEquals(0, preferences.getAverageBatteryLevelDropTimeStamp());
    }

    @Test
    public void onResumeTheScreenEstimatesFromTheStoredAverages() {
        preferences.addBatteryLevelRiseSample(120000);
        ActivityMain activity = launch(40, BATTERY_PLUGGED_AC).get();
        assertEquals("Charging completes in", text(activity, R.id.tv_charging_status));
        // 60 percent to go at 120000 ms each is 7200000 ms, exactly 2 h 0 m.
        assertEquals("2 h 0 m", text(activity, R.id.tv_act_main_charging_remaining_time));

        ActivityMain unplugged = launch(40, 0).get();
        // Unplugged and with no drop samples, the average is 0 and the time left stays empty.
        assertEquals("", text(unplugged, R.id.tv_act_main_charging_remaining_time));
    }

    @Test
    public void samplesKeepTheNewestThreeAndAverageToZeroWhenThereAreNone() {
        assertEquals(0, preferences.getAverageBatteryLevelDropTimeStamp());
        for (long sample : new long[]{1000, 2000, 3000, 9000}) {
            preferences.addBatteryLevelDropSample(sample);
        }
        // Of the four samples, the newest three are kept: 9000, 3000 and 2000. Their average by
        // integer division is 4666. The rise samples are kept apart and stay empty.
        assertEquals((9000 + 3000 + 2000) / 3, preferences.getAverageBatteryLevelDropTimeStamp());
        assertEquals(0, preferences.getAverageBatteryLevelRiseTimeStamp());
    }

    @Test
    public void theTimeLeftSplitsIntoHoursAndMinutes() {
        // 7384000 ms is 2 h (7200000 ms) plus 184000 ms, which is 3 min 4 s. Seconds are dropped,
        // as 59999 ms giving 0 minutes shows.
        assertArrayEquals(new int[]{2, 3}, UtilMethods.retrieveFormattedRemainingTime(7384000));
        assertArrayEquals(new int[]{0, 0}, UtilMethods.retrieveFormattedRemainingTime(59999));
    }
}
