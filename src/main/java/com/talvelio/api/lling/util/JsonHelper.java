/*
 * Reads single values out of a JSON object string with org.json, parsing the whole string again on
 * every call. Instances come from the shared getInstance, while isValidJson is static.
 */
package com.talvelio.api.lling.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON数据的解析工具
 */
public class JsonHelper {
    private static JsonHelper instance = new JsonHelper();

    private JsonHelper() {

    }

    public static JsonHelper getInstance() {
        return instance;
    }

    /*
     * 判断字符串是否为合法的JSON
     * */
    public static boolean isValidJson(String jsonStr) {
        // Only a JSON object counts as valid; a top-level array or any parse failure lands in the
        // catch and gives false.
        boolean isValid = true;
        try {
            JSONObject json = new JSONObject(jsonStr);
        } catch (Exception e) {
            isValid = false;
        }
        return isValid;
    }

    /*
     * 按键名获取string值
     * */
    public String getJsonString(String content, String valueName) throws JSONException {
        // Throws JSONException when content is not an object or the key is absent.
        JSONObject json = new JSONObject(content);
        String value = json.getString(valueName);
        return value;
    }

    /*
     * 按键名获取long值，解析失败返回0
     **/
    public long getJsonLong(String content, String valueName) {
        JSONObject json;
        // 0 is also the failure value, so a stored 0 and a missing key look the same to the
        // caller.
        long value = 0;
        try {
            json = new JSONObject(content);
            value = json.getLong(valueName);
        } catch (JSONException e) {
            BleLog.error(e.getMessage());
            e.printStackTrace();
        }
        return value;
    }

    /*
     * 按键名获取int值，解析失败返回0
     * */
    public int getJsonInt(String content, String valueName) {
        JSONObject json;
        // Works like getJsonLong, but failures are only logged, with no stack trace.
        int value = 0;
        try {
            json = new JSONObject(content);
            value = json.getInt(valueName);
        } catch (JSONException e) {
            BleLog.error(e.getMessage());
        }
        return value;
    }
}
