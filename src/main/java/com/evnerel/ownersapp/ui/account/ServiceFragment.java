/*
 * Builds the service tab: a searchable list of tools, a grid of up to four recently used tools,
 * and a contact action for the property manager of the bound room. The tool list is taken from
 * ToolNavigator once per view, and the search text filters it by title. Each list tap opens the
 * tool and moves its tag to the front of a '&'-separated history in UserPrefs, from which the
 * recent grid is rebuilt. Login and house flags are read once in onCreateView and gate tool
 * navigation and the manager lookup, whose result is kept in manager for the contact dialog and
 * onCall.
 */
package com.evnerel.ownersapp.ui.account;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnerel.ownersapp.bean.ToolActivityBean;
import com.evnerel.ownersapp.data.ProjectEntity;
import com.evnerel.ownersapp.ui.base.BaseFragment;
import com.evnerel.ownersapp.ui.adapter.RecentToolAdapter;
import com.evnerel.ownersapp.ui.adapter.ServiceToolAdapter;
import com.evnerel.ownersapp.util.ToolNavigator;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.evnerel.ownersapp.widget.ContactPropertyDialog;
import com.ziwei.ownersapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceFragment extends BaseFragment implements View.OnClickListener, ContactPropertyDialog.ContactActionListener {
    private List<ToolActivityBean> toolList;
    private ServiceToolAdapter toolAdapter;
    private EditText searchInput;
    private RecyclerView toolRecyclerView;
    private TextView contactText;
    private RecyclerView recentRecyclerView;
    /**
     * Manager details from the lookup; null until a response is parsed, and stays null when the
     * user is logged out or has no house.
     */
    private ProjectEntity manager;
    private boolean isBound, hasHouse;

    /**
     * An empty keyword restores the full list. Otherwise the titles that contain the keyword as a
     * case-sensitive substring are kept in their original order; for example, the keyword "Pay"
     * keeps "Pay bills" but not "pay".
     */
    private void filterTools(String keyword) {
        List<ToolActivityBean> filtered;
        if (TextUtils.isEmpty(keyword)) {
            toolAdapter.clear();
            toolAdapter.addAll(toolList);
        } else {
            filtered = new ArrayList<>();
            for (ToolActivityBean bean : toolList) {
                if (bean.getTitle().contains(keyword)) {
                    filtered.add(bean);
                }
            }
            toolAdapter.clear();
            toolAdapter.addAll(filtered);
        }
    }

    /**
     * Runs only when the user is logged in with a house bound. The room id is folded into a signed
     * URL by buildSignedUrl rather than set as request params, and manager is assigned only in
     * onSuccess.
     */
    private void loadManager() {
        if (isBound && hasHouse) {
            String roomId = UserPrefs.getString("roomNumberGuid");
            Map<String, Object> params = new HashMap<>();
            params.put("roomGuid", roomId);
            String url = OwnerRequest.buildSignedUrl("https://owners.example/cus-service/content/interface_management.shtml", params, false);
            OwnerRequest request = new OwnerRequest(getActivity(), url, new ResponseCallback<String>(getActivity()) {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                protected void onSuccess(String url, String response) {
                    super.onSuccess(url, response);
                    JsonParser<ProjectEntity> parser = new JsonParser<ProjectEntity>(ProjectEntity.class);
                    manager = parser.parseObject(response, "data");
                }

            });
            executeRequest(request);
        }
    }

    /**
     * Rebuilds the recent grid from the stored history on every call and gives the grid a new
     * adapter. Taps in this grid open tools but do not update the history.
     */
    private void loadRecentTools() {
        String lastUsedTools = UserPrefs.getString("service_app_lately_use");
        final RecentToolAdapter recentToolAdapter = new RecentToolAdapter(getActivity());
        recentToolAdapter.setOnItemClickListener(new com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                ToolActivityBean bean = recentToolAdapter.getItem(pos);
                ToolNavigator.onToolClick(bean, getActivity(), isBound, hasHouse);
            }
        });
        recentRecyclerView.setAdapter(recentToolAdapter);
        if (!TextUtils.isEmpty(lastUsedTools)) {
            // The outer loop follows the stored order, so the most recent tag comes first; for a
            // history of "b&a", the grid shows the tool tagged b, then the one tagged a.
            String[] array = lastUsedTools.split("&");
            List<ToolActivityBean> recentList = new ArrayList<>();
            for (int j = 0; j < array.length; j++) {
                for (ToolActivityBean bean : toolList) {
                    if (TextUtils.equals(array[j], bean.getTag())) {
                        // At most four tools are added, one per grid column, and any later history
                        // matches are ignored.
                        if (recentList.size() < 4) {
                            recentList.add(bean);
                        }
                    }
                }                   
            }
            recentToolAdapter.clear();
            recentToolAdapter.addAll(recentList);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service, container, false);

        toolList = ToolNavigator.getServiceTools();
        isBound = !TextUtils.isEmpty(UserPrefs.getString("id"));
        hasHouse = !TextUtils.isEmpty(UserPrefs.getString("houseId"));

        contactText = view.findViewById(R.id.txt_contact);
        searchInput = view.findViewById(R.id.edt_input);
        toolRecyclerView = view.findViewById(R.id.recyclerView);
        recentRecyclerView = view.findViewById(R.id.recyclerView_Lately);

        toolRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recentRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));

        toolAdapter = new ServiceToolAdapter(getActivity());
        // Each tap opens the tool with the cached flags, then rewrites the history with this tag
        // first and rebuilds the grid.
        toolAdapter.setOnItemClickListener(pos -> {
            ToolActivityBean bean = toolAdapter.getItem(pos);
            ToolNavigator.onToolClick(bean, getActivity(), isBound, hasHouse);
            String lastUsedTools = UserPrefs.getString("service_app_lately_use");
            String recentTools = "";
            if (!TextUtils.isEmpty(lastUsedTools)) {
                // Every occurrence of the tag's text is removed before prefixing, so a history of
                // "a&b" with b tapped becomes "b&a&", and split later drops the trailing empty
                // entry.
                if (lastUsedTools.contains(bean.getTag())) {
                    lastUsedTools = lastUsedTools.replace(bean.getTag(), "");
                }
                recentTools = bean.getTag() + "&" + lastUsedTools;
            } else {
                recentTools = bean.getTag();
            }

            UserPrefs.putString("service_app_lately_use", recentTools);
            loadRecentTools();
        });

        toolRecyclerView.setAdapter(toolAdapter);
        toolAdapter.addAll(toolList);

        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs after every edit on the trimmed text, so a query of only spaces
                // shows the full list.
                filterTools(s.toString().trim());
            }

        });

        contactText.setOnClickListener(this);
        // The recent grid is built after toolList is loaded, because history tags are resolved
        // against that list; the manager lookup is asynchronous and may finish after the view is
        // shown.
        loadRecentTools();
        loadManager();
        
        return view;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.txt_contact:
                // Logged-out taps do nothing and users without a house get the bind prompt;
                // otherwise the dialog needs the manager from loadManager, and a toast is shown
                // while it is still null.
                if (isBound) {
                    if (hasHouse) {
                        if (manager != null) {
                            ContactPropertyDialog dialog = new ContactPropertyDialog(getActivity(), this);
                            dialog.setTitle(manager.getName() + " " + manager.getMobile());
                            dialog.show();
                        } else {
                            showToast("物管员信息为空！");
                        }
                    } else {
                        ToolNavigator.showHouseBindDialog(getActivity());
                    }
                }
                break;
        }
    }

    @Override
    public void onCall() {
        if (manager != null) {
            if (!TextUtils.isEmpty(manager.getMobile())) {
                // The manager's number is called only if CALL_PHONE is already granted; otherwise,
                // on API 23 and above, the permission is requested with code 0 and this tap places
                // no call.
                Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + manager.getMobile()));
                if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(call);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (getActivity().checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(
                                    new String[]{Manifest.permission.CALL_PHONE},
                                    0);
                        }
                    }
                }
            } else {
                showToast("暂无物业联系电话，请稍后再试!");
            }
        } else {
            showToast("暂无物业联系电话，请稍后再试!");
        }
    }

    @Override
    public void onMessage() {
    }
    
}
