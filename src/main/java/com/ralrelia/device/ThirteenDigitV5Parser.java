/*
 * Reuses the 13-digit parsing and serial layout, changing only the generation prefix.
 */
package com.ralrelia.device;

/**
 * V5设备的13位编码，与v3相同，设备ID以代次005开头
 */
public class ThirteenDigitV5Parser extends ThirteenDigitParser {

    @Override
    String getGeneration() {
        return "005";
    }
}
