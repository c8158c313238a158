/*
 * Lists service directory applications. Each row shows the order number, a coloured status badge,
 * the module name, the application time, an optional remark and action buttons. The status string
 * picks the badge text, colour and background, and which of two action layouts is visible: 0 and 1
 * show the pending layout, 2 shows the rejected one, and 3 and 4 show neither. Close and repeat
 * taps go to the single RecordActionListener set on the adapter, which is read at tap time, so it
 * may be set after rows are bound.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.ServiceDirectoryData;
import com.ziwei.ownersapp.R;

/*
* 服务目录列表
* */
public class ServiceDirectoryRecordAdapter extends RecyclerArrayAdapter<ServiceDirectoryData> {

    /**
     * Resolved once in the constructor; the pending colour serves both status 0 and status 1.
     */
    private int pendingColor, rejectedColor, approvedColor, closedColor;

    public ServiceDirectoryRecordAdapter(Context context) {
        super(context);
        pendingColor = ResourcesCompat.getColor(context.getResources(), R.color.my_BEA063, null);
        ResourcesCompat.getColor(context.getResources(), R.color.my_3C59F0, null);
        rejectedColor = ResourcesCompat.getColor(context.getResources(), R.color.my_EB2E2E, null);
        approvedColor = ResourcesCompat.getColor(context.getResources(), R.color.my_149A5B, null);
        closedColor = ResourcesCompat.getColor(context.getResources(), R.color.my_BBBBBB, null);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecordViewHolder(parent);
    }

    class RecordViewHolder extends BaseViewHolder<ServiceDirectoryData> {

        private TextView orderNoView, stateView, typeView, timeView, remarkView;

        private LinearLayout pendingLayout, rejectedLayout;

        private TextView closeButton, closeSecondButton, repeatButton;

        public RecordViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_service_directory_record);
            orderNoView = (TextView) $(R.id.txt_number);
            stateView = (TextView) $(R.id.txt_state);
            typeView = (TextView) $(R.id.txt_type);
            timeView = (TextView) $(R.id.txt_time);
            remarkView = (TextView) $(R.id.txt_remark);

            // layout_1 is the one shown for statuses 0 and 1, and layout_2 is shown only for
            // status 2.
            pendingLayout = (LinearLayout) $(R.id.layout_1);
            rejectedLayout = (LinearLayout) $(R.id.layout_2);

            closeButton = (TextView) $(R.id.btn_close);
            // closeSecondButton sends the same onClose callback as closeButton.
            closeSecondButton = (TextView) $(R.id.btn_close_);
            repeatButton = (TextView) $(R.id.btn_repeat);
        }

        @Override
        public void setData(final ServiceDirectoryData data) {

            orderNoView.setText(data.getOrderNo());

            String status = data.getStatus();

            // A null or empty status, or any value outside 0 to 4, skips all badge and layout
            // updates.
            if (!TextUtils.isEmpty(status)) {
                // Status 0, awaiting confirmation, and status 1, under review, share the yellow
                // badge and the pending layout.
                if (status.equals("0")) { //　待确认

                    stateView.setText("待确认");
                    stateView.setTextColor(pendingColor);
                    stateView.setBackgroundResource(R.drawable.bg_rb_order_state_yellow);

                    pendingLayout.setVisibility(View.VISIBLE);
                    rejectedLayout.setVisibility(View.GONE);

                } else if (status.equals("1")) { // 审核中

                    stateView.setText("审核中");
                    stateView.setTextColor(pendingColor);
                    stateView.setBackgroundResource(R.drawable.bg_rb_order_state_yellow);

                    pendingLayout.setVisibility(View.VISIBLE);
                    rejectedLayout.setVisibility(View.GONE);
                } else if (status.equals("2")) { //审核不通过

                    // Status 2, rejected, gets the red badge and shows only the rejected layout.
                    stateView.setText("审核不通过");
                    stateView.setTextColor(rejectedColor);
                    stateView.setBackgroundResource(R.drawable.bg_rb_order_state_red_);

                    pendingLayout.setVisibility(View.GONE);
                    rejectedLayout.setVisibility(View.VISIBLE);
                } else if (status.equals("3")) { // 审核通过

                    // Status 3, approved, and status 4, closed, hide both action layouts and
                    // differ only in badge text, colour and background.
                    stateView.setText("审核通过");
                    stateView.setTextColor(approvedColor);
                    stateView.setBackgroundResource(R.drawable.bg_rb_order_state_green_);

                    pendingLayout.setVisibility(View.GONE);
                    rejectedLayout.setVisibility(View.GONE);
                } else if (status.equals("4")) { // 已关闭

                    stateView.setText("已关闭");
                    stateView.setTextColor(closedColor);
                    stateView.setBackgroundResource(R.drawable.bg_rb_order_state_gray_);

                    pendingLayout.setVisibility(View.GONE);
                    rejectedLayout.setVisibility(View.GONE);
                }
            }

            // Fixed labels go before the module name and application time; the values are shown as
            // returned.
            typeView.setText("模块名称： " + data.getMdName());
            timeView.setText("申请时间： " + data.getCreateTime());

            // A null or empty remark hides the remark row, so a recycled holder does not show an
            // earlier remark.
            if (TextUtils.isEmpty(data.getRemark())) {
                remarkView.setVisibility(View.GONE);
            } else {
                remarkView.setVisibility(View.VISIBLE);
                remarkView.setText("备注内容： " + data.getRemark());
            }

            // Listeners are replaced on each bind so they capture the current record;
            // actionListener itself is looked up when tapped, not when bound.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onClose(data);
                    }
                }
            });

            closeSecondButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onClose(data);
                    }
                }
            });

            repeatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onRepeat(data);
                    }
                }
            });
        }
    }

    /**
     * Shared by every row; while it is null, close and repeat taps do nothing.
     */
    private RecordActionListener actionListener;

    public void setActionListener(RecordActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * onClose comes from either close button and onRepeat from the repeat button, each with the
     * tapped row's data.
     */
    public interface RecordActionListener {
        void onClose(ServiceDirectoryData data);

        void onRepeat(ServiceDirectoryData data);
    }

}
