/*
 * Builds the account tab: it shows the stored profile and house and sends each row tap to a
 * screen, a dialog or a phone call. Login and house state are read from UserPrefs when the view is
 * created and decide which taps do anything. Only a completed house bind refreshes the profile
 * from the server, which rewrites UserPrefs and hasHouse. Profile text is repainted from UserPrefs
 * on every resume. The house-manage and house-bind screens are started for a result with request
 * codes 100 and 200, so that onActivityResult can then update the QR code or reload the profile.
 */
package com.evnerel.ownersapp.ui.account;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnerel.ownersapp.data.LoginData;
import com.evnerel.ownersapp.ui.ActivityMyListActivity;
import com.evnerel.ownersapp.ui.AddressQueryActivity;
import com.evnerel.ownersapp.ui.ChangePasswordActivity;
import com.evnerel.ownersapp.ui.HistoryBillActivity;
import com.evnerel.ownersapp.ui.HouseBindActivity;
import com.evnerel.ownersapp.ui.HouseManageActivity;
import com.evnerel.ownersapp.ui.LoginActivity;
import com.evnerel.ownersapp.ui.MessageListActivity;
import com.evnerel.ownersapp.ui.MyCarActivity;
import com.evnerel.ownersapp.ui.MyQrCodeActivity;
import com.evnerel.ownersapp.ui.ServiceTrackingActivity;
import com.evnerel.ownersapp.ui.SettingActivity;
import com.evnerel.ownersapp.ui.UserInfoActivity;
import com.evnerel.ownersapp.ui.WebViewActivity;
import com.evnerel.ownersapp.ui.base.BaseFragment;
import com.evnerel.ownersapp.util.ImageLoader2;
import com.evnerel.ownersapp.util.ToolNavigator;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.ziwei.ownersapp.R;

import java.util.HashMap;
import java.util.Map;

public class MineFragment extends BaseFragment implements View.OnClickListener{
    private RelativeLayout userInfoLayout;
    private ImageView avatarView;
    private ImageView qrCodeView;
    private TextView nameText, mobileText;
    private LinearLayout addressLayout, settingsLayout, passwordLayout, 
    chargeLayout, carLayout, messageLayout, activityLayout, customerServiceLayout,
    serviceLayout, problemLayout;
    private TextView exitText, houseText, changeText;
    /**
     * Both flags are set in onCreateView; hasHouse is also reset by loadUserInfo, but isLoggedIn
     * is never updated afterwards, so a change in login state needs a new view.
     */
    private boolean isLoggedIn, hasHouse;

    /**
     * Fetches the profile for the stored user id and saves it as the login data, then rebuilds the
     * house flag and label from what was saved.
     */
    private void loadUserInfo() {
        String url = "https://owners.example/cus-service/content/interface_owner.shtml";
        Map<String, Object> params = new HashMap<>();
        params.put("id", UserPrefs.getString("id"));
        OwnerRequest request = new OwnerRequest(getActivity(), true, url, new ResponseCallback<String>(getActivity()) {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected void onSuccess(String url, String response) {
                super.onSuccess(url, response);
                JsonParser<LoginData> parser = new JsonParser<LoginData>(LoginData.class);
                LoginData loginData = parser.parseData(response);
                UserPrefs.saveLoginData(loginData);
                // This is read after saving so that the house id stored with the new login data
                // decides the flag; the activity row, the service row, the bind tap and onResume
                // all depend on it.
                hasHouse = !TextUtils.isEmpty(UserPrefs.getString("houseId"));
                if (houseText != null) {
                    houseText.setText(UserPrefs.getString("houseName"));
                }
            }

        });
        request.setParams(params); 
        executeRequest(request);
    }
    
