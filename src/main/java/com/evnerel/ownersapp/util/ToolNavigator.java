/*
 * Builds the fixed lists of tool entries that several screens show, and turns a tap on an entry
 * into navigation. Each list builder returns a new list on every call; an entry pairs icons, a
 * title, a target activity class (possibly null), an optional web address, a tag and a subtitle.
 * onToolClick checks login and access state and then calls openTool, or shows a register or
 * house-binding prompt. openTool routes by tag: the pay tool waits for a server check, the door
 * and visitor tools pick their activity from the stored access control type, web tools get user
 * query parameters, and entries without a class open the mall or a notice. openByScoreType maps a
 * score type string straight to a screen, and user data comes from UserPrefs.
 */
package com.evnerel.ownersapp.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.evnerel.ownersapp.bean.ToolActivityBean;
import com.evnerel.ownersapp.data.IsPayData;
import com.evnerel.ownersapp.ui.CommunityHelpActivity;
import com.evnerel.ownersapp.ui.ConvenienceInfoActivity;
import com.evnerel.ownersapp.ui.ConvenienceServiceActivity;
import com.evnerel.ownersapp.ui.FeedbackActivity;
import com.evnerel.ownersapp.ui.HomeDjActivity;
import com.evnerel.ownersapp.ui.HouseBindActivity;
import com.evnerel.ownersapp.ui.MainActivity;
import com.evnerel.ownersapp.ui.MoreAppActivity;
import com.evnerel.ownersapp.ui.OnlinePayActivity;
import com.evnerel.ownersapp.ui.OpenDoorActivity;
import com.evnerel.ownersapp.ui.OpenDoorManagementActivity;
import com.evnerel.ownersapp.ui.ParkingManagementActivity;
import com.evnerel.ownersapp.ui.RegisterActivity;
import com.evnerel.ownersapp.ui.RepairOnlineActivity;
import com.evnerel.ownersapp.ui.RubbishClassifyActivity;
import com.evnerel.ownersapp.ui.ServiceDirectoryActivity;
import com.evnerel.ownersapp.ui.ServiceTrackingActivity;
import com.evnerel.ownersapp.ui.VisitorsInviteActivity;
import com.evnerel.ownersapp.ui.VisitorsInviteHikActivity;
import com.evnerel.ownersapp.ui.WebViewActivity;
import com.evnerel.ownersapp.ui.WebViewPayActivity;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.evnerel.ownersapp.widget.HouseBindPromptDialog;
import com.evnerel.ownersapp.widget.RegisterPromptDialog;
import com.ziwei.ownersapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static, so callers use the lists and navigation methods without creating an
 * instance.
 */
public class ToolNavigator {

    /**
     * Tags are the routing keys: openTool and isFeatureOpen compare them with equals, so entries
     * sharing a tag route the same way even when titles differ. They are public and non-final, so
     * reassigning one changes routing for every list built afterwards.
     */
    public static String repairTag = "tool_zxbx";
    public static String onlinePayTag = "tool_zxjf";
    public static String visitorInviteTag = "tool_fkyq";
    public static String phoneOpenDoorTag = "tool_sjkm";
    public static String parkingPayTag = "tool_tcjf";
    public static String pointsConsultTag = "tool_jfzx";
    public static String garbageClassifyTag = "tool_ljfl";
    /**
     * Entries with this tag get ownerId and ownerProId query parameters appended in openTool.
     */
    public static String questionnaireTag = "tool_wjdc";
    /**
     * A logged-out tap on this tag opens MainActivity instead of the tool itself.
     */
    public static String moreTag = "tool_gd";
    public static String homeServiceTag = "tool_jzfw";
    public static String feedbackTag = "tool_yjfk";
    public static String expressTag = "tool_kd";
    public static String bankTag = "tool_yh";
    public static String policeStationTag = "tool_pcs";
    public static String neighborhoodCommitteeTag = "tool_jwh";
    public static String onlineApplyTag = "tool_zxsq";
    public static String partyActivityTag = "tool_djhd";
    public static String cultureTag = "tool_wg";
    /**
     * Entries with this tag get the stored mobile and password appended as query parameters in
     * openTool.
     */
    public static String houseRentTag = "tool_fwzs";
    public static String civilServiceTag = "tool_bmfw";

