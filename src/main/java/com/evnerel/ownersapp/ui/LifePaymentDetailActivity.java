/*
 * Shows one payment record received as the "data" extra: its number, payment method, bill type,
 * time, amount and a list of line items. If the extra is missing, the screen shows a toast and
 * closes before looking up any view.
 */
package com.evnerel.ownersapp.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.LifePaymentDataList;
import com.evnerel.ownersapp.ui.adapter.LifePaymentAdapter;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.yongchun.library.utils.ScreenUtils;
import com.ziwei.ownersapp.R;

public class LifePaymentDetailActivity extends BaseActivity {
    private TextView numberText;
    private TextView typeText;
    private TextView timeText;
    private TextView billTypeText;
    private TextView amountText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_pay_record_detail);
        setupToolbar("记录详情");

        LifePaymentDataList data = (LifePaymentDataList) getIntent().getSerializableExtra("data");
        if (data == null){
            showToast("参数错误");
            finish();
            // finish does not stop onCreate, so this return is what keeps the code below from
            // reading a null record.
            return;
        }

        EasyRecyclerView recyclerView = findViewById(R.id.recycler_view);
        // Line-colored 8dp dividers. setDrawLastItem also draws one after the final line item.
        com.jude.easyrecyclerview.decoration.ColorDividerDecoration itemDecoration = new com.jude.easyrecyclerview.decoration.ColorDividerDecoration(getResources().getColor(R.color.line_color), ScreenUtils.dip2px(this, 8.0F));
        itemDecoration.setDrawLastItem(true);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        numberText = findViewById(R.id.txt_number);
        typeText = findViewById(R.id.txt_type);
        timeText = findViewById(R.id.txt_time);
        billTypeText = findViewById(R.id.txt_bill_type);
        amountText = findViewById(R.id.tv_pay_amount);

        numberText.setText(data.getPaymentNumber());
        // payWay codes 1 to 4 each map to a fixed label. Any other value leaves typeText as the
        // layout set it. Bill type works the same way for codes 1 and 2.
        if (data.getPayWay() == 1){
            typeText.setText("支付宝");
        }else if (data.getPayWay() == 2){
            typeText.setText("微信");
        }else if (data.getPayWay() == 3){
            typeText.setText("云闪付");
        }else if (data.getPayWay() == 4){
            typeText.setText("预存款");
        }
        if (data.getType() == 1){
            billTypeText.setText("物业缴费");
        }else if (data.getType() == 2){
            billTypeText.setText("停车缴费");
        }
        timeText.setText(data.getPayTime());
        amountText.setText(data.getAmount());

        RecyclerArrayAdapter adapter = new LifePaymentAdapter(this);
        // The progress view shows until the branch below either fills the adapter or switches to
        // the empty view.
        recyclerView.setAdapterWithProgress(adapter);
        // A null or empty item list shows the empty view. Otherwise addAll fills the adapter,
        // which replaces the progress view with the list.
        if (data.getData() == null || data.getData().isEmpty()){
            // With no line items, showEmpty() is called on the recycler view instead of leaving the list
            // empty.
            recyclerView.showEmpty();
        }else{
            adapter.addAll(data.getData());
        }
    }
}
