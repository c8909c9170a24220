/*
 * Launches the main screen and checks that two of its text views use the typeface built from the
 * DejaVuSans asset, whether the view names its font or takes the default.
 */
package velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomTextViewTest {

    @Test
    public void textViewsLoadTheirFontFromTheAssets() {
        ActivityMain activity = ActivityMainTest.launch(50, 0).get();
        // tv_act_main_charging_progress names its font_asset; the others fall back to font_launcher.
        for (int id : new int[]{R.id.tv_act_main_charging_progress, R.id.tv_act_main_temperature}) {
            TextView view = activity.findViewById(id);
            // Robolectric's shadow records the asset path as the typeface's family name.
            assertEquals("fonts/DejaVuSans.ttf", shadowOf(view.getTypeface()).getFontDescription().getFamilyName());
        }
    }
}
