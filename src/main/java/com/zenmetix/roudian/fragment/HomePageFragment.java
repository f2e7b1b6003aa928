/*
 * Shows a user's profile page: a horizontal strip of that user's pets and a sectioned list of
 * their posts, where each section is a header followed by one post item. initArgs has to run
 * before initWidget and firstInitData, because the userId it reads decides the label, the
 * adapter's own-page flag and both requests. firstInitData posts two requests whose callbacks fill
 * petList and list, the lists the adapters hold, then notify. Item taps open pet, listing or
 * detail screens. Child taps on a post send a gift, toggle a like or open the share popup, whose
 * forward and delete actions index list by position.
 */
package com.zenmetix.roudian.fragment;

import android.os.Bundle;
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
import com.zenmetix.roudian.activity.MyArticleActivity;
import com.zenmetix.roudian.activity.PetHomePageActivity;
import com.zenmetix.roudian.adapter.HomePageArticleAdapter;
import com.zenmetix.roudian.adapter.HomePagePetAdapter;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.base.BaseFragment;
import com.zenmetix.roudian.bean.HomePageArticle;
import com.zenmetix.roudian.bean.PersonPageBean;
import com.zenmetix.roudian.bean.PetBean;
import com.zenmetix.roudian.bean.SectionMultipleItem;
import com.zenmetix.roudian.bean.ShareBean;
import com.zenmetix.roudian.dialog.SharePopup;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.util.SPUtils;
import com.zenmetix.roudian.util.StringUtils;
import com.zenmetix.roudian.wrapper.PetPageWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageFragment extends BaseFragment {
    /**
     * Profile owner's id from the arguments. It stays 0 when no bundle is given, and it is sent as
     * the id in both load requests.
     */
    private int userId;
    private HomePagePetAdapter petAdapter;
    private HomePageArticleAdapter homePageAdapter;
    /**
     * Same instance the pet adapter displays, so it is changed in place and followed by a notify.
     */
    private List<PetBean> petList = new ArrayList<>();
    /**
     * Same instance the article adapter displays, filled by convertData with header and post
     * entries in turn. Positions from click callbacks index straight into it.
     */
    private List<SectionMultipleItem> list = new ArrayList<>();
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.recycler_pet)
    RecyclerView recyclerPet;
    @BindView(R.id.tv_pet)
    TextView tvPet;
    /**
     * One popup is reused for every post, so each show overwrites the share data, user, position
     * and content id set on it.
     */
    private SharePopup sharePopup;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home_page;
    }

    @Override
    protected void initArgs(Bundle bundle) {
        super.initArgs(bundle);
        if (null != bundle) {
            userId = bundle.getInt("userId");
        }
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // A match with userId marks the viewer's own page. That picks one of the two pet label
        // texts and is passed to the article adapter as its own-page flag.
        int currentUserId = (int) SPUtils.get("userId", 0);
        if (currentUserId == userId) {
            tvPet.setText("我的宠物");
        } else {
            tvPet.setText("Ta的宠物");
        }
        sharePopup = new SharePopup(mContext);
        recyclerPet.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        petAdapter = new HomePagePetAdapter(petList);
        recyclerPet.setAdapter(petAdapter);

        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        homePageAdapter = new HomePageArticleAdapter(R.layout.section_head_layout, list, currentUserId == userId);
        recycler.setAdapter(homePageAdapter);
        // The empty view is inflated into the RecyclerView's parent and stands in for the list
        // while it has no entries, for example before getPersonPage succeeds.
        homePageAdapter.setEmptyView(R.layout.empty_home_draft_view, (ViewGroup) recycler.getParent());
        petAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("userId", petList.get(position).getUserId());
                bundle.putInt("petId", petList.get(position).getId());
                openActivity(PetHomePageActivity.class, bundle);
            }
        });
        homePageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A header opens the full listing of that section's type for the profile owner. A
                // post opens a detail screen chosen by the post's type string.
                if (list.get(position).isHeader) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("userId", userId);
                    bundle.putInt("type", list.get(position).getType());
                    openActivity(MyArticleActivity.class, bundle);
                } else {
                    // Types "0", "1" and "2" open the article, discussion and moment detail
                    // screens; any other value does nothing.
                    switch (list.get(position).getHomePageArticle().getType()) {
                        case "0":
                            Bundle bundle = new Bundle();
                            bundle.putInt("id", list.get(position).getHomePageArticle().getId());
                            bundle.putInt("userId", list.get(position).getHomePageArticle().getUserId());
                            openActivity(ArticleDetailActivity.class, bundle);
                            break;
                        case "1":
                            Bundle bundle1 = new Bundle();
                            bundle1.putInt("id", list.get(position).getHomePageArticle().getId());
                            bundle1.putInt("userId", list.get(position).getHomePageArticle().getUserId());
                            openActivity(DiscussDetail2Activity.class, bundle1);
                            break;
                        case "2":
                            Bundle bundle2 = new Bundle();
                            bundle2.putInt("id", list.get(position).getHomePageArticle().getId());
                            bundle2.putInt("userId", list.get(position).getHomePageArticle().getUserId());
                            openActivity(MomentDetail2Activity.class, bundle2);
                            break;
                    }
                }
            }
        });
        homePageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_more) {
                    HomePageArticle homePageArticle = list.get(position).getHomePageArticle();
                    // Posts without a title fall back to a fixed share title.
                    String title = TextUtils.isEmpty(homePageArticle.getTitle()) ? "粉爪app-你的爱宠专属社区" : homePageArticle.getTitle();

                    // The share link appends the post id to a fixed page address. The image is
                    // whatever StringUtils.getOneImage picks from the post's image string.
                    ShareBean shareBean = new ShareBean(title, homePageArticle.getProfileContent(), "https://share.example/share.html?id="
                            + homePageArticle.getId(), StringUtils.getOneImage(homePageArticle.getImgs()));
                    sharePopup.setShareBean(shareBean);
                    sharePopup.setUserId(list.get(position).getHomePageArticle().getUserId());
                    sharePopup.setPosition(position);
                    sharePopup.setContentId(list.get(position).getHomePageArticle().getId());
                    sharePopup.setContentType(0);
                    sharePopup.showPopupWindow();
                }
                if (view.getId() == R.id.fl_can) {
                    // The flag is set before the request, so it is already on the item when the
                    // success callback calls notifyItemChanged for it.
                    list.get(position).getHomePageArticle().setCanAnimate(true);
                    editArticleFakeMoney(position);
                }
                if (view.getId() == R.id.fl_like) {
                    // isLike 0 means not yet liked, so the tap sends 1 and flags the like
                    // animation; any other value sends -1 to unlike.
                    if (list.get(position).getHomePageArticle().getIsLike() == 0) {
                        list.get(position).getHomePageArticle().setLikeAnimate(true);
                        praiseMoment(1, position);
                    } else {
                        praiseMoment(-1, position);
                    }
                }
            }
        });
        sharePopup.setOnItemClickListener(new SharePopup.OnItemClickListener() {
            @Override
            public void onQuickForward(int position) {
                addArticleForward(list.get(position).getHomePageArticle().getId());
            }

            @Override
            public void onForward(int position) {
                HomePageArticle homePageArticle = list.get(position).getHomePageArticle();
                Bundle bundle2 = new Bundle();
                // The forward preview uses the photo path when the post has no image string,
                // otherwise the first URL parsed from that string.
                if (TextUtils.isEmpty(homePageArticle.getImgs())) {
                    bundle2.putString("img", homePageArticle.getPhotoPath());
                } else {
                    bundle2.putString("img", StringUtils.getImageUrlsFromString(homePageArticle.getImgs()).get(0));
                }
                // Type 2 posts are titled with the author's name instead of the post title;
                // parseInt throws if the type string is not numeric.
                if (Integer.parseInt(homePageArticle.getType()) == 2) {
                    bundle2.putString("title", homePageArticle.getUserName());
                } else {
                    bundle2.putString("title", homePageArticle.getTitle());
                }
                bundle2.putString("content", homePageArticle.getProfileContent());
                bundle2.putInt("articleId", homePageArticle.getId());
                bundle2.putString("type", homePageArticle.getType());
                openActivity(ForwardActivity.class, bundle2);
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
        // Neither request waits for the other, so either the pet strip or the sections may fill
        // first.
        morePet();
        getPersonPage();
    }

    private void morePet() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", userId);
        post("pet/morePetByUserId", map, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                PetPageWrapper petPageWrapper = JsonUtils.jsonToBean(response, PetPageWrapper.class);
                if (null != petPageWrapper) {
                    // Pets are appended rather than replaced, so each successful call adds to what
                    // petList already holds. A null wrapper leaves it unchanged.
                    petList.addAll(petPageWrapper.getList());
                    petAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    private void getPersonPage() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", userId);
        post("personal/findPersonPage", map, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                List<PersonPageBean> personPageBeans = JsonUtils.jsonToList(response, PersonPageBean.class);
                // A null or empty result keeps the current entries. Otherwise the new sections
                // replace the list wholesale before a full refresh.
                if (null != personPageBeans && personPageBeans.size() > 0) {
                    List<SectionMultipleItem> sectionItems = convertData(personPageBeans);
                    list.clear();
                    list.addAll(sectionItems);
                    homePageAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    /**
     * Each PersonPageBean becomes exactly two entries: a header with its type, total count and
     * article, then a post entry with the same article. For example, three beans give six entries,
     * with posts at positions 1, 3 and 5.
     */
    private List<SectionMultipleItem> convertData(List<PersonPageBean> personPageBeans) {
        // This local list shadows the field, so building here does not touch the adapter's data
        // until getPersonPage copies it over.
        List<SectionMultipleItem> list = new ArrayList<>();
        for (PersonPageBean personPageBean : personPageBeans) {
            SectionMultipleItem headerItem = new SectionMultipleItem(true, personPageBean.getType(), personPageBean.getTotalNum(), personPageBean.getArticleDto());
            SectionMultipleItem multipleItem = new SectionMultipleItem(personPageBean.getArticleDto());
            list.add(headerItem);
            list.add(multipleItem);
        }
        return list;
    }

    private void editArticleFakeMoney(int position) {
        showLoading();
        // Each gift sends a fixed amount of 1. On success the same amount is added locally, so the
        // count updates without a reload: fakeMoney 4 becomes 5.
        int payNum = 1;
        Map<String, Object> map = new HashMap<>();
        map.put("payNum", payNum);
        map.put("payedId", list.get(position).getHomePageArticle().getId());
        map.put("type", 0);
        post("article/editArticleFakeMoney", map, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                ToastUtils.show("赠送成功");
                int fakeMoney = list.get(position).getHomePageArticle().getFakeMoney();
                list.get(position).getHomePageArticle().setFakeMoney(fakeMoney + payNum);
                // Marks the post as gifted by this user so the refreshed item can reflect it.
                list.get(position).getHomePageArticle().setIsCan(1);
                homePageAdapter.notifyItemChanged(position);
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
    }

    private void praiseMoment(int like, int position) {
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("like", like);
        map.put("likedId", list.get(position).getHomePageArticle().getId());
        map.put("type", 0);
        post("article/editArticleLike", map, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                // The local count moves by one in the direction sent. From 7, like -1 gives 6 with
                // isLike 0, and like 1 gives 8 with isLike 1.
                int praisedNums = list.get(position).getHomePageArticle().getPraisedNums();
                if (like == -1) {
                    list.get(position).getHomePageArticle().setPraisedNums(praisedNums - 1);
                    list.get(position).getHomePageArticle().setIsLike(0);
                } else {
                    list.get(position).getHomePageArticle().setPraisedNums(praisedNums + 1);
                    list.get(position).getHomePageArticle().setIsLike(1);
                }
                homePageAdapter.notifyItemChanged(position);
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
        // Quick forward sends a fixed text as the forward content instead of asking the user for
        // one.
        map.put("content", "转发");
        post("article/addArticleForward", map, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                ToastUtils.show("转发成功");
                // The popup stays open until the forward succeeds; on failure nothing here closes
                // it.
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
        // The delete call takes an array of ids, so a one-element array deletes only this post.
        map.put("ids", new Object[]{list.get(position).getHomePageArticle().getId()});
        post("article/deleteMore", map, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                ToastUtils.show("成功删除");
                // Only the post entry at position is removed. Its header stays in list, and every
                // later entry shifts down by one, which changes the positions later taps will
                // report.
                list.remove(position);
                homePageAdapter.notifyItemRemoved(position);
                sharePopup.dismiss();
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
    }
}
