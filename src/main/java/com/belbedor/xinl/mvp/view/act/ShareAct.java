/*
 * Invitation screen that shows a banner marquee, the user's invite code, two reward percentages,
 * totals and one of two lists picked by tabs, plus sharing through popups. initView asks the
 * presenter for the banner, the share data and the share URL, and the presenter answers through
 * loadShareBannerSuccess, refreshDataSuccess and loadShareUrlSuccess. The type field (1 or 2)
 * decides which adapter the RecyclerView shows and which one loadDataError clears. Each popup is
 * built on first use and reused afterwards. The share URL and QR bitmap kept in fields feed the
 * share sheet options.
 */
package com.belbedor.xinl.mvp.view.act;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Layer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.R;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.mvp.info.Marquee;
import com.belbedor.xinl.mvp.info.ShareAllInfo;
import com.belbedor.xinl.mvp.info.ShareInfo;
import com.belbedor.xinl.mvp.info.ShareOnlyInfo;
import com.belbedor.xinl.mvp.info.ShareUrlInfo;
import com.belbedor.xinl.mvp.presenter.SharePresenter;
import com.belbedor.xinl.mvp.view.ada.ShareAda;
import com.belbedor.xinl.mvp.view.ada.ShareOnlyAda;
import com.belbedor.xinl.pop.ShareCodePop;
import com.belbedor.xinl.pop.SharePop;
import com.belbedor.xinl.pop.ShareRulePop;
import com.belbedor.xinl.pop.ShareToCodePop;
import com.belbedor.xinl.share.ShareUrl;
import com.belbedor.xinl.share.ShareWechatCircle;
import com.belbedor.xinl.share.ShareWechatGraphic;
import com.belbedor.xinl.share.ZXingUtils;
import com.belbedor.xinl.utils.DecimalMathUtil;
import com.belbedor.xinl.utils.PhoneUtil;
import com.belbedor.xinl.utils.ScreenUtil;
import com.belbedor.xinl.utils.ToastUtils;
import com.belbedor.xinl.widget.MarqueeShareView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.List;

public class ShareAct extends BaseAct<SharePresenter> {

    private TextView content_tx, content_cz, tv_code, tv_share_money, tv_share_people, tv_num_people, tv_num_money;
    private MarqueeShareView mMarqueeView;
    private Layer layer_money;
    private ImageView iv_steps;
    /**
     * Templates from string resources, each formatted with one percentage string, starting at "0%"
     * until real rates arrive.
     */
    private String czStr, txStr;
    private SpannableString czSpan, txSpan;
    private RecyclerView mRecyclerView;
    private ShareAda mAdapter;
    private ShareOnlyAda mShareOnlyAda;
    /**
     * 1 is the left tab backed by mAdapter, 2 the right tab backed by mShareOnlyAda; it starts at
     * 1 to match the adapter attached in initListView.
     */
    private int type = 1;
    private SharePop sharePop;
    private BasePopupView shareBasePopup;
    private ShareRulePop shareRulePop;
    private BasePopupView shareRuleBasePopup;
    private ShareCodePop shareCodePop;
    private BasePopupView shareCodeBasePopup;
    private ShareToCodePop shareToCodePop;
    private BasePopupView shareToCodeBasePopup;
    /**
     * Null until loadShareUrlSuccess receives non-null data; while null, every share sheet option
     * does nothing.
     */
    private ShareUrl mShareUrl;
    /**
     * QR code of the share link, created on the first QR option and reused; it is also handed to
     * ShareToCodePop when that popup is first built.
     */
    private Bitmap codeBitmap;

    @Override
    protected SharePresenter createPresenter() {
        return new SharePresenter();
    }

    // 初始化视图
    @Override
    protected void initView(Bundle savedInstanceState) {
        // 顶部view限定高度
        View view = findViewById(R.id.view_bar);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Sizes the top placeholder view to the status bar height so the page content starts below
        // the status bar.
        layoutParams.height = ImmersionBar.getStatusBarHeight(this);
        view.setLayoutParams(layoutParams);
        tv_share_money = findViewById(R.id.tv_share_money);
        tv_share_people = findViewById(R.id.tv_share_people);
        tv_code = findViewById(R.id.tv_code);
        tv_num_money = findViewById(R.id.tv_num_money);
        tv_num_people = findViewById(R.id.tv_num_people);
        layer_money = findViewById(R.id.layer_money);
        iv_steps = findViewById(R.id.iv_steps);
        content_tx = findViewById(R.id.content_tx);
        content_cz = findViewById(R.id.content_cz);
        mMarqueeView = findViewById(R.id.mMarqueeView);
        txStr = getResources().getString(R.string.share_tip_tx);
        czStr = getResources().getString(R.string.share_tip_cz);
        // Placeholder rates shown until refreshDataSuccess replaces them with the server values.
        txSpan = new SpannableString(String.format(txStr, "0%"));
        czSpan = new SpannableString(String.format(czStr, "0%"));
        content_tx.setText(txSpan);
        content_cz.setText(czSpan);
        initListView();

        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .flymeOSStatusBarFontColor(R.color.text_color_top)
                .init();
        setTitleText("邀请有奖");
        mMarqueeView.setImage(false);

        // Three separate requests; the share options only work once the URL response has set
        // mShareUrl.
        mPresenter.loadShareBanner();
        mPresenter.loadShareData();
        mPresenter.loadShareUrl();
        setOnClickListener(findViewById(R.id.btn_rule), findViewById(R.id.iv_yqm), findViewById(R.id.iv_code),
                findViewById(R.id.btn_share), findViewById(R.id.iv_share_left), findViewById(R.id.iv_share_right));
    }

