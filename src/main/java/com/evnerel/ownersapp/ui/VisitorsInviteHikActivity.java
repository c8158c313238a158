/*
 * Shows the owner's visitor invitations in a paged, pull-to-refresh list and offers three actions:
 * add an invitation, reopen one for editing, or request a visitor code for one. loadVisitors
 * fetches pages of 10 from the visitor list service. It shares pageNumber with the load-more
 * listener and onRefresh. The adapter callback onShare calls the register service and then opens
 * VisitorsHikActivity. onReinvite opens VisitorsInviteAddActivity with the record as an extra.
 */
package com.evnerel.ownersapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.evnerel.ownersapp.data.HikVisitorRecord;
import com.evnerel.ownersapp.ui.adapter.VisitorAdapter;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.ziwei.ownersapp.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类： 海康威视邀请访客
 */
public class VisitorsInviteHikActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, VisitorAdapter.VisitorItemListener {

    // 下拉刷新
    private EasyRecyclerView recyclerView;
    private VisitorAdapter adapter;
    /**
     * Next page to request, starting at 1; each successful load advances it and onRefresh resets
     * it.
     */
    private int pageNumber = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the one-key door layout; its prompt and type controls are hidden below.
        setContentView(R.layout.activity_one_key_open_door);
        setupToolbar("访客邀请");

        // 添加访客记录点击事件
        setRightImageButton(R.mipmap.ic_hik_visitor_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VisitorsInviteHikActivity.this, VisitorsInviteAddActivity.class);
                // onActivityResult here only calls super, so returning from the add screen does
                // not reload the list.
                startActivityForResult(intent, 100);
            }
        });

        TextView promptText = (TextView) findViewById(R.id.txt_prompt);
        LinearLayout controlView = (LinearLayout) findViewById(R.id.layout_type);
        promptText.setVisibility(View.GONE);
        controlView.setVisibility(View.GONE);

        recyclerView = (EasyRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setRefreshingColor(ResourcesCompat.getColor(getResources(), R.color.my_CC0066, null));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.getRecyclerView().setVerticalScrollBarEnabled(false);
        recyclerView.setRefreshListener(this);
        adapter = new VisitorAdapter(this);
        adapter.setListener(this);

        TextView textView = (TextView) recyclerView.getEmptyView().findViewById(R.id.txt_text);
        textView.setText("请点击右上角添加访客邀请");

        // Calls loadVisitors when the load-more footer becomes visible, requesting the page after
        // the last one loaded.
        adapter.setMore(R.layout.layout_load_more, new com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                loadVisitors();
            }

            @Override
            public void onMoreClick() {
            }
        });
        recyclerView.setAdapter(adapter);
        // Shows the list's progress state and requests page 1 once the adapter is attached.
        recyclerView.showProgress();
        loadVisitors();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadVisitors() {
        // 请求参数组装
        Map<String, Object> params = new HashMap<>();
        params.put("ownerId", UserPrefs.getString("id"));
        // The list service receives these keys as pagerNumber and pagerSize; the page size is
        // fixed at 10.
        params.put("pagerNumber", pageNumber);
        params.put("pagerSize", 10);
        String url = "https://visitor.service.example/cus-service/content/interface_visitor_list.shtml";
        // The params go into OwnerRequest.buildSignedUrl, and the URL it returns is the one
        // requested.
        url = OwnerRequest.buildSignedUrl(url, params, false);

        // 数据请求与解析
        executeRequest(new OwnerRequest(this, url, new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
                // Stops the pull-to-refresh spinner when the request starts; the null check covers
                // a request started before recyclerView is assigned.
                if (recyclerView != null) {
                    recyclerView.setRefreshing(false);
                }
            }

            @Override
            protected void onSuccess(String message, String response) {
                super.onSuccess(message, response);
                // Parses the "data" array of the response into records.
                List<HikVisitorRecord> records = new JsonParser<>(HikVisitorRecord.class).parseList(response, "data");
                // Page 1 clears the list before adding, so a refresh replaces the old entries. For
                // later pages, adapter.stopMore is called before the records are added.
                if (pageNumber == 1) {
                    adapter.clear();
                } else {
                    adapter.stopMore();
                }
                adapter.addAll(records);
                // Advances after every successful page: after page 1 loads, the next load-more
                // asks for page 2.
                pageNumber++;
            }
        }));
    }

    @Override
    public void onRefresh() {
        // Returning to page 1 makes the next success clear the adapter before adding.
        pageNumber = 1;
        loadVisitors();
    }

    // 点击生成访客码
    @Override
    public void onShare(final HikVisitorRecord record) {
        generateVisitorCode(record);
    }

    private void generateVisitorCode(final HikVisitorRecord record) {
        showProgress("正在生成访客码...");
        Map<String, Object> params = new HashMap<>();
        // Only the record id is sent; the reply's data.visitorCode is the code for that record.
        params.put("id", record.getId());
        String url = "https://visitor.service.example/cus-service/content/interface_visitor_register.shtml";
        url = OwnerRequest.buildSignedUrl(url, params, false);
        executeRequest(new OwnerRequest(this, url, new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
                // Closes the "正在生成访客码..." dialog once the request reports its start.
                dismissProgress();
            }

            @Override
            protected void onSuccess(String message, String response) {
                super.onSuccess(message, response);
                try {
                    JSONObject json = new JSONObject(response);
                    String visitorCode = json.getJSONObject("data").getString("visitorCode");
                    if (!TextUtils.isEmpty(visitorCode)) {
                        Intent intent = new Intent(VisitorsInviteHikActivity.this, VisitorsHikActivity.class);
                        intent.putExtra("VisitorCode", visitorCode);
                        // HouseName joins project name and room number here, while the add screen
                        // passes only its house text.
                        intent.putExtra("HouseName", record.getProjectName() + record.getRoomNumber());
                        intent.putExtra("EffectiveTimeEnd", record.getEffectiveTimeEnd());
                        // Unlike the add screen, this list does not finish, so Back on the code
                        // screen returns to it.
                        startActivity(intent);
                    } else {
                        showToast("访客码信息有误！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    // 点击item跳转到编辑访客信息
    @Override
    public void onReinvite(HikVisitorRecord record) {
        Intent intent = new Intent(VisitorsInviteHikActivity.this, VisitorsInviteAddActivity.class);
        // Uses the extra key that VisitorsInviteAddActivity.initView reads to prefill its form.
        intent.putExtra("HikVisitorRecord", record);
        startActivity(intent);
    }
}
