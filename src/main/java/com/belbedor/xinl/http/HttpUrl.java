/*
 * Holds the server addresses and endpoint paths the app requests. The two base addresses and the
 * storage address are read from system properties once, when the class is initialized. The H5 page
 * addresses are joined onto Base_Url_Release at that same moment. Most other entries are paths of
 * the form api/module/action with no leading slash, and the class only holds strings: nothing in
 * it sends a request.
 */
package com.belbedor.xinl.http;

public final class HttpUrl {

//    接口请求地址
    // The system properties xinl.baseUrl and xinl.ossUrl point the app at another server (the
    // stand-in server); without them the given addresses stay.
    public static String Base_Url_Debug = System.getProperty("xinl.baseUrl", "https://api.app.example/");
    /**
     * Reads the same property and default as Base_Url_Debug, so the two agree unless code
     * reassigns one; both fields are public and not final.
     */
    public static String Base_Url_Release = System.getProperty("xinl.baseUrl", "https://api.app.example/");
    /**
     * Uses its own property, xinl.ossUrl, so the storage address can be set apart from the API
     * address.
     */
    public static String OSS_Url = System.getProperty("xinl.ossUrl", "https://storage.app.example/");
//    h5页面地址
    public static final String Api_Url_H5 = HttpUrl.Base_Url_Release + "index/index/text?text=";
    /**
     * Like Api_Url_H5 above, this is fixed from Base_Url_Release during class initialization, so
     * reassigning Base_Url_Release afterwards leaves both unchanged. The string ends with
     * problem_id=, so text appended to it becomes that parameter's value.
     */
    public static final String Api_Url_H5_Q = HttpUrl.Base_Url_Release + "index/index/problem?problem_id=";
    /**
     * An absolute address not built from Base_Url_Release, so neither system property changes it.
     */
    public static final String H5_Url_OnlineUid = "https://tccc.qcloud.com/web/im/chat/?webAppId=YOUR_WEB_APP_ID";
    /**
     * The page addresses from here to H5_Url_Level each add a key to the text= parameter of
     * Api_Url_H5, so this one ends in index/index/text?text=user_text.
     */
    public static final String H5_Url_Service1 = Api_Url_H5 + "user_text";//用户服务协议
    public static final String H5_Url_Service2 = Api_Url_H5 + "private_text";//隐私政策
    public static final String H5_Url_Auth = Api_Url_H5 + "go_auth_text";
    public static final String H5_Url_Pay = Api_Url_H5 + "recharge_text";
    public static final String H5_Url_MoneyStop = Api_Url_H5 + "freeze_text";
    public static final String H5_Url_Level = Api_Url_H5 + "level_text";

    //  app升级
    public static final String Api_Test_Upload = "";
    /**
     * HttpUtil passes a URL string to RxHttp as given and sends parameters separately through
     * addAll, so these paths carry no query string.
     */
    public static final String Api_Check_Version = "api/index/getVersion";
    public static final String Api_Check_Yqm = "";
    public static final String Api_CheckHello = "";
    //    公共接口
    public static final String Api_HomeList_Banner = "api/index/getBannerList";
    /**
     * Paths under api/index/ appear in several groups: here, the six tag lists in the user
     * section, the question lists, the problem lists and both getText entries.
     */
    public static final String Api_Login_ForList = "api/index/getHopeTagList";
    public static final String Api_Login_CreateNick = "api/index/getRandNickName";
    public static final String Api_Share_Url = "api/user/getDownloadRes";
    public static final String Api_List_Broadcast = "api/user/getShowList";
    //    文件上传
    public static final String Api_File_Upload = "api/common/upload";

