/*
 * Draws a repair task's progress as a vertical timeline, one row for each entry in the list passed
 * to the constructor. The adapter keeps that list and reads it on every call. Each row shows the
 * step's state text, completion time, worker name and an optional remark. onBindViewHolder uses
 * the row's position and the list size to decide how the connecting line, the blank segment and
 * the dot look, and how tall the row is. The first row gets a red dot and a primary-colored line,
 * and the last row drops its line and is shorter.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evnerel.ownersapp.data.RTaskDetail;
import com.evnerel.ownersapp.data.RTaskDetailRelation;
import com.evnerel.ownersapp.util.DensityUtil;
import com.ziwei.ownersapp.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RepairTaskDetailAdapter extends RecyclerView.Adapter {

    /**
     * Row height in dp for every row except the last; DensityUtil converts it to pixels at bind
     * time.
     */
    private int itemHeight = 120;  // 一般状态下，item的高度(dp)
    private int blankHeight = 100;  // 最后一项item的高度(dp)

    private List<RTaskDetailRelation> taskDetails;
    private Context context;
    /**
     * Both colors are resolved once in the constructor, so binding does not look up resources for
     * each row.
     */
    private int primaryColor;
    private int lineColor;

    public RepairTaskDetailAdapter(Context context, List<RTaskDetailRelation> taskDetails) {
        this.context = context;
        this.taskDetails = taskDetails;

        lineColor = ResourcesCompat.getColor(context.getResources(), R.color.line_d0d0d0, null);
        primaryColor = ResourcesCompat.getColor(context.getResources(), R.color.colorPrimary, null);
    }

    @Override
    public int getItemCount() {
        return taskDetails.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        RepairTaskDetailHolder detailHolder = (RepairTaskDetailHolder) holder;
        RTaskDetail taskDetail = taskDetails.get(position).getTaskDetail();
        taskDetails.get(position).getFiles();
        detailHolder.operationText.setText(taskDetail.getTskdState());
        Date date = new Date(taskDetail.getTskdCompleteTime());
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        detailHolder.addDateText.setText(format.format(date));
        detailHolder.nameText.setText(taskDetail.getTskdEmpCnName());

        // 设置高度
        ViewGroup.LayoutParams layoutParams = detailHolder.contentLayout.getLayoutParams();
        // The blank next to the second row is always primary-colored. With two rows that row is
        // the last one and gets primaryColor because the count is not above 2; with more rows, the
        // position == 1 branch below colors it. Every other visible blank uses lineColor.
        if (position == getItemCount() - 1) { // 最后一项
            detailHolder.line.setVisibility(View.GONE);
            if (getItemCount() > 2) {
                detailHolder.blank.setBackgroundColor(lineColor);
            } else {
                detailHolder.blank.setBackgroundColor(primaryColor);
            }
            layoutParams.height = DensityUtil.dpToPx(context, blankHeight);
        } else {
            detailHolder.line.setVisibility(View.VISIBLE);
            if (position == 1) {
                detailHolder.blank.setBackgroundColor(primaryColor);
            } else {
                detailHolder.blank.setBackgroundColor(lineColor);
            }

            layoutParams.height = DensityUtil.dpToPx(context, itemHeight);
        }
        // The same LayoutParams object is changed and set back so the new height is applied;
        // otherwise a recycled row keeps the height of whatever it showed before.
        detailHolder.contentLayout.setLayoutParams(layoutParams);

        // Both halves of this test come down to position 0, since a one-row list has only position
        // 0, so the blank is hidden exactly on the first row. For three rows: row 0 has no blank,
        // row 1 has a primary blank, and row 2 has a lineColor blank, no line and a height of 100
        // dp.
        if ((position == 0 && getItemCount() > 1) || getItemCount() == 1) {
            detailHolder.blank.setVisibility(View.INVISIBLE);
        } else {
            detailHolder.blank.setVisibility(View.VISIBLE);
        }

        if (position == 0) { // 第一个
            detailHolder.dotImage.setImageResource(R.mipmap.ic_red_point);
            detailHolder.line.setBackgroundColor(primaryColor);
        } else {
            detailHolder.dotImage.setImageResource(R.mipmap.ic_grey_point);
            detailHolder.line.setBackgroundColor(lineColor);
        }

        // 备注
        if (TextUtils.isEmpty(taskDetail.getTskdDesc())) {
            detailHolder.remarkText.setVisibility(View.GONE);
        } else {
            detailHolder.remarkText.setVisibility(View.VISIBLE);
            detailHolder.remarkText.setText(taskDetail.getTskdDesc());
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The row is inflated with its parent but not attached, so RecyclerView can manage the
        // row's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repair_task_detail, parent, false);

        return new RepairTaskDetailHolder(view);
    }

    public class RepairTaskDetailHolder extends RecyclerView.ViewHolder {

        private TextView operationText;  // 操作
        private TextView remarkText; // 备注
        private TextView nameText;
        private TextView addDateText;
        private View line;
        private View blank;
        private ImageView dotImage;
        private RelativeLayout contentLayout;

        public RepairTaskDetailHolder(View itemview) {
            super(itemview);

            line = itemview.findViewById(R.id.view_line);
            blank = itemview.findViewById(R.id.view_blank);
            dotImage = (ImageView) itemview.findViewById(R.id.view_dian);
            operationText = (TextView) itemview.findViewById(R.id.repair_operation);
            addDateText = (TextView) itemview.findViewById(R.id.repair_add_date);
            nameText = (TextView) itemview.findViewById(R.id.repair_name);
            remarkText = (TextView) itemview.findViewById(R.id.repair_remark);
            TextView stateText = (TextView) itemview.findViewById(R.id.repair_state);
            contentLayout = (RelativeLayout) itemview.findViewById(R.id.layout_content);
        }
    }

}
