/*
 * Wraps the system WifiManager in a process-wide singleton that builds, adds, finds, enables and
 * removes network configurations, and also handles scans and a wifi lock. The constructor fills an
 * SSID-keyed map of the latest scan results, and ScanReceiver refreshes that map whenever a
 * scan-results broadcast arrives while it is registered. startPeriodicScan registers that receiver
 * and schedules WifiScanTask on a timer; stopScan undoes both and may be called at any time.
 * createWpaConfig, addNetwork and connectToNetwork chain together: the id that addNetwork returns
 * is what connectToNetwork takes, trying a hidden WifiManager connect call by reflection before
 * falling back to enableNetwork.
 */
package com.talvelio.api.lling.wifi;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.talvelio.api.lling.util.BleLog;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class WifiHelper {
	WifiManager wifiManager = null;
    private WifiManager.WifiLock wifiLock;
    /**
     * Static, like scanTask, and nulled by stopScan so the next start builds fresh objects.
     */
    private static Timer scanTimer = null; 
    private static WifiScanTask scanTask = null;
    private Handler handler = null;
    private ScanReceiver receiver = null;
    private Context context = null;
    /**
     * Keys are SSIDs with quotes and asterisks removed; access is guarded by synchronizing on the
     * map itself.
     */
    private HashMap<String, ScanResult> scanResults = null;
    private static WifiHelper instance = null;
    
    private WifiHelper(Context context) {
    	this.context = context;
    	wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    	wifiLock = wifiManager.createWifiLock("LLING_WIFI");
    	handler = new Handler(context.getMainLooper());
    	receiver = new ScanReceiver(this);
    	scanResults = new HashMap<String, ScanResult>();
    	// Filled once here so the map holds results the system already has before any scan
    	// broadcast arrives.
    	refreshScanResults();
    }
    
    /**
     * 刷新扫描结果
     */
    final void refreshScanResults() {
        // The map is cleared first, so a null or empty result list leaves it empty rather than
        // stale.
        synchronized (scanResults) {
            scanResults.clear();
            List<ScanResult> results = getScanResults();
            if (null == results || 0 == results.size()) {
                return;
            }
            
            // Access points sharing an SSID collapse to one entry, and the last one listed wins;
            // an SSID "Cafe*" with its double quotes is stored under Cafe.
            for (ScanResult tmpScanResult : results) {
                String scanSsid = tmpScanResult.SSID;
                scanSsid = scanSsid.replace("'", "");
                scanSsid = scanSsid.replace("*", "");
                scanSsid = scanSsid.replace("\"", "");
                scanResults.put(scanSsid, tmpScanResult);
            }
        }
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        context.registerReceiver(receiver, filter);
    }
    
    private void unregisterReceiver() {
        context.unregisterReceiver(receiver);
    }

    /**
     * Disables every configured network that is not already disabled.
     */
    private void disableOtherNetworks() {
        // The target network is disabled here too; enableNetwork re-enables it right after.
        List<WifiConfiguration> configList = getConfiguredNetworks();
        if (configList == null) {
        	return;
        }
        
        for (WifiConfiguration config : configList) {
            if (config.status != WifiConfiguration.Status.DISABLED) {
                wifiManager.disableNetwork(config.networkId);
            }
        }
    }

    public static WifiHelper getInstance(Context context) {
    	// Double-checked creation: a null context yields the existing instance, or null before the
    	// first creation.
    	if (null == instance && null != context) {
    		synchronized (WifiHelper.class) {
    			if (null == instance && null != context) {
    				instance = new WifiHelper(context);
    			}
			}
    	}
    	return instance;
    }

    private WifiConfiguration createConfig(String ssid) {
        WifiConfiguration config = new WifiConfiguration();
        // All bitsets start empty so only the flags createWpaConfig sets apply; the SSID is stored
        // exactly as passed.
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();
        config.SSID = ssid;
        return config;
    }
    
	/**
	 * Returns the reflected method only if it was found and its call threw nothing, otherwise
	 * null, which tells connectToNetwork to fall back to enableNetwork.
	 */
	private Method connectByReflection(int networkId) {
		Method connectMethod = null;
		int apiVersion = Build.VERSION.SDK_INT;
		// API 17 and above use a declared method named connect whose first parameter is int,
		// called with the id and null; levels 14 and 15 use connectNetwork with only the id; every
		// other level returns null without trying.
		if (apiVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			BleLog.info("connectWifiByReflectMethod road 1");
			Method[] methods = wifiManager.getClass().getDeclaredMethods();
			
			for (Method method : methods) {
				if (!"connect".equalsIgnoreCase(method.getName())) {
					continue;
				}

				Class<?>[] types = method.getParameterTypes();
				if (null != types && types.length > 0) {
					if (!"int".equalsIgnoreCase(types[0].getName())) {
						continue;
					}
					connectMethod = method;
					break;
				}
			}

			if (null != connectMethod) {
				try {
					connectMethod.invoke(wifiManager, networkId, null);
				} catch (Exception e) {
					e.printStackTrace();
					BleLog.info("connectWifiByReflectMethod Android "
							+ Build.VERSION.SDK_INT + " error!");
					// A failed invoke is reported as null so the caller falls back instead of
					// counting it as connected.
					connectMethod = null;
				}
				return connectMethod;
			}
		} else if (apiVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && apiVersion < Build.VERSION_CODES.JELLY_BEAN) {
			BleLog.info("connectWifiByReflectMethod road 3");
			Method[] methods = wifiManager.getClass().getDeclaredMethods();
			for (Method method : methods) {
				if (!"connectNetwork".equalsIgnoreCase(method.getName())) {
					continue;
				}

				Class<?>[] types = method.getParameterTypes();
				if (null != types && types.length > 0) {
					if (!"int".equalsIgnoreCase(types[0].getName())) {
						continue;
					}
					connectMethod = method;
					break;
				}
			}

			if (null != connectMethod) {
				try {
					connectMethod.invoke(wifiManager, networkId);
				} catch (Exception e) {
					e.printStackTrace();
					BleLog.info("connectWifiByReflectMethod Android "
							+ Build.VERSION.SDK_INT + " error!");
					connectMethod = null;
				}
				return connectMethod;
			}
		}
		return connectMethod;
	}
	
    public int addNetwork(WifiConfiguration config) {
        // WifiManager returns -1 when it rejects the configuration, which connectToNetwork then
        // refuses.
        int addId = wifiManager.addNetwork(config);
        BleLog.info("addWifiConfig.addId=" + addId);
        return addId;
    }
    
    public WifiConfiguration createWpaConfig(String ssid, String pwd) {
        final WifiConfiguration config = createConfig(ssid);
        
        // A missing or empty password yields an open network with key management NONE, returned
        // before any cipher flags are set.
        if (null == pwd || TextUtils.isEmpty(pwd)) {
        	BleLog.info("null == pwd || TextUtils.isEmpty(pwd)");
            config.hiddenSSID = false;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.status = WifiConfiguration.Status.ENABLED;
            return config;
        } else {
        	BleLog.info("! (null == pwd || TextUtils.isEmpty(pwd))");
            // WPA network
            if (pwd.matches("[0-9A-Fa-f]{64}")){
                config.preSharedKey = pwd;
            } else {
                config.preSharedKey = '"' + pwd + '"';
            }
            // Password networks are marked hidden, so the system probes for the SSID even when it
            // is not broadcast.
            config.hiddenSSID = true;
        }
        config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        // For WPA2
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        config.status = WifiConfiguration.Status.ENABLED;
        return config;
    }

    public void startPeriodicScan() {
    	// Stops first so a repeat call neither registers the receiver twice nor leaves an older
    	// timer running.
    	stopScan();
    	registerReceiver();
    	scanTimer = new Timer("TIMER_WIFI_SCAN");
        scanTask = new WifiScanTask(this);
        // Runs WifiScanTask at once and then every 6000 ms on the timer's own thread until
        // stopScan cancels it.
        scanTimer.schedule(scanTask, 0, 6000);
    }
    
    /**
     * 链接wifi热点
     * @param networkId 网络ID
     */
    public boolean connectToNetwork(int networkId) {
        BleLog.info("connectToWifiForSSID.networkId=" + networkId);
        BleLog.logInfoTagged("LHY", "networkId-----------" + networkId);
        // Negative ids are rejected without trying to connect.
        if (networkId >= 0) {
        	// True here only means the reflected call returned without throwing, not that the
        	// device has joined the network.
        	Method connectMethod = connectByReflection(networkId);
        	if (connectMethod == null) {
        		BleLog.info("connetionConfiguration");
        		return enableNetwork(networkId);
        	} else {
        		BleLog.info("connectWifiByReflectMethod");
        		return true;
        	}
        }
        return false;
    }
    
    /**
     * True only when dbm0 is a stronger level than dbm1; equal levels give false.
     */
    public boolean compareSignalLevel(int dbm0, int dbm1) {
        if (WifiManager.compareSignalLevel(dbm0, dbm1) > 0) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * 根据ssid值删除相应的网络
     */
    public boolean removeNetworkBySsid(String targetSsid) {
        BleLog.info("removeNetwork target SSID:" + targetSsid);
        if ((null == targetSsid) || (TextUtils.isEmpty(targetSsid))) {
            return false;
        }
        
        List<WifiConfiguration> sysNetworks = getConfiguredNetworks();
        if(sysNetworks == null) {
        	return false;
        }
        
        // Only double quotes are stripped here, unlike findConfigBySsid, and only the first match
        // is removed; true is returned whatever removeNetwork reports.
        for (WifiConfiguration position : sysNetworks) {
            String ssid = position.SSID;
            ssid = ssid.replace("\"", "");
            
            if (targetSsid.equals(ssid)) {
                BleLog.info("removeNetwork position SSID:"
                        + position.SSID + ",status:" + position.status
                        + ",networkId:" + position.networkId);
                int netId = position.networkId;
                BleLog.info("removeNetwork:" + wifiManager.removeNetwork(netId));
                wifiManager.updateNetwork(position);
                return true;
            }
        }
        return false;
    }
    
    /**
     * 根据ssid值查找相应的网络配置
     */
    public WifiConfiguration findConfigBySsid(String targetSsid) {
        if ((null == targetSsid) || (TextUtils.isEmpty(targetSsid))) {
            return null;
        }
        
        List<WifiConfiguration> sysNetworks = getConfiguredNetworks();
        if(sysNetworks == null) {
        	return null;
        }
        
        // Returns the first configuration whose SSID, with double and single quotes removed,
        // equals the target exactly, case included.
        for (WifiConfiguration position : sysNetworks) {
            String ssid = position.SSID;
            ssid = ssid.replace("\"", "");
            ssid = ssid.replace("'", "");
            if (targetSsid.equals(ssid)) {
            	return position;
            }
        }
        return null;
    }

    public void stopScan() {
    	try {
    		// Unregistering a receiver that is not registered throws IllegalArgumentException;
    		// catching it lets startPeriodicScan call stopScan before any start.
    		unregisterReceiver();
		} catch (Exception e) {
			BleLog.info(e.getMessage());
		}
    	
    	if (scanTimer != null) {
    		// A cancelled Timer cannot be scheduled again, so it is dropped and startPeriodicScan
    		// makes a new one.
    		scanTimer.purge();
    		scanTimer.cancel();
    		scanTimer = null;
    	}
        
        if (scanTask != null) {
        	scanTask.cancel();
        	scanTask = null;
        }
    }
    
    /*
     * 会先禁用其他网络
     */
    public boolean enableNetwork(int networkId) {
        BleLog.info("connetionConfiguration networkId=" + networkId);
        disableOtherNetworks();
        // True asks the system to disable all other networks and connect to this one; the result
        // only says the request was accepted.
        boolean isSuccess = wifiManager.enableNetwork(networkId, true);
        BleLog.info("isSuccess=" + isSuccess);
        return isSuccess;
    }
    
    public void removeNetworkById(int networkId) {
        // The removal result is only logged; saveConfiguration then persists the configured list.
        BleLog.info("removeNetwork:" + wifiManager.removeNetwork(networkId));
        wifiManager.saveConfiguration();
    }
    
    public boolean ensureWifiEnabled() {
        // If wifi is off, returns whether the system accepted the request to turn it on, which may
        // complete later.
        if (!wifiManager.isWifiEnabled()) {
        	return wifiManager.setWifiEnabled(true);
        }
        return true;
    }

    public void acquireWifiLock() {
        // WifiLock is reference counted by default, so the isHeld check keeps repeated acquires
        // from needing matching releases.
        if (!wifiLock.isHeld()) {
        	wifiLock.acquire();
        }
    }
    
    public void releaseWifiLock() {
        if (wifiLock.isHeld()) {
        	wifiLock.release();
        }
    }
    
    public List<WifiConfiguration> getConfiguredNetworks() {
        return wifiManager.getConfiguredNetworks();
    }
    
    public List<ScanResult> getScanResults() {
        return wifiManager.getScanResults();
    }
    
    public HashMap<String, ScanResult> getScanResultMap() {
        // Returns the live map, not a copy; it changes whenever refreshScanResults runs, so
        // readers should synchronize on it.
        return scanResults;
    }
    
    public void postScan() {
    	// ScanTask runs on the main thread through the main-looper handler, not on the caller's
    	// thread.
    	handler.post(new ScanTask(this));
    }
    
    public String getCurrentSsid() {
        String ssid = null;
        WifiInfo conInfo = getConnectionInfo();
        
        // Null when there is no connection info or its SSID is empty; otherwise the SSID with
        // double quotes removed.
        if (conInfo != null && !TextUtils.isEmpty(conInfo.getSSID())) {
            ssid = conInfo.getSSID().replace("\"", "");
        }
        return ssid;
    }
    
    public WifiInfo getConnectionInfo() {
        return wifiManager.getConnectionInfo();
    }
    
    public String getGatewayIp() {
        // DhcpInfo holds the gateway as an int, and Formatter turns it into dotted IPv4 text.
        return Formatter.formatIpAddress(wifiManager.getDhcpInfo().gateway);
    }
    
    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }
}
