/*
 * Shows the current user and house in a header, and the other residents of that house in a list.
 * onCreateView first fills the header from the stored login data, then loadOwners fetches the
 * house's resident list and the server's record of the current user and redraws both. The list
 * reloads after a delete, after either started activity returns RESULT_OK, and whenever a
 * HouseBindRecordData event arrives on the EventBus. The fragment registers with the EventBus in
 * onCreate and unregisters in onDestroy. Only users whose stored owner type is "0" can open the
 * screen for adding residents.
 */
package com.evnerel.ownersapp.ui.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jude.easyrecyclerview.decoration.ColorDividerDecoration;
import com.evnerel.ownersapp.data.HouseBindRecordData;
import com.evnerel.ownersapp.data.HouseGuestData;
import com.evnerel.ownersapp.data.LoginData;
import com.evnerel.ownersapp.ui.HouseBindActivity;
import com.evnerel.ownersapp.ui.HouseGuestManageActivity;
import com.evnerel.ownersapp.ui.adapter.HouseGuestAdapter;
import com.evnerel.ownersapp.ui.base.BaseFragment;
import com.evnerel.ownersapp.util.ImageLoader2;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.yongchun.library.utils.ScreenUtils;
import com.ziwei.ownersapp.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements HouseGuestClickListener so the adapter's row clicks come back to onGuestClick, which
 * asks before deleting.
 */
public class CurrentHouseFragment extends BaseFragment implements HouseGuestAdapter.HouseGuestClickListener {

    private TextView houseText, userNameText, addButton, typeText;
    private ImageView userImage;
    private RecyclerView recyclerView;
    private HouseGuestAdapter ownerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy, so the subscription spans the fragment's
        // whole lifetime rather than only its view.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_current_house, container, false);
        houseText = (TextView) view.findViewById(R.id.txt_house);
        userNameText = (TextView) view.findViewById(R.id.user_name);
        addButton = (TextView) view.findViewById(R.id.btn_add);
        typeText = (TextView) view.findViewById(R.id.txt_type);
        userImage = (ImageView) view.findViewById(R.id.user_image);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // only the owner ("0") may add residents
                if (!TextUtils.equals("0", UserPrefs.getString("ownerType"))) {
                    showToast("暂无权限添加租户，请联系物业服务中心");
                    return;
                }

                Intent intent = new Intent(getActivity(), HouseGuestManageActivity.class);
                // Request code 100 is matched in onActivityResult, which reloads the list when the
                // management screen returns RESULT_OK.
                startActivityForResult(intent, 100);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The divider height is 0.8 dp converted to pixels for this screen, and setDrawLastItem
        // also draws a divider under the final row.
        ColorDividerDecoration decoration = new ColorDividerDecoration(getResources().getColor(R.color.colorWindow),
                ScreenUtils.dip2px(getActivity(), 0.8f));
        decoration.setDrawLastItem(true);
        recyclerView.addItemDecoration(decoration);
        ownerAdapter = new HouseGuestAdapter(getActivity());
        ownerAdapter.setListener(this);
        recyclerView.setAdapter(ownerAdapter);

        // Passing null makes the header fall back to the stored login data until the server
        // response replaces it.
        showCurrentUser(null);
        loadOwners();

