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
 * Description: 工具列表
 */
public class ServiceToolAdapter extends e {

    public ServiceToolAdapter(Context context) {
        super(context);
    }

    /**
     * A single holder type; each row shows the icon, the title and the info line.
     */
    @Override
    public a_2 b(ViewGroup parent, int viewType) {
        return new ServiceToolHolder(parent);
    }

    public class ServiceToolHolder extends a_2<ToolActivityBean> {
        private ImageView iconImage;
        private TextView titleText;
        private TextView infoText;

        public ServiceToolHolder(ViewGroup parent) {
            super(parent, R.layout.item_service_tool);
            iconImage = a(R.id.img_icon);
            titleText = a(R.id.txt_title);
            infoText = a(R.id.txt_info);
        }

        @Override
        public void c(final ToolActivityBean bean) {
            super.c(bean);
            // Uses the regular image resource, while the recent-tools list uses the large one.
            iconImage.setImageResource(bean.getImgRes());
            titleText.setText(bean.getTitle());
            infoText.setText(bean.getInfo());
        }
    }
}
