/*
 * Turns key strings into LicenseRecord objects through the DeviceFactory singleton, either from a
 * key-to-value map or from a plain array. Keys that yield null are dropped. A KeyFormatException
 * is printed and, when isAlert is set, starts an activity whose action is the package-name prefix
 * plus a fixed suffix, carrying the key under OPEN_KEY. One bad key never stops the remaining keys
 * from being parsed.
 */
package com.talvelio.api.lling.util;

import android.content.Context;
import android.os.Bundle;

import app.license.LicenseRecord;
import com.talvelio.api.lling.exception.KeyFormatException;
import com.ralrelia.device.DeviceFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 密钥字符串的解析工具
 */
public class KeyParser {


    private Context context = null;

    private DeviceFactory keyManager = null;
    // 动作名前缀
    private String actionPrefix = null;


    public KeyParser(Context context) {

        this.context = context;
        this.keyManager = DeviceFactory.getInstance();
        // The prefix is computed once here, so every alert action starts with the same package
        // name.
        actionPrefix = BleUtils.getPackageName(context);

    }


    /**
     * 以指定动作启动并携带密钥
     */
    private void startKeyActivity(String actionSuffix, String enKey) {
        Bundle stateBundle = new Bundle();
        stateBundle.putString("OPEN_KEY", enKey);
        BleUtils.startActivity(context, actionPrefix + actionSuffix, stateBundle);
    }

    /**
     * 解析密钥映射为记录列表
     */
    public List<LicenseRecord> parseKeyMap(Map<String, String> valueMap, boolean isAlert) {
        // Records follow the map's key iteration order, and each key's value is passed along with
        // it.
        List<String> keys = new ArrayList<>(valueMap.keySet());
        List<LicenseRecord> records = new ArrayList<LicenseRecord>();
        for (String enKey : keys) {
            try {

                LicenseRecord record = keyManager.createDevice(enKey, valueMap.get(enKey));
                if (record == null) {
                    continue;
                }
                records.add(record);
            } catch (KeyFormatException e) {
                e.printStackTrace();
                if (isAlert) {
                    // 通知密钥格式错误
                    startKeyActivity(".act.LLING_KEY_FORMAT_ERROR", enKey);
                }
            }

        }

        return records;
    }


    /**
     * 解析密钥数组为记录列表
     */
    public List<LicenseRecord> parseKeyArray(String[] enKeys, boolean isAlert) {
        List<LicenseRecord> records = new ArrayList<LicenseRecord>();
        // A null array throws before the loop starts; an empty one gives an empty list.
        for (String enKey : enKeys) {
            try {

                LicenseRecord record = keyManager.createDevice(enKey);
                if (record != null) {
                    records.add(record);
                }
            } catch (KeyFormatException e) {
                e.printStackTrace();
                if (isAlert) {
                    // 通知密钥格式错误
                    startKeyActivity(".act.LLING_KEY_FORMAT_ERROR", enKey);
                }
            }

        }

        return records;
    }

}
