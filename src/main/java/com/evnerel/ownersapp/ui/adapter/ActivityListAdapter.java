/*
 * Shows community activities as cards in a RecyclerArrayAdapter list. Each card holds the title,
 * the activity and sign-up times, a participant count, a month/day badge taken from the start
 * time, a status image and a background photo loaded through Glide. Tapping the join label passes
 * that row's ActivityData to the registered ActivityListListener.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.ActivityData;
import com.evnerel.ownersapp.util.DensityUtil;
import com.evnerel.ownersapp.util.RoundedCornersTransformation;
import com.evnerel.ownersapp.util.ToastUtil;
import com.ziwei.ownersapp.R;

public class ActivityListAdapter extends RecyclerArrayAdapter<ActivityData> {
    /**
     * Read when a click happens, not when a row is bound, so rows that were bound before
     * setListener was called still report clicks once a listener is set. It stays null until then,
     * and clicks are dropped.
     */
    private ActivityListListener listener;
    public ActivityListAdapter(Context context) {
        super(context);
    }

    public void setListener(ActivityListListener listener) {
        this.listener = listener;
    }

    @Override
    public BaseViewHolder<ActivityData> OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ActivityViewHolder(parent);
    }

    public interface ActivityListListener {
        void onActivityClick(ActivityData data);
    }

    public class ActivityViewHolder extends BaseViewHolder<ActivityData> {
        private ImageView bgImage;
        private ImageView stateImage;
        private TextView monthText;
        private TextView dayText;
        private TextView titleText;
        private TextView countText;
        private TextView joinText;
        private TextView activityTimeText;
        private TextView signEndTimeText;

        public ActivityViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_home_activity);
            bgImage = $(R.id.img_bg);
            stateImage = $(R.id.img_state);
            monthText = $(R.id.txt_month);
            dayText = $(R.id.txt_day);
            titleText = $(R.id.txt_title);
            countText = $(R.id.txt_count);
            joinText = $(R.id.txt_join);
            activityTimeText = $(R.id.txt_activity_time);
            signEndTimeText = $(R.id.txt_sign_end_time);
        }

        @Override
        public void setData(final ActivityData data) {
            super.setData(data);
            titleText.setText(data.getNoticeTitle());
            activityTimeText.setText("活动时间：" + data.getStartTime() + " - " + data.getEndTime());
            signEndTimeText.setText("报名截止：" + data.getSignEndTime());
            countText.setText(data.getNum());

            // Only an isJoin of exactly 0 picks the first label; any other value, including
            // unexpected ones, picks the second.
            if (data.getIsJoin() == 0) {
                joinText.setText("去参与");
            } else {
                joinText.setText("去看看");
            }

            // A new listener replaces the previous one on each bind and captures this bind's data,
            // so a reused holder reports the item it currently shows.
            joinText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onActivityClick(data);
                    }
                }
            });

            // The month and day badges are both taken from the start time, not the end time. The
            // month gets a suffix character and the day is shown as the formatter returns it.
            monthText.setText(ToastUtil.formatMonth(data.getStartTime()) + "月");
            dayText.setText(ToastUtil.formatDay(data.getStartTime()));
            int status = data.getStatus();
            // Statuses 0, 1 and 2 each map to one image. There is no default branch, so any other
            // value leaves whatever image the reused holder showed before.
            switch (status) {
                case 0:
                    stateImage.setImageResource(R.mipmap.ic_home_activity_not_start);
                    break;
                case 1:
                    stateImage.setImageResource(R.mipmap.ic_home_activity_doing);
                    break;
                case 2:
                    stateImage.setImageResource(R.mipmap.ic_home_activity_finish);
                    break;
            }

            // The corner radius is 8 dp, converted to pixels for this context's screen density.
            RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation(getContext(), DensityUtil.dpToPx(getContext(), 8.0F));
            roundedCornersTransformation.setCornerFlags(false, false, false, false);
            // A white placeholder shows while the image loads, and the big default image replaces
            // it if the load fails.
            RequestOptions requestOptions = new RequestOptions()
                    .error(R.drawable.default_iamge_big)
                    .placeholder(R.color.white_70)
                    .transform(roundedCornersTransformation);
            Glide.with(getContext()).asBitmap()
                    .load(data.getPhotoPath())
                    .apply(requestOptions)
                    .into(bgImage);
        }
    }
}
