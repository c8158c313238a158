/*
 * Downloads an APK through the system DownloadManager and opens the installer when the download
 * finishes. onStartCommand reads the file name and address from the Intent extras and calls
 * startDownload, which enqueues the download, keeps its id and registers downloadReceiver. Each
 * completion broadcast then runs checkDownloadStatus, which queries that id and calls installApk
 * on success. Success and failure both unregister the receiver and stop the service. appName is
 * both the download's file name and the file installApk opens, so the two paths must stay in step.
 */
package com.evnerel.ownersapp.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

public class UpdateService extends Service {

    private String appName;
    /**
     * Static, so the last address is shared by every instance of the class.
     */
    private static String downloadUrl;
    private long downloadId;
    private DownloadManager downloadManager;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, which the system can pass when it restarts the service, starts no
        // download.
        if (intent != null) {
            appName = intent.getStringExtra("app_name");
            downloadUrl = intent.getStringExtra("down_url");
            startDownload(downloadUrl, appName);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 开始下载
     *
     * @param downloadUrl 下载url
     */
    private void startDownload(String downloadUrl, String appName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setAllowedOverRoaming(false);//漫游网络是否可以下载
        // The MIME type is taken from the URL's file extension; an address with no recognised
        // extension yields null.
        String mimeString = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(downloadUrl));
        request.setMimeType(mimeString);
        //在通知栏中显示，默认就是显示的
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, appName);
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // enqueue returns the id that checkDownloadStatus later filters on, so only this
        // download's status is ever checked.
        downloadId = downloadManager.enqueue(request);
        //注册广播接收者，监听下载状态
        registerReceiver(downloadReceiver,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //检查下载状态
            checkDownloadStatus();
        }
    };

    //检查下载状态
    private void checkDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);//筛选下载任务，传入任务ID，可变参数
        Cursor c = downloadManager.query(query);
        // If no row exists for the id, nothing changes and the receiver stays registered.
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                // In-progress states fall through to break and wait for the next broadcast.
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    //下载完成安装APK
                    installApk();
                    //关闭广播
                    unregisterReceiver(downloadReceiver);
                    //关闭服务
                    stopSelf();
                    break;
                // On failure nothing is installed; the receiver is unregistered so the stopped
                // service leaves no registration behind.
                case DownloadManager.STATUS_FAILED:
                    //下载失败
                    unregisterReceiver(downloadReceiver);
                    stopSelf();
                    break;
            }
        }
    }

    protected void installApk() {
        File targetFile = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), appName);
        Intent install = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required to start an activity from a service context.
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(getApplicationContext(), "com.ziwei.ownersapp.fileprovider", targetFile);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
            install.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            // Older versions accept the plain file path.
            uri = Uri.parse("file://" + targetFile.getPath());
            install.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        //执行意图进行安装
        startActivity(install);
    }
}
