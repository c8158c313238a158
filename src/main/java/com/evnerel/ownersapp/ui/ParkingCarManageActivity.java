/*
 * Shows one parking month card with its bound cars and lets the user add or remove a car. The card
 * data comes only from the intent extra, and without it the screen closes. Binding goes through a
 * plate-input dialog to bindCar. Unbinding starts with a tap on a car row, where onUnbind stores
 * the car, and goes through a confirm dialog to onConfirm. Both post the complete resulting car
 * list to the same endpoint. Only on success do they change the card's list and redisplay the
 * adapter, then post a CarDataEvent on EventBus.
 */
package com.evnerel.ownersapp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jude.easyrecyclerview.decoration.ColorDividerDecoration;
import com.evnerel.ownersapp.bean.CarDataEvent;
import com.evnerel.ownersapp.data.CarData;
import com.evnerel.ownersapp.data.ParkingPayData;
import com.evnerel.ownersapp.ui.adapter.CarAdapter;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.DensityUtil;
import com.evnerel.ownersapp.util.ToastUtil;
import com.evnerel.ownersapp.util.http.JsonPostRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.evnerel.ownersapp.widget.PlateInputDialog;
import com.evnerel.ownersapp.widget.UnbindDialog;
import com.ziwei.ownersapp.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParkingCarManageActivity extends BaseActivity implements UnbindDialog.UnbindListener,
        CarAdapter.CarAdapterListener, PlateInputDialog.PlateConfirmListener {

    private TextView parkNameText, ownerText, phoneText, dateText, bindButton;
    private RecyclerView carRecyclerView;
    private CarAdapter carListAdapter;
    private ParkingPayData parkingPayData;
    /**
     * The car chosen in onUnbind and read by onConfirm. It only has meaning between those two
     * calls.
     */
    private CarData selectedCar;

    private void initView() {
        parkingPayData = (ParkingPayData) getIntent().getSerializableExtra("ParkingPayData");
        // Every later step dereferences parkingPayData, so without the extra the screen closes
        // before any view is bound.
        if (parkingPayData == null) {
            finish();
            return;
        }
        setupToolbar("车辆管理");
        parkNameText = findViewById(R.id.txt_name);
        ownerText = findViewById(R.id.txt_yz);
        phoneText = findViewById(R.id.txt_phone);
        dateText = findViewById(R.id.txt_date);
        bindButton = findViewById(R.id.txt_bang_din);
        carRecyclerView = findViewById(R.id.recyclerView);
        carRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The divider uses a resource colour and a thickness of 0.8 dp converted to pixels.
        // Drawing after the last item also puts a line under the final car.
        ColorDividerDecoration dividerDecoration = new ColorDividerDecoration(
                getResources().getColor(R.color.colorWindow), DensityUtil.dpToPx(this, 0.8f));
        dividerDecoration.setDrawLastItem(true);
        carRecyclerView.addItemDecoration(dividerDecoration);
        carListAdapter = new CarAdapter(this);
        carListAdapter.setListener(this);
        carRecyclerView.setAdapter(carListAdapter);
        // Each tap creates a new plate-input dialog with this activity as its confirm listener,
        // which later receives bindCar.
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlateInputDialog dialog = new PlateInputDialog(
                        ParkingCarManageActivity.this, ParkingCarManageActivity.this);
                dialog.show();
            }
        });

        parkNameText.setText(parkingPayData.getParkName());
        ownerText.setText("业主：" + parkingPayData.getUserName());
        phoneText.setText("电话：" + parkingPayData.getMobile());
        dateText.setText("有效期：" + ToastUtil.formatSlashDate(parkingPayData.getEndTime()));
        // The adapter starts with the card's list. After this it is only refreshed by clearing and
        // re-adding in the success callbacks.
        carListAdapter.addAll(parkingPayData.getCarList());
    }

    @Override
    public void onUnbind(CarData car) {
        // This only records the car and opens the confirm dialog. Nothing is sent until onConfirm
        // runs.
        selectedCar = car;
        new UnbindDialog(this, this).show();
    }

    @Override
    public void bindCar(String car) {
        showProgress("车辆绑定中...");
        Map<String, Object> map = new HashMap<>();
        map.put("carNo", car);
        map.put("parkServiceId", parkingPayData.getParkServiceId());
        // The card's own list takes the new car only once the server accepts it. The server receives
        // the full list including the new entry, not just the added car.
        final List<CarData> carList = parkingPayData.getCarList();
        // The dialog supplies only the plate string, so colour and type are set to fixed values.
        final CarData newCar = new CarData();
        newCar.setCarNo(car);
        newCar.setCarNoColor("UNKNOW");
        newCar.setCarType("OTHER");
        List<CarData> posted = new ArrayList<>(carList);
        posted.add(newCar);
        map.put("carList", posted);
        // The body is serialized here as a snapshot, so later changes to carList before the reply
        // do not alter what is sent.
        String post = JsonPostRequest.toJsonString(map, true, this);
        ResponseCallback callback = new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
                // The progress shown at the start of bindCar is dismissed here, in the callback's
                // onStart.
                dismissProgress();
            }

            @Override
            protected void onSuccess(String errMsg, String data) {
                super.onSuccess(errMsg, data);
                showToast("绑定成功!");
                // carList is the card's own list object, so this add shows through parkingPayData
                // as well as the adapter. If the request fails, neither changes.
                carList.add(newCar);
                carListAdapter.clear();
                carListAdapter.addAll(carList);
                EventBus.getDefault().post(new CarDataEvent());
            }
        };
        executeRequest(new JsonPostRequest("https://owners.example/cus-service/content/interface_monthCardBindCar.shtml", post, callback));
    }

    @Override
    public void onConfirm() {
        // Uses selectedCar from the last onUnbind. The request carries no carNo, only the card id
        // and the remaining list.
        showProgress("车辆解绑中...");
        Map<String, Object> map = new HashMap<>();
        map.put("parkServiceId",parkingPayData.getParkServiceId());
        final List<CarData> carList = parkingPayData.getCarList();
        // The posted list is the remaining cars; the card's own list drops the car once the server
        // accepts it. The same bind endpoint is reused for this.
        final CarData removedCar = selectedCar;
        List<CarData> posted = new ArrayList<>(carList);
        // remove(Object) drops the first element equal to the selected car by CarData's equals.
        // For example, with three cars and the second selected, the other two are posted.
        posted.remove(removedCar);
        map.put("carList",posted);
        String post = JsonPostRequest.toJsonString(map, true, this);
        ResponseCallback callback = new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
                // As in bindCar, the progress is dismissed in the callback's onStart.
                dismissProgress();
            }

            @Override
            protected void onSuccess(String errMsg, String data) {
                super.onSuccess(errMsg, data);
                    showToast("解绑成功!");
                    carList.remove(removedCar);
                    carListAdapter.clear();
                    carListAdapter.addAll(carList);
                   // Subscribers to CarDataEvent are told the bound list changed, only after the
                   // server accepted it.
                   EventBus.getDefault().post(new CarDataEvent());
            }
        };
        executeRequest(new JsonPostRequest("https://owners.example/cus-service/content/interface_monthCardBindCar.shtml", post, callback));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_car_manage);
        initView();
    }
}
