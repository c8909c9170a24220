/*
 * main hands App to JUnitCore. App.run reads the level, plug, temperature, voltage and health from
 * system properties and posts them through sendBattery. It then launches the activity the manifest
 * names as launcher, starts the service that activity requested, and prints each field of the main
 * screen under its resource name.
 */
package velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The start (README): runs the app in Robolectric, its host here, as Android would, then prints
 * the main screen. It is not a test; the tests use its battery broadcast.
 */
public class Start {

    public static void main(String[] args) {
        // JUnitCore honours App's RunWith, so Robolectric sets up the application before run
        // executes. Each failure prints its trace, and the exit code is 1 if any test failed and 0
        // otherwise.
        Result result = new JUnitCore().run(App.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Sends the sticky ACTION_BATTERY_CHANGED that a device keeps for its battery. */
    static void sendBattery(int level, int plugged, int temperature, int voltage, int health) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, voltage)
                .putExtra(BatteryManager.EXTRA_HEALTH, health);
        // The broadcast is sticky, so a later registerReceiver with a null receiver, as PowerUtil
        // uses, returns this intent. The idle delivers it to receivers already registered.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @RunWith(RobolectricTestRunner.class)
    public static class App {

        @Test
        public void run() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            String[] plugged = {"none", "ac", "usb"};
            // Plug names map by position to BatteryManager's values: none is 0, ac is 1 and usb is
            // 2. Health names are shifted by one to match BATTERY_HEALTH_UNKNOWN (1) up to
            // BATTERY_HEALTH_COLD (7), so good gives 2.
            String[] health = {"unknown", "good", "overheat", "dead", "over_voltage", "failure", "cold"};
            // The defaults stand in pom.xml, which always passes these.
            sendBattery(Integer.getInteger("level"), Arrays.asList(plugged).indexOf(System.getProperty("plugged")),
                    Integer.getInteger("temperature"), Integer.getInteger("voltage"),
                    Arrays.asList(health).indexOf(System.getProperty("health")) + 1);

            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            // The launcher activity is taken from the manifest, so the printout follows whichever
            // activity the app declares. Setting that class on the intent passes the launch intent
            // to the activity.
            ActivityInfo launcher = app.getPackageManager().resolveActivity(launch, 0).activityInfo;
            launch.setClassName(launcher.packageName, launcher.name);
            // setup runs create through resume, so the fields of the screen are filled before they
            // are printed.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launcher.name).asSubclass(Activity.class), launch).setup().get();

            // Robolectric runs no started service: create and start the one the app asked for.
            Intent started = shadowOf(app).getNextStartedService();
            if (started != null) {
                Robolectric.buildService(Class.forName(started.getComponent().getClassName())
                        .asSubclass(Service.class), started).create().startCommand(0, 1);
            }
            // Drains the work posted by the service and the activity before the fields are read.
            shadowOf(Looper.getMainLooper()).idle();

            System.out.println("application:             " + app.getClass().getSimpleName());
            System.out.println("activity:                " + activity.getClass().getSimpleName());
            System.out.println("service:                 " + (started == null ? "-" : started.getComponent().getShortClassName()));
            int[] ids = {R.id.tv_act_main_title, R.id.tv_act_main_charging_progress, R.id.tv_act_main_temperature,
                    R.id.tv_act_main_charging_current, R.id.tv_act_main_battery_health, R.id.tv_charging_status,
                    R.id.tv_act_main_charging_remaining_time, R.id.tv_act_main_charging_start};
            for (int id : ids) {
                String name = app.getResources().getResourceEntryName(id);
                // Labels drop the tv_act_main_ and tv_ prefixes and are padded to 25 columns, so
                // tv_charging_status prints as charging_status:.
                System.out.printf("%-25s%s%n", name.replace("tv_act_main_", "").replace("tv_", "") + ":",
                        ((TextView) activity.findViewById(id)).getText());
            }
            int icon = shadowOf(((ImageView) activity.findViewById(R.id.iv_battery_icon)).getDrawable()).getCreatedFromResId();
            // The icon prints as the name of the resource it was created from, for example
            // ic_battery_2.
            System.out.println("battery_icon:            " + app.getResources().getResourceEntryName(icon));
        }
    }
}
