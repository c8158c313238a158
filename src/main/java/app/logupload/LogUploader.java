/*
 * Queues encrypted log messages, hands them to the shared executor as UploadTask runs, and keeps
 * unsent ones in shared preferences between calls. sendMessage reloads the '#'-joined cache into
 * two bounded deques, appends the new message, and submits each entry of one deque. UploadTask
 * reports back through pendingQueue, cache and the static uploading flag, and calls persistQueue
 * to rewrite the cache. sendMessage must run before any UploadTask, since it is what sets cache.
 */
package app.logupload;

import android.content.Context;
import android.text.TextUtils;

import com.talvelio.api.lling.util.BleLog;

import app.prefs.PrefsStore;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONObject;

public class LogUploader {

    private static LogUploader instance = null;
    private Context context = null;
    URL url = null;
    /**
     * Set and cleared only by UploadTask; here it is read only for logging.
     */
    static boolean uploading ;
    BlockingDeque<String> pendingQueue;
    private BlockingDeque<String> recentQueue;
    PrefsStore cache;
    public LogUploader(Context context) {
        this.context = context;
        // Both deques hold at most ten entries; once one is full, offer returns false and the
        // entry is dropped.
        pendingQueue = new LinkedBlockingDeque<String>(10);
        recentQueue = new LinkedBlockingDeque<String>(10);
        try {
            url = new URL("http://logs.example:8889/cgi-bin/public/getSystemTime");
            new URL("http://203.0.113.10:8889/cgi-bin/transparentAPI/transparent/YOUR_APP_ID");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    public static LogUploader getInstance(Context context) {
        if (instance == null && context != null) {
            synchronized (LogUploader.class) {
                if (instance == null && context != null) {
                    instance = new LogUploader(context);
                }
            }
        }
        return instance;
    }

    private void upload(String message) {
        synchronized (LogUploader.class) {
            BleLog.infoTagged("LogUp", "userLog:" + message);
            BleLog.infoTagged("LogUp", "当前状态1:" + uploading);
            BleLog.infoTagged("LogUp", "进入方法:" + uploading);
            Runnable runnable = new UploadTask(this, message);
            ExecutorHolder.getInstance().submit(runnable);
        }
    }

    /**
     * Rewrites the "msg" key as the remaining non-empty entries, each followed by '#', emptying
     * the deque as it goes; for example, entries a and b give "a#b#", and an empty deque leaves
     * "".
     */
    public void persistQueue(BlockingDeque<String> pendingQueue, PrefsStore cache) {
        String msg = "";
        cache.putString("msg",msg);
        while (pendingQueue.size() > 0){
            String s = pendingQueue.poll();
            if(!TextUtils.isEmpty(s)) {
                msg += s + "#";
                BleLog.error("缓存日志"+(pendingQueue.size()+1) + ":"+ s);
            }
        }
        if(!TextUtils.isEmpty(msg))
            cache.putString("msg", msg);
    }

    public void sendMessage(JSONObject obj){
        BleLog.info("日志sendMessage" + obj.toString());
        String message = "";
        cache = new PrefsStore(context,"msg");
        String messages = cache.getString("msg","");
        String[] msg = messages.split("#");
        if (msg.length > 0) {
            for(String m : msg){
                if(!TextUtils.isEmpty(m)) {
                    pendingQueue.offer(m);
                    recentQueue.offer(m);
                }
            }
            BleLog.error("读取缓存:"+pendingQueue) ;
        }
        // Keeps only the three newest cached entries, so at most four are sent once the new
        // message is added; for example, cached a, b, c, d, e leaves c, d, e.
        while (pendingQueue.size()>3){
            pendingQueue.poll();
        }
        while (recentQueue.size()>3){
            recentQueue.poll();
        }
        message = "MESSAGE=" + MessageEncryptor.getInstance(context).encrypt(obj.toString());
        pendingQueue.offer(message);
        recentQueue.offer(message);
        // The size is read first because polling shrinks the deque inside the loop.
        int size = recentQueue.size();
        for(int i = 0; i < size; i++) {
            if(!TextUtils.isEmpty(recentQueue.peek())) {
                String msgs = recentQueue.poll();
                upload(msgs);
                BleLog.error("上报日志:" + msgs);
            }
        }

    }

}
