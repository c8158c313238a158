/*
 * Lets the user pick one evaluation level and submits it for a repair or a complaint or suggestion
 * record. onCreate builds one radio button per evaluation_type string and uses its 1-based
 * position as the view id, so the checked id is itself the value sent. onClick chooses the
 * endpoint from the type extra and finishes once the submission succeeds.
 */
package com.evnerel.ownersapp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.ziwei.ownersapp.R;
import java.util.HashMap;
import java.util.Map;

/**
 * 评价: rates a finished repair (type 0) or complaint/suggestion (type 1) with one of the
 * evaluation_type levels; the server takes the 1-based level.
 */
public class EvaluateActivity extends BaseActivity implements View.OnClickListener {
    private RadioGroup radioGroup;
    /**
     * Record being evaluated, taken from the "id" extra.
     */
    private String id;
    /**
     * 0 selects the repair endpoint; any other value selects the general evaluation endpoint.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        setupToolbar("评价");
        id = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("type", 0);
        radioGroup = findViewById(R.id.radio);
        String[] evaluationTypes = getResources().getStringArray(R.array.evaluation_type);
        for (int i = 0; i < evaluationTypes.length; i++) {
            RadioButton button = new RadioButton(this);
            // Ids start at 1, so the third entry gets id 3 and is sent as evaluation 3; starting
            // at 1 also keeps every id clear of -1.
            button.setId(i + 1);
            button.setText(evaluationTypes[i]);
            radioGroup.addView(button);
        }
        Button submitButton = findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int evaluation = radioGroup.getCheckedRadioButtonId();
        // RadioGroup returns -1 when no button is checked.
        if (evaluation == -1) {
            showToast("请选择评价");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("evaluation", evaluation);
        String url = type == 0 ? "https://service.example/cus-service/content/interface_repair_evaluation.shtml"
                : "https://api.example/cus-service/content/interface_evaluation.shtml";
        showProgress(getString(R.string.submiting));
        OwnerRequest request = new OwnerRequest(this, true, url, new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
                dismissProgress();
            }

            @Override
            protected void onSuccess(String msg, String data) {
                super.onSuccess(msg, data);
                showToast("评价成功");
                finish();
            }
        });
        request.setParams(params);
        executeRequest(request);
    }
}
