/*
 * Shares a link to WeChat Moments as a webpage card with a fixed title, description and the app's
 * launcher icon as thumbnail. It registers with the WeChat SDK, shows a toast and stops if WeChat
 * is not installed, returns silently on an empty link, and otherwise builds and sends the request.
 */
package com.belbedor.xinl.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.belbedor.xinl.R;
import com.belbedor.xinl.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareWechatCircle implements IShare {

    @Override
    public void share(Activity activity, ShareUrl shareUrl) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "", true);
        api.registerApp("");
        if (!api.isWXAppInstalled()) {
            ToastUtils.show(activity, "用户未安装微信");
            return;
        }

        final String link = shareUrl.getLink();

        // A null or empty link ends the share without any message to the user.
        if (TextUtils.isEmpty(link)) {
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = link;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "【心秀聊】遇见美丽的她";
        msg.description = "快来一起交友吧";
        Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
        msg.setThumbImage(BitmapUtil.setBackGroundColor(thumb));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // WXSceneTimeline posts to Moments; ShareWechatGraphic differs from this class only in
        // using the chat scene.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        req.message = msg;
        // The current time in milliseconds becomes the request's transaction id, which the SDK
        // echoes back in its response.
        req.transaction = String.valueOf(System.currentTimeMillis());
        api.sendReq(req);
    }
}
