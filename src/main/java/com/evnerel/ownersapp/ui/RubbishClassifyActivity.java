/*
 * Builds a city-scoped waste-sorting home screen: banner ads, hot search terms, a horizontal row
 * of parent categories and a four-column grid of child items. onCreate runs initView, which picks
 * the city from preferences, then loadBanners and loadIndex; pull-to-refresh repeats both loads.
 * curPage is shared state: tapping a category sets it and reloads the index, and the response
 * picks selectedRubbish at that index, whose description fills infoText and which the standard
 * button passes on. Hot terms, grid items and typed text all go through search, which opens
 * RubbishStandardActivity when the server returns a category and otherwise shows a not-classified
 * dialog.
 */
package com.evnerel.ownersapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.AdvertiseData;
import com.evnerel.ownersapp.data.NoticeData;
import com.evnerel.ownersapp.data.RubbishData;
import com.evnerel.ownersapp.ui.adapter.HotSearchAdapter;
import com.evnerel.ownersapp.ui.adapter.RubbishAdapter;
import com.evnerel.ownersapp.ui.adapter.RubbishTypeAdapter;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.ToastUtil;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.evnerel.ownersapp.widget.GlideImageLoader;
import com.evnerel.ownersapp.widget.MyGridLayoutManager;
import com.evnerel.ownersapp.widget.RubbishNoClassifyDialog;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.ziwei.ownersapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles clicks on the search text, the order row and the standard button, plus pull-to-refresh.
 */