    /**
     * Three of the four entries share ConvenienceInfoActivity and differ only in icon and tag; the
     * tag reaches that activity inside the bean that openTool passes as the activityBean extra.
     */
    public static List<ToolActivityBean> getConvenienceTools() {
        List<ToolActivityBean> toolActivities = new ArrayList<>();
        toolActivities.add(new ToolActivityBean(R.mipmap.ic_home_jwh,
                "居委会",
                ConvenienceInfoActivity.class, "",
                neighborhoodCommitteeTag, ""));

        toolActivities.add(new ToolActivityBean(R.mipmap.ic_home_pcs,
                "派出所",
                ConvenienceInfoActivity.class, "",
                policeStationTag, ""));

        toolActivities.add(new ToolActivityBean(R.mipmap.ic_home_yh,
                "银行",
                ConvenienceInfoActivity.class, "",
                bankTag, ""));

        // This entry has a web address and expressTag has no query branch in openTool, so the
        // address is forwarded unchanged as the url extra.
        toolActivities.add(new ToolActivityBean(R.mipmap.ic_home_kd,
                "快递",
                WebViewActivity.class,
                "https://m.kuaidi100.com", expressTag, ""));

        return toolActivities;
    }

    /**
     * Uses the six-argument constructor with an empty subtitle for every entry; the result holds
     * ten entries.
     */
    public static List<ToolActivityBean> getHomeTools() {
        List<ToolActivityBean> toolActivities = new ArrayList<>();
        toolActivities.add(new ToolActivityBean(R.mipmap.ic_home_zxbx,
                "在线报修",
                RepairOnlineActivity.class, "", repairTag, ""));

        toolActivities.add(new ToolActivityBean(R.mipmap.ic_home_zxjf,
                "在线缴费",
                OnlinePayActivity.class, "", onlinePayTag, ""));

        // This entry is titled differently but carries onlineApplyTag, so it routes exactly like
        // the online-apply entries in the other lists.
        toolActivities.add(new ToolActivityBean(R.mipmap.ic_home_fwzn,
                "服务指南",
                ServiceDirectoryActivity.class, "", onlineApplyTag, ""));

        toolActivities.add(new ToolActivityBean(R.mipmap.ic_home_fkyq,
                "访客邀请",
                VisitorsInviteActivity.class, "", visitorInviteTag, ""));

        toolActivities.add(new ToolActivityBean(R.mipmap.ic_home_sjkm,
                "手机开门",
                OpenDoorActivity.class, "", phoneOpenDoorTag, ""));
        // A null activity class sends the tap down the else branch of openTool, where
        // homeServiceTag opens the mall instead of an activity.
        toolActivities.add(new ToolActivityBean(R.mipmap.ic_home_jzfw,
                "家政服务",
                null, "", homeServiceTag, ""));
        toolActivities.add(new ToolActivityBean(R.mipmap.ic_home_tcgl,
                "停车管理",
                ParkingManagementActivity.class, "", parkingPayTag, ""));

        toolActivities.add(new ToolActivityBean(R.mipmap.ic_home_ljfl,
                "垃圾分类",
                RubbishClassifyActivity.class, "", garbageClassifyTag, ""));

        toolActivities.add(new ToolActivityBean(R.mipmap.ic_home_yjfk,
                "意见反馈",
                FeedbackActivity.class, "", feedbackTag, ""));

        toolActivities.add(new ToolActivityBean(R.mipmap.ic_home_wjdc,
                "问卷调查",
                WebViewActivity.class,
                "https://owners.example/ownerh5/page/question/index.html",
                questionnaireTag, ""));

        return toolActivities;
    }

