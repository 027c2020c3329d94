/*
 * Shows one video post with its comment list. The post's video, author and counts sit in a header
 * view above a paged list of comments. Pull-to-refresh and the adapter's auto load-more ask the
 * presenter for pages of the post id taken from the intent, and the presenter reports back through
 * the public success and error methods. mPageIndex and isClosed track which page was asked for
 * last. mDynamicInfo holds the loaded post, which the header buttons read and the follow and like
 * callbacks flip in place. The send button posts a plain comment or a reply, depending on whether
 * a comment row was tapped last.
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
import com.belbedor.xinl.mvp.info.CommentInfo;
import com.belbedor.xinl.mvp.info.DynamicInfo;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.presenter.DynamicVideoPresenter;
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

import java.util.List;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.PrepareView;
import xyz.doikki.videocontroller.component.TitleView;
import xyz.doikki.videocontroller.component.VodControlView;
import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.player.VideoView;

public class DynamicVideoAct extends BaseAct<DynamicVideoPresenter> implements OnRefreshListener, OnLoadMoreListener {

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private CommentAda mAdapter;
    /**
     * Page number of the last request. It is reset to 1 on refresh, and loadDataError uses it to
     * tell a failed refresh from a failed load-more.
     */
    private int mPageIndex = 1;
    /**
     * Post id read from the "Id" extra. It is passed to every presenter call for list data,
     * comments and replies.
     */
    private String mId;
    private VideoView mVideoView;
    private PrepareView prepareView;
    /**
     * Stays null until the first refresh succeeds, which is why each header click handler returns
     * early while it is null.
     */
    private DynamicInfo mDynamicInfo;

    @Override
    protected DynamicVideoPresenter createPresenter() {
        return new DynamicVideoPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_dynamic_vodeo;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Without an id there is nothing to load, so the screen closes. It returns before any
        // view, adapter or video setup runs, so those fields stay null on this path.
        mId = getIntent().getStringExtra("Id");
        if (TextUtils.isEmpty(mId)) {
            finish();
            return;
        }
        ev_say = findViewById(R.id.ev_say);
        initImmersionBar(false);
        initListView();
        setTitleText("动态详情");
        // Send taps reach onChildClick through the base class listener.
        setOnClickListener(findViewById(R.id.btn_send));
    }

    private ImageView iv_uic, iv_state, iv_sex_bg, iv_sex, iv_good;
    private TextView tv_name, tv_age, tv_time, btn_docare, tv_content, tv_loc, btn_report, tv_good_num, tv_say_num,
            tv_chat;
    private ImageView iv_chat;
    private View headView, btn_good, btn_comment;
    private EditText ev_say;

    /**
     * Builds a controller with a cover/prepare layer, completion, error, title and seek-bar
     * components, and attaches it to the video view found in the header. Orientation switching is
     * turned off. The state listener's callbacks are empty.
     */
    private void initVideoPlay() {
        StandardVideoController controller = new StandardVideoController(this);
        controller.setEnableOrientation(false);
        prepareView = new PrepareView(this);//准备播放界面
        ImageView thumb = prepareView.findViewById(R.id.thumb);//封面图
        // Lets a tap on the prepare layer start playback. CommonUtil rounds the layer's corners
        // with a 10f radius.
        prepareView.setClickStart();
        CommonUtil.setBannerRound(prepareView, 10.f);
        controller.addControlComponent(prepareView);
        controller.addControlComponent(new CompleteView(this));//自动完成播放界面
        controller.addControlComponent(new ErrorView(this));//错误界面
        controller.addControlComponent(new TitleView(this));//标题
        controller.addControlComponent(new VodControlView(this));//点播控制条
        mVideoView.setVideoController(controller);//设置控制器
        mVideoView.addOnStateChangeListener(new BaseVideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
            }

            @Override
            public void onPlayStateChanged(int playState) {
            }
        });
    }

    /**
     * Binds the header's views and wires their clicks. It must run after headView is inflated and
     * before initVideoPlay, because mVideoView is looked up here.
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
        mVideoView = headView.findViewById(R.id.mVideoView);
        iv_uic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDynamicInfo == null) {
                    return;
                }
                UserCenterAct.toThis(getActivity(), String.valueOf(mDynamicInfo.getUid()));
            }
        });
        btn_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DoubleClickHelper drops rapid repeat taps, so a double tap cannot send two like
                // requests.
                if (DoubleClickHelper.isOnDoubleClick()) {
                    return;
                }
                if (mDynamicInfo == null) {
                    return;
                }
                mPresenter.doLike(String.valueOf(mDynamicInfo.getId()));
            }
        });
        btn_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickHelper.isOnDoubleClick()) {
                    return;
                }
                // Clearing isReply makes the next send post a top-level comment rather than a
                // reply to the last tapped comment.
                isReply = false;
                showSoftInputFromWindow(ev_say);
                SoftKeyBoardUtil.showKeyBoard(getWindow());
            }
        });
        // 直接聊天：
        iv_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickHelper.isOnDoubleClick()) {
                    return;
                }
                if (mDynamicInfo == null) {
                    return;
                }
                // Opens a chat with the post's author, using the uid and nick from the loaded
                // post.
                turnToChat(new UserInfo(mDynamicInfo.getUid(), mDynamicInfo.getUser().getNick()));
            }
        });
        // 直接聊天：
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
                // Reports the post itself, passing its id and no comment id.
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
                // Follow or unfollow is keyed by the author's uid. The button label is updated
                // only later, in doCareSuccess.
                mPresenter.doCare(String.valueOf(mDynamicInfo.getUid()));
            }
        });
        initVideoPlay();
    }

    /**
     * Starts a chat through TUIUtils, passing the uid as a string together with the nick.
     */
    private void turnToChat(UserInfo mInfo) {
        TUIUtils.startMyChat(getActivity(), String.valueOf(mInfo.getUid()), mInfo.getNick());

    }

    /**
     * The comment row tapped last. onChildClick reads its id and uid when sending a reply.
     */
    private CommentInfo clickInfo;
    /**
     * True after a comment row is tapped and false after the comment button or a successful send,
     * so it decides between doReply and doComment.
     */
    private boolean isReply;

    private void initListView() {
        mSmartRefreshLayout = findViewById(R.id.mSmartRefreshLayout);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new CommentAda();

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (DoubleClickHelper.isOnDoubleClick()) {
                    return;
                }
                // Remembers the tapped comment and switches the input into reply mode before
                // showing the keyboard.
                clickInfo = (CommentInfo) adapter.getItem(position);
                LogUtil.d(own + "click info: " + clickInfo.getCommentContent());
                isReply = true;
                showSoftInputFromWindow(ev_say);
                SoftKeyBoardUtil.showKeyBoard(getWindow());
            }
        });
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (DoubleClickHelper.isOnDoubleClick()) {
                    return;
                }
                CommentInfo mInfo = (CommentInfo) adapter.getItem(position);
                switch (view.getId()) {
                    // Reports a top-level comment, passing its post id (getDid) and its own id.
                    case R.id.tv_report:
                        ReportAct.toThis(getActivity(), String.valueOf(mInfo.getDid()),
                                String.valueOf(mInfo.getId()), 4);
                        break;
                    // Reports a reply, using the post id and id of the first child of the tapped
                    // comment.
                    case R.id.tv_report_reply:
                        ReportAct.toThis(getActivity(),
                                String.valueOf(mInfo.getChildren().getData().get(0).getDid()),
                                String.valueOf(mInfo.getChildren().getData().get(0).getId()), 5);
                        break;

                    default:
                        break;
                }
            }
        });
        // The header is inflated with the RecyclerView's parent only to get layout params and is
        // not attached there. The adapter adds it as a header view below.
        headView = getLayoutInflater().inflate(R.layout.head_dynamic_video, (ViewGroup) mRecyclerView.getParent(),
                false);
        initHeadView();
        mAdapter.getLoadMoreModule().setLoadMoreView(new SimpleLoadMoreView());
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        mAdapter.addHeaderView(headView);
        // Keeps the post header on screen when the comment list is empty and the empty view is
        // shown.
        mAdapter.setHeaderWithEmptyEnable(true);
        mRecyclerView.setAdapter(mAdapter);
        // Kicks off the first load only after the adapter is attached, because the presenter's
        // callbacks write into mAdapter and the header views.
        onRefresh(mSmartRefreshLayout);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Load-more stays off while page 1 is loading. refreshDataSuccess turns it back on only
        // when more pages exist.
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        mPageIndex = 1;
        // A fresh refresh drops any pending retry state left by a failed load-more.
        isClosed = false;
        LogUtil.d(own + "当前页码：" + mPageIndex);
        mPresenter.refreshListData(mId, mPageIndex);
    }

    private boolean isClosed = false;

    @Override
    public void onLoadMore() {
        // Pull-to-refresh is turned off while a page loads, so a refresh and a load-more never run
        // at once. Both the success and error paths turn it back on.
        mSmartRefreshLayout.setEnabled(false);
        // After a failed load-more, isClosed is true and the index is not advanced, so the same
        // page is asked for again. For example, page 2 fails, the next scroll requests page 2
        // again, and only then does 3 follow.
        if (!isClosed) mPageIndex++;
        LogUtil.d(own + "当前页码：" + mPageIndex);
        mPresenter.loadListData(mId, mPageIndex);
    }

    /**
     * 刷新数据
     *
     * @param mInfo     数据信息
     * @param mResults  数据集合
     * @param mHaveNext 下一页
     */
    public void refreshDataSuccess(DynamicInfo mInfo, List<CommentInfo> mResults, boolean mHaveNext) {
        // updateVideoCover runs before getVideoCover is read below to build the video URL.
        mInfo.updateVideoCover();
        mDynamicInfo = mInfo;
        GlideUtil.drawUIcInContext(this, HttpUrl.OSS_Url + mDynamicInfo.getUser().getUic(), iv_uic);
        tv_name.setText(mDynamicInfo.getUser().getNick());
        // The off dot shows only when the author is not online (online != 1) and is not the
        // logged-in user. Your own posts always show the on dot.
        iv_state.setImageResource(mDynamicInfo.getUser().getOnline() != 1 && !TextUtils.equals(String.valueOf(mDynamicInfo.getUid()), UserSPUtils.getLoginUid()) ? R.drawable.bg_circle8_off : R.drawable.bg_circle8_on);
        // The dot is hidden when the author's is_show_online flag equals 1.
        iv_state.setVisibility(mDynamicInfo.getUser().getIs_show_online() == 1 ? View.GONE : View.VISIBLE);
        iv_sex_bg.setImageResource(GlobalUtils.isGirl(mDynamicInfo.getUser().getSex()) ? R.drawable.dynamic_bg_girl : R.drawable.dynamic_bg_boy);
        iv_sex.setImageResource(GlobalUtils.isGirl(mDynamicInfo.getUser().getSex()) ? R.drawable.dynamic_sex_girl : R.drawable.dynamic_sex_boy);
        tv_age.setText(String.valueOf(mDynamicInfo.getUser().getAge()));
        tv_time.setText(mDynamicInfo.getShowTime());
        tv_content.setVisibility(TextUtils.isEmpty(mInfo.getContent()) ? View.GONE : View.VISIBLE);
        tv_content.setText(mInfo.getContent());
        if (TextUtils.isEmpty(mInfo.getAddress())) {
            tv_loc.setVisibility(View.GONE);
        } else {
            // The icon is scaled to 16dp by 16dp. The span covers the whole address text, so the
            // address characters are drawn as the icon. The appended space and address then give,
            // for the address "Park", an icon followed by " Park".
            Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.icon_loc);
            CenterImageSpan imageSpan = new CenterImageSpan(getMContext(),
                    imageScale(b, ScreenUtil.dip2px(getMContext(), 16),
                            ScreenUtil.dip2px(getMContext(), 16)));
            SpannableString spanString = new SpannableString(mInfo.getAddress());
            spanString.setSpan(imageSpan, 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_loc.setText(spanString);
            tv_loc.append(" " + mInfo.getAddress());
            tv_loc.setVisibility(View.VISIBLE);
        }
        // On your own post, follow and report are hidden. Otherwise the follow label shows "取消关注"
        // when isFollow is 1 and "关注" otherwise.
        if (TextUtils.equals(UserSPUtils.getLoginUid(), String.valueOf(mDynamicInfo.getUid()))) {
            btn_docare.setVisibility(View.GONE);
            btn_report.setVisibility(View.GONE);
        } else {
            btn_report.setVisibility(View.VISIBLE);
            btn_docare.setVisibility(View.VISIBLE);
            btn_docare.setText(mDynamicInfo.getIsFollow() == 1 ? "取消关注" : "关注");
        }
        iv_good.setImageResource(mDynamicInfo.getIsGood() == 1 ? R.drawable.iv_good_ok : R.drawable.iv_good_no);
        tv_good_num.setText(String.valueOf(mDynamicInfo.getGoodNum()));
        tv_say_num.setText(String.valueOf(mDynamicInfo.getCommentNum()));
        // The chat text and icon are both visible only when the author's sex differs from the
        // logged-in user's. Otherwise both are INVISIBLE, so they still take up layout space.
        tv_chat.setVisibility(mDynamicInfo.getUser().getSex() == UserSPUtils.getLoginSex() ? View.INVISIBLE :
                View.VISIBLE);
        iv_chat.setVisibility(mDynamicInfo.getUser().getSex() != UserSPUtils.getLoginSex() ? View.VISIBLE :
                View.INVISIBLE);
        String mUrl = HttpUrl.OSS_Url + mInfo.getVideoCover();
        // Playback starts before the comment results are checked, so the video plays even when the
        // post has no comments.
        mVideoView.setUrl(mUrl);
        mVideoView.start();

        // On an empty page 1, the empty view's click runs a new refresh. Load-more stays off
        // because onRefresh turned it off and this path returns before turning it back on.
        if (mResults == null || mResults.size() == 0) {// 数据异常处理
            EmptyAdapterCommentUtil.setEmptyView(getMContext(), mAdapter, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.d(own + "empty view click！！！");
                    onRefresh(mSmartRefreshLayout);
                }
            });
            mAdapter.setList(null);
            mSmartRefreshLayout.finishRefresh();
            return;
        }
        // For each comment with children, the first child's nick and avatar are replaced with the
        // post author's.
        for (CommentInfo mResult : mResults) {
            if (mResult.getChildren().getData() != null &&
                    mResult.getChildren().getData().size() > 0) {
                mResult.getChildren().getData().get(0).setNick(mInfo.getUser().getNick());
                mResult.getChildren().getData().get(0).setUic(mInfo.getUser().getUic());
            }
        }
        mAdapter.setList(mResults);
        mSmartRefreshLayout.finishRefresh();
        // With no next page, loadMoreEnd shows the end-of-list footer instead of enabling
        // auto-loading.
        if (mHaveNext) mAdapter.getLoadMoreModule().setEnableLoadMore(true);
        else mAdapter.getLoadMoreModule().loadMoreEnd();
    }

    /**
     * 加载下一页数据成功
     *
     * @param mResults  评论集合
     * @param mHaveNext 是否更多
     */
    public void loadNextPageDataSuccess(List<CommentInfo> mResults, boolean mHaveNext) {
        // A page arrived, so any retry state from an earlier failure is cleared and the next
        // load-more advances the page.
        isClosed = false;
        // A null page is treated as the end of the list, and refresh is turned back on because
        // onLoadMore turned it off.
        if (mResults == null) {
            mAdapter.getLoadMoreModule().loadMoreEnd();
            mSmartRefreshLayout.setEnabled(true);
            return;
        }
        for (CommentInfo mResult : mResults) {
            if (mResult.getChildren().getData() != null &&
                    mResult.getChildren().getData().size() > 0) {
                // Reads the author from mDynamicInfo, which a page-1 success must already have
                // set.
                mResult.getChildren().getData().get(0).setNick(mDynamicInfo.getUser().getNick());
                mResult.getChildren().getData().get(0).setUic(mDynamicInfo.getUser().getUic());
            }
        }
        mAdapter.addData(mResults);
        mSmartRefreshLayout.setEnabled(true);
        if (mHaveNext) mAdapter.getLoadMoreModule().loadMoreComplete();
        else {
            mAdapter.getLoadMoreModule().loadMoreEnd();
            // Also turns load-more off, so no further pages are asked for until the next refresh
            // turns it back on.
            mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        }

    }

    /**
     * 刷新/加载数据失败
     */
    public void loadDataError() {
        // mPageIndex is 1 only for a refresh, or for a retry of page 1. In that case the list is
        // cleared and the empty view is shown without a retry click.
        if (mPageIndex == 1) {
            LogUtil.e(own + "刷新失败");
            mSmartRefreshLayout.finishRefresh(false);
            mAdapter.setList(null);
            EmptyAdapterCommentUtil.setEmptyView(getMContext(), mAdapter, false, null);
        } else {
            LogUtil.e(own + "加载失败");
            // Marks the failed page for retry. loadMoreFail shows the retry footer, and onLoadMore
            // will then ask for the same page number.
            isClosed = true;
            mAdapter.getLoadMoreModule().loadMoreFail();
            mSmartRefreshLayout.setEnabled(true);
        }
    }

    /**
     * 发表评论成功
     */
    public void doCommentSuccess() {
        // Leaves reply mode, clears the input and hides the keyboard, then reloads page 1 so the
        // new comment appears.
        isReply = false;
        ev_say.getText().clear();
        SoftKeyBoardUtil.hideKeyBoard(getWindow());
        ToastUtils.show(getMContext(), R.string.do_success);
        onRefresh(mSmartRefreshLayout);
    }

    /**
     * 评论回复成功
     */
    public void doReplySuccess() {
        // Does the same as doCommentSuccess, so the new reply appears after page 1 reloads.
        isReply = false;
        ev_say.getText().clear();
        SoftKeyBoardUtil.hideKeyBoard(getWindow());
        ToastUtils.show(getMContext(), R.string.do_success);
        onRefresh(mSmartRefreshLayout);
    }

    /**
     * 关注/取消关注成功
     */
    public void doCareSuccess() {
        ToastUtils.show(getMContext(), R.string.do_success);
        // Flips the local follow flag (1 becomes 0, anything else becomes 1) instead of reloading,
        // and relabels the button to match.
        mDynamicInfo.setIsFollow(mDynamicInfo.getIsFollow() == 1 ? 0 : 1);
        btn_docare.setText(mDynamicInfo.getIsFollow() == 1 ?
                "取消关注" : "关注");
    }

    /**
     * 点赞成功
     */
    public void doLikeSuccess() {
        ToastUtils.show(getMContext(), R.string.do_success);
        // Flips the like flag and moves the count the same way. For example, isGood 0 with goodNum
        // 5 becomes isGood 1 with 6, and a second success gives 0 with 5.
        mDynamicInfo.setIsGood(mDynamicInfo.getIsGood() == 1 ? 0 : 1);
        mDynamicInfo.setGoodNum(mDynamicInfo.getIsGood() == 1 ? mDynamicInfo.getGoodNum() + 1 :
                mDynamicInfo.getGoodNum() - 1);
        iv_good.setImageResource(mDynamicInfo.getIsGood() == 1 ? R.drawable.iv_good_ok : R.drawable.iv_good_no);
        tv_good_num.setText(String.valueOf(mDynamicInfo.getGoodNum()));
    }

    @Override
    protected void onChildClick(View v) {
        super.onChildClick(v);
        if (v.getId() == R.id.btn_send) {
            // In reply mode this needs clickInfo from an earlier row tap. It sends the post id,
            // the comment's id and uid, and the trimmed text. Otherwise the trimmed text is posted
            // as a comment on the post.
            if (isReply)//回复
                mPresenter.doReply(mId, String.valueOf(clickInfo.getId()), String.valueOf(clickInfo.getUid()),
                        ev_say.getText().toString().trim());
            else //直接评论
                mPresenter.doComment(mId, ev_say.getText().toString().trim());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mVideoView is null if initView finished early for lack of an id, hence the null checks
        // here and below.
        if (mVideoView != null) mVideoView.resume();//恢复播放
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) mVideoView.pause();//暂停播放
        // A player that is still preparing when the screen pauses is released rather than just
        // paused.
        if (mVideoView != null && mVideoView.getCurrentPlayState() == VideoView.STATE_PREPARING) mVideoView.release();
    }

    @Override
    public void onBackPressed() {
        // The video view gets the back press first, and the activity closes only when the view
        // does not consume it.
        if (mVideoView == null || !mVideoView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) mVideoView.release();
        // Ends any refresh animation still running when the screen is destroyed.
        if (mSmartRefreshLayout != null) mSmartRefreshLayout.finishRefresh();
    }

    /**
     * Opens this screen for one post. The id must be non-empty, or initView closes the screen at
     * once.
     */
    public static void toThis(Context mContext, String Id) {
        Intent mIntent = new Intent(mContext, DynamicVideoAct.class);
        mIntent.putExtra("Id", Id);
        mContext.startActivity(mIntent);
    }

}
