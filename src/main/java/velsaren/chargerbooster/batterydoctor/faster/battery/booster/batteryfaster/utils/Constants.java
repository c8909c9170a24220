/*
 * Shared keys and limits: the remaining-time broadcast action, its hours and minutes extras, and
 * the sample cap.
 */
package velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster.utils;

public class Constants {
    public static final String ACTION_REMAINING_TIME_UPDATED_AVAILABLE =  "ActionRemainingTimeUpdateAvailable";
    public static final String HOURS =  "Hours";
    public static final String MINUTES =  "Minutes";

    public static final int MAX_SAMPLES_COUNT = 3;
}
