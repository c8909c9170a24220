/*
 * Binds a list of Process objects to RecyclerView rows inflated from tmplt_running_process. Each
 * new row gets a CustomViewHolder, which looks up its four child views once. onBindViewHolder then
 * puts the package name in the title and the process icon in the image for the row's position. The
 * adapter keeps the caller's list object itself, so getItemCount and binding always see its
 * current contents, and the caller must notify the adapter after changing it.
 */
package velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster.R;
import velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster.models.Process;

import java.util.List;

public class RunningProcessesAdapter extends RecyclerView.Adapter<RunningProcessesAdapter.CustomViewHolder> {

    LayoutInflater mInflater;
    List<Process> mProcessesList;

    public RunningProcessesAdapter(Context mContext, List<Process> mProcessesList) {

        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mProcessesList = mProcessesList;

    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with false gives the row the parent's layout parameters without
        // attaching it; RecyclerView attaches the view itself.
        return new CustomViewHolder(mInflater.inflate(R.layout.tmplt_running_process, parent, false));
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {

        // RecyclerView only asks for positions below getItemCount, so get stays inside the list.
        Process mProcess = mProcessesList.get(position);
        // Only the title and icon are bound here. The memory and checkbox views keep whatever the
        // layout or a recycled row left in them.
        holder.ProcessTitle.setText(mProcess.getPackageName());
        holder.ProcessIcon.setImageDrawable(mProcess.getProcessIcon());
    }

    @Override
    public int getItemCount() {
        return mProcessesList.size();
    }

    public static class CustomViewHolder extends RecyclerView.ViewHolder {
        ImageView ProcessIcon;
        TextView ProcessTitle;
        TextView ProcessMemoryUtilization;
        CheckBox ShouldBeKilled;


        public CustomViewHolder(View mView) {
            super(mView);
            ProcessIcon = mView.findViewById(R.id.iv_tmplt_running_process);
            ProcessTitle = mView.findViewById(R.id.tv_tmplt_running_process_name);
            ProcessMemoryUtilization = mView.findViewById(R.id.tv_tmplt_running_process_memory_utilization);
            ShouldBeKilled = mView.findViewById(R.id.cb_tmplt_running_process_kill);
        }
    }
}
