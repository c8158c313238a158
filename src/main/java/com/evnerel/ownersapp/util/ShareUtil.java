/*
 * Shares content from the app: an image through the OnekeyShare dialog, or a web link sent through
 * the WeChat SDK as a message to a chat. Each method first checks its image path or URL and, when
 * it is empty, shows a short toast instead of sharing.
 */
package com.evnerel.ownersapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xiaomi.R;

public class ShareUtil {

    public static void shareImage(Context context, String imagePath, String imageUrl) {
        if (TextUtils.isEmpty(imagePath)) {
            Toast.makeText(context, "分享的图片不存在!", Toast.LENGTH_SHORT).show();
        } else {
            OnekeyShare oks = new OnekeyShare();
            //关闭sso授权
            oks.disableSSOWhenAuthorize();
            oks.setText("访客码");
            // The image is given as a path; only the emptiness check above is made on it.
            oks.setImagePath(imagePath);

            // The site label is the app's name string resource.
            oks.setSite(context.getString(R.string.app_name));
            // 启动分享GUI
            oks.show(context);
        }
    }

    public static void shareWebpage(Context context, String showShareUrl, String title, String msg) {
        if (TextUtils.isEmpty(showShareUrl)) {
            Toast.makeText(context, "分享的链接不存在!", Toast.LENGTH_SHORT).show();
        } else {
            Log.i("JsonPostRequest", "showShareUrl = " + showShareUrl);
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = showShareUrl;
            WXMediaMessage msg1 = new WXMediaMessage(webpage);
            msg1.title = title;
            msg1.description = msg;
            // The thumbnail is decoded from a bundled mipmap resource on every call.
            Bitmap thumb = BitmapFactory.decodeResource(context.getResources(),
                    com.ziwei.ownersapp.R.mipmap.ic_share_logo);
            msg1.setThumbImage(thumb);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "webpage";
            req.message = msg1;
            // WXSceneSession sends the link to a single chat rather than posting it to the
            // timeline.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            // A new API handle is created on each call and the request is sent right away.
            IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");

            api.sendReq(req);
        }
    }
}
