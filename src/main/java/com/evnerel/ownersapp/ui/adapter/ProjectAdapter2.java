/*
 * Lists ProjectData entries. Each row shows the holder's role and a house address made by joining
 * the project name, building, unit, floor and room number with no separators.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.ProjectData;
import com.ziwei.ownersapp.R;

public class ProjectAdapter2 extends RecyclerArrayAdapter<ProjectData> {

    public ProjectAdapter2(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProjectViewHolder(parent);
    }

    public class ProjectViewHolder extends BaseViewHolder<ProjectData> {

        private TextView typeView;
        private TextView houseView;

        public ProjectViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_call_object_set);
            typeView = (TextView) $(R.id.txt_type);
            houseView = (TextView) $(R.id.txt_house);
        }

        @Override
        public void setData(ProjectData obj) {
            super.setData(obj);

            // The ownerType string is first turned into an int code of 0, 1 or 2; -1 stays for any
            // other string and later yields an empty role name.
            int type = -1;
            String ownerType = obj.getOwnerType();
            switch (ownerType) {
                case "0":
                    type = 0;
                    break;
                case "1":
                    type = 1;
                    break;
                case "2":
                    type = 2;
                    break;
            }

            String typeName = "";

            // Code 0 reads as owner, 1 as tenant and 2 as owner's family member; -1 leaves
            // typeName empty, so the role view is cleared.
            switch (type) {
                case 0:
                    typeName = "业主";
                    break;
                case 1:
                    typeName = "租户";
                    break;
                case 2:
                    typeName = "业主家属";
                    break;
            }

            // The parts are concatenated directly. For example, project A, building 1, unit 2,
            // floor 3 and room 301 give A123301.
            String houseNumber = obj.getProjectName() + obj.getBuilding() + obj.getUnit() + obj.getFloor() + obj.getRoomNumber();

            typeView.setText(typeName);
            houseView.setText(houseNumber);
        }
    }

}
