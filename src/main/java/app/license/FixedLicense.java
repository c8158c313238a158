/*
 * License record of type 2 named "LLING" plus the device name, with the given name in the
 * reversed-serial slot and effectTime kept unchanged as the effect date.
 */
package app.license;

public class FixedLicense extends LicenseRecord {
    public FixedLicense(DeviceInfo deviceInfo, String key, String name, long effectTime, String extra) {
        super(key, deviceInfo.getId(), deviceInfo.getLevel(), "LLING" + deviceInfo.getDeviceName(),
                name, deviceInfo.getMac(), deviceInfo.getSerialCode(), effectTime);
    }

    @Override
    public int getType() {
        return 2;
    }
}
