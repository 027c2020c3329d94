/*
 * Holds the requests that several screens share: SMS code, password reset, banner, article page,
 * version check, upload, common text and reports. Each method either fills a fresh HashMap or
 * passes null when the endpoint takes no arguments, then returns the Disposable from HttpUtil.
 * ChatModel, DynamicModel and ShareModel extend this class to reuse these calls.
 */
package com.belbedor.xinl.mvp.model;

import android.text.TextUtils;

import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.HttpStringCallback;
import com.belbedor.xinl.http.callback.HttpUploadCallback;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseModel {
    public Disposable sendPhoneCode(final String phone, HttpStringCallback callback) {
        //参数
        Map<String, String> params = new HashMap<>();
        // The phone number is sent under "mobile" here and in changePw, while AaaModel's login
        // sends it under "phone".
        params.put("mobile", phone);
        return HttpUtil.postForStr("api/sms/send", params, callback);
    }

    public Disposable changePw(String phone, String code, String pw, HttpStringCallback callback) {
        //参数
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("code", code);
        params.put("password", pw);
        return HttpUtil.postForStr("api/user/forget", params, callback);
    }

    public Disposable loadBanner(HttpStringCallback callback) {
        // No arguments are sent, so null takes the place of the map, as in loadReportList.
        return HttpUtil.postForStr("api/index/getBannerList", null, callback);
    }

    public Disposable loadUrlH5(String type, HttpStringCallback callback) {
        //参数
        Map<String, String> params = new HashMap<>();
        params.put("article_id", type);
        return HttpUtil.postForStr(HttpUrl.Api_Url_H5, params, callback);
    }

    public Disposable checkVersion(HttpStringCallback callback) {
        //参数
        Map<String, String> params = new HashMap<>();
        // The style is fixed at "1" on every call, so callers cannot choose another value.
        params.put("style", "1");
        return HttpUtil.postForStr("api/index/getVersion", params, callback);
    }

    public Disposable uploadFileToServer(String uuid, File file, HttpUploadCallback callback) {
        //添加文件
        List<File> list = new ArrayList<>();
        list.add(file);
        // This uses the same one-file list as AaaModel's upload, but posts to the common upload
        // path.
        return HttpUtil.postFile("api/common/upload", null, uuid, list, callback);
    }

    public Disposable loadCommonData(String key, HttpStringCallback callback) {
        //参数
        Map<String, String> params = new HashMap<>();
        params.put("style", key);
        return HttpUtil.postForStr("api/index/getText", params, callback);
    }

    public Disposable loadReportList(HttpStringCallback callback) {
        return HttpUtil.postForStr("api/user/getReportList", null, callback);
    }

    public Disposable doReport(String uid, String reportId, String text, String imgs, HttpStringCallback callback) {
        //参数
        Map<String, String> params = new HashMap<>();
        params.put("report_user_id", uid);
        params.put("report_id", reportId);
        // TextUtils.isEmpty is true for both null and "", so content and images are left out of
        // the map rather than sent blank. uid and reportId are always put, even when they are
        // null.
        if (!TextUtils.isEmpty(text))
            params.put("content", text);
        if (!TextUtils.isEmpty(imgs))
            params.put("images", imgs);
        return HttpUtil.postForStr("api/user/userReport", params, callback);
    }

    public Disposable doReportDynamic(String dId, String cId, String rId, String text, String imgs, HttpStringCallback callback) {
        //参数
        Map<String, String> params = new HashMap<>();
        params.put("life_id", dId);
        params.put("comment_id", cId);
        params.put("reply_id", rId);
        if (!TextUtils.isEmpty(text))
            params.put("content", text);
        if (!TextUtils.isEmpty(imgs))
            params.put("images", imgs);
        else
            params.put("images", "");
        return HttpUtil.postForStr("api/life/report", params, callback);
    }

    public Disposable doSuggest(String text, String imgs, HttpStringCallback callback) {
        //参数
        Map<String, String> params = new HashMap<>();
        // content is put unchecked, so a null text is stored as a null value; only images is
        // optional.
        params.put("content", text);
        if (!TextUtils.isEmpty(imgs))
            params.put("images", imgs);
        return HttpUtil.postForStr("api/user/suggest", params, callback);
    }
}
