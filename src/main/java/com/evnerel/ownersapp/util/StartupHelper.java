/*
 * Checks a server for a newer app version and hands the result to the update download manager.
 * checkVersion can first show a progress dialog, then queues a request carrying the installed
 * version code. The request's onStart dismisses that dialog, and on success the reply is parsed
 * into VersionData and passed to startUpdate. The two setters change flags that the callbacks read
 * only when they fire, so they take effect only if called before checkVersion.
 */
package com.evnerel.ownersapp.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.evnerel.ownersapp.data.VersionData;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.update.download.manager.UpdateManager;
import com.ziwei.ownersapp.R;

import java.util.HashMap;
import java.util.Map;

public class StartupHelper {
    /**
     * Read inside onFailure; when false, a failed version check ends silently with no message.
     */
    private boolean showErrors = true;
    private boolean showCheckingDialog = false;

    /**
     * Created lazily by showProgress and dismissed by the request's onStart; stays null if the
     * checking dialog is never shown.
     */
    protected ProgressDialog progressDialog;
    private Context context;

    public StartupHelper(Context context) {
        this.context = context;
    }

    private void startUpdate(final VersionData d) {
        // A vsIsForbid of 1 makes the upgrade forced; any other value leaves it optional.
        boolean force = d.getVsIsForbid() == 1 ? true : false;
        com.azhon.appupdate.config.UpdateConfiguration option = new com.azhon.appupdate.config.UpdateConfiguration();
        option.setForcedUpgrade(force);
        // Configures the shared manager instance with the server's version code, name, notes and
        // download URL before the download starts.
        UpdateManager update = UpdateManager.getInstance(this.context);
        update.setApkName("owner_app.apk");
        update.setConfiguration(option);
        update.setApkVersionCode(d.getVsCode());
        update.setApkVersionName(d.getVsName());
        update.setApkDescription(d.getVsContent());
        update.setApkUrl(d.getVsUrl());
        update.setSmallIcon(R.mipmap.ic_launcher);
        update.download();
    }

    public void checkVersion() {
        if (showCheckingDialog) {
            showProgress("正在检测...");
        }

        Map<String, Object> params = new HashMap<>();
        // The installed version code is sent so the server can reply with the version data to
        // update to.
        params.put("vsCode", AppVersionUtil.getVersionCode(context));
        OwnerRequest r = new OwnerRequest(context, true, "https://service.example/cus-service/content/interface_version_query.shtml", new ResponseCallback<String>(context) {
            @Override
            public void onStart() {
                super.onStart();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            protected void onFailure(String msg, String code) {
                if (showErrors) {
                    super.onFailure(msg, code);
                }
            }

            @Override
            protected void onSuccess(String url, String response) {
                super.onSuccess(url, response);

                JsonParser<VersionData> dataJsonParser = new JsonParser<>(VersionData.class);
                // Every successful reply goes straight to startUpdate; no version comparison is
                // made here.
                VersionData obj = dataJsonParser.parseData(response);
                startUpdate(obj);
            }
        });
        r.setParams(params);

        // Queued under the app_update tag.
        OwnerRequest.addRequest(context, r, "app_update");
    }

    public void setShowErrors(boolean showErrors) {
        this.showErrors = showErrors;
    }

    public void setShowCheckingDialog(boolean showCheckingDialog) {
        this.showCheckingDialog = showCheckingDialog;
    }

    protected void showProgress(String message) {
        // The message is set only when the dialog is first built, so later calls reshow it with
        // the first message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            if (TextUtils.isEmpty(message)) {
                progressDialog.setMessage("加载中, 请稍后...");
            } else {
                progressDialog.setMessage(message);
            }
        }
        progressDialog.show();
    }
}
