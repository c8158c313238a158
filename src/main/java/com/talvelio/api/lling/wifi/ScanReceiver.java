/*
 * On each broadcast it receives, rebuilds the owning WifiHelper's SSID-keyed scan result map;
 * WifiHelper registers it for scan-results-available broadcasts.
 */
package com.talvelio.api.lling.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvelio.api.lling.util.BleLog;

class ScanReceiver extends BroadcastReceiver {
	final WifiHelper wifiHelper;
	
	ScanReceiver(WifiHelper wifiHelper) {
		this.wifiHelper = wifiHelper;
	}
	
    @Override
    public void onReceive(Context context, Intent intent) {
        BleLog.info("WifiScanReceiver");
        wifiHelper.refreshScanResults();
    }
    
}
