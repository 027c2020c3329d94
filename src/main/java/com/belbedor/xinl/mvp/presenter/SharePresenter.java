/*
 * Loads the share screen's data through ShareModel and hands each parsed result to the ShareAct
 * view. Each public method starts one request and stores its Disposable in its own field. On
 * success, the callback turns the response into text with String.valueOf, parses it with JSONUtil,
 * and calls the matching view method. destroy cancels all six stored requests. Only loadShareData
 * and loadShareOnlyData override onError and tell the view about failures; the other methods leave
 * failures to the SimpleStringCallback base.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.CommStrInfo;
import com.belbedor.xinl.mvp.info.Marquee;
import com.belbedor.xinl.mvp.info.ShareAllInfo;
import com.belbedor.xinl.mvp.info.ShareOnlyInfo;
import com.belbedor.xinl.mvp.info.ShareUrlInfo;
import com.belbedor.xinl.mvp.model.ShareModel;
import com.belbedor.xinl.mvp.view.act.ShareAct;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class SharePresenter extends BasePresenter<ShareAct> {
    private Disposable shareRuleDisposable;
    private Disposable shareCodeDisposable;
    private Disposable loadShareBannerDisposable;
    private Disposable loadShareDataDisposable;
    private Disposable urlDataDisposable;
    private Disposable loadShareOnlyDataDisposable;

    private final ShareModel model = new ShareModel();
    private int pageSize = 10;

    public void loadShareBanner() {
        // Each call overwrites this field, so destroy cancels only the most recent banner request.
        // The response is parsed as a JSON array of Marquee items.
        loadShareBannerDisposable = model.loadShareBanner(new SimpleStringCallback() {
            @Override
            public void onSuccess(Object t) {
                // The base callback's success handling runs first, before the payload is parsed
                // and the view is updated; every callback in these presenters follows this order.
                super.onSuccess(t);
                List<Marquee> list = JSONUtil.fromJsons(String.valueOf(t), Marquee.class);
                getView().loadShareBannerSuccess(list);
            }
        });
    }


    /**
     * shareRule fetches the "invite_text" record (HTML) and shareCode the "invite_code_text" one
     * (plain text).
     */
    public void shareRule() {
        shareRuleDisposable = model.loadCommonData("invite_text", new SimpleStringCallback() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                // Only the text of the parsed CommStrInfo reaches the view; any other fields it
                // carries are dropped.
                CommStrInfo info = JSONUtil.fromJson(String.valueOf(t), CommStrInfo.class);
                getView().shareRuleSuccess(info.getText());
            }
        });
    }

    public void shareCode() {
        shareCodeDisposable = model.loadCommonData("invite_code_text", new SimpleStringCallback() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                CommStrInfo info = JSONUtil.fromJson(String.valueOf(t), CommStrInfo.class);
                getView().shareCodeSuccess(info.getText());
            }
        });

    }

    public void loadShareData() {
        loadShareDataDisposable = model.loadShareData(new SimpleStringCallback() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                // The whole response maps onto one ShareAllInfo object, which is passed to
                // refreshDataSuccess with false as its second argument.
                ShareAllInfo info = JSONUtil.fromJson(String.valueOf(t), ShareAllInfo.class);
                getView().refreshDataSuccess(info, false);
            }

            @Override
            public void onError(int code, String msg) {
                // Any error code ends in the same loadDataError call, so the view cannot tell one
                // failure from another.
                super.onError(code, msg);
                getView().loadDataError();
            }
        });
    }

    public void loadShareOnlyData() {
        loadShareOnlyDataDisposable = model.loadShareOnlyData(new SimpleStringCallback() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                // The list sits under the "data" member of an object. mapFromJson gives untyped
                // values, so the list is written back to JSON and parsed again as ShareOnlyInfo.
                // For example, {"data":[{..},{..}]} yields two items.
                Map<Object, Object> dataMap = JSONUtil.mapFromJson(String.valueOf(t));
                String listStr = JSONUtil.toJson(dataMap.get("data"));
                List<ShareOnlyInfo> list = JSONUtil.fromJsons(listStr, ShareOnlyInfo.class);
                getView().refreshOnlySuccess(list);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                getView().loadDataError();
            }
        });
    }

    public void loadShareUrl() {
        urlDataDisposable = model.loadShareUrl(new SimpleStringCallback() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                ShareUrlInfo info = JSONUtil.fromJson(String.valueOf(t), ShareUrlInfo.class);
                getView().loadShareUrlSuccess(info);
            }
        });
    }

    @Override
    protected void destroy() {
        // All six fields are cancelled, including any for which no request was ever started.
        HttpUtil.cancel(shareRuleDisposable);
        HttpUtil.cancel(shareCodeDisposable);
        HttpUtil.cancel(loadShareBannerDisposable);
        HttpUtil.cancel(loadShareDataDisposable);
        HttpUtil.cancel(urlDataDisposable);
        HttpUtil.cancel(loadShareOnlyDataDisposable);
    }
}
