/*
 * Shows the replies to a post, one row for each reply with the replier's avatar, name, creation
 * time and reply text. The holder looks up its four views once when it is created, and setData
 * only fills them, so each view is overwritten on every rebind.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.PostsReplyData;
import com.evnerel.ownersapp.util.DateUtil;
import com.evnerel.ownersapp.util.ImageLoader2;
import com.ziwei.ownersapp.R;

public class PostsReplyAdapter extends RecyclerArrayAdapter<PostsReplyData> {

    public PostsReplyAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<PostsReplyData> OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new PostsReplyHolder(parent);
    }

    class PostsReplyHolder extends BaseViewHolder<PostsReplyData> {

        private ImageView userImage;
        private TextView nameText;
        private TextView timeText;
        private TextView descText;

        public PostsReplyHolder(ViewGroup parent) {
            super(parent, R.layout.posts_reply_item);
            userImage = $(R.id.reply_user_image);
            nameText = $(R.id.reply_name);
            timeText = $(R.id.reply_time);
            descText = $(R.id.reply_desc);
        }

        @Override
        public void setData(PostsReplyData data) {
            ImageLoader2.loadAvatar(data.getPhotoPath(), userImage);
            nameText.setText(data.getOwnerName());
            // The raw creation time and the holder's context go to DateUtil.formatRelativeTime,
            // and the text it returns is what the row displays.
            timeText.setText(DateUtil.formatRelativeTime(data.getCreateTime(), getContext()));
            descText.setText(data.getReplyDesc());
        }
    }
}
