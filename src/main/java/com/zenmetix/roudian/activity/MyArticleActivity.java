/*
 * Shows one user's posts of a single kind in a paged list with pull-to-refresh and load-more, and
 * lets the viewer follow authors, like, give cans, share, forward or delete items. initArgs reads
 * the kind and the owner's id, initWidget builds the title and wires the adapter, refresh layout
 * and share popup, and initData asks for page one. Pages come back through getArticle, which
 * appends into the list the adapter shares. Most per-item actions update the bean at the tapped
 * position on success and redraw only that row.
 */
package com.zenmetix.roudian.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.adapter.RecommendAdapter;
import com.zenmetix.roudian.base.BaseActivity;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.bean.RecommendBean;
import com.zenmetix.roudian.bean.ShareBean;
import com.zenmetix.roudian.dialog.SharePopup;
import com.zenmetix.roudian.event.PraiseEvent;
import com.zenmetix.roudian.util.FastClickUtil;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.util.SPUtils;
import com.zenmetix.roudian.util.StringUtils;
import com.zenmetix.roudian.wrapper.RecommendPageWrapper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyArticleActivity extends BaseActivity {
    /**
     * Kinds of content, sent as the request's type; TYPE_MOMENT is also compared with an item's
     * parsed type when forwarding.
     */
    public static final int TYPE_ARTICLE = 0;
    public static final int TYPE_DISCUSS = 1;
    public static final int TYPE_MOMENT = 2;
    public static final int TYPE_CAN = 3;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    private RecommendAdapter adapter;
    /**
     * Defaults to TYPE_ARTICLE with no bundle, and Bundle.getInt also gives 0 for a missing key,
     * so both paths land on articles.
     */
    private int type = TYPE_ARTICLE;
    private List<RecommendBean> list = new ArrayList<>();
    /**
     * These flags are set just before a request so getArticle's callbacks know which indicator to
     * finish, and whether to clear the list first.
     */
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;
    /**
     * 1-based page to ask for next; totalPage comes from the latest page reply and bounds
     * load-more.
     */
    private int currentPage = 1;
    private int totalPage;
    private SharePopup sharePopup;
    /**
     * Signed-in user's id from SPUtils, or 0 when unset; compared with userId, the owner passed
     * in, to choose the title's prefix.
     */
    private int currentUserId;
    private int userId;

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_my_article;
    }

    @Override
    protected boolean initArgs(Bundle bundle) {
        if (bundle != null) {
            // A missing userId reads as 0 and is sent to the server as is.
            type = bundle.getInt("type");
            userId = bundle.getInt("userId");
        }
        return super.initArgs(bundle);
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        currentUserId = (int) SPUtils.get("userId", 0);
        sharePopup = new SharePopup(mContext);
        // Prefix plus suffix, e.g. own id with TYPE_DISCUSS gives 我的讨论, another user with TYPE_CAN
        // gives Ta给出的罐头; an unknown type leaves only the prefix.
        StringBuilder tvTitleBuilder = new StringBuilder();
        if (userId == currentUserId){
            tvTitleBuilder.append("我");
        } else {
            tvTitleBuilder.append("Ta");
        }
        if (type == TYPE_ARTICLE) {
            tvTitleBuilder.append("的文章");
        } else if (type == TYPE_DISCUSS) {
            tvTitleBuilder.append("的讨论");
        } else if (type == TYPE_MOMENT){
            tvTitleBuilder.append("的此刻");
        } else if (type == TYPE_CAN){
            tvTitleBuilder.append("给出的罐头");
        }
        tvTitle.setText(tvTitleBuilder.toString());

        //初始化recyclerView
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter holds this same list, so changing list and then notifying the adapter is how
        // rows are redrawn.
        adapter = new RecommendAdapter(list, PraiseEvent.MY_ARTICLE);

        // The empty layout is attached to the RecyclerView's parent and shows while the list has
        // no rows.
        adapter.setEmptyView(R.layout.empty_draft_view, (ViewGroup) recycler.getParent());
        recycler.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.iv_more:
                        // Builds the share data from the item, using a fixed title when the item
                        // has none and the first image from its image string. It also gives the
                        // popup the row's position and id, so its forward and delete callbacks can
                        // find the row again.
                        RecommendBean recommendBean = list.get(position);
                        String title = TextUtils.isEmpty(recommendBean.getTitle()) ? "粉爪app-你的爱宠专属社区":recommendBean.getTitle();
                        ShareBean shareBean = new ShareBean(title, recommendBean.getProfileContent(), "https://www.share-host.example/share.html?id=" + recommendBean.getId(), StringUtils.getOneImage(recommendBean.getImgs()));
                        sharePopup.setShareBean(shareBean);
                        sharePopup.setUserId(list.get(position).getUserId());
                        sharePopup.setPosition(position);
                        sharePopup.setContentId(list.get(position).getId());
                        sharePopup.setContentType(0);
                        sharePopup.showPopupWindow();
                        break;

                    case R.id.btn_follow:
                        // Repeat taps in quick succession are dropped, so one tap sends one follow
                        // or unfollow request.
                        if (FastClickUtil.isFastClick()){
                            return;
                        }
                        // isAttention 0 means not followed yet, so the tap follows; any other
                        // value unfollows.
                        if (list.get(position).getIsAttention() == 0){
                            addAttention(list.get(position).getUserId(), position);
                        } else {
                            removeAttention(list.get(position).getUserId(), position);
                        }
                        break;

                    case R.id.fl_like:
                        // The animation flag is set only when liking; praiseMoment gets 1 to add a
                        // like or -1 to take one back.
                        if (list.get(position).getIsLike() == 0){
                            list.get(position).setLikeAnimate(true);
                            praiseMoment(1, position);
                        } else {
                            praiseMoment(-1, position);
                        }
                        break;

                    case R.id.fl_can:
                        // Each tap gives one can; the count rises only when the server accepts it.
                        list.get(position).setCanAnimate(true);
                        editArticleFakeMoney(position);
                        break;
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item's type string picks the detail screen: "0" article, "1" discussion, "2"
                // moment; any other value, such as "3", opens nothing.
                switch(list.get(position).getType()){
                    case "0":
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", list.get(position).getId());
                        bundle.putInt("userId", list.get(position).getUserId());
                        openActivity(ArticleDetailActivity.class, bundle);
                        break;

                    case "1":
                        bundle = new Bundle();
                        bundle.putInt("id", list.get(position).getId());
                        bundle.putInt("userId", list.get(position).getUserId());
                        openActivity(DiscussDetail2Activity.class, bundle);
                        break;

                    case "2":
                        bundle = new Bundle();
                        bundle.putInt("id", list.get(position).getId());
                        bundle.putInt("userId", list.get(position).getUserId());
                        openActivity(MomentDetail2Activity.class, bundle);
                        break;
                }
            }
        });

        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is bumped before the check, e.g. with totalPage 3 and currentPage 3 it
                // becomes 4, paging ends and no request is sent.
                currentPage++;
                if (currentPage > totalPage){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }
                isLoadingMore = true;
                getArticle();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts at page 1; the old rows stay until the new page arrives.
                currentPage = 1;
                isRefreshing = true;
                getArticle();
            }
        });

        sharePopup.setOnItemClickListener(new SharePopup.OnItemClickListener() {
            @Override
            public void onQuickForward(int position) {
                // Quick forward posts at once by the row's id, while onForward opens
                // ForwardActivity to compose one.
                addArticleForward(list.get(position).getId());
            }

            @Override
            public void onForward(int position) {
                RecommendBean recommendBean = list.get(position);
                Bundle bundle = new Bundle();
                // With no image string the author's photo stands in; otherwise the first URL
                // parsed from the string is used.
                if (TextUtils.isEmpty(recommendBean.getImgs())){
                    bundle.putString("img", recommendBean.getPhotoPath());
                } else {
                    List<String> imgList = StringUtils.getImageUrlsFromString(recommendBean.getImgs());
                    bundle.putString("img", imgList.get(0));
                }
                // The type string is parsed and compared with TYPE_MOMENT, so a moment uses its
                // author's name as title and other kinds use the post title.
                if (Integer.parseInt(recommendBean.getType()) == TYPE_MOMENT){
                    bundle.putString("title", recommendBean.getUserName());
                } else {
                    bundle.putString("title", recommendBean.getTitle());
                }
                bundle.putString("content", recommendBean.getProfileContent());
                bundle.putInt("articleId", recommendBean.getId());
                bundle.putString("type", recommendBean.getType());
                openActivity(ForwardActivity.class, bundle);
                sharePopup.dismiss();
            }

            @Override
            public void onDelete(int position) {
                deleteArticle(position);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        getArticle();
    }

    private void getArticle(){
        Map<String,Object> params = new HashMap<>();
        params.put("page", currentPage);
        params.put("size", 10);
        params.put("type", type);
        params.put("userId", userId);
        post("personal/findArticleByUserIdAndType", params, new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                RecommendPageWrapper recommendPageWrapper = JsonUtils.jsonToBean(data, RecommendPageWrapper.class);
                if (recommendPageWrapper != null){
                    totalPage = recommendPageWrapper.getTotalPage();
                    // Old rows are cleared only once the new page is in hand, so a failed refresh
                    // keeps the list on screen.
                    if (isRefreshing){
                        smartRefreshLayout.finishRefresh();
                        isRefreshing = false;
                        list.clear();
                    }
                    if (isLoadingMore){
                        // An empty page ends paging even if totalPage would allow more.
                        if (recommendPageWrapper.getList().size() == 0){
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            smartRefreshLayout.finishLoadMore();
                        }
                        isLoadingMore = false;
                    }
                    list.addAll(recommendPageWrapper.getList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int errorCode, String data) {
                if (isRefreshing){
                    smartRefreshLayout.finishRefresh();
                    isRefreshing = false;
                }
                if (isLoadingMore){
                    smartRefreshLayout.finishLoadMore();
                    isLoadingMore = false;
                    // Undoes the bump from onLoadMore so the next load-more asks for the same page
                    // again, e.g. a failed page 2 puts currentPage back to 1.
                    currentPage--;
                }
            }
        });
    }
    /**
     * Follows the author. On success it marks the row at the captured position as followed and
     * redraws only that row; on failure the row is left as it was.
     */
    private void addAttention(int authorId, int position) {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("id", authorId);
        post("user/addAttention", params, new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                hideLoading();
                ToastUtils.show("关注成功");
                list.get(position).setIsAttention(1);
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onFailed(int errorCode, String data) {

            }
        });
    }
    /**
     * Mirror of addAttention: on success the row at the captured position is marked as not
     * followed and redrawn.
     */
    private void removeAttention(int authorId, int position) {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("id", authorId);
        post("user/removeAttention", params, new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                hideLoading();
                ToastUtils.show("取消关注成功");
                list.get(position).setIsAttention(0);
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onFailed(int errorCode, String data) {

            }
        });
    }

    /**
     * Gives one can to the item. On success its count rises by one, e.g. 4 becomes 5, and isCan is
     * set to 1.
     */
    private void editArticleFakeMoney(int position) {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("payNum", 1);
        params.put("payedId", list.get(position).getId());
        params.put("type", 0);
        post("article/editArticleFakeMoney", params, new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                hideLoading();
                ToastUtils.show("赠送成功");
                int fakeMoney = list.get(position).getFakeMoney();
                list.get(position).setFakeMoney(fakeMoney + 1);
                list.get(position).setIsCan(1);
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onFailed(int errorCode, String data) {

            }
        });
    }
    /**
     * like is 1 or -1. On success the count moves by one and isLike follows, e.g. 7 likes with
     * like -1 become 6 with isLike 0.
     */
    private void praiseMoment(int like, int position) {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("like", like);
        params.put("likedId", list.get(position).getId());
        params.put("type", 0);
        post("article/editArticleLike", params, new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                hideLoading();
                int praiseNum = list.get(position).getPraisedNums();
                if (like == -1) {
                    list.get(position).setPraisedNums(praiseNum - 1);
                    list.get(position).setIsLike(0);
                } else {
                    list.get(position).setPraisedNums(praiseNum + 1);
                    list.get(position).setIsLike(1);
                }
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onFailed(int errorCode, String data) {

            }
        });
    }
    /**
     * Forwards the item with a fixed content text and closes the share popup once the server
     * accepts.
     */
    private void addArticleForward(int articleId) {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("articleId", articleId);
        params.put("content", "转发");
        post("article/addArticleForward", params, new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                hideLoading();
                ToastUtils.show("转发成功");
                sharePopup.dismiss();
            }

            @Override
            public void onFailed(int errorCode, String data) {

            }
        });
    }
    /**
     * Sends the single id inside a one-element ids array; on success removes that row, animates
     * the removal and closes the popup.
     */
    private void deleteArticle(int position){
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("ids", new Object[]{list.get(position).getId()});
        post("article/deleteMore", params, new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                hideLoading();
                ToastUtils.show("成功删除");
                list.remove(position);
                adapter.notifyItemRemoved(position);
                sharePopup.dismiss();
            }

            @Override
            public void onFailed(int errorCode, String data) {

            }
        });
    }

    /**
     * The back arrow just closes this screen.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
