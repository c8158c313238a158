/*
 * Shows the signed-in client's push message history in a pull-to-refresh list and opens a matching
 * detail screen when a row is tapped. onCreate builds the list through initView, then loadMessages
 * posts the client id from UserPrefs and replaces the adapter's whole contents with the parsed
 * "data" array on each success. Pull-to-refresh, the load-more footer, the error view, the
 * load-more error footer and a detail screen returning RESULT_OK all call the same loadMessages,
 * so each of them fetches the full list again. Detail screens are started with request code 100,
 * which onActivityResult matches before reloading.
 */
package com.evnerel.ownersapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.decoration.ColorDividerDecoration;
import com.evnerel.ownersapp.data.MessageData;
import com.evnerel.ownersapp.data.NoticeData;
import com.evnerel.ownersapp.ui.adapter.MessageAdapter;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.DensityUtil;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.ziwei.ownersapp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息列表
 */

public class MessageListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private MessageAdapter adapter;
    private EasyRecyclerView recyclerView;

    /**
     * Sends only "pslClientId", read from the "cid" preference; no paging value is sent, so each
     * response is handled as the complete list.
     */
    private void loadMessages() {
        Map<String, Object> map = new HashMap<>();
        map.put("pslClientId", UserPrefs.getString("cid"));
        OwnerRequest request = new OwnerRequest(this, true, "https://portal.example/cus-service/content/interface_pushsentlog_query.shtml",
                new ResponseCallback<String>(this) {
                    @Override
                    protected void handleError(int code, String message) {
                        super.handleError(code, message);
                        // On failure the whole list switches to its error view, whose click
                        // handler in initView shows progress and retries.
                        recyclerView.showError();
                    }

                    @Override
                    protected void onSuccess(String taskId, String result) {
                        super.onSuccess(taskId, result);
                        JsonParser<MessageData> parser = new JsonParser<MessageData>(MessageData.class);
                        // Clearing before addAll keeps every reload from duplicating rows, since
                        // each response holds the full list rather than a further page.
                        adapter.clear();
                        adapter.addAll(parser.parseList(result, "data"));
                        // stopMore is called after every success because the full list has just
                        // arrived and no further page follows it.
                        adapter.stopMore();
                    }
                });
        request.setParams(map);
        executeRequest(request);
    }

    /**
     * Picks the target screen by pslType: 1 opens MessageActivity when pslValue is empty or
     * WebViewActivity at the pslValue URL otherwise, 2 OrderDetailActivity, 3
     * RepairTaskDetailActivity, 4 HousekeepingActivity and 5 FeedbackActivity, each taking
     * pslValue as its id. Any other type leaves intent null, so the tap does nothing.
     */
    private void openMessageDetail(int pos) {
        Intent intent = null;
        MessageData data = adapter.getItem(pos);
        if (data.getPslType() == 1) {
            if (TextUtils.isEmpty(data.getPslValue())) {
                intent = new Intent(this, MessageActivity.class);
                intent.putExtra("title", "消息详情");
                // The message's title, time, text and id are copied into a NoticeData, the form
                // MessageActivity receives under the "NoticeData" extra.
                NoticeData noticeData = new NoticeData();
                noticeData.setNoticeTitle(data.getPslTitle());
                noticeData.setCreateTime(data.getCreateTime());
                noticeData.setNoticeDesc(data.getPslMessage());
                noticeData.setId(data.getId());
                intent.putExtra("NoticeData", noticeData);
            } else {
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", data.getPslValue());
                intent.putExtra("title", data.getPslTitle());
                intent.putExtra("id", data.getId());
                intent.putExtra("changeState", true);
            }
        } else if (data.getPslType() == 2) {
            intent = new Intent(this, OrderDetailActivity.class);
            intent.putExtra("orderId", data.getPslValue());
        } else if (data.getPslType() == 3) {
            intent = new Intent(this, RepairTaskDetailActivity.class);
            intent.putExtra("tskGuid", data.getPslValue());
            intent.putExtra("id", data.getId());
            intent.putExtra("isQuery", true);
        } else if (data.getPslType() == 4) {
            intent = new Intent(this, HousekeepingActivity.class);
            intent.putExtra("id", data.getPslValue());
            intent.putExtra("isQuery", true);
        } else if (data.getPslType() == 5) {
            intent = new Intent(this, FeedbackActivity.class);
            intent.putExtra("id", data.getPslValue());
            intent.putExtra("isQuery", true);
        }
        // Null here means the pslType matched no branch.
        if (null != intent) {
            // Request code 100 is the one onActivityResult checks, so a detail screen that
            // finishes with RESULT_OK makes this list reload.
            startActivityForResult(intent, 100);
        }
    }

    private void initView() {

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setRefreshingColor(ResourcesCompat.getColor(getResources(), R.color.my_CC0066, null));
        ColorDividerDecoration itemDecoration = new ColorDividerDecoration(
                getResources().getColor(R.color.transparent), DensityUtil.dpToPx(this, 1.0F));
        itemDecoration.setDrawLastItem(true);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageAdapter(this);
        recyclerView.setAdapterWithProgress(adapter);
        // Load-more reuses loadMessages, which reloads the whole list instead of appending a page.
        adapter.setMore(R.layout.layout_load_more, new com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMessages();
            }
        });
        recyclerView.setRefreshListener(this);
        adapter.setOnItemClickListener(new com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                openMessageDetail(i);
            }
        });
        // Tapping the full-screen error view switches back to the progress view before retrying.
        recyclerView.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.showProgress();
                loadMessages();
            }
        });
        // The load-more error footer retries as soon as it is shown; clicking it has no extra
        // effect.
        adapter.setError(R.layout.layout_loadmore_error, new com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                loadMessages();
            }

            @Override
            public void onErrorClick() {

            }
        });
    }

    @Override
    public void onRefresh() {
        loadMessages();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, so pressing back on a detail screen, which
        // yields RESULT_CANCELED, leaves the list as it is.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 100) {
            loadMessages();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setupToolbar("我的消息");
        initView();
        // The first load runs after initView so that adapter and recyclerView are assigned before
        // the callback uses them.
        loadMessages();
    }
}
