/*
 * First screen of the stored-value card top-up. It takes the card data from the intent, collects
 * an amount, and passes both to StoredValueCardConfirmRechargeActivity. A toolbar text button
 * opens the payment history with the same data. The page stays registered on the EventBus from
 * onCreate to onDestroy so that a ParkingPayResultEvent closes it together with the confirm page.
 */
package com.evnerel.ownersapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evnerel.ownersapp.bean.ParkingPayResultEvent;
import com.evnerel.ownersapp.data.ParkingPayData;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.ziwei.ownersapp.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

// 储值卡充值页面
public class StoredValueCardRechargeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_stored_value_card_recharge);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private ParkingPayData parkingPayData;

    private TextView closeText;
    private EditText moneyEdit;
    private Button nextButton;

    private void initView() {
        // Without the card data the page finishes before the toolbar, the history button or any
        // listener is set up.
        parkingPayData = (ParkingPayData) getIntent().getSerializableExtra("ParkingPayData");
        if (parkingPayData == null) {
            finish();
            return;
        }

        setupToolbar("储值卡充值");
        setRightTextButton("缴费记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StoredValueCardRechargeActivity.this, StoredValueCardPayRecordActivity.class);
                intent.putExtra("ParkingPayData", parkingPayData);
                startActivity(intent);
            }
        });

        closeText = (TextView) findViewById(R.id.txt_close);
        moneyEdit = (EditText) findViewById(R.id.edt_money);
        nextButton = (Button) findViewById(R.id.btn_next);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked. Any non-empty trimmed text is forwarded unchanged as
                // "total", which the confirm page displays and sends to the server as needPay.
                String total = moneyEdit.getText().toString().trim();
                if (TextUtils.isEmpty(total)) {
                    showToast("请输入金额后重试!");
                } else {
                    Intent intent = new Intent(StoredValueCardRechargeActivity.this, StoredValueCardConfirmRechargeActivity.class);
                    intent.putExtra("ParkingPayData", parkingPayData);
                    intent.putExtra("total", total);
                    startActivity(intent);
                }
            }
        });

        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the field holds text. INVISIBLE rather
                // than GONE keeps its space in the layout.
                if (!TextUtils.isEmpty(s.toString())) {
                    closeText.setVisibility(View.VISIBLE);
                } else {
                    closeText.setVisibility(View.INVISIBLE);
                }
            }
        });

        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setText("") also fires afterTextChanged, which hides the button as well.
                closeText.setVisibility(View.INVISIBLE);
                moneyEdit.setText("");
            }
        });
    }

    /**
     * Finishes on any posted payment result event, so after paying the user does not come back to
     * the amount entry screen.
     */
    @Subscribe
    public void onEventMainThread(ParkingPayResultEvent event) {
        if (event != null) {
            finish();
        }
    }
}
