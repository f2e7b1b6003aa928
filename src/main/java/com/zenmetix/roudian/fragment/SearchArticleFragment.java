/*
 * Shows search results for articles in a RecyclerView, fetching ten items per page from
 * "search/article" and appending each page to one list that backs the adapter. The
 * SmartRefreshLayout's load-more callback fetches the next page, and a SearchEvent from EventBus
 * resets paging and clears the list before fetching again. Item child clicks, PraiseEvents and the
 * share popup all act on an entry by its adapter position: they post a request and, on success,
 * patch that entry locally and rebind only its row. eventType is derived in initWidget from
 * orderType and searchType, so those arguments must already be read by then.
 */
package com.zenmetix.roudian.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.activity.ArticleDetailActivity;
import com.zenmetix.roudian.activity.DiscussDetail2Activity;
import com.zenmetix.roudian.activity.ForwardActivity;
import com.zenmetix.roudian.activity.MomentDetail2Activity;
import com.zenmetix.roudian.adapter.RecommendAdapter;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.base.BaseFragment;
import com.zenmetix.roudian.bean.RecommendBean;
import com.zenmetix.roudian.bean.ShareBean;
import com.zenmetix.roudian.dialog.SharePopup;
import com.zenmetix.roudian.event.PraiseEvent;
import com.zenmetix.roudian.event.SearchEvent;
import com.zenmetix.roudian.util.FastClickUtil;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.util.StringUtils;
import com.zenmetix.roudian.wrapper.SearchComprehensivePageWrapper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchArticleFragment extends BaseFragment {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * The one list shared by the adapter and every request callback. Positions passed between
     * listeners, the popup and events are indexes into it, so adding or removing entries shifts
     * them.
     */
    private List<RecommendBean> list = new ArrayList<>();
    private RecommendAdapter adapter;
    /**
     * 1-based page number sent with each search; load-more raises it before requesting, and a
     * failed load-more lowers it again.
     */
    private int currentPage = 1;
    /**
     * Forwarded unchanged to the search request; the value 1 also makes PraiseEvent.TIME the
     * eventType, whatever searchType is.
     */
    private int orderType;
    /**
     * Values 0, 1 and 2 select the article, discuss and moment page types; values of 3 or more are
     * left out of the search request entirely.
     */
    private int searchType;
    /**
     * Keeps its default of 0 when orderType is not 1 and searchType is outside 0 to 2, because no
     * branch assigns it then.
     */
    private int eventType;
    /**
     * Taken from the latest successful response. It is 0 until then, so a load-more before the
     * first page arrives turns currentPage 1 into 2, finds 2 > 0 and shows no more data.
     */
    private int totalPage;
    private String searchText;
    /**
     * True only while a load-more request is in flight, so its callback knows to close the
     * load-more footer and, on failure, undo the page increment. The initial fetch and SearchEvent
     * fetches leave it false.
     */
    private boolean isLoadingMore = false;

    private SharePopup sharePopup;

    @Override
    protected void initArgs(Bundle bundle) {
        super.initArgs(bundle);
        if (bundle != null) {
            // Bundle.getInt returns 0 for an absent key, so missing orderType or searchType behave
            // as 0.
            orderType = bundle.getInt("orderType");
            searchText = bundle.getString("searchText");
            searchType = bundle.getInt("searchType");
        }
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);

        // Page type used to match PraiseEvents to this list
        if (orderType == 1) {
            eventType = PraiseEvent.TIME;
        } else {
            if (searchType == 0) {
                eventType = PraiseEvent.ARTICLE;
            } else if (searchType == 1) {
                eventType = PraiseEvent.DISCUSS;
            } else if (searchType == 2) {
                eventType = PraiseEvent.MOMENT;
            }
        }

        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new RecommendAdapter(list, eventType);
        recycler.setAdapter(adapter);
        // BaseQuickAdapter shows this view while the list is empty, for example before the first
        // page arrives or right after a SearchEvent clears the list.
        adapter.setEmptyView(R.layout.empty_search_view, (ViewGroup) recycler.getParent());

        // Only load-more is enabled; a new query arrives through update() rather than
        // pull-to-refresh.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with totalPage 3 and currentPage 3, the page becomes 4, which exceeds
                // totalPage, so the footer shows no more data and no request is sent.
                currentPage++;
                if (currentPage > totalPage) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }
                isLoadingMore = true;
                searchArticle();
            }
        });

        sharePopup = new SharePopup(mContext);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.btn_follow:
                        // Returns early when FastClickUtil reports a fast click, so rapid repeat
                        // taps do not send extra follow or unfollow requests.
                        if (FastClickUtil.isFastClick()) return;
                        // An isAttention of 0 sends a follow request; any other value sends an
                        // unfollow.
                        if (list.get(position).getIsAttention() == 0)
                            addAttention(list.get(position).getUserId(), position);
                        else removeAttention(list.get(position).getUserId(), position);
                        break;

                    case R.id.iv_more:
                        RecommendBean recommendBean = list.get(position);
                        // 可能title为空
                        String shareTitle;
                        // TextUtils.isEmpty is true for null as well as "", so either case uses
                        // the fixed fallback title.
                        if (TextUtils.isEmpty(recommendBean.getTitle())) {
                            shareTitle = "宠圈app-你的爱宠专属社区";
                        } else {
                            shareTitle = recommendBean.getTitle();
                        }
                        // The share link is built from the item id, and a single image is chosen
                        // from imgs by StringUtils.getOneImage.
                        ShareBean shareBean = new ShareBean(shareTitle, recommendBean.getProfileContent(),
                                "https://www.share.example/share.html?id=" + recommendBean.getId(),
                                StringUtils.getOneImage(recommendBean.getImgs()));
                        sharePopup.setShareBean(shareBean);
                        sharePopup.setUserId(list.get(position).getUserId());
                        sharePopup.setPosition(position);
                        sharePopup.setContentId(list.get(position).getId());
                        // Content type 0 is passed for every item, whatever its own type string
                        // is.
                        sharePopup.setContentType(0);
                        sharePopup.showPopupWindow();
                        break;

                    case R.id.fl_like:
                        // An isLike of 0 sends a like (+1) and sets the animate flag first;
                        // otherwise an unlike (-1) is sent. The row is rebound only when the
                        // request succeeds.
                        if (list.get(position).getIsLike() == 0) {
                            list.get(position).setLikeAnimate(true);
                            praiseMoment(1, position);
                        } else {
                            praiseMoment(-1, position);
                        }
                        break;

                    case R.id.fl_can:
                        // Each tap gifts exactly one unit through editArticleFakeMoney.
                        list.get(position).setCanAnimate(true);
                        editArticleFakeMoney(position);
                        break;
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The server sends the content type as a string. Anything other than "0", "1" or
                // "2" opens nothing.
                switch (list.get(position).getType()) {
                    case "0":
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", list.get(position).getId());
                        bundle.putInt("userId", list.get(position).getUserId());
                        openActivity(ArticleDetailActivity.class, bundle);
                        break;

                    case "1":
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("id", list.get(position).getId());
                        bundle1.putInt("userId", list.get(position).getUserId());
                        openActivity(DiscussDetail2Activity.class, bundle1);
                        break;

                    case "2":
                        Bundle bundle2 = new Bundle();
                        bundle2.putInt("id", list.get(position).getId());
                        bundle2.putInt("userId", list.get(position).getUserId());
                        openActivity(MomentDetail2Activity.class, bundle2);
                        break;
                }
            }
        });

        sharePopup.setOnItemClickListener(new SharePopup.OnItemClickListener() {
            @Override
            public void onQuickForward(int position) {
                // The quick forward posts directly without opening the editor; the popup closes on
                // success.
                addArticleForward(list.get(position).getId());
            }

            @Override
            public void onForward(int position) {
                RecommendBean recommendBean = list.get(position);
                Bundle bundle = new Bundle();
                // Falls back to the author's photo path when the item has no images.
                if (TextUtils.isEmpty(recommendBean.getImgs())) {
                    bundle.putString("img", recommendBean.getPhotoPath());
                } else {
                    bundle.putString("img", StringUtils.getOneImage(recommendBean.getImgs()));
                }
                // Integer.parseInt throws NumberFormatException on a non-numeric type. Type 2
                // items use the author's user name as the title; all others use their own title.
                if (Integer.parseInt(recommendBean.getType()) == 2) {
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
        // The first fetch uses page 1 and the search text from the arguments.
        searchArticle();
    }

    private void searchArticle() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", currentPage);
        map.put("size", 10);
        map.put("orderType", orderType);
        map.put("searchText", searchText);
        // With searchType 3 or more, the request carries no searchType key at all.
        if (searchType < 3) {
            map.put("searchType", searchType);
        }
        post("search/article", map, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                SearchComprehensivePageWrapper wrapper = JsonUtils.jsonToBean(result, SearchComprehensivePageWrapper.class);
                if (wrapper != null) {
                    // Refreshed on every successful response, so the load-more bound follows the
                    // server's latest count.
                    totalPage = wrapper.getTotalPage();
                    if (isLoadingMore) {
                        // An empty page ends paging with no more data even if totalPage claimed
                        // more pages.
                        if (wrapper.getList().size() == 0) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            smartRefreshLayout.finishLoadMore();
                        }
                        isLoadingMore = false;
                    }
                    // Pages are appended to the list, never replaced; only update() clears it.
                    list.addAll(wrapper.getList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (isLoadingMore) {
                    smartRefreshLayout.finishLoadMore();
                    isLoadingMore = false;
                    // Undoes the increment so the next pull retries the same page. Example: page 3
                    // fails, currentPage returns to 2, and the next load-more requests 3 again.
                    currentPage--;
                }
            }
        });
    }

    /**
     * Delivered on the main thread, so the list and adapter are changed on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void search(SearchEvent searchEvent) {
        update(searchEvent.getSearchStr());
    }

    private void update(String searchStr) {
        searchText = searchStr;
        currentPage = 1;
        // Clears the earlier no-more-data state so load-more works again for the new query.
        smartRefreshLayout.setNoMoreData(false);
        // The old results are dropped before the request, so the empty view shows until the new
        // page arrives.
        list.clear();
        adapter.notifyDataSetChanged();
        searchArticle();
    }

    /**
     * 发送关注请求
     */
    private void addAttention(int userId, int position) {
        showLoading();
        Map<String, Object> param = new HashMap<>();
        param.put("id", userId);
        post("user/addAttention", param, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                ToastUtils.show("关注成功");
                // Writes into the index captured at click time; it updates the intended entry only
                // if the list has not shifted in the meantime.
                list.get(position).setIsAttention(1);
                adapter.notifyItemChanged(position);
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
        Map<String, Object> param = new HashMap<>();
        param.put("id", userId);
        post("user/removeAttention", param, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                ToastUtils.show("取消关注成功");
                list.get(position).setIsAttention(0);
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void praise(PraiseEvent event) {
        // Events tagged with another page type are ignored; the event's position is used as an
        // index into this fragment's list.
        if (event != null && event.getPageType() == eventType) {
            int position = event.getPosition();
            // A LIKE event sends +1 when checked and -1 when not; any other event type is treated
            // as a gift.
            if (event.getType() == PraiseEvent.LIKE) {
                if (event.isChecked()) {
                    praiseMoment(1, position);
                } else {
                    praiseMoment(-1, position);
                }
            } else {
                editArticleFakeMoney(position);
            }
        }
    }

    private void editArticleFakeMoney(int position) {
        showLoading();
        Map<String, Object> param = new HashMap<>();
        // Gifts one unit to the item's id, with type 0.
        param.put("payNum", 1);
        param.put("payedId", list.get(position).getId());
        param.put("type", 0);
        post("article/editArticleFakeMoney", param, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                ToastUtils.show("赠送成功");
                // The count is raised locally by one rather than fetched again, and isCan is set
                // to 1.
                int fakeMoney = list.get(position).getFakeMoney();
                list.get(position).setFakeMoney(fakeMoney + 1);
                list.get(position).setIsCan(1);
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    private void praiseMoment(int like, int position) {
        showLoading();
        Map<String, Object> param = new HashMap<>();
        param.put("like", like);
        param.put("likedId", list.get(position).getId());
        param.put("type", 0);
        post("article/editArticleLike", param, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                int praisedNums = list.get(position).getPraisedNums();
                // like is either +1 or -1. Example: praisedNums 5 with like -1 becomes 4 and
                // isLike becomes 0; with +1 it becomes 6 and isLike 1.
                if (like == -1) {
                    list.get(position).setPraisedNums(praisedNums - 1);
                    list.get(position).setIsLike(0);
                } else {
                    list.get(position).setPraisedNums(praisedNums + 1);
                    list.get(position).setIsLike(1);
                }
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    private void addArticleForward(int articleId) {
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("articleId", articleId);
        // A fixed text is sent as the forward content, since quick forward has no user input.
        map.put("content", "转发");
        post("article/addArticleForward", map, new BaseCallback() {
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

    private void deleteArticle(int position) {
        showLoading();
        Map<String, Object> map = new HashMap<>();
        // The endpoint takes an array of ids; a single-element array deletes just this item.
        map.put("ids", new Object[]{list.get(position).getId()});
        post("article/deleteMore", map, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                ToastUtils.show("成功删除");
                // Removing the entry shifts every later position down by one, and
                // notifyItemRemoved keeps the adapter's rows aligned with the list.
                list.remove(position);
                adapter.notifyItemRemoved(position);
                sharePopup.dismiss();
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    @Override
    protected boolean useEventBus() {
        // The @Subscribe methods search and praise receive events only if this fragment is
        // registered with EventBus, which this flag requests.
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_search_article;
    }

}
