/*
 * Shows garbage sorting categories, one row for each category, with its name and a small image
 * loaded through ImageLoader2. The row layout comes from the app's R class, while the two view ids
 * are read from the R class imported from the location library package.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.R;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.RubbishData;
import com.evnerel.ownersapp.util.ImageLoader2;

public class RubbishAdapter extends RecyclerArrayAdapter<RubbishData> {

    public RubbishAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<RubbishData> OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new RubbishHolder(parent);
    }

    public class RubbishHolder extends BaseViewHolder<RubbishData> {

        private ImageView image;
        private TextView titleText;

        public RubbishHolder(ViewGroup parent) {
            super(parent, com.ziwei.ownersapp.R.layout.rubbish_item);
            image = (ImageView) $(R.id.image);
            titleText = (TextView) $(R.id.title);
        }

        @Override
        public void setData(RubbishData data) {
            super.setData(data);

            // The views are looked up once, in the holder's constructor, so each bind only
            // replaces the text and requests the new image.
            titleText.setText(data.getTypeName());
            ImageLoader2.loadSmallImage(data.getTypeImage(), image);
        }
    }
}