    // 初始化列表视图
    private void initListView() {
        mRecyclerView = findViewById(R.id.mRecyclerView);
        // 共用配置
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        mRecyclerView.setHasFixedSize(true);

        mAdapter = new ShareAda();
        mRecyclerView.setAdapter(mAdapter);
        // Created up front but attached to the RecyclerView only when the right tab is chosen.
        mShareOnlyAda = new ShareOnlyAda();
    }

    private void showShareRulePopup(String content) {
        // initContent runs only when the popup is first built; later calls reuse that instance,
        // and their content argument is not applied again.
        if (shareRulePop == null) {
            shareRulePop = new ShareRulePop(getActivity());
            shareRulePop.initContent(content);
            shareRulePop.setPopupClickListener(() -> shareRulePop.dismiss());
            shareRuleBasePopup = new XPopup.Builder(getActivity()).asCustom(shareRulePop);
        }
        shareRuleBasePopup.show();
    }

    private void showShareCodePopup(String content) {
        if (shareCodePop == null) {
            shareCodePop = new ShareCodePop(getActivity());
            shareCodePop.initContent(content);
            shareCodePop.setPopupClickListener(() -> shareCodePop.dismiss());
            shareCodeBasePopup = new XPopup.Builder(getActivity()).asCustom(shareCodePop);
        }
        shareCodeBasePopup.show();
    }

    // 邀请邀请函
    private void showShareEwmPopup() {
        if (shareToCodePop == null) {
            shareToCodePop = new ShareToCodePop(getActivity());
            // Cover and QR bitmap are read once, here; this method is only reached from option 4,
            // after codeBitmap has been created.
            shareToCodePop.initContent(mShareUrl.getCover(), codeBitmap);
            shareToCodePop.setPopupClickListener(view -> {
                // Renders the clicked view to a PNG in the photo album, then closes both this
                // popup and the share sheet it was opened from.
                ImageUtils.save2Album(ConvertUtils.view2Bitmap(view), Bitmap.CompressFormat.PNG);
                ToastUtils.show(getMContext(), "已保存到相册");
                shareToCodePop.dismiss();
                sharePop.dismiss();
            });
            shareToCodeBasePopup = new XPopup.Builder(getActivity()).asCustom(shareToCodePop);
        }
        shareToCodeBasePopup.show();
    }

    private void showSharePopup() {
        if (sharePop == null) {
            sharePop = new SharePop(getActivity());
            sharePop.setPopupClickListener(position -> {
                // Before the share URL has loaded, taps are ignored and the sheet stays open.
                if (mShareUrl == null) return;
                switch (position) {
                    // Options 1 and 2 pass mShareUrl to ShareWechatGraphic and ShareWechatCircle;
                    // option 3 copies the link; option 4 shows the QR invitation.
                    case 1:
                        ShareWechatGraphic mShareWechatGraphic = new ShareWechatGraphic();
                        mShareWechatGraphic.share(getActivity(), mShareUrl);
                        sharePop.dismiss();
                        break;
                    case 2:
                        ShareWechatCircle mShareWXCircle = new ShareWechatCircle();
                        mShareWXCircle.share(getActivity(), mShareUrl);
                        sharePop.dismiss();
                        break;
                    case 3:
                        PhoneUtil.copy(getMContext(), mShareUrl.getLink());
                        ToastUtils.show(getMContext(), "已粘贴到剪切板");
                        sharePop.dismiss();
                        break;
                    case 4:
                        // A 90dp by 90dp QR image of the link, converted to pixels for the current
                        // screen density.
                        if (codeBitmap == null) {
                            codeBitmap = ZXingUtils.createQRImage(mShareUrl.getLink(), ScreenUtil.dip2px(getMContext(), 90f), ScreenUtil.dip2px(getMContext(), 90f));
                        }
                        // The share sheet is left open here; it closes only when the invitation
                        // image is saved.
                        showShareEwmPopup();
                        break;
                    default:
                        break;
                }
            });
            shareBasePopup = new XPopup.Builder(getActivity()).asCustom(sharePop);
        }
        shareBasePopup.show();
    }