    //    首页列表
    public static final String Api_HomeList_City = "api/user/cityList";
    public static final String Api_HomeList_Recommend = "api/user/indexRecommendList";
    public static final String Api_HomeList_Face = "api/user/RecommendList";
//  登录接口
    public static final String Api_Login_Code = "api/user/mobileLogin";
    public static final String Api_Login_Go = "api/user/oneMobileLog";
    public static final String Api_Login_Wx = "api/user/wechatLogin";
    public static final String Api_Login_BindTel = "api/user/wechatCheck";
    public static final String Api_Login_Pw = "api/user/login";
    public static final String Api_Login_Register = "api/user/register";
    public static final String Api_Login_Edit = "api/user/profile";
    /**
     * The only path under api/sms/; the login paths above all sit under api/user/.
     */
    public static final String Api_PhoneCode_Get = "api/sms/send";
    //    相册
    public static final String Api_MyPhoto_Add = "api/user/uploadUserImages";
    public static final String Api_MyPhoto_Del = "api/user/delUserImages";
    public static final String Api_Photo_List = "api/user/getUserImages";
    //    用户信息
    public static final String Api_User_Center = "api/user/getUserRes";
    public static final String Api_User_Level = "api/level/getLevelRes";
    public static final String Api_User_Follow = "api/user/follow";
    /**
     * These six tag lists follow the api/index/get...TagList pattern that Api_Login_ForList also
     * uses.
     */
    public static final String Api_User_TagAH = "api/index/getHobbyTagList";
    public static final String Api_User_TagSW = "api/index/getFoodTagList";
    public static final String Api_User_TagTD = "api/index/getCharacteristicTagList";
    public static final String Api_User_TagTX = "api/index/getHabitusTagList";
    public static final String Api_User_TagXG = "api/index/getNatureTagList";
    public static final String Api_User_TagYD = "api/index/getMotionTagList";
    public static final String Api_User_AuthHead = "api/user/subFaceAuth";
    public static final String Api_User_AuthHead_Notify = "api/user/notifyFace";
    public static final String Api_User_AuthPhone = "api/user/userMobileAuth";
    public static final String Api_User_AuthCard = "api/user/userAuth";
    public static final String Api_User_Load = "api/user/index";
    public static final String Api_Load_DiffPeople = "api/user/recommend";

    public static final String Api_User_Del = "api/user/logOff";
//    用户动态
public static final String Api_Dynamic_List_User = "api/life/myLists";
    public static final String Api_Dynamic_List_Other = "api/life/otherLists";
    public static final String Api_Dynamic_List_Care = "api/life/followLifeList";
    public static final String Api_Dynamic_List_All = "api/life/lists";
    public static final String Api_Dynamic_Desc = "api/life/detail";
    public static final String Api_Dynamic_DoLike = "api/life/starLife";
    public static final String Api_Dynamic_DoComment = "api/life/comment";
    public static final String Api_Dynamic_DoReply = "api/life/reply";
    public static final String Api_Dynamic_Pub = "api/life/addLife";
    public static final String Api_Dynamic_DoDel = "api/life/delLife";
    public static final String Api_Dynamic_News = "api/life/getLifeMsgList";
    public static final String Api_Report_Dynamic_Do = "api/life/report";

    //    黑名单
    public static final String Api_Black_List = "api/user/getBlackUserList";
    public static final String Api_Black_Add = "api/user/blackUser";
    public static final String Api_Black_Del = "api/user/delUserBlack";
    //    举报
    public static final String Api_Report_Do = "api/user/userReport";


    //    更改密码
    public static final String Api_ChangePw = "api/user/forget";


//    提现
public static final String Api_Tx_List = "api/user/getWithdrawList";
    /**
     * Listed after Api_Tx_List but under api/gift/. Api_GiftMe_List, Api_Gift_List, Api_Gift_Send
     * and Api_PayCoin_List share that prefix, as do the Api_Chat paths other than Api_Chat_BB,
     * which sits under api/user/.
     */
    public static final String Api_Do_Match = "api/gift/recommend";

    public static final String Api_Fuqi_Match = "api/user/manWifeMarry";

    public static final String Api_Bian_AA_List = "api/index/getQuestionList";
    public static final String Api_Bian_Del  = "api/user/delQuestionAnswer";
    public static final String Api_Bian_DoAnswer = "api/user/questionAnswer";


