/*
 * Asks the owning WifiHelper's WifiManager to start a scan and logs whether the request was
 * accepted.
 */
package com.talvelio.api.lling.wifi;

import com.talvelio.api.lling.util.BleLog;

class ScanTask implements Runnable {
	final WifiHelper wifiHelper;
	
	ScanTask(WifiHelper wifiHelper) {
		this.wifiHelper = wifiHelper;
	}
	
	@Override
	public void run() {
		boolean isScanSucc = wifiHelper.wifiManager.startScan();
		BleLog.info("isScanSucc=" + isScanSucc);
	}
}
