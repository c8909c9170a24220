/*
 * Creates one AppPreferences when the process starts, before any activity runs, and screens reach
 * it through getApplication().
 */
package velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster;

import android.app.Application;

import velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster.utils.AppPreferences;

public class GlobalApp extends Application{
    public AppPreferences mPreferences;


    @Override
    public void onCreate() {
        super.onCreate();
        mPreferences = new AppPreferences(this);
    }
}
