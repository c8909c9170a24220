/*
 * Shows a caller-built view as a long toast at the bottom of the screen, raised 100 pixels from
 * the bottom edge.
 */
package velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

public class ToastUtil {

    public static void showCustomToast(Context mContext,View mView){

        Toast mToast = new Toast(mContext);
        mToast.setView(mView);
        mToast.setGravity(Gravity.BOTTOM, 0, 100);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.show();

    }
}
