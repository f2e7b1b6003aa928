/*
 * Shows a scrolling feed of recommended posts that supports pull-to-refresh, load-more, follow and
 * unfollow, liking, gifting, sharing, forwarding and deleting. One list is shared by the adapter
 * and every network callback, and each action indexes it by the adapter position of the tapped
 * row. Each action posts to a server endpoint, and its success callback changes the matching entry
 * in place, then tells the adapter which row changed. A single SharePopup is filled with the
 * tapped item's data before it is shown, and it hands the same position back to the forward and
 * delete handlers.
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
import com.zenmetix.roudian.util.FastClickUtil;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.util.StringUtils;
import com.zenmetix.roudian.wrapper.RecommendWrapper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendFragment extends BaseFragment {

    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.recycler)
    RecyclerView recycler;

    private RecommendAdapter adapter;
    /**
     * Backing list for the adapter, which receives this same instance, so any change here must be
     * followed by a notify call before the RecyclerView sees it.
     */
    private List<RecommendBean> list;

    /**
     * Set by the refresh or load-more listener just before recommendList runs, and cleared in its
     * callback, so the callback knows which indicator to finish and whether to clear the list
     * first.
     */
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;

    /**
     * Created once and reused for every row; the iv_more handler overwrites its share data, user,
     * position and content id before each show.
     */
    private SharePopup sharePopup;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);

        // The list must exist before the adapter is built, because the adapter is given this
        // reference and renders whatever it holds.
        list = new ArrayList<>();

        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new RecommendAdapter(list, PraiseEvent.RECOMMEND);
        recycler.setAdapter(adapter);
        // The empty view is attached to the RecyclerView's parent and is shown while the list has
        // no entries.
        adapter.setEmptyView(R.layout.empty_draft_view, (ViewGroup) recycler.getParent());

        sharePopup = new SharePopup(mContext);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.btn_follow:
                        // Only the follow button is throttled, so a quick double tap cannot send
                        // two follow or unfollow requests.
                        if (FastClickUtil.isFastClick()) {
                            return;
                        }

                        // An isAttention of 0 sends a follow request; any other value sends an
                        // unfollow.
                        if (list.get(position).getIsAttention() == 0) {
                            addAttention(list.get(position).getUserId(), position);
                        } else {
                            removeAttention(list.get(position).getUserId(), position);
                        }
                        break;
                    case R.id.fl_can:
                        // The animation flag is set at tap time, before the gift request is sent,
                        // so it is set whether or not the request succeeds.
                        list.get(position).setCanAnimate(true);
                        editArticleFakeMoney(position);
                        break;
                    case R.id.fl_like:
                        // isLike 0 sends like = 1 and arms the like animation; otherwise like = -1
                        // removes the like with no animation.
                        if (list.get(position).getIsLike() == 0) {
                            list.get(position).setLikeAnimate(true);
                            praiseMoment(1, position);
                        } else {
                            praiseMoment(-1, position);
                        }
                        break;
                    case R.id.iv_more:
                        RecommendBean bean = list.get(position);
                        // An empty or null title is replaced by a fixed default title for the
                        // share card.
                        String title = TextUtils.isEmpty(bean.getTitle()) ? "粉爪app-你的爱宠专属社区" : bean.getTitle();
                        ShareBean shareBean = new ShareBean(title, bean.getProfileContent(),
                                "https://share.example/share.html?id=" + bean.getId(),
                                StringUtils.getOneImage(bean.getImgs()));
                        sharePopup.setShareBean(shareBean);
                        sharePopup.setUserId(list.get(position).getUserId());
                        sharePopup.setPosition(position);
                        // The content type is always 0 here, whatever the item's own type string
                        // is.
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
                // The type string picks the detail screen: "0", "1" and "2" each open their own
                // activity with the same id and userId extras, and any other value does nothing.
                switch (list.get(position).getType()) {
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
                // Only the flag differs between load-more and refresh; both send the same request,
                // and the callback decides whether to clear or append.
                isLoadingMore = true;
                recommendList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isRefreshing = true;
                recommendList();
            }
        });

        sharePopup.setOnItemClickListener(new SharePopup.OnItemClickListener() {
            @Override
            public void onQuickForward(int position) {
                // Quick forward posts at once with fixed text; the popup closes only when the
                // request succeeds.
                addArticleForward(list.get(position).getId());
            }

            @Override
            public void onForward(int position) {
                RecommendBean bean = list.get(position);

                Bundle b = new Bundle();
                // With no imgs string the author's photo path is used; otherwise the first URL
                // parsed from imgs is used.
                if (TextUtils.isEmpty(bean.getImgs())) {
                    b.putString("img", bean.getPhotoPath());
                } else {
                    b.putString("img", StringUtils.getImageUrlsFromString(bean.getImgs()).get(0));
                }

                // For type 2 the forward screen shows the user name as its title; other types use
                // the post title.
                if (Integer.parseInt(bean.getType()) == 2) {
                    b.putString("title", bean.getUserName());
                } else {
                    b.putString("title", bean.getTitle());
                }
                b.putString("content", bean.getProfileContent());
                b.putInt("articleId", bean.getId());
                b.putString("type", bean.getType());

                openActivity(ForwardActivity.class, b);
                // The popup is dismissed right after the forward screen is launched, so it is not
                // left open when the user returns.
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
        // Both flags are false on this first load, so the callback neither finishes an indicator
        // nor clears the list; it only appends to the empty list.
        recommendList();
    }

    private void addAttention(int id, int position) {
        showLoading();

        Map<String, Object> map = new HashMap<>();
        map.put("id", id);

        post("user/addAttention", map, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                ToastUtils.show("关注成功");

                list.get(position).setIsAttention(1);
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    private void removeAttention(int id, int position) {
        showLoading();

        Map<String, Object> map = new HashMap<>();
        map.put("id", id);

        post("user/removeAttention", map, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                ToastUtils.show("取消关注成功");

                list.get(position).setIsAttention(0);
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    private void recommendList() {
        get("article/findRecommendArticleList", new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                RecommendWrapper wrapper = JsonUtils.jsonToBean(response, RecommendWrapper.class);
                // An unparsable response returns here, before the flags are read or any indicator
                // is finished.
                if (wrapper == null) {
                    return;
                }

                if (isRefreshing) {
                    isRefreshing = false;
                    smartRefreshLayout.finishRefresh();
                    // Only a refresh clears the list, and the new results are added below this.
                    list.clear();
                }
                if (isLoadingMore) {
                    isLoadingMore = false;
                    // An empty page on load-more tells the layout there is no more data, which
                    // stops further load-more triggers; a non-empty page just ends the loading
                    // state.
                    if (wrapper.getList().size() <= 0) {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        smartRefreshLayout.finishLoadMore();
                    }
                }

                list.addAll(wrapper.getList());

                // A full data-set notify is used because a refresh may have cleared the list and
                // rows were appended.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int code, String message) {
                // On failure the list is left as it was; only the running indicator is stopped and
                // its flag reset.
                if (isRefreshing) {
                    isRefreshing = false;
                    smartRefreshLayout.finishRefresh();
                }
                if (isLoadingMore) {
                    isLoadingMore = false;
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    private void editArticleFakeMoney(int position) {
        showLoading();

        Map<String, Object> map = new HashMap<>();
        // Each tap gifts exactly one unit, and type 0 is sent for every item.
        map.put("payNum", 1);
        map.put("payedId", list.get(position).getId());
        map.put("type", 0);

        post("article/editArticleFakeMoney", map, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                ToastUtils.show("赠送成功");

                // The local count is bumped by one on success, for example 3 becomes 4, and isCan
                // is set to 1 without re-reading the server value.
                int fakeMoneyNums = list.get(position).getFakeMoney();
                list.get(position).setFakeMoney(++fakeMoneyNums);
                list.get(position).setIsCan(1);

                adapter.notifyItemChanged(position);
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    private void praiseMoment(int like, int position) {
        showLoading();

        Map<String, Object> map = new HashMap<>();
        map.put("like", like);
        map.put("likedId", list.get(position).getId());
        map.put("type", 0);

        post("article/editArticleLike", map, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();

                // The like count is changed by one in the direction sent, for example 5 becomes 6
                // with isLike 1 after a like, or 6 becomes 5 with isLike 0 after an unlike.
                int praisedCount = list.get(position).getPraisedNums();

                if (like == -1) {
                    list.get(position).setPraisedNums(--praisedCount);
                    list.get(position).setIsLike(0);
                } else {
                    list.get(position).setPraisedNums(++praisedCount);
                    list.get(position).setIsLike(1);
                }
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    private void addArticleForward(int id) {
        showLoading();

        Map<String, Object> map = new HashMap<>();
        map.put("articleId", id);
        // A quick forward always sends the same fixed content text.
        map.put("content", "转发");

        post("article/addArticleForward", map, new BaseCallback() {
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

    private void deleteArticle(int position) {
        showLoading();

        Map<String, Object> map = new HashMap<>();
        // The delete endpoint takes an array of ids; here it holds only this item's id.
        map.put("ids", new Object[] {list.get(position).getId()});

        post("article/deleteMore", map, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                ToastUtils.show("成功删除");

                // The entry is removed at the position captured when the delete was sent, and
                // notifyItemRemoved lets the adapter animate that single row out.
                list.remove(position);
                adapter.notifyItemRemoved(position);

                sharePopup.dismiss();
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }
}
