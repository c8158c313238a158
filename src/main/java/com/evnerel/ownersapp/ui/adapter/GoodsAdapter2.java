package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.e.a_2;
import com.jude.easyrecyclerview.e.e;
import com.evnerel.ownersapp.data.GoodsData;
import com.evnerel.ownersapp.util.ImageLoadUtils;
import com.ziwei.ownersapp.R;

/**
 * Goods rows nested inside each order card of OrderQueryAdapter.
 */
public class GoodsAdapter2 extends e {

    public GoodsAdapter2(Context context) {
        super(context);
    }

    @Override
    public a_2 b(ViewGroup parent, int viewType) {
        return new GoodsViewHolder(parent);
    }

    class GoodsViewHolder extends a_2<GoodsData> {
        private ImageView imageView;
        private TextView nameView;
        private TextView descView;
        private TextView priceView;
        private TextView countView;

        public GoodsViewHolder(ViewGroup parent) {
            super(parent, R.layout.order_query_goods_list_item);

            imageView = (ImageView) a(R.id.goods_image);
            nameView = (TextView) a(R.id.goods_name);
            descView = (TextView) a(R.id.goods_des);
            priceView = (TextView) a(R.id.goods_price);
            countView = (TextView) a(R.id.goods_count);
        }

        /**
         * Unlike the other holders this does not call super.c.
         */
        @Override
        public void c(GoodsData data) {
            ImageLoadUtils.loadImage(data.getPhotoPath(), imageView);
            nameView.setText(data.getGoodsName());
            descView.setText(data.getGoodsDes());
            // Price and quantity are concatenated raw, so a price of 12.5 with quantity 2 shows
            // "¥12.5" and "x2".
            priceView.setText("¥" + data.getPrice());
            countView.setText("x" + data.getQuantity());
        }
    }
}
