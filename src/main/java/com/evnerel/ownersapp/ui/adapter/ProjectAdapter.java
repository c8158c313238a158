/*
 * Shows one row per house record, naming it by joining the project, building, unit, floor and room
 * number. The EasyRecyclerView array adapter owns the list and binds each row through setData.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.ProjectData;
import com.ziwei.ownersapp.R;

public class ProjectAdapter extends RecyclerArrayAdapter {
    public ProjectAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProjectViewHolder(parent);
    }

    class ProjectViewHolder extends BaseViewHolder<ProjectData> {

        private TextView houseText;
        private TextView changeText;

        public ProjectViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_my_house);
            houseText = (TextView) $(R.id.tv_house);
            changeText = (TextView) $(R.id.txt_change);
            // Blanked once when the holder is created, so it stays empty for every row later bound
            // to this holder.
            changeText.setText("");
        }

        @Override
        public void setData(final ProjectData data) {
            // The parts are joined without separators. For example, "Park", "3", "2", "5", "501"
            // gives "Park325501", and a null part becomes "null".
            String projectName = data.getProjectName() + data.getBuilding()
                             + data.getUnit()
                             + data.getFloor()
                             + data.getRoomNumber();
            houseText.setText(projectName);
        }
    }
}
