/*
 * Opens the main screen for any broadcast it receives, whatever the action. NEW_TASK is needed
 * because a receiver's context is not an activity.
 */
package velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PowerPluggedStateReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent mIntent = new Intent(context, ActivityMain.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);
    }
}
