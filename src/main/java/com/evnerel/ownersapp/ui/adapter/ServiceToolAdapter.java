/*
 * Lists service tools; each row shows an icon, a title and info text from a ToolActivityBean. The
 * holder looks up its three views once, and each bind writes all three, so no value carries over
 * from a recycled row.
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
 * Description: 工具列表
 */
public class ServiceToolAdapter extends RecyclerArrayAdapter<ToolActivityBean> {

    public ServiceToolAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ServiceToolHolder(parent);
    }

    public class ServiceToolHolder extends BaseViewHolder<ToolActivityBean> {
        private ImageView iconImage;
        private TextView titleText;
        private TextView infoText;

        public ServiceToolHolder(ViewGroup parent) {
            super(parent, R.layout.item_service_tool);
            iconImage = $(R.id.img_icon);
            titleText = $(R.id.txt_title);
            infoText = $(R.id.txt_info);
        }

        @Override
        public void setData(final ToolActivityBean bean) {
            super.setData(bean);
            // Takes getImgRes, the same image MoreToolsAdapter shows, not the big one
            // RecentToolAdapter uses.
            iconImage.setImageResource(bean.getImgRes());
            titleText.setText(bean.getTitle());
            infoText.setText(bean.getInfo());
        }
    }
}
