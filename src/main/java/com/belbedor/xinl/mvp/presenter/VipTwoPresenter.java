/*
 * Backs VipTwoFrag as the SVIP counterpart of VipOnePresenter. It loads the user's expiry and
 * level, the "SVIP" privilege list and the goods for argument 2, and it creates payment orders.
 * Unlike VipOnePresenter, the SVIP list reaches the view exactly as parsed, with no merging or
 * retagging. Each reply is parsed from JSON and forwarded to one view method, and failures go to
 * showError. destroy releases the four stored Disposables.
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
import com.belbedor.xinl.mvp.view.frag.VipTwoFrag;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

public class VipTwoPresenter extends BasePresenter<VipTwoFrag> {
    private final MoneyModel model = new MoneyModel();
    private final UserModel userModel = new UserModel();
    private  Disposable mLoadSVipDescDisposable;
    private  Disposable buyVipDisposable;
    private  Disposable mLoadUserDisposable;
    private  Disposable mLoadVipGoodsDisposable;

    public void loadUserData() {
        mLoadUserDisposable = userModel.loadUserData(new SimpleStringCallback() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                // The reply is the user object itself, not wrapped in "data". Only its expiry time
                // and level are used.
                UserInfo person = JSONUtil.fromJson(String.valueOf(o), UserInfo.class);
                //更新svip有效期
                getView().updateVipTime(person.getVipTime(), person.getVipLevel());
            }
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code,msg,false);
            }
        });
    }

    public void loadSVipData() {
        mLoadSVipDescDisposable = model.loadVipData("SVIP", new SimpleStringCallback() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                // The whole SVIP list is passed on. VipOnePresenter instead keeps only the last
                // entry and appends it to the VIP list.
                List<VipPowerInfo> list = JSONUtil.fromJsons(String.valueOf(o), VipPowerInfo.class);
                getView().loadVipDataSuccess(list);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code,msg,false);
            }
        });
    }

    public void loadVipGoods() {
        // Passes 2 where both VIP presenters pass 1. The array is taken from the reply's "data"
        // member and re-serialized before parsing.
        mLoadVipGoodsDisposable = model.loadVipGoods(2, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                List<VipGoodsInfo> list = JSONUtil.fromJsons(JSONUtil.toJson(JSONUtil.mapFromJson(String.valueOf(o)).get("data")), VipGoodsInfo.class);
                getView().loadVipGoodsSuccess(list);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code,msg,false);
            }
        });

    }

    public void buyVip(int id, String type) {
        // Same order flow as the VIP presenters: id and type are forwarded unchanged, and the
        // reply becomes a PreparePayBean for the view.
        buyVipDisposable = model.buyVip(id, type, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                PreparePayBean bean = JSONUtil.fromJson(String.valueOf(o),PreparePayBean.class);
                getView().loadCoinOrderSuccess(bean);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code,msg,false);
            }
        });
    }

    @Override
    protected void destroy() {
        // Only the latest request of each kind is stored, so these four calls cover the most
        // recent one per method.
        HttpUtil.cancel(mLoadSVipDescDisposable);
        HttpUtil.cancel(mLoadVipGoodsDisposable);
        HttpUtil.cancel(buyVipDisposable);
        HttpUtil.cancel(mLoadUserDisposable);
    }
}
