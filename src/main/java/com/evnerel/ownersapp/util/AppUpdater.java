/*
 * Downloads an update package once storage permission is granted, by starting UpdateService with
 * the package URL and a generated file name. handlePermissionResult reacts only to request code
 * 12300 and reads the URL from the static latestVersion.
 */
package com.evnerel.ownersapp.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.evnerel.ownersapp.data.VersionData;
import com.evnerel.ownersapp.service.UpdateService;

public class AppUpdater {
	private static VersionData latestVersion = new VersionData();
	private Activity activity;

	public AppUpdater(Activity activity, boolean silent) {
		this.activity = activity;
	}

	private void startDownload(VersionData version) {
		String url = version.getVsUrl();
		// The name is the last path segment without its extension, plus the current millisecond
		// count, plus .apk; for example, .../owner.apk gives owner followed by the digits and
		// .apk. This needs a '.' after the last '/'.
		String fileName = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".")) + System.currentTimeMillis();
		fileName += ".apk";
		Intent intent = new Intent(activity, UpdateService.class);
		intent.putExtra("down_url", url);
		intent.putExtra("app_name", fileName);
		activity.startService(intent);
	}

	public void handlePermissionResult(int requestCode, String[] permissions,
	                                   int[] grantResults) {
		if (requestCode == 12300) {
			// An empty grantResults array is handled the same way as a refusal.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (!TextUtils.isEmpty(latestVersion.getVsUrl())) {
					startDownload(latestVersion);
				} else {
					Toast.makeText(activity, "数据出错", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(activity, "存储权限已被拒绝，请到应用设置里面开启该权限", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
