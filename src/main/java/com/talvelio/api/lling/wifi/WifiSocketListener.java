/*
 * Maps WebSocket events for one record to open results. A reply that BleUtils.verifyRecord accepts
 * against the record's SN code is a success, and any other reply is failure code 2. An error goes
 * to onConnectError for a retry.
 */
package com.talvelio.api.lling.wifi;

import org.java_websocket.handshake.ServerHandshake;

import app.license.LicenseRecord;
import com.talvelio.api.lling.util.BleUtils;

import java.nio.ByteBuffer;

class WifiSocketListener implements WebSocketListener2 {
	final WifiConnector connector;
	final LicenseRecord info;

	WifiSocketListener(WifiConnector connector, LicenseRecord info) {
		super();
		this.connector = connector;
		this.info = info;
	}

	@Override
	public void onBinaryMessage(ByteBuffer buffer) {
		if (BleUtils.verifyRecord(info.getSnCode(), buffer.array())) {
			connector.returnOpenSuccess(info);
		} else {
			connector.onOpenFailed(2, info, "开门校验失败");
		}
	}

	@Override
	public void onClose(int resultCode, String message, boolean remote) {
	}

	@Override
	public void onError(Exception ex) {
		connector.onConnectError(info, ex.getMessage());
	}

	@Override
	public void onMessage(String message) {
		// Text replies are checked as bytes in the platform default charset.
		if (BleUtils.verifyRecord(info.getSnCode(), message.getBytes())) {
			connector.returnOpenSuccess(info);
		} else {
			connector.onOpenFailed(2, info, "开门校验失败");
		}
	}

	@Override
	public void onOpen(ServerHandshake handshakedata) {
	}
}
