package com.talvelio.api.lling;

/**
 * Parameter names differ between declarations. CallbackForwarder treats openType 1 as the BLE
 * attempt and 2 as the WIFI attempt.
 */
public interface ConnectCallback {

	/**
	 * 
	 * @param deviceName 设备id
	 * @param deviceId 描述文件对应设备用户id
	 * @param openType 开门类型
	 */
	void onConnectting(String deviceName, String deviceId, int openType);

	/**
	 * 
	 * @param deviceName 设备id
	 * @param userId  描述文件对应设备用户id
	 * @param openType 开门类型
	 */
	void onFoundDevice(String deviceName, String userId, int openType);

	/**
	 * 
	 * @param resultCode 结果码,标识失败的具体原因
	 * @param openType 开门类型
	 * @param deviceName  设备id
	 * @param userId  描述文件对应设备用户id 
	 * @param errorMessage  补充错误描述(可能为null)
	 */
	void onOpenFaild(int resultCode, int openType, String deviceName, String userId, String errorMessage);

	/**
	 * 
	 * @param deviceName  设备id
	 * @param userId  描述文件对应设备用户id
	 * @param openType  开门方式
	 */
	void onOpenSuccess(String deviceName, String userId, int openType);

}
