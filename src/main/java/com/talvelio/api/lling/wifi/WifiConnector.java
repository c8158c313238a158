/*
 * Opens a door over the device's own WIFI network and a WebSocket. startOpen resets the counters
 * and calls connectWifi, which sends at once if already on the SSID named by the record. Otherwise
 * it joins that network and waits for WifiStateReceiver to call connectWifi again on CONNECTED.
 * sendOpenCommand waits for a gateway IP and sends the packet, and WifiSocketListener reports the
 * reply or calls onConnectError to retry.
 */
package com.talvelio.api.lling.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.text.TextUtils;

import app.license.LicenseRecord;
import com.talvelio.api.lling.util.BleLog;
import com.talvelio.api.lling.util.BleUtils;

public class WifiConnector extends BaseWifiConnector {

	private static WifiConnector instance = null;
	int retryCount;
	private int maxConnCount = 3;
	private int currConnCount = 0;
	private WifiStateListener wifiReceiver = new WifiStateReceiver(this);

	private WifiConnector(Context context) {
		super(context);
	}

	public static WifiConnector getInstance(Context context) {
		if (instance == null && context != null) {
			synchronized (WifiConnector.class) {
				if (instance == null && context != null) {
					instance = new WifiConnector(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 连接成功后尝试发送开门命名，失败后重试，超过失败次数后即标识开门失败，通知开门结果
	 * 
	 * @param info
	 * @param message
	 */
	final void onConnectError(LicenseRecord info, String message) {
		BleLog.info("handlerOnConnectError.currConnCount=" + currConnCount);
		// currConnCount rises with each send, so with maxConnCount 3 the first and second failed
		// sends retry and a third failed send ends with code 3.
		if (currConnCount < maxConnCount) {
			SystemClock.sleep(500);
			connectWifi();
		} else {
			onOpenFailed(3, info, "" + message);
		}
	}

	/**
	 * ip地址无效的时候,需要再次进行连接wifi
	 */
	private boolean isValidIp(String ip) {
		return !TextUtils.isEmpty(ip) && !"0.0.0.0".equals(ip.trim()) && !"127.0.0.1".equals(ip.trim()) && !"10.10.10.1".equals(ip.trim());
	}

	/**
	 * 发送wifi开门指令
	 * 
	 * @param info
	 */

	private void sendOpenCommand(LicenseRecord info) {
		// Unregistering first stops later CONNECTED broadcasts from re-entering connectWifi.
		unregisterStateReceiver();
		byte[] dataPackets = BleUtils.buildPacket(info.getDeviceId());
		BleLog.info("openDoorWrapper.getDeviceIpAddr()=" + wifiHelper.getGatewayIp());

		if (dataPackets == null) {
			return;
		}

		// Polls up to 20 times at 600 ms, about 12 seconds, then connects even if the IP still
		// fails isValidIp.
		int count = 20;// 重试20次连接，一次600毫秒，失败后发送数据
		while (!isValidIp(wifiHelper.getGatewayIp())) {
			if (count <= 0) {
				break;
			}
			count--;
			SystemClock.sleep(600);
		}
		BleLog.info("openDoorWrapper.getDeviceIpAddr()=" + wifiHelper.getGatewayIp());
		String url = "ws://" + wifiHelper.getGatewayIp() + ":7681";
		currConnCount++;
		WebSocketSender openClient = new WebSocketSender(dataPackets, url, new WifiSocketListener(this, info));
		openClient.start();
	}

	final void connectWifi() {
		LicenseRecord info = getDevice();
		// A 15-second timeout is scheduled on every call, including retries.
		scheduleTimeout("TIMER_WIFI_TIME_OUT_CONN", new WifiConnectTimeoutTask(this, info), 15000);
		String ssid = wifiHelper.getCurrentSsid();
		if (!TextUtils.isEmpty(ssid) && info.getName().equals(ssid)) {
			sendOpenCommand(info);
		} else {
			// On failure the open ends with code 5 and a new WIFI scan is posted.
			if (!connectToTargetWifi(info.getName(), info.getReversedSerial())) {
				BleLog.info("连接失败");
				onOpenFailed(5, info, "附近没有可用的设备");
				wifiHelper.postScan();
				return;
			}
			registerWifiReceiver();
			BleLog.info("连接成功");
		}
	}

	private void registerWifiReceiver() {
		registerStateReceiver(new String[] { WifiManager.NETWORK_STATE_CHANGED_ACTION }, wifiReceiver);
	}

	@Override
	public void startOpen() {
		currConnCount = 0;
		retryCount = 3;
		connectWifi();
	}

}
