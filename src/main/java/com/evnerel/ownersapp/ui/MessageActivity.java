/*
 * Shows one notice passed in the intent: extra "NoticeData" gives the content and extra "Type"
 * picks the kind. The title, rich-text body, image and time are rendered, then the notice is
 * reported as read to one of two endpoints chosen by type. initView must run before markAsRead
 * because it sets type and notice. Tapping the image opens ViewImageActivity with the photo path.
 * The RichText cache set up in initView is cleared in onDestroy.
 */
package com.evnerel.ownersapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.R;
import com.evnerel.ownersapp.data.NoticeData;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.ImageLoader2;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 通知公告--公告通知--公告内容页
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private TextView contentView;
    private TextView timeView;
    private ImageView imageView;

    /**
     * 1公告通知
     * 0推送信息
     */
    private int type = 1;
    private NoticeData notice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.ziwei.ownersapp.R.layout.message_layout);
        // The toolbar title comes from extra "title", trimmed.
        setupToolbar(getIntent().getStringExtra("title").trim());
        initView();
        // Runs after initView, which sets type and notice. If initView finished early, notice is
        // null and the call is skipped.
        if (notice != null) {
            markAsRead();
        }
    }

    /**
     * 标记为已读
     */
    private void markAsRead() {
        Map<String, Object> params = new HashMap<String, Object>();
        // Type 1 sends the notice's noticeId, type 0 sends its id, and any other type sends no
        // request.
        if (type == 1) {
            params.put("noticeId", notice.getNoticeId());
            OwnerRequest request = new OwnerRequest(
                    this, true, "https://portal.example/cus-service/content/interface_notice_read.shtml",
                    new ResponseCallback<String>(this) {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                protected void onSuccess(String message, String data) {
                    super.onSuccess(message, data);
                }

            });
            request.setParams(params);
            executeRequest(request);
        } else if (type == 0) {
            params.put("id", notice.getId());
            OwnerRequest request = new OwnerRequest(
                    this, true, "https://portal.example/cus-service/content/interface_pushsentlog_changeMsg.shtml",
                    new ResponseCallback<String>(this) {

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                protected void onSuccess(String message, String data) {
                    super.onSuccess(message, data);
                }

            });
            request.setParams(params);
            executeRequest(request);
        }

    }

    @Override
    public void onBackPressed() {
        // Back always returns RESULT_OK, whether or not the read request has finished.
        setResult(RESULT_OK);
        finish();
    }

    private void initView() {
        // Reads both extras; a missing NoticeData shows a toast and finishes before any view is
        // bound.
        type = getIntent().getIntExtra("Type", 0);
        notice = (NoticeData) getIntent().getSerializableExtra("NoticeData");
        if (notice == null) {
            showToast("参数传递错误");
            finish();
            return;
        }

        // Paired with the RichText.clear(this) call in onDestroy.
        RichText.initCacheDir(MessageActivity.this);
        titleView = (TextView) findViewById(R.id.title);
        timeView = (TextView) findViewById(R.id.time);
        imageView = (ImageView) findViewById(com.ziwei.ownersapp.R.id.image_view);
        contentView = (TextView) findViewById(R.id.content);

        // An empty title or body hides its view, so no blank space is left.
        if (TextUtils.isEmpty(notice.getNoticeTitle())) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(notice.getNoticeTitle());
        }

        if (TextUtils.isEmpty(notice.getNoticeDesc())) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            com.zzhoujay.richtext.RichTextConfig.RichTextConfigBuild richTextAction = RichText.from(notice.getNoticeDesc());
            richTextAction.bind(this);
            richTextAction.autoFix(false);
            richTextAction.size(Integer.MAX_VALUE, Integer.MIN_VALUE);
            richTextAction.into(contentView);
        }
        // Image source order: a non-empty photo path is loaded from the network, otherwise a
        // non-zero resource id is used, otherwise the view is hidden.
        if (!TextUtils.isEmpty(notice.getPhotoPath())) {
            ImageLoader2.loadBigImage(notice.getPhotoPath(), imageView);
        } else if (notice.getImageRes() != 0) {
            imageView.setImageResource(notice.getImageRes());
        } else {
            imageView.setVisibility(View.GONE);
        }
        timeView.setText(notice.getCreateTime());
        imageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.ziwei.ownersapp.R.id.image_view:
                ArrayList<String> imgPaths = new ArrayList<String>();
                /**
                 * 加入公告动态图片url
                 */
                if (!TextUtils.isEmpty(notice.getPhotoPath()))
                    imgPaths.add(notice.getPhotoPath());
                // Only a photo path fills the list, so an image shown from a resource id opens no
                // viewer when tapped.
                if (imgPaths.size() > 0) {
                    /**
                     * 查看大图
                     */
                    Intent intent = new Intent(this, ViewImageActivity.class);
                    intent.putStringArrayListExtra("imgPaths", imgPaths);
                    // The viewer opens at index 0 of the one-item list, with editing turned off.
                    intent.putExtra("position", 0);
                    intent.putExtra("canEdit", false);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RichText.clear(this);
    }
}
