/*
 * Lists the processes reported by ActivityManager in a RecyclerView. onCreate must fill
 * mProcessesList before building the adapter, since the adapter is given that list. Each entry
 * holds the pid, the process name stored as a package name, and an icon.
 */
package velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster.adapters.RunningProcessesAdapter;
import velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster.models.Process;

import java.util.ArrayList;
import java.util.List;

public class ActivityRunningProcesses extends Activity{

    RecyclerView mRecyclerView;
    RunningProcessesAdapter mAdapter;
    List<Process> mProcessesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_running_processes);
        mRecyclerView =  findViewById(R.id.rv_act_running_processes);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        getRunningAppsInfo();
        mAdapter = new RunningProcessesAdapter(this, mProcessesList);
        mRecyclerView.setAdapter(mAdapter);
    }

    public void getRunningAppsInfo(){
        // Each call builds a new list. When the system returns null, the list stays empty and the
        // screen shows no rows.
        mProcessesList = new ArrayList<>();
        ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
        PackageManager packageManager = getPackageManager();
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfo = am.getRunningAppProcesses();

        if (runningAppProcessInfo != null) {

            for(int i=0; i<runningAppProcessInfo.size(); i++){
                ActivityManager.RunningAppProcessInfo mProcessInfo = runningAppProcessInfo.get(i);
                Process mProcess = new Process();
                mProcess.setProcessID(mProcessInfo.pid);
                mProcess.setPackageName(mProcessInfo.processName);
                try {
                    // The process name is looked up as a package name. Names that match no
                    // installed package, such as those with a ":suffix", fall back to the launcher
                    // icon.
                    mProcess.setProcessIcon(packageManager.getApplicationIcon(mProcess.getPackageName()));
                } catch (PackageManager.NameNotFoundException e) {
                    mProcess.setProcessIcon(getResources().getDrawable(R.mipmap.ic_launcher));
                    Log.e("NameNotFoundException", e.toString());
                }
                mProcessesList.add(mProcess);

                am.getProcessMemoryInfo(new int[]{mProcess.getProcessID()});
            }
        }
    }
}
