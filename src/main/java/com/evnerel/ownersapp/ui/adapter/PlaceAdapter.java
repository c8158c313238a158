package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.e.a_2;
import com.jude.easyrecyclerview.e.e;
import com.evnerel.ownersapp.data.PlaceData;
import com.ziwei.ownersapp.R;

/**
 * 卓越生活适配器
 */
public class PlaceAdapter extends e {

    public PlaceAdapter(Context context) {
        super(context);
    }

    /**
     * Shares its row layout with RatedPlaceAdapter but hides the score.
     */
    @Override
    public a_2 b(ViewGroup parent, int viewType) {
        PlaceHolder holder = new PlaceHolder(parent);
        return holder;
    }

    class PlaceHolder extends a_2<PlaceData> {

        private TextView nameText;
        private TextView scoreText;
        private TextView addressText;
        private TextView tagText;
        private TextView distanceText;

        public PlaceHolder(ViewGroup parent) {

            super(parent, R.layout.excellent_life_list_item);
            nameText = a(R.id.name);
            scoreText = a(R.id.score);
            addressText = a(R.id.address);
            tagText = a(R.id.tag);
            distanceText = a(R.id.distance);
        }

        @Override
        public void c(PlaceData data) {
            nameText.setText(data.getName());
            // The score view is hidden on every bind, so this list never shows a rating even when
            // one exists.
            scoreText.setVisibility(View.GONE);
            addressText.setText(data.getAddress());
            // The detail info must be non-null; a place without it fails on this line.
            tagText.setText(data.getDetail_info().getTag());
            // The distance is shown as-is followed by "m", so a value of 120 displays as "120m".
            distanceText.setText(data.getDetail_info().getDistance() + "m");
        }
    }
}
