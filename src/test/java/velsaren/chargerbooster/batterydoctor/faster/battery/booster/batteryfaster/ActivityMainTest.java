/*
 * Drives ActivityMain under Robolectric and checks what a user sees. This covers the battery
 * readings taken from the sticky ACTION_BATTERY_CHANGED broadcast, the level icon, and the
 * fast-charging toggle with its effect on Bluetooth and brightness. It also covers the error
 * dialog when no charger is plugged in, the pacing of the interstitial, the charger toasts and the
 * rate prompt. Each test first posts a battery state through Start.sendBattery and then builds the
 * activity with launch, so the activity reads that state while it starts. The helpers drain the
 * main looper after every broadcast or click, because receivers and posted work only run when the
 * looper idles.
 */
package velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster;

import static android.os.BatteryManager.BATTERY_HEALTH_GOOD;
import static android.os.BatteryManager.BATTERY_HEALTH_OVERHEAT;
import static android.os.BatteryManager.BATTERY_PLUGGED_AC;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.skyfishjy.library.RippleBackground;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

import velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster.services.NotificationUpdateService;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    /**
     * The Robolectric application, which the tests confirm is GlobalApp; the tests read its
     * preferences and its recorded starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Posts the battery state before building the activity, because the activity reads the sticky
     * broadcast while it is set up. setup() runs create, start and resume, and the idle then runs
     * anything they posted. The temperature 305 is in tenths of a degree, so it shows as 30 °C.
     * The method is static and package-visible so the other test classes can reuse it.
     */
    static ActivityController<ActivityMain> launch(int level, int plugged) {
        Start.sendBattery(level, plugged, 305, 4200, BATTERY_HEALTH_GOOD);
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the drawable resource id that the battery ImageView was created from, read through
     * Robolectric's shadow, so the icon checks compare resources instead of pixels.
     */
    private static int icon(ActivityMain activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.iv_battery_icon)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Sends a plain, non-sticky broadcast, as the system does for power connect and disconnect,
     * then drains the looper so the receivers have run before any assertion.
     */
    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void theLauncherStartsTheServiceUnderTodaysDate() {
        // The launcher intent must resolve to ActivityMain through the manifest, so this also
        // guards the intent filter.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        assertEquals(ActivityMain.class.getName(), app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
        ActivityMain activity = launch(50, BATTERY_PLUGGED_AC).get();

        assertTrue(app instanceof GlobalApp);
        // Launching only requests NotificationUpdateService, and Robolectric records the request,
        // so the test checks which component was asked for.
        assertEquals(NotificationUpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The expected title is built at run time with the same pattern in the default locale, so
        // it matches on any day and in any locale.
        assertEquals(new SimpleDateFormat("EEE, d MMM yyyy").format(new Date()), text(activity, R.id.tv_act_main_title));
    }

    @Test
    public void showsTheBatteryBroadcastAndTheIconForItsLevel() {
        // Level 35 on AC: the progress shows the percent, 305 tenths shows as 30 °C, the voltage
        // gets an mv suffix, and 35 falls in the ic_battery_2 band.
        ActivityMain activity = launch(35, BATTERY_PLUGGED_AC).get();
        assertEquals("35%", text(activity, R.id.tv_act_main_charging_progress));
        assertEquals("30 \u00B0C", text(activity, R.id.tv_act_main_temperature));
        assertEquals("4200 mv", text(activity, R.id.tv_act_main_charging_current));
        assertEquals("Good", text(activity, R.id.tv_act_main_battery_health));
        assertEquals(R.drawable.ic_battery_2, icon(activity));

        // A second sticky broadcast with no relaunch must update the same views, so the activity
        // keeps a battery receiver registered; 412 tenths is cut down to 41 °C.
        Start.sendBattery(36, BATTERY_PLUGGED_AC, 412, 4100, BATTERY_HEALTH_OVERHEAT);
        assertEquals("36%", text(activity, R.id.tv_act_main_charging_progress));
        assertEquals("41 \u00B0C", text(activity, R.id.tv_act_main_temperature));
        assertEquals("Overheat", text(activity, R.id.tv_act_main_battery_health));
    }

    @Test
    public void batteryIconBandsFollowTheLevel() {
        // Each pair is a level and the icon it must pick. Together with 35 giving ic_battery_2
        // above, the pairs place band edges between 10 and 11 and between 60 and 61, and show that
        // 81 reaches the top icon.
        int[][] bands = {{10, R.drawable.ic_battery_0}, {11, R.drawable.ic_battery_1}, {60, R.drawable.ic_battery_3},
                {61, R.drawable.ic_battery_4}, {81, R.drawable.ic_battery_5}};
        for (int[] band : bands) {
            // Each level gets a fresh activity with no charger plugged in, so the icon depends on
            // the level alone.
            assertEquals("level " + band[0], band[1], icon(launch(band[0], 0).get()));
        }
    }

    @Test
    public void fastChargingStartsAndStopsWhileAChargerIsPlugged() {
        // The permission lets the toggle write the brightness mode. Bluetooth is switched on first
        // so that its switch-off can be seen.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        bluetooth.enable();
        ActivityMain activity = launch(50, BATTERY_PLUGGED_AC).get();
        TextView start = activity.findViewById(R.id.tv_act_main_charging_start);
        RippleBackground ripple = activity.findViewById(R.id.content);
        AnimationDrawable battery = (AnimationDrawable) activity.findViewById(R.id.iv_battery_icon).getBackground();

        // With an AC charger, the first tap starts the ripple and the frame animation of the
        // battery, relabels the button Stop, turns Bluetooth off and sets brightness to automatic.
        start.performClick();
        assertTrue(ripple.isRippleAnimationRunning());
        assertTrue(battery.isRunning());
        assertEquals("Stop", start.getText().toString());
        assertFalse(bluetooth.isEnabled());
        // The default of -1 makes a missing setting fail this check instead of matching it.
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
                Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));

        // A second tap stops both animations and restores the Start label.
        start.performClick();
        assertFalse(ripple.isRippleAnimationRunning());
        assertFalse(battery.isRunning());
        assertEquals("Start", start.getText().toString());
    }

    @Test
    public void withoutAChargerTheTapShowsTheError() {
        // A plugged value of 0 means no charger, so the same tap must refuse to start.
        ActivityMain activity = launch(50, 0).get();
        TextView start = activity.findViewById(R.id.tv_act_main_charging_start);
        start.performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title is found by the appcompat alertTitle id, which is where the dialog's layout
        // places it.
        assertEquals("Fast charging error", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertFalse(((RippleBackground) activity.findViewById(R.id.content)).isRippleAnimationRunning());
        assertEquals("Start", start.getText().toString());
    }

    @Test
    public void anInterstitialShowsOnEveryOtherTapWhileLoaded() {
        ActivityMain activity = launch(50, 0).get();
        // Reads the activity's own interstitial by its field name. Replacing its listener makes
        // this counter the only code told about a close.
        final InterstitialAd ad = ReflectionHelpers.getField(activity, "mInterstitialAd");
        final int[] shown = {0};
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                shown[0]++;
            }
        });
        TextView start = activity.findViewById(R.id.tv_act_main_charging_start);

        // Shows counted after each tap. Tap 1 shows the ad that was loaded at start. Taps 2 and 3
        // show nothing because the shown ad is no longer loaded. The reload before tap 4 still
        // shows nothing on that even tap, and tap 5 shows it. So a show needs both a loaded ad and
        // an odd-numbered tap.
        int[] expected = {1, 1, 1, 1, 2};
        for (int tap = 0; tap < expected.length; tap++) {
            if (tap == 3) {
                ad.loadAd(new AdRequest.Builder().build());
            }
            start.performClick();
            assertEquals("tap " + (tap + 1), expected[tap], shown[0]);
        }
    }

    @Test
    public void chargerToastsAndUnpluggingStopsFastCharging() {
        ActivityMain activity = launch(50, BATTERY_PLUGGED_AC).get();
        TextView start = activity.findViewById(R.id.tv_act_main_charging_start);
        // Fast charging is started first so that the disconnect can be seen to stop it.
        start.performClick();

        broadcast(Intent.ACTION_POWER_CONNECTED);
        assertEquals("Charger connected", toastText(R.id.tv_custom_toast_description));
        // The toast time is two digits, a colon, two digits, a space and one more word.
        assertTrue(toastText(R.id.tv_custom_toast_time).matches("\\d\\d:\\d\\d \\S+"));

        // Unplugging both shows a toast and, without any tap, resets the toggle to Start and stops
        // the ripple.
        broadcast(Intent.ACTION_POWER_DISCONNECTED);
        assertEquals("Charger disconnected", toastText(R.id.tv_custom_toast_description));
        assertEquals("Start", start.getText().toString());
        assertFalse(((RippleBackground) activity.findViewById(R.id.content)).isRippleAnimationRunning());
    }

    /**
     * Reads one view from the custom layout of the latest toast.
     */
    private static String toastText(int id) {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(id)).getText().toString();
    }

    @Test
    public void pluggingTheChargerOpensTheMainScreen() {
        // No activity exists here, so the connect broadcast alone must open the main screen.
        broadcast(Intent.ACTION_POWER_CONNECTED);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), started.getComponent().getClassName());
        // The start comes from outside an activity, which Android only allows with
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void theRatePromptComesEveryFourthLaunchUntilRated() {
        GlobalApp global = (GlobalApp) app;
        // A first launch, with the count starting empty, shows no dialog.
        launch(50, 0);
        assertNull(ShadowDialog.getLatestDialog());

        // Setting the count to 3 makes the next launch the fourth, which shows the prompt. The
        // later presets of 7 and 11 likewise make the next launch the eighth and the twelfth.
        global.mPreferences.putInteger(ActivityMain.PREF_LAUNCH_COUNT, 3);
        launch(50, 0);
        // Declining closes the prompt and leaves the rated flag false, so the prompt comes back on
        // the eighth launch.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ratePrompt().isShowing());
        assertFalse(global.mPreferences.getBoolean(ActivityMain.PREF_IS_APP_RATED));

        global.mPreferences.putInteger(ActivityMain.PREF_LAUNCH_COUNT, 7);
        ActivityMain activity = launch(50, 0).get();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(global.mPreferences.getBoolean(ActivityMain.PREF_IS_APP_RATED));
        // Rating opens this package's store page through its market URI.
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), shadowOf(activity).getNextStartedActivity().getData());

        // Clears the earlier dialog; otherwise getLatestDialog would still return it and the null
        // check below would prove nothing.
        ShadowDialog.reset();
        global.mPreferences.putInteger(ActivityMain.PREF_LAUNCH_COUNT, 11);
        launch(50, 0);
        // Once the app is rated, even the twelfth launch shows no prompt.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void rateNowOpensTheWebStoreWhenNothingHandlesMarket() {
        ((GlobalApp) app).mPreferences.putInteger(ActivityMain.PREF_LAUNCH_COUNT, 3);
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=" + app.getPackageName());
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // Only the web address has a resolver. checkActivities(true) makes Robolectric throw
        // ActivityNotFoundException for any start that nothing resolves, so the market intent
        // fails and the activity has to fall back to the web page.
        shadowOf(app).checkActivities(true);
        ActivityMain activity = launch(50, 0).get();

        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
    }

    private static AlertDialog ratePrompt() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks a prompt button, then drains the looper so the click handler and any activity it
     * starts have run.
     */
    private static void press(int button) {
        ratePrompt().getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void leavingTheScreenTurnsBluetoothBackOn() {
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        bluetooth.enable();
        // Starting fast charging on AC switches Bluetooth off.
        ActivityController<ActivityMain> controller = launch(50, BATTERY_PLUGGED_AC);
        ((TextView) controller.get().findViewById(R.id.tv_act_main_charging_start)).performClick();
        assertFalse(bluetooth.isEnabled());

        // Bluetooth is checked only after pause, stop and destroy have all run, so any one of them
        // may be the step that turns it back on.
        controller.pause().stop().destroy();
        assertTrue(bluetooth.isEnabled());
    }
}
