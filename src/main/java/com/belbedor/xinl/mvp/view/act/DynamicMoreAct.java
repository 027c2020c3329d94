/*
 * Shows the detail page of a single post: a header with the author, text, location, images and
 * like, follow, chat and report actions, above a paged list of comments with an input box for
 * commenting or replying. A launch carries the post id. initView reads it and builds the list, and
 * that build triggers the first onRefresh, which asks the presenter for page 1. The public success
 * and error methods apply the results: they fill the header, replace or append comments, and flip
 * local like and follow state. mPageIndex and isClosed are shared between the load callbacks, and
 * isReply and clickInfo link a click to the later send. The header views must be bound before any
 * result arrives, and mDynamicInfo stays null until the first refresh succeeds.
 */
package com.belbedor.xinl.mvp.view.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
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
import com.belbedor.xinl.mvp.presenter.DynamicMorePresenter;
import com.belbedor.xinl.mvp.view.ada.CommentAda;
import com.belbedor.xinl.mvp.view.ada.DynamicImgAda;
import com.belbedor.xinl.tui.TUIUtils;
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

public class DynamicMoreAct extends BaseAct<DynamicMorePresenter> implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Post id from the "Id" launch extra, passed to every list, comment and reply request.
     */
    private String mId;
    private SmartRefreshLayout mSmartRefreshLayout;     // 刷新布局
    private RecyclerView mRecyclerView;                // 列表
    private CommentAda mAdapter;                    // 适配器
    /**
     * 1-based comment page number; onRefresh resets it to 1 and onLoadMore advances it.
     */
    private int mPageIndex = 1;
    /**
     * Set when a next-page load fails so the retry asks for the same page instead of skipping it.
     * For example, page 2 fails, isClosed becomes true, and the retry's onLoadMore leaves
     * mPageIndex at 2.
     */
    private boolean isClosed = false;

    // head view component
    private View headView;
    private ImageView iv_uic, iv_state, iv_sex, iv_sex_bg;
    private TextView tv_name, tv_age, tv_time;
    private TextView btn_docare;
    private TextView tv_content, tv_loc;
    private View btn_good, btn_comment;
    private ImageView iv_good, iv_chat;
    private TextView tv_good_num, tv_say_num, tv_chat, btn_report;
    private RecyclerView imgRecyclerView;
    private DynamicImgAda mDynamicImgAda;

    /**
     * Null until refreshDataSuccess runs; click handlers check it so taps before the first load do
     * nothing.
     */
    private DynamicInfo mDynamicInfo;
    /**
     * Comment last tapped in the list; it supplies the target id and uid when a reply is sent.
     */
    private CommentInfo clickInfo;

    private EditText ev_say;
    /**
     * Chooses what btn_send does: true sends a reply to clickInfo, false sends a top-level
     * comment. It is set by taps and cleared after a successful send.
     */
    private boolean isReply;

    @Override
    protected int getLayoutId() {
        return R.layout.act_dynamic_more;
    }

    @Override
    protected DynamicMorePresenter createPresenter() {
        return new DynamicMorePresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Without an id there is nothing to load, so the page closes before any view is looked up.
        // That early exit is also why onDestroy null-checks the refresh layout.
        mId = getIntent().getStringExtra("Id");
        if (TextUtils.isEmpty(mId)) {
            finish();
            return;
        }
        ev_say = findViewById(R.id.ev_say);
        initImmersionBar(false);
        initListView();
        setTitleText("动态详情");
        // Only the send button is routed through the base class listener; it ends up in
        // onChildClick.
        setOnClickListener(findViewById(R.id.btn_send));
    }

    /**
     * Binds the header views and their click handlers. It must run after headView is inflated and
     * before any result callback writes into these fields.
     */
    private void initHeadView() {
        iv_uic = headView.findViewById(R.id.iv_uic);
        iv_state = headView.findViewById(R.id.iv_state);
        iv_sex_bg = headView.findViewById(R.id.iv_sex_bg);
        iv_sex = headView.findViewById(R.id.iv_sex);
        tv_name = headView.findViewById(R.id.tv_name);
        tv_age = headView.findViewById(R.id.tv_age);
        tv_time = headView.findViewById(R.id.tv_time);
        btn_docare = headView.findViewById(R.id.btn_docare);
        tv_content = headView.findViewById(R.id.tv_content);
        tv_loc = headView.findViewById(R.id.tv_loc);
        btn_good = headView.findViewById(R.id.btn_good);
        btn_comment = headView.findViewById(R.id.btn_comment);
        iv_chat = headView.findViewById(R.id.iv_chat);
        tv_chat = headView.findViewById(R.id.tv_chat);
        btn_report = headView.findViewById(R.id.btn_report);
        iv_good = headView.findViewById(R.id.iv_good);
        tv_good_num = headView.findViewById(R.id.tv_good_num);
        tv_say_num = headView.findViewById(R.id.tv_say_num);
        imgRecyclerView = headView.findViewById(R.id.imgRecyclerView);
        // Post images are shown in a three-column grid.
        imgRecyclerView.setLayoutManager(new GridLayoutManager(getMContext(), 3));
        mDynamicImgAda = new DynamicImgAda();
        // Opens the full-screen image viewer with every image of the post. Each stored path gets
        // the OSS prefix, and the page extra is 1-based, so tapping the first image sends page 1.
        mDynamicImgAda.setOnItemClickListener((adapter, view, position) -> {
            if (DoubleClickHelper.isOnDoubleClick()) return;
            Intent intent = new Intent(getActivity(), ImgViewPagerAct.class);
            List<LookImgInfo> list = new ArrayList<>();
            for (String img : mDynamicInfo.getImgs()) {
                LookImgInfo info = new LookImgInfo();
                info.setUrl(HttpUrl.OSS_Url + img);
                list.add(info);
            }
            intent.putExtra("page", position + 1);
            intent.putExtra("imgs", (Serializable) list);
            startActivity(intent);
        });
        imgRecyclerView.setAdapter(mDynamicImgAda);
        iv_uic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The avatar opens the author's profile.
                if (mDynamicInfo == null) return;
                UserCenterAct.toThis(getActivity(), String.valueOf(mDynamicInfo.getUid()));
            }
        });
        btn_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DoubleClickHelper.isOnDoubleClick()) return;
                if (mDynamicInfo == null) return;
                // The presenter sends the like toggle; doLikeSuccess then updates the icon and
                // count locally without reloading.
                mPresenter.doLike(String.valueOf(mDynamicInfo.getId()));
            }
        });
        btn_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DoubleClickHelper.isOnDoubleClick()) return;
                // Commenting on the post itself, so any earlier reply target is dropped before the
                // keyboard opens.
                isReply = false;
                showSoftInputFromWindow(ev_say);
                SoftKeyBoardUtil.showKeyBoard(getWindow());
            }
        });
        iv_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DoubleClickHelper.isOnDoubleClick()) return;
                if (mDynamicInfo == null) return;
                // Both chat controls open a chat with the post author by uid and nickname, and
                // both are hidden for same-sex viewers in refreshDataSuccess.
                turnToChat(new UserInfo(mDynamicInfo.getUid(), mDynamicInfo.getUser().getNick()));
            }
        });
        tv_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DoubleClickHelper.isOnDoubleClick()) return;
                if (mDynamicInfo == null) return;
                turnToChat(new UserInfo(mDynamicInfo.getUid(), mDynamicInfo.getUser().getNick()));
            }
        });
        btn_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DoubleClickHelper.isOnDoubleClick()) return;
                if (mDynamicInfo == null) return;
                ReportAct.toThis(getActivity(), String.valueOf(mDynamicInfo.getId()), null, 3);
            }
        });
        btn_docare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DoubleClickHelper.isOnDoubleClick()) return;
                if (mDynamicInfo == null) return;
                // Follow is sent against the author's uid, not the post id; doCareSuccess flips
                // the label afterwards.
                mPresenter.doCare(String.valueOf(mDynamicInfo.getUid()));
            }
        });
    }

    private void turnToChat(UserInfo info) {
        // The uid is converted to a String because the chat helper takes a string id.
        TUIUtils.startMyChat(getActivity(), String.valueOf(info.getUid()), info.getNick());
    }

    /**
     * Builds the comment list with the post header above it, wires refresh and load-more, then
     * starts the first load. The header is added to the adapter before it is attached.
     */
    private void initListView() {
        mSmartRefreshLayout = findViewById(R.id.mSmartRefreshLayout);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new CommentAda();
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int i) {
                if (DoubleClickHelper.isOnDoubleClick()) return;
                // Tapping a comment row makes it the reply target and opens the keyboard; the
                // reply is only sent when btn_send is pressed.
                clickInfo = (CommentInfo) adapter.getItem(i);
                LogUtil.d(own + "click info: " + clickInfo.getCommentContent());
                isReply = true;
                showSoftInputFromWindow(ev_say);
                SoftKeyBoardUtil.showKeyBoard(getWindow());
            }
        });
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int i) {
                if (DoubleClickHelper.isOnDoubleClick()) return;
                CommentInfo info = (CommentInfo) adapter.getItem(i);
                switch (view.getId()) {
                    case R.id.tv_report:
                        // Reports the comment by its post id and comment id.
                        ReportAct.toThis(getActivity(), String.valueOf(info.getDid()), String.valueOf(info.getId()), 4);
                        break;
                    case R.id.tv_report_reply:
                        // The reply report always uses the first child reply of the comment, the
                        // same reply whose nick and avatar refreshDataSuccess fills in.
                        ReportAct.toThis(getActivity(), String.valueOf(((ReplyInfo) info.getChildren().getData().get(0)).getDid()), String.valueOf(((ReplyInfo) info.getChildren().getData().get(0)).getId()), 5);
                        break;
                }
            }
        });
        // The header is inflated against the list's parent for layout params but not attached; the
        // adapter owns it once addHeaderView runs.
        headView = getLayoutInflater().inflate(R.layout.head_dynamic_more, (ViewGroup) mRecyclerView.getParent(), false);
        initHeadView();
        mAdapter.getLoadMoreModule().setLoadMoreView(new SimpleLoadMoreView());
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        mAdapter.addHeaderView(headView);
        // Keeps the post header visible even when the empty view is showing for a post with no
        // comments.
        mAdapter.setHeaderWithEmptyEnable(true);
        mRecyclerView.setAdapter(mAdapter);
        // Starts the first page load directly, because no pull gesture has happened yet.
        onRefresh(mSmartRefreshLayout);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Load-more is switched off during a refresh so a page-2 request cannot overlap the page-1
        // reload. refreshDataSuccess switches it back on when more pages are allowed.
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        mPageIndex = 1;
        isClosed = false;
        LogUtil.d(own + "当前页码：" + mPageIndex);
        mPresenter.refreshListData(mId, mPageIndex);
    }

    @Override
    public void onLoadMore() {
        // Pull-to-refresh is disabled while a page loads; both loadNextPageDataSuccess and the
        // page-failure path of loadDataError enable it again.
        mSmartRefreshLayout.setEnabled(false);
        // After a failed page, isClosed keeps the index unchanged so the same page is requested
        // again.
        if (!isClosed) mPageIndex++;
        LogUtil.d(own + "当前页码：" + mPageIndex);
        mPresenter.loadListData(mId, mPageIndex);
    }

    /**
     * Applies a page-1 result: it stores the post, fills every header view, then replaces the
     * comment list. With an empty list it shows an empty view whose click refreshes again.
     */
    public void refreshDataSuccess(DynamicInfo current, List<CommentInfo> list, boolean isAll) {
        mDynamicInfo = current;
        GlideUtil.drawUIcInContext(this, HttpUrl.OSS_Url + mDynamicInfo.getUser().getUic(), iv_uic);
        tv_name.setText(mDynamicInfo.getUser().getNick());
        // The status dot shows online when the author is online or when the post belongs to the
        // logged-in user.
        iv_state.setImageResource(mDynamicInfo.getUser().getOnline() == 1 || TextUtils.equals(String.valueOf(mDynamicInfo.getUid()), UserSPUtils.getLoginUid()) ?
                R.drawable.bg_circle8_on : R.drawable.bg_circle8_off);
        // The dot is hidden when is_show_online equals 1 and shown otherwise.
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
            // Builds the location line: the span replaces the whole address copy with a 16dp icon,
            // then a space and the readable address are appended. So "Park" shows as the icon
            // followed by " Park".
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_loc);
            CenterImageSpan span = new CenterImageSpan(getMContext(), imageScale(bitmap,
                    ScreenUtil.dip2px(getMContext(), 16), ScreenUtil.dip2px(getMContext(), 16)));
            SpannableString spannableString = new SpannableString(mDynamicInfo.getAddress());
            spannableString.setSpan(span, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_loc.setText(spannableString);
            tv_loc.append(" " + mDynamicInfo.getAddress());
            tv_loc.setVisibility(View.VISIBLE);
        }
        // On the user's own post, follow and report are hidden; otherwise both show and the follow
        // label tracks isFollow.
        if (TextUtils.equals(UserSPUtils.getLoginUid(), String.valueOf(mDynamicInfo.getUid()))){
            btn_docare.setVisibility(View.GONE);
            btn_report.setVisibility(View.GONE);
        }else{
            btn_report.setVisibility(View.VISIBLE);
            btn_docare.setVisibility(View.VISIBLE);
            btn_docare.setText(mDynamicInfo.getIsFollow() == 1 ? "取消关注": "关注");
        }
        iv_good.setImageResource(mDynamicInfo.getIsGood() == 1 ? R.drawable.iv_good_ok : R.drawable.iv_good_no);
        tv_good_num.setText(String.valueOf(mDynamicInfo.getGoodNum()));
        tv_say_num.setText(String.valueOf(mDynamicInfo.getCommentNum()));
        // INVISIBLE rather than GONE, so the chat controls keep their space when hidden for
        // viewers of the same sex as the author.
        tv_chat.setVisibility(mDynamicInfo.getUser().getSex() == UserSPUtils.getLoginSex() ? View.INVISIBLE: View.VISIBLE);
        iv_chat.setVisibility(mDynamicInfo.getUser().getSex() == UserSPUtils.getLoginSex() ? View.INVISIBLE: View.VISIBLE);
        mDynamicImgAda.setList(mDynamicInfo.getImgs());
        if (list == null || list.size() == 0) {
            EmptyAdapterCommentUtil.setEmptyView(getMContext(), mAdapter, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.d(own + "empty view click！！！");
                    onRefresh(mSmartRefreshLayout);
                }
            });
            // Clearing the data makes the empty view set above appear beneath the header.
            mAdapter.setList(null);
            mSmartRefreshLayout.finishRefresh();
            return;
        }
        // Each comment that has child replies gets the post author's nick and avatar copied into
        // its first reply. getChildren() must be non-null for every comment here.
        for (CommentInfo item : list) {
            if (item.getChildren().getData() != null && item.getChildren().getData().size() > 0) {
                ((ReplyInfo) item.getChildren().getData().get(0)).setNick(current.getUser().getNick());
                ((ReplyInfo) item.getChildren().getData().get(0)).setUic(current.getUser().getUic());
            }
        }
        mAdapter.setList(list);
        mSmartRefreshLayout.finishRefresh();
        // True enables load-more for later pages; false marks the list as finished after this
        // page.
        if (isAll) {
            mAdapter.getLoadMoreModule().setEnableLoadMore(true);
        } else {
            mAdapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    /**
     * Appends a later page of comments. A null list ends paging, and the refresh gesture is
     * enabled again on every path.
     */
    public void loadNextPageDataSuccess(List<CommentInfo> list, boolean isAll) {
        // A successful page clears any earlier failure so the next onLoadMore advances the page
        // again.
        isClosed = false;
        if (list == null) {
            mAdapter.getLoadMoreModule().loadMoreEnd();
            mSmartRefreshLayout.setEnabled(true);
            return;
        }
        for (CommentInfo item : list) {
            // The same first-reply nick and avatar fill as on refresh, taken from the stored post
            // because this callback receives no post.
            if (item.getChildren().getData() != null && item.getChildren().getData().size() > 0) {
                ((ReplyInfo) item.getChildren().getData().get(0)).setNick(mDynamicInfo.getUser().getNick());
                ((ReplyInfo) item.getChildren().getData().get(0)).setUic(mDynamicInfo.getUser().getUic());
            }
        }
        mAdapter.addData(list);
        mSmartRefreshLayout.setEnabled(true);
        if (isAll) {
            mAdapter.getLoadMoreModule().loadMoreComplete();
        } else {
            mAdapter.getLoadMoreModule().loadMoreEnd();
            // Load-more is also disabled so auto load-more cannot fire again after the end.
            mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        }
    }

    /**
     * mPageIndex tells a failed refresh from a failed next page. Page 1 clears the list and shows
     * the empty view; a later page keeps what is loaded and offers a retry.
     */
    public void loadDataError() {
        if (mPageIndex == 1) {
            LogUtil.e(own + "刷新失败");
            mSmartRefreshLayout.finishRefresh(false);
            mAdapter.setList(null);
            EmptyAdapterCommentUtil.setEmptyView(getMContext(), mAdapter, false, null);
        } else {
            LogUtil.e(own + "加载失败");
            // Marks the failure so the retry in onLoadMore reuses this page number.
            isClosed = true;
            mAdapter.getLoadMoreModule().loadMoreFail();
            mSmartRefreshLayout.setEnabled(true);
        }
    }

    /**
     * After a comment is posted, it resets the input and keyboard and reloads from page 1 so the
     * new comment and counts show.
     */
    public void doCommentSuccess() {
        isReply = false;
        ev_say.getText().clear();
        SoftKeyBoardUtil.hideKeyBoard(getWindow());
        ToastUtils.show(getMContext(), R.string.do_success);
        // A full refresh rather than a local insert; the server list and header counts are
        // reloaded together.
        onRefresh(mSmartRefreshLayout);
    }

    public void doReplySuccess() {
        isReply = false;
        ev_say.getText().clear();
        SoftKeyBoardUtil.hideKeyBoard(getWindow());
        ToastUtils.show(getMContext(), R.string.do_success);
        onRefresh(mSmartRefreshLayout);
    }

    public void doCareSuccess() {
        ToastUtils.show(getMContext(), R.string.do_success);
        // Flips the follow flag locally, 1 to 0 or 0 to 1, and relabels the button to match.
        mDynamicInfo.setIsFollow(mDynamicInfo.getIsFollow() == 1 ? 0 : 1);
        btn_docare.setText(mDynamicInfo.getIsFollow() == 1 ? "取消关注" : "关注");
    }

    public void doLikeSuccess() {
        ToastUtils.show(getMContext(), R.string.do_success);
        mDynamicInfo.setIsGood(mDynamicInfo.getIsGood() == 1 ? 0 : 1);
        // The count follows the new flag. With isGood 0 and 5 likes, a success gives isGood 1 and
        // 6; a second success gives back 0 and 5.
        mDynamicInfo.setGoodNum(mDynamicInfo.getIsGood() == 1 ? mDynamicInfo.getGoodNum() + 1 : mDynamicInfo.getGoodNum() - 1);
        iv_good.setImageResource(mDynamicInfo.getIsGood() == 1 ? R.drawable.iv_good_ok : R.drawable.iv_good_no);
        tv_good_num.setText(String.valueOf(mDynamicInfo.getGoodNum()));
    }

    @Override
    protected void onChildClick(View v) {
        super.onChildClick(v);
        if (v.getId() == R.id.btn_send) {
            if (isReply) {
                // The reply targets the tapped comment's id and its author uid under this post.
                mPresenter.doReply(mId, String.valueOf(clickInfo.getId()), String.valueOf(clickInfo.getUid()), ev_say.getText().toString().trim());
            } else {
                mPresenter.doComment(mId, ev_say.getText().toString().trim());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running refresh animation. The null check covers a page that closed in
        // initView before the list was built.
        if (mSmartRefreshLayout != null) mSmartRefreshLayout.finishRefresh();
    }

    /**
     * Launches this page for the given post id under the same "Id" extra that initView reads.
     */
    public static void toThis(Context mContext, String id) {
        Intent intent = new Intent(mContext, DynamicMoreAct.class);
        intent.putExtra("Id", id);
        mContext.startActivity(intent);
    }
}