    /**
     * Uses the seven-argument constructor, which takes a large icon before the title, and gives
     * every entry a non-empty subtitle; the result holds thirteen entries.
     */
    public static List<ToolActivityBean> getServiceTools() {
        List<ToolActivityBean> toolActivities = new ArrayList<>();
        toolActivities.add(new ToolActivityBean(R.mipmap.ic_service_zxbx,
                R.mipmap.ic_service_zxbx_big,
                "在线报修",
                RepairOnlineActivity.class, "", repairTag, "可以直接在这报修哟"));

        toolActivities.add(new ToolActivityBean(R.mipmap.ic_service_zxjf,
                R.mipmap.ic_service_zxjf_big,
                "在线缴费",
                OnlinePayActivity.class, "", onlinePayTag, "足不出户缴纳物业费"));

        toolActivities.add(new ToolActivityBean(R.mipmap.ic_service_zxsq,
                R.mipmap.ic_service_zxsq_big,
                "在线申请",
                ServiceDirectoryActivity.class, "", onlineApplyTag, "空置房、装修申请都可以线上办理"));


        toolActivities.add(new ToolActivityBean(R.mipmap.ic_service_sjkm,
                R.mipmap.ic_service_sjkm_big,
                "手机开门",
                OpenDoorActivity.class, "", phoneOpenDoorTag, "到家了，辛苦了"));

        toolActivities.add(new ToolActivityBean(R.mipmap.ic_service_fwzs,
                R.mipmap.ic_service_fwzs_big,
                "房屋租售",
                WebViewActivity.class,
                "https://owners.example/house/#/",
                houseRentTag, "提供专业资产服务"));

        toolActivities.add(new ToolActivityBean(R.mipmap.ic_service_tcjf,
                R.mipmap.ic_service_tcjf_big,
                "停车缴费",
                ParkingManagementActivity.class, "", parkingPayTag, "别忘了缴费哟"));

        toolActivities.add(new ToolActivityBean(R.mipmap.ic_service_ljfl,
                R.mipmap.ic_service_ljfl_big,
                "垃圾分类",
                RubbishClassifyActivity.class, "", garbageClassifyTag, "爱护环境，你我有责"));

        toolActivities.add(new ToolActivityBean(R.mipmap.ic_service_zxbs,
                R.mipmap.ic_service_zxbs_big,
                "在线报事",
                FeedbackActivity.class, "", feedbackTag, "请留下您宝贵的建议"));

        toolActivities.add(new ToolActivityBean(R.mipmap.ic_service_wjdc,
                R.mipmap.ic_service_wjdc_big,
                "问卷调查",
                WebViewActivity.class,
                "https://owners.example/ownerh5/page/question/index.html",
                questionnaireTag, "点击来看看吧"));

        toolActivities.add(new ToolActivityBean(R.mipmap.ic_service_jzfw,
                R.mipmap.ic_service_jzfw_big,
                "家政服务",
                null, "", homeServiceTag, "来给爱家做个SPA吧"));

        // The party-activity and culture entries both target HomeDjActivity; the only difference
        // openTool adds is the advertiseType extra for cultureTag.
        toolActivities.add(new ToolActivityBean(R.mipmap.ic_service_djhd,
                R.mipmap.ic_service_djhd_big,
                "党建活动",
                HomeDjActivity.class, "", partyActivityTag, "红色物业促和谐"));

        toolActivities.add(new ToolActivityBean(R.mipmap.ic_service_bmfw,
                R.mipmap.ic_service_bmfw_big,
                "便民服务",
                ConvenienceServiceActivity.class, "", civilServiceTag, "生活周边信息"));

        toolActivities.add(new ToolActivityBean(R.mipmap.ic_service_wg,
                R.mipmap.ic_service_wg_big,
                "薇观",
                HomeDjActivity.class, "", cultureTag, "更多资讯"));

        return toolActivities;
    }

