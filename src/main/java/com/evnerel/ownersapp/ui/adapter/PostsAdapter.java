/*
 * Binds forum post summaries to list rows with the author's avatar and name, a relative post time,
 * the reply count and the title. A row shows up to three photo thumbnails when the post has
 * photos, and the text description otherwise.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.PostsListData;
import com.evnerel.ownersapp.util.DateUtil;
import com.evnerel.ownersapp.util.ImageLoader2;
import com.ziwei.ownersapp.R;

public class PostsAdapter extends RecyclerArrayAdapter<PostsListData> {
    public PostsAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<PostsListData> OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new PostsListViewHolder(parent);
    }

    class PostsListViewHolder extends BaseViewHolder<PostsListData> {

        private ImageView userImage;
        private TextView userNameText;
        private TextView replyCountText;
        private TextView timeText;
        private TextView titleText;
        private TextView descText;
        private LinearLayout imageLayout;
        private ImageView image1;
        private ImageView image2;
        private ImageView image3;

        public PostsListViewHolder(ViewGroup parent) {
            super(parent, R.layout.posts_list_item);
            userImage = (ImageView) $(R.id.post_user_image);
            userNameText = (TextView) $(R.id.post_name);
            replyCountText = (TextView) $(R.id.reply_count);
            timeText = (TextView) $(R.id.post_time);
            titleText = (TextView) $(R.id.post_title);
            descText = (TextView) $(R.id.post_desc);
            imageLayout = (LinearLayout) $(R.id.image_layout);
            image1 = (ImageView) $(R.id.image_view1);
            image2 = (ImageView) $(R.id.image_view2);
            image3 = (ImageView) $(R.id.image_view3);
        }

        @Override
        public void setData(PostsListData data) {
            ImageLoader2.loadAvatar(data.getPhotoPath(), userImage);
            userNameText.setText(data.getOwnerName());
            // Turns the raw creation time into relative wording using the holder's context.
            timeText.setText(DateUtil.formatRelativeTime(data.getCreateTime(), getContext()));
            replyCountText.setText(data.getReplyCount());
            titleText.setText(data.getPostTitle());
            // Photos replace the description: a row shows either thumbnails or text, never both.
            // Photos past the third are not shown.
            if (data.getPhotoPathList() != null && data.getPhotoPathList().size() > 0) {
                imageLayout.setVisibility(View.VISIBLE);
                descText.setVisibility(View.GONE);
                image1.setVisibility(View.VISIBLE);
                // The second and third thumbnails are hidden on each bind before being shown again
                // as needed, so a reused holder does not keep the last post's images. For example,
                // with 2 photos, image1 and image2 show and image3 stays hidden.
                image2.setVisibility(View.GONE);
                image3.setVisibility(View.GONE);
                ImageLoader2.loadSmallImage(data.getPhotoPathList().get(0), image1);
                if (data.getPhotoPathList().size() > 1) {
                    image2.setVisibility(View.VISIBLE);
                    ImageLoader2.loadSmallImage(data.getPhotoPathList().get(1), image2);
                }
                if (data.getPhotoPathList().size() > 2) {
                    image3.setVisibility(View.VISIBLE);
                    ImageLoader2.loadSmallImage(data.getPhotoPathList().get(2), image3);
                }
            } else {
                imageLayout.setVisibility(View.GONE);
                descText.setVisibility(View.VISIBLE);
                descText.setText(data.getPostDesc());
            }
        }
    }
}
