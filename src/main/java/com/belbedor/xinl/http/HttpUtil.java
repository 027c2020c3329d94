/*
 * Wraps RxHttp requests. Each method builds a GET, form POST, JSON POST, download or multipart
 * upload, logs the URL and parameters, subscribes at once and returns the Disposable. Results are
 * observed on the Android main thread. A non-null callback gets onStart on subscribe, then
 * onSuccess or onError, then onEnd. String replies are read as a JSON envelope keyed by
 * HttpResult, and thrown errors are turned into a code and message by HttpErrorInfo; downloads
 * skip both steps. cancel disposes a returned Disposable.
 */
package com.belbedor.xinl.http;

import android.content.Context;
import android.net.Uri;

import com.belbedor.xinl.http.callback.HttpDownloadCallback;
import com.belbedor.xinl.http.callback.HttpStringCallback;
import com.belbedor.xinl.http.callback.HttpUploadCallback;
import com.belbedor.xinl.utils.JSONUtil;
import com.tencent.qcloud.tuicore.util.LogUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rxhttp3.RxHttp;
import rxhttp3.RxHttpFormParam;
import rxhttp3.RxHttpJsonParam;
import rxhttp3.RxHttpNoBodyParam;

public class HttpUtil {

    //业务错误码统一回调给onError
    public static void interceptErrCode(int code, String msg, HttpStringCallback callback) {
        // Both overloads forward the code and message unchanged. They exist separately only
        // because HttpStringCallback and HttpUploadCallback are distinct parameter types, so any
        // change to business-error handling has to be made in both.
        callback.onError(code, msg);
    }

    public static void interceptErrCode(int code, String msg, HttpUploadCallback callback) {
        callback.onError(code, msg);
    }


