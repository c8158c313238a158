/*
 * Handles callbacks from the push SDK and turns incoming pushes into screens or events. A
 * notification arrival sends its task id to the server through handlePushLog, which reads the
 * returned log content, while a pass-through message carries its content in the payload and is
 * handled directly in onReceiveMessageData. Both paths read a "type|content" string split on "|";
 * for type 8 they parse the content with Gson into VoiceTalkData and either open VoiceTalkActivity
 * on "request" or post a VoiceTalkEvent on "cancel". When the SDK reports a client id,
 * uploadClientId saves it as "cid" and registers it with the server, but only once a user "id" is
 * stored in UserPrefs.
 */
package com.evnerel.ownersapp.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.evnerel.ownersapp.bean.VoiceTalkEvent;
import com.evnerel.ownersapp.data.VoiceTalkData;
import com.evnerel.ownersapp.ui.HousekeepingActivity;
import com.evnerel.ownersapp.ui.OrderDetailActivity;
import com.evnerel.ownersapp.ui.ServiceDirectoryRecordActivity;
import com.evnerel.ownersapp.ui.ServiceTrackingActivity;
import com.evnerel.ownersapp.ui.VoiceTalkActivity;
import com.evnerel.ownersapp.ui.WebViewActivity;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.AppVersionUtil;
import com.evnerel.ownersapp.util.DeviceInfo;
import com.evnerel.ownersapp.util.UserPrefs;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PushService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int i) {

    }

    /**
     * Asks the server for the log of the push task taskId and acts on its pslContent inside the
     * success callback, not when this method returns.
     */
    private void handlePushLog(final Context context, String taskId) {

        Map<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        String url = "https://owners.example/cus-service/content/interface_videoIntercom_getPushLog.shtml";
        // The same params map signs the URL and, below, also serves as the request parameters, so
        // both carry the same taskId.
        String urlWithSign = OwnerRequest.buildSignedUrl(url, params, false);
        OwnerRequest ownerRequest = new OwnerRequest(this, urlWithSign, new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected void onSuccess(String msg, String data) {
                super.onSuccess(msg, data);
                try {
                    // Expects a JSON body whose "data" object holds a "pslContent" string; if
                    // either key is missing, org.json throws and the catch below only logs, so no
                    // screen opens.
                    JSONObject jsonObject = new JSONObject(data);
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    String pslContent = dataObj.getString("pslContent");
                    Log.i("JsonPostRequest", "onNotificationMessageArrived pslContent = " + pslContent);
                    if (!TextUtils.isEmpty(pslContent)) {
                        // split takes a regular expression, so the pipe is escaped; for "8|{...}"
                        // the parts are "8" and the JSON text.
                        String[] mGTDataArray = pslContent.split("\\|");
                        if (mGTDataArray.length <= 0) {
                            return;
                        }
                        String type = mGTDataArray[0];
                        String content = mGTDataArray[1];
                        // Only type 8 is acted on here; the other types handled in
                        // onReceiveMessageData are ignored on this path.
                        if (TextUtils.equals(type, "8")) {
                            VoiceTalkData talkData = new Gson().fromJson(content, VoiceTalkData.class);
                            if (TextUtils.equals(talkData.getCmdType(), "request")) {
                                Log.i("JsonPostRequest", "----------getData startActivity-----------");
                                Intent intent = new Intent(context, VoiceTalkActivity.class);
                                intent.putExtra("VoiceTalkData", talkData);
                                // Starting an activity from a service context requires
                                // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } else if (TextUtils.equals(talkData.getCmdType(), "cancel")) {
                                // 透传线程和主线程之间发送消息
                                EventBus.getDefault().post(new VoiceTalkEvent());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("JsonPostRequest", "Exception = " + e.getMessage());
                }
            }

        });
        ownerRequest.setParams(params);
        // Error display is switched off for this request, which is started from a push callback
        // rather than from a screen.
        ownerRequest.setShowError(false);
        // Queued under the tag "push_info", separate from the "push_request" tag used by the
        // client id upload.
        OwnerRequest.addRequest(context, ownerRequest, "push_info");
    }

    /**
     * Registers the push client id with the server for the stored owner. With no user id saved it
     * returns before storing anything, so "cid" is written only while a user id exists.
     */
    private void uploadClientId(final Context context, String clientid) {

        if (TextUtils.isEmpty(UserPrefs.getString("id"))) {
            return;
        }
        Log.i("JsonPostRequest", "cid = " + clientid);
        UserPrefs.putString("cid", clientid);
        Map<String, Object> params = new HashMap<>();
        params.put("purOwnerId", UserPrefs.getString("id"));
        params.put("purClientid", clientid);
        // Besides the two ids, the request sends the device IMEI, the app version name, the OS
        // release string and a fixed platform marker.
        params.put("purImei", new DeviceInfo(context).getImei());
        params.put("purClientVersion", AppVersionUtil.getVersionName(context));
        params.put("purSystemVersion", Build.VERSION.RELEASE);
        params.put("purRemark", "android");

        String url = "https://owners.example/cus-service/content/interface_push.shtml";
        OwnerRequest ownerRequest = new OwnerRequest(context, true, url, new ResponseCallback<String>(context) {
            @Override
            protected void onSuccess(String msg, String data) {
                // The reply is used only by the base callback; a failed upload is not retried
                // here.
                super.onSuccess(msg, data);

            }
        });
        ownerRequest.setParams(params);
        OwnerRequest.addRequest(context, ownerRequest, "push_request");
    }

    /**
     * 消息到达回调
     */
    @Override
    public void onNotificationMessageArrived(final Context context, GTNotificationMessage msg) {
        // Only the task id is taken from the message; the content to act on comes from the server
        // through handlePushLog.
        Log.i("JsonPostRequest", "onNotificationMessageArrived getTaskId = " + msg.getTaskId());
        String taskId = msg.getTaskId();
        handlePushLog(context, taskId);
    }

    /**
     * 消息点击回调
     */
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        // A tap on the notification is only logged and starts nothing here.
        Log.i("JsonPostRequest", "onNotificationMessageClicked = " + msg.getTaskId());

    }

    /**
     * 获取clientId回调
     */
    @Override
    public void onReceiveClientId(Context context, String clientId) {
        // Skips null or empty ids, so uploadClientId never saves or sends an empty cid.
        if (null != clientId && !"".equals(clientId)) {
            uploadClientId(context, clientId);
        }
    }

    @Override
    public void onReceiveOnlineState(final Context context, boolean b) {

    }

    @Override // 命令状态
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.i("JsonPostRequest", "onReceiveCommandResult");
    }

    @Override
    public void onReceiveMessageData(final Context context, GTTransmitMessage msg) {

        // new String(byte[]) decodes the payload with the platform default charset.
        byte[] payload = msg.getPayload();
        if (null != payload) {
            String data = new String(payload);

            Log.i("JsonPostRequest", "PushService data = " + data);
            String[] mGTDataArray = data.split("\\|");
            // Both type and content are required; a payload without any "|" is dropped.
            if (mGTDataArray.length < 2) {
                return;
            }
            String type = mGTDataArray[0];
            String content = mGTDataArray[1];
            Intent intent = null;
            // Type 1 needs a third part holding the page address, so "a|b|c" gives url "c". With
            // only two parts the type matches no branch, intent stays null and nothing opens.
            if (TextUtils.equals(type, "1") && mGTDataArray.length > 2) {
                String url = mGTDataArray[2];
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "消息详情");
            } else if (TextUtils.equals(type, "2")) {
                intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("orderId", content);
            } else if (TextUtils.equals(type, "3")) {
                // Types 3 and 5 open the same screen and differ only in the Position extra, 0 here
                // and 1 below.
                intent = new Intent(context, ServiceTrackingActivity.class);
                intent.putExtra("Position", 0);
            } else if (TextUtils.equals(type, "4")) {
                intent = new Intent(context, HousekeepingActivity.class);
                intent.putExtra("id", content);
                intent.putExtra("isQuery", true);
            } else if (TextUtils.equals(type, "5")) {
                intent = new Intent(context, ServiceTrackingActivity.class);
                intent.putExtra("Position", 1);
            } else if (TextUtils.equals(type, "7")) {
                // Type 7 ignores the content part. Types that are not listed, such as 6, leave
                // intent null.
                intent = new Intent(context, ServiceDirectoryRecordActivity.class);
            } else if (TextUtils.equals(type, "8")) {
                VoiceTalkData data1 = new Gson().fromJson(content, VoiceTalkData.class);
                if (TextUtils.equals(data1.getCmdType(), "request")) {

                    intent = new Intent(context, VoiceTalkActivity.class);
                    // 增加可点击的intent
                    intent.setData(Uri.parse("gtpushscheme://com.getui.push/detail?"));
                    intent.setPackage(getPackageName());

                    intent.putExtra("VoiceTalkData", data1);
                    intent.putExtra("payload", "payloadStr");
                    intent.putExtra("gttask", "");

                    Log.i("JsonPostRequest", "intentUri=" + intent.toUri(Intent.URI_INTENT_SCHEME));
                } else if (TextUtils.equals(data1.getCmdType(), "cancel")) {
                    // 透传线程和主线程之间发送消息
                    EventBus.getDefault().post(new VoiceTalkEvent());
                }
            }
            // All branches meet here, so every screen starts with the same flags; "cancel" and
            // unmatched types leave intent null and start nothing. FLAG_ACTIVITY_CLEAR_TOP clears
            // the activities above an existing instance of the target in its task instead of
            // stacking another copy on top.
            if (null != intent) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        }
    }
}
