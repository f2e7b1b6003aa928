/*
 * Lets the user pick up to three labels in two ways: by browsing categories, with a category list
 * on the left and that category's labels on the right, or by searching labels by name with paged
 * results. Labels passed in as JSON under "tags" seed addedList, and the chosen labels are shown
 * as removable chips in tclTag. On finish, addedList goes back to the caller as JSON under "tags"
 * with RESULT_OK. addedList is the shared state: both add paths check it for duplicates and for
 * the limit of three, and the checked flags in the right-hand list are resynced from it. Callers
 * set the search paging fields before calling searchLabel, and its callback clears them; initData
 * expects tempList to be already set by initArgs.
 */
package com.zenmetix.roudian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.adapter.CategoryAdapter;
import com.zenmetix.roudian.adapter.LabelAdapter;
import com.zenmetix.roudian.adapter.RightLabelAdapter;
import com.zenmetix.roudian.base.BaseActivity;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.bean.CategoryBean;
import com.zenmetix.roudian.bean.LabelBean;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.widgets.ClearEditText;
import com.zenmetix.roudian.widgets.tagview.TagContainerLayout;
import com.zenmetix.roudian.widgets.tagview.TagView;
import com.zenmetix.roudian.wrapper.LabelPageWrapper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Tag选择页
 * */
public class ChooseTagActivity extends BaseActivity {

