package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.NoticeData;
import com.evnerel.ownersapp.util.DensityUtil;
import com.evnerel.ownersapp.util.RoundedCornersTransformation;

/**
 * Every row this adapter creates is a NoticeViewHolder, whatever the view type.
 */
public class NoticeAdapter2 extends RecyclerArrayAdapter<NoticeData> {

    public NoticeAdapter2(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoticeViewHolder(parent);
    }

    class NoticeViewHolder extends BaseViewHolder<NoticeData> {

        private ImageView imageView;
        private TextView titleView;

        public NoticeViewHolder(ViewGroup parent) {
            // The layout comes from the app's own R class, while the view ids come from the
            // imported R, so both classes must define image and title.
            super(parent, com.ziwei.ownersapp.R.layout.item_notice);
            imageView = $(R.id.image);
            titleView = $(R.id.title);
        }

        @Override
        public void setData(NoticeData data) {
            titleView.setText(data.getNoticeTitle());

            // The corner radius is 4 dp converted to pixels for this device, so it looks the same
            // at every screen density.
            RoundedCornersTransformation transformation = new RoundedCornersTransformation(getContext(), DensityUtil.dpToPx(getContext(), 4.0f));
            // All four corner flags are false, so the transformation is built with a radius but is
            // asked to round none of the corners.
            transformation.setCornerFlags(false, false, false, false);
            // The same placeholder and error images are used for every notice, so a null or
            // failing photo path still shows a picture.
            RequestOptions requestOptions = new RequestOptions()
                    .error(com.ziwei.ownersapp.R.drawable.default_iamge_big)
                    .placeholder(com.ziwei.ownersapp.R.color.white_70)
                    .transform(transformation);
            Glide.with(getContext())
                    .asBitmap()
                    .load(data.getPhotoPath())
                    .apply(requestOptions)
                    .into(imageView);
        }

    }
}
