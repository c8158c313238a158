/*
 * XORs all bytes of an array into one byte; for example {0x01, 0x03} gives 0x02.
 */
package com.talvelio.api.lling.util;

public class XorChecksum {


    /**
     * 计算所有字节的异或校验值
     */
    public static byte compute(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            BleLog.error("输入字节数组为空");
        }

        // The first byte seeds the result, so the array must hold at least one byte.
        byte result = bytes[0];
        for (int i = 1; i < bytes.length; i++) {
            result ^= bytes[i];
        }
        return result;
    }

}
