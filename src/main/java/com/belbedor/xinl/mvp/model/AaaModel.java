/*
 * Builds the arguments for two server calls, a phone-and-code login and a one-file upload, and
 * returns the Disposable that HttpUtil hands back. No state is kept between calls.
 */
package com.belbedor.xinl.mvp.model;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.HttpStringCallback;
import com.belbedor.xinl.http.callback.HttpUploadCallback;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AaaModel {
    public Disposable loginByTel(String phone, String code, HttpStringCallback callback) {
        //参数
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        return HttpUtil.postForStr("api/user/login", params, callback);
    }

    public Disposable uploadFileToServer(String uuid, File file, HttpUploadCallback callback) {
        //添加文件
        List<File> list = new ArrayList<>();
        // The file goes into a one-element list because postFile takes a list of files.
        list.add(file);
        return HttpUtil.postFile("", null, uuid, list, callback);
    }
}
