// Stand-in for com.baidu.idl.face.platform.ui.FaceLivenessActivity (Baidu face liveness SDK), a device stand-in:
// the camera screen of the liveness check. There is no camera or face SDK here, so no check runs and
// onLivenessCompletion is called only by whoever drives the screen (a test). A completed OK result sets
// mIsCompletion; mViewBg is the backdrop the subclass shows while paused.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;

import java.util.HashMap;

public class FaceLivenessActivity extends Activity {
    protected View mViewBg;
    protected boolean mIsCompletion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        mViewBg = new View(this);
        mViewBg.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        mViewBg.setVisibility(View.GONE);
        root.addView(mViewBg, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
    }

    public void onLivenessCompletion(FaceStatusNewEnum status, String message,
                                     HashMap<String, ImageInfo> base64ImageCache,
                                     HashMap<String, ImageInfo> bestImageCache, int currentLiveness) {
        mIsCompletion = status == FaceStatusNewEnum.OK;
    }
}