    /**
     * Twelve entries mixing native screens, web pages and the null-class home-service entry; order
     * here is the display order callers receive.
     */
    public static List<ToolActivityBean> getHomeTabTools() {
        List<ToolActivityBean> toolActivities = new ArrayList<>();
        toolActivities.add(new ToolActivityBean(R.mipmap.ic_home_zxbx,
                "在线报修",
                RepairOnlineActivity.class, "", repairTag, ""));

        toolActivities.add(new ToolActivityBean(R.mipmap.ic_home_zxbs,
                "在线报事",
                FeedbackActivity.class, "", feedbackTag, ""));
        toolActivities.add(new ToolActivityBean(R.mipmap.ic_home_zxjf,
                "在线缴费",
                OnlinePayActivity.class, "", onlinePayTag, ""));

        toolActivities.add(new ToolActivityBean(R.mipmap.ic_home_zxsq,
                "在线申请",
                ServiceDirectoryActivity.class, "", onlineApplyTag, ""));

        toolActivities.add(new ToolActivityBean(R.mipmap.ic_home_sjkm,
                "手机开门",
                OpenDoorActivity.class, "", phoneOpenDoorTag, ""));

        toolActivities.add(new ToolActivityBean(R.mipmap.ic_home_wg,
                "薇观",
                HomeDjActivity.class, "", cultureTag, "更多资讯"));

        toolActivities.add(new ToolActivityBean(R.mipmap.ic_home_tcjf,
                "停车缴费",
                ParkingManagementActivity.class, "", parkingPayTag, ""));

        toolActivities.add(new ToolActivityBean(R.mipmap.ic_home_djhd,
                "党建活动",
                HomeDjActivity.class, "", partyActivityTag, ""));

        toolActivities.add(new ToolActivityBean(R.mipmap.ic_home_ljfl,
                "垃圾分类",
                RubbishClassifyActivity.class, "", garbageClassifyTag, ""));

        toolActivities.add(new ToolActivityBean(R.mipmap.ic_home_fwzs,
                "房屋租售",
                WebViewActivity.class,
                "https://owners.example/house/#/",
                houseRentTag, ""));

        toolActivities.add(new ToolActivityBean(R.mipmap.ic_home_wjdc,
                "问卷调查",
                WebViewActivity.class,
                "https://owners.example/ownerh5/page/question/index.html",
                questionnaireTag, ""));

        toolActivities.add(new ToolActivityBean(R.mipmap.ic_home_jzfw,
                "家政服务",
                null, "", homeServiceTag, ""));


        return toolActivities;
    }

    /**
     * Eight entries ending with the moreTag entry, which logged-out users are sent to MainActivity
     * for instead of MoreAppActivity.
     */
    public static List<ToolActivityBean> getMoreTools() {
        List<ToolActivityBean> toolActivities = new ArrayList<>();
        toolActivities.add(new ToolActivityBean(R.mipmap.ic_home_zxbx,
                "在线报修",
                RepairOnlineActivity.class, "", repairTag, "物业管家快速响应"));

        toolActivities.add(new ToolActivityBean(R.mipmap.ic_home_zxjf,
                "在线缴费",
                OnlinePayActivity.class, "", onlinePayTag, "查看明细并缴费"));

        toolActivities.add(new ToolActivityBean(R.mipmap.ic_home_zxsq,
                "在线申请",
                ServiceDirectoryActivity.class, "", onlineApplyTag, "空置房、装修申请"));

        toolActivities.add(new ToolActivityBean(R.mipmap.ic_home_sjkm,
                "手机开门",
                OpenDoorActivity.class, "", phoneOpenDoorTag, "手机一键开门"));

        toolActivities.add(new ToolActivityBean(R.mipmap.ic_home_bmfw,
                "便民服务",
                ConvenienceServiceActivity.class, "", civilServiceTag, "生活周边信息"));

        toolActivities.add(new ToolActivityBean(R.mipmap.ic_home_tcgl,
                "停车缴费",
                ParkingManagementActivity.class, "", parkingPayTag, "停车问题一键解决"));

        toolActivities.add(new ToolActivityBean(R.mipmap.ic_home_djhd,
                "党建活动",
                HomeDjActivity.class, "", partyActivityTag, "红色物业促和谐"));

        toolActivities.add(new ToolActivityBean(R.mipmap.ic_home_gd,
                "更多",
                MoreAppActivity.class, "", moreTag, "查看更多服务功能"));

        return toolActivities;
    }

