/*
 * Shows one activity and lets the owner apply or cancel. initView fills the screen at once from
 * the list item's ActivityData in the intent. loadDetail then fetches the full record by id and
 * owner id, keeps it in detailData, and bindData redraws the fields and sets up the join button.
 * The join button opens ActivityApplyActivity with request code 100 when the owner has not joined;
 * otherwise it confirms and posts a cancel. An apply that returns RESULT_OK reloads the detail,
 * while a successful cancel closes this screen with RESULT_OK. RichText's cache is set up in
 * initView and cleared in onDestroy.
 */
package com.evnerel.ownersapp.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnerel.ownersapp.data.ActivityData;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.DensityUtil;
import com.evnerel.ownersapp.util.RoundedCornersTransformation;
import com.evnerel.ownersapp.util.ShareUtil;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.JsonPostRequest;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.ziwei.ownersapp.R;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.RichTextConfig;

import java.util.HashMap;
import java.util.Map;

public class ActivityDetailActivity extends BaseActivity {

    /**
     * Filled first from the intent data in initView, then overwritten by bindData once the detail
     * arrives.
     */
    private TextView titleText, timeText, startTimeText, endTimeText, addressText, moneyText, contactText, contactPhoneText, joinSumText, applyEndTimeText, applyTimeText;

    /**
     * joinCountText is written only by bindData, from the detail's participateNum.
     */
    private TextView joinCountText, joinButton;

    private TextView infoText;
    private ImageView photoImage;

    /**
     * Holds the join button; only bindData decides whether it shows.
     */
    private LinearLayout buttonLayout;

    /**
     * Shown, with the sign-up time, only when the detail says the owner has joined.
     */
    private LinearLayout signTimeLayout;

    /**
     * activityData is the copy passed in the intent and is never replaced. detailData stays null
     * until loadDetail succeeds and is replaced on each reload.
     */
    private ActivityData activityData, detailData;

    /**
     * 取消报名
     */
    private void cancelRegistration() {

        // As in the apply screen, the callback's onStart dismisses this dialog.
        showProgress("正在取消...");

        Map<String, Object> map = new HashMap<>();
        map.put("id", activityData.getId());
        map.put("ownerId", UserPrefs.getString("id"));
        String params = JsonPostRequest.toJsonString(map, true, this);
        ResponseCallback<String> callback = new ResponseCallback<String>(this) {

            @Override
            public void onStart() {
                super.onStart();
                dismissProgress();
            }

            @Override
            protected void onSuccess(String data, String message) {
                super.onSuccess(data, message);

                showToast("取消成功！");

                // A successful cancel closes the screen with RESULT_OK instead of reloading it.
                setResult(RESULT_OK);
                finish();

            }

        };

        JsonPostRequest request = new JsonPostRequest("https://owner-service.example/cus-service/content/interface_activity_cancel.shtml", params, callback);

        executeRequest(request);
    }

