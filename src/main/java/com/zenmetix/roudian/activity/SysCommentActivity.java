/*
 * Shows the comments and replies addressed to the user as a paged list, and lets the user answer
 * one from a bottom reply bar. findCommentList fetches the page held in currentPage. The refresh
 * and load-more callbacks set that page and one of two flags, and the reply handler reads the
 * flags to decide whether to replace or append and how to close the refresh layout. Row taps go to
 * openTarget. tv_reply stores replyPosition and opens the bar, and tv_send hands that row and the
 * typed text to addCommentComment, which closes the bar again on success.
 */
package com.zenmetix.roudian.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.adapter.SysCommentAdapter;
import com.zenmetix.roudian.base.BaseActivity;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.bean.SysCommentBean;
import com.zenmetix.roudian.event.PushEvent;
import com.zenmetix.roudian.util.FastClickUtil;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.wrapper.SysCommentPageWrapper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists the comments and replies I received, ten per page, like SysPraiseActivity. A tap opens
 * the commented post, or the thread of a reply; tv_reply opens the reply bar for that row.
 */
public class SysCommentActivity extends BaseActivity {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.ll_send_comment)
    LinearLayout llSendComment;
    @BindView(R.id.et_comment)
    EditText etComment;
    /**
     * Page number sent with the next fetch; refresh resets it to 1 and load-more advances it by
     * one.
     */
    private int currentPage = 1;
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;
    /**
     * Stays 0 until the first page answers, so a load-more before that sees page 2 > 0 and ends
     * with no more data.
     */
    private int totalPage = 0;
    private List<SysCommentBean> list = new ArrayList<>();
    private SysCommentAdapter adapter;
    /**
     * The row being replied to, -1 while the reply bar is closed.
     */
    private int replyPosition = -1;

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_sys_comment;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new SysCommentAdapter(list);
        recycler.setAdapter(adapter);
        // Inflated against the recycler's parent; the adapter shows it while the list has no rows.
        adapter.setEmptyView(R.layout.empty_message_view, (ViewGroup) recycler.getParent());

        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the check. With totalPage 3 and currentPage 3 it
                // becomes 4, and since 4 > 3 loading ends with no request. With currentPage 2 it
                // becomes 3 and page 3 is fetched.
                currentPage = currentPage + 1;
                if (currentPage > totalPage) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    isLoadingMore = true;
                    findCommentList();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1 but keeps the old rows on screen until the answer
                // arrives; isRefreshing tells the callback to clear them then.
                currentPage = 1;
                isRefreshing = true;
                findCommentList();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openTarget(list.get(position));
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_reply) {
                    // The position is kept rather than the bean; tv_send looks the row up again by
                    // this position.
                    replyPosition = position;
                    llSendComment.setVisibility(View.VISIBLE);
                    etComment.setHint("回复@" + list.get(position).getUserName());
                    etComment.requestFocus();
                    KeyboardUtils.showSoftInput(etComment);
                }
            }
        });
    }

    /**
     * Type below 3 is a comment on my post and opens the post; 3 is a reply and opens the thread
     * of its level-one comment. articleType 0 article, 1 discussion, 2 moment, as in SysPraise.
     */
    private void openTarget(SysCommentBean bean) {
        Bundle bundle = new Bundle();
        bundle.putInt("userId", bean.getArticleUserId());
        // Any type of 3 or more takes the reply branch, and an articleType outside 0 to 2 opens
        // nothing in either branch. For example, type 3 with articleType 2 opens
        // LevelTwoCommentActivity with userId, articleId, commentId and articleType 2.
        if (bean.getType() < 3) {
            bundle.putInt("id", bean.getArticleId());
            if (bean.getArticleType() == 0) {
                openActivity(ArticleDetailActivity.class, bundle);
            } else if (bean.getArticleType() == 1) {
                openActivity(DiscussDetail2Activity.class, bundle);
            } else if (bean.getArticleType() == 2) {
                openActivity(MomentDetail2Activity.class, bundle);
            }
        } else {
            bundle.putInt("articleId", bean.getArticleId());
            bundle.putInt("commentId", bean.getCommentId());
            if (bean.getArticleType() == 1) {
                openActivity(SubDiscussDetailActivity.class, bundle);
            } else if (bean.getArticleType() == 0 || bean.getArticleType() == 2) {
                bundle.putInt("articleType", bean.getArticleType());
                openActivity(LevelTwoCommentActivity.class, bundle);
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        findCommentList();
    }

    //获取评论消息列表
    private void findCommentList() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", currentPage);
        map.put("size", 10);

        post("msg/findCommentList", map, new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                // Posted on every successful fetch, before the data is parsed, so it fires even
                // when the wrapper turns out null.
                EventBus.getDefault().post(new PushEvent());
                SysCommentPageWrapper wrapper = JsonUtils.jsonToBean(data, SysCommentPageWrapper.class);
                if (wrapper != null) {
                    totalPage = wrapper.getTotalPage();
                    // On a refresh the old rows are dropped only now, just before the new page is
                    // appended. On the first load neither flag is set, so the page is simply
                    // appended.
                    if (isRefreshing) {
                        smartRefreshLayout.finishRefresh();
                        isRefreshing = false;
                        list.clear();
                    }
                    if (isLoadingMore) {
                        // An empty page during load-more also ends with no more data, even if
                        // totalPage allowed another page.
                        if (wrapper.getList().size() == 0) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            smartRefreshLayout.finishLoadMore();
                        }
                        isLoadingMore = false;
                    }
                    list.addAll(wrapper.getList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    /**
     * Replies under the row's level-one comment. A comment on my post is answered with no
     * repliedId, so the server notifies the comment's author; a reply names its author as
     * repliedId, as LevelTwoCommentActivity does for a level-two reply.
     */
    private void addCommentComment(SysCommentBean bean, String content) {
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("commentId", bean.getCommentId());
        map.put("content", content);
        // Uses the same type-3 boundary as openTarget, so a row opened as a thread is answered as
        // a reply.
        if (bean.getType() >= 3) {
            map.put("repliedId", bean.getUserId());
        }
        post("article/addCommentComment", map, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                ToastUtils.show("回复成功");
                // Success clears the text, hides the keyboard and the bar, and resets
                // replyPosition to -1, so tv_send is ignored until another row's tv_reply is
                // tapped. On failure the bar stays open with the text kept.
                etComment.setText("");
                KeyboardUtils.hideSoftInput(etComment);
                llSendComment.setVisibility(View.GONE);
                replyPosition = -1;
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_send:
                // Ignores fast repeat taps and any tap while no row is chosen for reply.
                if (FastClickUtil.isFastClick() || replyPosition < 0) {
                    return;
                }
                String comment = etComment.getText().toString().trim();
                if (TextUtils.isEmpty(comment)) {
                    ToastUtils.show("请输入评论");
                    return;
                }
                addCommentComment(list.get(replyPosition), comment);
                break;
        }
    }
}
