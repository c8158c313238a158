/*
 * Sets up process-wide state at startup: onCreate records the Application as a static singleton,
 * then starts Bugly crash reporting, installs a StrictMode VM policy and initializes MobSDK and
 * CloudOpenSDK, in that order. Static fields share liveness detection settings, face recognition
 * flags and a latitude/longitude pair across the process.
 */
package com.evnerel.ownersapp;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;

import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.hikvision.cloud.sdk.core.OnCommonCallBack;
import com.mob.MobSDK;
import com.tencent.bugly.Bugly;
import com.evnerel.ownersapp.util.prefs.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class App extends Application {
    private static App instance;
    public static List<LivenessTypeEnum> livenessTypes = new ArrayList<>();//活体检测参数
    public static boolean faceRecognitionEnabled = true;//人脸识别
    public static boolean faceRecognitionRunning = false;
    public static int livenessMode = 0;//活体检测

    /**
     * Sets debug logging and an encrypted data cache, then initializes with AppConstants.uuid; the
     * callback only logs the outcome, so a failed init is not retried.
     */
    private void initCloudSdk() {
        CloudOpenSDK.getInstance()
                .setLogDebugMode(true) // 设置日志打印模式
                .setDataCacheEncrypt(true, "YOUR_CACHE_ENCRYPT_KEY")
                .init(App.this, AppConstants.uuid, new OnCommonCallBack() {
                    @Override
                    public void onFailed(Exception e) {
                        Log.i("JsonPostRequest", "CloudOpenSDK初始化失败");
                    }

                    @Override
                    public void onSuccess() {
                        Log.i("JsonPostRequest", "CloudOpenSDK初始化成功");
                    }
                });
    }

    /**
     * Without an argument, the Handler binds to the Looper of the thread that first initializes
     * this class.
     */
    private static final Handler mainHandler = new Handler();

    public static void runOnMainThread(Runnable command) {
        // Runs inline when already on the main thread, so the command finishes before this
        // returns; otherwise it is queued and runs later.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            command.run();
        } else {
            mainHandler.post(command);
        }
    }

    public static App getInstance() {
        return instance;
    }

    public static double latitude;
    public static double longitude;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 初始化Bugly，可查看错误报告
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // 添加类似方法支持大于7.0android.os.FileUriExposedException异常
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        // SDK 运行所需要的初始化
        MobSDK.init(this);
        initCloudSdk();
    }
}
