/*
 * Shows the combined search results for one keyword: a horizontal strip of matching users and a
 * paged vertical list of articles, discussions and moments. initArgs reads the keyword, initWidget
 * builds both lists and wires the click, load-more and share-popup listeners, and initData sends
 * the first user and article queries. Both adapters are built on the fragment's own lists, so
 * every callback changes recommendBeans or searchUserBeans in place and then notifies the adapter.
 * Follow, like, tip, forward and delete requests change the tapped row only after the server
 * reports success. A SearchEvent resets paging and runs both searches again with the new keyword.
 */
package com.zenmetix.roudian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.activity.ArticleDetailActivity;
import com.zenmetix.roudian.activity.DiscussDetail2Activity;
import com.zenmetix.roudian.activity.ForwardActivity;
import com.zenmetix.roudian.activity.MomentDetail2Activity;
import com.zenmetix.roudian.activity.PersonalHomePageActivity;
import com.zenmetix.roudian.adapter.RecommendAdapter;
import com.zenmetix.roudian.adapter.SearchUserAvatarAdapter;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.base.BaseFragment;
import com.zenmetix.roudian.bean.RecommendBean;
import com.zenmetix.roudian.bean.SearchUserBean;
import com.zenmetix.roudian.bean.ShareBean;
import com.zenmetix.roudian.dialog.SharePopup;
import com.zenmetix.roudian.event.PraiseEvent;
import com.zenmetix.roudian.event.SearchEvent;
import com.zenmetix.roudian.util.FastClickUtil;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.util.StringUtils;
import com.zenmetix.roudian.wrapper.SearchComprehensivePageWrapper;
import com.zenmetix.roudian.wrapper.SearchUserPageWrapper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc：搜索-综合模块页面
 */