        return view;
    }

    /**
     * Sends the stored house id as a parameter signed into the request URL. On success the
     * "otherData" array replaces every adapter row and the "ownerData" object redraws the header.
     * The adapter is cleared before addAll, so repeated reloads never stack duplicate rows.
     */
    private void loadOwners() {
        Map<String, String> params = new HashMap<>();
        params.put("ownerProId", UserPrefs.getString("houseId"));
        String url = OwnerRequest.buildSignedUrl("https://owners.example/cus-service/content/interface_owner_list.shtml", params, false);
        OwnerRequest request = new OwnerRequest(getActivity(), url, new ResponseCallback<String>(getActivity()) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected void onSuccess(String url, String response) {
                super.onSuccess(url, response);

                JsonParser<HouseGuestData> parser = new JsonParser<>(HouseGuestData.class);
                List<HouseGuestData> list = parser.parseList(response, "otherData");
                HouseGuestData current = parser.parseObject(response, "ownerData");
                ownerAdapter.clear();
                ownerAdapter.addAll(list);
                showCurrentUser(current);
            }
        });
        executeRequest(request);
    }

    /**
     * Takes name, photo, type and mobile from the server record when one is given, and from the
     * stored login data otherwise. The type code becomes a label: "0" owner, "1" tenant, "2"
     * family member, "4" visitor, and any other code an empty label.
     */
    private void showCurrentUser(HouseGuestData data) {
        LoginData loginData = UserPrefs.getLoginData();
        String name, type, phone, photoPath;
        if (data != null) {
            name = data.getPersonName();
            photoPath = data.getPhotoPath();
            type = data.getPersonType();
            phone = data.getMobile();
        } else {
            name = loginData.getOwnerName();
            photoPath = loginData.getPhotoPath();
            type = loginData.getOwnerType();
            phone = loginData.getMobile();
        }
        userNameText.setText(name);
        ImageLoader2.loadAvatar(photoPath, userImage);

        switch (type) {
            case "0":
                type = "业主";
                break;
            case "1":
                type = "租户";
                break;
            case "2":
                type = "家属";
                break;
            case "4":
                type = "游客";
                break;
            default:
                type = "";
        }
        if (TextUtils.isEmpty(phone)) {
            typeText.setText(type);
        } else {
            // substring(7) keeps the characters from index 7 onward, so an 11-digit mobile number
            // shows only its last four digits after the prefix.
            phone = "手机尾号" + phone.substring(7);
            typeText.setText(type + " (" + phone + ")");
        }

        // hasHouse is read once per call and captured by the click listener below. Each reload
        // calls this method again, so after a house is bound both the text and the listener are
        // refreshed.
        final boolean hasHouse = !TextUtils.isEmpty(UserPrefs.getString("houseId"));
        if (hasHouse) {
            houseText.setText(UserPrefs.getString("houseName"));
        } else {
            houseText.setText("暂无绑定房屋, 点击绑定");
        }
        houseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasHouse) {
                    Intent intent = new Intent(getActivity(), HouseBindActivity.class);
                    // Request code 200 shares the reload path with code 100 in onActivityResult.
                    startActivityForResult(intent, 200);
                }
            }
        });
    }

    @Override
    public void onGuestClick(final HouseGuestData guest) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setMessage("确定删除该住户？");
        builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteOwner(guest);
            }
        });
        builder.setNegativeButton("再想想", null);
        builder.show();
    }

    /**
     * Posts the resident's id together with the stored house id. On success it shows a toast and
     * calls loadOwners, so the list shows the server's state after the removal.
     */
    private void deleteOwner(HouseGuestData guest) {
        showProgress("正在删除...");
        Map<String, Object> params = new HashMap<>();
        params.put("personId", guest.getId());
        params.put("ownerProId", UserPrefs.getString("houseId"));
        OwnerRequest request = new OwnerRequest(getActivity(), true, "https://owners.example/cus-service/content/interface_del_owner.shtml",
                new ResponseCallback<String>(getActivity()) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        dismissProgress();
                    }

                    @Override
                    protected void onSuccess(String url, String response) {
                        super.onSuccess(url, response);
                        showToast("删除成功！");
                        loadOwners();
                    }
                });
        request.setParams(params);
        executeRequest(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(HouseBindRecordData event) {
        // Any non-null bind record event triggers a full reload; the event's contents are never
        // read.
        if (event != null) loadOwners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as the user backing out, leaves the list
        // unchanged.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == 100 || requestCode == 200) {
            loadOwners();
        }
    }
}
