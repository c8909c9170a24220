/*
 * Shows a rating dialog with a title, a message and two buttons. Only the positive button runs the
 * caller's listener; the negative button has none, so tapping it just dismisses the dialog.
 */
package velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster.R;

public class AlertDialogUtil {

    public static void showRateDialog(Context mContext, DialogInterface.OnClickListener positiveButtonClickListener) {
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.rate_dialog_title)
                .setMessage(R.string.rate_dialog_description)
                .setPositiveButton(R.string.rate_now, positiveButtonClickListener)
                .setNegativeButton(R.string.remind_me_later, null)
                .show();
    }
}
