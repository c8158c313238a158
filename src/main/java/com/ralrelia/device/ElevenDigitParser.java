/*
 * Converts an 11-character serial code into a MAC address, and that MAC into a long serial.
 * buildMac takes a two-octet prefix from a fixed table and derives the last four octets by
 * subtracting a fixed hex key, byte by byte, from the code's last eight hex digits. buildSerial
 * writes the MAC's octets as zero-padded decimals around the device name.
 */
package com.ralrelia.device;

import java.util.ArrayList;

/**
 * 11位编码的设备标识转化
 *
 */
public class ElevenDigitParser extends SeriCodeParser {

    private ArrayList<String> macList = new ArrayList<String>();
    private String key = "13524678";

    public ElevenDigitParser() {
        macList.add("AE:A2");
        macList.add("44:33");
        macList.add("46:33");
        macList.add("00:0E");
        macList.add("00:29");
        macList.add("A0:C1");
        macList.add("00:99");
        macList.add("A0:01");
        macList.add("B0:01");
        macList.add("20:F4");
    }

    /**
     * A character outside 0-9 and upper-case A-F gives -1 cast to byte. hexToBytes takes two
     * characters per byte and ignores an odd trailing one.
     */
    private byte hexValue(char ch) {
        return (byte) "0123456789ABCDEF".indexOf(ch);
    }

    private byte[] hexToBytes(String hexString) {

        byte[] result = new byte[hexString.length() / 2];
        char[] arrChar = hexString.toCharArray();

        for (int ii = 0; ii < result.length; ++ii) {
            int hValue = hexValue(arrChar[ii * 2]) << 4;
            int lValue = hexValue(arrChar[ii * 2 + 1]);
            int value = hValue | lValue;
            result[ii] = (byte) value;
        }

        return result;
    }

    @Override
    int getCodeLength() {
        return 11;
    }

    @Override
    String buildMac(int deviceType, String seriCode) {
        // Characters 1 and 2 are a decimal index into macList, so "05" selects the sixth prefix.
        // An index of 10 or more makes get throw IndexOutOfBoundsException.
        int type = Integer.valueOf(seriCode.substring(1, 3));
        StringBuilder mac = new StringBuilder(macList.get(type));
        mac.append(":");
        String keyStr = this.key;
        String code = seriCode.substring(3);
        byte[] keys = hexToBytes(keyStr);
        byte[] codes = hexToBytes(code);
        for (int ii = 0; ii < keys.length; ++ii) {
            // Subtraction binds tighter than &, so each byte difference wraps into 0-255. Code
            // byte 0x10 minus key byte 0x13 is -3, giving fd, which is upper-cased at the end.
            mac.append(toPaddedHex(codes[ii] - keys[ii] & 0xFF, 2));
            mac.append(":");
        }
        mac.deleteCharAt(mac.length() - 1);
        return mac.toString().toUpperCase();
    }

    @Override
    String buildSerial(String macAddress, String deviceName) {
        // 001+3位A段+5位B段+1位0+设备名称+1位0+3位C段+5位D段
        StringBuilder sb = new StringBuilder();
        sb.append("001");
        sb.append(toPaddedDecimal(macAddress.substring(0, 2), 3));
        // Octets two and three join into one 16-bit value written as five decimal digits, so
        // "0A:1B" becomes 2587, written 02587.
        sb.append(toPaddedDecimal(macAddress.substring(3, 8).replace(":", ""), 5));
        sb.append("0");
        sb.append(deviceName);
        sb.append("0");
        sb.append(toPaddedDecimal(macAddress.substring(macAddress.length() - 8, macAddress.length() - 6), 3));
        sb.append(toPaddedDecimal(macAddress.substring(macAddress.length() - 5).replace(":", ""), 5));
        return sb.toString();
    }
}