    /**
     * Sign-out confirmation that back presses and outside taps cannot dismiss; only the two
     * buttons close it.
     */
    private void showSignOutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.sign_out_tip));
        builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Stored user data is cleared before leaving. NEW_TASK with CLEAR_TASK removes
                // every existing activity in the task, and finishing the host ends this screen at
                // once.
                UserPrefs.clearUser();

                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().finish();
            }

        });

        // A null listener makes Cancel simply dismiss the dialog.
        builder.setNegativeButton(getString(R.string.cancel), null);

        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results change nothing, for either request code.
        if (resultCode == Activity.RESULT_OK) {
            // Unlike onCreateView, this branch sets the QR code's visibility both ways, so
            // switching to a house of type "2" can bring back a hidden code.
            if (requestCode == 100) { // 切换住房
                String accessControlType = UserPrefs.getString("projectAccessControlType");
                // 门禁类型不为 2 时隐藏二维码
                if (TextUtils.isEmpty(accessControlType) || !"2".equals(accessControlType)) {
                    qrCodeView.setVisibility(View.GONE);
                } else {
                    qrCodeView.setVisibility(View.VISIBLE);
                }
            } else if (requestCode == 200) { // 绑定住房
                // Re-fetches the profile so that the new binding reaches UserPrefs and hasHouse;
                // the house label is updated when the response arrives.
                loadUserInfo();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every view given this listener in onCreateView has a case here, matched by view id.
        switch (v.getId()) {
            case R.id.user_info: // 我的信息
                startActivity(new Intent(getActivity(), UserInfoActivity.class));
                break;
                
            case R.id.txt_exit: // 退出登录
                showSignOutDialog();
                break;
                
            case R.id.img_qr_code: //我的二维码
                startActivity(new Intent(getActivity(), MyQrCodeActivity.class));
                break;

            case R.id.txt_house: // 绑定住房
                // With a house already bound, this label does nothing when tapped; request code
                // 200 makes onActivityResult reload the profile.
                if (!hasHouse) {
                    startActivityForResult(new Intent(getActivity(), HouseBindActivity.class), 200);
                }
                break;
                
            case R.id.txt_change: // 管理住房
                // Request code 100 makes onActivityResult recheck the QR code's visibility.
                startActivityForResult(new Intent(getActivity(), HouseManageActivity.class), 100);
                break;


            case R.id.layout_settings: // 设置
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;

            case R.id.layout_pwd:
                startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
                break;

            case R.id.layout_address: // 我的地址库
                startActivity(new Intent(getActivity(), AddressQueryActivity.class));
                break;

            case R.id.layout_charge: //  收费记录
                Intent intent = new Intent(getActivity(), HistoryBillActivity.class);
                intent.putExtra("from", 2);
                startActivity(intent);
                break;

            case R.id.layout_message: // 信息列表
                startActivity(new Intent(getActivity(), MessageListActivity.class));
                break;

            case R.id.layout_car: // 车辆列表
                startActivity(new Intent(getActivity(), MyCarActivity.class));
                break;

            case R.id.layout_activity:
                // Logged-out taps do nothing, and logged-in users without a house get the bind
                // prompt instead of the list.
                if (isLoggedIn) {
                    if (hasHouse) {
                        Intent intent2 = new Intent(getActivity(), ActivityMyListActivity.class);
                        intent2.putExtra("NeedStartPage", true);
                        startActivity(intent2);                        
                    } else {
                        ToolNavigator.showHouseBindDialog(getActivity());
                    }
                }
                break;

            case R.id.layout_service:
                // Same gating as the activity row: nothing when logged out, and the bind prompt
                // when no house is bound.
                if (isLoggedIn) {
                    if (hasHouse) {
                        startActivity(new Intent(getActivity(), ServiceTrackingActivity.class));
                    } else {
                        ToolNavigator.showHouseBindDialog(getActivity());
                    }
                }
                break; 
                
            case R.id.layout_customer_service: //拨打客服电话
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("确定拨打?");
                builder.setPositiveButton("确定", new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The fixed service number is dialled only if CALL_PHONE is already
                        // granted; otherwise the permission is requested with request code 0 and
                        // this tap places no call.
                        Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
                        if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            startActivity(call);
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // This repeats the check above through the platform method, which
                                // exists only from API 23, hence the version guard around it.
                                if (getActivity().checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    requestPermissions(
                                            new String[]{Manifest.permission.CALL_PHONE},
                                            0);
                                }
                            }
                        }
                    }
                });
                builder.setNegativeButton("取消", null);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                break;
                
            case R.id.layout_problem:
                // Opens the FAQ page in the app's web view with a fixed title.
                Intent intentProblem = new Intent(getActivity(), WebViewActivity.class);
                intentProblem.putExtra("url", "https://owners.example/cus-service/ownerFAQs.html");
                intentProblem.putExtra("title", "常见问题");
                startActivity(intentProblem);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main_mine, container, false);
        setupToolbar(v, "我的");

        // Login and house state are captured when the view is created. hasHouse is recomputed
        // when the profile is reloaded after binding.
        isLoggedIn = !TextUtils.isEmpty(UserPrefs.getString("id"));
        hasHouse = !TextUtils.isEmpty(UserPrefs.getString("houseId"));

        userInfoLayout = v.findViewById(R.id.user_info);
        avatarView = v.findViewById(R.id.user_image);
        qrCodeView = v.findViewById(R.id.img_qr_code);
        nameText = v.findViewById(R.id.user_name);
        mobileText = v.findViewById(R.id.user_mobile);
        exitText = v.findViewById(R.id.txt_exit);
        houseText = v.findViewById(R.id.txt_house);
        changeText = v.findViewById(R.id.txt_change);
        activityLayout = v.findViewById(R.id.layout_activity);
        settingsLayout = v.findViewById(R.id.layout_settings);
        passwordLayout = v.findViewById(R.id.layout_pwd);
        serviceLayout = v.findViewById(R.id.layout_service);
        addressLayout = v.findViewById(R.id.layout_address);
        chargeLayout = v.findViewById(R.id.layout_charge);
        messageLayout = v.findViewById(R.id.layout_message);
        carLayout = v.findViewById(R.id.layout_car);
        problemLayout = v.findViewById(R.id.layout_problem);
        customerServiceLayout = v.findViewById(R.id.layout_customer_service);

        userInfoLayout.setOnClickListener(this);
        exitText.setOnClickListener(this);
        changeText.setOnClickListener(this);
        qrCodeView.setOnClickListener(this);
        houseText.setOnClickListener(this);
        activityLayout.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        chargeLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        carLayout.setOnClickListener(this);
        problemLayout.setOnClickListener(this);
        customerServiceLayout.setOnClickListener(this);
        // The QR code is hidden here only for a logged-in user with a house whose access-control
        // type is not "2"; in every other case it keeps the visibility set by the layout.
        if (isLoggedIn && hasHouse) {
            String accessControlType = UserPrefs.getString("projectAccessControlType");
            if (TextUtils.isEmpty(accessControlType) || !"2".equals(accessControlType)) {
                qrCodeView.setVisibility(View.GONE);
            }
        }

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The profile fields are repainted from UserPrefs on each resume, so data saved by screens
        // opened from here shows on return.
        LoginData loginData = UserPrefs.getLoginData();
        ImageLoader2.loadAvatar(loginData.getPhotoPath(), avatarView);
        nameText.setText(loginData.getLoginName());
        mobileText.setText(String.format(getString(R.string.mobile), loginData.getMobile()));
        // Uses hasHouse as last computed. After a bind, onActivityResult runs before onResume, so
        // this first shows the old state, and the reload's response later overwrites the label
        // with the house name.
        if (hasHouse) {
            houseText.setText(UserPrefs.getString("houseName"));
        } else {
            houseText.setText("暂无绑定房屋, 点击绑定");
        }

    }

}
