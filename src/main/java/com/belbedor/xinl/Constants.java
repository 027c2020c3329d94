/*
 * Compile-time constants shared across the app: a debug switch, storage key names, broadcast
 * action strings and relative storage paths. Many values are built by joining App_Prefix with a
 * suffix. Changing App_Prefix therefore renames the preference store, the action strings, the
 * all-time key and every file path at once. Values already saved under the old names would then no
 * longer be found.
 */
package com.belbedor.xinl;

public class Constants {

        /**
         * debug
         */
        public static final boolean Api_Debug = false;
        /**
         * app
         */
        public static final String App_Prefix = "pro_xinl";
        /**
         * GlobalManager.config passes this to UMConfigure.preInit, so the analytics SDK is
         * pre-initialised with whatever this field holds.
         */
        public static final String UM_AppKey = "YOUR_UMENG_APP_KEY";
        /**
         * 本地语言存储
         */
        public static final String PNK_AppLanguage = "appL";//string
        /**
         * 语言
         */
        public static final String Language_0 = "zh-cn";
        public static final String Language_1 = "en-us";
        /**
         * 本地版本存储
         */
        public static final String PNK_AppVersion = "appV";//int

        /**
         * push
         */
        public static final String Push_Logout_Tip = Constants.App_Prefix + ".push.logout.tip";
        /**
         * Action strings carry App_Prefix, for example pro_xinl.push.logout.action, so they differ
         * from actions of other apps that use the same suffix.
         */
        public static final String Push_Logout_Action = Constants.App_Prefix + ".push.logout.action";

        /**
         * 运行通知
         */
        public static final String End_Running = Constants.App_Prefix + ".CodeTimerService.Running.End";
        public static final String In_Running = Constants.App_Prefix + ".CodeTimerService.Running.In";
        /**
         * 存储
         */
        public static final String Preference_Name = Constants.App_Prefix + "_Config";
        public static final String PNK_First_Start = "isFirstStart";//boolean
        public static final String PNK_UToken = "token";
        public static final String PNK_UId = "uId";//String
        public static final String PNK_UName = "uName";//String
        public static final String PNK_UMKey = "uMKey";//String
        public static final String PNK_UPKey = "uPKey";//String
        public static final String PNK_UTel = "uTel";
        public static final String PNK_UCity = "uCity";
        public static final String PNK_UState = "uState";//String 认证状态
        public static final String PNK_UBirthday = "uBirthday";
        public static final String PNK_UNick = "uNick";
        public static final String PNK_UIc = "uIc";
        public static final String PNK_USay = "uSay";
        public static final String PNK_UVip = "uVip";//vip等级
        public static final String PNK_USex = "uSex";//sex
        public static final String PNK_ULogin = "uLogin";
        public static final String PNK_TIM_Sign = "timSign";
        /**
         * Unlike the neighbouring keys, this one is prefixed, so the key actually used is
         * pro_xinl.allTime.
         */
        public static final String PNK_AllTime = Constants.App_Prefix + ".allTime";
        public static final String PNK_Loc_Lat = "loclat";
        public static final String PNK_Loc_Lon = "loclon";

        public static final String PNK_AgreeService = "agreeService";//boolean 是否同意用户协议
        /**
         * 文件路径
         */
        public static final String New_Apk_Name = App_Prefix + ".apk";//apk
        /**
         * Paths are relative, with no leading slash. New_Apk_Path has no trailing slash while the
         * image and share paths end in one, so callers that append a file name must add the
         * separator only for the apk path.
         */
        public static final String New_Apk_Path = App_Prefix + "/apk";
        public static final String New_ImgYS_Path = App_Prefix + "/imgys/";
        public static final String New_UserIcYS_Path = App_Prefix + "/uicys/";

        public static final String ShareImg_Local_Path = App_Prefix + "/share/";

}
