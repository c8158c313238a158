/*
 * A Volley string request for GET or POST form calls, plus static helpers. The helpers are a
 * shared RequestQueue created lazily by addRequest, builders that merge caller values with the
 * stored owner id and a fixed phoneType, a query-string builder with sorted keys, and tag-based
 * cancellation. Callers set params through setParams before queueing, and Volley later pulls them
 * through getParams as the form body. deliverResponse recognises three reply shapes, keyed by
 * "code", "status" or "statusCode", each with its own success value, and routes to onSuccess or
 * onFailure. Transport errors are mapped to numeric types just as in JsonPostRequest.
 */
package com.evnerel.ownersapp.util.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.evnerel.ownersapp.util.UserPrefs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OwnerRequest extends Request<String> {
    private Map<String, String> params;
    private ResponseCallback listener;
    private boolean showError = true;
    /**
     * One queue is shared by every request and built from the first Context passed to addRequest.
     * cancelRequests works on this queue.
     */
    private static RequestQueue requestQueue;
    private String url;

    public OwnerRequest(Context context, String url, ResponseCallback listener) {
        this(context, false, url, listener);
    }

    public OwnerRequest(Context context, boolean isPost, String url, ResponseCallback listener) {
        // Default timeout is 60 000 ms. With multiplier 1 the single retry waits 120 000 ms.
        this(context, isPost, url, listener, 60 * 1000);
    }

    public OwnerRequest(Context context, boolean isPost, String url, ResponseCallback listener, int timeoutMs) {
        // No error listener is passed, because failures are handled in the overridden
        // deliverError.
        super(isPost ? Method.POST : Method.GET, url, null);
        this.listener = listener;
        this.url = url;

        setRetryPolicy(new DefaultRetryPolicy(
                timeoutMs,//请求的超时时间，时间单位是毫秒
                1,//重试的次数
                1f));//重试的倍率
    }

    /**
     * The tag is set before queueing so that cancelRequests with the same tag can drop it. Context
     * is used only on the first call, to create the queue.
     */
    public static void addRequest(Context context, Request request, String tagStr) {
        RequestSetup.prepare();
        request.setTag(tagStr);
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        requestQueue.add(request);
    }

    /**
     * ownerId is added only when the stored id is non-empty, and phoneType is always "1". Caller
     * entries are added afterwards, so they override both. Null or empty values are skipped but
     * still logged. Example: {"page":2,"name":null} gives ownerId, phoneType "1" and page "2".
     */
    public static Map<String, String> buildParams(Map<String, ?> map) {
        Map<String, String> params = new HashMap<>();
        String ownerId = UserPrefs.getString("id");
        if (!TextUtils.isEmpty(ownerId)) {
            params.put("ownerId", ownerId);
        }
        params.put("phoneType","1");


        if (map != null) {
            Iterator<? extends Map.Entry<String, ?>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ?> entry = iterator.next();
                String key = entry.getKey();
                String value = entry.getValue() == null ? "" : entry.getValue()
                        .toString();
                if (!TextUtils.isEmpty(value)) {
                    params.put(key, value);
                }
                Log.i("JsonPostRequest", key + " = " + value);
            }
        }
        return params;
    }

    /**
     * Same merge as buildParams, but without logging each entry.
     */
    public static Map<String, String> buildQuietParams(Map<String, ?> map) {
        Map<String, String> params = new HashMap<>();
        String ownerId = UserPrefs.getString("id");
        if (!TextUtils.isEmpty(ownerId)) {
            params.put("ownerId", ownerId);
        }
        params.put("phoneType","1");


        if (map != null) {
            Iterator<? extends Map.Entry<String, ?>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ?> entry = iterator.next();
                String key = entry.getKey();
                String value = entry.getValue() == null ? "" : entry.getValue()
                        .toString();
                if (!TextUtils.isEmpty(value)) {
                    params.put(key, value);
                }
            }
        }
        return params;
    }

    /**
     * Keys are sorted, so they must be mutually comparable, and entries with null values are
     * skipped. Each entry appends "key=value&", leaving a trailing "&". When withoutQuotes is
     * true, values are URL-encoded as UTF-8. Example: "u" with {b:"x y", a:1} and true gives
     * "u?a=1&b=x+y&".
     */
    public static String buildSignedUrl(String url, Map<String, ?> paramMap,
                                        boolean withoutQuotes) {
        Object[] keys = paramMap.keySet().toArray();
        Arrays.sort(keys);
        StringBuffer stringBuffer = new StringBuffer();
        StringBuffer urlStringBuffer = new StringBuffer(url);
        urlStringBuffer.append("?");
        for (Object key : keys) {
            if (paramMap.get(key) != null) {
                stringBuffer.append(key).append(paramMap.get(key));
                String param = paramMap.get(key).toString();
                if (withoutQuotes) {
                    try {
                        param = URLEncoder.encode(paramMap.get(key).toString(),
                                "UTF-8");
                    } catch (UnsupportedEncodingException e) {

                        e.printStackTrace();
                    }

                }
                urlStringBuffer.append(key).append("=").append(param)
                        .append("&");
            }
        }
        return urlStringBuffer.toString();
    }

    public static synchronized void cancelRequests(final Object tag) {
        // Nothing happens for a null tag or before any request was queued.
        if (tag == null || requestQueue == null) {
            return;
        }
        requestQueue.cancelAll(tag);
    }

    @Override
    public void deliverError(VolleyError volleyError) {
        Log.i("JsonPostRequest", "" + url + " " + volleyError.getMessage());
        listener.onStart();
        int type = 1;
        // NoConnectionError must be tested before its superclass NetworkError to get type 2 rather
        // than 4.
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
        if (volleyError.networkResponse != null) {
            message = volleyError.getClass().getSimpleName() + " code=" + volleyError.networkResponse.statusCode;
        } else {
            message = volleyError.getClass().getSimpleName() + " " + volleyError.getMessage();
        }

        if (isShowError()) {
            listener.handleError(type, message);
        }
    }


    public boolean isShowError() {
        return showError;
    }

    public OwnerRequest setNeedSign(boolean needSign) {
        build();
        return this;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        if (params != null)
            return params;
        else
            return super.getParams();
    }

    public void setShowError(boolean showError) {
        this.showError = showError;
    }

    public OwnerRequest setParams(Map<String, Object> map) {
        // Replaces any earlier params with the merged map and returns this for chaining.
        params = buildParams(map);
        build();
        return this;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = "UTF-8";
        }
        // Marks the request cacheable, and the cache entry is built from the response headers.
        setShouldCache(true);
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        Log.i("JsonPostRequest", "" + url + " " + response);
        listener.onStart();
        String code = "";
        String message = "";
        boolean isSuccess = false;
        try {
            // Shapes are tested in order: "code" (success "000000" or "200"), then "status", then
            // "statusCode". Only the "code" shape fills message, from content, message or msg.
            // Non-JSON text or a reply with none of these keys ends as a failure with an empty
            // code and message.
            JSONObject object = new JSONObject(response);
            if (object.has("code")) {
                code = object.getString("code");

                if (object.has("content")) {
                    message = object.getString("content");
                } else if (object.has("message")) {
                    message = object.getString("message");
                } else if (object.has("msg")) {
                    message = object.getString("msg");
                }

                if (TextUtils.equals(code, "000000") ||
                        TextUtils.equals(code, "200")) {
                    isSuccess = true;
                } else {
                    isSuccess = false;
                }
            } else if (object.has("status")) {
                // "status" responses succeed with "0"
                code = object.getString("status");
                isSuccess = TextUtils.equals(code, "0");
            } else if (object.has("statusCode")) {
                // "statusCode" responses succeed with "1"
                code = object.getString("statusCode");
                isSuccess = TextUtils.equals(code, "1");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        if (isSuccess) {
            listener.onSuccess(url, response);
        } else {
            listener.onFailure(message, code);
        }
    }

    private OwnerRequest build() {
        return this;
    }
}
