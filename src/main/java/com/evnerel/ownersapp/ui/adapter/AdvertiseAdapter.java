package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.e.a_2;
import com.jude.easyrecyclerview.e.e;
import com.evnerel.ownersapp.data.AdvertiseData;
import com.evnerel.ownersapp.data.NoticeData;
import com.evnerel.ownersapp.ui.MessageActivity;
import com.evnerel.ownersapp.ui.WebViewActivity;
import com.evnerel.ownersapp.util.CornerTransform;
import com.evnerel.ownersapp.util.DisplayUtils;
import com.ziwei.ownersapp.R;

/**
 * Advertisement cards; tapping opens the link in a web view, or a notice detail screen when no URL
 * is set.
 */
public class AdvertiseAdapter extends e {

    private Context context;

    public AdvertiseAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public a_2 b(ViewGroup parent, int viewType) {
        return new AdvertiseViewHolder(parent);
    }

    public class AdvertiseViewHolder extends a_2<AdvertiseData> {

        private LinearLayout infoLayout;

        private ImageView backgroundView;

        private TextView timeView;
        private TextView titleView;
        private TextView infoView;


        public AdvertiseViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_wei_guan);

            infoLayout = (LinearLayout) a(R.id.layout_info);

            backgroundView = (ImageView) a(R.id.img_bg);

            timeView = (TextView) a(R.id.txt_time);
            titleView = (TextView) a(R.id.txt_tittle);
            infoView = (TextView) a(R.id.txt_info);
        }

        @Override
        public void c(final AdvertiseData advertise) {
            super.c(advertise);

            infoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // An empty or null URL falls back to wrapping the ad's fields in a NoticeData
                    // so the notice detail screen can show it.
                    if (!TextUtils.isEmpty(advertise.getUrlPath())) {
                        intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("title", advertise.getAdvertiseTitle());
                        intent.putExtra("url", advertise.getUrlPath());
                    } else {
                        NoticeData notice = new NoticeData();
                        notice.setNoticeTitle(advertise.getAdvertiseTitle());
                        notice.setNoticeDesc(advertise.getAdvertiseDesc());
                        notice.setPhotoPath(advertise.getPhotoPath());
                        notice.setCreateTime(advertise.getCreateTime());
                        intent = new Intent(context, MessageActivity.class);
                        intent.putExtra("title", "详情");
                        intent.putExtra("NoticeData", notice);
                    }
                    // The context comes from the constructor; starting an activity from a
                    // non-Activity context needs FLAG_ACTIVITY_NEW_TASK, which is not set here.
                    context.startActivity(intent);
                }
            });

            // The corner radius is 8dp converted to pixels. Only the two flags set true below are
            // rounded, matching the bottom of the card.
            CornerTransform roundedCorners = new CornerTransform(b(), DisplayUtils.dp2px(b(), 8));
            roundedCorners.setCornerFlags(false, false, true, true);
            com.bumptech.glide.request.e options = new com.bumptech.glide.request.e()
                    .h(R.drawable.default_iamge_big)
                    .S(R.color.white_70)
                    .f0(roundedCorners);
            com.bumptech.glide.b_2.t(b())
                    .j()
                    .w0(advertise.getPhotoPath())
                    .a(options)
                    .s0(backgroundView);

            timeView.setText(advertise.getCreateTime());
            titleView.setText(advertise.getAdvertiseTitle());
            infoView.setText(advertise.getAdvertiseDesc());
        }
    }
}
