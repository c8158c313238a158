/*
 * A Volley request that sends a JSON string body, POST by default, and reports the result to a
 * ResponseCallback. parseNetworkResponse decodes the raw bytes to text. deliverResponse then reads
 * the reply's "code": "000000" or "200" goes to onSuccess with the full text, and anything else
 * goes to onFailure with the server message. Transport failures go through deliverError, which
 * maps the Volley error class to a numeric type for handleError. Both delivery paths call onStart
 * first.
 */
package com.evnerel.ownersapp.util.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.evnerel.ownersapp.data.BaseData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonPostRequest extends JsonRequest<String> {

    private boolean errorToast = true;
    private String url;
    private ResponseCallback listener;

    public JsonPostRequest(String url, String params, ResponseCallback listener) {
        this(Method.POST, url, params, listener);
    }

    public JsonPostRequest(int method, String url, String params, ResponseCallback listener) {
        // The error listener is null because errors are routed through the overridden deliverError
        // instead.
        super(method, url, params, null, null);
        this.url = url;
        this.listener = listener;

        // With Volley's DefaultRetryPolicy the timeout grows by itself times the multiplier, so
        // the single retry waits 16000 ms.
        setRetryPolicy(new DefaultRetryPolicy(
                8000,//请求的超时时间，时间单位是毫秒
                1,//重试的次数
                1f));//重试的倍率
    }

    /**
     * The message text is taken from "content" first, then "message", then "msg", and is empty
     * when none exist. On bad JSON or a missing "code", the exception is printed and the object is
     * returned with only the fields set before the failure.
     */
    private BaseData parseBaseData(String responseStr) {
        BaseData data = new BaseData();
        JSONObject root = null;
        try {
            root = new JSONObject(responseStr);
            data.setCode(root.getString("code"));
            String content = "";
            if (root.has("content")) {
                content = root.getString("content");
            } else if (root.has("message")) {
                content = root.getString("message");
            } else if (root.has("msg")) {
                content = root.getString("msg");
            }

            data.setContent(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * A null map becomes an empty one, so the body is "{}". The other two arguments are not read.
     */
    public static String toJsonString(Map<String, Object> params, boolean isNeedSign, Context context) {
        if (params == null) {
            params = new HashMap<>();
        }
        Log.i("JsonPostRequest", new Gson().toJson(params));
        return new Gson().toJson(params);
    }

    public boolean isErrorToast() {
        return errorToast;
    }

    @Override
    public void deliverError(VolleyError volleyError) {
        listener.onStart();
        // Types: 1 other, 2 no connection, 3 timeout, 4 network, 5 server. NoConnectionError is a
        // NetworkError subclass in Volley, so it must be tested before NetworkError or it would
        // get type 4.
        int type = 1;
        if (volleyError instanceof NoConnectionError) {
            type = 2;
        } else if (volleyError instanceof TimeoutError) {
            type = 3;
        } else if (volleyError instanceof NetworkError) {
            type = 4;
        } else if (volleyError instanceof ServerError) {
            type = 5;
        }

        String message = null;
        // Example: a server reply with status 500 gives "ServerError code=500". Without a
        // response, the class name is followed by the error's message.
        if (volleyError.networkResponse != null) {
            message = volleyError.getClass().getSimpleName() + " code=" + volleyError.networkResponse.statusCode;
        } else {
            message = volleyError.getClass().getSimpleName() + " " + volleyError.getMessage();
        }

        if (isErrorToast()) {
            listener.handleError(type, message);
        }
    }


    @Override
    protected Response parseNetworkResponse(NetworkResponse networkResponse) {
        String data = "";
        try {
            // The charset comes from the Content-Type header. If decoding fails, data stays "" and
            // is still delivered as a success.
            data = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setShouldCache(true);
        return Response.success(data, HttpHeaderParser.parseCacheHeaders(networkResponse));
    }

    @Override
    protected void deliverResponse(String response) {
        Log.i("JsonPostRequest", "" + url + " " + response);
        listener.onStart();
        BaseData data = parseBaseData(response);

        // Codes are compared as strings, so a numeric 200 parsed by getString still matches "200".
        if (TextUtils.equals(data.getCode(), "000000") ||
                TextUtils.equals(data.getCode(), "200")) {
            listener.onSuccess(url, response);
        } else {
            listener.onFailure(data.getContent(), data.getCode());
        }
    }
}
