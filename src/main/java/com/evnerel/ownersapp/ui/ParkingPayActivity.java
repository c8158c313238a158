/*
 * Finds monthly parking records for a car plate and passes a chosen record on for payment. A plate
 * is set either by tapping a bound car in the grid, which uses its stored number, or in
 * searchPlate by joining the picked province, the picked letter and the typed text. Either path
 * stores it in plateNumber and calls queryParkingFees, which replaces the record list. onPay
 * copies plateNumber into the chosen record and starts ParkingToPayActivity only if a user id is
 * saved. EventBus events reload the car grid, or refresh or close the screen.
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
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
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
import com.evnerel.ownersapp.util.ToolNavigator;
import com.evnerel.ownersapp.util.UserPrefs;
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

public class ParkingPayActivity extends BaseActivity
        implements ParkingListAdapter.OnParkingSelectListener,
        View.OnClickListener,
        ProvincePickerDialog.ProvinceSelectListener,
        LetterPickerDialog.LetterSelectListener,
        TextView.OnEditorActionListener {

    // UI
    private EasyRecyclerView parkingRecyclerView;
    private RecyclerView carRecyclerView;
    private ParkingListAdapter parkingAdapter;
    private CarGridAdapter carAdapter;
    // 车牌输入
    private LinearLayout provinceLayout, letterLayout;
    private TextView provinceText, letterText;
    private ImageView provinceImage, letterImage;
    private ImageView searchImage;
    private EditText plateInput;
    // 数据
    private String province = "陕";
    private String letter = "A";
    /**
     * Holds the plate from the last car tap or search. It stays empty until then and is read by
     * both queryParkingFees and onPay.
     */
    private String plateNumber = "";

    private void initView() {
        setRightTextButton("我的车辆", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ParkingPayActivity.this, MyCarActivity.class));
            }
        });
        setupToolbar("月卡延期");

        parkingRecyclerView = (EasyRecyclerView) findViewById(R.id.recyclerView);
        carRecyclerView = (RecyclerView) findViewById(R.id.carRecyclerView);
        parkingRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Bound cars are laid out two per row.
        carRecyclerView.setLayoutManager(new MyGridLayoutManager(this, 2));

        // Records are separated by an 8 dp band in the window colour, and it is drawn after the
        // last item too.
        ColorDividerDecoration divider = new ColorDividerDecoration(getResources().getColor(R.color.colorWindow),
                DensityUtil.dpToPx(this, 8.0F));
        divider.setDrawLastItem(true);
        parkingRecyclerView.addItemDecoration(divider);

        parkingAdapter = new ParkingListAdapter(this);
        carAdapter = new CarGridAdapter(this);
        carAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A tapped car's carNo is used exactly as stored, without the format check or
                // hyphen that searchPlate adds, and the query runs at once.
                CarData carData = carAdapter.getItem(position);
                plateNumber = carData.getCarNo();
                queryParkingFees();
            }
        });
        parkingAdapter.setListener(this);
        parkingRecyclerView.setAdapter(parkingAdapter);
        carRecyclerView.setAdapter(carAdapter);

        provinceText = (TextView) findViewById(R.id.txt_province);
        letterText = (TextView) findViewById(R.id.txt_letter);
        provinceImage = (ImageView) findViewById(R.id.img_province);
        letterImage = (ImageView) findViewById(R.id.img_letter);
        provinceLayout = (LinearLayout) findViewById(R.id.layout_province);
        letterLayout = (LinearLayout) findViewById(R.id.layout_letter);
        searchImage = (ImageView) findViewById(R.id.img_search);
        plateInput = (EditText) findViewById(R.id.edt_input);

        provinceLayout.setOnClickListener(this);
        letterLayout.setOnClickListener(this);
        searchImage.setOnClickListener(this);
        plateInput.setOnEditorActionListener(this);
    }

    /**
     * Loads the user's bound cars with an empty carNo parameter. The grid is cleared before
     * adding, so a reload from CarDataEvent does not duplicate entries.
     */
    private void loadCars() {
        showProgress(getString(R.string.loading));

        Map<String, Object> param = new HashMap<>();
        param.put("carNo", "");

        OwnerRequest request = new OwnerRequest(ParkingPayActivity.this, true, "https://owners-api.example/cus-service/content/interface_ownerBindCarQuery.shtml", new ResponseCallback<String>(ParkingPayActivity.this) {
            @Override
            public void onStart() {
                super.onStart();
                dismissProgress();
            }

            @Override
            protected void onSuccess(String tag, String json) {
                super.onSuccess(tag, json);
                JsonParser<CarData> parser = new JsonParser<>(CarData.class);
                List<CarData> carList = parser.parseList(json, "data");
                carAdapter.clear();
                carAdapter.addAll(carList);
            }
        });
        request.setParams(param);
        executeRequest(request);
    }

    /**
     * Queries the records for whatever plateNumber holds, whichever path set it, and on success
     * replaces the list contents with the response's "data" list.
     */
    private void queryParkingFees() {
        showProgress("正在查询...");

        Map<String, Object> param = new HashMap<>();
        param.put("carNo", plateNumber);
        Log.i("JsonPostRequest", "---------carNo =" + plateNumber);

        OwnerRequest request = new OwnerRequest(ParkingPayActivity.this, true, "https://owners-api.example/cus-service/content/interface_ownerServiceQuery.shtml", new ResponseCallback<String>(ParkingPayActivity.this) {
            @Override
            public void onStart() {
                super.onStart();
                dismissProgress();
            }

            @Override
            protected void onSuccess(String tag, String json) {
                super.onSuccess(tag, json);
                JsonParser<ParkingPayData> parser = new JsonParser<>(ParkingPayData.class);
                List<ParkingPayData> parkingPayDataList = parser.parseList(json, "data");
                parkingAdapter.clear();
                parkingAdapter.addAll(parkingPayDataList);
            }
        });
        request.setParams(param);
        executeRequest(request);
    }

    private void searchPlate() {
        // Trims and upper-cases the typed part. For example, with 陕 and A picked and " ab123 "
        // typed, the check runs on "陕AAB123". Empty input toasts and leaves plateNumber untouched.
        // An invalid plate toasts after plateNumber already holds the unhyphenated value, and no
        // query runs.
        String inputLetter = plateInput.getText().toString().trim().toUpperCase();
        if (TextUtils.isEmpty(inputLetter)) {
            showToast("请输入有效的车牌号!");
            return;
        }
        plateNumber = province + letter + inputLetter;
        if (!ToastUtil.isValidPlateNumber(plateNumber)) {
            showToast("请输入有效的车牌号!");
            return;
        }
        // The server query uses the hyphenated form, for example "陕-A12345". This value is also
        // what onPay copies into the record.
        plateNumber = province + "-" + letter + inputLetter;
        queryParkingFees();
    }

    @Override
    public void onProvinceSelected(String province) {
        this.province = province;
        provinceText.setText(province);
    }

    @Override
    public void onLetterSelected(String letter) {
        this.letter = letter;
        letterText.setText(letter);
    }

    @Override
    public void onClick(View v) {
        // Opening a picker highlights its box with a red background, white text and an up arrow
        // after showDialog. The picker's dismiss listener restores the normal look.
        switch (v.getId()) {
            case R.id.layout_province:
                // 选择省份
                ProvincePickerDialog provincePickerDialog = new ProvincePickerDialog(this, this);
                // The picker opens with the current value preselected.
                provincePickerDialog.setSelectedProvince(province);
                provincePickerDialog.setDismissListener(new ProvincePickerDialog.ProvincePickerDismissListener() {
                    @Override
                    public void onDismiss() {
                        provinceLayout.setBackgroundResource(R.drawable.car_number_select_n_bg);
                        provinceText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.my_black, null));
                        provinceImage.setImageResource(R.mipmap.ic_parking_down);
                    }
                });
                provincePickerDialog.showDialog();
                provinceLayout.setBackgroundResource(R.drawable.car_number_red_bg);
                provinceText.setTextColor(Color.WHITE);
                provinceImage.setImageResource(R.mipmap.ic_parking_up);
                break;
            case R.id.layout_letter:
                // 选择字母
                LetterPickerDialog letterPickerDialog = new LetterPickerDialog(this, this);
                letterPickerDialog.setSelectedLetter(letter);
                letterPickerDialog.setDismissListener(new LetterPickerDialog.LetterPickerDismissListener() {
                    @Override
                    public void onDismiss() {
                        letterLayout.setBackgroundResource(R.drawable.car_number_select_n_bg);
                        letterText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.my_black, null));
                        letterImage.setImageResource(R.mipmap.ic_parking_down);
                    }
                });
                letterPickerDialog.showDialog();
                letterLayout.setBackgroundResource(R.drawable.car_number_red_bg);
                letterText.setTextColor(Color.WHITE);
                letterImage.setImageResource(R.mipmap.ic_parking_up);
                break;
            case R.id.img_search:
                searchPlate();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_pay);
        // Registered before loadCars, so CarDataEvent and ParkingPayResultEvent are handled from
        // the start; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initView();
        loadCars();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search IME action triggers a search, but returning true marks every editor
        // action as handled.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchPlate();
        }
        return true;
    }

    @Subscribe
    public void onEventMainThread(CarDataEvent event) {
        // Any non-null CarDataEvent reloads the whole car grid.
        if (event != null) {
            loadCars();
        }
    }

    @Subscribe
    public void onEventMainThread(ParkingPayResultEvent event) {
        if (event != null) {
            // With isGoHome the screen closes; otherwise the records for the same plateNumber are
            // fetched again.
            if (event.isGoHome()) {
                finish();
            } else {
                queryParkingFees();
            }
        }
    }

    @Override
    public void onPay(ParkingPayData parkingPayData) {
        // A non-empty saved id is required. Without it the registration dialog shows and no screen
        // starts.
        String id = UserPrefs.getString("id");
        if (!TextUtils.isEmpty(id)) {
            Intent intent = new Intent(ParkingPayActivity.this, ParkingToPayActivity.class);
            // The record's carNo is overwritten before it is sent under the "ParkingPayData" extra
            // key, the same key ParkingConfirmPayActivity reads.
            parkingPayData.setCarNo(plateNumber);
            intent.putExtra("ParkingPayData", parkingPayData);
            startActivity(intent);
        } else {
            ToolNavigator.showRegisterDialog(this);
        }
    }

}
