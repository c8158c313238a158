/*
 * Lists nearby places by name, address, tag and distance, with the score view hidden on every
 * bind. The tag and distance come from the place's detail info, so each PlaceData needs one.
 * RatedPlaceAdapter fills the same row layout but also shows the score and the stars.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.PlaceData;
import com.ziwei.ownersapp.R;

/**
 * 卓越生活适配器
 */
public class PlaceAdapter extends RecyclerArrayAdapter {

    public PlaceAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        PlaceHolder holder = new PlaceHolder(parent);
        return holder;
    }

    class PlaceHolder extends BaseViewHolder<PlaceData> {

        private TextView nameText;
        private TextView scoreText;
        private TextView addressText;
        private TextView tagText;
        private TextView distanceText;

        public PlaceHolder(ViewGroup parent) {

            super(parent, R.layout.excellent_life_list_item);
            nameText = $(R.id.name);
            scoreText = $(R.id.score);
            addressText = $(R.id.address);
            tagText = $(R.id.tag);
            distanceText = $(R.id.distance);
        }

        @Override
        public void setData(PlaceData data) {
            nameText.setText(data.getName());
            // Hidden on every bind because this list shows no ratings; the layout's rating bar is
            // not touched here.
            scoreText.setVisibility(View.GONE);
            addressText.setText(data.getAddress());
            tagText.setText(data.getDetail_info().getTag());
            // For example, a distance of 350 shows as "350m"; the value is shown as given, with no
            // unit conversion.
            distanceText.setText(data.getDetail_info().getDistance() + "m");
        }
    }
}