    // banner数据获取成功
    public void loadShareBannerSuccess(List<Marquee> list) {
        // Shows at most the first five items: a list of 8 becomes items 0 to 4, while a list of 3
        // is shown whole.
        mMarqueeView.startWithList(list.subList(0, Math.min(5, list.size())));
    }

    // 加载共享信息数据成功
    public void refreshDataSuccess(ShareAllInfo info, boolean haveNext) {
        // Both rates are multiplied by 100 through DecimalMathUtil and shown with a % sign
        // appended.
        txSpan = new SpannableString(String.format(txStr, DecimalMathUtil.mul(info.getTxScale(), "100", 0) + "%"));
        czSpan = new SpannableString(String.format(czStr, DecimalMathUtil.mul(info.getCzScale(), "100", 0) + "%"));
        content_tx.setText(txSpan);
        content_cz.setText(czSpan);
        tv_code.setText(info.getId_no());
        tv_num_money.setText("收益总额：" + info.getReward_all_money() + "元");
        tv_num_people.setText("成功邀请：" + info.getInvite_people_num() + "人");

        List<ShareInfo> reward_list = info.getReward_list();
        if (reward_list == null || reward_list.size() == 0) {
            mAdapter.setList(null);
        } else {
            List<ShareInfo> list = new ArrayList<>();
            for (ShareInfo shareInfo : reward_list) {
                // Copies uic from the nested user_res onto the row itself, so each entry needs a
                // non-null user_res.
                shareInfo.setUic(shareInfo.getUser_res().getUic());
                list.add(shareInfo);
            }
            mAdapter.setList(list);
        }
    }

    /**
     * Data for the right tab; an empty list is passed as null so the adapter is cleared.
     */
    public void refreshOnlySuccess(List<ShareOnlyInfo> list) {
        if (list == null || list.size() == 0) {
            mShareOnlyAda.setList(null);
        } else {
            mShareOnlyAda.setList(list);
        }
    }

    // 获取列表失败
    public void loadDataError() {
        // Clears only the list of the tab currently shown, picked by type.
        if (type == 1) {
            mAdapter.setList(null);
        } else {
            mShareOnlyAda.setList(null);
        }
    }

    public void shareRuleSuccess(String content) {
        showShareRulePopup(content);
    }

    public void shareCodeSuccess(String content) {
        showShareCodePopup(content);
    }

    public void loadShareUrlSuccess(ShareUrlInfo data) {
        if (data == null) {
            return;
        }
        mShareUrl = new ShareUrl();
        mShareUrl.setLink(data.getUrl());
        // The cover address is the OSS base URL followed by the banner path from the response.
        mShareUrl.setCover(HttpUrl.OSS_Url + data.getBanner());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onChildClick(View view) {
        super.onChildClick(view);
        switch (view.getId()) {
            case R.id.btn_rule:
                mPresenter.shareRule();
                break;
            case R.id.iv_yqm:
                mPresenter.shareCode();
                break;
            case R.id.iv_code:
                PhoneUtil.copy(getMContext(), tv_code.getText().toString());
                ToastUtils.show(getMContext(), "已粘贴到剪切板");
                break;
            case R.id.btn_share:
                showSharePopup();
                break;
            case R.id.iv_share_left:
                // Tapping the tab already shown does nothing. Switching tabs updates the tab
                // colors, swaps the adapter and reloads that tab's data.
                if (type == 1) return;
                type = 1;
                tv_share_money.setTextColor(getColorById(R.color.share_tab_ok));
                tv_share_people.setTextColor(getColorById(R.color.color_white));
                layer_money.setVisibility(View.VISIBLE);
                iv_steps.setVisibility(View.GONE);
                mRecyclerView.setAdapter(mAdapter);
                mPresenter.loadShareData();
                break;
            case R.id.iv_share_right:
                if (type == 2) return;
                type = 2;
                tv_share_money.setTextColor(getColorById(R.color.color_white));
                tv_share_people.setTextColor(getColorById(R.color.share_tab_ok));
                // INVISIBLE rather than GONE, so the totals area keeps its space in the layout
                // while hidden.
                layer_money.setVisibility(View.INVISIBLE);
                iv_steps.setVisibility(View.VISIBLE);
                mRecyclerView.setAdapter(mShareOnlyAda);
                mPresenter.loadShareOnlyData();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_share;
    }
}
