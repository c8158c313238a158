/*
 * Post-writing screen. The user picks a type from the posts_type array and enters a title and
 * body. A tap on the post button validates both fields, sends them with the owner id to the server
 * and closes the screen on success.
 */
package com.evnerel.ownersapp.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.ziwei.ownersapp.R;
import java.util.HashMap;
import java.util.Map;

/**
 * 发帖: a new post of one of the posts_type kinds, shown in the posts list once sent.
 */
public class WritePostsActivity extends BaseActivity implements View.OnClickListener {
    private Spinner typeSpinner;
    private EditText titleEdit;
    private EditText descEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_posts);
        setupToolbar("发帖");
        typeSpinner = findViewById(R.id.posts_sort);
        typeSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.posts_type)));
        titleEdit = findViewById(R.id.title_edit);
        descEdit = findViewById(R.id.content_edit);
        Button submitButton = findViewById(R.id.btn_post);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both fields are trimmed, so input made only of spaces counts as empty and is refused
        // with a toast before any request is sent.
        String title = titleEdit.getText().toString().trim();
        String desc = descEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(desc)) {
            showToast("请输入标题和内容");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Types are sent one-based: the first spinner entry goes out as 1 and the third as 3.
        params.put("postType", typeSpinner.getSelectedItemPosition() + 1);
        params.put("postTitle", title);
        params.put("postDesc", desc);
        // The owner id comes from UserPrefs under "id", the same key the feedback list uses for
        // the logged-in owner.
        params.put("ownerId", UserPrefs.getString("id"));
        showProgress(getString(R.string.submiting));
        OwnerRequest request = new OwnerRequest(this, true, "https://owners.example/cus-service/content/interface_post.shtml", new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
                dismissProgress();
            }

            @Override
            protected void onSuccess(String tag, String response) {
                super.onSuccess(tag, response);
                // The screen closes only from this success path, so after a failure the entered
                // text is still there to send again.
                showToast("发帖成功");
                finish();
            }
        });
        request.setParams(params);
        executeRequest(request);
    }
}
