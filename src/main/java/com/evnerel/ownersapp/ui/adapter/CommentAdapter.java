/*
 * Shows a list of comment records, one row per CommentData, on top of the RecyclerArrayAdapter
 * base, which keeps the items and hands each one to a holder it creates here. The holder inflates
 * the comment row once. On each bind it writes the replier's name followed by a colon and a space,
 * then the reply text.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.CommentData;
import com.ziwei.ownersapp.R;

/**
 * Description: 评论列表
 */
public class CommentAdapter extends RecyclerArrayAdapter<CommentData> {

    public CommentAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentHolder(parent);
    }

    public class CommentHolder extends BaseViewHolder<CommentData> {
        private TextView nameText;
        private TextView contentText;

        public CommentHolder(ViewGroup parent) {
            super(parent, R.layout.item_comment);
            nameText = $(R.id.txt_comment_name);
            contentText = $(R.id.txt_comment_content);
        }

        @Override
        public void setData(final CommentData data) {
            super.setData(data);
            nameText.setText(data.getReplyPerson() + ": ");
            contentText.setText(data.getReplyDesc());
        }
    }
}
