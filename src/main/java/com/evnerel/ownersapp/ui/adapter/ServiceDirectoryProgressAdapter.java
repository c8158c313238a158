/*
 * Draws a vertical progress timeline from ServiceDirectoryProgressData entries. Each row shows the
 * operation, date, remark and operator beside a point icon, with one line below the point and one
 * above it. The first row is styled as the current step: a red point, a hidden top line and a
 * primary-coloured bottom line; later rows use a grey point and a grey bottom line. Colours are
 * resolved once in the constructor. Which top line turns primary, and whether the bottom line is
 * hidden, depend only on the position and the list size.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evnerel.ownersapp.data.ServiceDirectoryProgressData;
import com.ziwei.ownersapp.R;

import java.util.List;

/*
* 进度adapter
* */
public class ServiceDirectoryProgressAdapter extends RecyclerView.Adapter {

    private List<ServiceDirectoryProgressData> items;
    /**
     * Resolved once from resources, so binding needs no Context.
     */
    private int primaryColor, greyColor;

    public ServiceDirectoryProgressAdapter(Context context, List<ServiceDirectoryProgressData> items) {
        this.items = items;
        primaryColor = ResourcesCompat.getColor(context.getResources(), R.color.colorPrimary, null);
        greyColor = ResourcesCompat.getColor(context.getResources(), R.color.line_d0d0d0, null);
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_directory_detail, parent, false);
        return new ProgressViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks only the first row and every other position is type 1; both types inflate
        // the same layout, so the type only steers styling in onBindViewHolder.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ProgressViewHolder progressHolder = (ProgressViewHolder) holder;

        if (getItemViewType(position) == 0) {
            progressHolder.topLineView.setVisibility(View.INVISIBLE);
            progressHolder.pointIcon.setImageResource(R.mipmap.ic_red_point);
            progressHolder.lineView.setBackgroundColor(primaryColor);
        } else if (getItemViewType(position) == 1) {

            progressHolder.topLineView.setVisibility(View.VISIBLE);
            progressHolder.pointIcon.setImageResource(R.mipmap.ic_grey_point);
            progressHolder.lineView.setBackgroundColor(greyColor);
        }

        // With more than two rows, the top line of the second-to-last row is primary; with two or
        // fewer, the top line of the last row is. For example, with 4 rows position 2 gets
        // primary, and with 2 rows position 1 does; on row 0 the top line is hidden anyway.
        if (items.size() > 2) {

            if (position == items.size() - 2) {
                progressHolder.topLineView.setBackgroundColor(primaryColor);
            } else {
                progressHolder.topLineView.setBackgroundColor(greyColor);
            }
        } else {

            if (position == items.size() - 1) {
                progressHolder.topLineView.setBackgroundColor(primaryColor);
            } else {
                progressHolder.topLineView.setBackgroundColor(greyColor);
            }
        }

        // The last row has no following step, so its bottom line is removed; every other row sets
        // it visible again, which undoes GONE on a recycled holder.
        if (position == items.size() - 1) {

            progressHolder.lineView.setVisibility(View.GONE);
        } else {

            progressHolder.lineView.setVisibility(View.VISIBLE);
        }

        ServiceDirectoryProgressData data = items.get(position);

        progressHolder.stateView.setText(data.getOperating());
        progressHolder.dateView.setText(data.getCreateDate());
        progressHolder.remarkView.setText(data.getRemark());
        progressHolder.nameView.setText(data.getOperator());
    }

    /**
     * Views are found once per holder; the text views use repair-prefixed ids in
     * item_service_directory_detail.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {

        private ImageView pointIcon;
        private View lineView;
        private View topLineView;

        private TextView stateView;
        private TextView dateView;
        private TextView remarkView;
        private TextView nameView;

        public ProgressViewHolder(View view) {
            super(view);
            pointIcon = (ImageView) view.findViewById(R.id.img_point);
            lineView = view.findViewById(R.id.view_line);
            topLineView = view.findViewById(R.id.view_line_top);

            dateView = (TextView) view.findViewById(R.id.repair_add_date);
            remarkView = (TextView) view.findViewById(R.id.repair_remark);
            stateView = (TextView) view.findViewById(R.id.repair_state);
            nameView = (TextView) view.findViewById(R.id.repair_name);
        }
    }
}
