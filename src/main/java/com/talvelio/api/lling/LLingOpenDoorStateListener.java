package com.talvelio.api.lling;

import java.io.Serializable;

/**
 * 
 *         功能:门锁开门状态的监听
 */
public class LLingOpenDoorStateListener implements ConnectCallback, Serializable {

	/**
	 * Every callback is an empty default, so callers override only the events they need.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 发现门锁设备
	 * @param deviceId 设备id
	 * @param userId 描述文件对应设备用户id 
	 * @param openType 开门类型
	 */
	@Override
	public void onFoundDevice(String deviceId,String userId,int openType) {};

	/**
	 * 连接设备进行开门操作时触发
	 * @param deviceId 设备id
	 * @param userId 描述文件对应设备用户id 
	 * @param openType 开门类型
	 */
	@Override
	public void onConnectting(String deviceId,String userId,int openType) {};

	/**
	 * 开门成功
	 * @param deviceId 设备id
	 * @param userId 描述文件对应设备用户id 
	 * @param openType 开门类型
	 */
	@Override
	public void onOpenSuccess(String deviceId,String userId,int openType) {};

	/**
	 * 开门失败<br>
	 * @param resultCode 结果码,标识失败的具体原因
	 * @param openType 开门类型
	 * @param deviceId 设备id
	 * @param userId 描述文件对应设备用户id 
	 * @param errorMessage 补充错误描述(可能为null)
	 */
	@Override
	public void onOpenFaild(int resultCode,int openType,String deviceId, String userId, String errorMessage) {};
	
	/**
	 * This is not part of ConnectCallback, so CallbackForwarder cannot deliver it.
	 */
	public void onRunning(){};

}