    @BindView(R.id.tcl_tag)
    TagContainerLayout tclTag;
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.et_search)
    ClearEditText etSearch;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.ll_tags)
    LinearLayout llTags;
    @BindView(R.id.ll_label)
    LinearLayout llLabel;
    @BindView(R.id.recycler_tag)
    RecyclerView recyclerTag;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recycler_left)
    RecyclerView recyclerLeft;
    @BindView(R.id.recycler_right)
    RecyclerView recyclerRight;
    @BindView(R.id.tv_category_name)
    TextView tvCategoryName;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;

    /**
     * Adapter for search results; its backing list labelBeans is cleared on refresh and appended
     * to on load-more.
     */
    private LabelAdapter adapter;
    private List<LabelBean> labelBeans;
    private List<LabelBean> addedList;//用户选中的tag
    /**
     * Labels decoded from the incoming "tags" extra; used only to seed addedList in initData.
     */
    private List<LabelBean> tempList;

    private CategoryAdapter categoryAdapter;
    /**
     * The category and right-hand label lists are filled in place, so the adapters built on them
     * keep seeing the same list objects.
     */
    private List<CategoryBean> categoryBeanList = new ArrayList<>();
    private List<LabelBean> rightLabelList = new ArrayList<>();
    private RightLabelAdapter rightLabelAdapter;

    /**
     * 1-based page number sent by searchLabel; totalPage holds the page count from the last search
     * response.
     */
    private int currentPage = 1;

    /**
     * These flags tell the search callback whether to clear old results and which
     * SmartRefreshLayout finish call to make.
     */
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;
    private int totalPage = 0;
    /**
     * Stays -1 until a category is selected; it is passed on to ApplyLabelActivity.
     */
    private int categoryId = -1;

    @Override
    protected boolean initArgs(Bundle bundle) {
        // tempList is built only when a bundle is present.
        if (bundle != null) {
            tempList = new ArrayList<>();
            String json = bundle.getString("tags");
            tempList.addAll(JsonUtils.jsonToList(json, LabelBean.class));
        }
        return super.initArgs(bundle);
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_choose_tag;
    }


    @Override
    protected void initWidget(Bundle state) {

        super.initWidget(state);

        recyclerTag.setLayoutManager(new LinearLayoutManager(this));
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-blank text switches to search mode. Resetting the page and setting
                // isRefreshing makes the callback replace old results instead of appending to
                // them.
                if (s.toString().trim().length() > 0) {

                    llLabel.setVisibility(View.GONE);

                    smartRefreshLayout.setVisibility(View.VISIBLE);

                    currentPage = 1;
                    isRefreshing = true;
                    searchLabel(etSearch.getText().toString());
                } else {

                    // Blank text returns to the category view and reapplies the checked flags,
                    // since labels added from search may appear in the right-hand list.
                    llLabel.setVisibility(View.VISIBLE);

                    smartRefreshLayout.setVisibility(View.GONE);

                    // 从这里，判断有没有输入文字，如果有，查询内容；没有，切换到选择
                    refreshSelectedLabel();
                }
            }
        });

        tclTag.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {

            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {
                //删除
                removeAddedLabel(addedList.get(position));

                addedList.remove(position);
                tclTag.removeTag(position);

                // The chip row is hidden once the last label is removed.
                if (addedList.size() == 0) {
                    tclTag.setVisibility(View.GONE);
                }

            }
        });

        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {

                // The page is incremented before the check. For example, with totalPage 3 and
                // currentPage 3, it becomes 4, which is greater than 3, so no request is sent.
                currentPage++;
                if (currentPage > totalPage) {
                    refreshlayout.finishLoadMoreWithNoMoreData();
                    return;
                }
                isLoadingMore = true;
                searchLabel(etSearch.getText().toString());
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {

                currentPage = 1;
                isRefreshing = true;
                searchLabel(etSearch.getText().toString());
            }
        });

        categoryAdapter = new CategoryAdapter(categoryBeanList);
        recyclerLeft.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerLeft.setAdapter(categoryAdapter);

        categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicking a category marks it checked and reloads the right-hand labels.
                selectCategoryItem(position);
            }
        });

        rightLabelAdapter = new RightLabelAdapter(rightLabelList);
        recyclerRight.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerRight.setAdapter(rightLabelAdapter);

        rightLabelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Adds by position, which also marks the row as checked.
                addLabel(position);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        addedList = new ArrayList<>();
        labelBeans = new ArrayList<>();
        adapter = new LabelAdapter(labelBeans);
        recyclerTag.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only a click on the row's tv_add child adds a search result.
                if (view.getId() == R.id.tv_add) {

                    addLabel(labelBeans.get(position));
                }
            }
        });

        //将已经添加的标签显示在布局上
        if (tempList.size() > 0) {
            tclTag.setVisibility(View.VISIBLE);

            addedList.addAll(tempList);
            tclTag.setTags(getLabelNameList(addedList));
        }

        // Fetches the categories; on success the first one is selected, which loads its labels.
        getAllCategory();
    }

    //添加搜索出的标签到已选择
    private void addLabel(LabelBean label) {

        // Duplicates are found with List.contains, so matching depends on LabelBean's equals. The
        // duplicate check comes before the limit of three. This path does not touch the right-hand
        // checked flags; they are resynced when the search text is cleared.
        if (addedList.contains(label)) {
            ToastUtils.show("已添加该标签");
            return;
        }

        if (addedList.size() >= 3) {
            ToastUtils.show("最多可以添加3个标签");
            return;
        }

        addedList.add(label);
        tclTag.setTags(getLabelNameList(addedList));

        if (addedList.size() > 0) {
            tclTag.setVisibility(View.VISIBLE);
        }
    }

    //添加标签
    private void addLabel(int position) {

        // Follows the same duplicate and limit rules as the search path, but also checks the
        // right-hand row and redraws only that row.
        LabelBean label = rightLabelList.get(position);

        if (addedList.contains(label)) {
            ToastUtils.show("已添加该标签");
            return;
        }

        if (addedList.size() >= 3) {
            ToastUtils.show("最多可以添加3个标签");
            return;
        }

        addedList.add(label);
        tclTag.setTags(getLabelNameList(addedList));

        if (addedList.size() > 0) {
            tclTag.setVisibility(View.VISIBLE);
        }

        rightLabelList.get(position).setChecked(true);
        rightLabelAdapter.notifyItemChanged(position);
    }

    @OnClick({R.id.ib_back, R.id.tv_finish, R.id.tv_apply})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_finish:
                // Finishing requires at least one label; the result carries addedList serialized
                // as JSON.
                if (addedList.size() < 1) {
                    ToastUtils.show("至少添加一个标签");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("tags", JsonUtils.beanToJson(addedList));
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.tv_apply:
                // Opens the apply screen with the current categoryId, which is -1 if no category
                // has been selected.
                Bundle bundle = new Bundle();
                bundle.putInt("categoryId", categoryId);
                openActivity(ApplyLabelActivity.class, bundle);
                break;
        }
    }

    /*
    * 搜索标签
    * */
    private void searchLabel(String key) {

        // Requests pages of 10, sending the ids of labels already chosen along with the name and
        // page.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("name", key);
        params.put("page", currentPage);
        params.put("size", 10);
        params.put("ids", getLabelIdArray(addedList));
        post("article/searchLable", params, new BaseCallback() {
            @Override
            public void onSuccess(String json) {

                LabelPageWrapper labelPageWrapper = JsonUtils.jsonToBean(json, LabelPageWrapper.class);
                if (labelPageWrapper != null) {

                    // totalPage is updated on every response and bounds later onLoadMore calls.
                    totalPage = labelPageWrapper.getTotalPage();

                    // On refresh the list is cleared before the page is added, so page 1 replaces
                    // the previous results.
                    if (isRefreshing) {
                        smartRefreshLayout.finishRefresh();
                        isRefreshing = false;
                        labelBeans.clear();
                    }

                    if (isLoadingMore) {

                        // An empty page during load-more turns off further loading.
                        if (labelPageWrapper.getList().size() == 0) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            smartRefreshLayout.finishLoadMore();
                        }

                        isLoadingMore = false;
                    }

                    labelBeans.addAll(labelPageWrapper.getList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int errCode, String msg) {
                // A failed load-more moves currentPage back, so the next attempt asks for the same
                // page again.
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

    /*
     * 查询所有标签分类
     *
     * */
    private void getAllCategory() {

        get("/lable/getAllLableCategory", new BaseCallback() {
            @Override
            public void onSuccess(String json) {
                List<CategoryBean> categoryBeans = JsonUtils.jsonToList(json, CategoryBean.class);
                if (categoryBeans != null) {
                    // Categories are appended to the adapter's list and the first one is selected.
                    categoryBeanList.addAll(categoryBeans);
                    selectCategoryItem(0);
                }
            }

            @Override
            public void onFailed(int errCode, String msg) {

            }
        });
    }

    /*
    * 当选中某个Category Item
    * 1、刷新左侧列表，选中该item
    * 2、刷新顶部的名字、logo
    * 3、刷新标签列表
    *
    * */
    private void selectCategoryItem(int position) {
        // Single selection: only the item at position ends up checked.
        for (int i = 0; i < categoryBeanList.size(); i++) {
            if (i == position) {
                categoryBeanList.get(i).setChecked(true);
            } else {
                categoryBeanList.get(i).setChecked(false);
            }
        }
        categoryAdapter.notifyDataSetChanged();

        CategoryBean categoryBean = categoryBeanList.get(position);
        // Remembered for the apply screen.
        categoryId = categoryBean.getId();
        //刷新logo、名字
        setTopContent(categoryBean.getImg(), categoryBean.getCategoryName());
        //刷新tag
        findLableByCategoryId(categoryBean.getId());
    }


    private void setTopContent(String logo, String name) {
        //加载图片
        Glide.with(mContext).load(logo).into(ivLogo);
        tvCategoryName.setText(name);
    }

    /*
    * 根据类别id查询类别下的标签
    * */
    private void findLableByCategoryId(int id) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        showLoading();
        // On success the right-hand list is replaced in place, and refreshSelectedLabel then
        // checks any label already in addedList and redraws the whole list.
        post("/lable/findLableByCategoryId", params, new BaseCallback() {
            @Override
            public void onSuccess(String json) {

                hideLoading();
                LabelPageWrapper labelPageWrapper = JsonUtils.jsonToBean(json, LabelPageWrapper.class);
                if (labelPageWrapper != null) {
                    rightLabelList.clear();
                    rightLabelList.addAll(labelPageWrapper.getList());

                    //最后，如果有已经选中的tag,刷新勾选状态
                    refreshSelectedLabel();
                }
            }

            @Override
            public void onFailed(int errCode, String msg) {

            }
        });
    }

    //刷新列表选中状态
    private void refreshSelectedLabel() {

        // Only sets flags to true and never clears them; unchecking happens in removeAddedLabel.
        // Matching uses indexOf, which relies on LabelBean's equals.
        if (addedList.size() > 0) {

            for (int i = 0; i < addedList.size(); i++) {

                int index = rightLabelList.indexOf(addedList.get(i));
                if (index != -1) {
                    rightLabelList.get(index).setChecked(true);
                }
            }
        }

        rightLabelAdapter.notifyDataSetChanged();
    }

    //移除已选中标签的选中状态
    private void removeAddedLabel(LabelBean labelBean) {
        // Unchecks and redraws the single right-hand row equal to the removed label; it does
        // nothing if that label is not in the current category.
        if (!rightLabelList.isEmpty()) {
            int i = rightLabelList.indexOf(labelBean);
            if (i != -1) {
                rightLabelList.get(i).setChecked(false);
                rightLabelAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Keeps the order of the input list, so tag positions in tclTag match indices in addedList.
     */
    private List<String> getLabelNameList(List<LabelBean> labelBeans) {

        List<String> labelNameList = new ArrayList<>();
        for (LabelBean label : labelBeans) {
            labelNameList.add(label.getLableName());
        }

        return labelNameList;
    }

    /**
     * Collects label ids into an Object array, which searchLabel sends as the "ids" parameter.
     */
    private Object[] getLabelIdArray(List<LabelBean> labelBeans) {

        List<Integer> ids = new ArrayList<>();

        for (LabelBean labelBean : labelBeans) {
            ids.add(labelBean.getId());
        }

        return ids.toArray();
    }
}
