/*
 * Timer task that asks its WifiHelper to post a WIFI scan each time it runs.
 */
package com.talvelio.api.lling.wifi;

import com.talvelio.api.lling.util.BleLog;

import java.util.TimerTask;

class WifiScanTask extends TimerTask {
	final WifiHelper host;


	WifiScanTask(WifiHelper host) {
		super();
		this.host = host;
	}

	@Override
	public void run() {
		BleLog.info("WifiScanTask.run");
		host.postScan();

	}

}
