/*
 * Serves VipOneFrag with the same user, goods and order requests as VipGirlPresenter, but builds
 * its privilege list from two chained requests. loadVipData fetches the "VIP" privileges and, only
 * on success, calls loadSVipData. That request fetches the "SVIP" list, takes its last entry, tags
 * it with type 2 and appends it before the combined list reaches the view. So loadVipDataSuccess
 * fires at most once per loadVipData call, and never if either request fails. Five Disposables,
 * one per request, are released together in destroy.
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
import com.belbedor.xinl.mvp.view.frag.VipOneFrag;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

public class VipOnePresenter extends BasePresenter<VipOneFrag> {
    private final UserModel userModel = new UserModel();
    private final MoneyModel model = new MoneyModel();
    private Disposable mLoadVipDescDisposable;
    private Disposable mLoadSVipDescDisposable;
    private Disposable buyVipDisposable;
    private Disposable mLoadUserDisposable;
    private Disposable mLoadVipGoodsDisposable;


    public void loadUserData() {
        mLoadUserDisposable = userModel.loadUserData(new SimpleStringCallback() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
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
                List<VipPowerInfo> list = JSONUtil.fromJsons(String.valueOf(o), VipPowerInfo.class);
                // The view is not updated yet. The VIP list is carried into the second request and
                // delivered only after that request succeeds.
                loadSVipData(list);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);

            }
        });
    }

    /**
     * The list passed in must be mutable because an element is appended to it. When called
     * directly with a caller's list, that same list is changed and then sent to the view.
     */
    public void loadSVipData(List<VipPowerInfo> list) {
        mLoadSVipDescDisposable = model.loadVipData("SVIP", new SimpleStringCallback() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                List<VipPowerInfo> l = JSONUtil.fromJsons(String.valueOf(o), VipPowerInfo.class);
                // Only the final SVIP entry is kept. For a reply of three entries, l.get(2) is
                // taken and the other two are dropped. The reply needs at least one entry, since
                // an empty one gives index -1.
                VipPowerInfo powerInfo = l.get(l.size() - 1);
                // Type 2 marks the appended SVIP entry among the VIP entries, whose own type
                // values are left as parsed.
                powerInfo.setType(2);
                list.add(powerInfo);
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
        // id and type go to MoneyModel.buyVip unchanged. The parsed PreparePayBean is passed to
        // the view as the order result.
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
        // Argument 1 selects the same goods list as VipGirlPresenter. The array is unwrapped from
        // "data" before parsing.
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
        // The SVIP disposable is released too, because the chained request can still be running
        // after the VIP request has finished.
        HttpUtil.cancel(mLoadVipDescDisposable);
        HttpUtil.cancel(mLoadSVipDescDisposable);
        HttpUtil.cancel(mLoadVipGoodsDisposable);
        HttpUtil.cancel(buyVipDisposable);
        HttpUtil.cancel(mLoadUserDisposable);
    }
}
