/*
 * Lists the user's houses, one ProjectData per row. A tap on a row's change control is reported to
 * an OnHouseChangeListener. Each bind joins the project name, building, unit, floor and room
 * number into one label with no separators. With no listener set, taps do nothing.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.ProjectData;
import com.ziwei.ownersapp.R;

/**
 * Description: 房屋管理适配器
 */
public class HouseAdapter extends RecyclerArrayAdapter {

    private OnHouseChangeListener listener;

    public HouseAdapter(Context context) {
        super(context);
    }

    /**
     * Can be set before or after binding, since the click handler reads the field at tap time.
     */
    public void setListener(OnHouseChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new HouseHolder(parent);
    }

    public interface OnHouseChangeListener {
        void onChangeClicked(ProjectData data);
    }

    class HouseHolder extends BaseViewHolder<ProjectData> {
        private TextView houseText;
        private TextView changeText;

        public HouseHolder(ViewGroup parent) {
            super(parent, R.layout.item_my_house);
            houseText = $(R.id.tv_house);
            changeText = $(R.id.txt_change);
        }

        @Override
        public void setData(final ProjectData data) {
            // Plain string joining is used, so the parts "A", "3", "2", "5" and "501" become
            // "A325501". A null part shows as the text "null".
            String buffer = data.getProjectName() + data.getBuilding() + data.getUnit() + data.getFloor() + data.getRoomNumber();
            houseText.setText(buffer);
            changeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Passes the whole record bound to this row, not its position.
                        listener.onChangeClicked(data);
                    }
                }
            });
        }
    }
}
