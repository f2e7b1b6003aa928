/*
 * Shows a paged feed of hot posts under a banner of hot topics, with pull-to-refresh and
 * load-more, and handles follow, like, gift, share, forward and delete actions on each item.
 * initWidget wires the adapter, the banner header and all listeners, then initData and each
 * refresh or load-more call hotTopic and recommendList, whose callbacks fill topicBeans and list.
 * The isRefreshing and isLoadingMore flags and currentPage are set by the refresh listener and
 * read in the recommendList callbacks to decide whether to clear the list, close the footer or
 * step the page back. Most item actions post to the server and, only on success, patch the
 * matching RecommendBean and redraw its row at position + 1, because the banner header takes
 * adapter position 0.
 */
package com.zenmetix.roudian.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.activity.ArticleDetailActivity;
import com.zenmetix.roudian.activity.DiscussDetail2Activity;
import com.zenmetix.roudian.activity.ForwardActivity;
import com.zenmetix.roudian.activity.LabelDetailActivity;
import com.zenmetix.roudian.activity.MomentDetail2Activity;
import com.zenmetix.roudian.adapter.RecommendAdapter;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.base.BaseFragment;
import com.zenmetix.roudian.bean.RecommendBean;
import com.zenmetix.roudian.bean.ShareBean;
import com.zenmetix.roudian.bean.TopicBean;
import com.zenmetix.roudian.dialog.SharePopup;
import com.zenmetix.roudian.event.PraiseEvent;
import com.zenmetix.roudian.holder.HotTopicViewHolder;
import com.zenmetix.roudian.util.FastClickUtil;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.util.StringUtils;
import com.zenmetix.roudian.wrapper.RecommendPageWrapper;
import com.zenmetix.roudian.wrapper.TopicWrapper;
import com.ms.banner.Banner;
import com.ms.banner.listener.OnBannerClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotFragment extends BaseFragment {
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Lives inside the header view, so it scrolls with the feed; hotTopic replaces its pages on
     * every load.
     */
    private Banner banner;
    private RecommendAdapter adapter;
    /**
     * Backs the adapter directly, so every change here must be followed by a notify call on
     * adapter; indexes are data positions, one less than adapter positions.
     */
    private List<RecommendBean> list;
    private List<TopicBean> topicBeans;
    /**
     * Set by onRefresh and cleared in either recommendList callback; while true, the next
     * successful page replaces list instead of appending to it.
     */
    private boolean isRefreshing = false;
    /**
     * Set by onLoadMore and cleared in either recommendList callback; it tells the callbacks to
     * close the load-more footer.
     */
    private boolean isLoadingMore = false;
    /**
     * One-based page number sent as pageNum; reset to 1 on refresh, incremented on load-more, and
     * decremented again if that load fails.
     */
    private int currentPage = 1;
    /**
     * Copied from each successful page response; it stays 0 until the first one arrives, so a
     * load-more before then stops at once.
     */
    private int totalPage;
    private SharePopup sharePopup;

    /**
     * Must run before any request, since the callbacks write into list, banner and adapter created
     * here.
     */
    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        list = new ArrayList<>();
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new RecommendAdapter(list, PraiseEvent.HOT);
        adapter.setEmptyView(R.layout.empty_draft_view, recycler);
        recycler.setAdapter(adapter);
        sharePopup = new SharePopup(mContext);
        // The recycler's parent is passed only so the header gets proper layout params;
        // attachToRoot false keeps it unattached until addHeaderView adds it to the adapter.
        View header = LayoutInflater.from(mContext).inflate(R.layout.header_hot, (ViewGroup) recycler.getParent(), false);
        banner = header.findViewById(R.id.banner);
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(List list, int position) {
                TopicBean bean = (TopicBean) list.get(position);
                Bundle bundle = new Bundle();
                bundle.putInt("id", bean.getId());
                openActivity(LabelDetailActivity.class, bundle);
            }
        });
        adapter.addHeaderView(header);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.btn_follow:
                        // Ignores a tap that comes too soon after the previous one, so a double
                        // tap does not send both a follow and an unfollow request.
                        if (FastClickUtil.isFastClick()) return;
                        // An isAttention of 0 means not yet followed, so the tap follows; any
                        // other value unfollows.
                        if (list.get(position).getIsAttention() == 0) {
                            addAttention(list.get(position).getUserId(), position);
                        } else {
                            removeAttention(list.get(position).getUserId(), position);
                        }
                        break;
                    case R.id.fl_like:
                        if (list.get(position).getIsLike()==0) {
                            // The animation flag is set before the request so the row can play it
                            // once the success callback redraws it.
                            list.get(position).setLikeAnimate(true);
                            praiseMoment(1, position); //点赞
                        } else {
                            praiseMoment(-1, position); //取消点赞
                        }
                        break;
                    // Gives one unit to the post; the flag lets the row animate when
                    // editArticleFakeMoney redraws it.
                    case R.id.fl_can:
                        list.get(position).setCanAnimate(true);
                        editArticleFakeMoney(position);
                        break;
                    case R.id.iv_more:// 分享
                        RecommendBean article = list.get(position);
                        String shareTitle = TextUtils.isEmpty(article.getTitle()) ? "示例app-你的爱宠专属社区" : article.getTitle();
                        // The post id is appended so the shared link points to this item.
                        String shareUrl = "https://app.example/share.html?id=" + article.getId();
                        ShareBean shareBean = new ShareBean(shareTitle, list.get(position).getProfileContent(),
                                shareUrl, StringUtils.getOneImage(article.getImgs()));
                        sharePopup.setShareBean(shareBean);
                        sharePopup.setUserId(list.get(position).getUserId());
                        // The popup keeps this position and the content id; the listener methods
                        // set below look up list by the position they receive.
                        sharePopup.setPosition(position);
                        sharePopup.setContentId(list.get(position).getId());
                        sharePopup.setContentType(0);
                        sharePopup.showPopupWindow();
                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Types "0", "1" and "2" open the article, discussion and moment detail screens.
                // Any other value does nothing.
                String type = list.get(position).getType();
                Bundle bundle;
                switch (type) {
                    case "0":
                        bundle = new Bundle();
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
                currentPage++;
                if (currentPage > totalPage) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }
                isLoadingMore = true;
                // The topic banner is reloaded on load-more too, not only on refresh.
                hotTopic();
                recommendList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The list is not cleared here; recommendList clears it only when page 1 arrives,
                // so the old items stay visible if the refresh fails.
                currentPage = 1;
                isRefreshing = true;
                hotTopic();
                recommendList();
            }
        });
        sharePopup.setOnItemClickListener(new SharePopup.OnItemClickListener() {
            @Override
            public void onQuickForward(int position) {
                addArticleForward(list.get(position).getId());
            }

            @Override
            public void onForward(int position) {
                RecommendBean article = list.get(position);
                Bundle bundle = new Bundle();
                // Posts without image URLs fall back to the photo path; otherwise the first URL
                // parsed from imgs is sent.
                if (TextUtils.isEmpty(article.getImgs())) {
                    bundle.putString("img", article.getPhotoPath());
                } else {
                    bundle.putString("img", StringUtils.getImageUrlsFromString(article.getImgs()).get(0));
                }
                // Type 2 is the moment type in the item click switch above, and for it the
                // author's name is used as the title.
                if (Integer.parseInt(article.getType()) == 2) {
                    bundle.putString("title", article.getUserName());
                } else {
                    bundle.putString("title", article.getTitle());
                }
                bundle.putString("content", article.getProfileContent());
                bundle.putInt("articleId", article.getId());
                bundle.putString("type", article.getType());
                openActivity(ForwardActivity.class, bundle);
                sharePopup.dismiss();
            }

            @Override
            public void onDelete(int position) {
                deleteArticle(position);
            }
        });

    }

    /**
     * The first load sets neither flag, so the results are appended to the still-empty list and no
     * header or footer is finished.
     */
    @Override
    protected void initData() {
        super.initData();
        hotTopic();
        recommendList();
    }

    /**
     * 热门话题
     */
    private void hotTopic() {
        get("article/hotTopic", new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                // Nothing changes when parsing returns null, so the banner keeps its previous
                // pages.
                TopicWrapper wrapper = JsonUtils.jsonToBean(result, TopicWrapper.class);
                if (wrapper != null) {
                    topicBeans = wrapper.getList();
                    // Rebuilds the banner from the new topic list and starts auto-play each time a
                    // topic response arrives.
                    banner.setAutoPlay(true)
                            .setIndicatorGravity(7)
                            .setPages(topicBeans, new HotTopicViewHolder())
                            .start();
                }
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    /**
     * 推荐列表
     */
    private void recommendList() {
        Map<String, Object> params = new HashMap<>();
        // Requests page currentPage with 10 items per page.
        params.put("pageNum", currentPage);
        params.put("pageSize", 10);
        post("article/HotArticle", params, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                RecommendPageWrapper wrapper = JsonUtils.jsonToBean(result, RecommendPageWrapper.class);
                if (wrapper != null) {
                    // Updated on every successful page, so onLoadMore always compares against the
                    // latest total.
                    totalPage = wrapper.getTotalPage();
                    if (isRefreshing) {
                        isRefreshing = false;
                        smartRefreshLayout.finishRefresh();
                        // Clearing happens before addAll, so page 1 replaces the old items instead
                        // of being appended to them.
                        list.clear();
                    }
                    if (isLoadingMore) {
                        // An empty page also ends paging, even when totalPage is not yet reached.
                        if (wrapper.getList().size() <= 0) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            smartRefreshLayout.finishLoadMore();
                        }
                        isLoadingMore = false;
                    }
                    // Pages are appended in arrival order; with pageSize 10, page 2 fills data
                    // positions 10 to 19.
                    list.addAll(wrapper.getList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (isRefreshing) {
                    isRefreshing = false;
                    smartRefreshLayout.finishRefresh();
                }
                // A failed load-more steps the page back, so the next pull asks for the same page
                // again. For example, if page 2 fails, currentPage returns to 1 and the next pull
                // requests 2.
                if (isLoadingMore) {
                    isLoadingMore = false;
                    smartRefreshLayout.finishLoadMore();
                    currentPage--;
                }
            }
        });
    }

    /**
     * 添加关注
     */
    private void addAttention(int userId, int position) {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("id", userId);
        post("user/addAttention", params, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                ToastUtils.show("关注成功");
                // The row is updated only after the server confirms; the adapter position is one
                // more than the list index because of the banner header.
                list.get(position).setIsAttention(1);
                adapter.notifyItemChanged(position + 1);
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    /**
     * 取消关注
     */
    private void removeAttention(int userId, int position) {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("id", userId);
        post("user/removeAttention", params, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                ToastUtils.show("取消关注成功");
                // Sets isAttention back to 0, so the next tap on the button follows again.
                list.get(position).setIsAttention(0);
                adapter.notifyItemChanged(position + 1);
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    /**
     * 动态赠送
     */
    private void editArticleFakeMoney(int position) {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        // Each tap sends exactly one unit, which the success callback mirrors locally.
        params.put("payNum", 1);
        params.put("payedId", list.get(position).getId());
        params.put("type", 0);
        post("article/editArticleFakeMoney", params, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                ToastUtils.show("赠送成功");
                int money = list.get(position).getFakeMoney();
                // Adds the one sent unit to the local count, so 5 becomes 6, and isCan 1 marks the
                // post as given to.
                list.get(position).setFakeMoney(money + 1);
                list.get(position).setIsCan(1);
                adapter.notifyItemChanged(position + 1);
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    /**
     * 点赞
     */
    private void praiseMoment(int like, int position) {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        // The like value is 1 to like and -1 to unlike, matching the two calls from the item child
        // listener.
        params.put("like", like);
        params.put("likedId", list.get(position).getId());
        params.put("type", 0);
        post("article/editArticleLike", params, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                int praisedNums = list.get(position).getPraisedNums();
                // The local count moves by one in the same direction as the request. For example,
                // 12 likes becomes 11 on unlike and 13 on like, and isLike is set to match.
                if (like == -1) {
                    list.get(position).setPraisedNums(praisedNums - 1);
                    list.get(position).setIsLike(0);
                } else {
                    list.get(position).setPraisedNums(praisedNums + 1);
                    list.get(position).setIsLike(1);
                }
                adapter.notifyItemChanged(position + 1);
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    /**
     * 转发文章
     */
    private void addArticleForward(int articleId) {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        // Sends a fixed text as the forward content, unlike onForward, which opens ForwardActivity
        // so the user can write their own.
        params.put("articleId", articleId);
        params.put("content", "转发");
        post("article/addArticleForward", params, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                ToastUtils.show("转发成功");
                sharePopup.dismiss();
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    /**
     * 删除动态
     */
    private void deleteArticle(int position) {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        // The delete endpoint takes an array of ids, so the single id is wrapped in a one-element
        // array.
        params.put("ids", new Object[]{list.get(position).getId()});
        post("article/deleteMore", params, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                ToastUtils.show("成功删除");
                // The item is removed from list before the adapter is notified at position + 1, so
                // the header offset keeps the right row removed and the rest of the rows shift up.
                list.remove(position);
                adapter.notifyItemRemoved(position + 1);
                sharePopup.dismiss();
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    /**
     * Gives the layout that BaseFragment inflates, which must contain the recycler and
     * smart_refresh_layout views bound above.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_hot;
    }
}
