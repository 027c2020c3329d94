/*
 * Serializable payload that CustomQlwMessageBean parses from JSON; its suffixed gift fields are
 * read back through getters whose names drop the suffix.
 */
package com.tencent.qcloud.tuikit.tuichat.bean;

import java.io.Serializable;

public class CustomQlwMessage implements Serializable {
    public String businessID = "cus_qlw";

    public int version = 4;
    public String giftId1;
    public String giftSvg1;
    public String giftQm;
    public String linkId;
    public String giftCoin1;
    public String giftName1;
    public String giftImg1;

}
