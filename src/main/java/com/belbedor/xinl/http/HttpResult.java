/*
 * Keys and codes of the server's JSON reply: HttpUtil reads code, msg and data and treats code 1
 * as success.
 */
package com.belbedor.xinl.http;

public class HttpResult {

    public static final String Result_Key_code = "code";
    public static final String Result_Key_msg = "msg";
    public static final String Result_Key_data = "data";

    public static final int Code_Success = 1;
    public static final int Code_Error_Json = -91;

    public static final int Result_ListPage_Size = 9;

}