public class SearchComprehensiveFragment extends BaseFragment {
    @BindView(R.id.recycler_user)
    RecyclerView recyclerUser;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.tv_related_num)
    TextView tvRelatedNum;
    @BindView(R.id.ll_related_user)
    LinearLayout llRelatedUser;
    /**
     * Only load-more is used here, because initWidget turns pull-to-refresh off; a new keyword
     * arrives through SearchEvent instead.
     */
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    private SearchUserAvatarAdapter searchUserAvatarAdapter;
    /**
     * Given to SearchUserAvatarAdapter at construction, and afterwards only changed in place with
     * addAll or clear, each followed by a notify call.
     */
    private List<SearchUserBean> searchUserBeans = new ArrayList<>();
    /**
     * Rows of the result list, in the order the pages arrived; every click handler and request
     * callback reads a row by its adapter position in this list.
     */
    private List<RecommendBean> recommendBeans = new ArrayList<>();
    private RecommendAdapter recommendAdapter;
    /**
     * 1-based page of article results last requested; onLoadMore raises it before asking, and
     * onFailed lowers it again when a load-more fails.
     */
    private int currentPage = 1;
    /**
     * True only while a load-more request is pending, so the searchArticle callbacks know to close
     * the footer; the first page and a new search run with it false.
     */
    private boolean isLoadingMore = false;
    /**
     * Page count from the last article response, 0 until one arrives; with 0, the first pull sees
     * page 2 > 0 and only shows the no-more-data footer.
     */
    private int totalPage;
    /**
     * Keyword sent as searchText by both queries; it is first read from the arguments and later
     * replaced by update.
     */
    private String searchText;
    /**
     * One popup is reused for every row; the row's data and position are set on it before it
     * opens, and its listener gets that position back.
     */
    private SharePopup sharePopup;

    @Override
    protected void initArgs(Bundle bundle) {
        super.initArgs(bundle);
        // 接收传递进fragment中的数据
        if (bundle != null) {
            searchText = bundle.getString("searchText");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_search_comprehensive;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // Created before the listeners so the popup's own listener can be attached at the end of
        // this method.
        sharePopup = new SharePopup(mContext);

        recyclerUser.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        searchUserAvatarAdapter = new SearchUserAvatarAdapter(searchUserBeans);
        recyclerUser.setAdapter(searchUserAvatarAdapter);

        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        // PraiseEvent.COMPREHENSIVE tags this list, and praise() acts only on events that carry
        // this same page type.
        recommendAdapter = new RecommendAdapter(recommendBeans, PraiseEvent.COMPREHENSIVE);
        recycler.setAdapter(recommendAdapter);
        // 无数据时显示
        recommendAdapter.setEmptyView(R.layout.empty_search_view, (ViewGroup) recycler.getParent());

        // 上拉加载更多
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised first and then checked against totalPage: with totalPage 3,
                // pulls request pages 2 and 3, and the next pull reaches 4 and only shows the
                // no-more-data footer, with no request.
                currentPage = currentPage + 1;
                if (currentPage > totalPage) {
                    // 全部加载结束
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }
                // Set before the request so the success handler closes the footer and the failure
                // handler can step currentPage back.
                isLoadingMore = true;
                searchArticle();
            }
        });

        searchUserAvatarAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The strip position indexes searchUserBeans directly, the same list the adapter
                // draws from.
                bundle.putInt("userId", searchUserBeans.get(position).getId());

                Intent intent = new Intent(mContext, PersonalHomePageActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        recommendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.btn_follow:
                        // Taps that FastClickUtil reports as too quick are ignored, so one tap
                        // sends at most one follow or unfollow request.
                        if (FastClickUtil.isFastClick()) {
                            return;
                        }
                        // isAttention 0 means not followed and sends a follow; any other value
                        // takes the unfollow branch.
                        if (recommendBeans.get(position).getIsAttention() == 0) {
                            // 添加关注
                            addAttention(recommendBeans.get(position).getUserId(), position);
                        }
                        else {
                            // 取消关注
                            removeAttention(recommendBeans.get(position).getUserId(), position);
                        }
                        break;
                    case R.id.fl_can:
                        // 帖子/评论/文章赠送饭票
                        recommendBeans.get(position).setCanAnimate(true);
                        editArticleFakeMoney(position);
                        break;
                    case R.id.fl_like:
                        // isLike 0 sends like=1 and flags the like animation; any other value
                        // sends like=-1 with no animation flag.
                        if (recommendBeans.get(position).getIsLike() == 0) {
                            recommendBeans.get(position).setLikeAnimate(true);

                            praiseMoment(1, position);
                        }
                        else {
                            praiseMoment(-1, position);
                        }
                        break;
                    case R.id.iv_more:
                        // 点击转发/删除
                        RecommendBean recommendBean = recommendBeans.get(position);
                        // An empty title falls back to a fixed app caption, so the share card
                        // always has a title.
                        String title = TextUtils.isEmpty(recommendBean.getTitle()) ? "宠友app-你的爱宠专属社区" : recommendBean.getTitle();
                        // The share link carries the row id as its id parameter, and the thumbnail
                        // is one image taken from the row's imgs string.
                        ShareBean shareBean = new ShareBean(title, recommendBean.getProfileContent(),
                                "https://www.share-host.example/share.html?id=" + recommendBean.getId(),
                                StringUtils.getOneImage(recommendBean.getImgs()));
                        sharePopup.setShareBean(shareBean);
                        sharePopup.setUserId(recommendBeans.get(position).getUserId());
                        sharePopup.setPosition(position);
                        sharePopup.setContentId(recommendBeans.get(position).getId());
                        sharePopup.setContentType(0);
                        sharePopup.showPopupWindow();
                        break;
                }
            }
        });

        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The type string picks the detail screen, "0" article, "1" discussion, "2"
                // moment, each given the row id and the author's user id; any other value does
                // nothing.
                String type = recommendBeans.get(position).getType();
                switch (type) {
                    case "0":
                        // 跳转到文章详情
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", recommendBeans.get(position).getId());
                        bundle.putInt("userId", recommendBeans.get(position).getUserId());
                        openActivity(ArticleDetailActivity.class, bundle);
                        break;
                    case "1":
                        // 跳转到讨论详情
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("id", recommendBeans.get(position).getId());
                        bundle1.putInt("userId", recommendBeans.get(position).getUserId());
                        openActivity(DiscussDetail2Activity.class, bundle1);
                        break;
                    case "2":
                        //跳转到动态详情
                        Bundle bundle2 = new Bundle();
                        bundle2.putInt("id", recommendBeans.get(position).getId());
                        bundle2.putInt("userId", recommendBeans.get(position).getUserId());
                        openActivity(MomentDetail2Activity.class, bundle2);
                        break;
                }
            }
        });

        sharePopup.setOnItemClickListener(new SharePopup.OnItemClickListener() {
            @Override
            public void onQuickForward(int position) {
                // 快捷转发
                addArticleForward(recommendBeans.get(position).getId());
            }

            @Override
            public void onForward(int position) {
                // 转发
                RecommendBean item = recommendBeans.get(position);

                Bundle bundle = new Bundle();
                // With no imgs string the author's photoPath is the preview image; otherwise the
                // first URL parsed out of imgs is used.
                if (TextUtils.isEmpty(item.getImgs())) {
                    bundle.putString("img", item.getPhotoPath());
                }
                else {
                    bundle.putString("img", StringUtils.getImageUrlsFromString(item.getImgs()).get(0));
                }
                // Type 2 rows send the author's name as the title and other types send their own
                // title; parseInt needs the type string to be numeric.
                if (Integer.parseInt(item.getType()) == 2) {
                    bundle.putString("title", item.getUserName());
                }
                else {
                    bundle.putString("title", item.getTitle());
                }
                bundle.putString("content", item.getProfileContent());
                bundle.putInt("articleId", item.getId());
                bundle.putString("type", item.getType());
                openActivity(ForwardActivity.class, bundle);
                // The popup closes as soon as ForwardActivity is opened, while quick forward and
                // delete close it only after their request succeeds.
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
        // The two queries are independent, and their replies may arrive in either order; each
        // reply only touches its own list and views.
        searchUser();
        searchArticle();
    }

    /**
     * 按关键词全局搜索帖子/文章
     */
    private void searchArticle() {
        // Asks for page currentPage with 10 rows, orderType 0 and the current keyword.
        Map<String, Object> params = new HashMap<>();
        params.put("page", currentPage);
        params.put("size", 10);
        params.put("orderType", 0);
        params.put("searchText", searchText);
        post("search/article", params, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                SearchComprehensivePageWrapper wrapper = JsonUtils.jsonToBean(response, SearchComprehensivePageWrapper.class);
                if (wrapper != null) {
                    // totalPage is refreshed from every parsed response, so the next load-more
                    // check uses the latest count.
                    totalPage = wrapper.getTotalPage();
                    // 加载更多情况下处理
                    if (isLoadingMore) {
                        // An empty page ends paging with the no-more-data footer even when
                        // totalPage promised more pages.
                        if (wrapper.getList().size() == 0) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        else {
                            smartRefreshLayout.finishLoadMore();
                        }
                        isLoadingMore = false;
                    }
                    // Rows are appended, never replaced: the first page fills the emptied list and
                    // later pages extend it, so positions of rows already shown stay the same.
                    recommendBeans.addAll(wrapper.getList());
                    recommendAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // Only a failed load-more is undone: the footer stops and currentPage goes back,
                // so the next pull asks for the same page again. A failed first page leaves the
                // list as it is.
                if (isLoadingMore) {
                    smartRefreshLayout.finishLoadMore();
                    isLoadingMore = false;
                    currentPage--;
                }
            }
        });
    }

    /**
     * 查询搜索结果用户列表
     */
    private void searchUser() {
        Map<String, Object> params = new HashMap<>();
        params.put("orderType", 0);
        params.put("page", 1);
        params.put("size", 10);
        params.put("searchText", searchText);
        post("/search/user", params, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                SearchUserPageWrapper wrapper = JsonUtils.jsonToBean(response, SearchUserPageWrapper.class);
                if (wrapper != null) {
                    // An empty result hides the whole related-users block; otherwise the header
                    // shows how many users this single page of at most 10 holds, not an overall
                    // total, and they are appended to the strip.
                    if (wrapper.getList().size() <= 0) {
                        llRelatedUser.setVisibility(View.GONE);
                    }
                    else {
                        llRelatedUser.setVisibility(View.VISIBLE);
                        tvRelatedNum.setText(String.format("相关用户（%d）", wrapper.getList().size()));
                        searchUserBeans.addAll(wrapper.getList());
                        searchUserAvatarAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * 接收点赞回传数据
     * 17-查询-结果-综合
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void praise(PraiseEvent praiseEvent) {
        // For this list, a LIKE event with isChecked true sends like=1 and false sends like=-1,
        // and any other event type sends a tip; the event's position must index recommendBeans.
        if (praiseEvent != null) {
            int pageType = praiseEvent.getPageType();
            if (pageType == PraiseEvent.COMPREHENSIVE) {
                int position = praiseEvent.getPosition();
                int type = praiseEvent.getType();
                if (type == PraiseEvent.LIKE) {
                    boolean isChecked = praiseEvent.isChecked();
                    if (isChecked) {
                        // 点赞
                        praiseMoment(1, position);
                    }
                    else {
                        // 取消点赞
                        praiseMoment(-1, position);
                    }
                }
                else {
                    // 赠送饭票
                    editArticleFakeMoney(position);
                }
            }
        }
    }

    /**
     * 关注
     */
    private void addAttention(int anotherUserId, int position) {
        // A loading indicator covers the request; on success the row's isAttention becomes 1 and
        // only that row is redrawn.
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("id", anotherUserId);
        post("user/addAttention", params, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                ToastUtils.show("关注成功");
                recommendBeans.get(position).setIsAttention(1);
                recommendAdapter.notifyItemChanged(position);
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * 取消关注
     */
    private void removeAttention(int anotherUserId, int position) {
        // Mirror of addAttention: on success isAttention goes back to 0 and only that row is
        // redrawn.
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("id", anotherUserId);
        post("user/removeAttention", params, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                ToastUtils.show("取消关注成功");
                recommendBeans.get(position).setIsAttention(0);
                recommendAdapter.notifyItemChanged(position);
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * 赠送饭票
     */
    private void editArticleFakeMoney(int position) {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        // Sends one unit (payNum 1) for the row id; on success the local fakeMoney count rises by
        // that one unit, for example 5 to 6, and isCan becomes 1, with nothing reloaded from the
        // server.
        params.put("payNum", 1);
        params.put("payedId", recommendBeans.get(position).getId());
        params.put("type", 0);
        post("article/editArticleFakeMoney", params, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                ToastUtils.show("赠送成功");
                int fakeMoney = recommendBeans.get(position).getFakeMoney();
                recommendBeans.get(position).setFakeMoney(fakeMoney + 1);
                recommendBeans.get(position).setIsCan(1);
                recommendAdapter.notifyItemChanged(position);
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * 点赞/取消点赞
     */
    private void praiseMoment(int like, int position) {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("like", like);
        params.put("likedId", recommendBeans.get(position).getId());
        params.put("type", 0);
        post("article/editArticleLike", params, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                // The count is changed locally by the like value: with praisedNums 12, like=1
                // gives 13 and isLike 1, while like=-1 gives 11 and isLike 0.
                int praisedNums = recommendBeans.get(position).getPraisedNums();
                if (like == -1) {
                    recommendBeans.get(position).setPraisedNums(praisedNums - 1);
                    recommendBeans.get(position).setIsLike(0);
                }
                else {
                    recommendBeans.get(position).setPraisedNums(praisedNums + 1);
                    recommendBeans.get(position).setIsLike(1);
                }
                recommendAdapter.notifyItemChanged(position);
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * 快捷转发
     */
    private void addArticleForward(int articleId) {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("articleId", articleId);
        // Quick forward posts a fixed content text right away instead of opening the forward
        // screen.
        params.put("content", "转发");
        post("article/addArticleForward", params, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                ToastUtils.show("转发成功");
                sharePopup.dismiss();
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * 删除文章/讨论/动态
     */
    private void deleteArticle(int position) {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        // ids is sent as a one-element array holding only this row's id.
        params.put("ids", new Object[]{recommendBeans.get(position).getId()});
        post("article/deleteMore", params, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                ToastUtils.show("成功删除");
                // The row leaves the list and the adapter is told with notifyItemRemoved, so the
                // rows below move up one position in both.
                recommendBeans.remove(position);
                recommendAdapter.notifyItemRemoved(position);
                sharePopup.dismiss();
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * 更新搜索内容并重新搜索
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void search(SearchEvent searchEvent) {
        // Every SearchEvent restarts the search, even when the keyword matches the current one.
        update(searchEvent.getSearchStr());
    }

    private void update(String searchStr) {
        // The page is reset and both lists are cleared before the new queries, so new results are
        // not appended to the old ones. The adapters are told about the clear at once.
        searchText = searchStr;
        currentPage = 1;
        // Clears the no-more-data state left by the previous keyword, so load-more can fetch pages
        // again.
        smartRefreshLayout.setNoMoreData(false);
        searchUserBeans.clear();
        searchUserAvatarAdapter.notifyDataSetChanged();
        recommendBeans.clear();
        recommendAdapter.notifyDataSetChanged();
        searchUser();
        searchArticle();
    }
}
