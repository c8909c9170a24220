/*
 * Mutable holder for one running process: its package name, process ID, kill flag and icon. With
 * no constructor, the fields stay null, 0 or false until their setters run;
 * RunningProcessesAdapter reads only the name and icon.
 */
package velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster.models;

import android.graphics.drawable.Drawable;

public class Process {

    String PackageName;
    int ProcessID;
    boolean ShouldBeKilled;
    Drawable ProcessIcon;

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public int getProcessID() {
        return ProcessID;
    }

    public void setProcessID(int processID) {
        ProcessID = processID;
    }

    public boolean isShouldBeKilled() {
        return ShouldBeKilled;
    }

    public void setShouldBeKilled(boolean shouldBeKilled) {
        ShouldBeKilled = shouldBeKilled;
    }

    public Drawable getProcessIcon() {
        return ProcessIcon;
    }

    public void setProcessIcon(Drawable processIcon) {
        ProcessIcon = processIcon;
    }

}
