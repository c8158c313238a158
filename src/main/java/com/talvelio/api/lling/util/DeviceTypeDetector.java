/*
 * Classifies a serial number by its first character and length with three regular expressions,
 * returning TYPE_V3, TYPE_V5, TYPE_M or 0.
 */
package com.talvelio.api.lling.util;

import java.util.regex.Pattern;

/**
 * 不同设备寄存器地址的指示作用 v3 寄存器地址（A、a、7、9）
 * <p>
 * v5 寄存器地址（C-L、N-Z、c-l、n-z）
 */
public class DeviceTypeDetector {

    /* V3的寄存器数字类型 */
    public final static int TYPE_V3 = 0x0003;

    /* V5的寄存器数字类型 */
    public final static int TYPE_V5 = 0x0005;

    /* M的寄存器数字类型 */
    public final static int TYPE_M = 0x0004;

    /* 正则匹配的集合 */
    private static Pattern v5Pattern = Pattern.compile("^[C-LN-Zc-ln-z]\\w{10,12}$");
    private static Pattern v3Pattern = Pattern.compile("^[Aa79]\\w{10,12}$");
    private static Pattern mPattern = Pattern.compile("^[Mm]\\w{13}$");


    /**
     * 根据序列号判断设备类型，不匹配时返回0
     */
    public static int detectType(String sn) {
        // The three patterns start with disjoint characters, so at most one can match. For
        // example, A followed by 11 letters, digits or underscores (12 in all) is V3, while M
        // needs exactly 13 more.
        if (v3Pattern.matcher(sn).matches()) {
            BleLog.info("TYPE_V3");
            return TYPE_V3;
        } else if (v5Pattern.matcher(sn).matches()) {
            BleLog.info("TYPE_V5");
            return TYPE_V5;
        } else if (mPattern.matcher(sn).matches()) {
            BleLog.info("TYPE_M");
            return TYPE_M;
        }
        return 0;
    }
}
