package com.belbedor.xinl.mvp.info;

/**
 * An order ready to pay: payStr is the Alipay order string, the rest is the WeChat pay request.
 */
public class PreparePayBean {
    private String payStr;
    private String partnerId;
    private String prepayId;
    private String packageValue;
    private String nonceStr;
    /**
     * timeStamp is kept as a string, as the WeChat pay request takes it.
     */
    private String timeStamp;
    /**
     * sign is computed over the other WeChat request fields, so they must be passed on unchanged.
     */
    private String sign;

    public String getPayStr() {
        return payStr;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
