/*
 * Shows one post with its author header and a paged comment list, and sends comments, replies,
 * likes and follows through DynamicOnePresenter. initView reads the post id from the intent,
 * builds the list and header, then requests page 1 via onRefresh. The presenter answers with
 * refreshDataSuccess, loadNextPageDataSuccess or loadDataError. mPageIndex and isClosed track
 * paging, and pull-to-refresh and auto load-more each disable the other while they run.
 * mDynamicInfo, set by a successful refresh, is the state the header handlers and the like/follow
 * callbacks read and change, while isReply and clickInfo pick what the send button posts.
 */
package com.belbedor.xinl.mvp.view.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.R;
import com.belbedor.xinl.glide.GlideUtil;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.logic.UserSPUtils;
import com.belbedor.xinl.lookimg.ImgViewPagerAct;
import com.belbedor.xinl.lookimg.LookImgInfo;
import com.belbedor.xinl.mvp.info.CommentInfo;
import com.belbedor.xinl.mvp.info.DynamicInfo;
import com.belbedor.xinl.mvp.info.ReplyInfo;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.presenter.DynamicOnePresenter;
import com.belbedor.xinl.mvp.view.ada.CommentAda;
import com.belbedor.xinl.tui.TUIUtils;
import com.belbedor.xinl.utils.CommonUtil;
import com.belbedor.xinl.utils.DoubleClickHelper;
import com.belbedor.xinl.utils.GlobalUtils;
import com.belbedor.xinl.utils.ScreenUtil;
import com.belbedor.xinl.utils.ToastUtils;
import com.belbedor.xinl.widget.CenterImageSpan;
import com.belbedor.xinl.widget.EmptyAdapterCommentUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.tuicore.util.LogUtil;
import com.tencent.qcloud.tuicore.util.SoftKeyBoardUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DynamicOneAct extends BaseAct<DynamicOnePresenter> implements OnRefreshListener, OnLoadMoreListener {

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;

    private View headView;

    private CommentAda mAdapter;

    /**
     * One-based page number of the comment list; onRefresh resets it to 1 and loadDataError uses
     * the value 1 to tell a failed refresh from a failed load-more.
     */
    private int mPageIndex = 1;

    private String mId;

    /**
     * Set when a load-more request fails so the next onLoadMore retries the same page instead of
     * skipping it; cleared by onRefresh and by a successful next-page load.
     */
    private boolean isClosed = false;


    @Override
    protected int getLayoutId() {
        return R.layout.act_dynamic_one;
    }

    @Override
    protected DynamicOnePresenter createPresenter() {
        return new DynamicOnePresenter();
    }

    private EditText ev_say;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // The post id arrives under the "Id" extra written by toThis, and every presenter call for
        // this screen is keyed by it.
        mId = getIntent().getStringExtra("Id");
        if (TextUtils.isEmpty(mId)) {
            // Without an id nothing can be loaded, so the activity closes and the return keeps the
            // list and header from being built.
            finish();
            return;
        }

        ev_say = findViewById(R.id.ev_say);

        initImmersionBar(false);
        // initListView ends by calling onRefresh, so mId must already be assigned before this
        // call.
        initListView();
        setTitleText("\u52a8\u6001\u8be6\u60c5");
        // Routes btn_send taps to onChildClick through the base class listener.
        setOnClickListener(findViewById(R.id.btn_send));
    }

    /**
     * Null until refreshDataSuccess runs; the like and follow success callbacks toggle fields on
     * this object and redraw from it.
     */
    private DynamicInfo mDynamicInfo;

    private ImageView iv_uic, iv_state, iv_sex_bg, iv_sex, img_one, iv_chat, iv_good;
    private TextView tv_name, tv_age, tv_time, tv_content, tv_loc, btn_docare, btn_report, tv_good_num, tv_say_num, tv_chat;

    private View btn_comment, btn_good;
    /*
        头布局点击事件
     */
    private void initHeadView() {
        iv_uic = headView.findViewById(R.id.iv_uic);
        iv_state = headView.findViewById(R.id.iv_state);
        iv_sex_bg = headView.findViewById(R.id.iv_sex_bg);
        iv_sex = headView.findViewById(R.id.iv_sex);
        tv_name = headView.findViewById(R.id.tv_name);
        tv_age = headView.findViewById(R.id.tv_age);
        tv_time = headView.findViewById(R.id.tv_time);
        tv_content = headView.findViewById(R.id.tv_content);
        btn_docare = headView.findViewById(R.id.btn_docare);
        tv_loc = headView.findViewById(R.id.tv_loc);
        btn_good = headView.findViewById(R.id.btn_good);
        btn_comment = headView.findViewById(R.id.btn_comment);
        iv_chat = headView.findViewById(R.id.iv_chat);
        tv_chat = headView.findViewById(R.id.tv_chat);
        btn_report = headView.findViewById(R.id.btn_report);
        iv_good = headView.findViewById(R.id.iv_good);
        tv_good_num = headView.findViewById(R.id.tv_good_num);
        tv_say_num = headView.findViewById(R.id.tv_say_num);
        img_one = headView.findViewById(R.id.img_one);

        // mDynamicInfo is set only in refreshDataSuccess. The image handler reads it without a
        // null check, so it relies on the image being tapped only after the first load succeeds.
        iv_uic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDynamicInfo == null) {
                    return;
                }
                UserCenterAct.toThis(getActivity(), String.valueOf(mDynamicInfo.getUid()));
            }
        });

        img_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the image viewer with a one-element list built from the first image path
                // of the post, prefixed with the OSS base URL, and "page" set to 1.
                Intent mIntent = new Intent(getMContext(), ImgViewPagerAct.class);
                List<LookImgInfo> mInfos = new ArrayList<>();
                LookImgInfo mLookImgInfo = new LookImgInfo();
                mLookImgInfo.setUrl(HttpUrl.OSS_Url + mDynamicInfo.getImgs().get(0));
                mInfos.add(mLookImgInfo);
                mIntent.putExtra("page", 1);
                mIntent.putExtra("imgs", (Serializable) mInfos);
                startActivity(mIntent);
            }
        });


        btn_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickHelper.isOnDoubleClick()) {
                    return;
                }

                if (mDynamicInfo == null) {
                    return;
                }

                // The like flag and count are not changed here; doLikeSuccess flips them once the
                // presenter reports success.
                mPresenter.doLike(String.valueOf(mDynamicInfo.getId()));
            }
        });

        btn_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickHelper.isOnDoubleClick()) {
                    return;
                }

                // Clearing isReply makes the next send post a top-level comment on the post rather
                // than a reply.
                isReply = false;
                showSoftInputFromWindow(ev_say);
                SoftKeyBoardUtil.showKeyBoard(getWindow());
            }
        });

        iv_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickHelper.isOnDoubleClick()) {
                    return;
                }

                if (mDynamicInfo == null) {
                    return;
                }

                // Opens a chat with the post author, keyed by uid and showing the author's nick.
                turnToChat(new UserInfo(mDynamicInfo.getUid(), mDynamicInfo.getUser().getNick()));
            }
        });

        tv_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickHelper.isOnDoubleClick()) {
                    return;
                }

                if (mDynamicInfo == null) {
                    return;
                }

                turnToChat(new UserInfo(mDynamicInfo.getUid(), mDynamicInfo.getUser().getNick()));
            }
        });

        btn_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickHelper.isOnDoubleClick()) {
                    return;
                }

                if (mDynamicInfo == null) {
                    return;
                }

                ReportAct.toThis(getActivity(), String.valueOf(mDynamicInfo.getId()), null, 3);
            }
        });

        btn_docare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickHelper.isOnDoubleClick()) {
                    return;
                }

                if (mDynamicInfo == null) {
                    return;
                }

                // Follows or unfollows the post author by uid; the button text is only switched in
                // doCareSuccess.
                mPresenter.doCare(String.valueOf(mDynamicInfo.getUid()));
            }
        });
    }

    private CommentInfo clickInfo;
    /**
     * Read by onChildClick when send is tapped; it is true only after a comment row is tapped,
     * which also stores that row in clickInfo.
     */
    private boolean isReply; // 回复true

    private void turnToChat(UserInfo user) {
        TUIUtils.startMyChat(getActivity(), String.valueOf(user.getUid()), user.getNick());
    }

    /*
    初始化列表
     */
    private void initListView() {
        mSmartRefreshLayout = findViewById(R.id.mSmartRefreshLayout);
        mSmartRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = findViewById(R.id.mRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getMContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter then fills this list and adds the header view below, so the header must be
        // inflated and wired before addHeaderView.
        mRecyclerView.setHasFixedSize(true);

        mAdapter = new CommentAda();

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (DoubleClickHelper.isOnDoubleClick()) {
                    return;
                }

                // Stores the tapped comment so a later send can reply to it using its id and uid.
                clickInfo = (CommentInfo) adapter.getItem(position);
                LogUtil.d(own + "click info: "+clickInfo.getCommentContent());
                isReply = true;
                showSoftInputFromWindow(ev_say);
                SoftKeyBoardUtil.showKeyBoard(getWindow());
            }
        });

        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (DoubleClickHelper.isOnDoubleClick()) {
                    return;
                }

                CommentInfo mInfo = (CommentInfo) adapter.getItem(position);

                switch (view.getId()) {
                    case R.id.tv_report:
                        // Reports a comment using its post id and its own id.
                        ReportAct.toThis(getActivity(), String.valueOf(mInfo.getDid()), String.valueOf(mInfo.getId()), 4);
                        break;
                    case R.id.tv_report_reply:
                        // The reply report targets only the first child reply of the comment,
                        // taking its post id and reply id.
                        ReportAct.toThis(getActivity(), String.valueOf(mInfo.getChildren().getData().get(0).getDid()), String.valueOf(mInfo.getChildren().getData().get(0).getId()), 5);
                        break;
                }
            }
        });

        // Inflated with the list's parent for layout params but not attached, because
        // addHeaderView attaches it to the adapter.
        headView = getLayoutInflater().inflate(R.layout.head_dynamic_one, (ViewGroup)mRecyclerView.getParent(), false);

        initHeadView();

        mAdapter.getLoadMoreModule().setLoadMoreView(new SimpleLoadMoreView());
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        mAdapter.addHeaderView(headView);
        // Keeps the post header visible above the empty view when the post has no comments.
        mAdapter.setHeaderWithEmptyEnable(true);
        mRecyclerView.setAdapter(mAdapter);

        // Starts the first page load as soon as the list exists, so the header fills in when
        // refreshDataSuccess runs.
        onRefresh(mSmartRefreshLayout);

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Load-more stays off until refreshDataSuccess sees that another page exists, so a
        // load-more cannot run against a list being reset.
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        mPageIndex = 1;
        isClosed = false; // 刷新重置加载标记
        LogUtil.d(own + "\u5f53\u524d\u9875\u7801\uff1a" + mPageIndex);

        mPresenter.refreshListData(mId, mPageIndex);
    }


    @Override
    public void onLoadMore() {
        // Pull-to-refresh is disabled while a page loads and is re-enabled in
        // loadNextPageDataSuccess or loadDataError.
        mSmartRefreshLayout.setEnabled(false);
        if (!isClosed) {
            // For example, after page 2 loads and the request for page 3 fails, isClosed is true
            // and mPageIndex stays 3, so the retry asks for page 3 again.
            mPageIndex++;
        }

        LogUtil.d(own + "\u5f53\u524d\u9875\u7801\uff1a" + mPageIndex);

        mPresenter.loadListData(mId, mPageIndex);
    }

    public void refreshDataSuccess(DynamicInfo mInfo, List<CommentInfo> data, boolean isnext) {
        this.mDynamicInfo = mInfo;
        // Fills every header view from the post; this runs on each refresh, so the header always
        // matches the latest server copy.
        GlideUtil.drawUIcInContext(this, HttpUrl.OSS_Url + mDynamicInfo.getUser().getUic(), iv_uic);
        tv_name.setText(mDynamicInfo.getUser().getNick());
        iv_state.setImageResource(mDynamicInfo.getUser().getOnline() == 1 || TextUtils.equals(String.valueOf(mDynamicInfo.getUid()), UserSPUtils.getLoginUid()) ? R.drawable.bg_circle8_on : R.drawable.bg_circle8_off); // 自己的动态始终显示在线
        // An is_show_online value of 1 hides the status dot entirely, whatever the online value.
        iv_state.setVisibility(mDynamicInfo.getUser().getIs_show_online() == 1 ? View.GONE : View.VISIBLE);
        iv_sex_bg.setImageResource(GlobalUtils.isGirl(mDynamicInfo.getUser().getSex()) ? R.drawable.dynamic_bg_girl : R.drawable.dynamic_bg_boy);
        iv_sex.setImageResource(GlobalUtils.isGirl(mDynamicInfo.getUser().getSex()) ? R.drawable.dynamic_sex_girl : R.drawable.dynamic_sex_boy);
        tv_age.setText(String.valueOf(mDynamicInfo.getUser().getAge()));
        tv_time.setText(mDynamicInfo.getShowTime());
        tv_content.setVisibility(TextUtils.isEmpty(mDynamicInfo.getContent()) ? View.GONE : View.VISIBLE);
        tv_content.setText(mDynamicInfo.getContent());

        if (TextUtils.isEmpty(mDynamicInfo.getAddress())) {
            tv_loc.setVisibility(View.GONE);
        } else {
            Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.icon_loc);
            // The location icon is decoded and scaled to 16 by 16 dp before it is wrapped in a
            // span.
            CenterImageSpan centerImageSpan = new CenterImageSpan(getMContext(), imageScale(b, ScreenUtil.dip2px(getMContext(), 16), ScreenUtil.dip2px(getMContext(), 16)));
            SpannableString spanString = new SpannableString(mDynamicInfo.getAddress());
            // The span covers the whole address text, so the icon replaces the first copy of the
            // address; the appended copy on the next line is the visible text. For the address
            // "Park" the view shows the icon, a space, then "Park".
            spanString.setSpan(centerImageSpan, 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv_loc.setText(spanString);
            tv_loc.append(" " + mDynamicInfo.getAddress());
            tv_loc.setVisibility(View.VISIBLE);
        }

        // On the user's own post the follow and report buttons are hidden; otherwise the follow
        // button text depends on isFollow being 1.
        if (TextUtils.equals(UserSPUtils.getLoginUid(), String.valueOf(mDynamicInfo.getUid()))) {
            btn_docare.setVisibility(View.GONE);
            btn_report.setVisibility( View.GONE);
        } else {
            btn_report.setVisibility( View.VISIBLE);
            btn_docare.setVisibility(View.VISIBLE);
            btn_docare.setText(mDynamicInfo.getIsFollow() == 1 ? "\u53d6\u6d88\u5173\u6ce8" : "\u5173\u6ce8");
        }

        iv_good.setImageResource(mDynamicInfo.getIsGood() == 1 ? R.drawable.iv_good_ok : R.drawable.iv_good_no);
        tv_good_num.setText(String.valueOf(mDynamicInfo.getGoodNum()));
        tv_say_num.setText(String.valueOf(mDynamicInfo.getCommentNum()));

        tv_chat.setVisibility(mDynamicInfo.getUser().getSex() == UserSPUtils.getLoginSex() ? View.INVISIBLE : View.VISIBLE); // 只有异性能聊天
        iv_chat.setVisibility(mDynamicInfo.getUser().getSex() != UserSPUtils.getLoginSex() ? View.VISIBLE : View.INVISIBLE); // 只有异性能聊天

        // Only the first image of the post is shown, with rounded corners.
        if (mDynamicInfo.getImgs() == null || mDynamicInfo.getImgs().size() == 0) {
            img_one.setVisibility(View.GONE);
        } else {
            img_one.setVisibility(View.VISIBLE);
            CommonUtil.setBannerRound(img_one, 10);
            GlideUtil.drawIcInActivity(this, HttpUrl.OSS_Url + mDynamicInfo.getImgs().get(0), img_one);
        }

        if (data == null || data.size() == 0) {
            // The empty view's click listener calls onRefresh again, so the user can retry loading
            // comments from page 1.
            EmptyAdapterCommentUtil.setEmptyView(getMContext(), mAdapter, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.d(own + "empty view click\uff01\uff01\uff01");

                    onRefresh(mSmartRefreshLayout);
                }
            });
            mAdapter.setList(null);
            mSmartRefreshLayout.finishRefresh();
            // Returning here leaves load-more disabled from onRefresh, since there is no next page
            // to fetch.
            return;
        }

        for (CommentInfo mInfo1 : data) {
            // For each comment that has replies, the first reply's nick and avatar are overwritten
            // with the post author's before display.
            if (mInfo1.getChildren().getData()!=null&&mInfo1.getChildren().getData().size()>0) {
                mInfo1.getChildren().getData().get(0).setNick(mDynamicInfo.getUser().getNick());
                mInfo1.getChildren().getData().get(0).setUic(mDynamicInfo.getUser().getUic());
            }
        }

        // setList replaces any earlier pages, because a refresh always restarts from page 1.
        mAdapter.setList(data);
        mSmartRefreshLayout.finishRefresh();

        if (isnext) {
            mAdapter.getLoadMoreModule().setEnableLoadMore(true);
        } else {
            mAdapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    public void loadNextPageDataSuccess(List<CommentInfo> data, boolean isnext) {
        isClosed = false;// 未异常结束重置加载标记

        // A null page is treated as the end of the list.
        if (data == null) { // 拉取完毕
            mAdapter.getLoadMoreModule().loadMoreEnd();
            mSmartRefreshLayout.setEnabled(true);
            return;
        }

        for (CommentInfo mInfo1 : data) {
            if (mInfo1.getChildren().getData()!=null&&mInfo1.getChildren().getData().size()>0) {
                mInfo1.getChildren().getData().get(0).setNick(mDynamicInfo.getUser().getNick());
                mInfo1.getChildren().getData().get(0).setUic(mDynamicInfo.getUser().getUic());
            }
        }

        // addData appends below the comments already shown, so pages stay in request order.
        mAdapter.addData(data);
        mSmartRefreshLayout.setEnabled(true);
        if (isnext) {
            mAdapter.getLoadMoreModule().loadMoreComplete();
        } else {
            mAdapter.getLoadMoreModule().loadMoreEnd();
            // Load-more is also disabled, so the last page cannot trigger another request until
            // onRefresh runs.
            mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        }

    }

    public void loadDataError() {
        // A page index of 1 means the refresh itself failed, so the list is cleared and the empty
        // view is shown.
        if (mPageIndex == 1) {
            LogUtil.e(own + "\u5237\u65b0\u5931\u8d25");

            mSmartRefreshLayout.finishRefresh(false);
            mAdapter.setList(null);
            EmptyAdapterCommentUtil.setEmptyView(getMContext(), mAdapter, false, null);
        } else {
            LogUtil.e(own + "\u52a0\u8f7d\u5931\u8d25");

            // The load-more footer shows a failure state, and its retry calls onLoadMore, which
            // skips the page increment because of this flag.
            isClosed = true; // 异常结束标记
            mAdapter.getLoadMoreModule().loadMoreFail();
            mSmartRefreshLayout.setEnabled(true);
        }
    }

    public void doCommentSuccess() {
        // Resets to top-level comment mode, clears the input and reloads from page 1 so the new
        // comment appears.
        isReply = false;
        ev_say.getText().clear();
        SoftKeyBoardUtil.hideKeyBoard(getWindow());
        ToastUtils.show(getMContext(), R.string.do_success);
        onRefresh(mSmartRefreshLayout);
    }

    public void doReplySuccess() {
        // Same steps as doCommentSuccess, so after a reply the next send is again a top-level
        // comment until a row is tapped.
        isReply = false;
        ev_say.getText().clear();
        SoftKeyBoardUtil.hideKeyBoard(getWindow());
        ToastUtils.show(getMContext(), R.string.do_success);
        onRefresh(mSmartRefreshLayout);
    }

    public void doCareSuccess() {
        ToastUtils.show(getMContext(), R.string.do_success);
        // Toggles the follow flag locally rather than reloading the post, then sets the button
        // text from the new value.
        mDynamicInfo.setIsFollow(mDynamicInfo.getIsFollow() == 1 ? 0 : 1);
        btn_docare.setText(mDynamicInfo.getIsFollow() == 1 ? "\u53d6\u6d88\u5173\u6ce8" : "\u5173\u6ce8");
    }

    public void doLikeSuccess() {
        ToastUtils.show(getMContext(), R.string.do_success);
        mDynamicInfo.setIsGood(mDynamicInfo.getIsGood() == 1 ? 0 : 1);
        // The count follows the new flag; for example with isGood 0 and goodNum 5, a successful
        // like gives isGood 1 and goodNum 6, and a second like gives isGood 0 and goodNum 5 again.
        mDynamicInfo.setGoodNum(mDynamicInfo.getIsGood() == 1 ? mDynamicInfo.getGoodNum() + 1 : mDynamicInfo.getGoodNum() - 1);
        iv_good.setImageResource(mDynamicInfo.getIsGood() == 1 ? R.drawable.iv_good_ok : R.drawable.iv_good_no);
        tv_good_num.setText(String.valueOf(mDynamicInfo.getGoodNum()));
    }

    @Override
    protected void onChildClick(@NonNull View v) {
        super.onChildClick(v);

        // The text is trimmed before it is sent. In reply mode the presenter also gets the tapped
        // comment's id and author uid, and in comment mode only the post id and text.
        if (v.getId() == R.id.btn_send) {
            if (isReply) {
                mPresenter.doReply(mId, String.valueOf(clickInfo.getId()), String.valueOf(clickInfo.getUid()), ev_say.getText().toString().trim());
            } else {
                mPresenter.doComment(mId, ev_say.getText().toString().trim());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSmartRefreshLayout != null) {
            // Ends any refresh animation still running when the activity is destroyed; the null
            // check covers the case where initView finished early without building the list.
            mSmartRefreshLayout.finishRefresh();
        }
    }

    /**
     * Starts this screen for a post id, passed under the "Id" extra that initView requires.
     */
    public static void toThis(Context mContext, String Id) {
        Intent mIntent = new Intent(mContext, DynamicOneAct.class);
        mIntent.putExtra("Id", Id);
        mContext.startActivity(mIntent);
    }
}
