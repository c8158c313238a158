/*
 * Timer task scheduled by WifiConnector.connectWifi for 15 seconds; when it fires it logs
 * retryCount and reports failure code 4 for the record.
 */
package com.talvelio.api.lling.wifi;

import app.license.LicenseRecord;
import com.talvelio.api.lling.util.BleLog;

import java.util.TimerTask;

class WifiConnectTimeoutTask extends TimerTask {
	 final WifiConnector connector;
	private LicenseRecord info;

	WifiConnectTimeoutTask(WifiConnector connector, LicenseRecord info) {
		super();
		this.connector = connector;
		this.info = info;
	}

	@Override
	public void run() {
		BleLog.info("onConnectToWifiFaild:" + connector.retryCount);
		connector.onOpenFailed(4, info, "设备连接失败");
	}

}
