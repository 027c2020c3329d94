/*
 * Drives CoinPayAct through three independent requests. From MoneyModel it loads a list of
 * PayCoinInfo entries and creates a coin order for a given id and type. From GiftModel's gift list
 * response it reads the user's gold amount. Each result is parsed and passed to a matching view
 * method, every failure goes to showError, and the three request handles are kept for destroy() to
 * cancel.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.GiftMeInfo;
import com.belbedor.xinl.mvp.info.PayCoinInfo;
import com.belbedor.xinl.mvp.info.PreparePayBean;
import com.belbedor.xinl.mvp.model.GiftModel;
import com.belbedor.xinl.mvp.model.MoneyModel;
import com.belbedor.xinl.mvp.view.act.CoinPayAct;
import com.belbedor.xinl.utils.JSONUtil;
import com.tencent.qcloud.tuicore.util.LogUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class CoinPayPresenter extends BasePresenter<CoinPayAct> {
    private Disposable mLoadCoinListDisposable;
    private Disposable mLoadOrderDisposable;
    private Disposable giftPackDisposable;//赠送礼物清单
    private final MoneyModel model = new MoneyModel();
    private final GiftModel giftModel = new GiftModel();

    public void loadCoinList() {
        mLoadCoinListDisposable = model.loadCoinList(new SimpleStringCallback() {
            @Override
            public void onSuccess(Object body) {
                super.onSuccess(body);
                Map<String, Object> bodyMap = JSONUtil.mapFromJson(String.valueOf(body));
                // The 'data' entry is re-serialised and bound to PayCoinInfo. The list goes to the
                // view as parsed, with no empty-list branch, so an absent entry reaches it as
                // whatever fromJsons returns.
                List<PayCoinInfo> infoList = JSONUtil.fromJsons(String.valueOf(JSONUtil.toJson(bodyMap.get("data"))), PayCoinInfo.class);
                getView().loadCoinListSuccess(infoList);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);
            }
        });
    }

    public void loadCoinOrder(String id, String type) {
        // id and type are passed straight to the model. The full response body, not a 'data'
        // entry, is parsed as the PreparePayBean handed to the view.
        mLoadOrderDisposable = model.loadCoinOrder(id, type, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object body) {
                super.onSuccess(body);
                PreparePayBean info = JSONUtil.fromJson(String.valueOf(body), PreparePayBean.class);
                getView().loadCoinOrderSuccess(info);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);
            }
        });
    }

    public void loadMyCoin() {
        giftPackDisposable = giftModel.loadGiftMeList(new SimpleStringCallback() {
            @Override
            public void onSuccess(Object body) {
                super.onSuccess(body);
                GiftMeInfo info = JSONUtil.fromJson(String.valueOf(body), GiftMeInfo.class);
                // Only the user_gold field of the gift list response is used, and it is the value
                // passed to loadMyCoinSuccess.
                getView().loadMyCoinSuccess(info.getUser_gold());

            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Logs own followed by the code and message joined by an underscore, e.g. code 401
                // and msg "expired" give own + "401_expired", before the error is shown.
                LogUtil.e(own + code + "_" + msg);
                showError(code, msg, false);
            }
        });
    }


    @Override
    protected void destroy() {
        HttpUtil.cancel(mLoadCoinListDisposable);
        HttpUtil.cancel(mLoadOrderDisposable);
        HttpUtil.cancel(giftPackDisposable);
    }
}
