/*
 * License record of type 4 that also keeps an extra string and its own level, separate from the
 * type the base class takes from the device level. Its name is "LL" plus the device name, its
 * reversed-serial field holds the serial reversed without its first character, and its effect date
 * is effectTime plus avaliableTime days.
 */
package app.license;

import java.util.Date;

import app.date.DateUtil;

public class ExtendedLicense extends LicenseRecord {
	private String extra;
	private int level = 1; 

	public ExtendedLicense(String key,
	                       DeviceInfo deviceInfo, long effectTime, int avaliableTime, int level) {
		super(key, deviceInfo.getId(), deviceInfo.getLevel(), "LL" + deviceInfo.getDeviceName(),
				reverseString(deviceInfo.getSerialCode()),
				deviceInfo.getMac(), deviceInfo.getSerialCode(), DateUtil.addDays(new Date(effectTime), avaliableTime).getTime());
		this.key = key;
		this.setLevel(level);
	}
	public ExtendedLicense(String key,
			DeviceInfo deviceInfo, long effectTime, int avaliableTime, int level, String extra) {
		super(key, deviceInfo.getId(),
				deviceInfo.getLevel(), "LL" + deviceInfo.getDeviceName(), reverseString(deviceInfo.getSerialCode()),
				deviceInfo.getMac(), deviceInfo.getSerialCode(), DateUtil.addDays(new Date(effectTime), avaliableTime).getTime());
		this.key = key;
		this.setLevel(level);
		this.setExtra(extra);
	}
	
    // Reverses the string, leaving out its first character
    private static String reverseString(String string) {
    	StringBuffer reverseStr;
    	reverseStr = new StringBuffer();
    	// For "ABCD" the loop puts B, C, then D at the front, giving "DCB"; a one-character serial
    	// gives "".
    	for (int i=1; i<string.length(); i++) {
    		reverseStr.insert(0, string.substring(i,i+1));
    	}
		return reverseStr.toString();
	}

	@Override
	public int getType() {
		return 4;
	}



	public void setLevel(int level) {
		this.level = level;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}



	public String getExtra() {
		return extra;
	}



	public int getLevel() {
		return level;
	}
	
}