    /**
     * Requires a non-null bean with a non-null tag, since getTag().equals is called directly. A
     * non-null class means start a screen; a null class means mall or notice.
     */
    private static void openTool(ToolActivityBean toolActivity, Context context) {

        if (toolActivity.getActivityClass() != null) {
            //支付认证
            if (toolActivity.getTag().equals(ToolNavigator.onlinePayTag)) {
                // The screen opens later, from the network callback, and only when the server
                // reports the user may pay.
                checkPayAndOpen(toolActivity, context);
            } else {
                //跳转原生
                String accessControlType = UserPrefs.getString("projectAccessControlType");
                //访客邀请、手机开门
                if (toolActivity.getTag().equals(ToolNavigator.phoneOpenDoorTag)) {
                    // With a stored access control type of "2" the door tool switches to
                    // OpenDoorManagementActivity, with "1" to OpenDoorActivity; any other value,
                    // including none, shows a toast and returns without navigating.
                    if (!TextUtils.isEmpty(accessControlType) && "2".equals(accessControlType)) {
                        // setActivityClass changes the bean passed in, so anyone holding the same
                        // bean sees the new class on later taps.
                        toolActivity.setActivityClass(OpenDoorManagementActivity.class);
                    } else if (!TextUtils.isEmpty(accessControlType) && "1".equals(accessControlType)) {
                        toolActivity.setActivityClass(OpenDoorActivity.class);
                    } else {
                        ToastUtil.showToast(context, "功能优化中");
                        return;
                    }
                } else if (toolActivity.getTag().equals(ToolNavigator.visitorInviteTag)) {
                    // Same choice for visitor invites: "2" selects VisitorsInviteHikActivity, "1"
                    // selects VisitorsInviteActivity, anything else stops with a toast.
                    if (!TextUtils.isEmpty(accessControlType) && "2".equals(accessControlType)) {
                        toolActivity.setActivityClass(VisitorsInviteHikActivity.class);
                    } else if (!TextUtils.isEmpty(accessControlType) && "1".equals(accessControlType)) {
                        toolActivity.setActivityClass(VisitorsInviteActivity.class);
                    } else {
                        ToastUtil.showToast(context, "功能优化中");
                        return;
                    }
                }
                // Built after the switches above so it uses the class they chose; the whole bean
                // and the title go along as extras.
                Intent intent = new Intent(context, toolActivity.getActivityClass());
                intent.putExtra("activityBean", toolActivity);
                intent.putExtra("title", toolActivity.getTitle());
                String url = toolActivity.getUrl();
                //如果存在跳转链接，传递跳转链接参数
                if (!TextUtils.isEmpty(url)) {
                    //房屋出租，拼接用户信息参数
                    if (toolActivity.getTag().equals(ToolNavigator.houseRentTag)) {
                        // For example a base address ending in "#/" becomes base + "?loginName=" +
                        // mobile + "&loginPwd=" + encoded password + "&IsShare=true". Only the
                        // password passes through Uri.encode. Because the base ends in a fragment
                        // marker, the query sits inside the fragment and stays in the browser
                        // rather than reaching the server.
                        url += "?loginName=" + UserPrefs.getString("mobile") + "&loginPwd=" + Uri.encode(UserPrefs.getString("passWord")) + "&IsShare=true";
                    }
                    //问卷调查
                    else if (toolActivity.getTag().equals(ToolNavigator.questionnaireTag)) {
                        // ownerId comes from the "id" preference and ownerProId from "houseId";
                        // the base address has no query of its own, so starting with "?" yields a
                        // valid query string.
                        url += "?ownerId=" + UserPrefs.getString("id") + "&ownerProId=" + UserPrefs.getString("houseId");
                    }
                    //积分
                    else if (toolActivity.getTag().equals(ToolNavigator.pointsConsultTag)) {
                        url += "?ownerId=" + UserPrefs.getString("id");
                    }
                    // The url extra is added only when the bean has a non-empty address, so native
                    // screens never receive it.
                    intent.putExtra("url", url);
                }

                //薇观
                if (toolActivity.getTag().equals(ToolNavigator.cultureTag)) {
                    // cultureTag shares HomeDjActivity with the party-activity entry, and this
                    // extra is what sets the two intents apart.
                    intent.putExtra("advertiseType", 4);
                }
                context.startActivity(intent);
            }
        } else {
            //家政服务
            if (toolActivity.getTag().equals(ToolNavigator.homeServiceTag)) {
                // openMall does its own registration check, so the mall may still be refused after
                // onToolClick has let the tap through.
                openMall(context);
            } else {
                //跳转提示
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(false);
                builder.setMessage("该功能暂未开放，敬请期待。\n如有需要，请联系物业。");
                builder.setNegativeButton(context.getString(R.string.sure), null);
                builder.create().show();
            }
        }
    }

