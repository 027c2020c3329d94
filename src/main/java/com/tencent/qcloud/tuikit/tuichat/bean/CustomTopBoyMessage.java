/*
 * Serializable payload that CustomTopBoyMessageBean parses from a custom message's JSON, including
 * a nested list of UserDynamicBean entries.
 */
package com.tencent.qcloud.tuikit.tuichat.bean;

import java.io.Serializable;
import java.util.List;

public class CustomTopBoyMessage implements Serializable {
    public String businessID = "cus_top_boy";

    public int version = 4;
    public String uid;
    /**
     * Kept as a string; CustomTopBoyMessageBean treats only the value "1" as true.
     */
    public String isAuth;
    public String nick;
    public String isAuthHead;
    public String uic;
    public String bianTitle1;
    public String bianAsk1;
    public String bianTitle2;
    public String bianAsk2;
    public String content;
    public List<UserDynamicBean> dynamicList;

    public static class UserDynamicBean {
        public String url;
        public String type;
        public String cover;

    }
}
