/*
 * Builds and posts the ongoing battery notification from a custom RemoteViews layout. It shows the
 * level text, the current time, a color chosen by the level and a small icon picked by the level's
 * drawable name. Tapping it opens ActivityMain. Each call posts under the same ID, so it replaces
 * the previous notification rather than adding another.
 */
package velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.RemoteViews;

import velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster.ActivityMain;
import velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class NotificationUtil {
    public static void generateNotification(Context mContext, int batteryLevel) {

        String appName = mContext.getPackageName();
        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        RemoteViews remoteViews = new RemoteViews(appName, R.layout.custom_notification);

        remoteViews.setTextViewText(R.id.tv_custom_notification_battery_level, mContext.getString(R.string.battery_level_is, batteryLevel));
        // hh:mm a gives 12-hour time with an AM/PM marker in the default locale, such as 03:45 PM.
        remoteViews.setTextViewText(R.id.tv_notification_time, new SimpleDateFormat("hh:mm a").format(Calendar.getInstance().getTime()));

        // Levels 0 to 19 show red; 20 and above show green.
        if(batteryLevel<20)
            remoteViews.setTextColor(R.id.tv_custom_notification_battery_level,ContextCompat.getColor(mContext,R.color.holo_red_dark));
        else
            remoteViews.setTextColor(R.id.tv_custom_notification_battery_level,ContextCompat.getColor(mContext,R.color.holo_green_dark));


        Intent intent = new Intent(mContext, ActivityMain.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The icon is looked up by name, so level 45 uses the drawable battery_notification_45;
        // getIdentifier returns 0 when no such drawable exists.
        Notification mNotification = new NotificationCompat.Builder(mContext)
                .setSmallIcon(mContext.getResources().getIdentifier("battery_notification_" + batteryLevel, "drawable", appName))
                .setContent(remoteViews)
                .setOngoing(true)
                .setContentIntent(pendingIntent)
                .build();
        try {

            mNotificationManager.notify(0, mNotification);

        } catch (Exception e) {
            Log.e("Exception",e.toString());
        }

    }

}
