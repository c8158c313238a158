/*
 * Lists the members of the owner's house and starts the liveness check for a tapped member.
 * loadUsers posts the stored owner id and replaces the adapter's rows with the parsed members. It
 * runs in onResume, which also covers the first display after onCreate. The tapped member goes
 * along as the "HouseUser" extra, the same key CollectionSuccessActivity reads.
 */
package com.evnerel.ownersapp.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.HouseUser;
import com.evnerel.ownersapp.ui.adapter.FaceUserAdapter;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.ziwei.ownersapp.R;
import java.util.HashMap;
import java.util.Map;

/**
 * 人脸采集: the members of the owner's house with the face each is enrolled with; a member opens
 * the liveness check, whose best image CollectionSuccessActivity uploads.
 */
public class FaceCollectActivity extends BaseActivity {
    private FaceUserAdapter adapter;

    private void loadUsers() {
        Map<String, Object> params = new HashMap<>();
        params.put("ownerId", UserPrefs.getString("id"));
        OwnerRequest request = new OwnerRequest(this, true, "https://owners.example/cus-service/content/interface_face_users.shtml", new ResponseCallback<String>(this) {
            @Override
            protected void onSuccess(String msg, String data) {
                super.onSuccess(msg, data);
                adapter.clear();
                // Clearing first makes each resume replace the list rather than append to it.
                adapter.addAll(new JsonParser<>(HouseUser.class).parseList(data, "data"));
            }
        });
        request.setParams(params);
        executeRequest(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setupToolbar("人脸采集");
        EasyRecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FaceUserAdapter(this);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(FaceCollectActivity.this, FaceLivenessExpActivity.class);
                intent.putExtra("HouseUser", (HouseUser) adapter.getItem(position));
                startActivity(intent);
            }
        });
        // No load here; onResume runs right after onCreate and performs the first load.
        recyclerView.setAdapterWithProgress(adapter);
    }

    /**
     * Reloads on every resume, so a face enrolled in the liveness flow shows on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadUsers();
    }
}
