/*
 * Screen for topping up parking stored-value cards. It lists the owner's bound cars and, for a
 * tapped car or a typed plate, queries and lists the stored cards for that plate. The plate to
 * query is kept in carNo: a car tap copies it from the car data, while a search builds it from the
 * picked province, the picked letter and the typed remainder. A card's pay action opens the
 * recharge screen with the card stamped with carNo. EventBus events, registered from onCreate to
 * onDestroy, reload the cars after car changes and either close the screen or re-query after a
 * payment result.
 */
package com.evnerel.ownersapp.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.decoration.ColorDividerDecoration;
import com.evnerel.ownersapp.bean.CarDataEvent;
import com.evnerel.ownersapp.bean.ParkingPayResultEvent;
import com.evnerel.ownersapp.data.CarData;
import com.evnerel.ownersapp.data.ParkingPayData;
import com.evnerel.ownersapp.ui.adapter.CarGridAdapter;
import com.evnerel.ownersapp.ui.adapter.ParkingListAdapter;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.DensityUtil;
import com.evnerel.ownersapp.util.ToastUtil;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.evnerel.ownersapp.widget.LetterPickerDialog;
import com.evnerel.ownersapp.widget.MyGridLayoutManager;
import com.evnerel.ownersapp.widget.ProvincePickerDialog;
import com.ziwei.ownersapp.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StoredValueCardActivity extends BaseActivity
        implements ParkingListAdapter.OnParkingSelectListener, View.OnClickListener, ProvincePickerDialog.ProvinceSelectListener, LetterPickerDialog.LetterSelectListener, TextView.OnEditorActionListener {
    private CarGridAdapter carAdapter;
    private ParkingListAdapter parkingPayAdapter;
    private RecyclerView carRecyclerView;
    private EasyRecyclerView parkingList;

    private LinearLayout provinceLayout;
    private LinearLayout letterLayout;
    private TextView txtProvince;
    private TextView txtLetter;
    private ImageView imgProvince;
    private ImageView imgLetter;
    private ImageView imgSearch;
    private EditText plateInput;

    /**
     * Province prefix and letter for typed plates. They start as "陕" and "A" and change only
     * through the pickers.
     */
    private String province = "陕";
    private String letter = "A";
    /**
     * Plate sent to the stored-card query. It is empty until a car is tapped or a search passes
     * validation, and it is also written into the card passed to the recharge screen.
     */
    private String carNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_pay);
        EventBus.getDefault().register(this);
        initView();
        loadCars();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The right toolbar button opens MyCarActivity to manage bound cars.
     */
    private void initView() {
        // 我的车辆
        setRightTextButton("我的车辆", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent( StoredValueCardActivity.this, MyCarActivity.class));
            }
        });
        setupToolbar("储值卡充值");
        carRecyclerView = findViewById(R.id.carRecyclerView);
        parkingList = findViewById(R.id.recyclerView);

        parkingList.setLayoutManager(new LinearLayoutManager(this));
        carRecyclerView.setLayoutManager(new MyGridLayoutManager(this, 2));
        ColorDividerDecoration decoration = new ColorDividerDecoration(getResources().getColor(R.color.colorWindow), DensityUtil.dpToPx(this, 8));
        // Unlike a plain list, the divider is drawn after the last item too.
        decoration.setDrawLastItem(true);
        parkingList.addItemDecoration(decoration);

        parkingPayAdapter = new ParkingListAdapter(this);
        parkingPayAdapter.setMode(2);
        parkingPayAdapter.setListener(this);
        carAdapter = new CarGridAdapter(this);
        // Tapping a car queries using the plate exactly as stored on that car, with no format
        // check.
        carAdapter.setOnItemClickListener(new com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                CarData data = carAdapter.getItem(position);
                carNo = data.getCarNo();
                queryStoredCard();
            }
        });
        parkingList.setAdapter(parkingPayAdapter);
        carRecyclerView.setAdapter(carAdapter);

        txtProvince = findViewById(R.id.txt_province);
        txtLetter = findViewById(R.id.txt_letter);
        imgProvince = findViewById(R.id.img_province);
        imgLetter = findViewById(R.id.img_letter);

        provinceLayout = findViewById(R.id.layout_province);
        letterLayout = findViewById(R.id.layout_letter);
        imgSearch = findViewById(R.id.img_search);
        plateInput = findViewById(R.id.edt_input);

        provinceLayout.setOnClickListener(this);
        letterLayout.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        plateInput.setOnEditorActionListener(this);
    }

    /**
     * 加载车辆
     */
    private void loadCars() {
        showProgress(getString(R.string.loading));
        Map<String, Object> map = new HashMap<>();
        // Sends an empty carNo filter; on success the car grid is replaced with the parsed list.
        map.put("carNo", "");
        OwnerRequest request = new OwnerRequest(this, true, "https://property.example/cus-service/content/interface_ownerBindCarQuery.shtml", new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
                dismissProgress();
            }

            @Override
            protected void onSuccess(String url, String response) {
                super.onSuccess(url, response);
                JsonParser<CarData> jp = new JsonParser<>(CarData.class);
                List<CarData> list = jp.parseList(response, "data");
                carAdapter.clear();
                carAdapter.addAll(list);
            }
        });
        request.setParams(map);
        executeRequest(request);
    }

    /**
     * Uses the current carNo field, so a car tap and a typed search both reach the server through
     * this method. On success the card list is replaced wholesale.
     */
    private void queryStoredCard() {
        showProgress("正在查询...");
        Map<String, Object> map = new HashMap<>();
        map.put("carNo", carNo);
        Log.i("JsonPostRequest","---------carNo ="+carNo);
        OwnerRequest request = new OwnerRequest(this, true, "https://property.example/cus-service/content/interface_queryStoreCard.shtml", new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
                dismissProgress();
            }

            @Override
            protected void onSuccess(String url, String response) {
                super.onSuccess(url, response);
                JsonParser<ParkingPayData> jp = new JsonParser<>(ParkingPayData.class);
                List<ParkingPayData> parkingPayDatas = jp.parseList(response, "data");
                parkingPayAdapter.clear();
                parkingPayAdapter.addAll(parkingPayDatas);
            }
        });
        request.setParams(map);
        executeRequest(request);
    }

    private void searchPlate() {
        // The local carNo shadows the field. It is trimmed and upper-cased, and only written to
        // the field once it passes both checks below.
        String carNo = plateInput.getText().toString().trim().toUpperCase();
        if (TextUtils.isEmpty(carNo)) {
            showToast("请输入有效的车牌号!");
            return;
        }
        // Validation runs on the plate without a separator, but the stored form puts "-" after the
        // province. For example, 陕, A and "12345" are checked as "陕A12345" and queried as
        // "陕-A12345".
        if (!ToastUtil.isValidPlateNumber(province + letter + carNo)) {
            showToast("请输入有效的车牌号!");
            return;
        }
        this.carNo = province + "-" + letter + carNo;
        queryStoredCard();
    }

    @Override
    public void onProvinceSelected(String province) {
        // Picker callbacks only update the stored part and its label; no query is sent until the
        // next search.
        this.province = province;
        txtProvince.setText(province);
    }

    @Override
    public void onLetterSelected(String letter) {
        this.letter = letter;
        txtLetter.setText(letter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opening a picker highlights its box with a red background, white text and an up
            // arrow. The dismiss listener restores the normal background, black text and down
            // arrow. The letter picker follows the same pattern.
            case R.id.layout_province:
                ProvincePickerDialog provinceDialog = new ProvincePickerDialog(this, this);
                provinceDialog.setSelectedProvince(province);
                provinceDialog.setDismissListener(new ProvincePickerDialog.ProvincePickerDismissListener() {

                    @Override
                    public void onDismiss() {
                        provinceLayout.setBackgroundResource(R.drawable.car_number_select_n_bg);
                        txtProvince.setTextColor(ResourcesCompat.getColor(getResources(), R.color.my_black, null));
                        imgProvince.setImageResource(R.mipmap.ic_parking_down);
                    }
                });
                provinceDialog.showDialog();
                provinceLayout.setBackgroundResource(R.drawable.car_number_red_bg);
                txtProvince.setTextColor(Color.WHITE);
                imgProvince.setImageResource(R.mipmap.ic_parking_up);
                break;
            case R.id.layout_letter:
                LetterPickerDialog letterDialog = new LetterPickerDialog(this, this);
                letterDialog.setSelectedLetter(letter);
                letterDialog.setDismissListener(new LetterPickerDialog.LetterPickerDismissListener() {
                    @Override
                    public void onDismiss() {
                        letterLayout.setBackgroundResource(R.drawable.car_number_select_n_bg);
                        txtLetter.setTextColor(ResourcesCompat.getColor(getResources(), R.color.my_black, null));
                        imgLetter.setImageResource(R.mipmap.ic_parking_down);
                    }
                });
                letterDialog.showDialog();
                letterLayout.setBackgroundResource(R.drawable.car_number_red_bg);
                txtLetter.setTextColor(Color.WHITE);
                imgLetter.setImageResource(R.mipmap.ic_parking_up);
                break;
            case R.id.img_search:
                searchPlate();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                searchPlate();
                break;
            default:
                break;
        }
        return true;
    }

    @Subscribe
    public void onEventMainThread(CarDataEvent carDataEvent) {
        // Any car change event reloads the grid of bound cars.
        if (carDataEvent != null) {
            // 重新刷新车辆
            loadCars();
        }
    }

    @Subscribe
    public void onEventMainThread(ParkingPayResultEvent event) {
        // After a payment result the screen either closes when asked to go home, or re-queries the
        // same plate.
        if (event != null) {
            if (event.isGoHome()) {
                finish();
            } else {
                queryStoredCard();
            }
        }
    }

    @Override
    public void onPay(ParkingPayData bean) {
        Intent intent = new Intent(this, StoredValueCardRechargeActivity.class);
        bean.setCarNo(carNo);
        intent.putExtra("ParkingPayData", bean);
        startActivity(intent);
    }
}
