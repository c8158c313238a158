/*
 * License record of type 3 whose name is "LL" plus the device name, whose reversed-serial field
 * holds the serial code reversed without its first character, and whose effect date lies
 * avaliableTime days after effectTime.
 */
package app.license;

import java.util.Date;

import app.date.DateUtil;

public class TimedLicense extends LicenseRecord {

	public TimedLicense(String key, DeviceInfo deviceInfo, long effectTime, int avaliableTime) {
		super(key, deviceInfo.getId(), deviceInfo.getLevel(), "LL" + deviceInfo.getDeviceName(), reverseString(deviceInfo.getSerialCode()), 
	    		deviceInfo.getMac(), deviceInfo.getSerialCode(), DateUtil.addDays(new Date(effectTime), avaliableTime).getTime());
	    this.key = key;
	}

	
    // Reverses the string, leaving out its first character
    private static String reverseString(String serialCode) {
    	StringBuffer reverseStr;
    	reverseStr = new StringBuffer();
    	// For "A12" the result is "21"; a null serial code throws before the superclass
    	// constructor runs.
    	for (int i=1; i<serialCode.length(); i++) {
    		reverseStr.insert(0, serialCode.substring(i,i+1));
    	}
		return reverseStr.toString();
	}


	@Override
	public int getType() {
		return 3;
	}

	
}