    /**
     * Sends a GET with optional parameters and logs the URL and the map's toString, printing the
     * word null for a null map.
     */
    public static Disposable getForStr(String url, Map<String, ?> params, HttpStringCallback callback) {
        LogUtil.e("RxHttp-HttpUtil url: " + url);
        LogUtil.e("RxHttp-HttpUtil param " + url + ": " + (params == null ? "null" : params.toString()));
        RxHttpNoBodyParam rxHttpPm = RxHttp.get(url, "");
        if (params != null) {
            // A null map sends the URL without added parameters.
            rxHttpPm.addAll(params);
        }
        return rxHttpPm.toObservableString()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    if (callback != null) {
                        callback.onStart();
                    }
                })
                .doFinally(() -> {
                    if (callback != null) {
                        callback.onEnd();
                    }
                })
                .subscribe((str) -> {
            LogUtil.e("RxHttp-HttpUtil result " + url + ": " + str);
            if (callback != null) {
                // new JSONObject throws JSONException on a body that is not a JSON object. RxJava
                // routes that throw to the error handler below, which reports it with code 0 and
                // the exception's message.
                JSONObject jsonObject = new JSONObject(str);
                // optInt yields 0 when code is missing or cannot be read as a number, so such a
                // reply counts as a failure. For example, {"code":1,"data":[...]} gives onSuccess
                // with the array, and {"code":0,"msg":"x"} gives onError(0, "x").
                int code = jsonObject.optInt(HttpResult.Result_Key_code);
                if (code == HttpResult.Code_Success) {
                    // opt returns null when data is absent and JSONObject.NULL when it is JSON
                    // null, so onSuccess can receive either, a JSONObject, a JSONArray or a plain
                    // value.
                    callback.onSuccess(jsonObject.opt(HttpResult.Result_Key_data));
                } else {
                    interceptErrCode(code, jsonObject.optString(HttpResult.Result_Key_msg), callback);
                }
            }
        }, (throwable) -> {
                    // Network, timeout, status and parse failures reach here and are mapped by
                    // HttpErrorInfo, which is built even when the callback is null.
                    HttpErrorInfo info = new HttpErrorInfo(throwable);
                    if (callback != null) {
                        callback.onError(info.getErrorCode(), info.getErrorMsg());
                    }
                });
    }


    /**
     * Same flow as the overload above, without parameters or parameter logging.
     */
    public static Disposable getForStr(String url, HttpStringCallback callback) {
        LogUtil.e("RxHttp-HttpUtil url: " + url);
        RxHttpNoBodyParam rxHttpPm = RxHttp.get(url, "");
        return rxHttpPm.toObservableString()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    if (callback != null) {
                        callback.onStart();
                    }
                })
                .doFinally(() -> {
                    if (callback != null) {
                        callback.onEnd();
                    }
                })
                .subscribe((str) -> {
            LogUtil.e("RxHttp-HttpUtil result " + url + ": " + str);
            if (callback != null) {
                JSONObject jsonObject = new JSONObject(str);
                int code = jsonObject.optInt(HttpResult.Result_Key_code);
                if (code == HttpResult.Code_Success) {
                    callback.onSuccess(jsonObject.opt(HttpResult.Result_Key_data));
                } else {
                    interceptErrCode(code, jsonObject.optString(HttpResult.Result_Key_msg), callback);
                }
            }
        }, (throwable) -> {
                    HttpErrorInfo info = new HttpErrorInfo(throwable);
                    if (callback != null) {
                        callback.onError(info.getErrorCode(), info.getErrorMsg());
                    }
                });
    }


    /**
     * Posts the map as a form body; the reply goes through the same envelope handling as
     * getForStr.
     */
    public static Disposable postForStr(String url, Map<String, ?> params, HttpStringCallback callback) {
        LogUtil.e("RxHttp-HttpUtil url: " + url);
        LogUtil.e("RxHttp-HttpUtil param " + url + ": " + (params == null ? "null" : params.toString()));
        RxHttpFormParam rxHttpPm = RxHttp.postForm(url, "");
        if (params != null) {
            rxHttpPm.addAll(params);
        }
        return rxHttpPm.toObservableString()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    if (callback != null) {
                        callback.onStart();
                    }
                })
                .doFinally(() -> {
                    if (callback != null) {
                        callback.onEnd();
                    }
                })
                .subscribe((str) -> {
            LogUtil.e("RxHttp-HttpUtil result " + url + ": " + str);
            if (callback != null) {
                JSONObject jsonObject = new JSONObject(str);
                int code = jsonObject.optInt(HttpResult.Result_Key_code);
                if (code == HttpResult.Code_Success) {
                    callback.onSuccess(jsonObject.opt(HttpResult.Result_Key_data));
                } else {
                    interceptErrCode(code, jsonObject.optString(HttpResult.Result_Key_msg), callback);
                }
            }
        }, (throwable) -> {
                    HttpErrorInfo info = new HttpErrorInfo(throwable);
                    if (callback != null) {
                        callback.onError(info.getErrorCode(), info.getErrorMsg());
                    }
                });
    }

    /**
     * Serializes params with JSONUtil.toJson before the null check so they can be logged, and adds
     * that string as the JSON body only when params is non-null.
     */
    public static Disposable postByJson(String url, Object params, HttpStringCallback callback) {
        String paramsStr = JSONUtil.toJson(params);
        LogUtil.e("RxHttp-HttpUtil url: " + url);
        LogUtil.e("RxHttp-HttpUtil param " + url + ": " + paramsStr);
        RxHttpJsonParam rxHttpPm = RxHttp.postJson(url, "");
        if (params != null) {
            rxHttpPm.addAll(paramsStr);
        }
        return rxHttpPm.toObservableString()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    if (callback != null) {
                        callback.onStart();
                    }
                })
                .doFinally(() -> {
                    if (callback != null) {
                        callback.onEnd();
                    }
                })
                .subscribe((str) -> {
            LogUtil.e("RxHttp-HttpUtil result " + url + ": " + str);
            if (callback != null) {
                JSONObject jsonObject = new JSONObject(str);
                int code = jsonObject.optInt(HttpResult.Result_Key_code);
                if (code == HttpResult.Code_Success) {
                    callback.onSuccess(jsonObject.opt(HttpResult.Result_Key_data));
                } else {
                    interceptErrCode(code, jsonObject.optString(HttpResult.Result_Key_msg), callback);
                }
            }
        }, (throwable) -> {
                    HttpErrorInfo info = new HttpErrorInfo(throwable);
                    if (callback != null) {
                        callback.onError(info.getErrorCode(), info.getErrorMsg());
                    }
                });
    }


    /**
     * Streams the GET response into filePath. Unlike the string methods there is no JSON envelope,
     * and onError receives the raw Throwable without HttpErrorInfo, so no error code is derived.
     */
    public static Disposable download(String url, String filePath, HttpDownloadCallback callback) {
        LogUtil.e("RxHttp-HttpUtil url-down: " + url);
        return RxHttp.get(url, "")
                .toDownloadObservable(filePath)
                .onMainProgress(progress -> {
                    if (callback != null) {
                        callback.inProgress(progress.getProgress(), progress.getCurrentSize(), progress.getTotalSize());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    if (callback != null) {
                        callback.onStart();
                    }
                })
                .doFinally(() -> {
                    if (callback != null) {
                        callback.onEnd();
                    }
                })
                .subscribe((s) -> {
                    // The emitted value is logged and handed to onSuccess as is.
                    LogUtil.e("RxHttp-HttpUtil result-down: " + s);
                    if (callback != null) {
                        callback.onSuccess(s);
                    }
                }, (throwable) -> {
                    if (callback != null) {
                        callback.onError(throwable);
                    }
                });
    }

    public static Disposable download10() {

        return null;
    }


    //post表单方式上传文件
    public static Disposable postFile(String url, Map<String, ?> params, String fileKeys, List<File> files, final HttpUploadCallback callback) {
        // Sends the map plus every file in files as one multipart form, with all file parts under
        // the single field name fileKeys.
        LogUtil.e("RxHttp-HttpUtil url: " + url);
        LogUtil.e("RxHttp-HttpUtil param " + url + ", file: " + fileKeys + ", " + (params == null ? "null" : params.toString()));
        RxHttpFormParam rxHttpPm = RxHttp.postForm(url, "");
        if (params != null) {
            rxHttpPm.addAll(params);
        }
        rxHttpPm.addFiles(fileKeys, files);

        return rxHttpPm.toObservableString()
                .onMainProgress(progress -> {
                    if (callback != null) {
                        callback.inProgress(progress.getProgress(), progress.getCurrentSize(), progress.getTotalSize());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    if (callback != null) {
                        callback.onStart();
                    }
                })
                .doFinally(() -> {
                    if (callback != null) {
                        callback.onEnd();
                    }
                })
                .subscribe((str) -> {
                    LogUtil.e("RxHttp-HttpUtil result-upload " + url + ": " + str);
                    // Upload replies get the same envelope check as the string requests: code 1
                    // passes data to onSuccess, and anything else goes to onError with msg.
                    if (callback != null) {
                        JSONObject jsonObject = new JSONObject(str);
                        int code = jsonObject.optInt(HttpResult.Result_Key_code);
                        if (code == HttpResult.Code_Success) {
                            callback.onSuccess(jsonObject.opt(HttpResult.Result_Key_data));
                        } else {
                            interceptErrCode(code, jsonObject.optString(HttpResult.Result_Key_msg), callback);
                        }
                    }
                }, (throwable) -> {
                    HttpErrorInfo info = new HttpErrorInfo(throwable);
                    if (callback != null) {
                        callback.onError(info.getErrorCode(), info.getErrorMsg());
                    }
                });
    }

    //post表单方式上传文件(Uri)
    public static Disposable postFileByUri(Context context, String url, Map<String, ?> params, String fileKeys, List<Uri> fileUris, final HttpUploadCallback callback) {
        // Same as postFile, but the parts come from content Uris, which addParts reads through the
        // given Context.
        LogUtil.e("RxHttp-HttpUtil url: " + url);
        LogUtil.e("RxHttp-HttpUtil param " + url + ", file: " + fileKeys + ", " + (params == null ? "null" : params.toString()));
        RxHttpFormParam rxHttpPm = RxHttp.postForm(url, "");
        if (params != null) {
            rxHttpPm.addAll(params);
        }
        rxHttpPm.addParts(context, fileKeys, fileUris);

        return rxHttpPm.toObservableString()
                .onMainProgress(progress -> {
                    if (callback != null) {
                        callback.inProgress(progress.getProgress(), progress.getCurrentSize(), progress.getTotalSize());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    if (callback != null) {
                        callback.onStart();
                    }
                })
                .doFinally(() -> {
                    if (callback != null) {
                        callback.onEnd();
                    }
                })
                .subscribe((str) -> {
                    LogUtil.e("RxHttp-HttpUtil result-upload " + url + ": " + str);
                    if (callback != null) {
                        JSONObject jsonObject = new JSONObject(str);
                        int code = jsonObject.optInt(HttpResult.Result_Key_code);
                        if (code == HttpResult.Code_Success) {
                            callback.onSuccess(jsonObject.opt(HttpResult.Result_Key_data));
                        } else {
                            interceptErrCode(code, jsonObject.optString(HttpResult.Result_Key_msg), callback);
                        }
                    }
                }, (throwable) -> {
                    HttpErrorInfo info = new HttpErrorInfo(throwable);
                    if (callback != null) {
                        callback.onError(info.getErrorCode(), info.getErrorMsg());
                    }
                });
    }


    /**
     * Accepts null and an already disposed handle without effect. Disposing a live request stops
     * its callbacks except onEnd, which doFinally still calls.
     */
    public static void cancel(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

}
