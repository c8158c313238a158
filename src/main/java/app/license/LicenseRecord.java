/*
 * Abstract base holding what each license variant records about one device: key, device id, a
 * type, name, reversed serial, MAC, serial code and effect date in epoch milliseconds. Subclasses
 * fill all of it through the one constructor and report their kind through getType.
 */
package app.license;

public abstract class LicenseRecord {
	protected String key;
	protected String deviceId;
	protected String name;
	protected String reversedSerial;
	protected String mac;
	protected String snCode;
	protected long effectDate;
	/**
	 * Set from the constructor argument, which subclasses pass as the device level; it is separate
	 * from getType and is what toString prints.
	 */
	protected int type = 0;
	
	public LicenseRecord(String key, String deviceId, int type, String name, String reversedSerial, String mac,
			String snCode, long effectDate){
		this.key = key;
		this.deviceId = deviceId;
		this.type = type;
		this.name = name;
		this.reversedSerial = reversedSerial;
		this.mac = mac;
		this.snCode = snCode;
		this.effectDate = effectDate;
	}

	

	public abstract int getType();



	public void setName(String name) {
		this.name = name;
	}

	public String getDeviceId() {
		return deviceId;
	}



	public void setReversedSerial(String reversedSerial) {
		this.reversedSerial = reversedSerial;
	}



	public String getName() {
		return name;
	}



	public String getReversedSerial() {
		return reversedSerial;
	}



	public String getSnCode() {
		return snCode;
	}



	public String getKey() {
		return key;
	}


	@Override
	public String toString() {
		String str="key:"+key;
		// deviceId and reversedSerial are appended with no label or separator.
		str+=""+deviceId;
		str+=",type:"+type;
		str+=",name:"+name;
		str+=""+reversedSerial;
		str+=",mac:"+mac;
		str+=",SNCode:"+snCode;
		str+=",effecDate:"+effectDate;
		return str;
	}
	
	
}
