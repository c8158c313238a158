/*
 * A process-wide singleton implementing Connector, whose open picks a concrete connector from the
 * connect type and passes it the licenses and callback.
 */
package com.talvelio.api.lling.connect;

import android.content.Context;

import app.license.LicenseRecord;

import com.talvelio.api.lling.ConnectCallback;
import com.talvelio.api.lling.Connector;
import com.talvelio.api.lling.ble.BleConnectManager;
import com.talvelio.api.lling.ble.BleScanManager;

import java.util.List;

public class ConnectorManager implements Connector {
	private static ConnectorManager instance = null;
	
	private AbstractConnector connector = null;
	private Context context = null;
	
	private ConnectorManager(Context context) {
		this.context = context;
	}
	
	/**
	 * Returns null until a non-null context is first passed; later calls return the same instance
	 * whatever context they pass.
	 */
	public static ConnectorManager getInstance(Context context) {
		if (instance == null && context != null) {
			synchronized (ConnectorManager.class) {
				if (instance == null && context != null) {
					instance = new ConnectorManager(context);
				}
			}
		}
		return instance;
	}
	
	@Override
	public void open(List<LicenseRecord> licenses, int connectType, ConnectCallback callback) {
    	switch (connectType) {
			case 1:
				connector = BleConnectManager.getInstance(context);
				break;
			case 8:
			case 9:
				connector = BleScanManager.getInstance(context);
				break;
			// Other types leave connector as it was, so a connector chosen by an earlier call is
			// reused; if none was ever chosen, nothing runs.
			default:
				break;
		}
    	if (connector != null) {
    		connector.connect(licenses, callback, 3);
    	}
	}
	
}
