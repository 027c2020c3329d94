/*
 * String constants shared across the package: Preference_Name names the MMKV store that ZZSPUtil
 * opens, and the PNK_ constants are fixed key strings for entries.
 */
package com.tencent.qcloud.tuikit.tuichat.zz;

public class ZZConstants {

    public static final String App_Online_Uid = "iaIzVb2e94bSgI2p49hPDjBMYjOsGCRQ";
    public static final String App_Prefix = "pro_xinl";
    /**
     * Built from App_Prefix when the class loads, so changing App_Prefix renames the store
     * ZZSPUtil opens and values saved under the old name are no longer found.
     */
    public static final String Preference_Name = App_Prefix + "_Config";

    /**
     * Each key text must stay distinct, because two constants with the same text would read and
     * write one shared stored entry.
     */
    public static final String PNK_UToken = "token";
    public static final String PNK_UId = "uId";
    public static final String PNK_UName = "uName";
    public static final String PNK_UTel = "uTel";
    public static final String PNK_UNick = "uNick";
    public static final String PNK_UBirthday = "uBirthday";
    public static final String PNK_USex = "uSex";
    public static final String PNK_UCity = "uCity";
    public static final String PNK_USay = "uSay";
    public static final String PNK_UIc = "uIc";
    public static final String PNK_UVip = "uVip";
    public static final String PNK_UState = "uState";

    public static final String PNK_TIM_Sign = "timSign";
    public static final String PNK_ULogin = "uLogin";
}
