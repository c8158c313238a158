/*
 * Extends the face liveness screen from the face platform library so its result reaches the rest
 * of the app. onCreate reads the HouseUser extra, and onLivenessCompletion then branches on the
 * status. On OK with mIsCompletion set, it picks the best image and opens
 * CollectionSuccessActivity. On a detection timeout, it shows mViewBg and a TimeOutDialog, whose
 * callbacks either resume collection or close the screen. A RESULT_OK from the success screen
 * under request code 200 also closes this screen.
 */
package com.evnerel.ownersapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.baidu.idl.face.platform.ui.utils.IntentUtils;
import com.evnerel.ownersapp.data.HouseUser;
import com.evnerel.ownersapp.util.common.TimeOutDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceLivenessExpActivity extends FaceLivenessActivity implements
        TimeOutDialog.TimeOutListener {
    private TimeOutDialog waitDialog;
    private HouseUser houseUser;

    /**
     * Entries are ordered by the third underscore-separated part of each key, read as a float, in
     * descending order, so index 0 holds the highest value. For example, with third parts 0.9 and
     * 0.7, the 0.9 entry comes first. A key with fewer than three parts, or a non-numeric third
     * part, throws while sorting.
     */
    private void startCollectionSuccess(HashMap<String, ImageInfo> images, HashMap<String, ImageInfo> bestImages) {
        if (images != null && images.size() > 0) {
            List<Map.Entry<String, ImageInfo>> imageList = new ArrayList<Map.Entry<String, ImageInfo>>(images.entrySet());
            // 将HashMap的键值对添加到ArrayList中

            Collections.sort(imageList, new Comparator<Map.Entry<String, ImageInfo>>() {
                public int compare(Map.Entry<String, ImageInfo> entry,
                                   Map.Entry<String, ImageInfo> t1) {
                    String[] v1 = entry.getKey().split("_");
                    String[] v2 = t1.getKey().split("_");
                    return Float.valueOf(v2[2]).compareTo(Float.valueOf(v1[2]));
                }
            });
        }

        String imagePath = null;
        if (bestImages != null && bestImages.size() > 0) {

            List<Map.Entry<String, ImageInfo>> imageList = new ArrayList<Map.Entry<String, ImageInfo>>(bestImages.entrySet());
            // 将HashMap的键值对添加到ArrayList中

            Collections.sort(imageList, new Comparator<Map.Entry<String, ImageInfo>>() {
                public int compare(Map.Entry<String, ImageInfo> entry,
                                   Map.Entry<String, ImageInfo> t1) {
                    String[] v1 = entry.getKey().split("_");
                    String[] v2 = t1.getKey().split("_");
                    return Float.valueOf(v2[2]).compareTo(Float.valueOf(v1[2]));
                }
            });
            imagePath = imageList.get(0).getValue().getBase64();
        }

        // The chosen image's base64 string is handed over through the IntentUtils singleton rather
        // than the intent. It is null when bestImages is null or empty.
        IntentUtils.getInstance().setBitmap(imagePath);
        Intent intent = new Intent(FaceLivenessExpActivity.this, CollectionSuccessActivity.class);
        intent.putExtra("HouseUser", houseUser);
        // Request code 200 is matched in onActivityResult, which closes this screen when the
        // success screen returns RESULT_OK.
        startActivityForResult(intent, 200);
    }

    private void showWaitDialog() {
        waitDialog = new TimeOutDialog(FaceLivenessExpActivity.this);
        waitDialog.setListener(FaceLivenessExpActivity.this);
        waitDialog.setCanceledOnTouchOutside(false);
        waitDialog.setCancelable(false);
        waitDialog.show();
        // onPause is called directly while the dialog is showing. onRecollect reverses this by
        // hiding mViewBg, dismissing the dialog and calling onResume.
        onPause();
    }

    @Override
    public void onRecollect() {
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
        if (mViewBg != null) mViewBg.setVisibility(View.GONE);
        onResume();
    }

    @Override
    public void onReturn() {
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        houseUser = (HouseUser) intent.getSerializableExtra("HouseUser");
    }

    @Override
    public void onLivenessCompletion(FaceStatusNewEnum status, String message,
                                     HashMap<String, ImageInfo> base64ImageCache,
                                     HashMap<String, ImageInfo> bestImageCache,
                                     int currentLiveness) {
        // The base implementation runs before the branches below, which read mIsCompletion only
        // after it returns.
        super.onLivenessCompletion(status, message, base64ImageCache, bestImageCache, currentLiveness);
        if (status == FaceStatusNewEnum.OK) {
            if (mIsCompletion) {
                startCollectionSuccess(base64ImageCache, bestImageCache);
            }
        } else if (status == FaceStatusNewEnum.DetectRemindCodeTimeout) {
            // On a detection timeout, the background view is shown before the non-cancelable
            // dialog opens. Statuses other than OK and this timeout get no handling here beyond
            // the base call.
            if (mViewBg != null) mViewBg.setVisibility(View.VISIBLE);
            showWaitDialog();
        }
    }
}
