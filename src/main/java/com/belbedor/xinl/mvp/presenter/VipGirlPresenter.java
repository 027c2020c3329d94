/*
 * Drives VipGirlAct's VIP screen. It loads the current user's VIP expiry and level, the "VIP"
 * privilege list and the goods list for argument 1, and it creates a payment order for a chosen
 * item. Each call goes through UserModel or MoneyModel, parses the JSON reply into the matching
 * info class and hands it to exactly one view method. Errors go to showError. The four requests do
 * not depend on each other and may run in any order. Each keeps its own Disposable so destroy can
 * release all of them.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.PreparePayBean;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.info.VipGoodsInfo;
import com.belbedor.xinl.mvp.info.VipPowerInfo;
import com.belbedor.xinl.mvp.model.MoneyModel;
import com.belbedor.xinl.mvp.model.UserModel;
import com.belbedor.xinl.mvp.view.act.VipGirlAct;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

public class VipGirlPresenter extends BasePresenter<VipGirlAct> {
    private final UserModel userModel = new UserModel();
    private final MoneyModel model = new MoneyModel();
    private Disposable mLoadVipDescDisposable;
    private Disposable buyVipDisposable;
    private Disposable mLoadUserDisposable;
    private Disposable mLoadVipGoodsDisposable;

    public void loadUserData() {
        mLoadUserDisposable = userModel.loadUserData(new SimpleStringCallback() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                // The reply is parsed directly as a UserInfo, with no "data" wrapper, and only its
                // vipTime and vipLevel reach the view.
                UserInfo person = JSONUtil.fromJson(String.valueOf(o), UserInfo.class);
                getView().updateVipTime(person.getVipTime(), person.getVipLevel());
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);
            }
        });
    }

    public void loadVipData() {
        mLoadVipDescDisposable = model.loadVipData("VIP", new SimpleStringCallback() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                // Here the reply text is itself the JSON array, so it is parsed as a list without
                // unwrapping "data".
                List<VipPowerInfo> list = JSONUtil.fromJsons(String.valueOf(o), VipPowerInfo.class);
                getView().loadVipDataSuccess(list);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);
            }
        });
    }

    public void buyVip(int id, String type) {
        // id and type are forwarded unchanged to MoneyModel.buyVip. The reply is parsed into a
        // PreparePayBean and handed to the view through loadCoinOrderSuccess.
        buyVipDisposable = model.buyVip(id, type, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                PreparePayBean bean = JSONUtil.fromJson(String.valueOf(o), PreparePayBean.class);
                getView().loadCoinOrderSuccess(bean);

            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);

            }
        });
    }

    public void loadVipGoods() {
        // Passes 1 to loadVipGoods where VipTwoPresenter passes 2. The list sits under the reply's
        // "data" key, so it is pulled out and re-serialized before being parsed.
        mLoadVipGoodsDisposable = model.loadVipGoods(1, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                List<VipGoodsInfo> list = JSONUtil.fromJsons(JSONUtil.toJson(JSONUtil.mapFromJson(String.valueOf(o)).get("data")), VipGoodsInfo.class);
                getView().loadVipGoodsSuccess(list);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);

            }
        });

    }

    @Override
    protected void destroy() {
        // Each field holds only the most recent request of its kind, so earlier overwritten
        // requests are not released here.
        HttpUtil.cancel(buyVipDisposable);
        HttpUtil.cancel(mLoadVipDescDisposable);
        HttpUtil.cancel(mLoadVipGoodsDisposable);
        HttpUtil.cancel(mLoadUserDisposable);
    }
}
