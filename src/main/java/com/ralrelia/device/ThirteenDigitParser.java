/*
 * Turns a 13-character code into a colon-separated MAC, then lays the MAC parts out as a serial.
 * buildMac skips the first character and accepts exactly 12 hex digits. buildSerial places
 * getGeneration before the padded MAC parts, so subclasses change only the prefix.
 */
package com.ralrelia.device;

/**
 * 13位编码的设备标识转化: 1位类型码 + 12位十六进制MAC
 */
public class ThirteenDigitParser extends SeriCodeParser {

    @Override
    int getCodeLength() {
        return 13;
    }

    @Override
    String buildMac(int deviceType, String seriCode) throws FormatException {
        // The first character is the type code, and the remaining 12 are the MAC digits.
        String hex = seriCode.substring(1);
        if (!hex.matches("[0-9A-Fa-f]{12}")) {
            throw new FormatException(this, "seriCode error!!!" + seriCode);
        }
        StringBuilder mac = new StringBuilder();
        // The pairs get a colon between them. For example, "AABBCCDDEEFF" becomes
        // "AA:BB:CC:DD:EE:FF:" before the trailing colon is removed.
        for (int i = 0; i < 12; i += 2) {
            mac.append(hex, i, i + 2).append(":");
        }
        mac.deleteCharAt(mac.length() - 1);
        return mac.toString().toUpperCase();
    }

    @Override
    String buildSerial(String macAddress, String deviceName) {
        // 3位代次+3位A段+5位B段+1位0+设备名称+1位0+3位C段+5位D段
        StringBuilder sb = new StringBuilder();
        sb.append(getGeneration());
        // With "AA:BB:CC:DD:EE:FF", the pieces used are "AA", then "BBCC", then "DD", then "EEFF".
        // They are padded to widths 3, 5, 3 and 5.
        sb.append(toPaddedDecimal(macAddress.substring(0, 2), 3));
        sb.append(toPaddedDecimal(macAddress.substring(3, 8).replace(":", ""), 5));
        sb.append("0");
        sb.append(deviceName);
        sb.append("0");
        sb.append(toPaddedDecimal(macAddress.substring(macAddress.length() - 8, macAddress.length() - 6), 3));
        sb.append(toPaddedDecimal(macAddress.substring(macAddress.length() - 5).replace(":", ""), 5));
        return sb.toString();
    }

    String getGeneration() {
        return "003";
    }
}
