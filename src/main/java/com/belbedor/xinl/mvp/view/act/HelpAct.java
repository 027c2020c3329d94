/*
 * Runs the help and feedback screen: at start it asks HelpPresenter for question categories and a
 * common question list, and the replies come back through loadQuestionTypeSuccess and
 * loadQuestionListSuccess. The screen has two modes, the scroll view holding the category and
 * common lists, and the search result list; which of the two is visible is the only record of the
 * mode. A keyboard search, or a reply with no type, switches to the search list, while back press
 * or a reply with a type switches back. Question taps open a detail web page.
 */
package com.belbedor.xinl.mvp.view.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.R;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.mvp.info.HelpCommInfo;
import com.belbedor.xinl.mvp.presenter.HelpPresenter;
import com.belbedor.xinl.mvp.view.ada.HelpCommAda;
import com.belbedor.xinl.utils.DoubleClickHelper;
import com.belbedor.xinl.utils.ToastUtils;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.util.List;

/*
客服与反馈
 */
public class HelpAct extends BaseAct<HelpPresenter> {

    private NestedScrollView mNestedScrollView;
    private EditText input_search;
    private RecyclerView commRecyclerView, typeRecyclerView, searchRecyclerView;
    /**
     * Three instances of one adapter class, one per list; each click handler reads from its own
     * adapter so the index matches the list that was tapped.
     */
    private HelpCommAda mHelpCommAda, mHelpTypeAda, mHelpSearchAda;

    @Override
    protected int getLayoutId() {
        return R.layout.act_help;
    }


    @Override
    protected HelpPresenter createPresenter() {
        return new HelpPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mNestedScrollView = findViewById(R.id.mNestedScrollView);
        input_search = findViewById(R.id.input_search);
        commRecyclerView = findViewById(R.id.commRecyclerView);
        typeRecyclerView = findViewById(R.id.typeRecyclerView);
        searchRecyclerView = findViewById(R.id.searchRecyclerView);
        initImmersionBar(false);
        setTitleText("客服与反馈");

        input_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is handled: it is always consumed, even when the box is
                // empty and just a toast shows, while other actions return false and are left to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(input_search.getText())) {
                        mNestedScrollView.setVisibility(View.GONE);
                        searchRecyclerView.setVisibility(View.VISIBLE);
                        // Old results are cleared first so a previous query's items are not shown
                        // while waiting; the trimmed text is sent as the name argument.
                        mHelpSearchAda.setList(null);
                        mPresenter.loadQuestionList(null, null, input_search.getText().toString().trim());
                    } else {
                        ToastUtils.show(getMContext(), "请输入您的搜索内容");
                    }
                    return true;
                }
                return false;
            }
        });

        mHelpCommAda = new HelpCommAda();
        mHelpCommAda.setOnItemClickListener((adapter, view, i) -> {
            if (DoubleClickHelper.isOnDoubleClick()) return;
            HelpCommInfo info = mHelpCommAda.getItem(i);
            LogUtil.d(own + "click info: " + info.getTitle());
            // The detail address is the question page base with the item's id appended, so an id
            // of 57 gives Api_Url_H5_Q followed by 57.
            CommonWebAct.toThis(getActivity(), "问题详情", HttpUrl.Api_Url_H5_Q + info.getId());
        });
        commRecyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        commRecyclerView.setAdapter(mHelpCommAda);

        mHelpTypeAda = new HelpCommAda();
        // A category tap requests the list by that category's id with no type or name; where the
        // reply shows depends on the type that loadQuestionListSuccess receives.
        mHelpTypeAda.setOnItemClickListener((adapter, view, i) -> {
            if (DoubleClickHelper.isOnDoubleClick()) return;
            HelpCommInfo info = mHelpTypeAda.getItem(i);
            LogUtil.d(own + "click info: " + info.getTitle());
            //点击某一分类
            mPresenter.loadQuestionList(String.valueOf(info.getId()), null, null);
        });
        typeRecyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        typeRecyclerView.setAdapter(mHelpTypeAda);


        mHelpSearchAda = new HelpCommAda();
        mHelpSearchAda.setOnItemClickListener((adapter, view, i) -> {
            if (DoubleClickHelper.isOnDoubleClick()) return;
            HelpCommInfo info = mHelpSearchAda.getItem(i);
            LogUtil.d(own + "click info: " + info.getTitle());
            CommonWebAct.toThis(getActivity(), "问题详情", HttpUrl.Api_Url_H5_Q + info.getId());
        });
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        searchRecyclerView.setAdapter(mHelpSearchAda);

        mPresenter.loadQuestionType();
        mPresenter.loadQuestionList(null, "1", null);
        setOnClickListener(findViewById(R.id.btn_kefu), findViewById(R.id.btn_send));
    }

    public void loadQuestionTypeSuccess(List<HelpCommInfo> list) {
        mHelpTypeAda.setList(list);
    }

    /**
     * A non-empty type fills the common list and shows the scroll view; a null or empty type fills
     * the search list and shows it instead. id and name are not read.
     */
    public void loadQuestionListSuccess(List<HelpCommInfo> list, String id, String type, String name) {
        if (!TextUtils.isEmpty(type)) {
            mNestedScrollView.setVisibility(View.VISIBLE);
            searchRecyclerView.setVisibility(View.GONE);
            mHelpCommAda.setList(list);
        } else {
            mNestedScrollView.setVisibility(View.GONE);
            searchRecyclerView.setVisibility(View.VISIBLE);
            mHelpSearchAda.setList(list);
        }
    }

    @Override
    protected void onChildClick(View v) {
        super.onChildClick(v);
        switch (v.getId()) {
            case R.id.btn_kefu:
                CommonWebFAct.toThis(getActivity(), "在线客服", "https://tccc.qcloud.com/web/im/chat/?webAppId=YOUR_WEB_APP_ID");
                break;
            case R.id.btn_send:
                ReportAct.toThis(getActivity(), "", 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // A visible search list means search mode, so back first clears the results and restores
        // the main view; only back outside search mode closes the screen.
        if (searchRecyclerView.getVisibility() == View.VISIBLE) {
            //当前处理搜索状态
            mHelpSearchAda.setList(null);
            searchRecyclerView.setVisibility(View.GONE);
            mNestedScrollView.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
