/*
 * Follows the first toolbar menu item from the main screen into ActivityRunningProcesses. It then
 * checks that the first row of the list names this app's package and shows an icon.
 */
package velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityRunningProcessesTest {

    @Test
    public void openedFromTheMainScreenItListsTheAppsProcessWithItsIcon() {
        ActivityMain main = ActivityMainTest.launch(50, 0).get();
        Menu menu = ((Toolbar) main.findViewById(R.id.tool_bar)).getMenu();
        assertEquals("Processes", menu.getItem(0).getTitle().toString());
        // Performing the action by id runs the same handler a tap would. Robolectric only records
        // the start, so the test feeds the recorded intent into a newly built screen.
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityRunningProcesses.class.getName(), opened.getComponent().getClassName());

        ActivityRunningProcesses screen = Robolectric.buildActivity(ActivityRunningProcesses.class, opened).setup().get();
        shadowOf(getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.rv_act_running_processes);
        View row = list.getChildAt(0);
        // Under Robolectric the first listed row belongs to the app's own process, so it must
        // carry the package name.
        assertEquals(main.getPackageName(), ((TextView) row.findViewById(R.id.tv_tmplt_running_process_name)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.iv_tmplt_running_process)).getDrawable());
    }
}
