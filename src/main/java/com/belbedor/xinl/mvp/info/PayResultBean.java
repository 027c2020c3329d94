/*
 * Copies the resultStatus and result entries out of a raw string map at construction; the fields
 * stay fixed afterwards.
 */
package com.belbedor.xinl.mvp.info;

import java.util.Map;

/**
 * Alipay's payV2 result map.
 */
public class PayResultBean {
    private String resultStatus;
    private String result;

    /**
     * A missing key yields a null field; a null map throws NullPointerException.
     */
    public PayResultBean(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
