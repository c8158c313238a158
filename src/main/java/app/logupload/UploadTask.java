/*
 * Sends one encrypted message to the uploader's URL as a form-encoded POST body, then settles the
 * pending deque from the outcome. A 200 reply drops the message from the deque before the rest are
 * written to the cache. Any other status writes all pending entries, this one included.
 * Connection, null and I/O failures write them only when the message is no longer queued.
 */
package app.logupload;

import android.text.TextUtils;

import com.talvelio.api.lling.util.BleLog;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

class UploadTask implements Runnable {

    final LogUploader uploader;
    final String message;

    UploadTask(LogUploader uploader, String message) {
        this.uploader = uploader;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            // Marks an upload as in progress; it is cleared once a status code has been handled.
            LogUploader.uploading = true;
            BleLog.infoTagged("LogUp", "当前状态3:" + LogUploader.uploading);
            HttpURLConnection conn = (HttpURLConnection) uploader.url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("signature", "YOUR_SIGNATURE");
            conn.setRequestProperty("token", "YOUR_TOKEN");
            conn.connect();
            BleLog.infoTagged("LogUp", "请求中方法:" + LogUploader.uploading);
            try {
                OutputStream os = conn.getOutputStream();
                BufferedOutputStream bos = new BufferedOutputStream(os);
                BleLog.infoTagged("LogUpy", "encyptMessage: " + message);
                // The message already starts with "MESSAGE=", so its UTF-8 bytes form the whole
                // form body.
                byte[] data = message.getBytes("UTF-8");
                BleLog.infoTagged("LogUpy", "run: " + message);
                bos.write(data);
                bos.flush();
                os.close();
                bos.close();

                BleLog.infoTagged("LogUp", "请求状态:" + conn.getResponseCode());
                // HttpURLConnection reads the status line once; this second call returns the same
                // stored code.
                if (conn.getResponseCode() == 200) {
                    BleLog.infoTagged("LogUp", "请求成功:" + "");

                    //处理返回值
                    InputStream inputStream = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuffer buffer = new StringBuffer();
                    String line = "";
                    // Lines are joined without their line breaks before the text is parsed as
                    // JSON.
                    while ((line = reader.readLine()) != null) {
                        buffer.append(line);
                    }
                    inputStream.close();
                    reader.close();
                    JSONObject obj = new JSONObject(buffer.toString());
                    // The status code is only logged; no branch depends on it.
                    String statusCode = obj.optString("statusCode");
                    BleLog.infoTagged("LogUpy", "状态码: " + statusCode);
                    LogUploader.uploading = false;
                    // Removing the message first keeps it out of the entries written back to the
                    // cache.
                    uploader.pendingQueue.remove(message);
                    uploader.persistQueue(uploader.pendingQueue, uploader.cache);
                    BleLog.infoTagged("LogUp", "请求成功:" + LogUploader.uploading);
                } else {
                    LogUploader.uploading = false;
                    conn.disconnect();
                    uploader.persistQueue(uploader.pendingQueue, uploader.cache);
                    BleLog.infoTagged("LogUp", "请求失败:" + LogUploader.uploading);
                }
            } catch (JSONException e) {
                BleLog.error(e.getMessage());
            }

        } catch (ConnectException e) {
            BleLog.error(e.getMessage());
            // Persists only when the message is non-empty and absent from the deque, for example
            // after an earlier persistQueue has already drained it.
            if (!uploader.pendingQueue.contains(message)&&!TextUtils.isEmpty(message)) {
                BleLog.error("连接失败ConnectException:缓存" + uploader.pendingQueue + Thread.currentThread().getName());
                uploader.persistQueue(uploader.pendingQueue, uploader.cache);
            }
        } catch (NullPointerException e) {
            BleLog.error(e.getMessage());
            if (!uploader.pendingQueue.contains(message)&&!TextUtils.isEmpty(message)) {
                uploader.persistQueue(uploader.pendingQueue, uploader.cache);
                BleLog.error("连接失败NullPointerException:缓存" + uploader.pendingQueue);
            }
        } catch (IOException e) {
            BleLog.error(e.getMessage());
            if (!uploader.pendingQueue.contains(message)&&!TextUtils.isEmpty(message)) {
                uploader.persistQueue(uploader.pendingQueue, uploader.cache);
                BleLog.error("连接失败IOException:缓存" + uploader.pendingQueue);
            }
        }

    }
}
