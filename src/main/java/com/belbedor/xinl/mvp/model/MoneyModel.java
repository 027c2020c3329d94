/*
 * Sends requests for paid features and balances: level and VIP data, VIP packages and purchase,
 * coin packages and recharge, withdrawal settings, account binding, withdrawals and income lists.
 * No state is held. Every method passes either null or a freshly built Object-valued map to
 * HttpUtil.postForStr and returns its Disposable. Several calls share an endpoint and differ only
 * by a fixed style value.
 */
package com.belbedor.xinl.mvp.model;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.HttpStringCallback;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class MoneyModel {
    public Disposable loadVideoVip(HttpStringCallback callback) {
        return HttpUtil.postForStr("api/level/getLevelList", null, callback);
    }

    public Disposable loadVideoVipDesc(String name, HttpStringCallback callback) {
        //参数
        Map<String, Object> params = new HashMap<>();
        params.put("style", name);
        // This hits the same path with the same style key as BaseModel.loadCommonData; only the
        // map's value type differs.
        return HttpUtil.postForStr("api/index/getText", params, callback);
    }

    public Disposable loadVipData(String name, HttpStringCallback callback) {
        //参数
        Map<String, Object> params = new HashMap<>();
        params.put("vip_name", name);
        return HttpUtil.postForStr("api/vip/getVipRes", params, callback);
    }

    public Disposable loadVipGoods(int type, HttpStringCallback callback) {
        //参数
        Map<String, Object> params = new HashMap<>();
        // The int is sent under vip_set_id, and buyVip likewise sends an int package_id, while
        // loadCoinOrder takes its package id as a String.
        params.put("vip_set_id", type);
        return HttpUtil.postForStr("api/vip/getVipPackageList", params, callback);
    }

    public Disposable buyVip(int id, String payType, HttpStringCallback callback) {
        //参数
        Map<String, Object> params = new HashMap<>();
        params.put("package_id", id);
        // payType goes out unchanged under type, and loadCoinOrder uses the same key for it.
        params.put("type", payType);
        return HttpUtil.postForStr("api/pay/buyVip", params, callback);
    }

    public Disposable loadCoinMeList(int page, HttpStringCallback callback) {
        //参数
        Map<String, Object> params = new HashMap<>();
        // The paged lists in this class send page and, for the two profit lists, a fixed style as
        // well.
        params.put("page", page);
        return HttpUtil.postForStr("api/user/getGoldList", params, callback);
    }

    public Disposable loadCoinList(HttpStringCallback callback) {
        return HttpUtil.postForStr("api/gift/getGoldRechargePackageList", null, callback);
    }

    public Disposable loadCoinOrder(String id, String payType, HttpStringCallback callback) {
        //参数
        Map<String, Object> params = new HashMap<>();
        params.put("gift_package_id", id);
        params.put("type", payType);
        return HttpUtil.postForStr("api/pay/goldRecharge", params, callback);
    }

    public Disposable moneyCenter(HttpStringCallback callback) {
        return HttpUtil.postForStr("api/user/withdrawSet", null, callback);
    }

    public Disposable checkBindZfb(HttpStringCallback callback) {
        return HttpUtil.postForStr("api/user/getAccount", null, callback);
    }

    public Disposable bindZfb(String id, String name, HttpStringCallback callback) {
        //参数
        Map<String, Object> params = new HashMap<>();
        params.put("account", id);
        // Both values are put unchecked, so a null account or name becomes a null value in the
        // map.
        params.put("name", name);
        return HttpUtil.postForStr("api/user/updWithdrawAccount", params, callback);
    }

    public Disposable doTx(String money, int style, HttpStringCallback callback) {
        //参数
        Map<String, Object> params = new HashMap<>();
        // The amount travels as the caller's String, with no parsing or range check here, and
        // style is sent as a boxed int.
        params.put("sub_withdraw_money", money);
        params.put("style", style);
        return HttpUtil.postForStr("api/user/subWithdraw", params, callback);
    }

    public Disposable loadTxList(int page, HttpStringCallback callback) {
        //参数
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        return HttpUtil.postForStr("api/user/getWithdrawList", params, callback);
    }

    public Disposable loadInZsList(int page, HttpStringCallback callback) {
        //参数
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        return HttpUtil.postForStr("api/user/getProfitGoldList", params, callback);
    }

    public Disposable loadInXjList(int page, HttpStringCallback callback) {
        //参数
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        // loadInXjList and loadStopList post to the same getProfitList path. Apart from page,
        // their only difference is the fixed style: 1 here, 2 below.
        params.put("style", 1);
        return HttpUtil.postForStr("api/user/getProfitList", params, callback);
    }

    public Disposable loadStopList(int page, HttpStringCallback callback) {
        //参数
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("style", 2);
        return HttpUtil.postForStr("api/user/getProfitList", params, callback);
    }
}
