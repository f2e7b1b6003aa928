/*
 * Shows a user's posts in a paged, pull-to-refresh list, filtered by a horizontal row of that
 * user's pets. firstInitData seeds the pet row with an all-pets entry and calls morePet, and the
 * reply to morePet triggers the first getArticleList. After that, the pet row, refresh and
 * load-more listeners drive getArticleList by resetting or advancing currentPage. The post list
 * field is shared with FollowAdapter, so each network callback edits it in place and then notifies
 * the adapter. Share-popup actions and the like, gift, forward and delete requests each update one
 * row by its index once the server replies.
 */
package com.zenmetix.roudian.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.activity.ArticleDetailActivity;
import com.zenmetix.roudian.activity.DiscussDetail2Activity;
import com.zenmetix.roudian.activity.ForwardActivity;
import com.zenmetix.roudian.activity.MomentDetail2Activity;
import com.zenmetix.roudian.adapter.DynamicPetAdapter;
import com.zenmetix.roudian.adapter.FollowAdapter;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.base.BaseFragment;
import com.zenmetix.roudian.bean.FollowArticle;
import com.zenmetix.roudian.bean.FollowBean;
import com.zenmetix.roudian.bean.PetBean;
import com.zenmetix.roudian.bean.ShareBean;
import com.zenmetix.roudian.dialog.SharePopup;
import com.zenmetix.roudian.event.PraiseEvent;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.util.SPUtils;
import com.zenmetix.roudian.util.StringUtils;
import com.zenmetix.roudian.wrapper.FollowPageWrapper;
import com.zenmetix.roudian.wrapper.PetPageWrapper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DynamicFragment extends BaseFragment {
    @BindView(R.id.recycler_pet)
    RecyclerView recyclerPet;
    @BindView(R.id.tv_dynamic_title)
    TextView tvDynamicTitle;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Whose posts are shown; it is read from the arguments, so it stays 0 if none were passed.
     */
    private int userId;
    /**
     * Pet filter for getArticleList; while it is null the petId parameter is left out of the
     * request.
     */
    private Integer petId=null;
    /**
     * Backing list of dynamicPetAdapter; its first entry is the local all-pets item added in
     * firstInitData.
     */
    private List<PetBean> petList = new ArrayList<>();
    private DynamicPetAdapter dynamicPetAdapter;
    /**
     * 1-based page sent with each request; onLoadMore advances it before checking totalPage.
     */
    private int currentPage = 1;
    /**
     * These two flags tell the shared response handler whether to close the refresh header and
     * replace the list, or close the load-more footer and append.
     */
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;
    /**
     * Page count from the last successful reply; it is 0 until then, so a load-more before any
     * reply ends with no more data.
     */
    private int totalPage = 0;
    private FollowAdapter adapter;
    /**
     * Backing list of adapter; every callback edits it in place and then notifies the adapter.
     */
    private List<FollowBean> list = new ArrayList<>();
    private SharePopup sharePopup;

    @Override
    protected void initArgs(Bundle bundle) {
        super.initArgs(bundle);
        if (bundle != null) {
            userId = bundle.getInt("userId");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_dynamic;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // The title depends on whether the shown user is the logged-in one; the stored id defaults
        // to 0, so when neither id is set the page reads as the user's own.
        int  loginId = (int) SPUtils.get("userId", 0);
        if ( userId == loginId) {
            tvDynamicTitle.setText("我的动态");
        } else {
            tvDynamicTitle.setText("Ta的动态");
        }

        sharePopup = new SharePopup(mContext);
        recyclerPet.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
        dynamicPetAdapter = new DynamicPetAdapter(petList);
        recyclerPet.setAdapter(dynamicPetAdapter);
        dynamicPetAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Choosing a pet restarts paging from page 1 with an empty list and re-enables
                // load-more before requesting that pet's posts.
                dynamicPetAdapter.setChecked(position);
                petId = petList.get(position).getId();
                currentPage = 1;
                list.clear();
                smartRefreshLayout.setNoMoreData(false);
                // Here adapter is the callback parameter, the pet row's adapter, which shadows the
                // field.
                adapter.notifyDataSetChanged();
                getArticleList();
            }
        });

        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new FollowAdapter(list,PraiseEvent.DYNAMIC);
        recycler.setAdapter(adapter);

        adapter.setEmptyView(R.layout.empty_home_draft_view, (ViewGroup) recycler.getParent());
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The more button builds share content for the tapped post: the title falls back
                // to a default app name when empty, and the link carries the article id.
                if (view.getId() == R.id.iv_more) {
                    FollowArticle followArticle = list.get(position).getArticleBo();
                    String title = TextUtils.isEmpty(followArticle.getTitle()) ? "示例app-你的爱宠专属社区" : followArticle.getTitle();
                    ShareBean bean = new ShareBean(title,
                            followArticle.getProfileContent(), "https://www.petapp.example/share.html?id=" + followArticle.getId(),
                            StringUtils.getOneImage(followArticle.getImgs()));
                    sharePopup.setShareBean(bean);
                    sharePopup.setUserId(list.get(position).getArticleBo().getUserId());
                    sharePopup.setContentId(list.get(position).getArticleBo().getId());
                    sharePopup.setContentType(0);
                    // The popup keeps the row index so that its callbacks below can look up the
                    // same entry in list.
                    sharePopup.setPosition(position);
                    sharePopup.showPopupWindow();
                }

                if (view.getId() == R.id.fl_can) {
                    // The animation flag is set before the request is sent, so it is set whether
                    // or not the gift succeeds.
                    list.get(position).getArticleBo().setCanAnimate(true);
                    editArticleFakeMoney(position);
                }

                if (view.getId() == R.id.fl_like) {
                    // An isLike of 0 sends 1 to like, and any other value sends -1 to unlike; only
                    // liking turns on the animation.
                    if (list.get(position).getArticleBo().getIsLike() == 0) {
                        list.get(position).getArticleBo().setLikeAnimate(true);
                        praiseMoment(1,position);
                    } else {
                        praiseMoment(-1,position);
                    }
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Unknown type strings open nothing.
                switch (list.get(position).getArticleBo().getType()) {
                    case "0": {
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", list.get(position).getArticleBo().getId());
                        bundle.putInt("userId", list.get(position).getArticleBo().getUserId());
                        openActivity(ArticleDetailActivity.class,bundle);
                        break;
                    }
                    case "1": {
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", list.get(position).getArticleBo().getId());
                        bundle.putInt("userId", list.get(position).getArticleBo().getUserId());
                        openActivity(DiscussDetail2Activity.class,bundle);
                        break;
                    }
                    case "2": {
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", list.get(position).getArticleBo().getId());
                        bundle.putInt("userId", list.get(position).getArticleBo().getUserId());
                        openActivity(MomentDetail2Activity.class,bundle);
                        break;
                    }
                }
            }
        });

        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the check. For example, with totalPage 3 and
                // currentPage 3, currentPage becomes 4, so no request is sent and the footer shows
                // no more data; currentPage then stays at 4.
                currentPage ++;
                if (currentPage > totalPage) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    isLoadingMore = true;
                    getArticleList();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The list is not cleared here; getArticleList clears it only when the first page
                // arrives, so the old rows stay if the refresh fails.
                currentPage = 1;
                isRefreshing = true;
                getArticleList();
            }
        });

        sharePopup.setOnItemClickListener(new SharePopup.OnItemClickListener() {
            //快捷转发
            @Override
            public void onQuickForward(int position) {
                addArticleForward(list.get(position).getArticleBo().getId());
            }

            //转发
            @Override
            public void onForward(int position) {
                FollowArticle article = list.get(position).getArticleBo();
                Bundle bundle = new Bundle();

                // The forward screen's image is the post's photo path when the post has no image
                // list, otherwise the first URL parsed from that list.
                if (TextUtils.isEmpty(article.getImgs())) {
                    bundle.putString("img",article.getPhotoPath());
                } else {
                    bundle.putString("img",Objects.requireNonNull(StringUtils.getImageUrlsFromString(article.getImgs())).get(0));
                }

                // Type 2 posts use the author name as the title; the other types use their own
                // title.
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

            //删除
            @Override
            public void onDelete(int position) {
                // An isForword value of 0 deletes the post itself by article id; any other value
                // deletes only the forward by its forward id.
                if (list.get(position).getIsForword() == 0) {  //动态删除
                    deleteArticle(position);
                } else {  //删除转发
                    deleteForward(position);
                }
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
        // A local all-pets entry is added first and marked checked, so index 0 of the pet row
        // starts selected.
        PetBean bean = new PetBean();
        bean.setChecked(true);
        bean.setTypeName("宠物");
        bean.setPetName("全部");
        bean.setPicPath("http://picture.petapp.example/FkeLUUYasoutLTKCQjo6C2g0zxHj");
        petList.add(bean);
        // Posts are first loaded from the morePet reply, not here.
        morePet();
    }

    private void morePet() {
        Map<String,Object> map = new HashMap<>();
        map.put("id",userId);
        post("pet/morePetByUserId", map, new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                PetPageWrapper wrapper = JsonUtils.jsonToBean(data, PetPageWrapper.class);
                // On a parse failure or a failed request nothing is added and getArticleList is
                // not called, so no posts appear until the user refreshes or picks a pet.
                if (wrapper != null) {
                    petList.addAll(wrapper.getList());
                    dynamicPetAdapter.notifyDataSetChanged();
                    getArticleList();
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {

            }
        });
    }

    /**
     * Requests one page of 10 posts for userId and the optional petId, then merges the reply into
     * list according to isRefreshing and isLoadingMore.
     */
    private void getArticleList() {
        Map<String,Object> map = new HashMap<>();
        map.put("page",currentPage);
        map.put("size",10);
        map.put("userId",userId);
        if (petId != null) {
            map.put("petId",petId);
        }
        post("personal/findDynamicByUserIdAndPetId", map, new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                FollowPageWrapper wrapper = JsonUtils.jsonToBean(data, FollowPageWrapper.class);
                if (wrapper != null) {
                    // totalPage is updated on every successful reply and drives the next
                    // onLoadMore check.
                    totalPage = wrapper.getTotalPage();
                    if (isRefreshing) {
                        smartRefreshLayout.finishRefresh();
                        isRefreshing = false;
                        // Clearing only after a successful reply replaces the old rows in one
                        // step.
                        list.clear();
                    }

                    if (isLoadingMore) {
                        // An empty page closes the footer with no more data, even if totalPage has
                        // not yet been reached.
                        if (wrapper.getList().size() == 0) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            smartRefreshLayout.finishLoadMore();
                        }
                        isLoadingMore = false;
                    }
                    // First loads and pet switches set neither flag and simply append, which
                    // relies on list already being empty in those cases.
                    list.addAll(wrapper.getList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                if (isRefreshing) {
                    smartRefreshLayout.finishRefresh();
                    isRefreshing = false;
                }
                if (isLoadingMore) {
                    smartRefreshLayout.finishLoadMore();
                    isLoadingMore = false;
                    // Undoes the increment from onLoadMore, so the next load-more asks for the
                    // same page again.
                    currentPage--;
                }
            }
        });
    }

    //删除转发
    private void deleteForward(int position) {
        showLoading();
        Map<String,Object> map = new HashMap<>();
        // The server takes an array of ids; one forward id is sent here.
        map.put("ids",new Object[]{list.get(position).getForwordBo().getForwardId()});
        post("article/deleteArticleForward", map, new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                hideLoading();
                ToastUtils.show("删除转发成功");
                // The row is removed by the index captured when the popup opened, which matches
                // the intended entry only if list did not change while the request was pending.
                list.remove(position);
                adapter.notifyItemRemoved(position);
                sharePopup.dismiss();
            }

            @Override
            public void onFailed(int errorCode, String msg) {

            }
        });
    }

    //赠送
    private void  editArticleFakeMoney(int  position) {
        showLoading();
        Map<String,Object> map = new HashMap<>();
        // Gifts one unit (payNum 1, type 0) to the tapped post. On success the local count rises
        // by one instead of the page being reloaded, for example from 7 to 8, and isCan becomes 1.
        map.put("payNum",1);
        map.put("payedId",list.get(position).getArticleBo().getId());
        map.put("type",0);
        post("article/editArticleFakeMoney", map, new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                //修改此条数据
                hideLoading();
                ToastUtils.show("赠送成功");
                int money = list.get(position).getArticleBo().getFakeMoney();
                list.get(position).getArticleBo().setFakeMoney(money + 1);
                list.get(position).getArticleBo().setIsCan(1);
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onFailed(int errorCode, String msg) {

            }
        });
    }

    //点赞\取消点赞
    private void praiseMoment(int like, int position) {
        showLoading();
        Map<String,Object> map = new HashMap<>();
        // like is 1 or -1, and the reply handler adjusts praisedNums by the same step; for
        // example, 5 with -1 gives 4 and sets isLike to 0.
        map.put("like", like);
        map.put("likedId", list.get(position).getArticleBo().getId());
        map.put("type", 0);
        post("article/editArticleLike", map, new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                hideLoading();
                int praisedNums = list.get(position).getArticleBo().getPraisedNums();
                if (like == -1) {
                    list.get(position).getArticleBo().setPraisedNums(praisedNums - 1);
                    list.get(position).getArticleBo().setIsLike(0);
                } else {
                    list.get(position).getArticleBo().setPraisedNums(praisedNums + 1);
                    list.get(position).getArticleBo().setIsLike(1);
                }
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onFailed(int errorCode, String msg) {
            }
        });
    }

    //快捷转发
    private void addArticleForward(int articleId) {
        showLoading();
        Map<String,Object> map = new HashMap<>();
        map.put("articleId",articleId);
        // Quick forward posts a fixed content text instead of opening ForwardActivity.
        map.put("content", "转发");
        post("article/addArticleForward", map, new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                hideLoading();
                ToastUtils.show("转发成功");
                sharePopup.dismiss();
            }

            @Override
            public void onFailed(int errorCode, String msg) {

            }
        });
    }

    //删除动态
    private void deleteArticle(int position) {
        showLoading();
        Map<String,Object> map = new HashMap<>();
        // Deletes the post by its article id, sent as a one-element ids array.
        map.put("ids",new Object[]{list.get(position).getArticleBo().getId()});
        post("article/deleteMore", map, new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                hideLoading();
                ToastUtils.show("成功删除");
                list.remove(position);
                adapter.notifyItemRemoved(position);
                sharePopup.dismiss();
            }

            @Override
            public void onFailed(int errorCode, String msg) {
            }
        });
    }

}
