package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.e.a_2;
import com.jude.easyrecyclerview.e.e;
import com.evnerel.ownersapp.data.CommentData;
import com.ziwei.ownersapp.R;

/**
 * Description: 评论列表
 */
public class CommentAdapter extends e {

    public CommentAdapter(Context context) {
        super(context);
    }

    /**
     * Comments have a single view type, so one holder serves every row.
     */
    @Override
    public a_2 b(ViewGroup parent, int viewType) {
        return new CommentHolder(parent);
    }

    public class CommentHolder extends a_2<CommentData> {
        private TextView nameText;
        private TextView contentText;

        public CommentHolder(ViewGroup parent) {
            super(parent, R.layout.item_comment);
            nameText = a(R.id.txt_comment_name);
            contentText = a(R.id.txt_comment_content);
        }

        @Override
        public void c(final CommentData data) {
            super.c(data);
            // The name carries a trailing colon and space, so it reads as "name: " before the
            // content text.
            nameText.setText(data.getReplyPerson() + ": ");
            contentText.setText(data.getReplyDesc());
        }
    }
}
