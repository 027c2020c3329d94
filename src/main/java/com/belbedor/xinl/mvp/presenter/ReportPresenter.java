/*
 * Sends reports and suggestions, each with optional images, for a ReportAct view. Two uploadFile
 * overloads push the image files one at a time through UserModel. Each next upload is started from
 * the previous success callback, and the URLs are built into a comma-joined string in uploadImgs.
 * When the chain ends, the matching continueDoReport overload chooses the request from the page
 * value. Both overloads write the same uploadImgs and upload Disposable, so two chains must not
 * overlap.
 */
package com.belbedor.xinl.mvp.presenter;

import android.text.TextUtils;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.http.callback.SimpleUploadCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.model.UserModel;
import com.belbedor.xinl.mvp.view.act.ReportAct;
import com.belbedor.xinl.utils.JSONUtil;
import com.tencent.qcloud.tuicore.util.LogUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.List;

public class ReportPresenter extends BasePresenter<ReportAct> {

    private final UserModel model = new UserModel();

    private Disposable mUploadItemDisposable;
    /**
     * Comma-joined uploaded URLs shared by both upload chains. It is reset to null when a chain
     * starts at index 0 and when there are no paths.
     */
    private String uploadImgs;
    /**
     * Callers start at index 0, which clears uploadImgs. For two paths the calls run with index 0
     * and then 1. uploadImgs grows to "u0" and then "u0,u1", and continueDoReport runs once, after
     * the second success.
     */
    public void uploadFile(int page, String uid, String content, List<String> paths, int index) {
        LogUtil.d(own + "current index：" + index);
        // Only index 0 resets the string. A chain restarted at a later index appends to whatever
        // earlier uploads left behind.
        if (index == 0) uploadImgs = null;
        if (paths == null || paths.size() == 0) {
            // Clearing the string here means a report with no images sends null for images, even
            // after an earlier chain has filled uploadImgs.
            uploadImgs = null;
            continueDoReport(page, uid, content);
        } else {
            // Each step replaces the held Disposable, so destroy cancels only the upload that is
            // in flight.
            mUploadItemDisposable = model.uploadFileToServer("file", new File(paths.get(index)),
                    new SimpleUploadCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            super.onSuccess(data);
                            // The upload response is read as a JSON object, and its "url" value is
                            // cast to String.
                            String url = (String) JSONUtil.mapFromJson(String.valueOf(data)).get("url");
                            LogUtil.e(own + url);
                            if (TextUtils.isEmpty(uploadImgs)) {
                                uploadImgs = url;
                            } else {
                                uploadImgs = uploadImgs + "," + url;
                            }
                            int pos = index + 1;
                            if (pos < paths.size()) {
                                uploadFile(page, uid, content, paths, pos);
                            } else {
                                continueDoReport(page, uid, content);
                            }
                        }

                        @Override
                        public void onError(int errCode, String msg) {
                            super.onError(errCode, msg);
                            // A failed upload stops the chain: the remaining files are skipped and
                            // no report or suggestion is sent.
                            getView().hideLoading();
                        }
                    });
        }
    }

    private Disposable doReportDisposable;
    private Disposable doSuggestDisposable;
    /**
     * Page 2 sends a report on uid with the fixed "4" argument. Any other page sends a suggestion
     * that carries only the content and images and ignores uid.
     */
    private void continueDoReport(int page, String uid, String content) {
        if (page == 2) {
            doReportDisposable = model.doReport(uid, "4", content, uploadImgs, new SimpleStringCallback() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    getView().doReportSuccess();
                }

                @Override
                public void onError(int errCode, String msg) {
                    super.onError(errCode, msg);
                    showError(errCode, msg, false);
                }
            });
        } else {
            doSuggestDisposable = model.doSuggest(content, uploadImgs, new SimpleStringCallback() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    getView().doSuggestSuccess();
                }

                @Override
                public void onError(int errCode, String msg) {
                    super.onError(errCode, msg);
                    showError(errCode, msg, false);
                }
            });
        }
    }

    /**
     * Runs the same chain as the five-argument overload, but also carries type through to the
     * four-argument continueDoReport.
     */
    public void uploadFile(int page, String uid, String type, String content, List<String> paths, int index) {
        LogUtil.d(own + "current index：" + index);
        if (index == 0) uploadImgs = null;
        if (paths == null || paths.size() == 0) {
            uploadImgs = null;
            continueDoReport(page, uid, type, content);
        } else {
            mUploadItemDisposable = model.uploadFileToServer("file", new File(paths.get(index)),
                    new SimpleUploadCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            super.onSuccess(data);
                            String url = (String) JSONUtil.mapFromJson(String.valueOf(data)).get("url");
                            LogUtil.e(own + url);
                            if (TextUtils.isEmpty(uploadImgs)) {
                                uploadImgs = url;
                            } else {
                                uploadImgs = uploadImgs + "," + url;
                            }
                            int pos = index + 1;
                            if (pos < paths.size()) {
                                // The recursive call has to keep type in its place, or a later
                                // step would fall back to the other overload's argument order.
                                uploadFile(page, uid, type, content, paths, pos);
                            } else {
                                continueDoReport(page, uid, type, content);
                            }
                        }

                        @Override
                        public void onError(int errCode, String msg) {
                            super.onError(errCode, msg);
                            getView().hideLoading();
                        }
                    });
        }
    }

    /**
     * One field serves pages 3, 4 and 5, because only one of them runs per call.
     */
    private Disposable doReportDynamicDisposable;
    /**
     * page decides which of the first three doReportDynamic arguments is filled. Page 3 puts uid
     * in the first, page 4 puts type in the second, and page 5 puts type in the third; the others
     * stay empty strings. Any other page sends no request and calls no view method.
     */
    private void continueDoReport(int page, String uid, String type, String content) {
        if (page == 3) {
            // Pages 3, 4 and 5 all report success through the same doReportSuccess call.
            doReportDynamicDisposable = model.doReportDynamic(uid, "", "", content, uploadImgs, new SimpleStringCallback() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    getView().doReportSuccess();
                }

                @Override
                public void onError(int errCode, String msg) {
                    super.onError(errCode, msg);
                    showError(errCode, msg, false);
                }
            });
        } else if (page == 4) {
            doReportDynamicDisposable = model.doReportDynamic("", type, "", content, uploadImgs, new SimpleStringCallback() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    getView().doReportSuccess();
                }

                @Override
                public void onError(int errCode, String msg) {
                    super.onError(errCode, msg);
                    showError(errCode, msg, false);
                }
            });
        } else if (page == 5) {
            doReportDynamicDisposable = model.doReportDynamic("", "", type, content, uploadImgs, new SimpleStringCallback() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    getView().doReportSuccess();
                }

                @Override
                public void onError(int errCode, String msg) {
                    super.onError(errCode, msg);
                    showError(errCode, msg, false);
                }
            });
        }
    }

    @Override
    protected void destroy() {
        HttpUtil.cancel(mUploadItemDisposable);
        HttpUtil.cancel(doReportDisposable);
        HttpUtil.cancel(doSuggestDisposable);
        HttpUtil.cancel(doReportDynamicDisposable);
    }

}
