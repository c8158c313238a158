/*
 * Lists the owner's addresses and changes them through one helper. send posts params to URL +
 * endpoint + ".shtml". When no callback is passed, it reloads the list after a successful reply.
 * Adding, updating, removing and setting the default all pass null, so after each change the
 * screen shows the server's list. loadAddresses refills the addresses list that the adapter reads
 * and stores each default address in UserPrefs. The edit dialog checks its fields before anything
 * is sent.
 */
package com.evnerel.ownersapp.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnerel.ownersapp.data.AddressQueryData;
import com.evnerel.ownersapp.ui.adapter.AddressAdapter;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.ziwei.ownersapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的地址库: the owner's addresses. With "isSelectAddress" a tap returns the address as
 * "addressData" (RESULT_OK); otherwise the book is only edited: add, edit, delete, set default.
 * The default address is kept in UserPrefs after every load (orders start from it).
 */
public class AddressQueryActivity extends BaseActivity implements AddressAdapter.OnAddressActionListener {
    private static final String URL = "https://owners.example/cus-service/content/";
    /**
     * The adapter was built over this very list object, so it is refilled in place, never
     * reassigned, and each refill must be followed by notifyDataSetChanged.
     */
    private List<AddressQueryData> addresses = new ArrayList<>();
    private AddressAdapter adapter;
    private boolean isSelectAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_query);
        setupToolbar("我的地址库");
        isSelectAddress = getIntent().getBooleanExtra("isSelectAddress", false);

        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddressAdapter(addresses);
        adapter.setListener(this);
        list.setAdapter(adapter);
        findViewById(R.id.add_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(null);
            }
        });
        loadAddresses();
    }

    private void loadAddresses() {
        send("interface_address_query", new HashMap<String, Object>(), new ResponseCallback<String>(this) {
            @Override
            protected void onSuccess(String url, String response) {
                super.onSuccess(url, response);
                // Clearing and refilling the same list keeps the reference the adapter holds
                // valid.
                addresses.clear();
                addresses.addAll(new JsonParser<AddressQueryData>(AddressQueryData.class).parseList(response, "data"));
                adapter.notifyDataSetChanged();
                // Every address with isDefault == 1 is saved in turn, so if two were flagged the
                // later one stays. If none is flagged, UserPrefs keeps what it held before.
                for (AddressQueryData address : addresses) {
                    if (address.getIsDefault() == 1) UserPrefs.saveAddress(address);
                }
            }
        });
    }

    /** Posts params to the endpoint; the callback given, or one that reloads the list on success. */
    private void send(String endpoint, Map<String, Object> params, ResponseCallback<String> callback) {
        // A null callback selects the reload callback. loadAddresses passes its own callback, so a
        // reload does not trigger another reload.
        OwnerRequest request = new OwnerRequest(this, true, URL + endpoint + ".shtml", callback != null ? callback
                : new ResponseCallback<String>(this) {
            @Override
            protected void onSuccess(String url, String response) {
                super.onSuccess(url, response);
                loadAddresses();
            }
        });
        request.setParams(params);
        executeRequest(request);
    }

    @Override
    public void onItemClick(int position) {
        // In edit-only mode a tap does nothing; changes come only through the edit, delete and
        // set-default actions.
        if (!isSelectAddress) return;
        Intent data = new Intent();
        data.putExtra("addressData", addresses.get(position));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onSetDefault(int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", addresses.get(position).getId());
        send("interface_address_default", params, null);
    }

    @Override
    public void onEdit(int position) {
        showEditDialog(addresses.get(position));
    }

    @Override
    public void onDelete(int position) {
        final AddressQueryData address = addresses.get(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定删除此地址？");
        builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The default address kept for orders goes with it.
                if (TextUtils.equals(address.getId(), UserPrefs.getString("addressId"))) {
                    UserPrefs.clearAddress();
                }
                Map<String, Object> params = new HashMap<>();
                params.put("id", address.getId());
                // UserPrefs is cleared before the request is sent, and the list reloads only if
                // the removal succeeds.
                send("interface_address_remove", params, null);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.show();
    }

    /** The form for a new address (null) or for editing one (its province and city stay). */
    private void showEditDialog(final AddressQueryData address) {
        // Inflated with no parent because the dialog supplies the container. The same form serves
        // both adding and editing.
        View form = LayoutInflater.from(this).inflate(R.layout.dialog_address_edit, null);
        final EditText nameEdit = form.findViewById(R.id.name_edit);
        final EditText mobileEdit = form.findViewById(R.id.mobile_edit);
        final EditText detailEdit = form.findViewById(R.id.address_detail_edit);
        if (address != null) {
            nameEdit.setText(address.getRelationName());
            mobileEdit.setText(address.getRelationPhone());
            detailEdit.setText(address.getDetailAddr());
        }
        // The dialog has no buttons of its own. The save handler can keep it open by returning
        // early, and it closes the dialog through this reference.
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(form).show();
        form.findViewById(R.id.save_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString().trim();
                String mobile = mobileEdit.getText().toString().trim();
                String detail = detailEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showToast(getString(R.string.name_hint));
                    return;
                }
                // Only the length is tested: exactly 11 characters after trimming. For example,
                // 13800000000 passes, while the 10-character 1380000000 shows the phone toast.
                if (mobile.length() != 11) {
                    showToast(getString(R.string.toast_correct_phone));
                    return;
                }
                if (TextUtils.isEmpty(detail)) {
                    showToast("请输入详细地址");
                    return;
                }
                Map<String, Object> params = new HashMap<>();
                params.put("relationName", name);
                params.put("relationPhone", mobile);
                params.put("detailAddr", detail);
                // An id in the params marks an edit; the endpoint is picked by the same null test.
                if (address != null) params.put("id", address.getId());
                send(address != null ? "interface_address_update" : "interface_address", params, null);
                // The dialog is dismissed right after the request is sent, before any reply. The
                // list refreshes when the reload callback runs.
                dialog.dismiss();
            }
        });
    }
}
