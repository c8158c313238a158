/*
 * Shows visitor tools in its own layout; each row shows an image resource, a title and an extra
 * info line from a ToolActivityBean. Tapping the info area hands the bean to the
 * VisitorToolClickListener set through setListener. Without a listener, taps are ignored.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.bean.ToolActivityBean;
import com.ziwei.ownersapp.R;

public class VisitorToolAdapter extends RecyclerArrayAdapter<ToolActivityBean> {

    /**
     * Looked up when the tap happens rather than at bind time, so it can be set or replaced after
     * rows are shown.
     */
    private VisitorToolClickListener listener;

    public interface VisitorToolClickListener {
        void onVisitorToolClick(ToolActivityBean bean);
    }

    public void setListener(VisitorToolClickListener listener) {
        this.listener = listener;
    }

    public VisitorToolAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<ToolActivityBean> OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new VisitorToolViewHolder(parent);
    }

    public class VisitorToolViewHolder extends BaseViewHolder<ToolActivityBean> {

        private LinearLayout layoutInfo;
        private ImageView imageBg;
        private TextView nameText;
        private TextView infoText;

        public VisitorToolViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_visitor_home_tool);
            layoutInfo = (LinearLayout) $(R.id.layout_info);
            imageBg = (ImageView) $(R.id.img_bg);
            nameText = (TextView) $(R.id.txt_name);
            infoText = (TextView) $(R.id.txt_info);
        }

        @Override
        public void setData(ToolActivityBean bean) {
            super.setData(bean);
            imageBg.setImageResource(bean.getImgRes());
            nameText.setText(bean.getTitle());
            // The info text is the one field that the ToolAdapter rows do not show.
            infoText.setText(bean.getInfo());

            // A new click listener on each bind keeps the captured bean in step with the data now
            // in this row.
            layoutInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onVisitorToolClick(bean);
                    }
                }
            });
        }
    }
}
