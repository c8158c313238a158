/*
 * Uploads text fields and image files to a server as one multipart/form-data POST on a background
 * thread. Callers run execute with a URL, a list of file paths and a map of parameters.
 * onPreExecute shows a non-cancelable dialog, doInBackground builds and sends the body, and
 * onPostExecute dismisses the dialog and reports through the optional UploadCallback.
 * parseResponse keeps the raw reply in responseText, which is what onSuccess receives.
 */
package com.evnerel.ownersapp.util;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.evnerel.ownersapp.App;
import com.evnerel.ownersapp.data.BaseData;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.ziwei.ownersapp.R;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadTask extends AsyncTask<Object, Integer, Object> {
    // multipart 分隔符
    private static final String boundary = UUID.randomUUID().toString();
    private Context context;
    private Dialog progressDialog;
    UploadCallback callback;

    // 超时时间
    private static int readTimeout = 30 * 1000;
    /**
     * Connecting may take up to 60,000 ms; each read waits up to 30,000 ms.
     */
    private static int connectTimeout = 60 * 1000;

    public UploadTask(Context ctx) {
        this.context = ctx;
    }

    private BaseData parseResponse(String response) {
        // Kept so onPostExecute can pass the unparsed reply to onSuccess.
        this.responseText = response;
        BaseData b = new BaseData();
        try {
            JSONObject obj = new JSONObject(response);
            // A reply with no code key throws JSONException here, which is caught, so b comes back
            // with neither code nor content set by this method.
            b.setCode(obj.getString("code"));
            String content = "";
            // The message text comes from content, else message, else msg, else stays empty.
            if (obj.has("content")) {
                content = obj.getString("content");
            } else if (obj.has("message")) {
                content = obj.getString("message");
            } else if (obj.has("msg")) {
                content = obj.getString("msg");
            }
            b.setContent(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return b;
    }

    /**
     * 上传多个文件（根据文件路径上传）
     *
     * @param urlPath
     *            服务器上传的url
     * @param filePathList
     *            要上传的文件的全路径
     * @param map
     *            其他参数
     */
    private BaseData postMultipart(String urlPath, final List<String> filePathList, final Map<String, String> map) {
        final BaseData baseData = new BaseData();
        try {
            URL url = new URL(urlPath);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // 设置超时时间
            conn.setReadTimeout(readTimeout);
            conn.setConnectTimeout(connectTimeout);
            // 允许input，output，不能使用cache
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);

            // 设置传送的method=POST
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "utf-8");
            // 设置contentType
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

            // 设置DataOutputStream
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            if (map != null && map.size() > 0) {
                Iterator<String> it = map.keySet().iterator();
                while (it.hasNext()) {
                    StringBuffer text = new StringBuffer();
                    String key = it.next();
                    String value = map.get(key);
                    // Each field becomes one part: the boundary line, a Content-Disposition naming
                    // the key, a blank line, then the value, all separated by CRLF.
                    text.append("--");
                    text.append(boundary);
                    text.append("\r\n");
                    text.append("Content-Disposition: form-data; name=\"");
                    text.append(key);
                    text.append("\"");
                    text.append("\r\n");
                    text.append("\r\n");
                    text.append(value);
                    text.append("\r\n");
                    Log.i("UploadImageUtil", key + "=" + text.toString() + "##");
                    // getBytes uses the platform default charset for both name and value.
                    dos.write(text.toString().getBytes());
                }
            }

            // 读取文件
            for (int i = 0; i < filePathList.size(); i++) {
                String filePath = filePathList.get(i);
                // The file name is the text after the last slash, so /a/b/c.jpg gives c.jpg; a
                // path with no slash is used whole.
                String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                StringBuffer sb = new StringBuffer();
                sb.append("--");
                sb.append(boundary);
                sb.append("\r\n");
                // Every file goes under the same field name imgFile and is labelled image/pjpeg
                // whatever its real type.
                sb.append("Content-Disposition:form-data; name=\"imgFile\"; filename=\"" + fileName + "\"" + "\r\n");
                sb.append("Content-Type:image/pjpeg" + "\r\n");
                sb.append("\r\n");
                dos.write(sb.toString().getBytes());
                InputStream is = new FileInputStream(filePathList.get(i));
                byte[] bytes = new byte[1024];
                int len = 0;
                // Streams the file in 1 KB chunks, so it is never held in memory whole.
                while ((len = is.read(bytes)) != -1) {
                    dos.write(bytes, 0, len);
                }
                is.close();
                dos.write("\r\n".getBytes());
            }
            // The boundary followed by -- closes the body.
            byte[] endData = ("--" + boundary + "--" + "\r\n").getBytes();
            dos.write(endData);
            dos.flush();
            // getResponseCode completes the request and waits for the status.
            final int code = conn.getResponseCode();
            // Only HTTP 200 is read and parsed; any other status gives a result whose content
            // carries the failure message and the status code.
            if (code == HttpURLConnection.HTTP_OK) {
                InputStream input = conn.getInputStream();
                InputStreamReader reader = new InputStreamReader(input, "UTF-8");
                StringBuffer str = new StringBuffer();
                char[] buffer = new char[1024];
                int len = 0;
                while ((len = reader.read(buffer)) != -1) {
                    str.append(new String(buffer, 0, len));
                }
                return parseResponse(str.toString());
            } else {
                baseData.setContent("提交失败!" + code);
            }

        } catch (MalformedURLException e) {
            // Any failure while connecting, writing or reading yields the same generic failure
            // message.
            e.printStackTrace();
            baseData.setContent("提交失败!");
        } catch (IOException e) {
            e.printStackTrace();
            baseData.setContent("提交失败!");
        } catch (Exception e) {
            e.printStackTrace();
            baseData.setContent("提交失败!");
        }
        return baseData;
    }

    private String responseText = "";

    public interface UploadCallback {
        void onSuccess(String result);

        void onFailure();
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object[] objs) {
        // Arguments must come in this order: URL string, List of file paths, Map of text
        // parameters; other types throw ClassCastException.
        String url = (String) objs[0];
        List<String> imgs = (List<String>) objs[1];
        Map<String, String> params = (Map<String, String>) objs[2];
        return postMultipart(url, imgs, OwnerRequest.buildQuietParams(params));
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        // Runs on the UI thread after doInBackground; the dialog was created in onPreExecute.
        progressDialog.dismiss();
        final BaseData data = (BaseData) o;
        // Either 000000 or 200 counts as success.
        if (TextUtils.equals("000000", data.getCode()) || TextUtils.equals("200", data.getCode())) {
            if (callback != null) {
                callback.onSuccess(responseText);
            }
        } else {
            if (callback != null) {
                callback.onFailure();
            }
            // The failure message is shown through the application instance, whether or not a
            // callback is set.
            Toast.makeText(App.getInstance(), data.getContent(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Built on the UI thread before the background work starts, with the submitting text and
        // no way to cancel.
        progressDialog = new Dialog(context, R.style.dialog);
        progressDialog.setContentView(R.layout.dg_progress_dialog);
        TextView txt = progressDialog.findViewById(R.id.txt_msg);
        txt.setText(context.getString(R.string.submiting));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
