/*
 * License record of type 5 built like TimedLicense: "LL" plus the device name, the serial reversed
 * without its first character, and an effect date avaliableTime days after effectTime.
 */
package app.license;

import java.util.Date;

import app.date.DateUtil;

public class TrialLicense extends LicenseRecord {
    public TrialLicense(String key, DeviceInfo deviceInfo, long effectTime, int avaliableTime, int level) {

        // Days are added as calendar days in the default time zone, so a negative avaliableTime
        // moves the effect date before effectTime.
        super(key, deviceInfo.getId(), deviceInfo.getLevel(), "LL" + deviceInfo.getDeviceName(), reverseString(deviceInfo.getSerialCode()),
                deviceInfo.getMac(), deviceInfo.getSerialCode(), DateUtil.addDays(new Date(effectTime), avaliableTime).getTime());
        this.key = key;
        this.setLevel(level);
    }

    // Reverses the string, leaving out its first character
    private static String reverseString(String serialCode) {
        StringBuffer reverseStr;
        reverseStr = new StringBuffer();
        // Each pass puts the next character in front, so "XYZW" becomes "WZY".
        for (int i = 1; i < serialCode.length(); i++) {
            reverseStr.insert(0, serialCode.substring(i, i + 1));
        }
        return reverseStr.toString();
    }


    @Override
    public int getType() {
        return 5;
    }

    public void setLevel(int _level) {
    }
}
