/*
 * Holds one lazily created instance whose encrypt logs its input and returns what
 * EncryptUtil.encrypt gives for it; the context passed in is not kept.
 */
package app.logupload;

import android.content.Context;

import com.talvelio.api.lling.util.BleLog;
import com.smart.ssm.util.EncryptUtil;

public class MessageEncryptor {

    private static MessageEncryptor instance = null;

    public MessageEncryptor(Context context)
    {
    }

    /**
     * Returns null while no instance exists and the context passed is null.
     */
    public static MessageEncryptor getInstance(Context context)
    {
        if (instance == null && context != null)
        {
            synchronized (MessageEncryptor.class)
            {
                if (instance == null && context != null)
                {
                    instance = new MessageEncryptor(context);
                }
            }
        }

        return instance;
    }

    /**
     * 加密消息
     */
    public String encrypt(String message)
    {
        BleLog.info("加密前:"+message);
        return EncryptUtil.encrypt(message);
    }
}
