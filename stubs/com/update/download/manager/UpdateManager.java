// Stand-in for com.update.download.manager.UpdateManager (a repackaged azhon AppUpdate download manager), written
// from its caller: when the offered version code is newer than the installed one it asks the user, then
// downloads the apk from the given URL over HttpURLConnection into the app's cache directory. A forced upgrade
// offers no way to decline.
package com.update.download.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.util.Log;

import com.azhon.appupdate.config.UpdateConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateManager {
    private static UpdateManager instance;
    private final Context context;
    private String apkName;
    private String apkUrl;
    private String apkVersionName;
    private String apkDescription;
    private int apkVersionCode;
    private UpdateConfiguration configuration = new UpdateConfiguration();

    private UpdateManager(Context context) {
        this.context = context;
    }

    public static UpdateManager getInstance(Context context) {
        if (instance == null || instance.context != context) {
            instance = new UpdateManager(context);
        }
        return instance;
    }

    public UpdateManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public UpdateManager setConfiguration(UpdateConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    public UpdateManager setApkVersionCode(int apkVersionCode) {
        this.apkVersionCode = apkVersionCode;
        return this;
    }

    public UpdateManager setApkVersionName(String apkVersionName) {
        this.apkVersionName = apkVersionName;
        return this;
    }

    public UpdateManager setApkDescription(String apkDescription) {
        this.apkDescription = apkDescription;
        return this;
    }

    public UpdateManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    /** The notification icon of the download; this stand-in shows no notification. */
    public UpdateManager setSmallIcon(int smallIcon) {
        return this;
    }

    public void download() {
        if (apkVersionCode <= installedVersionCode()) {
            Log.i("UpdateManager", "no newer version than the installed one");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(apkVersionName)
                .setMessage(apkDescription)
                .setCancelable(!configuration.isForcedUpgrade())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                fetch();
                            }
                        }).start();
                    }
                });
        if (!configuration.isForcedUpgrade()) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        builder.show();
    }

    private int installedVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private void fetch() {
        File file = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), apkName);
        File part = new File(file.getPath() + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(apkUrl).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
            if (!part.renameTo(file)) {
                throw new java.io.IOException("cannot write " + file);
            }
            // The downloaded apk is only logged here and no install screen is opened, unlike
            // AppUpdate, which by default starts the installer once the download ends.
            Log.i("UpdateManager", "downloaded " + file);
        } catch (Exception e) {
            Log.e("UpdateManager", "download failed: " + apkUrl, e);
            part.delete();
        }
    }
}
