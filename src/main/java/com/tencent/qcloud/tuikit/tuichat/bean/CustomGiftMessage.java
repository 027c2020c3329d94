/*
 * Plain serializable payload for a gift custom message, filled from JSON by CustomGiftMessageBean
 * and read through its getters.
 */
package com.tencent.qcloud.tuikit.tuichat.bean;

import java.io.Serializable;

public class CustomGiftMessage implements Serializable {
    public String businessID = "cus_gift";

    public int version = 4;
    public String giftId;
    public String giftImg;
    public String giftSvg;
    public String giftName;
    public String giftNum;

}
