/*
 * Lists recently used tools as an icon and a title per row, taken from each ToolActivityBean. It
 * shows the bean's big image resource, where MoreToolsAdapter and ServiceToolAdapter use
 * getImgRes. No click handling is set in this file.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.bean.ToolActivityBean;
import com.ziwei.ownersapp.R;

/**
 * Description: 最近使用的工具列表适配器
 */
public class RecentToolAdapter extends RecyclerArrayAdapter<ToolActivityBean> {

    public RecentToolAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecentToolHolder(parent);
    }

    public class RecentToolHolder extends BaseViewHolder<ToolActivityBean> {
        private ImageView iconImage;
        private TextView titleText;

        public RecentToolHolder(ViewGroup parent) {
            super(parent, R.layout.item_lately_service_tool);
            iconImage = $(R.id.img_icon);
            titleText = $(R.id.txt_title);
        }

        @Override
        public void setData(final ToolActivityBean bean) {
            super.setData(bean);
            // The big image resource is used here, so each bean in this list needs that resource
            // set as well as its regular one.
            iconImage.setImageResource(bean.getImgBigRes());
            titleText.setText(bean.getTitle());
        }
    }
}