    private void initView() {
        ActivityData data = (ActivityData) getIntent().getSerializableExtra("ActivityData");
        activityData = data;
        // Without the extra, nothing below can be filled, so the screen closes; loadDetail, which
        // onCreate calls after this returns, then sends nothing.
        if (activityData == null) {
            finish();
            return;
        }

        // The first title comes from the list item's isSign. bindData later chooses between the
        // same two titles using the detail's isJoin.
        if (data.getIsSign() == 0) {
            setupToolbar("活动详情");
        } else {
            setupToolbar("进行中");
        }

        setRightImageButton(R.mipmap.icon_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared link carries only the activity id, and the shared title always comes
                // from the intent data.
                String url = "https://owner-service.example/activity/#/packageA/pages/smallActivityDetail/smallActivityDetail?id=" + activityData.getId() + "&IsShare=false";
                String description;
                // Before the detail arrives, or when it has no description, the list item's
                // description is shared as is; otherwise the detail description is taken from HTML
                // to plain text.
                if (detailData == null || detailData.getNoticeDesc() == null) {
                    description = activityData.getNoticeDesc();
                } else {
                    description = Html.fromHtml(detailData.getNoticeDesc()).toString();
                }
                ShareUtil.shareWebpage(ActivityDetailActivity.this, url, activityData.getNoticeTitle(), description);
            }
        });

        // Paired with RichText.clear in onDestroy, both keyed on this activity.
        RichText.initCacheDir(this);

        buttonLayout = (LinearLayout) findViewById(R.id.layout_btn);

        titleText = (TextView) findViewById(R.id.txt_title);
        timeText = (TextView) findViewById(R.id.txt_time);
        infoText = (TextView) findViewById(R.id.txt_info);

        joinSumText = (TextView) findViewById(R.id.txt_join_sum);

        startTimeText = (TextView) findViewById(R.id.txt_start_time);
        endTimeText = (TextView) findViewById(R.id.txt_end_time);
        addressText = (TextView) findViewById(R.id.txt_address);
        joinCountText = (TextView) findViewById(R.id.txt_join);
        moneyText = (TextView) findViewById(R.id.txt_money);
        contactText = (TextView) findViewById(R.id.txt_contact);
        contactPhoneText = (TextView) findViewById(R.id.txt_phone);
        applyEndTimeText = (TextView) findViewById(R.id.txt_apply_end_time);
        signTimeLayout = (LinearLayout) findViewById(R.id.layout_sign_time);
        applyTimeText = (TextView) findViewById(R.id.txt_apply_time);

        photoImage = (ImageView) findViewById(R.id.img);

        joinButton = (TextView) findViewById(R.id.btn_join);

        titleText.setText(activityData.getNoticeTitle());

        timeText.setText(activityData.getCreateTime());

        // An empty description hides the text view. Otherwise RichText renders it into infoText,
        // bound to this activity so that RichText.clear can release it.
        if (TextUtils.isEmpty(activityData.getNoticeDesc())) {
            infoText.setVisibility(View.GONE);
        } else {
            infoText.setVisibility(View.VISIBLE);

            RichTextConfig.RichTextConfigBuild helper = RichText.from(activityData.getNoticeDesc());
            helper.bind(this);
            helper.autoFix(false);
            helper.size(Integer.MAX_VALUE, Integer.MIN_VALUE);
            helper.into(infoText);
        }

        startTimeText.setText(activityData.getStartTime());

        addressText.setText(activityData.getActivityAddress());

        endTimeText.setText(activityData.getEndTime());

        moneyText.setText(activityData.getActivityCost());

        contactText.setText(activityData.getContacts());

        contactPhoneText.setText(activityData.getContactsPhone());

        applyEndTimeText.setText(activityData.getSignEndTime());

        // The participant count shown here is the list item's num, which is also the num later
        // passed to the apply screen.
        joinSumText.setText("已有" + activityData.getNum() + "人参与");

        // With no photo path the image is hidden. bindData later loads the detail's photo without
        // this check and without changing visibility.
        if (TextUtils.isEmpty(activityData.getPhotoPath())) {
            photoImage.setVisibility(View.GONE);
        } else {
            photoImage.setVisibility(View.VISIBLE);
            // The corner radius is 8dp converted to pixels for this screen's density.
            RoundedCornersTransformation transformation = new RoundedCornersTransformation(this, DensityUtil.dpToPx(this, 8.0F));
            transformation.setCornerFlags(false, false, false, false);
            // The error drawable replaces a failed load, and the color shows while the image
            // loads.
            RequestOptions requestOptions = new RequestOptions()
                    .error(R.drawable.default_iamge_big)
                    .placeholder(R.color.white_70)
                    .transform(transformation);
            Glide.with(this).asBitmap().load(activityData.getPhotoPath())
                    .apply(requestOptions)
                    .into(photoImage);
        }

        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads detailData, which only a successful loadDetail sets. isJoin 0 opens the
                // apply form; any other value asks to cancel.
                if (detailData.getIsJoin() == 0) {

                    Intent intent = new Intent(ActivityDetailActivity.this, ActivityApplyActivity.class);

                    // ActivityApplyActivity caps adults at participateNum minus num, so the detail
                    // is sent with the list item's num.
                    detailData.setNum(activityData.getNum());
                    intent.putExtra("ActivityData", detailData);
                    // Request code 100 is the one onActivityResult reloads on.
                    startActivityForResult(intent, 100);

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityDetailActivity.this);
                    // The dialog is not cancelable, so only its two buttons close it. The negative
                    // button has no listener and simply dismisses it.
                    builder.setCancelable(false);
                    builder.setMessage("确定取消报名吗？");
                    builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelRegistration();
                        }
                    });

                    builder.setNegativeButton("再想想", null);
                    builder.show();
                }
            }
        });
    }

    private void loadDetail() {
        // Covers the case where initView found no extra and finished; onCreate still calls this
        // afterwards.
        if (activityData == null) {
            return;
        }

        Map map = new HashMap<>();
        map.put("id", activityData.getId());
        map.put("ownerId", UserPrefs.getString("id"));
        // This request carries its parameters in a URL built by OwnerRequest.buildSignedUrl,
        // unlike the JSON bodies of the apply and cancel posts.
        String url = OwnerRequest.buildSignedUrl("https://owner-service.example/cus-service/content/interface_activity_detail.shtml", map, false);

        OwnerRequest request = new OwnerRequest(this, url, new ResponseCallback<String>(this) {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected void onSuccess(String result, String json) {
                super.onSuccess(result, json);

                JsonParser<ActivityData> parser = new JsonParser<>(ActivityData.class);

                // The record is parsed from the "data" field of the second callback argument. A
                // null result leaves the screen unchanged, since bindData returns on null.
                detailData = parser.parseObject(json, "data");

                bindData(detailData);
            }
        });

        executeRequest(request);
    }

    /**
     * 数据绑定
     */
    private void bindData(ActivityData data) {
        if (data == null) {
            return;
        }
        // Any exception during binding is caught and printed. Views not yet reached keep what
        // initView put in them.
        try {

            // The title here follows the detail's isJoin, not isSign as in initView.
            if (data.getIsJoin() == 0) {
                setupToolbar("活动详情");
            } else {
                setupToolbar("进行中");
            }


            titleText.setText(data.getNoticeTitle());
            startTimeText.setText(data.getStartTime());
            endTimeText.setText(data.getEndTime());
            addressText.setText(data.getActivityAddress());
            moneyText.setText(data.getActivityCost());
            contactText.setText(data.getContacts());
            contactPhoneText.setText(data.getContactsPhone());
            joinCountText.setText(data.getParticipateNum());
            applyEndTimeText.setText(data.getSignEndTime());

            if (TextUtils.isEmpty(data.getNoticeDesc())) {
                infoText.setVisibility(View.GONE);
            } else {
                infoText.setVisibility(View.VISIBLE);

                RichTextConfig.RichTextConfigBuild helper = RichText.from(data.getNoticeDesc());
                helper.bind(this);
                helper.autoFix(false);
                helper.size(Integer.MAX_VALUE, Integer.MIN_VALUE);
                helper.into(infoText);
            }

            RoundedCornersTransformation transformation = new RoundedCornersTransformation(this, DensityUtil.dpToPx(this, 8.0F));
            transformation.setCornerFlags(false, false, false, false);
            RequestOptions requestOptions = new RequestOptions()
                    .error(R.drawable.default_iamge_big)
                    .placeholder(R.color.white_70)
                    .transform(transformation);
            Glide.with(this).asBitmap().load(data.getPhotoPath())
                    .apply(requestOptions)
                    .into(photoImage);

            // When isJoin is 0, the sign-up time is hidden and the button is labelled for
            // applying. Otherwise the sign-up time shows and the button is labelled for
            // cancelling, matching the branch its click listener takes.
            if (data.getIsJoin() == 0) {
                signTimeLayout.setVisibility(View.GONE);
                joinButton.setText("报名参加");
            } else {
                signTimeLayout.setVisibility(View.VISIBLE);
                applyTimeText.setText(data.getSignTime());
                joinButton.setText("取消报名");
            }
            // The button row shows only when the detail's isSign is non-zero and the list item's
            // status is not 2. For example, isSign 1 with status 2 hides it, and isSign 1 with
            // status 1 shows it.
            if (data.getIsSign() == 0) {
                buttonLayout.setVisibility(View.GONE);
            } else {
                if (activityData.getStatus() == 2) {
                    buttonLayout.setVisibility(View.GONE);
                } else {
                    buttonLayout.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 100:
                // Reloading fetches a fresh isJoin, so the button label and action follow the new
                // state after an apply.
                loadDetail();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_detail);

        // initView must run first because it sets activityData; loadDetail sends no request when
        // that is null.
        initView();
        loadDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees what RichText holds for this activity.
        RichText.clear(this);
    }
}
