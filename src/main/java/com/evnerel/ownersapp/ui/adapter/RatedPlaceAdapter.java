/*
 * Lists places with ratings, filling the same row layout as PlaceAdapter but also showing the
 * score text and a star bar. The rating string from the detail info drives both: it is shown as it
 * stands and, when not empty, parsed to a float for the stars. The address gets a fixed label in
 * front, and the distance gets a metre suffix.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.PlaceData;
import com.ziwei.ownersapp.R;

/**
 * Description: 带评分的卓越生活列表
 */
public class RatedPlaceAdapter extends RecyclerArrayAdapter {

    public RatedPlaceAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        RatedPlaceHolder holder = new RatedPlaceHolder(parent);
        return holder;
    }

    class RatedPlaceHolder extends BaseViewHolder<PlaceData> {

        private TextView nameText;
        private TextView scoreText;
        private TextView addressText;
        private TextView tagText;
        private TextView distanceText;
        private AppCompatRatingBar ratingBar;

        public RatedPlaceHolder(ViewGroup parent) {

            super(parent, R.layout.excellent_life_list_item);
            nameText = $(R.id.name);
            scoreText = $(R.id.score);
            addressText = $(R.id.address);
            tagText = $(R.id.tag);
            distanceText = $(R.id.distance);
            ratingBar = $(R.id.ratingBar);
        }

        @Override
        public void setData(PlaceData data) {
            nameText.setText(data.getName());
            // The score text is set even when the rating is empty; only the star bar depends on
            // the check below.
            scoreText.setText(data.getDetail_info().getOverall_rating());
            // TextUtils.isEmpty is true for both null and "", so such ratings skip parsing and
            // leave the star bar untouched.
            if (!TextUtils.isEmpty(data.getDetail_info().getOverall_rating())) {
                // For example, "4.5" sets the bar to 4.5 stars.
                ratingBar.setRating(Float.parseFloat(data.getDetail_info().getOverall_rating()));
                // setProgressTintList exists only from API 21, hence the version check; older
                // devices keep the bar's default tint.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ratingBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#FFC617")));
                }
            }
            // The fixed label comes first, then the address as given.
            addressText.setText("地址: " + data.getAddress());
            tagText.setText(data.getDetail_info().getTag());
            distanceText.setText(data.getDetail_info().getDistance() + "m");
        }
    }
}
