/*
 * Shows a form for adding a callee, with name and phone fields and a submit button whose clicks go
 * to this activity's onClick.
 */
package com.evnerel.ownersapp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.ziwei.ownersapp.R;

public class PhoneCallObjectAddActivity extends BaseActivity implements View.OnClickListener {
    private Button submitButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_call_object_add);
        setupToolbar("添加被呼叫对象");
        initView();
    }

    protected void initView() {
        TextView nameView = findViewById(R.id.edt_name);
        TextView phoneView = findViewById(R.id.edt_phone);
        // Only the button is kept as a field; the two text views are looked up locally.
        submitButton = (Button) findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

        }
    }
}
