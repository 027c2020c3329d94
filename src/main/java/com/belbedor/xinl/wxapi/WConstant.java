/*
 * Holds the WeChat app id and secret, the two WeChat OAuth endpoints used by the login flow, and
 * two directory paths under FileUtil.YCHAT_DIR.
 */
package com.belbedor.xinl.wxapi;

import com.belbedor.xinl.utils.FileUtil;

public class WConstant {
    //第三方应用appid(微信开放平台创建的移动应用APPID，非微信公众号APPID)
    public static final String WE_CHAT_APPID = "";
    public static final String WE_CHAT_SECRET = "";
    //获取access_token接口
    public static final String Get_Access_Token = "https://api.weixin.qq.com/sns/oauth2/access_token";
    //获取用户信息接口
    public static final String Get_Wx_User = "https://api.weixin.qq.com/sns/userinfo";
    /**
     * Both paths end in a slash, so a file name can be appended directly.
     */
    public static final String ER_CODE = FileUtil.YCHAT_DIR + "code/";
    public static final String SHARE_PATH = FileUtil.YCHAT_DIR + "share/";

}
