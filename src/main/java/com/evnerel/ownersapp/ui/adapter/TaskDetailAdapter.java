/*
 * Shows the handling steps of a task, one row per QTaskDetailRelation in a caller-owned list. Each
 * row gives who handled the step, when it was completed, its state with a processed or pending
 * suffix, an optional remark and an optional grid of attached images. Tapping an image opens
 * ViewImageActivity over all of that row's file URLs. Each holder sets up its three-column grid
 * and spacing once, and each bind gives the grid a new adapter.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnerel.ownersapp.data.EmpData;
import com.evnerel.ownersapp.data.QTaskDetail;
import com.evnerel.ownersapp.data.QTaskDetailRelation;
import com.evnerel.ownersapp.data.QTaskFile;
import com.evnerel.ownersapp.ui.ViewImageActivity;
import com.evnerel.ownersapp.widget.MyGridLayoutManager;
import com.yongchun.library.utils.ScreenUtils;
import com.ziwei.ownersapp.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TaskDetailAdapter extends RecyclerView.Adapter {
    private List<QTaskDetailRelation> relations;
    private Context context;

    public TaskDetailAdapter(Context context, List<QTaskDetailRelation> relations) {
        this.context = context;
        this.relations = relations;
    }

    @Override
    public int getItemCount() {
        return relations.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TaskDetailViewHolder viewHolder = (TaskDetailViewHolder) holder;

        // The relation's task detail is used without a null check, so every relation must carry
        // one; the employee and the file list may be null.
        QTaskDetailRelation relation = relations.get(position);
        final List<QTaskFile> files = relation.getFiles();

        EmpData employeeData = relation.getEmployee();
        QTaskDetail taskDetail = relation.getTaskDetail();

        // A missing employee shows an empty name, replacing any text left by a recycled row.
        String employee = "";
        if (employeeData != null) {
            employee = employeeData.getEmpCnName();
        }

        viewHolder.employeeView.setText(employee);

        // The complete time string goes to the deprecated Date(String) constructor, which throws
        // on text it cannot parse. Rows with no complete time clear the date.
        if (!TextUtils.isEmpty(taskDetail.getTskdCompleteTime())) {
            Date date = new Date(taskDetail.getTskdCompleteTime());
            // The output pattern drops seconds, and formatting uses the device's default time
            // zone.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            viewHolder.dateView.setText(format.format(date));
        } else {
            viewHolder.dateView.setText("");
        }
        // A complete flag of 1 gives the processed suffix; null or any other value gives the
        // pending one.
        viewHolder.statusView.setText(taskDetail.getTskdState() + "(" +
                (taskDetail.getTskdComplete() != null && taskDetail.getTskdComplete() == 1 ? "已处理" : "待处理") + ")");

        if (!TextUtils.isEmpty(taskDetail.getTskdRemark())) {
            viewHolder.remarkView.setVisibility(View.VISIBLE);
            viewHolder.remarkView.setText(taskDetail.getTskdRemark());
        } else {
            viewHolder.remarkView.setVisibility(View.GONE);
        }

        // A null file list and an empty one both hide the grid.
        if (files != null && files.size() > 0) {

            // Only each file's URL is passed on, in list order, so a tapped index points to the
            // same file in the viewer.
            final ArrayList<String> paths = new ArrayList<>();
            for (int i = 0; i < files.size(); i++) {
                paths.add(files.get(i).getUrl());
            }

            viewHolder.imageListView.setVisibility(View.VISIBLE);

            // The add tile is hidden because attachments are only viewed here; the listener is set
            // right after setAdapter, before any tap can arrive.
            ImageGridAdapter imageAdapter = new ImageGridAdapter(context, paths);
            imageAdapter.setShowAddButton(false);
            viewHolder.imageListView.setAdapter(imageAdapter);
            imageAdapter.setListener(new ImageGridAdapter.Listener() {
                @Override
                public void onItemClick(int position) {
                    // The viewer gets every path and the tapped index, with editing turned off.
                    Intent intent = new Intent(context, ViewImageActivity.class);
                    intent.putStringArrayListExtra("imgPaths", paths);
                    intent.putExtra("position", position);
                    intent.putExtra("canEdit", false);
                    context.startActivity(intent);
                }

                @Override
                public void onAddClick() {

                }
            });
        } else {
            viewHolder.imageListView.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_detail, parent, false);
        return new TaskDetailViewHolder(view);
    }

    public class TaskDetailViewHolder extends RecyclerView.ViewHolder {

        private TextView employeeView;
        private TextView dateView;
        private TextView statusView;
        private TextView remarkView;
        private RecyclerView imageListView;

        public TaskDetailViewHolder(View itemView) {
            super(itemView);

            employeeView = (TextView) itemView.findViewById(R.id.task_detail_emp);
            dateView = (TextView) itemView.findViewById(R.id.task_detail_date);
            statusView = (TextView) itemView.findViewById(R.id.task_detail_stat);
            remarkView = (TextView) itemView.findViewById(R.id.task_detail_remark);
            imageListView = (RecyclerView) itemView.findViewById(R.id.image_grid_list);

            // Set up once per holder: 1 dp of spacing between cells, with no spacing at the outer
            // edges or the top.
            imageListView.setLayoutManager(new MyGridLayoutManager(context, 3));
            com.jude.easyrecyclerview.decoration.SpacingDecoration decoration = new com.jude.easyrecyclerview.decoration.SpacingDecoration(ScreenUtils.dip2px(context, 1));
            decoration.setIncludeEdge(false);
            decoration.setIncludeTop(false);
            imageListView.addItemDecoration(decoration);
        }
    }
}
