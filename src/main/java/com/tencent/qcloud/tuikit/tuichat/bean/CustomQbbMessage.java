/*
 * Serializable payload that CustomQbbMessageBean fills from a custom message's JSON data.
 */
package com.tencent.qcloud.tuikit.tuichat.bean;

import java.io.Serializable;

public class CustomQbbMessage implements Serializable {
    public String businessID = "cus_qbb";

    public int version = 4;
    public String coin;
    public String loveId;

}
