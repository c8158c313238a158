/*
 * Binds forum posts to cards, each holding two nested RecyclerViews: a three-column photo grid and
 * a comment list. In "my forum" mode a card shows a review-status tag, a feedback remark and a
 * more button. Otherwise it hides those and marks the posts the current user wrote, by comparing
 * against the "id" stored in UserPrefs. Praise, comment, more and reply taps go to ForumListener.
 * A photo tap starts ViewImageActivity directly from the adapter's context.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.CommentData;
import com.evnerel.ownersapp.data.ForumData;
import com.evnerel.ownersapp.ui.ViewImageActivity;
import com.evnerel.ownersapp.util.ImageLoader2;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.widget.MyGridLayoutManager;
import com.ziwei.ownersapp.R;

import java.util.ArrayList;
import java.util.List;

public class ForumAdapter extends RecyclerArrayAdapter<ForumData> {
    private ForumListener listener;
    private Context context;
    /**
     * Fixed at construction. It picks which of the two header layouts described in setData every
     * row uses.
     */
    private boolean isMyForum;
    /**
     * Both praise icons are loaded once in the constructor and shared by every row, so setData
     * only swaps references.
     */
    private Drawable unpraisedIcon;
    private Drawable praisedIcon;

    public ForumAdapter(Context context, boolean isMyForum) {
        super(context);
        this.context = context;
        this.isMyForum = isMyForum;
        praisedIcon = context.getResources().getDrawable(R.mipmap.ic_praise_y);
        unpraisedIcon = context.getResources().getDrawable(R.mipmap.ic_praise_n);
    }

    public void setListener(ForumListener listener) {
        this.listener = listener;
    }

    @Override
    public BaseViewHolder<ForumData> OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ForumViewHolder(parent);
    }

    public interface ForumListener {
        void onPraise(ForumData data);

        void onMore(ForumData data);

        void onComment(ForumData data);

        void onReplyClick(CommentData data);
    }

    public class ForumViewHolder extends BaseViewHolder<ForumData> {
        /**
         * Belongs to the holder, not to a post, and setData does not reset it. After a rebind the
         * first tap on the comment toggle follows whatever value the previous post left here.
         */
        private boolean expanded = false;
        private CommentAdapter replyAdapter = null;
        private ImageView headImage;
        private TextView nameText;
        private TextView createUserText;
        private TextView moreText;
        private TextView tagText;
        private TextView contentText;
        private TextView createTimeText;
        private TextView praiseText;
        private TextView commentText;
        private TextView commentMoreText;
        private LinearLayout remarkLayout;
        private TextView remarkText;

        private RecyclerView imageRecyclerView;
        private RecyclerView commentRecyclerView;

        public ForumViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_forum);
            headImage = $(R.id.img_head);
            nameText = $(R.id.txt_name);
            createUserText = $(R.id.txt_create_user);
            moreText = $(R.id.txt_more);
            tagText = $(R.id.txt_tag);
            remarkText = $(R.id.txt_remark);
            contentText = $(R.id.txt_content);
            createTimeText = $(R.id.txt_create_time);
            praiseText = $(R.id.txt_praise);
            remarkLayout = $(R.id.layout_remark);
            commentText = $(R.id.txt_comment);
            commentMoreText = $(R.id.txt_comment_more);
            imageRecyclerView = $(R.id.imgRecyclerView);
            commentRecyclerView = $(R.id.commentRecyclerView);
            // Layout managers are set once per holder. The adapters change on every bind.
            MyGridLayoutManager myToolGridLayoutManager = new MyGridLayoutManager(context, 3);
            imageRecyclerView.setLayoutManager(myToolGridLayoutManager);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            commentRecyclerView.setLayoutManager(linearLayoutManager);
        }

        @Override
        public void setData(final ForumData data) {
            super.setData(data);
            nameText.setText(data.getPostMan());
            contentText.setText(data.getPostDesc());
            createTimeText.setText(data.getCreateTime());
            praiseText.setText(data.getLikeCount());
            commentText.setText(data.getReplyCount());

            // A fresh comment adapter is made on each bind, so replies from the post this holder
            // showed before cannot stay in the list.
            replyAdapter = new CommentAdapter(context);
            commentRecyclerView.setAdapter(replyAdapter);
            replyAdapter.clear();
            final List<CommentData> replyList = data.getReplyList();
            if (replyList != null && !replyList.isEmpty()) {
                // A tapped reply is forwarded only when its reply author id equals the stored user
                // id, so the user can act only on their own replies.
                replyAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        CommentData commentData = replyAdapter.getItem(position);
                        if (TextUtils.equals(UserPrefs.getString("id"), commentData.getReplyPersonId())) {
                            if (listener != null) {
                                listener.onReplyClick(commentData);
                            }
                        }
                    }
                });
                // At most three replies are shown at first. For example, 5 replies show 3 rows and
                // a link text naming all 5. With 3 or fewer, all are shown and the link is hidden.
                if (replyList.size() > 3) {
                    List<CommentData> list = replyList.subList(0, 3);
                    replyAdapter.addAll(list);
                    commentMoreText.setVisibility(View.VISIBLE);
                    commentMoreText.setText("全部" + replyList.size() + "条评论 >>");
                } else {
                    replyAdapter.addAll(replyList);
                    commentMoreText.setVisibility(View.GONE);
                }
            } else {
                commentMoreText.setVisibility(View.GONE);
            }

            // The remark row is hidden and cleared before the branches because the holder is
            // reused. Only status 2 in my-forum mode shows it again.
            remarkLayout.setVisibility(View.GONE);
            remarkText.setText("");
            // Review status 0 to 3 maps to one tag text each. Status 2 also shows the feedback
            // remark, and any other value leaves the tag empty.
            if (isMyForum) {
                moreText.setVisibility(View.VISIBLE);
                tagText.setVisibility(View.VISIBLE);
                createUserText.setVisibility(View.GONE);
                if (data.getStatus() == 0) {
                    tagText.setText("未审核");
                } else if (data.getStatus() == 1) {
                    tagText.setText("审核通过");
                } else if (data.getStatus() == 2) {
                    tagText.setText("审核未通过");
                    remarkLayout.setVisibility(View.VISIBLE);
                    remarkText.setText("审核反馈：" + data.getRemark());
                } else if (data.getStatus() == 3) {
                    tagText.setText("已下架");
                } else {
                    tagText.setText("");
                }
            } else {
                moreText.setVisibility(View.GONE);
                tagText.setVisibility(View.GONE);
                // Outside my-forum mode the author marker appears only on posts whose poster id
                // equals the stored user id.
                if (TextUtils.equals(data.getPostManId(), UserPrefs.getString("id"))) {
                    createUserText.setVisibility(View.VISIBLE);
                } else {
                    createUserText.setVisibility(View.GONE);
                }
            }

            // A status of 1 picks the filled praise icon; every other status picks the empty one.
            if (data.getStatus() == 1) {
                praiseText.setCompoundDrawablesWithIntrinsicBounds(praisedIcon, null, null, null);
            } else {
                praiseText.setCompoundDrawablesWithIntrinsicBounds(unpraisedIcon, null, null, null);
            }

            // Switches between the first three replies and the full list. Collapsing calls
            // subList(0, 3), which needs at least three replies; the link is visible only when
            // there are more than three.
            commentMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (replyAdapter != null) {
                        if (expanded) {
                            List<CommentData> list = replyList.subList(0, 3);
                            replyAdapter.clear();
                            replyAdapter.addAll(list);
                            expanded = false;
                        } else {
                            replyAdapter.clear();
                            replyAdapter.addAll(replyList);
                            expanded = true;
                        }
                    }
                }
            });

            commentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onComment(data);
                    }
                }
            });

            praiseText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPraise(data);
                    }
                }
            });

            moreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMore(data);
                    }
                }
            });

            // The avatar loads whether or not the post has photos.
            ImageLoader2.loadAvatar(data.getHeadPic(), headImage);
            final ArrayList<String> photoPathList = data.getPhotoPathList();
            if (photoPathList != null && !photoPathList.isEmpty()) {
                imageRecyclerView.setVisibility(View.VISIBLE);
                // A new grid adapter is made per bind with its add button hidden, so the empty
                // onAddClick below is not reached from this grid.
                ImageGridAdapter imageGridAdapter = new ImageGridAdapter(context, photoPathList);
                imageGridAdapter.setShowAddButton(false);
                imageGridAdapter.setListener(new ImageGridAdapter.Listener() {
                    @Override
                    public void onItemClick(int position) {
                        // The viewer gets the full path list and the tapped index, with editing
                        // turned off.
                        Intent intent = new Intent(context, ViewImageActivity.class);
                        intent.putStringArrayListExtra("imgPaths", photoPathList);
                        intent.putExtra("position", position);
                        intent.putExtra("canEdit", false);
                        context.startActivity(intent);
                    }

                    @Override
                    public void onAddClick() {

                    }
                });
                imageRecyclerView.setAdapter(imageGridAdapter);
            } else {
                imageRecyclerView.setVisibility(View.GONE);
            }

        }
    }
}
