package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.e.a_2;
import com.jude.easyrecyclerview.e.e;
import com.evnerel.ownersapp.bean.ToolActivityBean;
import com.ziwei.ownersapp.R;

/**
 * Description: 最近使用的工具列表适配器
 */
public class RecentToolAdapter extends e {

    public RecentToolAdapter(Context context) {
        super(context);
    }

    /**
     * Every view type gets the same holder, which shows only the large icon and the title.
     */
    @Override
    public a_2 b(ViewGroup parent, int viewType) {
        return new RecentToolHolder(parent);
    }

    public class RecentToolHolder extends a_2<ToolActivityBean> {
        private ImageView iconImage;
        private TextView titleText;

        public RecentToolHolder(ViewGroup parent) {
            super(parent, R.layout.item_lately_service_tool);
            iconImage = a(R.id.img_icon);
            titleText = a(R.id.txt_title);
        }

        @Override
        public void c(final ToolActivityBean bean) {
            super.c(bean);
            // Uses the large image resource, unlike the tool list that uses the small one.
            iconImage.setImageResource(bean.getImgBigRes());
            titleText.setText(bean.getTitle());
        }
    }
}
