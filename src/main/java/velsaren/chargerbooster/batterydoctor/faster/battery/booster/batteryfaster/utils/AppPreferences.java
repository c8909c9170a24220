/*
 * Wraps the app's default SharedPreferences with typed getters and setters, plus two rolling lists
 * of battery timing samples, one for level rises and one for drops. Each list is stored as a
 * single string through ObjectSerializer and holds at most Constants.MAX_SAMPLES_COUNT entries,
 * newest first. NotificationUpdateService reads the list's average back for its remaining-time
 * estimate. Every write uses commit, which saves to disk before returning.
 */
package velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;

public class AppPreferences {

    public static final String PREF_BATTERY_LEVEL_RISE_LIST = "PrefBatteryLevelRiseList";
    public static final String PREF_BATTERY_LEVEL_DROP_LIST = "PrefBatteryLevelDropList";
    private SharedPreferences mPreferences;

    public AppPreferences(Context mContext) {

        mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

    }

    public int getInteger(String key) {
        // Missing keys read as 0 here and as false in getBoolean.
        return mPreferences.getInt(key, 0);
    }

    public boolean getBoolean(String key) {
        return mPreferences.getBoolean(key, false);
    }

    public void putInteger(String key, int value) {
        mPreferences.edit().putInt(key, value).commit();
    }

    public void putBoolean(String key, boolean value) {

        mPreferences.edit().putBoolean(key, value).commit();

    }

    public void addBatteryLevelDropSample(long entry) {
        try {

            // Any failure while reading, casting or writing is logged and swallowed, and the
            // stored list stays as it was.
            ArrayList<Long> mList = (ArrayList<Long>) ObjectSerializer.deserialize(mPreferences.getString(PREF_BATTERY_LEVEL_DROP_LIST, ""));

            // A null result starts a new one-entry list.
            if (mList != null) {

                if (mList.size() < Constants.MAX_SAMPLES_COUNT) {

                    mList.add(0, entry);

                } else {

                    // Example: with the cap at 3 and stored [c, b, a], the oldest entry a is
                    // removed and the new one goes in front, giving [new, c, b].
                    mList.remove(mList.size() - 1);
                    mList.add(0, entry);
                }

            } else {

                mList = new ArrayList<>();
                mList.add(0, entry);

            }

            mPreferences.edit().putString(PREF_BATTERY_LEVEL_DROP_LIST, ObjectSerializer.serialize(mList)).commit();

        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
    }

    public void addBatteryLevelRiseSample(long entry) {
        try {

            // Same rolling rule as the drop list, under the rise key.
            ArrayList<Long> mList = (ArrayList<Long>) ObjectSerializer.deserialize(mPreferences.getString(PREF_BATTERY_LEVEL_RISE_LIST, ""));

            if (mList != null) {

                if (mList.size() < Constants.MAX_SAMPLES_COUNT) {

                    mList.add(0, entry);

                } else {

                    mList.remove(mList.size() - 1);
                    mList.add(0, entry);
                }

            } else {

                mList = new ArrayList<>();
                mList.add(0, entry);

            }

            mPreferences.edit().putString(PREF_BATTERY_LEVEL_RISE_LIST, ObjectSerializer.serialize(mList)).commit();

        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
    }

    public long getAverageBatteryLevelDropTimeStamp() {

        long result = 0;

        try {

            ArrayList<Long> mList = (ArrayList<Long>) ObjectSerializer.deserialize(mPreferences.getString(PREF_BATTERY_LEVEL_DROP_LIST, ""));

            if (mList != null) {

                // Example: stored [90000, 60000, 30000] sums to 180000 and averages 60000 ms.
                for (long item : mList) {
                    result += item;
                }

                // Integer division truncates. An empty list would divide by zero, and the catch
                // then leaves the result at 0.
                result = result / mList.size();

            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }

        return result;
    }


    public long getAverageBatteryLevelRiseTimeStamp() {

        long result = 0;

        try {
            ArrayList<Long> mList = (ArrayList<Long>) ObjectSerializer.deserialize(mPreferences.getString(PREF_BATTERY_LEVEL_RISE_LIST, ""));

            if (mList != null) {

                for (long item : mList) {
                    result += item;
                }

                result = result / mList.size();

            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }


        return result;
    }


}
