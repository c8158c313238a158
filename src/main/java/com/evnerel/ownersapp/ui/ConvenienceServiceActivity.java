/*
 * Shows the convenience tools in a four-column grid. A tapped tool is handed to ToolNavigator
 * together with two flags: whether the user is logged in and whether a house is bound.
 */
package com.evnerel.ownersapp.ui;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.evnerel.ownersapp.bean.ToolActivityBean;
import com.evnerel.ownersapp.ui.adapter.MoreToolsAdapter;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.ToolNavigator;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.widget.MyGridLayoutManager;
import com.ziwei.ownersapp.R;

/**
 * 便民服务: the grid of local information around the home (neighbourhood committee, police
 * station, banks, express).
 */
public class ConvenienceServiceActivity extends BaseActivity implements MoreToolsAdapter.OnToolClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convenience_service);
        setupToolbar(getString(R.string.convenience_service));
        RecyclerView toolGrid = findViewById(R.id.recyclerView);
        toolGrid.setLayoutManager(new MyGridLayoutManager(this, 4));
        MoreToolsAdapter adapter = new MoreToolsAdapter(this);
        adapter.setListener(this);
        toolGrid.setAdapter(adapter);
        adapter.addAll(ToolNavigator.getConvenienceTools());
    }

    @Override
    public void onToolClick(ToolActivityBean bean) {
        // Login state and house binding are read from the stored "id" and "houseId" on each tap,
        // so changes made elsewhere apply without recreating this screen.
        ToolNavigator.onToolClick(bean, this, !TextUtils.isEmpty(UserPrefs.getString("id")),
                !TextUtils.isEmpty(UserPrefs.getString("houseId")));
    }
}
