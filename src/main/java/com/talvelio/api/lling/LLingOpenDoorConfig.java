package com.talvelio.api.lling;

import com.talvelio.api.lling.exception.KeyFormatException;

import java.io.Serializable;
import java.util.Map;

/**
 * 门锁配置
 * @content accounts 可以不传参
 */
public class LLingOpenDoorConfig implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 开门类型
	 * 
	 * <pre>
	 * 可用类型: 1, 2, 8, 9, 10, 11, 12
	 * KEY_TYPE = 8/9: BLE开门不成功时，使用WIFI开门
	 * </pre>
	 */	
	private int type = 0;
	/**
	 * 多用户公钥
	 */
	private String[] accounts;
	/**
	 * 具体的keys值<br/>
	 * <b>不能为null或空</b><br/>
	 */
	private String[] openKeys;
	
	/**
	 * <pre>
	 *  KEY:授权码
	 *  VALUE：描述文件安全ID
	 * </pre>
	 */
	private Map<String,String>  keyAndLLingId;
	
	/**
	 * 
	 * @param type {@link LLingOpenDoorConfig#type}
	 * @param keyAndLLingId 授权码和描述文件安全id {@link LLingOpenDoorConfig#keyAndLLingId}
	 */
	public LLingOpenDoorConfig(int type,Map<String,String> keyAndLLingId)
	{
		// This constructor checks nothing and leaves openKeys null. DoorController uses
		// keyAndLLingId whenever it is non-null.
		this.type=type;
		this.accounts=null;
		this.keyAndLLingId=keyAndLLingId;
	}
	
	public LLingOpenDoorConfig(int type,String[] openKeys)
	{
		// Unlike the three-argument constructor, this accepts any type and a null or empty
		// openKeys array.
		this.type=type;
		this.openKeys=openKeys;
		this.accounts=null;
	}
	
	/**
	 * 
	 * @param type {@link LLingOpenDoorConfig#type}
	 * @param openKeys {@link LLingOpenDoorConfig#openKeys}
	 * @param accounts {@link LLingOpenDoorConfig#accounts}
	 */
	public LLingOpenDoorConfig(int type,String[] openKeys,String[] accounts)
	{
		// Checks run in order: type below 1, then a type outside 1, 2 and 8-12, then a null or
		// empty openKeys. Each throws KeyFormatException.
		if(type<1)
		{
			throw new KeyFormatException("  ");
		}
		switch (type){
		case 1:
		case 2:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
			break;
		default:
			throw new KeyFormatException("param open type error!!!");
		}
		if (openKeys == null || openKeys.length < 1)
		{
			throw new KeyFormatException("param openKeys error!!!");
		}
		this.type = type;
		this.openKeys = openKeys;
		this.accounts = accounts;
	}

	/**
	 * 多用户公钥
	 */
	public String[] getAccounts() {
		return this.accounts;
	}	
	/**
	 * <pre>
	 *  KEY:授权码
	 *  VALUE：描述文件安全ID
	 * </pre>
	 */
	public Map<String, String> getKeyAndLLingId() {
		return keyAndLLingId;
	}
	
	/**
	 * 具体的keys值
	 */
	public String[] getOpenKeys() {
		return this.openKeys;
	}
	
	
	/**
	 * 开门类型
	 */
	public int getType() {
		return this.type;
	}
	
	/**
	 * 设置多用户公钥
	 * @param accounts
	 */
	public void setAccounts(String[] accounts)
	{
		this.accounts=accounts;
	}

	/**
	 * 
	 * @param keyAndLLingId 授权码和描述文件安全id
	 */
	public void setKeyAndLLingId(Map<String, String> keyAndLLingId) {
		this.keyAndLLingId = keyAndLLingId;
	}

	/**
	 * 设置keys值
	 * @param openKeys
	 */
	public void setOpenKeys(String[] openKeys) {
		this.openKeys = openKeys;
	}

	

	/**
	 * 设置开门类型
	 * @param type
	 */
	public void setType(int type) {
		// No range check here. DoorController proceeds only for 1, 2, 8 and 9 and broadcasts an
		// error for other types.
		this.type=type;
	}
}
