/*
 * Lists the owner's bound vehicles and binds or unbinds plates against the server. A plate is
 * built from three parts held in fields: province and letter, set by their picker dialogs and
 * starting as "陕" and "A", plus the typed text. bindCar checks the joined plate, then sends it
 * with a hyphen after the province; onConfirm unbinds the car that onUnbind stored in selectedCar.
 * After either succeeds, loadBoundCars reloads the whole list and a CarDataEvent is posted on
 * EventBus. Each request shows a progress dialog that its callback's onStart dismisses.
 */
package com.evnerel.ownersapp.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jude.easyrecyclerview.decoration.ColorDividerDecoration;
import com.evnerel.ownersapp.bean.CarDataEvent;
import com.evnerel.ownersapp.data.CarData;
import com.evnerel.ownersapp.ui.adapter.CarAdapter;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.DensityUtil;
import com.evnerel.ownersapp.util.ToastUtil;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.evnerel.ownersapp.widget.LetterPickerDialog;
import com.evnerel.ownersapp.widget.PlateInputDialog;
import com.evnerel.ownersapp.widget.ProvincePickerDialog;
import com.evnerel.ownersapp.widget.UnbindDialog;
import com.ziwei.ownersapp.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的车辆
 */

public class MyCarActivity extends BaseActivity implements CarAdapter.CarAdapterListener, UnbindDialog.UnbindListener,
        PlateInputDialog.PlateConfirmListener, View.OnClickListener, LetterPickerDialog.LetterSelectListener,
        ProvincePickerDialog.ProvinceSelectListener, TextView.OnEditorActionListener {
    private CarAdapter adapter;
    /**
     * Set by onUnbind just before UnbindDialog opens and read by onConfirm, so it holds the car
     * whose unbind is being confirmed.
     */
    private CarData selectedCar;
    private TextView bindButton;
    private EditText plateInput;

    private RecyclerView carList;
    private LinearLayout provinceLayout;
    private LinearLayout letterLayout;
    private TextView provinceText;
    private TextView letterText;
    private ImageView provinceArrow;
    private ImageView letterArrow;
    private ImageView searchIcon;
    /**
     * Plate prefix defaults; carNo keeps the last plate built and is overwritten on each bindCar
     * call.
     */
    private String province = "陕", letter = "A", carNo = "";

    private void initView() {
        setupToolbar("我的车辆");
        bindButton = (TextView) findViewById(R.id.txt_bang_din);
        plateInput = findViewById(R.id.edt_input);

        carList = (RecyclerView) findViewById(R.id.recyclerView);
        carList.setLayoutManager(new LinearLayoutManager(this));
        ColorDividerDecoration itemDecoration = new ColorDividerDecoration(
                getResources().getColor(R.color.colorWindow), DensityUtil.dpToPx(this, 0.8f));
        itemDecoration.setDrawLastItem(true);
        carList.addItemDecoration(itemDecoration);
        adapter = new CarAdapter(this);
        adapter.setListener(this);
        carList.setAdapter(adapter);
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindCar();
            }
        });
        provinceText = (TextView) findViewById(R.id.txt_province);
        letterText = (TextView) findViewById(R.id.txt_letter);
        provinceArrow = (ImageView) findViewById(R.id.img_province);
        letterArrow = (ImageView) findViewById(R.id.img_letter);
        provinceLayout = (LinearLayout) findViewById(R.id.layout_province);
        letterLayout = (LinearLayout) findViewById(R.id.layout_letter);
        searchIcon = (ImageView) findViewById(R.id.img_search);

        provinceLayout.setOnClickListener(this);
        letterLayout.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        plateInput.setOnEditorActionListener(this);
    }

    private void bindCar() {
        // Trimmed and upper-cased first, so " a12345 " becomes "A12345".
        String plate = plateInput.getText().toString().trim().toUpperCase();
        if (TextUtils.isEmpty(plate)) {
            showToast("请输入有效的车牌号!");
            return;
        }
        // Validation runs on the unhyphenated plate, for example "陕" + "A" + "12345" gives
        // "陕A12345".
        carNo = province + letter + plate;
        if (!ToastUtil.isValidPlateNumber(carNo)) {
            showToast("请输入有效的车牌号!");
            return;
        }
        // The server gets the hyphenated form, so the same input is sent as "陕-A12345".
        carNo = province + "-" + letter + plate;
        showProgress("车辆绑定中...");
        Map<String, Object> map = new HashMap<>();
        map.put("carNo", carNo);
        map.put("type", "bind");
        OwnerRequest request = new OwnerRequest(this, true, "https://portal.example/cus-service/content/interface_ownerCarBind.shtml",
                new ResponseCallback<String>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The "车辆绑定中..." progress opened above is closed here rather than on
                        // success or failure.
                        dismissProgress();
                    }

                    @Override
                    protected void onSuccess(String taskId, String result) {
                        super.onSuccess(taskId, result);
                        showToast("绑定成功!");
                        // Reloading and posting CarDataEvent keeps this list and any EventBus
                        // subscribers current after the bind.
                        loadBoundCars();
                        EventBus.getDefault().post(new CarDataEvent());
                    }
                });
        request.setParams(map);
        executeRequest(request);
    }

    private void loadBoundCars() {
        showProgress(getString(R.string.loading));
        Map<String, Object> map = new HashMap<>();
        // The list query sends an empty carNo; the response's "data" array then replaces the
        // adapter's contents.
        map.put("carNo", "");
        OwnerRequest request = new OwnerRequest(this, true, "https://portal.example/cus-service/content/interface_ownerBindCarQuery.shtml",
                new ResponseCallback<String>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        dismissProgress();
                    }

                    @Override
                    protected void onSuccess(String taskId, String result) {
                        super.onSuccess(taskId, result);
                        JsonParser<CarData> parser = new JsonParser<CarData>(CarData.class);
                        List<CarData> carDatas = parser.parseList(result, "data");
                        // Clearing first means a reload after bind or unbind shows the server's
                        // list without duplicated rows.
                        adapter.clear();
                        adapter.addAll(carDatas);
                    }
                });
        request.setParams(map);
        executeRequest(request);
    }

    @Override
    public void onUnbind(CarData carData) {
        // Stored before the dialog opens because onConfirm receives no argument and must read the
        // car from this field.
        selectedCar = carData;
        UnbindDialog dialog = new UnbindDialog(this, this);
        dialog.show();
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

    /**
     * Called from UnbindDialog; sends selectedCar's id with type "unBind" and an empty carNo to
     * the same URL bindCar uses, the type value telling the two requests apart.
     */
    @Override
    public void onConfirm() {
        showProgress("车辆解绑中...");
        Map<String, Object> map = new HashMap<>();
        map.put("carNo", "");
        map.put("id", selectedCar.getId());
        map.put("type", "unBind");
        OwnerRequest request = new OwnerRequest(this, true, "https://portal.example/cus-service/content/interface_ownerCarBind.shtml",
                new ResponseCallback<String>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        dismissProgress();
                    }

                    @Override
                    protected void onSuccess(String taskId, String result) {
                        super.onSuccess(taskId, result);
                        showToast("解绑成功!");
                        loadBoundCars();
                        EventBus.getDefault().post(new CarDataEvent());
                    }
                });
        request.setParams(map);
        executeRequest(request);
    }

    @Override
    public void onClick(View v) {
        // Each picker opens with the current value preselected. While it is open the tapped field
        // is drawn highlighted with a red background, white text and an up arrow, and its dismiss
        // listener restores the normal background, black text and down arrow.
        if (v.getId() == R.id.layout_province) {
            ProvincePickerDialog pickerDialog = new ProvincePickerDialog(this, this);
            pickerDialog.setSelectedProvince(province);
            pickerDialog.setDismissListener(new ProvincePickerDialog.ProvincePickerDismissListener() {
                @Override
                public void onDismiss() {
                    provinceLayout.setBackgroundResource(R.drawable.car_number_select_n_bg);
                    provinceText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.my_black, null));
                    provinceArrow.setImageResource(R.mipmap.ic_parking_down);
                }
            });
            pickerDialog.showDialog();
            provinceLayout.setBackgroundResource(R.drawable.car_number_red_bg);
            provinceText.setTextColor(Color.WHITE);
            provinceArrow.setImageResource(R.mipmap.ic_parking_up);
        } else if (v.getId() == R.id.layout_letter) {
            LetterPickerDialog pickerDialog = new LetterPickerDialog(this, this);
            pickerDialog.setSelectedLetter(letter);
            pickerDialog.setDismissListener(new LetterPickerDialog.LetterPickerDismissListener() {
                @Override
                public void onDismiss() {
                    letterLayout.setBackgroundResource(R.drawable.car_number_select_n_bg);
                    letterText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.my_black, null));
                    letterArrow.setImageResource(R.mipmap.ic_parking_down);
                }
            });
            pickerDialog.showDialog();
            letterLayout.setBackgroundResource(R.drawable.car_number_red_bg);
            letterText.setTextColor(Color.WHITE);
            letterArrow.setImageResource(R.mipmap.ic_parking_up);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_car);
        initView();
        // Runs after initView so the adapter exists when the list response arrives.
        loadBoundCars();
    }

    @Override
    public void bindCar(String editTextContent) {
    }

    // Consumes every editor action, so the keyboard's action key does nothing here
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return true;
    }
}
