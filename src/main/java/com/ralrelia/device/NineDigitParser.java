/*
 * Maps a 9-character serial code to a MAC address and builds the long serial from that MAC.
 * buildMac picks a three-octet prefix by device type and fills the last three octets from the
 * code's digits.
 */
package com.ralrelia.device;

/**
 * 9位编码的设备标识转化
 */
public class NineDigitParser extends SeriCodeParser {

    @Override
    int getCodeLength() {
        return 9;
    }

    @Override
    String buildMac(final int deviceType, final String seriCode) throws FormatException {

        StringBuilder mac = null;
        // Types 2 and 3 share one prefix and types 1 and 4 share another; any other type throws
        // FormatException.
        switch (deviceType) {
            case 1:
                mac = new StringBuilder("00:0E:0B:");
                break;
            case 2:
            case 3:
                mac = new StringBuilder("44:33:4C:");
                break;
            case 4:
                mac = new StringBuilder("00:0E:0B:");
                break;
            default:
                throw new FormatException(this, "deviceType error!!!" + deviceType);
        }

        // The last five digits form a decimal number written as four hex digits, low byte first.
        // For example, 06699 is 0x1A2B, giving 2B:1A. Values above 65535 need five hex digits and
        // are rejected.
        int lastBits = Integer.valueOf(seriCode.substring(seriCode.length() - 5));
        String hexStr = toPaddedHex(lastBits, 4);
        if (hexStr.length() <= 4) {

            mac.append(hexStr.substring(hexStr.length() - 2));
            mac.append(":");
            mac.append(hexStr.substring(0, 2));
        } else {
            throw new FormatException(this, "seriCode error!!!" + seriCode);
        }

        mac.append(":");

        // Digits 1 to 3 form a decimal number written in hex, so "012" gives 0C.
        int nxStr = Integer.valueOf(seriCode.substring(1, 4));
        hexStr = toPaddedHex(nxStr, 2);
        mac.append(hexStr);

        return mac.toString().toUpperCase();
    }

    @Override
    String buildSerial(String macAddress, String deviceName) {

        // 12位0+设备名称+1位0+3位C段+5位D段
        StringBuilder sb = new StringBuilder();
        sb.append("0");
        sb.append(deviceName);
        sb.append("0");
        sb.append(toPaddedDecimal(macAddress.substring(macAddress.length() - 8, macAddress.length() - 6), 3));
        sb.append(toPaddedDecimal(macAddress.substring(macAddress.length() - 5).replace(":", ""), 5));

        // These eleven zeros plus the leading zero in sb make up the twelve-zero prefix.
        String seriCode = "00000000000" + sb.toString();

        return seriCode;
    }
}
