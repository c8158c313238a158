/*
 * Shows advertisement cards in an easyrecyclerview list. Each row is bound from an AdvertiseData:
 * its photo is loaded through Glide, and its time, title and description are filled in. Tapping
 * the info area opens one of two screens. If the advert carries a URL path, an in-app web page
 * opens. Otherwise a message detail screen opens, built from a NoticeData copy of the advert's
 * fields. Both clicks start the activity with the Context the adapter was constructed with.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.AdvertiseData;
import com.evnerel.ownersapp.data.NoticeData;
import com.evnerel.ownersapp.ui.MessageActivity;
import com.evnerel.ownersapp.ui.WebViewActivity;
import com.evnerel.ownersapp.util.RoundedCornersTransformation;
import com.evnerel.ownersapp.util.DensityUtil;
import com.ziwei.ownersapp.R;

public class AdvertiseAdapter extends RecyclerArrayAdapter {

    /**
     * Kept from the constructor because the view holders start activities with it; the holders
     * load images with their own getContext().
     */
    private Context context;

    public AdvertiseAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same holder and the item_wei_guan layout.
        return new AdvertiseViewHolder(parent);
    }

    public class AdvertiseViewHolder extends BaseViewHolder<AdvertiseData> {

        private LinearLayout infoLayout;

        private ImageView backgroundView;

        private TextView timeView;
        private TextView titleView;
        private TextView infoView;


        public AdvertiseViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_wei_guan);

            infoLayout = (LinearLayout) $(R.id.layout_info);

            backgroundView = (ImageView) $(R.id.img_bg);

            timeView = (TextView) $(R.id.txt_time);
            titleView = (TextView) $(R.id.txt_tittle);
            infoView = (TextView) $(R.id.txt_info);
        }

        @Override
        public void setData(final AdvertiseData advertise) {
            super.setData(advertise);

            // A new listener is set on every bind and captures this advert, so a recycled row
            // always opens the item it currently shows.
            infoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // A null or empty URL path falls to the notice branch; any non-empty text goes
                    // to the web view, whether or not it is a usable address.
                    if (!TextUtils.isEmpty(advertise.getUrlPath())) {
                        intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("title", advertise.getAdvertiseTitle());
                        intent.putExtra("url", advertise.getUrlPath());
                    } else {
                        // The notice copies the title, description, photo path and creation time
                        // from the advert, and the activity gets a fixed title instead of the
                        // advert's own.
                        NoticeData notice = new NoticeData();
                        notice.setNoticeTitle(advertise.getAdvertiseTitle());
                        notice.setNoticeDesc(advertise.getAdvertiseDesc());
                        notice.setPhotoPath(advertise.getPhotoPath());
                        notice.setCreateTime(advertise.getCreateTime());
                        intent = new Intent(context, MessageActivity.class);
                        intent.putExtra("title", "详情");
                        intent.putExtra("NoticeData", notice);
                    }
                    context.startActivity(intent);
                }
            });

            // The radius is 8 dp converted to pixels, so the corners look the same size on screens
            // of any density.
            RoundedCornersTransformation roundedCorners = new RoundedCornersTransformation(getContext(), DensityUtil.dpToPx(getContext(), 8));
            // Only the last two corner flags are true, so just those two corners of the image are
            // rounded.
            roundedCorners.setCornerFlags(false, false, true, true);
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .error(R.drawable.default_iamge_big)
                    .placeholder(R.color.white_70)
                    .transform(roundedCorners);
            // The image loads as a bitmap with the rounded transformation; the view shows the
            // white_70 colour while loading and the default_iamge_big drawable on failure.
            com.bumptech.glide.Glide.with(getContext())
                    .asBitmap()
                    .load(advertise.getPhotoPath())
                    .apply(options)
                    .into(backgroundView);

            timeView.setText(advertise.getCreateTime());
            titleView.setText(advertise.getAdvertiseTitle());
            infoView.setText(advertise.getAdvertiseDesc());
        }
    }
}
