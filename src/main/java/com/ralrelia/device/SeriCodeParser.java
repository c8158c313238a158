/*
 * Template for turning a serial code into a DeviceInfo. parse checks the length the subclass
 * requires and sets the level from a leading hex letter. It then calls buildMac, derives the
 * device name from the MAC's last two octets, and calls buildSerial with both. Each step reads the
 * previous step's result, so the order is fixed.
 */
package com.ralrelia.device;

import app.license.DeviceInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 序列码解析器
 *
 */
public abstract class SeriCodeParser {

    /**
     * Matches a single letter A-F in either case. Digits do not match, so a code starting with a
     * digit gets level 11.
     */
    private static Pattern HEX_CHAR_PATTERN = Pattern.compile("^[A-Fa-f]$");
    /**
     * One DeviceInfo per parser, filled and returned by parse. Calling parse twice on the same
     * parser overwrites and returns the same object.
     */
    private DeviceInfo device = null;

    public SeriCodeParser() {
        device = new DeviceInfo();
    }

    /**
     * 解析序列码，生成设备信息
     *
     * @throws FormatException 序列码为空或长度不符
     */
    public DeviceInfo parse(String searialCode) throws FormatException {

        boolean isDeviceTypeNo = true;
        if (searialCode == null || searialCode.length() != getCodeLength()) {

            throw new FormatException(this, "seriCode:" + searialCode + " format error!");
        }

        String deviceTypeNo = searialCode.substring(0, 1);
        Matcher matcher = HEX_CHAR_PATTERN.matcher(deviceTypeNo);
        isDeviceTypeNo = matcher.matches();
        if (isDeviceTypeNo) {
            // 设备类型
            device.setLevel(Integer.valueOf(deviceTypeNo, 16));
        } else {
            // 没有头部类型码的设设备部分
            device.setLevel(11);
        }

        device.setMac(buildMac(device.getLevel(), searialCode));

        device.setDeviceName(extractTail(device.getMac()));

        device.setId(buildSerial(device.getMac(), device.getDeviceName()));

        device.setSerialCode(searialCode);

        return device;
    }

    abstract int getCodeLength();

    abstract String buildMac(int deviceType, String seriaCode) throws FormatException;

    abstract String buildSerial(String macAddress, String deviceName);

    /**
     * Left-pads the lower-case hex form of i with zeros; a longer result is not trimmed.
     */
    protected String toPaddedHex(int i, int length) {
        StringBuilder sb = new StringBuilder(Integer.toHexString(i));
        for (int ii = sb.length(); ii < length; ++ii) {
            sb.insert(0, "0");
        }
        return sb.toString();
    }

    /**
     * Reads str as hex and left-pads its decimal form, so "0A1B" with length 5 gives 02587.
     */
    protected String toPaddedDecimal(String str, int length) {
        StringBuilder sb = new StringBuilder(String.valueOf(Integer.parseInt(str, 16)));
        for (int ii = sb.length(); ii < length; ++ii) {
            sb.insert(0, "0");
        }
        return sb.toString();
    }

    /**
     * Puts the last octet before the one preceding it and reads the pair as one hex number. A MAC
     * ending 1A:0C gives 0x0C1A, written 03098.
     */
    private String extractTail(String mac) {
        StringBuilder sb = new StringBuilder();
        sb.append(mac.substring(mac.length() - 2));
        sb.append(mac.substring(mac.length() - 5, mac.length() - 3));
        return toPaddedDecimal(sb.toString(), 5);
    }
}
