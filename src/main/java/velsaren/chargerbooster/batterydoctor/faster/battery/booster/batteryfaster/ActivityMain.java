/*
 * Drives the main battery screen. It shows the battery level, temperature, voltage, health and an
 * estimate of time to full or empty, plus a start/stop button that animates a ripple and the
 * battery icon. onResume registers four receivers and onPause unregisters them, so the views
 * refresh only while the screen is in front. Battery-changed broadcasts feed updateUIWidgets, plug
 * and unplug events recompute the estimate from averages stored in AppPreferences, and an app
 * broadcast delivers ready-made hours and minutes. Starting boost mode while plugged in does four
 * things: it records which radios are on, turns off Bluetooth and mobile data, and sets automatic
 * brightness. onDestroy turns those radios back on, and ads and a rate prompt are paced by
 * counters kept in the shared preferences.
 */
package velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster;

import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.skyfishjy.library.RippleBackground;

import velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster.services.NotificationUpdateService;
import velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster.utils.AlertDialogUtil;
import velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster.utils.AppPreferences;
import velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster.utils.Constants;
import velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster.utils.PermissionUtil;
import velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster.utils.PowerUtil;
import velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster.utils.ToastUtil;
import velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster.utils.UtilMethods;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ActivityMain extends AppCompatActivity {

    /**
     * Press counts 0, 2, 4 and so on pass the modulo test, so the interstitial can show on every
     * second press, and only once an ad has finished loading.
     */
    public static final int INTERSTITIAL_AD_FREQUENCY = 2;
    /**
     * Keys into AppPreferences: one counter goes up on each launch while unrated, and the other on
     * each press of the start button.
     */
    public static final String PREF_LAUNCH_COUNT = "LaunchCount";
    public static final String PREF_IS_APP_RATED = "IsAppRated";
    public static final String PREF_FAST_CHARGING_COUNT = "VelsaRenCount";

    public TextView mTextViewChargingProgress;

    public TextView mTextViewTemperature;
    public TextView mTextViewVoltage;
    public TextView mTextViewChargingStatus;
    public TextView mTextViewRemainingTime;
    public TextView mTextViewBatteryHealth;
    private ImageView mBatteryIcon;
    /**
     * Written only on the failure path of toggleDataConnection, where it is set to false. The
     * success path returns without touching it.
     */
    boolean dataToggleResult = false;

    private AnimationDrawable batteryAnimation;
    private RippleBackground rippleBackground;
    private TextView textViewStartCharging;
    private InterstitialAd mInterstitialAd;
    private AppPreferences mPreferences;

    /**
     * Set to true by checkNetworkStatus when the radio was on before boost mode, and never reset
     * here, so once set a flag stays set for this activity instance. onDestroy reads btCheck and
     * mobDataCheck to turn those radios back on.
     */
    boolean btCheck;
    boolean wifiCheck;
    boolean mobDataCheck;

    void setAutoBrightness(boolean enabled) {
        // Without write-settings permission nothing changes, neither the system mode nor the
        // window brightness.
        if (PermissionUtil.hasWriteSettingsPermission(ActivityMain.this)) {
            if (enabled) {

                Settings.System.putInt(getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                // -1 drops the window override, so the window follows the system's automatic value
                // just written.
                refreshBrightness(-1);
            } else {

                Settings.System.putInt(getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                // Manual mode applies getBrightnessLevel to this window only. The system
                // brightness value itself is not written.
                refreshBrightness(getBrightnessLevel());
            }
        }
    }

    /**
     * Any negative input maps to -1, which screenBrightness treats as "use the system brightness".
     * Values from 0 to 1 override the brightness for this window only. The attributes must be set
     * back on the window for either change to take effect.
     */
    private void refreshBrightness(float brightness) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        if (brightness < 0) {
            layoutParams.screenBrightness = -1;
        } else {
            layoutParams.screenBrightness = brightness;
        }
        getWindow().setAttributes(layoutParams);
    }

    int getBrightnessLevel() {
        int currentBrightness = 0;
        try {
            // The system setting runs from 0 to 255. Integer division by 255 turns 128 into 0 and
            // only 255 into 1. A missing setting leaves the result at 0.
            currentBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            currentBrightness = currentBrightness / 255;
        } catch (Settings.SettingNotFoundException e) {
        }
        return currentBrightness;
    }

    private void showCustomToast(String title, String description) {
        View mView = View.inflate(this, R.layout.custom_toast, null);
        ((TextView) mView.findViewById(R.id.tv_custom_toast_description)).setText(title);
        ((TextView) mView.findViewById(R.id.tv_custom_toast_time)).setText(new SimpleDateFormat("hh:mm a").format(Calendar.getInstance().getTime()));
        ToastUtil.showCustomToast(this, mView);
    }

    /**
     * Registered in onResume for ACTION_POWER_CONNECTED. After the toast it recomputes the
     * estimate, and because a charger is now connected the estimate uses the rise-time average.
     */
    BroadcastReceiver chargerConnectedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showCustomToast(getString(R.string.charger_connected), getString(R.string.charging_completes_in_ph, "2 h 30 m"));
            updateRemainingTime();
        }
    };

    BroadcastReceiver chargerDisconnectedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showCustomToast(getString(R.string.charger_disconnected), getString(R.string.battery_discharges_in_ph, "2 h 30 m"));
            // On unplug, a running boost animation is stopped. The button label goes back to start
            // and the static icon is redrawn from the current level.
            if (rippleBackground.isRippleAnimationRunning()) {
                textViewStartCharging.setText(R.string.start);
                rippleBackground.stopRippleAnimation();
                batteryAnimation.stop();
                setAnimatingBatteryIcon();
            }
            updateRemainingTime();
        }
    };
    /**
     * ACTION_BATTERY_CHANGED is sticky, so registering for it delivers the last battery state at
     * once. Each resume therefore fills the views without waiting for a change.
     */
    BroadcastReceiver batteryLevelChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUIWidgets(intent);
        }
    };
    BroadcastReceiver remainingTimeUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle mBundle = intent.getExtras();
            if (mBundle != null) {
                int mHours = mBundle.getInt(Constants.HOURS);
                int mMinutes = mBundle.getInt(Constants.MINUTES);
                // Missing extras read as 0. A 0 h 0 m result is ignored, so the previous text
                // stays in place.
                if (mHours != 0 || mMinutes != 0) {
                    setRemainingTimeText(new int[]{mHours, mMinutes});
                }
            }
        }
    };

    /**
     * The level is read from PowerUtil, not from the broadcast. Temperature arrives in tenths of a
     * degree, so 305 is shown as 30 °C. Voltage is in millivolts even though the view's id is named
     * for current.
     */
    private void updateUIWidgets(Intent mIntent) {

        // Health defaults to 0 when absent. No case below matches 0, so the health text stays
        // unchanged.
        final int mBatteryHealth = mIntent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
        int mBatteryLevel = PowerUtil.getCurrentBatteryLevel(this);

        // If EXTRA_PRESENT is missing it reads as false, which skips the health update entirely.
        boolean mIsBatteryPresent = mIntent.getExtras().getBoolean(BatteryManager.EXTRA_PRESENT);
        int mTemperature = mIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        int mVoltage = mIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);

        mTextViewChargingProgress.setText(mBatteryLevel + "%");
        mTextViewTemperature.setText(mTemperature / 10 + " \u00B0C");
        mTextViewVoltage.setText(mVoltage + " mv");
        if (mIsBatteryPresent) {
            // Health values with no case, such as unknown or unspecified failure, leave the
            // previous text in place.
            switch (mBatteryHealth) {
                case BatteryManager.BATTERY_HEALTH_COLD:
                    mTextViewBatteryHealth.setText(R.string.cold);
                    break;
                case BatteryManager.BATTERY_HEALTH_DEAD:
                    mTextViewBatteryHealth.setText(R.string.dead);
                    break;
                case BatteryManager.BATTERY_HEALTH_GOOD:
                    mTextViewBatteryHealth.setText(R.string.good);
                    break;
                case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                    mTextViewBatteryHealth.setText(R.string.over_heat);
                    break;
                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                    mTextViewBatteryHealth.setText(R.string.over_voltage);
                    break;
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is started before the layout, so failures during the rest of setup are
        // reported too.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.act_main);
        // The notification service is started only when it is not already running, which avoids
        // sending it a repeated start command on every creation.
        if (!UtilMethods.isMyServiceRunning(this, NotificationUpdateService.class)) {
            Intent mIntentService = new Intent(this, NotificationUpdateService.class);
            startService(mIntentService);
        }

        Toolbar mToolbar = findViewById(R.id.tool_bar);
        TextView mTextViewToolbarTitle = mToolbar.findViewById(R.id.tv_act_main_title);
        // The toolbar title view shows today's date, formatted with the pattern from resources.
        // For that reason the action bar's own title is hidden below.
        mTextViewToolbarTitle.setText(new SimpleDateFormat(getString(R.string.date_format)).format(Calendar.getInstance().getTime()));

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        // The preferences object is the one built in GlobalApp.onCreate, so every screen shares
        // the same instance.
        mPreferences = ((GlobalApp) getApplication()).mPreferences;

        mTextViewTemperature = findViewById(R.id.tv_act_main_temperature);
        mTextViewVoltage = findViewById(R.id.tv_act_main_charging_current);
        mTextViewChargingProgress = findViewById(R.id.tv_act_main_charging_progress);
        mTextViewBatteryHealth = findViewById(R.id.tv_act_main_battery_health);
        mTextViewRemainingTime = findViewById(R.id.tv_act_main_charging_remaining_time);
        mTextViewChargingStatus = findViewById(R.id.tv_charging_status);
        mBatteryIcon = findViewById(R.id.iv_battery_icon);
        // The icon's background must be an AnimationDrawable, or this cast fails at startup. The
        // background animates while the foreground image, set by setAnimatingBatteryIcon, shows
        // the level.
        batteryAnimation = (AnimationDrawable) mBatteryIcon.getBackground();
        rippleBackground = findViewById(R.id.content);
        textViewStartCharging = findViewById(R.id.tv_act_main_charging_start);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        // A new ad is requested after each close, so one can be ready for the next qualifying
        // press.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();


        textViewStartCharging.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is read before it is incremented, so the very first press (stored 0)
                // can already show an ad. The counter goes up on every press, whether or not a
                // charger is connected.
                int mVelsaRenCount = mPreferences.getInteger(PREF_FAST_CHARGING_COUNT);
                if (mVelsaRenCount % INTERSTITIAL_AD_FREQUENCY == 0 && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                mPreferences.putInteger(PREF_FAST_CHARGING_COUNT, ++mVelsaRenCount);
                // Boost mode toggles only while a charger is connected. Otherwise a dialog asks
                // the user to plug one in, and both of its buttons just close it.
                if (PowerUtil.isConnected(ActivityMain.this)) {
                    // Stopping resets only the animation and the label. The radios are turned back
                    // on in onDestroy from the recorded flags.
                    if (rippleBackground.isRippleAnimationRunning()) {

                        textViewStartCharging.setText(R.string.start);
                        rippleBackground.stopRippleAnimation();
                        batteryAnimation.stop();


                    } else {
                        rippleBackground.startRippleAnimation();
                        // This is called before the label and animation change. Its radio check
                        // sleeps for one second, so the button updates after that delay.
                        enablingVelsaRenMode();

                        textViewStartCharging.setText(R.string.stop);
                        batteryAnimation.start();
                    }
                } else {
                    new AlertDialog.Builder(ActivityMain.this)
                            .setTitle(R.string.fast_charging_error)
                            .setMessage(R.string.please_plug_charger_to_enable_fast_charging_mode)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();
                }
            }
        });

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Because && short-circuits, getLaunchCount runs, and so increments the stored count, only
        // while the app is unrated. The prompt appears when the count before incrementing is 0, 4,
        // 8 and so on. For example, a stored 4 shows the prompt and stores 5.
        if (!isAppRated() && getLaunchCount() % 4 == 0) {
            AlertDialogUtil.showRateDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The app is marked as rated before the store opens, so the prompt does not
                    // return even if the user backs out.
                    mPreferences.putBoolean(PREF_IS_APP_RATED, true);
                    rateApp();
                }
            });
        }
        // The icon shows the level at creation. The text views are filled later by the receivers
        // registered in onResume.
        setAnimatingBatteryIcon();
    }

    /**
     * Maps the level to one of six drawables: up to 10 gives ic_battery_0, 11–20 gives
     * ic_battery_1, 21–40 gives ic_battery_2, 41–60 gives ic_battery_3, 61–80 gives ic_battery_4,
     * and above 80 gives ic_battery_5. For example, 15 gives ic_battery_1, 50 gives ic_battery_3
     * and 0 keeps the default ic_battery_0. The first if stands apart from the else-if chain but
     * only reassigns the default value.
     */
    private void setAnimatingBatteryIcon() {
        int mBatteryLevel = PowerUtil.getCurrentBatteryLevel(this);
        int mDrawableResourceID = R.drawable.ic_battery_0;

        if (mBatteryLevel > 0 && mBatteryLevel <= 10) {
            mDrawableResourceID = R.drawable.ic_battery_0;
        }
        if (mBatteryLevel > 10 && mBatteryLevel <= 20) {
            mDrawableResourceID = R.drawable.ic_battery_1;
        } else if (mBatteryLevel > 20 && mBatteryLevel <= 40) {
            mDrawableResourceID = R.drawable.ic_battery_2;
        } else if (mBatteryLevel > 40 && mBatteryLevel <= 60) {
            mDrawableResourceID = R.drawable.ic_battery_3;
        } else if (mBatteryLevel > 60 && mBatteryLevel <= 80) {
            mDrawableResourceID = R.drawable.ic_battery_4;
        } else if (mBatteryLevel > 80) {
            mDrawableResourceID = R.drawable.ic_battery_5;
        }
        mBatteryIcon.setImageResource(mDrawableResourceID);
    }

    /**
     * The estimate is levels remaining times the stored average time per level. While charging
     * that is (100 − level) × rise average: at level 60 with an average of 90000, 40 × 90000 =
     * 3600000 goes to retrieveFormattedRemainingTime. While discharging it is level × drop
     * average. An average of 0 means no data yet, and the text is left unchanged.
     */
    private void updateRemainingTime() {
        if (PowerUtil.isConnected(this)) {
            long mAverageBatteryLevelRiseTime = mPreferences.getAverageBatteryLevelRiseTimeStamp();
            if (mAverageBatteryLevelRiseTime != 0) {
                int mBatteryLevelToGain = 100 - PowerUtil.getCurrentBatteryLevel(this);
                // An int times a long is computed in long, so the product does not wrap at int
                // range.
                int[] mRemainingTimeArr = UtilMethods.retrieveFormattedRemainingTime(mBatteryLevelToGain * mAverageBatteryLevelRiseTime);
                setRemainingTimeText(mRemainingTimeArr);
            }
        } else {
            long mAverageBatteryLevelDropTime = mPreferences.getAverageBatteryLevelDropTimeStamp();
            if (mAverageBatteryLevelDropTime != 0) {
                int mBatteryLevel = PowerUtil.getCurrentBatteryLevel(this);
                int[] mRemainingTimeArr = UtilMethods.retrieveFormattedRemainingTime(mBatteryLevel * mAverageBatteryLevelDropTime);
                setRemainingTimeText(mRemainingTimeArr);
            }
        }
    }

    /**
     * The array must hold at least two entries, hours then minutes. The status label follows the
     * plug state at the moment of the call, not the state the array was computed for.
     */
    private void setRemainingTimeText(int mRemainingTimeArr[]) {
        if (PowerUtil.isConnected(this)) {
            mTextViewChargingStatus.setText(R.string.charging_completes_in);

        } else {
            mTextViewChargingStatus.setText(R.string.battery_discharges_in);
        }
        mTextViewRemainingTime.setText(getString(R.string.remaining_time_format, mRemainingTimeArr[0], mRemainingTimeArr[1]));
    }

    private boolean isAppRated() {
        return mPreferences.getBoolean(PREF_IS_APP_RATED);
    }

    /**
     * Reads and increments in one step and returns the value from before the increment, so each
     * call counts as one launch.
     */
    private int getLaunchCount() {
        int mLaunchCount = mPreferences.getInteger(PREF_LAUNCH_COUNT);
        mPreferences.putInteger(PREF_LAUNCH_COUNT, ++mLaunchCount);
        return mLaunchCount;
    }

    /**
     * Loading is asynchronous. isLoaded stays false until the ad arrives, so presses made before
     * then skip the ad.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void rateApp() {
        // The store app's URI is tried first. If no activity can handle it, the store's web page
        // is opened in a browser instead.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // These flags open the store in its own document task and keep it out of this app's back
        // stack.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Selecting the item starts its intent.
        menu.add(R.string.running_processes)
                .setIntent(new Intent(this, ActivityRunningProcesses.class))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    protected void onDestroy() {
        // By the time onDestroy runs, onPause has already unregistered the receivers. Only radios
        // recorded as on before boost mode are turned back on.
        if(wifiCheck){
        }
        if(btCheck){
            setBluetoothState(true);
        }
        if(mobDataCheck){
            toggleDataConnection(true);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The unregister calls must mirror the registrations in onResume exactly. Unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        unregisterReceiver(chargerConnectedReceiver);
        unregisterReceiver(chargerDisconnectedReceiver);
        unregisterReceiver(batteryLevelChangedReceiver);
        unregisterReceiver(remainingTimeUpdateReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(chargerConnectedReceiver, new IntentFilter(Intent.ACTION_POWER_CONNECTED));
        registerReceiver(chargerDisconnectedReceiver, new IntentFilter(Intent.ACTION_POWER_DISCONNECTED));
        registerReceiver(batteryLevelChangedReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        registerReceiver(remainingTimeUpdateReceiver, new IntentFilter(Constants.ACTION_REMAINING_TIME_UPDATED_AVAILABLE));

        // No plug events reach this screen while it is paused, so the estimate is recomputed on
        // each resume.
        updateRemainingTime();
    }

    // Switches mobile data through hidden telephony and connectivity APIs via reflection
    boolean toggleDataConnection(boolean enabled){
        // Both switching steps share one try block. Any exception, including a missing hidden
        // method, returns false. If the telephony step throws, the connectivity step is never
        // attempted, and true is returned only when both calls finish.
        try
        {
            final TelephonyManager dataManager = (TelephonyManager)
                    getSystemService(TELEPHONY_SERVICE);
            // Looking up the runtime class name gives the concrete implementation class, so
            // getDeclaredMethod searches the methods declared there rather than on the public
            // type.
            final Class dataManagerClass = Class.forName(dataManager.getClass().getName());
            final Method dataMtd = dataManagerClass.getDeclaredMethod("getITelephony");
            dataMtd.setAccessible(true);
            final Object telephonyService = dataMtd.invoke(dataManager);
            final Class telephonyServiceClass =  Class.forName(telephonyService.getClass().getName());
            final Method switchDataMtd =
                    telephonyServiceClass.getDeclaredMethod(enabled ? "enableDataConnectivity" : "disableDataConnectivity");
            switchDataMtd.setAccessible(false);
            switchDataMtd.invoke(telephonyService);

            final ConnectivityManager cm =(ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
            final Class connectivityManagerClass =  Class.forName(cm.getClass().getName());
            // mService is the internal service object held by ConnectivityManager.
            // setMobileDataEnabled is invoked on it with the requested boolean.
            final Field cmDataField = connectivityManagerClass.getDeclaredField("mService");
            cmDataField.setAccessible(true);
            final Object iConnectivityManager = cmDataField.get(cm);
            final Class iConnectivityManagerClass =
                    Class.forName(iConnectivityManager.getClass().getName());
            final Method setMobileDataEnabledMtd = iConnectivityManagerClass
                    .getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
            setMobileDataEnabledMtd.setAccessible(true);
            setMobileDataEnabledMtd.invoke(iConnectivityManager, enabled);
            return true;
        } catch(Exception e){
            dataToggleResult = false;
            return dataToggleResult;
        }
    }
    private void enablingVelsaRenMode(){
        // Radio states are recorded before anything is switched off. Otherwise the flags would
        // read off, and onDestroy would have nothing to restore.
        checkNetworkStatus();
        setBluetoothState(false);
        setAutoBrightness(true);
        toggleDataConnection(false);


    }
    public void setBluetoothState(boolean enabled){
        // On a device without a Bluetooth adapter this does nothing. enable and disable only
        // request the change, and the adapter switches asynchronously.
        final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if( mBluetoothAdapter != null ){

            if(enabled){

                mBluetoothAdapter.enable();

            }else{
                mBluetoothAdapter.disable();
            }
        }
    }
    /**
     * Records which radios are on. It blocks the calling thread, here the UI thread, for one
     * second between the checks. A missing adapter or network info counts as off. Any other
     * exception is swallowed and leaves the remaining flags unset.
     */
    public void checkNetworkStatus(){
        try{
            ConnectivityManager connManager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo info = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Wi-Fi counts only when fully connected, while mobile data counts when it is
            // connecting as well.
            if(info != null && info.isConnected()){
                wifiCheck = true;
            }
            Thread.sleep(1000);
            info = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if(info != null && info.isConnectedOrConnecting()){
                mobDataCheck = true;
            }
            final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if(mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()){
                btCheck = true;

            }
        }catch (Exception ee){

        }
    }
}
