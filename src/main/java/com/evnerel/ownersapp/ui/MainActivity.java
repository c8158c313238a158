/*
 * Runs the app's main screen, where a four-tab RadioGroup swaps fragments in one container and a
 * door button picks an opening method from the stored access-control type. onCreate starts several
 * background requests whose results go into UserPrefs (splash image path, mall URL, device list,
 * refreshed owner data), starts a one-shot location fix and registers with EventBus for login and
 * door-state events. Tab 3 shows no fragment when the user picks it: it calls
 * ToolNavigator.openMall and sets tabRestorePending, and onResume later re-checks the earlier tab
 * under the restoringTab guard. The OpenDoorUtil sensor is registered in onStart and onResume and
 * unregistered in onPause.
 */
package com.evnerel.ownersapp.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.igexin.sdk.PushManager;
import com.evnerel.ownersapp.App;
import com.evnerel.ownersapp.data.HomePageRefresh;
import com.evnerel.ownersapp.data.LoginData;
import com.evnerel.ownersapp.data.MallData;
import com.evnerel.ownersapp.data.NoticeData;
import com.evnerel.ownersapp.ui.account.HomeFragment;
import com.evnerel.ownersapp.ui.account.MallFragment;
import com.evnerel.ownersapp.ui.account.MineFragment;
import com.evnerel.ownersapp.ui.account.ServiceFragment;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.OpenDoorUtil;
import com.evnerel.ownersapp.util.ScreenStateMonitor;
import com.evnerel.ownersapp.util.StartupHelper;
import com.evnerel.ownersapp.util.ToastUtil;
import com.evnerel.ownersapp.util.ToolNavigator;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.ziwei.ownersapp.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页
 */
public class MainActivity extends BaseActivity {

    /**
     * Static, so it holds the group found by the most recent onCreate; onResume and onNewIntent
     * switch tabs through it.
     */
    private static RadioGroup tabGroup;
    /**
     * Static, so the double-back timer is shared across instances; starting at 0 means the first
     * press always takes the toast branch in onKeyDown, because the current time minus 0 far
     * exceeds 2000.
     */
    private static long lastBackPressTime = 0;
    private TextView openDoorText;

    private HomeFragment homeFragment;
    private ServiceFragment housekeeperFragment;
    private MallFragment shopFragment;
    private MineFragment mineFragment;
    /**
     * Id of the last tab whose fragment was actually shown; the login check on tab 4 rolls back to
     * it, and onActivityResult reads it.
     */
    private int selectedTabId;
    /**
     * Tab number 1 to 4 that onResume uses to pick the tab to restore; the failed login branch
     * sets it to 4 even though the tab is rolled back.
     */
    private int selectedPosition;
    // 从商城返回时自动恢复到之前选定标签栏
    private boolean tabRestorePending = false;
    // 恢复标签页期间为true，避免再次打开商城
    private boolean restoringTab = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed for the @Subscribe handlers below; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        // After recreation the fragment manager restores fragments under their tags, so they are
        // looked up again here; otherwise the tab switch would add a second copy. The tags must
        // match those used in the switch below.
        if (savedInstanceState != null) {
            FragmentManager fm = getSupportFragmentManager();
            homeFragment = (HomeFragment) fm.findFragmentByTag("homeFragment");
            housekeeperFragment = (ServiceFragment) fm.findFragmentByTag("mainHousekeeperFragment");
            shopFragment = (MallFragment) fm.findFragmentByTag("mainShopFragment");
            mineFragment = (MineFragment) fm.findFragmentByTag("mainMineFragment");
        }

        setContentView(R.layout.activity_main);

        checkPermissions();
        loadFlashAdvertise();
        loadMallUrl();
        startLocation();