    public static final String Api_Bind_Zfb  = "api/user/updWithdrawAccount";
    public static final String Api_Check_BindZfb = "api/user/getAccount";
    public static final String Api_Bind_Yqm = "";

    public static final String Api_User_Remark_Nick = "api/user/remarkUser";
    public static final String Api_Tx_Do = "api/user/subWithdraw";

    /**
     * Same path as Api_InXj_List further down, so the two constants reach one endpoint.
     */
    public static final String Api_Stop_List = "api/user/getProfitList";
    public static final String Api_InZs_List = "api/user/getProfitGoldList";
    public static final String Api_RankSh_List = "api/user/getGuardList";
    public static final String Api_WhoLook_List  = "api/user/getViewLog";
    public static final String Api_SayHello = "api/user/sendCallUsers";

    public static final String Api_Coin_MeList = "api/user/getGoldList";
    public static final String Api_Suggest_Do  = "api/user/suggest";


    public static final String Api_Report_List  = "api/user/getReportList";

    public static final String Api_GiftMe_List = "api/gift/getMyGiftList";

    /**
     * Shares the api/level/ prefix with Api_User_Level; no other paths here use it.
     */
    public static final String Api_Video_Vip = "api/level/getLevelList";

    public static final String Api_Dear_List = "api/user/getFollowTemperatureList";

    public static final String Api_Share_Data = "api/user/getInviteIndex";
    public static final String Api_Share_Only_List = "api/user/getInviteList";
    public static final String Api_Share_Banner = "api/user/getInviteLog";

    /**
     * Same path as Api_H5_Content below.
     */
    public static final String Api_Common_Data = "api/index/getText";

    public static final String Api_CareMe_List = "api/user/getFollowMeList";
    public static final String Api_Care_List = "api/user/getFollowList";


    public static final String Api_Question_List = "api/index/getProblemList";
    public static final String Api_Question_Type = "api/index/getProblemCat";

    public static final String Api_PayCoin_List = "api/gift/getGoldRechargePackageList";
    /**
     * One of the two api/pay/ paths, with Api_PayVip; Api_PayVip_Goods and Api_PayVip_Desc sit
     * under api/vip/ instead.
     */
    public static final String Api_PayCoin_Order  = "api/pay/goldRecharge";

    public static final String Api_SysMsg_List = "api/user/getSysMsgList";

    public static final String Api_Hello_Set = "api/user/setCall";

    public static final String Api_Chat_List = "api/gift/getVideoLog";
    public static final String Api_Chat_Before = "api/gift/chatStart";
    public static final String Api_Chat_Calling = "api/gift/videoMoney";
    public static final String Api_Chat_After = "api/gift/chatEnd";
    public static final String Api_Chat_Qiu="api/gift/askSendGift";

    public static final String Api_Chat_BB="api/user/userExpress";


    public static final String Api_UpdatePrv = "api/user/updUserPrivate";

    /**
     * Same path as Api_Common_Data above.
     */
    public static final String Api_H5_Content = "api/index/getText";

    public static final String Api_Upload_Loc = "api/user/updUserLngLat";
    public static final String Api_Gift_List = "api/gift/getGiftList";

    public static final String Api_Gift_Send = "api/gift/sendGift";

    public static final String Api_Money_Center = "api/user/withdrawSet";

    public static final String Api_PayVip_Goods = "api/vip/getVipPackageList";

    public static final String Api_PayVip_Desc = "api/vip/getVipRes";

    public static final String Api_PayVip = "api/pay/buyVip";

    /**
     * Same path as Api_Stop_List above.
     */
    public static final String Api_InXj_List = "api/user/getProfitList";

    public static final String Api_Relation_Num = "api/user/getUserTemperature";

    public static final String Api_Load_Unread = "api/user/getMsgNum";
    public static final String Api_Load_Task = "api/user/getTaskList";

    public static final String Api_Login_TIMSign = "api/user/getSign";

}
