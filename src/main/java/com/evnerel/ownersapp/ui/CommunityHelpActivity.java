/*
 * Lists the forum posts of the owner's project and lets the owner praise or comment on them. Every
 * request goes through post, which adds the stored owner id to the parameters and sends them to
 * HOST plus the endpoint name. The list loads in onCreate and on pull-to-refresh. A successful
 * praise or reply reloads the whole list rather than patching one row. The adapter calls back into
 * onPraise, onComment, onMore and onReplyClick, and the last two have empty bodies.
 */
package com.evnerel.ownersapp.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.evnerel.ownersapp.data.CommentData;
import com.evnerel.ownersapp.data.ForumData;
import com.evnerel.ownersapp.ui.adapter.ForumAdapter;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.ziwei.ownersapp.R;
import java.util.HashMap;
import java.util.Map;

/**
 * 邻里互助: the neighbourhood forum of the owner's project, where a post can be praised and
 * commented on (the reply and like points of the score tiles lead here).
 */
public class CommunityHelpActivity extends BaseActivity implements ForumAdapter.ForumListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Base URL; each endpoint name is appended to it, e.g. HOST + "interface_forum_like.shtml".
     */
    private static final String HOST = "https://owners.example/cus-service/content/";
    private EasyRecyclerView recyclerView;
    private ForumAdapter adapter;

    /**
     * Puts "ownerId" into the caller's map, so callers must pass a mutable map, and a caller's own
     * "ownerId" entry would be overwritten.
     */
    private void post(String endpoint, Map<String, Object> params, ResponseCallback<String> callback) {
        params.put("ownerId", UserPrefs.getString("id"));
        OwnerRequest request = new OwnerRequest(this, true, HOST + endpoint, callback);
        request.setParams(params);
        executeRequest(request);
    }

    private void loadForum() {
        Map<String, Object> params = new HashMap<>();
        params.put("projectId", UserPrefs.getString("projectId"));
        post("interface_forum_query.shtml", params, new ResponseCallback<String>(this) {
            @Override
            protected void onSuccess(String tag, String response) {
                super.onSuccess(tag, response);
                // Clearing before adding replaces the list instead of appending, so repeated
                // refreshes never duplicate posts.
                adapter.clear();
                adapter.addAll(new JsonParser<>(ForumData.class).parseList(response, "data"));
                // The whole forum arrives in one response with no paging, so the load-more footer
                // is stopped right away.
                adapter.stopMore();
            }
        });
    }

    @Override
    public void onRefresh() {
        loadForum();
    }

    @Override
    public void onPraise(ForumData data) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", data.getId());
        post("interface_forum_like.shtml", params, new ResponseCallback<String>(this) {
            @Override
            protected void onSuccess(String tag, String response) {
                super.onSuccess(tag, response);
                // Reloads so the new like count comes from the server rather than being counted
                // locally.
                loadForum();
            }
        });
    }

    @Override
    public void onMore(ForumData data) {
    }

    @Override
    public void onComment(final ForumData data) {
        // The dialog's only view; it is read when the positive button is pressed.
        final EditText input = new EditText(this);
        new AlertDialog.Builder(this).setTitle("评论").setView(input)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed so that input made only of whitespace counts as empty and is
                        // rejected.
                        String text = input.getText().toString().trim();
                        if (TextUtils.isEmpty(text)) {
                            showToast("请输入评论内容");
                            return;
                        }
                        Map<String, Object> params = new HashMap<>();
                        params.put("id", data.getId());
                        params.put("replyDesc", text);
                        // The outer activity is named explicitly because `this` here is the
                        // dialog's click listener.
                        post("interface_forum_reply.shtml", params, new ResponseCallback<String>(CommunityHelpActivity.this) {
                            @Override
                            protected void onSuccess(String tag, String response) {
                                super.onSuccess(tag, response);
                                loadForum();
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.cancel, null).show();
    }

    @Override
    public void onReplyClick(CommentData data) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setupToolbar("邻里互助");
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ForumAdapter(this, false);
        adapter.setListener(this);
        recyclerView.setAdapterWithProgress(adapter);
        recyclerView.setRefreshListener(this);
        // First load; later loads come from pull-to-refresh or from a successful praise or reply.
        loadForum();
    }
}
