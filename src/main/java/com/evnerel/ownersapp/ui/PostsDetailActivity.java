/*
 * Shows one community post with its replies and lets the user add a reply. The post arrives as a
 * serialized postsData extra and is drawn into a list header by ReplyViewHolder. The replies fill
 * the list below it from the reply-query endpoint. loadReplies always clears the adapter and adds
 * the whole parsed list, so pull-to-refresh, load-more and the error callback all reload
 * everything rather than paging. After a reply is sent successfully, the input is cleared and
 * onRefresh reloads the list so the new reply appears.
 */
package com.evnerel.ownersapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.evnerel.ownersapp.data.PostsListData;
import com.evnerel.ownersapp.data.PostsReplyData;
import com.evnerel.ownersapp.ui.adapter.PostsReplyAdapter;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.DateUtil;
import com.evnerel.ownersapp.util.ImageLoader2;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.ziwei.ownersapp.R;

import java.util.HashMap;
import java.util.Map;

public class PostsDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private EasyRecyclerView replyList;
    private PostsReplyAdapter adapter;
    /**
     * Set once in onCreate from the Intent; loadReplies, sendReply and the header all read it.
     */
    private PostsListData postData;
    /**
     * Labels for post types, indexed by type minus one in the header.
     */
    private String[] postTypes;

    // comment
    private EditText commentInput;
    private Button sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posts_detail);
        postData = (PostsListData) getIntent().getSerializableExtra("postsData");
        postTypes = getResources().getStringArray(R.array.posts_type);
        setupToolbar("帖子详情");
        initView();
        // initView must run first, because the reply callback writes into the adapter that
        // initView creates.
        loadReplies();
    }

    private void loadReplies() {
        Map<String, Object> param = new HashMap<>();
        // Only the post id is sent, so the request carries no page or offset.
        param.put("postId", postData.getId());
        OwnerRequest request = new OwnerRequest(this, true, "https://service.example/cus-service/content/interface_reply_query.shtml", new ResponseCallback<String>(this) {
            @Override
            protected void onFailure(String result, String code) {
                super.onFailure(result, code);
            }

            @Override
            protected void onSuccess(String msg, String response) {
                super.onSuccess(msg, response);
                JsonParser<PostsReplyData> jsonParser = new JsonParser<>(PostsReplyData.class);
                // Clearing before adding makes repeated loads replace the list instead of
                // appending duplicates.
                adapter.clear();
                adapter.addAll(jsonParser.parseList(response, "data"));
                // Ends the load-more footer, since the whole list has already been fetched in one
                // call.
                adapter.stopMore();
            }
        });
        request.setParams(param);
        executeRequest(request);
    }

    private void initView() {
        replyList = (EasyRecyclerView) findViewById(R.id.posts_list);
        commentInput = (EditText) findViewById(R.id.comment_input);
        sendButton = (Button) findViewById(R.id.comment_send);
        sendButton.setOnClickListener(this);

        replyList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PostsReplyAdapter(this);
        replyList.setAdapterWithProgress(adapter);
        // Reaching the end of the list calls loadReplies again, which reloads the full list rather
        // than a next page.
        adapter.setMore(R.layout.layout_load_more, new com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadReplies();
            }
        });

        replyList.setRefreshListener(this);
        // When the error footer is shown, the replies are requested again; clicking it does
        // nothing extra.
        adapter.setError(R.layout.layout_loadmore_error, new com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                loadReplies();
            }

            @Override
            public void onErrorClick() {

            }
        });

        // The post itself is a header item, kept apart from the reply data, so it scrolls with the
        // replies.
        adapter.addHeader(new com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.posts_detail_header, parent, false);
            }

            @Override
            public void onBindView(View headerView) {
                // Each bind builds a new holder, which looks up the header views and fills them
                // from postData.
                new ReplyViewHolder(headerView).bind();
            }
        });
    }

    private void sendReply() {
        hideKeyboard(commentInput);
        String desc = commentInput.getText().toString().trim();
        // Blank or whitespace-only input is dropped before any progress dialog or request.
        if (TextUtils.isEmpty(desc))
            return;

        showProgress("评论发送中...");
        Map<String, Object> param = new HashMap<>();
        param.put("postId", postData.getId());
        // The trimmed text is sent, so leading and trailing spaces are removed.
        param.put("replyDesc", desc);
        OwnerRequest request = new OwnerRequest(this, true, "https://service.example/cus-service/content/interface_reply.shtml", new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
                dismissProgress();
            }

            @Override
            protected void onSuccess(String msg, String response) {
                super.onSuccess(msg, response);
                PostsDetailActivity.this.showToast("发送成功!");
                commentInput.setText("");
                // Reloads the replies so the new one appears in the list.
                onRefresh();
            }
        });
        request.setParams(param);
        executeRequest(request);
    }

    @Override
    public void onRefresh() {
        loadReplies();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.comment_send:
                sendReply();
                break;
        }
    }

    class ReplyViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView sortView;
        private TextView replyCountView;

        // reply
        private ImageView avatarView;
        private TextView nameView;
        private TextView timeView;
        private TextView descView;
        private LinearLayout imageLayout;

        public ReplyViewHolder(View headerView) {
            super(headerView);
            titleView = (TextView) headerView.findViewById(R.id.posts_title);
            sortView = (TextView) headerView.findViewById(R.id.posts_sort);
            replyCountView = (TextView) headerView.findViewById(R.id.reply_count);
            avatarView = (ImageView) headerView.findViewById(R.id.reply_user_image);
            nameView = (TextView) headerView.findViewById(R.id.reply_name);
            timeView = (TextView) headerView.findViewById(R.id.reply_time);
            descView = (TextView) headerView.findViewById(R.id.reply_desc);
            imageLayout = (LinearLayout) headerView.findViewById(R.id.image_layout);
        }

        public void bind() {
            titleView.setText(postData.getPostTitle());
            // Post types start at 1: type 1 shows postTypes[0], and type 4 shows postTypes[3].
            sortView.setText(postTypes[postData.getPostType() - 1]);
            replyCountView.setText(postData.getReplyCount());

            ImageLoader2.loadAvatar(postData.getPhotoPath(), avatarView);
            nameView.setText(postData.getOwnerName());
            String relativeTime = DateUtil.formatRelativeTime(postData.getCreateTime(), PostsDetailActivity.this);
            timeView.setText(relativeTime);
            descView.setText(postData.getPostDesc());
            // Clearing first keeps repeated binds from stacking duplicate images.
            imageLayout.removeAllViews();
            if (postData.getPhotoPathList() != null) {
                for (int i = 0; i < postData.getPhotoPathList().size(); ++i) {
                    ImageView imageView = new ImageView(PostsDetailActivity.this);
                    int topMargin = (int) getResources().getDimension(R.dimen.dp10);
                    int sideMargin = (int) getResources().getDimension(R.dimen.dp25);
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each image spans the width,
                    // takes its own height and gets the dp10 top margin and dp25 side margins.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                    imageView.setLayoutParams(params);
                    params.topMargin = topMargin;
                    params.leftMargin = sideMargin;
                    params.rightMargin = sideMargin;
                    ImageLoader2.loadImage(postData.getPhotoPathList().get(i), imageView);
                    imageLayout.addView(imageView);
                    // A final copy of the loop index is captured so each image opens the viewer at
                    // its own position.
                    final int index = i;
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(PostsDetailActivity.this, ViewImageActivity.class);
                            // The full path list is passed along with the tapped position.
                            intent.putStringArrayListExtra("imgPaths", postData.getPhotoPathList());
                            intent.putExtra("position", index);
                            startActivityForResult(intent, 10101);
                        }
                    });
                }
            }
        }
    }
}
