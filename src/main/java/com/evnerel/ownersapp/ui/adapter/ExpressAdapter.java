package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.e.a_2;
import com.jude.easyrecyclerview.e.e;
import com.evnerel.ownersapp.bean.ActivityBean;
import com.ziwei.ownersapp.R;

/**
 * Each row shows an ActivityBean's name and a local drawable, with no loading from the network.
 */
public class ExpressAdapter extends e {

    public ExpressAdapter(Context context) {
        super(context);
    }

    @Override
    public a_2 b(ViewGroup parent, int viewType) {
        return new ExpressViewHolder(parent);
    }

    public class ExpressViewHolder extends a_2<ActivityBean> {

        private ImageView expressImage;
        private TextView expressName;

        public ExpressViewHolder(ViewGroup parent) {
            super(parent, R.layout.express_list_item);
            expressImage = a(R.id.express_image);
            expressName = a(R.id.express_name);
        }

        @Override
        public void c(ActivityBean data) {
            super.c(data);
            expressName.setText(data.getName());
            // getImageRes() must return a valid drawable resource id. Zero or an unknown id does
            // not give a usable image.
            expressImage.setImageResource(data.getImageRes());
        }

    }

}
