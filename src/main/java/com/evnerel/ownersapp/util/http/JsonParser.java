/*
 * Turns JSON response text into instances of the model class given at construction, using org.json
 * to find a sub-object or array by key and Gson to map each JSON object onto the model. parseData
 * and parseObject return one instance, or null after printing any parse or lookup failure.
 * parseList and parseNestedList add each array element to a list owned by the parser and return
 * that same list. The list is never cleared, so a second list call on one parser returns the items
 * of both calls, and a failure partway keeps the items added before it.
 */
package com.evnerel.ownersapp.util.http;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser<T> {

    private Class modelClass;
    private List<T> results;


    public JsonParser(Class<T> model) {
        modelClass = model;
        modelClass.getDeclaredFields();

        results = new ArrayList<>();
    }

    public T parseData(String data) {
        try {
            JSONObject root = new JSONObject(data);
            // The model is read from the object under the fixed key "data"; a missing key or
            // non-object value throws and yields null.
            String content = root.getJSONObject("data").toString();
            Gson gson = new Gson();
            T t = (T) gson.fromJson(content, modelClass);
            return t;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public T parseObject(String data, String mainKey) {
        try {
            JSONObject root = new JSONObject(data);
            String content = root.getJSONObject(mainKey).toString();
            Gson gson = new Gson();
            T t = (T) gson.fromJson(content, modelClass);
            return t;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<T> parseList(String content, String listKey) {
        try {
            JSONObject root = new JSONObject(content);
            JSONArray array = root.getJSONArray(listKey);
            Gson gson = new Gson();
            for (int i = 0; i < array.length(); i++) {
                JSONObject one = array.getJSONObject(i);
                // Each element is turned back into text so Gson can map it; a non-object element
                // throws and stops the loop.
                T t = (T) gson.fromJson(one.toString(), modelClass);
                results.add(t);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned even after a failure, so callers get an empty or partly filled list rather than
        // null.
        return results;
    }

    public List<T> parseNestedList(String json, String objectKey, String listKey) {
        try {
            JSONObject root = new JSONObject(json);
            JSONObject object = root.getJSONObject(objectKey);
            JSONArray array = object.getJSONArray(listKey);
            Gson gson = new Gson();
            for (int i = 0; i < array.length(); i++) {
                JSONObject one = array.getJSONObject(i);
                T t = (T) gson.fromJson(one.toString(), modelClass);
                results.add(t);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }
}
