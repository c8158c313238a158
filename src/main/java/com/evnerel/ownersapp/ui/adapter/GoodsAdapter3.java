/*
 * Binds goods items to grid cells with a name, a price and a small image loaded through
 * ImageLoader2.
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

public class GoodsAdapter3 extends RecyclerArrayAdapter<GoodsData> {

    public GoodsAdapter3(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<GoodsData> OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsViewHolder(parent);
    }

    class GoodsViewHolder extends BaseViewHolder<GoodsData> {

        private ImageView goodsImage;
        private TextView goodsName;
        private TextView goodsPrice;

        public GoodsViewHolder(ViewGroup parent) {
            super(parent, R.layout.goods_item_layout);
            goodsImage = (ImageView) $(R.id.goods_image);
            goodsName = (TextView) $(R.id.goods_name);
            goodsPrice = (TextView) $(R.id.goods_price);
        }

        @Override
        public void setData(GoodsData object) {
            goodsName.setText(object.getGoodsName());
            // A currency sign is prepended to the price string as the data returns it. No number
            // formatting or rounding is done here.
            goodsPrice.setText("\u00a5" + object.getPrice());
            ImageLoader2.loadSmallImage(object.getPhotoPath(), goodsImage);
        }
    }

}