    /**
     * Expects a string such as "prefix:SHOP_SCORE" that contains at least one colon; the text
     * between the first and second colon is the type. For "a:SHOP_SCORE" the type is SHOP_SCORE
     * and the mall opens.
     */
    public static void openByScoreType(Context context, String scoreType) {
        // Null or empty input returns without navigating.
        if (TextUtils.isEmpty(scoreType)) return;
        String[] items = scoreType.split(":");
        String type = items[1];

        switch (type) {
            case "SHOP_SCORE":
                openMall(context);
                break;
            case "PROPERTY_PAYMENT_SCORE":
                // These plain intents carry no bean, title or url extras and skip the login,
                // access and pay checks that onToolClick and openTool apply.
                context.startActivity(new Intent(context, OnlinePayActivity.class));
                break;
            case "PARKING_PAYMENT_SCORE":
                context.startActivity(new Intent(context, ParkingManagementActivity.class));
                break;
            case "REPAIR_REQUEST_SCORE":
                context.startActivity(new Intent(context, RepairOnlineActivity.class));
                break;
            // Reply and like scores both lead to the same community screen.
            case "REPLY_SCORE":
                context.startActivity(new Intent(context, CommunityHelpActivity.class));
                break;
            case "LIKE_SCORE":
                context.startActivity(new Intent(context, CommunityHelpActivity.class));
                break;
            case "EVALUATE_SCORE":
                context.startActivity(new Intent(context, ServiceTrackingActivity.class));
                break;
            case "HOUSE_APPROVED_SCORE": {
                // Rebuilds the same address and query that openTool produces for houseRentTag, so
                // a change to either must be mirrored in the other.
                String url = "https://owners.example/house/#/?loginName=" + UserPrefs.getString("mobile") + "&loginPwd=" + Uri.encode(UserPrefs.getString("passWord")) + "&IsShare=true";
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", "房屋租售");
                intent.putExtra("url", url);
                context.startActivity(intent);
            }
            break;
            case "PART_QUESTION_SCORE": {
                // Mirrors the questionnaire address and parameters built in openTool, using the
                // same "id" and "houseId" preferences.
                String url2 = "https://owners.example/ownerh5/page/question/index.html?ownerId=" + UserPrefs.getString("id") + "&ownerProId=" + UserPrefs.getString("houseId");
                Intent intent2 = new Intent(context, WebViewActivity.class);
                intent2.putExtra("title", "问卷调查");
                intent2.putExtra("url", url2);
                context.startActivity(intent2);
            }
            break;
            case "OPEN_THE_DOOR_SCORE":
                // Always opens OpenDoorActivity, without the projectAccessControlType check that
                // openTool applies to the door tool.
                context.startActivity(new Intent(context, OpenDoorActivity.class));
                break;
            // Unknown types are ignored without any message.
            default:
                break;
        }
    }

    /**
     * 无需认证房屋或注册即可直接使用的功能
     */
    private static boolean isFeatureOpen(String flag) {
        // TextUtils.equals tolerates a null flag and returns false for it. The tags accepted are
        // garbage classification, house rent, parking payment and civil service.
        return TextUtils.equals(flag, ToolNavigator.garbageClassifyTag) ||
                TextUtils.equals(flag, ToolNavigator.houseRentTag) ||
                TextUtils.equals(flag, ToolNavigator.houseRentTag) ||
                TextUtils.equals(flag, ToolNavigator.parkingPayTag) ||
                TextUtils.equals(flag, ToolNavigator.civilServiceTag);
    }