        openDoorText = (TextView) findViewById(R.id.txt_open_door);
        openDoorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Missing user id shows the register dialog, and a user without a house id gets
                // the house-bind dialog. With both present, type "2" opens OneKeyOpenDoorActivity,
                // type "1" starts OpenDoorUtil, and any other value only shows a toast.
                String userId = UserPrefs.getString("id");
                String houseId = UserPrefs.getString("houseId");
                boolean userIdempty = TextUtils.isEmpty(userId);
                boolean houseIdempty = TextUtils.isEmpty(houseId);
                if (!userIdempty) {
                    if (!houseIdempty) {
                        String projectAccessControlType = UserPrefs.getString("projectAccessControlType");
                        if (!TextUtils.isEmpty(projectAccessControlType) && "2".equals(projectAccessControlType)) {
                            Intent intent = new Intent(MainActivity.this, OneKeyOpenDoorActivity.class);
                            startActivity(intent);
                        } else if (!TextUtils.isEmpty(projectAccessControlType) && "1".equals(projectAccessControlType)) {
                            // openDoorUtil is assigned in onStart and onResume, and this null
                            // check guards the call.
                            if (openDoorUtil != null) openDoorUtil.startOpen();
                        } else {
                            showToast("功能优化中");
                        }
                    } else {
                        ToolNavigator.showHouseBindDialog(MainActivity.this);
                    }
                } else {
                    ToolNavigator.showRegisterDialog(MainActivity.this);
                }
            }
        });

        tabGroup = (RadioGroup) findViewById(R.id.main_tab_group);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tab 4 needs a login: when checkLoginOrRedirect returns false, the group is
                // checked back to selectedTabId, which fires this listener again for that earlier
                // tab.
                if (checkedId == R.id.main_tab_4 && !checkLoginOrRedirect()) {
                    selectedPosition = 4;
                    group.check(selectedTabId);
                    return;
                }
                // Cleared on every accepted change, so a restore happens at most once after each
                // trip to the mall.
                tabRestorePending = false;

                // A user pick of tab 3 hides and shows nothing and leaves selectedPosition and
                // selectedTabId on the earlier tab. The group stays on tab 3 until onResume
                // re-checks the tab in selectedPosition.
                if (checkedId == R.id.main_tab_3 && !restoringTab) {
                    Log.i("JsonPostRequest", "-------------------------");
                    ToolNavigator.openMall(MainActivity.this);
                    tabRestorePending = true;
                    return;
                }

                // Every existing fragment is hidden first, so only the chosen one is visible after
                // commit.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (homeFragment != null) {
                    transaction.hide(homeFragment);
                }
                if (housekeeperFragment != null) {
                    transaction.hide(housekeeperFragment);
                }
                if (shopFragment != null) {
                    transaction.hide(shopFragment);
                }
                if (mineFragment != null) {
                    transaction.hide(mineFragment);
                }
                // Each tab creates its fragment on its first visit and adds it under a fixed tag;
                // later visits only show the kept instance, so its state survives tab changes.
                switch (checkedId) {
                    case R.id.main_tab_1:
                        selectedPosition = 1;
                        selectedTabId = R.id.main_tab_1;
                        if (homeFragment == null) {
                            homeFragment = new HomeFragment();
                            transaction.add(R.id.fragmentContainer, homeFragment, "homeFragment");
                        } else {
                            transaction.show(homeFragment);
                        }
                        break;
                    case R.id.main_tab_2:
                        selectedPosition = 2;
                        selectedTabId = R.id.main_tab_2;
                        if (housekeeperFragment == null) {
                            housekeeperFragment = new ServiceFragment();
                            transaction.add(R.id.fragmentContainer, housekeeperFragment, "mainHousekeeperFragment");
                        } else {
                            transaction.show(housekeeperFragment);
                        }
                        break;
                    // Runs only while restoringTab is true, because otherwise the tab 3 branch
                    // above returns early.
                    case R.id.main_tab_3:
                        selectedPosition = 3;
                        selectedTabId = R.id.main_tab_3;
                        if (shopFragment == null) {
                            shopFragment = new MallFragment();
                            transaction.add(R.id.fragmentContainer, shopFragment, "mainShopFragment");
                        } else {
                            transaction.show(shopFragment);
                        }
                        break;
                    case R.id.main_tab_4:
                        selectedPosition = 4;
                        selectedTabId = R.id.main_tab_4;
                        if (mineFragment == null) {
                            mineFragment = new MineFragment();
                            transaction.add(R.id.fragmentContainer, mineFragment, "mainMineFragment");
                        } else {
                            transaction.show(mineFragment);
                        }
                        break;
                    default:
                        break;
                }
                transaction.commit();
            }
        });
        // Fires the listener for tab 1. On a fresh start this creates and adds HomeFragment; after
        // recreation the fragment found by tag is shown instead.
        tabGroup.check(R.id.main_tab_1);

        // Skipped inside refreshOwnerInfo when no user id is stored.
        refreshOwnerInfo();

        StartupHelper helper = new StartupHelper(this);
        helper.setShowErrors(false);
        helper.checkVersion();

        // 初始化推送
        PushManager.getInstance().initialize(this.getApplicationContext());

        // 查询设备列表
        queryDeviceList();

        // 监听设备屏幕状态
        monitor.register(new ScreenStateMonitor.ScreenStateListener() {
            // Keeps the static screenOn flag in step with the device screen; onResume also sets it
            // to true.
            @Override
            public void onScreenOn() {
                Log.d("设备屏幕", "屏幕点亮");
                screenOn = true;
            }

            @Override
            public void onScreenOff() {
                Log.d("设备屏幕", "屏幕锁定");
                screenOn = false;
            }

            @Override
            public void onUserPresent() {
                Log.d("设备屏幕", "屏幕解锁且可以正常使用");
                screenOn = true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The activity is in the foreground here, so the screen is treated as on even if no screen
        // broadcast has arrived.
        screenOn = true;
        // Fetched from the application context, so the instance does not hold this activity;
        // onStart does the same.
        if (openDoorUtil == null) openDoorUtil = OpenDoorUtil.getInstance(App.getInstance());
        String projectAccessControlType = UserPrefs.getString("projectAccessControlType");
        // Only type "1" uses the sensor, which is the same type for which the door button calls
        // startOpen.
        if (!TextUtils.isEmpty(projectAccessControlType) && "1".equals(projectAccessControlType)) {
            if (openDoorUtil != null) openDoorUtil.registerSensor();
        }
        // Returns the screen to the tab that was active before the mall opened. restoringTab is
        // true during check so the listener, which runs inside check, does not open the mall
        // again. Example: on tab 2 the user taps tab 3; selectedPosition stays 2, so on return tab
        // 2 is checked, the flag is cleared and ServiceFragment is shown.
        if (tabRestorePending) {
            Log.i("JsonPostRequest", "position = " + selectedPosition);
            switch (selectedPosition) {
                case 1:
                    restoringTab = true;
                    tabGroup.check(R.id.main_tab_1);
                    restoringTab = false;
                    break;
                case 2:
                    restoringTab = true;
                    tabGroup.check(R.id.main_tab_2);
                    restoringTab = false;
                    break;
                case 3:
                    break;
                case 4:
                    restoringTab = true;
                    tabGroup.check(R.id.main_tab_4);
                    restoringTab = false;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registerSensor calls in onStart and onResume.
        if (openDoorUtil != null) {
            openDoorUtil.unregisterSensor();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Same setup as onResume: the OpenDoorUtil instance is fetched if missing and the sensor
        // is registered for type "1".
        if (openDoorUtil == null) openDoorUtil = OpenDoorUtil.getInstance(App.getInstance());
        String projectAccessControlType = UserPrefs.getString("projectAccessControlType");
        if (!TextUtils.isEmpty(projectAccessControlType) && "1".equals(projectAccessControlType)) {
            if (openDoorUtil != null) openDoorUtil.registerSensor();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the screen monitor registered in onCreate and the EventBus registration.
        monitor.unregister();
        EventBus.getDefault().unregister(this);
    }

    // 安卓6.0权限动态申请
    private void checkPermissions() {
        boolean permission;
        // On API 23 and up, permission is true only if all three permissions are granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permission = (
                    (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED)
                            &&
                            (PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                                    == PackageManager.PERMISSION_GRANTED)
                            &&
                            (PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                                    == PackageManager.PERMISSION_GRANTED));
        } else {
            permission = (
                    (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED)
                            &&
                            (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                                    != PackageManager.PERMISSION_GRANTED)
                            &&
                            (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                                    != PackageManager.PERMISSION_GRANTED));
        }
        // When permission is false, all three permissions are requested with code 100, unless a
        // rationale should be shown for any one of them; in that case nothing is requested.
        if (!permission) {
            boolean flag;
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                flag = true;
            } else {
                flag = false;
            }
            if (!flag) {
                // The answer arrives in onRequestPermissionsResult under request code 100.
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE
                }, 100);
            }
        }
    }

    // 查询设备列表
    private void queryDeviceList() {
        Map<String, Object> params = new HashMap<String, Object>();
        final OwnerRequest request = new OwnerRequest(
                this, true, "https://portal.example/cus-service/content/interface_entdevicelist_query.shtml",
                new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected void onSuccess(String message, String data) {
                super.onSuccess(message, data);
                // The raw response data is stored as is under "deviceData".
                UserPrefs.putString("deviceData", data);
            }
        });
        request.setParams(params);
        executeRequest(request);
    }

    // 闪屏广告
    private void loadFlashAdvertise() {
        Map<String, Object> params = new HashMap<String, Object>();
        final OwnerRequest request = new OwnerRequest(
                this, false, "https://portal.example/cus-service/content/interface_getFlashAdvertise.shtml",
                new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected void onSuccess(String message, String data) {
                super.onSuccess(message, data);
                JsonParser<NoticeData> parser = new JsonParser<NoticeData>(NoticeData.class);
                List<NoticeData> listData = parser.parseList(data, "data");
                // Only the first item's photo path is used. An empty string is stored when the
                // list is missing or empty or the path is blank, so an older image path does not
                // stay in prefs.
                if (listData == null || listData.isEmpty() || TextUtils.isEmpty(listData.get(0).getPhotoPath())) {
                    UserPrefs.putString("flash_advertise", "");
                    return;
                }
                UserPrefs.putString("flash_advertise", listData.get(0).getPhotoPath());
            }
        });
        request.setParams(params);
        executeRequest(request);
    }

    // 商城地址
    private void loadMallUrl() {
        // Without a logged-in owner id no mall request is made and "url_mall" keeps its previous
        // value.
        String ownerId = UserPrefs.getString("id");
        if (TextUtils.isEmpty(ownerId)) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ownerId", UserPrefs.getString("id"));
        // The owner id goes into the signed URL and is also set as request params below.
        String url = OwnerRequest.buildSignedUrl(
                "https://portal.example/cus-service/content/interface_mall_auth.shtml", params, false);
        final OwnerRequest request = new OwnerRequest(
                this, url, new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected void onSuccess(String message, String data) {
                super.onSuccess(message, data);
                JsonParser<MallData> parser = new JsonParser<MallData>(MallData.class);
                MallData mallData = parser.parseObject(data, "data");
                // "url_mall" is written only when parsing returns an object.
                if (mallData != null) UserPrefs.putString("url_mall", mallData.getUrl());
            }
        });
        request.setParams(params);
        executeRequest(request);
    }

    // 刷新用户信息
    private void refreshOwnerInfo() {
        if (TextUtils.isEmpty(UserPrefs.getString("id"))) {
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", UserPrefs.getString("id"));
        final OwnerRequest request = new OwnerRequest(MainActivity.this, true,
                "https://portal.example/cus-service/content/interface_owner.shtml",
                new ResponseCallback<String>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    protected void onSuccess(String message, String data) {
                        super.onSuccess(message, data);
                        JsonParser<LoginData> parser = new JsonParser<LoginData>(LoginData.class);
                        // The refreshed owner data is saved first, then HomePageRefresh is posted,
                        // so subscribers read the new values.
                        LoginData ownerData = parser.parseData(data);
                        UserPrefs.saveLoginData(ownerData);
                        EventBus.getDefault().post(new HomePageRefresh());
                    }
                });
        request.setParams(params);
        executeRequest(request);
    }

    private OpenDoorUtil openDoorUtil;

    /**
     * 百度定位
     */
    public LocationClient locationClient = null;
    /**
     * Created when the field is initialised; startLocation attaches it to each new LocationClient.
     */
    private final BDAbstractLocationListener locationListener = new LocationReceiver();

    /**
     * Called from onCreate and again when location permission is granted under code 100; each call
     * builds and starts a new client.
     */
    private void startLocation() {
        locationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
        locationClient.registerLocationListener(locationListener); // 注册监听函数

        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(
                LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式为高精度
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
        // A one-shot request; LocationReceiver also stops the client after the first result.
        option.setScanSpan(0);// 设置发起定位请求的间隔时间为0
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setOpenGps(true); // 设置使用gps
        option.setLocationNotify(true); // 设置当GPS有效时输出GPS结果
        option.setIsNeedLocationDescribe(true);// 设置需要位置语义化结果，可以在
        // BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(true);// 设置需要POI结果，可以在
        // BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);// 设置是否在stop的时候杀死定位进程

        option.SetIgnoreCacheException(false);// 设置是否收集CRASH信息
        option.setEnableSimulateGps(false);// 设置是否需要过滤GPS仿真结果
        locationClient.setLocOption(option);
        locationClient.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Public and static; written by the screen monitor listener and by onResume.
     */
    public static boolean screenOn;

    /**
     * Built with this activity when the field is initialised; registered in onCreate and
     * unregistered in onDestroy.
     */
    private final ScreenStateMonitor monitor = new ScreenStateMonitor(this);

    private class LocationReceiver extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Coordinates go into static fields on App. Every 市 character is removed from the city
            // name before saving, so 深圳市 is stored as 深圳; an empty or null city is stored
            // unchanged.
            App.latitude = bdLocation.getLatitude();
            App.longitude = bdLocation.getLongitude();
            String city = bdLocation.getCity();
            if (!TextUtils.isEmpty(city) && city.contains("市")) {
                city = city.replace("市", "");
            }
            UserPrefs.putString("location", city);
            // Stops the client after the first fix, which makes each startLocation call a single
            // lookup.
            locationClient.stop();
            Log.i("JsonPostRequest", "BDLocation = " + city + " " + App.latitude + " " + App.longitude);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to the home fragment only while the home tab is the current one.
        if (selectedTabId == R.id.main_tab_1) {
            homeFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        // Extra "position" 1 selects tab 2; any other value, including a missing extra (default
        // 0), selects tab 1. Neither tab reaches the mall branch of the listener.
        int position = getIntent().getIntExtra("position", 0);
        if (position == 1) {
            tabGroup.check(R.id.main_tab_2);
        } else {
            tabGroup.check(R.id.main_tab_1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 12300 goes to permissionCallback when one is set; the switch below still
        // runs for every code.
        if (requestCode == 12300 && permissionCallback != null) {
            permissionCallback.handlePermissionResult(requestCode, permissions, grantResults);
        }
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0) {
                    int readStorage = grantResults[0];
                }
                break;
            case 100:
                 // For code 100, index 1 is ACCESS_COARSE_LOCATION, the second entry of the array
                 // requested in checkPermissions; if it was granted, location is started again.
                 if (grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                     startLocation();
                 }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // A second back press within 2000 ms closes the activity. Example: a press at 10000
            // records that time; a press at 11500 gives 1500 and finishes, while a press at 12500
            // gives 2500 and shows the toast again.
            if ((System.currentTimeMillis() - MainActivity.lastBackPressTime) > 2000) {
                showToast(getString(R.string.double_click_exit));
                MainActivity.lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Back is consumed in both branches, so the default back handling never runs.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Subscribe
    public void onEventMainThread(LoginData event) {
        if (event != null) {
            finish();
        }
    }

    @Subscribe
    @Override
    public void onEventMainThread(Integer event) {
        // The Integer event is compared with the OpenDoorUtil state constants: the opening state
        // shows a progress dialog, the message state dismisses it, and Bluetooth-off offers to
        // turn Bluetooth on.
        if (event == OpenDoorUtil.STATE_OPENING) {
            showProgress("正在开门...");
        } else if (event == OpenDoorUtil.STATE_MESSAGE) {
            dismissProgress();
        } else if (event == OpenDoorUtil.STATE_BLUETOOTH_OFF) {
            Log.i("JsonPostRequest", "onEventMainThread = " + ToastUtil.getTopActivityName(this));
            // The dialog is shown only when the top activity's name contains this class name, so
            // it does not appear while another screen is on top.
            if (ToastUtil.getTopActivityName(this).contains(MainActivity.class.getName())) {
                new AlertDialog.Builder(this)
                        .setTitle("蓝牙功能尚未打开，是否打开蓝牙")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (OpenDoorUtil.enableBluetooth()) {
                                    showToast("打开蓝牙成功");
                                } else {
                                    showToast("打开蓝牙失败");
                                }
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        }
    }
}
