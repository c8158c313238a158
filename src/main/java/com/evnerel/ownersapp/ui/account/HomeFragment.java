/*
 * Drives the home screen: on view creation it reads the login and house-binding state from
 * UserPrefs and builds the tool grid and activity list to match. It then sends independent
 * requests for projects, the property manager, advertisements, the housekeeper notice, community
 * notices and recommended activities, and each success callback fills its own views. Two cached
 * flags, hasUserId and hasHouse, decide which requests run and what they send. A bound owner's
 * data is keyed by stored ids, while a visitor or unbound user sees content for selectedProject,
 * which the project list defaults and the picker dialog changes. Pull-to-refresh, EventBus events,
 * resumes and results from child screens re-run subsets of these loads.
 */
package com.evnerel.ownersapp.ui.account;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Outline;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.bean.ToolActivityBean;
import com.evnerel.ownersapp.data.ActivityData;
import com.evnerel.ownersapp.data.AdvertiseData;
import com.evnerel.ownersapp.data.HomePageRefresh;
import com.evnerel.ownersapp.data.HouseBindRecordData;
import com.evnerel.ownersapp.data.NoticeData;
import com.evnerel.ownersapp.data.ProjectEntity;
import com.evnerel.ownersapp.ui.ActivityDetailActivity;
import com.evnerel.ownersapp.ui.ActivityListActivity;
import com.evnerel.ownersapp.ui.CommunityListActivity;
import com.evnerel.ownersapp.ui.HouseManageActivity;
import com.evnerel.ownersapp.ui.HousekeeperProfileActivity;
import com.evnerel.ownersapp.ui.MessageActivity;
import com.evnerel.ownersapp.ui.WebViewActivity;
import com.evnerel.ownersapp.ui.base.BaseFragment;
import com.evnerel.ownersapp.ui.adapter.ActivityListAdapter;
import com.evnerel.ownersapp.ui.adapter.ToolAdapter;
import com.evnerel.ownersapp.ui.adapter.VisitorToolAdapter;
import com.evnerel.ownersapp.util.DensityUtil;
import com.evnerel.ownersapp.util.RoundedCornersTransformation;
import com.evnerel.ownersapp.util.ToolNavigator;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.JsonPostRequest;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.evnerel.ownersapp.widget.ContactPropertyDialog;
import com.evnerel.ownersapp.widget.GlideImageLoader;
import com.evnerel.ownersapp.widget.VerticalTextSwitcher;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.ziwei.ownersapp.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页碎片
 */

public class HomeFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        ContactPropertyDialog.ContactActionListener {

    private Banner banner;          // 广告轮播
    private RecyclerView toolGrid;        // 工具栏网格列表
    private RecyclerView activityRecycler;    // 推荐活动分页列表
    private ActivityListAdapter activityAdapter;  // 推荐活动列表适配器
    private VerticalTextSwitcher noticeSwitcher;  // 公告轮播切换控件
    private TextView noNoticeText;  // 无公告文字
    private ImageView housekeeperImage; // 私人管家描述图片
    private LinearLayout shopLayout, profileLayout; // 商城、私人管家界面入口
    private ImageView emptyActivityImage; // 无活动时的图片
    private TextView houseText; // 物业文本(案名)
    private TextView moreActivityText;  // 推荐活动更多文本
    private TextView contactText;   // 物管联系 文本
    private TextView topBgText;     // 顶层文本
    private TextView housekeeperText;   // 私人管家文本
    private SwipeRefreshLayout refreshLayout;   // 刷新控件
    /**
     * 广告数据
     */
    private List<AdvertiseData> advertises = new ArrayList<>();

    /**
     * 公告数据
     */
    private List<NoticeData> notices = new ArrayList<>();
    /**
     * Projects offered by the picker, filled by loadProjects; its order matches the names array
     * built by projectNames, so a dialog index selects the same entry here.
     */
    private List<ProjectEntity> projects = new ArrayList<>();