    /**
     * With login and access control the tool opens directly. Logged in without access control,
     * only open features proceed and others prompt house binding. Logged out, moreTag goes to
     * MainActivity, open features proceed and others prompt registration. For example a logged-out
     * tap on repairTag shows the register prompt, while a logged-in, unbound tap on parkingPayTag
     * opens the parking screen.
     */
    public static void onToolClick(ToolActivityBean toolActivity, final Context context, boolean isLogin, boolean isAccessControl) {
        if (isLogin) {
            if (isAccessControl) {
                //直接进入
                openTool(toolActivity, context);
            } else {
                if (isFeatureOpen(toolActivity.getTag())) {
                    openTool(toolActivity, context);
                } else {
                    //提示认证房屋
                    showHouseBindDialog(context);
                }
            }
        } else {
            // Checked before isFeatureOpen, so a logged-out tap on the more entry never reaches
            // openTool.
            if (TextUtils.equals(toolActivity.getTag(), ToolNavigator.moreTag)) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("position", 1);
                context.startActivity(intent);
            } else {
                if (isFeatureOpen(toolActivity.getTag())) {
                    openTool(toolActivity, context);
                } else {
                    //提示去注册
                    showRegisterDialog(context);
                }
            }
        }
    }

    /**
     * Posts ownerId and ownerProjectId to the pay authentication endpoint and opens the pay screen
     * from the success callback. The bean and context are captured by the callback, so they must
     * stay valid until the response arrives.
     */
    private static void checkPayAndOpen(final ToolActivityBean toolActivity, final Context context) {
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("ownerId", UserPrefs.getString("ownerId"));
        jsonMap.put("ownerProjectId", UserPrefs.getString("houseId"));
        Log.i("JsonPostRequest", "ownerProjectId" + UserPrefs.getString("houseId"));
        OwnerRequest ownerRequest = new OwnerRequest(context, true, "https://owners.example/cus-service/content/interface_pay_authentication.shtml", new ResponseCallback<String>(context) {
            @Override
            protected void onSuccess(String url, String response) {
                // The base callback handling runs first, before any navigation decision.
                super.onSuccess(url, response);
                final JsonParser<IsPayData> isPayParser = new JsonParser<>(IsPayData.class);
                IsPayData isPayData = isPayParser.parseData(response);

                // Only an isPay value of "1" opens the screen; any other value, including null,
                // makes this callback return without navigating.
                if (TextUtils.equals("1", isPayData.getIsPay())) {
                    Intent intent = new Intent(context, toolActivity.getActivityClass());
                    // Here the title goes along only together with a url, unlike openTool, which
                    // always adds it; the pay entries have empty urls, so the pay screen gets
                    // neither extra.
                    if (!TextUtils.isEmpty(toolActivity.getUrl())) {
                        intent.putExtra("url", toolActivity.getUrl());
                        intent.putExtra("title", toolActivity.getTitle());
                    }
                    intent.putExtra("activityBean", toolActivity);
                    context.startActivity(intent);
                }
            }
        });

        // Parameters must be set before addRequest, since addRequest is the call that submits the
        // request under the given tag.
        ownerRequest.setParams(jsonMap);
        OwnerRequest.addRequest(context, ownerRequest, "pay_authentication");
    }

    /**
     * Confirming opens HouseBindActivity with NeedLogin set to true; cancelling does nothing.
     */
    public static void showHouseBindDialog(final Context context) {
        new HouseBindPromptDialog(context, new HouseBindPromptDialog.HouseBindListener() {
            @Override
            public void onBind() {
                Intent intent = new Intent(context, HouseBindActivity.class);
                intent.putExtra("NeedLogin", true);
                context.startActivity(intent);
            }

            @Override
            public void onCancel() {
            }
        }).showDialog();
    }

    /**
     * Confirming opens the registration screen; cancelling leaves the user where they are.
     */
    public static void showRegisterDialog(final Context context) {
        new RegisterPromptDialog(context, new RegisterPromptDialog.RegisterPromptListener() {
            @Override
            public void onRegister() {
                Intent intent = new Intent(context, RegisterActivity.class);
                context.startActivity(intent);
            }

            @Override
            public void onCancel() {
            }
        }).showDialog();
    }

    /**
     * A non-empty "id" preference counts as registered; otherwise the register prompt is shown
     * instead of the mall.
     */
    public static void openMall(Context context) {
        if (TextUtils.isEmpty(UserPrefs.getString("id"))) {
            showRegisterDialog(context);
        } else {

            // The mall address comes from the "url_mall" preference and is shown in
            // WebViewPayActivity under a fixed title.
            Intent intent = new Intent(context, WebViewPayActivity.class);
            intent.putExtra("url", UserPrefs.getString("url_mall"));
            intent.putExtra("title", "商城");
            context.startActivity(intent);
        }
    }
}
