/*
 * Background step that WifiV3Connector runs after the four-way handshake: it removes the target
 * network by SSID, waits 1.5 seconds, then reports success for the record.
 */
package com.talvelio.api.lling.wifi;

import android.os.SystemClock;

import app.license.LicenseRecord;

class HandshakeTask implements Runnable {
	final WifiV3Connector owner;
	final LicenseRecord info;

	HandshakeTask(WifiV3Connector connector, LicenseRecord info) {
		super();
		this.owner = connector;
		this.info = info;
	}

	@Override
	public void run() {
		owner.wifiHelper.removeNetworkBySsid(owner.targetSsid);
		SystemClock.sleep(1500);
		owner.returnOpenSuccess(info);
	}
}
