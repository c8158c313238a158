/*
 * Shows the signed-in owner's bound houses in a pull-to-refresh list and lets the owner switch the
 * current project or bind a new house. loadHouses fetches the list for the owner id stored in
 * UserPrefs and replaces the adapter contents. Pull-to-refresh, the error view, the adapter's
 * error footer and a successful return from the bind screen all call it again. Tapping a record
 * runs switchProject. On success that reloads the list and then calls refreshUserInfo, which
 * stores the fresh login data and announces the change on the default EventBus.
 */
package com.evnerel.ownersapp.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.evnerel.ownersapp.data.HouseBindRecordData;
import com.evnerel.ownersapp.data.LoginData;
import com.evnerel.ownersapp.ui.HouseBindActivity;
import com.evnerel.ownersapp.ui.adapter.HouseBindRecordAdapter;
import com.evnerel.ownersapp.ui.base.BaseFragment;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.yongchun.library.utils.ScreenUtils;
import com.ziwei.ownersapp.R;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

public class HouseListFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        HouseBindRecordAdapter.HouseBindRecordClickListener {
    private EasyRecyclerView recyclerView;
    private TextView addButton;
    /**
     * Created in onCreateView. The request callbacks below write into it, so they depend on the
     * view having been built first.
     */
    private HouseBindRecordAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_other_house, container, false);
        addButton = (TextView) view.findViewById(R.id.txt_add);

        recyclerView = (EasyRecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setRefreshingColor(ResourcesCompat.getColor(getResources(), R.color.my_CC0066, null));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        int colorLine = getContext().getResources().getColor(R.color.transparent);
        int dividerHeight = ScreenUtils.dip2px(getContext(), 1);
        com.jude.easyrecyclerview.decoration.ColorDividerDecoration decor1 = new com.jude.easyrecyclerview.decoration.ColorDividerDecoration(colorLine, dividerHeight);
        // The transparent 1dp gap is also drawn after the last row, so the final house gets the
        // same spacing as the others.
        decor1.setDrawLastItem(true);
        recyclerView.addItemDecoration(decor1);
        adapter = new HouseBindRecordAdapter(getActivity());
        // Routes record clicks to onRecordClick, which is how a tap on a house becomes a project
        // switch.
        adapter.setListener(this);
        recyclerView.setAdapterWithProgress(adapter);
        recyclerView.setRefreshListener(this);
        adapter.setOnItemClickListener(new com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });

        // A tap on the full-screen error view puts the list back into its loading state before
        // asking the server again.
        recyclerView.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.showProgress();
                loadHouses();
            }
        });
        adapter.setError(R.layout.layout_loadmore_error, new com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                // Showing the error footer immediately retries the load, with no tap needed.
                loadHouses();
            }

            @Override
            public void onErrorClick() {

            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getActivity(), HouseBindActivity.class);
                // Request code 100 is matched in onActivityResult, so the two places must change
                // together.
                startActivityForResult(it, 100);
            }
        });

        // The first load runs as soon as the view is built, while the other list fragments in this
        // package wait for onActivityCreated.
        loadHouses();
        return view;
    }

    /**
     * Makes the tapped record the owner's current project by sending its id as ownerProjectId
     * through setParams.
     */
    private void switchProject(HouseBindRecordData data) {
        showProgress("正在切换...");
        HashMap<String, Object> map = new HashMap<>();
        map.put("ownerProjectId", data.getId());


        OwnerRequest json = new OwnerRequest(getActivity(),
                true, "https://owners.example/cus-service/content/interface_owner_update_project.shtml",
                new ResponseCallback<String>(getActivity()) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        dismissProgress();
                    }

                    @Override
                    protected void onSuccess(String info, String result) {
                        super.onSuccess(info, result);
                        showToast("切换成功!");
                        // Reloads the list so it reflects the new current project, then refetches
                        // the owner record so the cached login data matches the switch.
                        loadHouses();
                        refreshUserInfo();
                    }
                });
        json.setParams(map);
        executeRequest(json);
    }

    private void loadHouses() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("ownerId", UserPrefs.getString("id"));
        // The owner id goes into a signed GET URL; the other calls here send parameters through
        // setParams.
        String andSignedUrl = OwnerRequest.buildSignedUrl("https://owners.example/cus-service/content/interface_ownerProjectList_query.shtml", map, false);

        OwnerRequest json = new OwnerRequest(getActivity(),
                andSignedUrl,
                new ResponseCallback<String>(getActivity()) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    protected void onSuccess(String info, String result) {
                        super.onSuccess(info, result);
                        JsonParser<HouseBindRecordData> parser = new JsonParser<>(HouseBindRecordData.class);
                        List<HouseBindRecordData> loginData = parser.parseList(result, "data");
                        // Clearing before adding makes each response replace the whole list rather
                        // than append to it, since this list has no paging.
                        adapter.clear();
                        adapter.addAll(loginData);
                    }
                });
        executeRequest(json);
    }

    private void refreshUserInfo() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", UserPrefs.getString("id"));


        OwnerRequest json = new OwnerRequest(getActivity(),
                true, "https://owners.example/cus-service/content/interface_owner.shtml",
                new ResponseCallback<String>(getActivity()) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    protected void onSuccess(String info, String result) {
                        super.onSuccess(info, result);
                        JsonParser<LoginData> parser = new JsonParser<>(LoginData.class);
                        LoginData loginData = parser.parseData(result);
                        // Overwrites the cached login data in UserPrefs with the server copy. The
                        // empty HouseBindRecordData posted next carries no data and only acts as a
                        // signal to subscribers of that type.
                        UserPrefs.saveLoginData(loginData);
                        //通知重新刷新数据
                        EventBus.getDefault().post(new HouseBindRecordData());
                    }
                });
        json.setParams(map);
        executeRequest(json);
    }

    @Override
    public void onRefresh() {
        loadHouses();
    }

    @Override
    public void onRecordClick(HouseBindRecordData data) {
        //视作选择切换项目
        switchProject(data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so a cancelled or failed bind screen leaves the list as it is.
        if (resultCode != -1) {
            return;
        }
        // 100 is the code used when starting HouseBindActivity from the add button. A successful
        // bind reloads the list so the new house appears.
        switch (requestCode) {
            case 100:
                loadHouses();
                break;
        }
    }
}
