/*
 * Shows a paged list of items for one label. Items load ten at a time from
 * article/findLableDetailArticleByLableId into one list, and a RecommendAdapter draws that list.
 * initArgs must run before initWidget, because the adapter is built with eventType and each
 * request sends type and labelId. Pull-to-refresh, load-more, the sort toggle and a matching
 * SortEvent each set currentPage and either isRefreshing or isLoadingMore, then call getArticle.
 * The response callback reads those flags to decide whether to clear the list and which indicator
 * to finish. Row buttons and the share popup send follow, like, tip, forward and delete requests,
 * and on success they patch the same list entry in place.
 */
package com.zenmetix.roudian.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.zenmetix.roudian.event.SortEvent;
import com.zenmetix.roudian.util.FastClickUtil;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.util.StringUtils;
import com.zenmetix.roudian.wrapper.RecommendPageWrapper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LabelRelatedArticleFragment extends BaseFragment {

    @BindView(R.id.tv_sort)
    TextView tvSort;
    @BindView(R.id.iv_sort)
    ImageView ivSort;
    @BindView(R.id.ll_sort)
    LinearLayout llSort;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    private RecommendAdapter adapter;

    /**
     * Sent as the request's sortType. switchSortType flips it between 1 and 0, and any value other
     * than 1 becomes 1.
     */
    private int sortType = 1;
    /**
     * 1-based page number sent with each request. Refresh and sort changes reset it to 1, and
     * load-more advances it.
     */
    private int currentPage = 1;
    /**
     * Page count from the last successful response. Until the first response it is 0, so a
     * load-more before then moves to page 2, which is above 0, and stops without a request.
     */
    private int totalPage = 0;
    /**
     * Defaults to 3 only when no arguments arrive. It is sent as the request type, and
     * SortEvent.getType must equal it for sort to react.
     */
    private int type = 3;

    private int labelId;
    private int eventType;
    /**
     * The adapter is built over this instance, so rows change by clear, addAll, remove and setters
     * on entries, each followed by a notify call.
     */
    private List<RecommendBean> list = new ArrayList<>();
    /**
     * Tells the shared response callback whether the pending request was a refresh. isLoadingMore
     * does the same for load-more.
     */
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;
    //分享弹窗
    private SharePopup sharePopup;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_label_related_article;
    }

    @Override
    protected void initArgs(Bundle bundle) {
        super.initArgs(bundle);
        if (bundle != null) {
            // With a bundle present, getInt gives 0 for a missing key, so type then becomes 0
            // rather than the default 3.
            type = bundle.getInt("type");
            labelId = bundle.getInt("labelId");
            eventType = bundle.getInt("eventType");
        }
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);

        sharePopup = new SharePopup(mContext);

        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        // eventType is read once here, so initArgs has to have set it before initWidget runs.
        adapter = new RecommendAdapter(list, eventType);
        recycler.setAdapter(adapter);
        // The empty layout is attached to the recycler's parent and shows while the list has no
        // rows.
        adapter.setEmptyView(R.layout.empty_draft_view, (ViewGroup) recycler.getParent());
        recycler.setNestedScrollingEnabled(false);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.fl_can://举手
                        // Only the animation flag is set before the request. The tip count and
                        // isCan change in editArticleFakeMoney's success callback.
                        list.get(position).setCanAnimate(true);
                        editArticleFakeMoney(position);
                        break;
                    case R.id.btn_follow://关注
                        // Taps that FastClickUtil reports as too quick are dropped, so repeated
                        // taps do not send a second follow or unfollow.
                        if (FastClickUtil.isFastClick()) {
                            return;
                        }
                        // isAttention 0 means the user is not followed, so the tap follows. Any
                        // other value unfollows.
                        if (list.get(position).getIsAttention() == 0) {
                            addAttention(list.get(position).getUserId(), position);
                        } else {
                            removeAttention(list.get(position).getUserId(), position);
                        }
                        break;

                    case R.id.fl_like://点赞
                        // isLike 0 sends like 1 with the animation flag set. Any other value sends
                        // -1, which praiseMoment applies as a decrement.
                        if (list.get(position).getIsLike() == 0) {
                            list.get(position).setLikeAnimate(true);
                            praiseMoment(1, position);
                        } else {
                            praiseMoment(-1, position);
                        }
                        break;

                    case R.id.iv_more://更多
                        RecommendBean item = list.get(position);
                        // The share title falls back to a fixed text when the item title is empty.
                        // The image is the first one StringUtils takes from imgs.
                        sharePopup.setShareBean(new ShareBean(TextUtils.isEmpty(item.getTitle()) ? "宠圈app-你的爱宠专属社区" : item.getTitle(),
                                item.getProfileContent(), "https://www.share.example/share.html?id=" + item.getId(),
                                StringUtils.getOneImage(item.getImgs())));
                        sharePopup.setUserId(list.get(position).getUserId());
                        // The popup keeps this position and hands it back to the onQuickForward,
                        // onForward and onDelete callbacks below.
                        sharePopup.setPosition(position);
                        sharePopup.setContentId(list.get(position).getId());
                        sharePopup.setContentType(0);
                        sharePopup.showPopupWindow();
                        break;
                    default:
                        break;
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Type "0", "1" or "2" opens an article, topic or moment screen. Any other value
                // opens nothing. A null type throws, because switching on a null String throws.
                // This local type hides the field type used in the request parameters.
                String type = list.get(position).getType();
                switch (type) {
                    case "0"://文章
                        Bundle b = new Bundle();
                        b.putInt("id", list.get(position).getId());
                        b.putInt("userId", list.get(position).getUserId());
                        openActivity(ArticleDetailActivity.class, b);
                        break;
                    case "1"://话题
                        Bundle b1 = new Bundle();
                        b1.putInt("id", list.get(position).getId());
                        b1.putInt("userId", list.get(position).getUserId());
                        openActivity(DiscussDetail2Activity.class, b1);
                        break;
                    case "2"://动态
                        Bundle b2 = new Bundle();
                        b2.putInt("id", list.get(position).getId());
                        b2.putInt("userId", list.get(position).getUserId());
                        openActivity(MomentDetail2Activity.class, b2);
                        break;
                }
            }
        });

        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The list is not cleared here; getArticle's success callback clears it when page
                // 1 arrives, so old rows stay visible until then.
                currentPage = 1;
                isRefreshing = true;
                getArticle();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page counter advances before the check. Once it passes totalPage, no
                // request is sent. With totalPage 3, a load-more after page 3 moves to 4 and stops
                // there.
                currentPage++;
                if (currentPage > totalPage) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }
                isLoadingMore = true;
                getArticle();

            }
        });

        sharePopup.setOnItemClickListener(new SharePopup.OnItemClickListener() {
            @Override
            public void onQuickForward(int position) {
                // Quick forward posts straight to the server. onForward instead opens
                // ForwardActivity with the item's data.
                addArticleForward(list.get(position).getId());
            }

            @Override
            public void onForward(int position) {
                RecommendBean recommendBean = list.get(position);
                Bundle bundle = new Bundle();
                // The image is the first URL parsed from imgs when imgs is non-empty, otherwise
                // the item's photoPath.
                if (TextUtils.isEmpty(recommendBean.getImgs())) {
                    //没有首图
                    bundle.putString("img", recommendBean.getPhotoPath());
                } else {
                    //有首图
                    List<String> imageUrls = StringUtils.getImageUrlsFromString(recommendBean.getImgs());
                    bundle.putString("img", imageUrls.get(0));
                }
                // parseInt throws NumberFormatException for a non-numeric type. Type 2 uses the
                // user name as the title, and every other type uses the item title.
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
    }

    @Override
    protected void firstInitData() {
        super.firstInitData();
        // The first load starts here, and initData adds nothing. Later loads come from refresh,
        // load-more and sort changes.
        getArticle();
    }

    private void getArticle() {
        // Request carries the current page, a page size of 10, sortType, type and labelId, with
        // the key spelled lableId.
        Map<String, Object> params = new HashMap<>();
        params.put("page", currentPage);
        params.put("size", 10);
        params.put("sortType", sortType);
        params.put("type", type);
        params.put("lableId", labelId);
        post("article/findLableDetailArticleByLableId", params, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                RecommendPageWrapper wrapper = JsonUtils.jsonToBean(response, RecommendPageWrapper.class);
                // On a null wrapper nothing is reset: the flags stay set and the header or footer
                // is not finished.
                if (wrapper != null) {
                    // Stored on every successful response, so onLoadMore always checks against the
                    // latest count.
                    totalPage = wrapper.getTotalPage();
                    // For a refresh, the header is finished and the list is cleared only now. Page
                    // 1 is then added below, so the new rows replace the old ones.
                    if (isRefreshing) {
                        smartRefreshLayout.finishRefresh();
                        isRefreshing = false;
                        list.clear();
                    }
                    if (isLoadingMore) {
                        // An empty page during load-more also marks the end of data, even when
                        // currentPage has not yet passed totalPage.
                        if (wrapper.getList().size() == 0) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            smartRefreshLayout.finishLoadMore();
                        }
                        isLoadingMore = false;
                    }

                    // New rows are added in both cases: after the clear on refresh, or after the
                    // existing rows on load-more.
                    list.addAll(wrapper.getList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // On failure the indicators are closed and the rows are kept. Load-more also
                // undoes its increment: a failed page 2 puts currentPage back at 1, so the next
                // load-more asks for page 2 again.
                if (isRefreshing) {
                    smartRefreshLayout.finishRefresh();
                    isRefreshing = false;
                }
                if (isLoadingMore) {
                    smartRefreshLayout.finishLoadMore();
                    isLoadingMore = false;
                    currentPage--;
                }
            }
        });
    }



    /**
     * 添加关注
     */
    private void addAttention(int userId, final int position) {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("id", userId);
        post("user/addAttention", params, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                ToastUtils.show("关注成功");
                // On success the row at the position captured when it was tapped is marked
                // followed and redrawn alone.
                list.get(position).setIsAttention(1);
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * 取消关注
     */
    private void removeAttention(int userId, final int position) {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("id", userId);
        post("user/removeAttention", params, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                ToastUtils.show("取消关注成功");
                // Mirrors addAttention, but sets isAttention back to 0.
                list.get(position).setIsAttention(0);
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * Sends one unit (payNum 1) for the item with content type 0. On success the row's fakeMoney
     * rises by one, isCan becomes 1, and the row is redrawn.
     */
    private void editArticleFakeMoney(final int position) {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("payNum", 1);
        params.put("payedId", list.get(position).getId());
        params.put("type", 0);
        post("article/editArticleFakeMoney", params, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                ToastUtils.show("赠送成功");
                int fakeMoney = list.get(position).getFakeMoney();
                list.get(position).setFakeMoney(fakeMoney + 1);
                list.get(position).setIsCan(1);
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * 点赞
     */
    private void praiseMoment(final int like, final int position) {
        // like is 1 or -1. On success the count moves by one and isLike follows, so 5 likes with
        // like -1 becomes 4 with isLike 0.
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("like", like);
        params.put("likedId", list.get(position).getId());
        params.put("type", 0);
        post("article/editArticleLike", params, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                int praisedNums = list.get(position).getPraisedNums();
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
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * Posts a forward with a fixed content text for the article id, and closes the popup once the
     * server answers successfully.
     */
    private void addArticleForward(int articleId) {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("articleId", articleId);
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
     * 删除文章
     */
    private void deleteArticle(final int position) {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        // ids is sent as an array with the single item id, so one request deletes one row.
        params.put("ids", new Object[]{list.get(position).getId()});
        post("article/deleteMore", params, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                ToastUtils.show("成功删除");
                // The row is removed from the list before notifyItemRemoved, so the adapter sees
                // the new list when it updates that index.
                list.remove(position);
                adapter.notifyItemRemoved(position);
                sharePopup.dismiss();
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * Tapping the sort row flips the order and reloads from page 1.
     */
    @OnClick(R.id.ll_sort)
    public void onViewClicked() {
        switchSortType();
    }

    /**
     * Runs on the main thread, so it can touch the list and views directly. Events whose type
     * differs from this fragment's type are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sort(SortEvent event) {
        if (event == null) {
            return;
        }
        if (event.getType() != type) {
            return;
        }
        // switchSortType flips the stored value, so the opposite is stored and the request goes out
        // with the event's sortType.
        sortType = event.getSortType() == 1 ? 0 : 1;
        switchSortType();
    }

    /**
     * Sets page 1 and isRefreshing so the response clears the list, then flips sortType before
     * sending the request.
     */
    private void switchSortType() {
        currentPage = 1;
        isRefreshing = true;
        if (sortType == 1) {
            sortType = 0;
        } else {
            sortType = 1;
        }
        getArticle();
    }


}