    /**
     * Set from UserPrefs only in initRecyclerViews; the loaders and click branches read these
     * cached values, so a login or binding change is seen only after that method runs again, on
     * view creation or a HomePageRefresh event.
     */
    private boolean hasHouse, hasUserId; // 是否已绑定房号、是否已登录
    /**
     * manager is written only by loadManagerInfo and is null until that succeeds, which the call,
     * message and contact actions check first; selectedProject is set by the first loaded project
     * or by the picker and becomes the request projectId only while no house is bound.
     */
    private ProjectEntity manager, selectedProject;   // 物管信息 (当前选择的项目)

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Places a direct phone call to the manager's mobile. With CALL_PHONE already granted the call
     * starts at once; otherwise, on API 23 and later, the runtime permission is requested with
     * request code 0 and this invocation makes no call.
     */
    @Override
    public void onCall() {
        if (manager == null || TextUtils.isEmpty(manager.getMobile())) {
            showToast("暂无物业联系电话，请稍后再试!");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + manager.getMobile()));
        int permission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        } else {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && getActivity().checkSelfPermission(android.Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 0);
            }
        }
    }

    /**
     * Opens an SMS composer addressed to the manager's mobile through an smsto: URI; ACTION_SENDTO
     * hands the message to another app, so no permission check is made here.
     */
    @Override
    public void onMessage() {
        if (manager == null || TextUtils.isEmpty(manager.getMobile())) {
            showToast("暂无物业联系电话，请稍后再试!");
            return;
        }

        Uri smsToUri = Uri.parse("smsto:" + manager.getMobile());

        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);

        // An empty sms_body extra opens the composer with no prefilled text.
        intent.putExtra("sms_body", "");

        startActivity(intent);
    }

    /**
     * Dispatches taps on the views registered in onCreateView. The house text opens house
     * management with request code 300 only for a logged-in owner with a bound house; logged-out
     * and unbound users get the project picker instead. Contacting the manager checks login first
     * and binding second, so a logged-out user sees the register dialog before any bind prompt.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.txt_house:    // 案名选择(管家)
                if (hasUserId) {
                    if (hasHouse) {
                        // 已绑定房号, 跳转房屋管理页面
                        startActivityForResult(new Intent(getActivity(), HouseManageActivity.class), 300);
                    } else {
                        // 未绑定房号
                        showProjectPicker();
                    }
                } else {
                    showProjectPicker();
                }
                break;
            case R.id.txt_contact:  // 联系物管
                if (hasUserId) {
                    if (hasHouse) {
                        // manager is still null if loadManagerInfo has not returned yet, so a
                        // toast is shown instead of an empty dialog.
                        if (manager == null) {
                            showToast("物管员信息为空！");
                            return;
                        }
                        // The fragment is passed as the dialog's action listener, so its call and
                        // message buttons come back to onCall and onMessage.
                        ContactPropertyDialog dialog = new ContactPropertyDialog(getActivity(), this);
                        dialog.setTitle(manager.getName() + " " + manager.getMobile());
                        dialog.show();
                    } else {
                        ToolNavigator.showHouseBindDialog(getActivity());
                    }
                } else {
                    ToolNavigator.showRegisterDialog(getActivity());
                }
                break;
            case R.id.txt_more_hd:  // 推荐活动更多文本
                intent = new Intent(getActivity(), ActivityListActivity.class);
                // selectedProject can be null here, for example for a bound owner, because
                // loadProjects is skipped for them; the extra is passed as it is.
                intent.putExtra("ProjectEntity", selectedProject);
                startActivityForResult(intent, 200);
                break;
            case R.id.layout_more_shop: // 商城
                ToolNavigator.openMall(getActivity());
                break;
            case R.id.layout_more_gjly:     // 私人管家
                intent = new Intent(getActivity(), HousekeeperProfileActivity.class);
                intent.putExtra("ProjectEntity", selectedProject);
                startActivity(intent);
                break;
        }
    }

    /**
     * Registration here pairs with the unregister in onDestroy, so the subscriptions cover the
     * fragment's whole lifetime rather than only its view's.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Inflates the layout, binds views and listeners, and ends with initRecyclerViews, which sets
     * hasUserId and hasHouse; onActivityCreated runs after this, so the first round of loads
     * already sees those flags.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(ResourcesCompat.getColor(getResources(), R.color.my_CC0066,
                null));

        houseText = (TextView) view.findViewById(R.id.txt_house);
        contactText = (TextView) view.findViewById(R.id.txt_contact);
        moreActivityText = (TextView) view.findViewById(R.id.txt_more_hd);
        shopLayout = (LinearLayout) view.findViewById(R.id.layout_more_shop);
        profileLayout = (LinearLayout) view.findViewById(R.id.layout_more_gjly);
        noNoticeText = (TextView) view.findViewById(R.id.txt_no_notice);
        emptyActivityImage = (ImageView) view.findViewById(R.id.img_activity_null);
        topBgText = (TextView) view.findViewById(R.id.txt_top_bg);
        housekeeperImage = (ImageView) view.findViewById(R.id.img_housekeeper);
        housekeeperText = (TextView) view.findViewById(R.id.txt_housekeeper);

        houseText.setOnClickListener(this);
        contactText.setOnClickListener(this);
        moreActivityText.setOnClickListener(this);
        shopLayout.setOnClickListener(this);
        profileLayout.setOnClickListener(this);

        // 设置广告轮播样式
        banner = (Banner) view.findViewById(R.id.banner);
        banner.setIndicatorGravity(BannerConfig.CENTER);
        banner.setOnBannerListener(new OnBannerListener() {

            // The banner position maps straight into advertises because loadAdvertises builds the
            // image list from that same list in the same order. An ad with a URL opens in the web
            // view; one without is repackaged as a NoticeData carrying title, description, photo
            // and id and shown on the message screen.
            @Override
            public void OnBannerClick(int i) {
                AdvertiseData data = advertises.get(i);
                Intent intent;
                if (!TextUtils.isEmpty(data.getUrlPath())) {
                    intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("title", data.getAdvertiseTitle());
                    intent.putExtra("url", data.getUrlPath());
                } else {
                    NoticeData notice = new NoticeData();
                    notice.setNoticeTitle(data.getAdvertiseTitle());
                    notice.setNoticeDesc(data.getAdvertiseDesc());
                    notice.setPhotoPath(data.getPhotoPath());
                    notice.setId(data.getId());
                    intent = new Intent(getActivity(), MessageActivity.class);
                    intent.putExtra("title", data.getAdvertiseTitle());
                    intent.putExtra("NoticeData", notice);
                }
                startActivity(intent);
            }
        });
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Tints the top background to match the current ad. Returning early when no ads are
            // loaded keeps get(position) off an empty list.
            @Override
            public void onPageSelected(int position) {
                if (advertises.isEmpty()) {
                    return;
                }
                AdvertiseData data = advertises.get(position);
                String color = data.getBackgroundColor() == null ? "" : data.getBackgroundColor().trim();
                // Anything without a leading # or shorter than 7 characters falls back to the
                // resource color: "#FFF" (length 4) or "0xFF0000" take the default, while
                // "#FF0000" or "#80FF0000" go on to parseColor.
                if (TextUtils.isEmpty(color) || !color.startsWith("#") || color.length() < 7) {
                    // 长度至少为 #000000 的长度
                    if (isAdded()) {
                        topBgText.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.my_07B8D5,
                                null));
                    }
                } else {
                    if (isAdded()) {
                        // parseColor throws IllegalArgumentException for a string that passes the
                        // length test but is not a color, such as "#GGGGGG"; the exception is only
                        // logged and the previous background stays.
                        try {
                            topBgText.setBackgroundColor(Color.parseColor(color));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Outline clipping needs API 21, so older devices show square banner corners; the radius
        // of 20 is in pixels, not dp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            banner.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 20);
                }
            });
            banner.setClipToOutline(true);
        }

        toolGrid = (RecyclerView) view.findViewById(R.id.recyclerView);
        activityRecycler = (RecyclerView) view.findViewById(R.id.recyclerView_activity);
        activityRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        noticeSwitcher = (VerticalTextSwitcher) view.findViewById(R.id.text_switcher);
        noticeSwitcher.setTextStyle(13, 0, Color.parseColor("#666666"));
        noticeSwitcher.setTextStillTime(3000);  //设置停留时长间隔
        noticeSwitcher.setAnimTime(600);        //设置进入和退出的时间间隔
        noticeSwitcher.advance();
        RelativeLayout layoutBulletin = (RelativeLayout) view.findViewById(R.id.layout_bulletin);
        layoutBulletin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The switcher is made visible only by loadCommunityNotices when it receives
                // notices, so while the no-notice text shows, a tap on the bulletin row does
                // nothing.
                if (noticeSwitcher.getVisibility() == View.VISIBLE) {
                    Intent intent = new Intent(getActivity(), CommunityListActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("title", "社区通知");
                    startActivity(intent);
                }
            }
        });

        initRecyclerViews();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 最新绑定房号通知
     */
    @Subscribe
    public void onEventMainThread(HouseBindRecordData data) {
        // After a binding event, reloads the housekeeper notice, community notices and activities.
        // hasUserId and hasHouse are not recomputed here, so these loads still use the flags from
        // the last initRecyclerViews run.
        if (data != null) {
            loadHousekeeperNotice();
            loadCommunityNotices();
            loadActivities();
        }
    }

    @Subscribe
    public void onEventMainThread(HomePageRefresh homePageRefresh) {
        // initRecyclerViews re-reads the flags and replaces activityAdapter with an empty one, so
        // loadActivities is needed afterwards to fill the new adapter.
        if (homePageRefresh != null) {
            initRecyclerViews();
            refreshProjectName();
            loadActivities();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. Request code 100 comes from the activity detail
        // screen opened by the activity list items; afterwards the header shows the stored
        // houseName.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case 100:   // 活动详情页返回
                houseText.setText(UserPrefs.getString("houseName"));
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // First round of loads once the view exists. Each request completes on its own callback;
        // for an unbound user the housekeeper and activity loads return early until loadProjects
        // chooses a project and starts them again.
        super.onActivityCreated(savedInstanceState);
        loadProjects();   // 案名
        loadManagerInfo(); // 物管信息
        loadAdvertises();  // 广告
        loadHousekeeperNotice();    // 私人管家
        loadCommunityNotices();    // 小区公告
        loadActivities();   // 推荐活动
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the stored projectName on every resume, so a bound owner's header follows any
        // change saved to UserPrefs.
        refreshProjectName();
    }

    @Override
    public void onRefresh() {
        loadProjects();   // 案名
        loadManagerInfo(); // 物管信息
        loadAdvertises();  // 广告
        loadHousekeeperNotice();    // 私人管家
        loadCommunityNotices();    // 小区公告
        loadActivities();   // 推荐活动
        refreshProjectName();
    }

    /**
     * 首页 - 推荐活动(分页)
     */
    private void loadActivities() {
        // Fetches the first page of up to 10 recommended activities and replaces the list
        // contents. A bound owner's request carries only ownerId and no projectId; anyone else
        // needs a selectedProject, and the call is skipped while none is chosen.
        Map<String, Object> param = new HashMap<>();
        param.put("pagerNumber", 1);
        param.put("pagerSize", 10);
        param.put("type", 0);
        param.put("isShow", 1);
        param.put("ownerId", UserPrefs.getString("id"));
        if (!hasHouse) {
            if (selectedProject == null)
                return;  // 未选择社区
            param.put("projectId", selectedProject.getPtyGuid());
        }
        JsonPostRequest postRequest = new JsonPostRequest(
                "https://owners.example/cus-service/content/interface_activity_list.shtml",
                JsonPostRequest.toJsonString(param, true, getContext()),
                new ResponseCallback<String>(getContext()) {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Turns the pull-to-refresh spinner off as soon as the request starts, not
                        // when the response arrives; several other loaders do the same.
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    protected void onSuccess(String tag, String content) {
                        super.onSuccess(tag, content);
                        JsonParser<ActivityData> parser = new JsonParser<>(ActivityData.class);
                        List<ActivityData> activityBeanList = parser.parseList(content, "data");
                        // An empty page swaps the list for the empty image; the adapter is still
                        // cleared below, so activities from an earlier load do not stay visible.
                        if (activityBeanList.isEmpty()) {
                            emptyActivityImage.setVisibility(View.VISIBLE);
                            activityRecycler.setVisibility(View.GONE);
                        } else {
                            emptyActivityImage.setVisibility(View.GONE);
                            activityRecycler.setVisibility(View.VISIBLE);
                        }
                        activityAdapter.clear();
                        activityAdapter.addAll(activityBeanList);
                    }
                });
        executeRequest(postRequest);
    }

    /**
     * 首页 - 广告轮播
     */
    private void loadAdvertises() {
        OwnerRequest request = new OwnerRequest(getActivity(), true,
                "https://owners.example/cus-service/content/interface_advertise.shtml",
                new ResponseCallback<String>(getActivity()) {

                    @Override
                    public void onStart() {
                        super.onStart();
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    protected void onSuccess(String tag, String content) {
                        super.onSuccess(tag, content);
                        // 广告数据
                        JsonParser<AdvertiseData> parser = new JsonParser<>(AdvertiseData.class);
                        // The list is cleared and refilled rather than replaced, so the banner
                        // listeners always index the current ads. Image URLs and titles are then
                        // collected in the same order as the ads.
                        advertises.clear();
                        advertises.addAll(parser.parseList(content, "data"));

                        List<Object> imgUrl = new ArrayList<>();  // 图片链接
                        List<String> title = new ArrayList<>();   // 标题
                        for (int i = 0; i < advertises.size(); i++) {
                            AdvertiseData data = advertises.get(i);
                            imgUrl.add(data.getPhotoPath());
                            title.add(data.getAdvertiseTitle());
                        }
                        banner.setBannerTitles(title);
                        banner.setImages(imgUrl);
                        banner.setImageLoader(new GlideImageLoader());
                        // start() is called after titles, images and the Glide loader are set, and
                        // it runs again on every successful load.
                        banner.start();
                    }
                });
        request.setParams(null);
        executeRequest(request);
    }

    /**
     * 首页 - 物管信息
     */
    private void loadManagerInfo() {
        // Runs only for a logged-in owner with a bound house, since the manager is looked up by
        // the stored room guid. The guid is signed into the URL by buildSignedUrl rather than set
        // with setParams.
        if (!hasUserId || !hasHouse)
            return;
        String roomNumberGuid = UserPrefs.getString("roomNumberGuid");
        Map<String, Object> param = new HashMap<>();
        param.put("roomGuid", roomNumberGuid);
        String mUrl = OwnerRequest.buildSignedUrl(
                "https://owners.example/cus-service/content/interface_management.shtml", param, false);
        OwnerRequest postRequest = new OwnerRequest(getActivity(), mUrl,
                new ResponseCallback<String>(getActivity()) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    protected void showToast(String content) {
                        super.showToast(content);
                    }

                    @Override
                    protected void onSuccess(String tag, String content) {
                        super.onSuccess(tag, content);
                        JsonParser<ProjectEntity> parser = new JsonParser<>(ProjectEntity.class);
                        // Overwrites manager with the parsed object; until this runs, onCall,
                        // onMessage and the contact tap see the earlier value or null.
                        manager = parser.parseObject(content, "data");
                    }
                });
        executeRequest(postRequest);
    }

    /**
     * 首页 - 工具托管(私人管家)
     */
    private void loadHousekeeperNotice() {
        // Requests notices of type 5 for the housekeeper card. A bound owner is keyed by the
        // stored projectId; otherwise selectedProject is required, and the call is skipped while
        // none is chosen, which holds until loadProjects succeeds or the picker is used.
        Map<String, Object> param = new HashMap<>();
        param.put("noticeType", 5);
        if (hasHouse)
            param.put("projectId", UserPrefs.getString("projectId"));
        else {
            if (selectedProject == null)
                return; // 未选择社区
            param.put("projectId", selectedProject.getPtyGuid());  // 未绑定房号 上级选择的社区
        }
        OwnerRequest postRequest = new OwnerRequest(getActivity(), true,
                "https://owners.example/cus-service/content/interface_notice.shtml",
                new ResponseCallback<String>(getActivity()) {
            @Override
            public void onStart() {
                super.onStart();
                refreshLayout.setRefreshing(false);
            }

            @Override
            protected void onSuccess(String tag, String content) {
                super.onSuccess(tag, content);
                JsonParser<NoticeData> parser = new JsonParser<>(NoticeData.class);
                List<NoticeData> noticeBeanList = parser.parseList(content, "data");
                // Only the first notice is shown. With none, the title is cleared and the image is
                // set to a plain white color resource.
                if (noticeBeanList.size() > 0) {
                    NoticeData bean = noticeBeanList.get(0);
                    housekeeperText.setText(bean.getNoticeTitle());
                    // 描述图片
                    RoundedCornersTransformation transformation = new RoundedCornersTransformation(getContext(),
                            DensityUtil.dpToPx(getContext(), 4));
                    transformation.setCornerFlags(false, false, false, false);
                    // Glide shows a translucent white placeholder while loading and the default
                    // image if the load fails.
                    RequestOptions requestOptions = new RequestOptions().error(R.drawable.default_iamge_big)
                            .placeholder(R.color.white_70)
                            .transform(transformation);
                    Glide.with(getContext()).asBitmap().load(bean.getPhotoPath()).apply(requestOptions)
                            .into(housekeeperImage);
                } else {
                    housekeeperText.setText("");
                    housekeeperImage.setImageResource(R.color.white);
                }
            }
        });
        postRequest.setParams(param);
        executeRequest(postRequest);
    }

    /**
     * 首页 - 社区通知公告
     */
    private void loadCommunityNotices() {
        // Runs only for a logged-in owner with a bound house. Fetches type 2 notices for the
        // stored project and feeds their titles, in order, to the vertical switcher. This loader
        // turns the refresh spinner off only after a successful response, not when the request
        // starts.
        if (!hasUserId || !hasHouse)
            return;

        Map<String, Object> param = new HashMap<>();
        param.put("noticeType", 2);
        param.put("projectId", UserPrefs.getString("projectId"));
        OwnerRequest postRequest = new OwnerRequest(getActivity(), true,
                "https://owners.example/cus-service/content/interface_notice.shtml",
                new ResponseCallback<String>(getActivity()) {
            @Override
            protected void onSuccess(String tag, String content) {
                super.onSuccess(tag, content);
                JsonParser<NoticeData> parser = new JsonParser<>(NoticeData.class);
                // notices is replaced by the parser's list rather than cleared in place, and a
                // null result is handled like an empty one.
                notices = parser.parseList(content, "data");
                if (notices != null && notices.size() > 0) {
                    ArrayList<String> noticeArray = new ArrayList<>();
                    for (int i = 0; i < notices.size(); i++) {
                        NoticeData bean = notices.get(i);
                        noticeArray.add(bean.getNoticeTitle());
                    }
                    noticeSwitcher.setTextList(noticeArray);
                    noticeSwitcher.setOnItemClickListener(new VerticalTextSwitcher.ItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            Intent intent = new Intent(getActivity(), CommunityListActivity.class);
                            intent.putExtra("type", 2);
                            intent.putExtra("title", "社区通知");
                            startActivity(intent);
                        }
                    });
                    if (noticeArray.size() > 0) {
                        noticeSwitcher.setVisibility(View.VISIBLE);
                        noNoticeText.setVisibility(View.GONE);
                    } else {
                        noticeSwitcher.setVisibility(View.GONE);
                        noNoticeText.setVisibility(View.VISIBLE);
                    }
                } else {
                    noticeSwitcher.setVisibility(View.GONE);
                    noNoticeText.setVisibility(View.VISIBLE);
                }
                refreshLayout.setRefreshing(false);
            }
        });
        postRequest.setParams(param);
        executeRequest(postRequest);
    }

    /**
     * 首页 - 案名列表
     */
    private void loadProjects() {
        // Skipped for a logged-in owner with a bound house, whose project name comes from
        // UserPrefs; for anyone else it loads the selectable projects.
        if (hasUserId && hasHouse) {
            return;  // 已绑房号时不查询
        }
        OwnerRequest postRequest = new OwnerRequest(getActivity(), false,
                "https://owners.example/cus-service/content/interface_projectByType.shtml",
                new ResponseCallback<String>(getActivity()) {
            @Override
            protected void showToast(String content) {
                super.showToast(content);
            }

            @Override
            protected void onSuccess(String tag, String content) {
                super.onSuccess(tag, content);
                JsonParser<ProjectEntity> parser = new JsonParser<>(ProjectEntity.class);
                List<ProjectEntity> projectList = parser.parseList(content, "data");
                // Clearing and refilling keeps the same list object that showProjectPicker reads.
                projects.clear();
                projects.addAll(projectList);
                if (projects.size() > 0) {
                    // The first project becomes the default choice when none has been picked. The
                    // two loads that returned early for lack of a project are started again here.
                    if (selectedProject == null)
                        selectedProject = projects.get(0);
                    // Because selectedProject is only defaulted while null, a choice made in the
                    // picker survives later refreshes.
                    houseText.setText(selectedProject.getProjectName());
                    loadHousekeeperNotice();     // 私人管家
                    loadActivities();    // 推荐活动
                }
            }
        });
        postRequest.setParams(null);
        executeRequest(postRequest);
    }

    /**
     * Builds a names array in the same order as the given list, so a picker index addresses both;
     * an empty list yields an empty array.
     */
    private String[] projectNames(List<ProjectEntity> projects) {
        String[] names = new String[projects.size()];
        for (int i = 0; i < projects.size(); i++) {
            names[i] = projects.get(i).getProjectName();
        }
        return names;
    }

    /**
     * Recomputes hasUserId and hasHouse from the stored id and houseId, where a non-empty string
     * counts as present. It then builds the tool grid for that state and creates a fresh
     * activityAdapter, dropping any items the old one held. Any exception is caught and logged.
     */
    private void initRecyclerViews() {
        try {
            hasUserId = !TextUtils.isEmpty(UserPrefs.getString("id"));
            hasHouse = !TextUtils.isEmpty(UserPrefs.getString("houseId"));
            // For example, id set and houseId empty gives 2 columns with the visitor tools; both
            // set gives 4 columns with the home tab tools.
            toolGrid.setLayoutManager(new GridLayoutManager(getActivity(), hasUserId && hasHouse ? 4 : 2));
            if (hasUserId && hasHouse) {
                // 已登录且绑定了房号
                toolGrid.setBackgroundResource(R.drawable.item_app_work_btn);
                ToolAdapter toolAdapter = new ToolAdapter(getActivity());
                toolAdapter.setListener(new ToolAdapter.ToolClickListener() {
                    @Override
                    public void onToolClick(ToolActivityBean bean) {
                        // The fields are read when a tool is clicked, so the navigator receives
                        // the flags from the last initRecyclerViews run.
                        ToolNavigator.onToolClick(bean, getActivity(), hasUserId, hasHouse);
                    }
                });
                toolGrid.setAdapter(toolAdapter);
                toolAdapter.addAll(ToolNavigator.getHomeTabTools());
            } else {
                VisitorToolAdapter visitorAdapter = new VisitorToolAdapter(getActivity());
                visitorAdapter.setListener(new VisitorToolAdapter.VisitorToolClickListener() {
                    @Override
                    public void onVisitorToolClick(ToolActivityBean bean) {
                        ToolNavigator.onToolClick(bean, getActivity(), hasUserId, hasHouse);
                    }
                });
                toolGrid.setAdapter(visitorAdapter);
                visitorAdapter.addAll(ToolNavigator.getMoreTools());
            }

            // 初始化活动列表
            this.activityAdapter = new ActivityListAdapter(getActivity());
            // The item click and the adapter's own listener apply the same gate. Both re-read
            // UserPrefs instead of the cached flags, so a login or binding made since the last
            // rebuild counts. The detail screen opens with request code 100, which
            // onActivityResult handles.
            activityAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // 根据位置得到相对应的数据
                    ActivityData activityBean = activityAdapter.getItem(position);
                    boolean hasUser = !TextUtils.isEmpty(UserPrefs.getString("id"));
                    // This local hasHouse shadows the field of the same name.
                    boolean hasHouse = !TextUtils.isEmpty(UserPrefs.getString("houseId"));
                    if (hasUser) {
                        if (hasHouse) {
                            // 跳转活动详情
                            Intent intent = new Intent(getActivity(), ActivityDetailActivity.class);
                            intent.putExtra("ActivityData", activityBean);
                            HomeFragment.this.startActivityForResult(intent, 100);
                        } else {
                            ToolNavigator.showHouseBindDialog(getActivity());
                        }
                    } else {
                        ToolNavigator.showRegisterDialog(getActivity());
                    }
                }
            });
            // Same login and binding checks as the item click, for taps the adapter reports
            // through its own listener.
            activityAdapter.setListener(new ActivityListAdapter.ActivityListListener() {
                @Override
                public void onActivityClick(ActivityData data) {
                    boolean hasUser = !TextUtils.isEmpty(UserPrefs.getString("id"));
                    boolean hasHouse = !TextUtils.isEmpty(UserPrefs.getString("houseId"));
                    if (hasUser) {
                        if (hasHouse) {
                            // 跳转活动详情
                            Intent intent = new Intent(getActivity(), ActivityDetailActivity.class);
                            intent.putExtra("ActivityData", data);
                            HomeFragment.this.startActivityForResult(intent, 100);
                        } else {
                            ToolNavigator.showHouseBindDialog(getActivity());
                        }
                    } else {
                        ToolNavigator.showRegisterDialog(getActivity());
                    }
                }
            });
            activityRecycler.setAdapter(activityAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only for a bound owner; for others the header keeps the project name set by
     * loadProjects or the picker. An empty stored projectName shows the placeholder text instead.
     */
    private void refreshProjectName() {
        try {
            if (hasUserId && hasHouse) {
                String projectName = UserPrefs.getString("projectName");
                if (TextUtils.isEmpty(projectName)) {
                    houseText.setText("暂未选择项目");
                } else {
                    houseText.setText(projectName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换社区
     */
    private void showProjectPicker() {
        // Lists the loaded projects by name; while none have loaded, only a toast is shown.
        if (projects.isEmpty()) {
            showToast("可选项目为空!");
            return;
        }
        final String[] items = projectNames(projects);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Choosing an entry replaces selectedProject and reloads the two sections keyed to
                // it. Community notices and manager info depend on the bound house, so they are
                // not reloaded here.
                houseText.setText(items[which]);
                selectedProject = projects.get(which);
                loadHousekeeperNotice();     // 私人管家
                loadActivities();    // 推荐活动
            }
        });
        builder.show();
    }
}
