/*
 * Lists tools that can be added. Each row shows the tool's background image and title from a
 * ToolActivityBean. A tap on the row's info layout passes the bound bean to an
 * OnToolClickListener, if one is set. The image comes from a resource id on the bean, so nothing
 * is loaded from the network here.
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

/**
 * Description: 添加工具的适配器
 */
public class MoreToolsAdapter extends RecyclerArrayAdapter {
    public MoreToolsAdapter(Context context) {
        super(context);
    }

    /**
     * Read at tap time, so it can be set after rows are bound; while null, taps are ignored.
     */
    private OnToolClickListener listener;

    public void setListener(OnToolClickListener listener) {
        this.listener = listener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new MoreToolsHolder(parent);
    }

    /**
     * 工具点击监听接口
     */
    public interface OnToolClickListener {
        void onToolClick(ToolActivityBean bean);
    }

    public class MoreToolsHolder extends BaseViewHolder<ToolActivityBean> {
        private LinearLayout infoLayout;
        private ImageView bgImage;
        private TextView nameText;

        public MoreToolsHolder(ViewGroup parent) {
            super(parent, R.layout.item_more_tools);
            infoLayout = $(R.id.layout_info);
            bgImage = $(R.id.img_bg);
            nameText = $(R.id.txt_name);
        }

        @Override
        public void setData(final ToolActivityBean bean) {
            super.setData(bean);
            // Uses getImgRes, as ServiceToolAdapter does, not the getImgBigRes that
            // RecentToolAdapter shows.
            bgImage.setImageResource(bean.getImgRes());
            nameText.setText(bean.getTitle());
            // Only taps on the info layout reach the listener, and the listener receives the bean
            // rather than a position.
            infoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onToolClick(bean);
                    }
                }
            });
        }
    }
}
