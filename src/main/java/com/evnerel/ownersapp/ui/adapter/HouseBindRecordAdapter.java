/*
 * Lists house binding records and turns each record's numeric type into a label and a style.
 * Pending records, rejected records and all other records get different badge colors, and each of
 * these three cases shows or hides the remark block and the change button. A caller registers a
 * HouseBindRecordClickListener through setListener, and tapping a row's change text hands that
 * row's record to it. The listener field is read when the tap happens, so setting it after rows
 * are bound still takes effect.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.HouseBindRecordData;
import com.ziwei.ownersapp.R;

public class HouseBindRecordAdapter extends RecyclerArrayAdapter<HouseBindRecordData> {

    /**
     * Null until setListener is called; clicks are ignored while it stays null.
     */
    private HouseBindRecordClickListener listener;

    public interface HouseBindRecordClickListener {
        void onRecordClick(HouseBindRecordData record);
    }

    public void setListener(HouseBindRecordClickListener listener) {
        this.listener = listener;
    }

    public HouseBindRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<HouseBindRecordData> OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new HouseBindRecordHolder(parent);
    }

    public class HouseBindRecordHolder extends BaseViewHolder<HouseBindRecordData> {

        private TextView typeText;
        private TextView projectText;
        private TextView houseText;
        private TextView remarkText;
        private TextView changeText;
        private LinearLayout remarkLayout;

        public HouseBindRecordHolder(ViewGroup parent) {
            super(parent, R.layout.item_house_bind_record);
            typeText = (TextView) $(R.id.txt_type);
            projectText = (TextView) $(R.id.txt_project);
            houseText = (TextView) $(R.id.txt_house);
            remarkText = (TextView) $(R.id.txt_remark);
            changeText = (TextView) $(R.id.txt_change);
            remarkLayout = (LinearLayout) $(R.id.layout_remark);
        }

        @Override
        public void setData(final HouseBindRecordData record) {
            super.setData(record);

            // Types not listed below, such as 3, keep the empty label and fall into the final
            // branch, so they get the normal badge and a visible change button.
            int type = record.getType();

            String typeName = "";
            switch (type) {
                case -1: typeName = "不通过"; break;
                case 0: typeName = "业主"; break;
                case 1: typeName = "租户"; break;
                case 2: typeName = "家属"; break;
                case 4: typeName = "游客"; break;
                case 5: typeName = "审核中"; break;
            }

            // 审核中
            if (type == 5) {
                changeText.setVisibility(View.INVISIBLE);
                remarkLayout.setVisibility(View.GONE);
                typeText.setBackgroundResource(R.drawable.bg_house_guest_type_check);
                typeText.setTextColor(ResourcesCompat.getColor(getContext().getResources(), R.color.white, null));
            } else if (type == -1) { // 审核未通过
                changeText.setVisibility(View.INVISIBLE);
                remarkLayout.setVisibility(View.VISIBLE);
                // The remark comes straight from the record and is shown after the fixed prefix.
                remarkText.setText("审核备注：" + record.getRemark());
                typeText.setBackgroundResource(R.drawable.bg_house_guest_type_check);
                typeText.setTextColor(ResourcesCompat.getColor(getContext().getResources(), R.color.white, null));
            }else { // 其他
                changeText.setVisibility(View.VISIBLE);
                remarkLayout.setVisibility(View.GONE);
                typeText.setBackgroundResource(R.drawable.bg_house_guest_type);
                typeText.setTextColor(ResourcesCompat.getColor(getContext().getResources(), R.color.my_E8487C, null));
            }
            typeText.setText(typeName);
            projectText.setText(record.getProjectName());
            houseText.setText(record.getHouseName());

            // A new listener is set on each bind, so a tap reports the record now in this row and
            // not one bound to it earlier.
            changeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRecordClick(record);
                    }
                }
            });
        }
    }
}
