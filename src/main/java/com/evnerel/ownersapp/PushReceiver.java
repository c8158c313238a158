/*
 * Handles broadcasts from a push service, branching on the integer "action" extra. Action 10002
 * delivers a client id, which registerClient stores and reports to the server together with the
 * stored owner id, device IMEI, app version and OS version. Action 10001 delivers a pass-through
 * payload of pipe-separated text; its first field picks the screen to open, and the others carry
 * an id or URL for that screen.
 */
package com.evnerel.ownersapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.evnerel.ownersapp.ui.FeedbackActivity;
import com.evnerel.ownersapp.ui.HousekeepingActivity;
import com.evnerel.ownersapp.ui.MainActivity;
import com.evnerel.ownersapp.ui.OrderDetailActivity;
import com.evnerel.ownersapp.ui.RepairOnlineActivity;
import com.evnerel.ownersapp.ui.WebViewActivity;
import com.evnerel.ownersapp.util.AppVersionUtil;
import com.evnerel.ownersapp.util.DeviceInfo;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

public class PushReceiver extends BroadcastReceiver {
    /**
     * Registration needs a logged-in owner: with no stored "id", the client id is neither saved
     * nor sent.
     */
    private void registerClient(Context context, String clientId) {
        if (TextUtils.isEmpty(UserPrefs.getString("id"))) return;
        UserPrefs.putString("cid", clientId);
        Map<String, Object> params = new HashMap<>();
        params.put("purOwnerId", UserPrefs.getString("id"));
        params.put("purClientid", clientId);
        params.put("purImei", new DeviceInfo(context).getImei());
        params.put("purClientVersion", AppVersionUtil.getVersionName(context));
        params.put("purSystemVersion", Build.VERSION.RELEASE);
        params.put("purRemark", "android");
        // The request is queued under the tag "push_request"; its success handler adds nothing
        // beyond the base ResponseCallback.
        OwnerRequest request = new OwnerRequest(context, true,
                "https://api.example/cus-service/content/interface_push.shtml", new ResponseCallback<String>(context) {
            @Override
            protected void onSuccess(String requestCode, String response) {
                super.onSuccess(requestCode, response);
            }
        });
        request.setParams(params);
        OwnerRequest.addRequest(context, request, "push_request");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        int action = bundle.getInt("action");
        Intent intent1;
        switch (action) {
            case 10002://获取 ClientId 
                registerClient(context, bundle.getString("clientid"));
                break;
            case 10001://接收透传消息
                bundle.getString("taskid");
                bundle.getString("messageid");
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    // Decoded with the default charset, UTF-8 on Android. For example "2|88"
                    // splits into ["2", "88"] and opens OrderDetailActivity with orderId "88".
                    String data = new String(payload);
                    String[] strings = data.split("\\|");
                    // An empty payload splits into [""], so type is "" and it falls through to
                    // MainActivity; a missing id or URL field becomes an empty string.
                    String type = strings[0];
                    String id = strings.length > 1 ? strings[1] : "";
                    if (TextUtils.equals(type, "1")) {// 1  网页链接
                        String url = strings.length > 2 ? strings[2] : "";
                        intent1 = new Intent(context, WebViewActivity.class);
                        intent1.putExtra("url", url);
                    } else if (TextUtils.equals(type, "2")) {// 2  订单通知
                        intent1 = new Intent(context, OrderDetailActivity.class);
                        intent1.putExtra("orderId", id);
                    } else if (TextUtils.equals(type, "3")) {// 3  报修订单通知
                        // Types 3, 4 and 5 pass the id under "id" with isQuery true, while type 2
                        // uses the key "orderId" and no flag.
                        intent1 = new Intent(context, RepairOnlineActivity.class);
                        intent1.putExtra("id", id);
                        intent1.putExtra("isQuery", true);
                    } else if (TextUtils.equals(type, "4")) {// 4  家政订单通知
                        intent1 = new Intent(context, HousekeepingActivity.class);
                        intent1.putExtra("id", id);
                        intent1.putExtra("isQuery", true);
                    } else if (TextUtils.equals(type, "5")) {// 5  投诉建议通知
                        intent1 = new Intent(context, FeedbackActivity.class);
                        intent1.putExtra("id", id);
                        intent1.putExtra("isQuery", true);
                    } else {
                        intent1 = new Intent(context, MainActivity.class);
                    }
                    // A receiver's Context is not an Activity, so starting an activity from it
                    // requires FLAG_ACTIVITY_NEW_TASK.
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent1);
                }
                break;
        }
    }
}
