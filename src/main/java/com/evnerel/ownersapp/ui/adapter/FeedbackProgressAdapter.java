/*
 * Draws a vertical timeline of feedback progress, one row per FeedbackProgressData, reading a
 * caller-owned list held by reference. Each bind fills in the text fields. It then picks the line
 * and blank-segment colours, their visibility, the row height and the dot image from the row's
 * position and the list size. As a result, the first row stands out with a red dot and a
 * primary-coloured line. Creation times arrive as ISO-style text and pass through reformatDate
 * before display.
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

import com.evnerel.ownersapp.data.FeedbackProgressData;
import com.evnerel.ownersapp.util.DensityUtil;
import com.ziwei.ownersapp.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FeedbackProgressAdapter extends RecyclerView.Adapter {

    private List<FeedbackProgressData> feedbackList;
    private Context context;
    private int lineColor;
    private int primaryColor;
    /**
     * Despite its name, this is used as the row height in dp for every row except the last.
     */
    private int lineColorMarker = 120;
    /**
     * Row height in dp for the last row only.
     */
    private int blankHeightDp = 100;

    public FeedbackProgressAdapter(Context context, List<FeedbackProgressData> feedbackList) {
        this.context = context;
        this.feedbackList = feedbackList;
        // Both colours are resolved once here, so binding never looks up resources per row.
        lineColor = ResourcesCompat.getColor(context.getResources(), R.color.line_d0d0d0, null);
        primaryColor = ResourcesCompat.getColor(context.getResources(), R.color.colorPrimary, null);
    }

    /**
     * Parses text of the form yyyy-MM-ddTHH:mm:ss followed by an ISO 8601 zone such as Z, and
     * returns it as yyyy-MM-dd HH:mm:ss in the device's default time zone. Any failure, including
     * null input, is printed and yields an empty string, so callers never see an exception.
     */
    public static String reformatDate(String date) {
        String result = "";
        try {
            SimpleDateFormat dataFormatSrc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss" + "X");
            SimpleDateFormat dataFormatDest = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Date dateObj = dataFormatSrc.parse(date);

            result = dataFormatDest.format(dateObj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public int getItemCount() {
        return feedbackList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ProgressViewHolder viewHolder = (ProgressViewHolder) holder;

        FeedbackProgressData data = feedbackList.get(position);
        viewHolder.operationView.setText(data.getState());
        viewHolder.addDateView.setText(reformatDate(data.getCreateTime()));
        viewHolder.nameView.setText(data.getEmployeeName());

        ViewGroup.LayoutParams lp = viewHolder.contentLayout.getLayoutParams();

        // Example with three rows. Row 0 is 120 dp, with a visible primary line and an invisible
        // blank. Row 1 is 120 dp, with a primary blank and a grey line. Row 2, the last, hides its
        // line, gets a line-coloured blank because the count exceeds 2, and is 100 dp.
        if (position == getItemCount() - 1) {
            viewHolder.lineView.setVisibility(View.GONE);
            // With exactly two rows, the last row's blank takes the primary colour, the same
            // colour as row 0's line.
            if (getItemCount() > 2) {
                viewHolder.blankView.setBackgroundColor(lineColor);
            } else {
                viewHolder.blankView.setBackgroundColor(primaryColor);
            }

            lp.height = DensityUtil.dpToPx(context, blankHeightDp);
        } else {
            viewHolder.lineView.setVisibility(View.VISIBLE);
            if (position == 1) {
                viewHolder.blankView.setBackgroundColor(primaryColor);
            } else {
                viewHolder.blankView.setBackgroundColor(lineColor);
            }

            lp.height = DensityUtil.dpToPx(context, lineColorMarker);
        }

        viewHolder.contentLayout.setLayoutParams(lp);

        // The blank segment is hidden for the first row of a multi-row list and for the only row
        // of a one-row list, whatever colour was set above.
        if ((position == 0 && getItemCount() > 1) || (getItemCount() == 1)) {
            viewHolder.blankView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.blankView.setVisibility(View.VISIBLE);
        }

        // Only row 0 gets the red dot and the primary-coloured line; every other row gets the grey
        // dot and the line colour.
        if (position == 0) {
            viewHolder.dotView.setImageResource(R.mipmap.ic_red_point);
            viewHolder.lineView.setBackgroundColor(primaryColor);
        } else {
            viewHolder.dotView.setImageResource(R.mipmap.ic_grey_point);
            viewHolder.lineView.setBackgroundColor(lineColor);
        }

        // Hiding the remark when it is empty also clears a remark left visible by a recycled row.
        if (TextUtils.isEmpty(data.getRemark())) {
            viewHolder.remarkView.setVisibility(View.GONE);
        } else {
            viewHolder.remarkView.setVisibility(View.VISIBLE);
            viewHolder.remarkView.setText(data.getRemark());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repair_task_detail, parent, false);
        return new ProgressViewHolder(view);
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        private View blankView;
        private View lineView;
        private ImageView dotView;
        private TextView operationView;
        private TextView addDateView;
        private TextView nameView;
        private TextView remarkView;
        private RelativeLayout contentLayout;

        public ProgressViewHolder(View itemView) {
            super(itemView);

            lineView = itemView.findViewById(R.id.view_line);
            blankView = itemView.findViewById(R.id.view_blank);
            dotView = (ImageView) itemView.findViewById(R.id.view_dian);
            operationView = (TextView) itemView.findViewById(R.id.repair_operation);
            addDateView = (TextView) itemView.findViewById(R.id.repair_add_date);
            nameView = (TextView) itemView.findViewById(R.id.repair_name);
            remarkView = (TextView) itemView.findViewById(R.id.repair_remark);
            TextView stateView = (TextView) itemView.findViewById(R.id.repair_state);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.layout_content);
        }
    }
}