public class RubbishClassifyActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private TextView cityText;
    private TextView searchText;
    private EditText searchInput;
    private LinearLayout orderLayout;
    private SwipeRefreshLayout refreshLayout;

    private Banner banner;
    /**
     * Kept in the same order as the banner images, so a banner click index selects the matching
     * advert.
     */
    private List<AdvertiseData> adverts = new ArrayList<>();

    private HotSearchAdapter hotAdapter;
    private RubbishTypeAdapter typeAdapter;
    private RecyclerView hotList;
    private RecyclerView standardList;
    private RecyclerView typeList;
    private RubbishAdapter standardAdapter;
    private TextView standardButton;
    private TextView infoText;

    /**
     * Sent as "cityName" with every request and passed to RubbishStandardActivity.
     */
    private String city;

    /**
     * Index of the selected parent category; it is sent as "curPage" and used to pick
     * selectedRubbish. It starts at 0, the first category.
     */
    private int curPage = 0;

    /**
     * Stays null until an index response holds more than curPage parent categories; the standard
     * button passes it on either way.
     */
    private RubbishData selectedRubbish;

    private void initView() {
        setupToolbar("垃圾分类");
        cityText = (TextView) findViewById(R.id.txt_city);
        searchText = (TextView) findViewById(R.id.txt_search);
        searchInput = (EditText) findViewById(R.id.edt_input);
        orderLayout = (LinearLayout) findViewById(R.id.layout_order);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        hotList = (RecyclerView) findViewById(R.id.hotRecyclerView);
        typeList = (RecyclerView) findViewById(R.id.typeRecyclerView);

        refreshLayout.setColorSchemeColors(ResourcesCompat.getColor(getResources(), R.color.my_CC0066, null));

        // Each RecyclerView needs its own LayoutManager, since one manager cannot be attached to
        // two lists at once.
        LinearLayoutManager mNewLayoutManager = new LinearLayoutManager(this);
        mNewLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hotList.setLayoutManager(mNewLayoutManager);
        typeList.setLayoutManager(manager);
        hotAdapter = new HotSearchAdapter(this);
        typeAdapter = new RubbishTypeAdapter(this);
        hotAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The hot term's string form is used directly as the search key.
                search(hotAdapter.getItem(position).toString());
            }
        });
        typeAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The grid is cleared before the reload so the old category's items are not shown
                // while the new index loads.
                typeAdapter.setSelectedPosition(position);
                curPage = position;
                standardAdapter.clear();
                loadIndex();
            }
        });
        hotList.setAdapter(hotAdapter);
        typeList.setAdapter(typeAdapter);
        banner = (Banner) findViewById(R.id.banner);//轮播图片

        refreshLayout.setOnRefreshListener(this);
        searchText.setOnClickListener(this);
        orderLayout.setOnClickListener(this);

        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setIndicatorGravity(BannerConfig.CENTER);
        banner.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
            @Override
            public void OnBannerClick(int i) {
                Intent intent;
                // A non-empty URL opens a web page; otherwise the advert's title, description and
                // photo are copied into a NoticeData for MessageActivity.
                AdvertiseData advertiseData = adverts.get(i);
                if (!TextUtils.isEmpty(advertiseData.getUrlPath())) {
                    intent = new Intent(RubbishClassifyActivity.this, WebViewActivity.class);
                    intent.putExtra("title", advertiseData.getAdvertiseTitle());
                    intent.putExtra("url", advertiseData.getUrlPath());
                } else {
                    NoticeData noticeData = new NoticeData();
                    noticeData.setNoticeTitle(advertiseData.getAdvertiseTitle());
                    noticeData.setNoticeDesc(advertiseData.getAdvertiseDesc());
                    noticeData.setPhotoPath(advertiseData.getPhotoPath());
                    intent = new Intent(RubbishClassifyActivity.this, MessageActivity.class);
                    intent.putExtra("title", advertiseData.getAdvertiseTitle());
                    intent.putExtra("NoticeData", noticeData);
                }
                startActivity(intent);
            }
        });

        standardList = (RecyclerView) findViewById(R.id.recyclerView);
        standardList.setLayoutManager(new MyGridLayoutManager(this, 4));
        // Nested scrolling is off so the grid moves with the surrounding page instead of scrolling
        // by itself.
        standardList.setNestedScrollingEnabled(false);
        standardAdapter = new RubbishAdapter(this);
        standardList.setAdapter(standardAdapter);
        standardAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                RubbishData data = standardAdapter.getItem(position);
                // A grid item searches by its own type name, the same path as typed text.
                search(data.getTypeName());
            }
        });

        standardButton = (TextView) findViewById(R.id.txt_standard);
        infoText = (TextView) findViewById(R.id.txt_info);
        standardButton.setOnClickListener(this);

        city = UserPrefs.getString("location");
        // With no saved location the screen falls back to a fixed default city.
        if (TextUtils.isEmpty(city)) {
            city = "广州";
        }
        cityText.setText(city);
    }

    /**
     * Requests advert type 3 for the current city and rebuilds the banner from the response.
     */
    private void loadBanners() {
        Map<String, Object> params = new HashMap<>();
        params.put("cityName", city);
        params.put("advertiseType", 3);
        OwnerRequest request = new OwnerRequest(this, true, "https://owners.example/cus-service/content/interface_advertise.shtml", new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected void onSuccess(String message, String data) {
                super.onSuccess(message, data);

                JsonParser<AdvertiseData> parser = new JsonParser(AdvertiseData.class);
                // Cleared first so a refresh replaces the adverts instead of appending duplicates.
                adverts.clear();
                List<AdvertiseData> advertiseDatas = parser.parseList(data, "data");
                adverts.addAll(advertiseDatas);
                List<String> images = new ArrayList<>();
                List<String> titles = new ArrayList<>();
                // Titles and images are built in adverts order so banner positions line up with
                // the click handler's lookup.
                for (int i = 0; i < adverts.size(); i++) {
                    AdvertiseData advertiseData = adverts.get(i);
                    images.add(advertiseData.getPhotoPath());
                    titles.add(advertiseData.getAdvertiseTitle());
                }
                banner.setBannerTitles(titles);
                banner.setImages(images);
                banner.setImageLoader(new GlideImageLoader());
                banner.start();
            }
        });
        request.setParams(params);
        executeRequest(request);
    }

    /**
     * Parses the index response by hand into hot terms, parent categories and child items, then
     * swaps all three adapters' contents.
     */
    private void loadIndex() {
        Map<String, Object> params = new HashMap<>();
        params.put("cityName", city);
        params.put("curPage", curPage);
        OwnerRequest request = new OwnerRequest(this, true, "https://owners.example/cus-service/content/interface_index_query.shtml", new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
                // The pull-to-refresh spinner is hidden as soon as the request starts.
                refreshLayout.setRefreshing(false);
            }

            @Override
            protected void onSuccess(String message, String data) {
                super.onSuccess(message, data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // org.json's getJSONObject and getJSONArray throw when a key is missing, so a
                    // response without any of these four keys jumps to the catch and leaves every
                    // list unchanged.
                    jsonObject = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = jsonObject.getJSONArray("hotSearch");
                    JSONArray standardArr = jsonObject.getJSONArray("parentStandards");
                    JSONArray childArr = jsonObject.getJSONArray("childrenStandards");
                    List<String> hots = new ArrayList<>();
                    List<RubbishData> rubbishs = new ArrayList<>();
                    List<RubbishData> rubbishChilds = new ArrayList<>();

                    if (jsonArray != null && jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            hots.add(jsonArray.get(i).toString());
                        }
                    }

                    // Parent entries carry a description and a standard text in addition to the
                    // name, image and recovery flag that the child entries carry.
                    if (standardArr != null && standardArr.length() != 0) {
                        for (int i = 0; i < standardArr.length(); i++) {
                            RubbishData rubbishData = new RubbishData();
                            JSONObject tempObject = (JSONObject) standardArr.get(i);
                            rubbishData.setTypeName(tempObject.getString("typeName"));
                            rubbishData.setTypeImage(tempObject.getString("typeImage"));
                            rubbishData.setIsRecovery(tempObject.getInt("isRecovery"));
                            rubbishData.setTypeDesc(tempObject.getString("typeDesc"));
                            rubbishData.setTypeStandard(tempObject.getString("typeStandard"));
                            rubbishs.add(rubbishData);
                        }
                    }

                    if (childArr != null && childArr.length() != 0) {
                        for (int i = 0; i < childArr.length(); i++) {
                            RubbishData rubbishData = new RubbishData();
                            JSONObject tempObject = (JSONObject) childArr.get(i);
                            rubbishData.setTypeName(tempObject.getString("typeName"));
                            rubbishData.setTypeImage(tempObject.getString("typeImage"));
                            rubbishData.setIsRecovery(tempObject.getInt("isRecovery"));
                            rubbishChilds.add(rubbishData);
                        }
                    }
                    hotAdapter.clear();
                    hotAdapter.addAll(hots);
                    typeAdapter.clear();
                    typeAdapter.addAll(rubbishs);
                    standardAdapter.clear();
                    standardAdapter.addAll(rubbishChilds);
                    // The guard skips selection when curPage is out of range; with 3 parents and
                    // curPage 3, selectedRubbish and infoText keep their old values.
                    if (rubbishs.size() > curPage) {
                        selectedRubbish = rubbishs.get(curPage);
                        infoText.setText(selectedRubbish.getTypeDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        request.setParams(params);
        executeRequest(request);
    }

    /**
     * Shows a progress message, then asks the server to classify the key for the current city.
     */
    private void search(final String searchStr) {
        showProgress("正在搜索...");
        Map<String, Object> params = new HashMap<>();
        params.put("cityName", city);
        params.put("queryKey", searchStr);
        OwnerRequest request = new OwnerRequest(this, true, "https://owners.example/cus-service/content/interface_Search_query.shtml", new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
                dismissProgress();
            }

            @Override
            protected void onSuccess(String message, String data) {
                super.onSuccess(message, data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    jsonObject = jsonObject.getJSONObject("data");
                    // The presence of "typeName" decides between opening the standard screen with
                    // the parsed record and showing the not-classified dialog for the searched
                    // text.
                    if (jsonObject != null && jsonObject.has("typeName")) {
                        Intent intent = new Intent(RubbishClassifyActivity.this, RubbishStandardActivity.class);
                        JsonParser<RubbishData> parser = new JsonParser<>(RubbishData.class);
                        RubbishData rubbishData = parser.parseObject(data, "data");
                        intent.putExtra("RubbishData", rubbishData);
                        // True marks an opening from a search, while the standard button passes
                        // false.
                        intent.putExtra("isSelect", true);
                        intent.putExtra("city", city);
                        startActivity(intent);
                    } else {
                        RubbishNoClassifyDialog dialog = new RubbishNoClassifyDialog(RubbishClassifyActivity.this, searchStr);
                        dialog.showDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        request.setParams(params);
        executeRequest(request);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rubbish_classify);
        // initView must run first because both loads use city and the adapters it creates.
        initView();
        loadBanners();
        loadIndex();
    }

    @Override
    public void onRefresh() {
        // curPage is not reset here, so a refresh reloads the category that is already selected.
        loadBanners();
        loadIndex();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_search:
                // Surrounding spaces are trimmed, so input made only of spaces gets the
                // empty-input toast instead of a search.
                String searchStr = searchInput.getText().toString().trim();
                if (TextUtils.isEmpty(searchStr)) {
                    showToast("请输入搜索内容!");
                } else {
                    search(searchStr);
                }
                break;
            case R.id.layout_order:
                ToastUtil.showToast(this, "敬请期待");
                break;
            case R.id.txt_standard:
                Intent intent = new Intent(RubbishClassifyActivity.this, RubbishStandardActivity.class);
                // Passes the selected parent category, which may still be null before the first
                // successful index load.
                intent.putExtra("RubbishData", selectedRubbish);
                intent.putExtra("isSelect", false);
                intent.putExtra("city", city);
                startActivity(intent);
                break;
        }
    }
}
