/*
 * Plain holder for a device's id, MAC address, serial code, name and level, which the license
 * classes copy into LicenseRecord fields.
 */
package app.license;

public class DeviceInfo {
	private String id;
	private String mac;
	private String serialCode;
	private String deviceName;
	/**
	 * Starts at 1 unless set; license constructors pass it on as the record's type field.
	 */
	private int level = 1;

	public String getId() {
		return id;
	}
	
	public void setLevel(int level) {
		this.level = level;
	}
	public void setId(String id) {
		this.id = id;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getSerialCode() {
		return serialCode;
	}

	public void setSerialCode(String serialCode) {
		this.serialCode = serialCode;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public int getLevel() {
		return level;
	}
	@Override
	public String toString() {
		String str = ""+id;
		str += "\nmac:" +mac;
		str += "\ndeviceName:" +deviceName;
		str += "\nseriCode:" +serialCode;
		return str;
	}

	
	

}
