/*
 * Lists repair requests and turns each request's numeric type and state into text. The text comes
 * from two string arrays loaded once in the constructor, and the state text is colored by its
 * stage. Only requests in state 5 show the finish button, which opens RepairTaskDetailActivity
 * with the task guid and the whole request as extras.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.RepairQueryData;
import com.evnerel.ownersapp.ui.RepairTaskDetailActivity;
import com.ziwei.ownersapp.R;

public class RepairQueryAdapter extends RecyclerArrayAdapter<RepairQueryData> {

    /**
     * Loaded from R.array.repair_type; entry i holds the label for repair type i + 1.
     */
    private String[] repairTypes;
    /**
     * Loaded from R.array.repair_state and indexed directly by the state value, so state 0 uses
     * entry 0.
     */
    private String[] repairStates;

    public RepairQueryAdapter(Context context) {
        super(context);
        Resources res = context.getResources();
        repairTypes = res.getStringArray(R.array.repair_type);
        repairStates = res.getStringArray(R.array.repair_state);
    }

    @Override
    public BaseViewHolder<RepairQueryData> OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new RepairQueryHolder(parent);
    }

    public class RepairQueryHolder extends BaseViewHolder<RepairQueryData> {

        private TextView finishText;
        private TextView titleText;
        private TextView descText;
        private TextView orderTimeText;
        private TextView stateText;

        public RepairQueryHolder(ViewGroup parent) {
            super(parent, R.layout.repair_query_list_item);

            finishText = $(R.id.txt_finish);
            titleText = $(R.id.repair_title);
            descText = $(R.id.repair_desc);
            orderTimeText = $(R.id.order_time);
            stateText = $(R.id.repair_state);
        }

        @Override
        public void setData(final RepairQueryData data) {
            super.setData(data);

            // A type of zero or less has no label, so the title is hidden. Both branches set
            // visibility because rows are recycled.
            if (data.getRepairType() <= 0) {
                titleText.setVisibility(View.GONE);
            } else {
                titleText.setVisibility(View.VISIBLE);
                // Type 1 reads entry 0, and type 3 reads entry 2.
                titleText.setText(repairTypes[data.getRepairType() - 1]);   // 报修类型
            }

            descText.setText(data.getRequireDesc());
            orderTimeText.setText(data.getCreateTime());
            stateText.setText(repairStates[data.getRepairState()]);
            // The finish button is hidden first and shown again only by the state 5 branch below,
            // so a recycled row never keeps a finish button from an earlier request.
            finishText.setVisibility(View.GONE);

            // States 0 and 1 share one color, states 3 and 4 share another, and every state from 6
            // up uses the same gray.
            if (data.getRepairState() <= 1) {
                stateText.setTextColor(Color.parseColor("#FDAA51"));
            } else if (data.getRepairState() == 2) {
                stateText.setTextColor(Color.parseColor("#3C59F0"));
            } else if (data.getRepairState() == 3 || data.getRepairState() == 4) {
                stateText.setTextColor(Color.parseColor("#CC0066"));
            } else if (data.getRepairState() == 5) {
                stateText.setTextColor(Color.parseColor("#20C0A0"));
                finishText.setVisibility(View.VISIBLE);
            } else if (data.getRepairState() >= 6) {
                stateText.setTextColor(Color.parseColor("#BBBBBB"));
            }

            finishText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request object is also put in as an extra, so putExtra requires
                    // RepairQueryData to be Parcelable or Serializable.
                    Intent intent = new Intent(getContext(), RepairTaskDetailActivity.class);
                    intent.putExtra("tskGuid", data.getTskGuid());
                    intent.putExtra("RepairQueryData", data);
                    getContext().startActivity(intent);
                }
            });
        }
    }
}
