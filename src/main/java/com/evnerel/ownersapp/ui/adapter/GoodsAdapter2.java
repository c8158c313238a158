/*
 * Shows the goods lines of one order: image, name, description, price after a yen sign and
 * quantity after an x. OrderQueryAdapter creates one of these for each order it binds and fills it
 * with that order's goods list.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.GoodsData;
import com.evnerel.ownersapp.util.ImageLoader2;
import com.ziwei.ownersapp.R;

public class GoodsAdapter2 extends RecyclerArrayAdapter {

    public GoodsAdapter2(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsViewHolder(parent);
    }

    /**
     * Package-private, so holders are only created through OnCreateViewHolder.
     */
    class GoodsViewHolder extends BaseViewHolder<GoodsData> {
        private ImageView imageView;
        private TextView nameView;
        private TextView descView;
        private TextView priceView;
        private TextView countView;

        public GoodsViewHolder(ViewGroup parent) {
            super(parent, R.layout.order_query_goods_list_item);

            imageView = (ImageView) $(R.id.goods_image);
            nameView = (TextView) $(R.id.goods_name);
            descView = (TextView) $(R.id.goods_des);
            priceView = (TextView) $(R.id.goods_price);
            countView = (TextView) $(R.id.goods_count);
        }

        @Override
        public void setData(GoodsData data) {
            // Image loading is left to ImageLoader2, given the goods photo path.
            ImageLoader2.loadImage(data.getPhotoPath(), imageView);
            nameView.setText(data.getGoodsName());
            descView.setText(data.getGoodsDes());
            // Example: a price of 12.5 and a quantity of 3 display as ¥12.5 and x3. Both values
            // are joined to their prefixes as they are, with no rounding.
            priceView.setText("¥" + data.getPrice());
            countView.setText("x" + data.getQuantity());
        }
    }
}
