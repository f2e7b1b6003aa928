/*
 * Shows a paged list of exchangeable products along with the user's available balance and
 * remaining weekly exchanges, loaded through a pull-to-refresh and load-more layout. initWidget
 * wires the views and listeners, and initData fetches the first page. Every fetch goes through
 * getProducts, whose callback reads the isRefreshing and isLoadingMore flags set by the listeners
 * to decide whether to clear the list and which animation to finish. Tapping an item child asks
 * the server to check the product and, on success, opens order confirmation with that product. The
 * toolbar changes color as the app bar collapses.
 */
package com.zenmetix.roudian.fragment;

import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.activity.ExchangeRecordActivity;
import com.zenmetix.roudian.activity.OrderConfirmationActivity;
import com.zenmetix.roudian.adapter.ExchangeAdapter;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.base.ImmersionFragment;
import com.zenmetix.roudian.bean.ProductBean;
import com.zenmetix.roudian.bean.UserInfoBean;
import com.zenmetix.roudian.dialog.QuestionTipPopup;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.wrapper.ProductPageWrapper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExchangeFragment extends ImmersionFragment {

    public static final String TAG = "ExchangeFragment";

    @BindView(R.id.tv_record)
    TextView tvRecord;
    @BindView(R.id.tv_my_record)
    TextView tvMyRecord;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.tv_can_num)
    TextView tvCanNum;
    @BindView(R.id.tv_exchange_num)
    TextView tvExchangeNum;

    /**
     * Passed to the adapter and changed in getProducts before notifyDataSetChanged; click handlers
     * read items from it by position.
     */
    private List<ProductBean> list = new ArrayList<>();
    private ExchangeAdapter adapter;

    /**
     * Set by a listener before a fetch so the shared callback knows which refresh-layout animation
     * to finish; cleared again when the response is handled.
     */
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;

    /**
     * Page count from the last successful response; it stays 0 until one arrives, so a load-more
     * before then sees currentPage 2 > 0 and reports no more data.
     */
    private int totalPage;
    /**
     * 1-based page number sent as the page parameter.
     */
    private int currentPage = 1;

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        int statusBarHeight = BarUtils.getStatusBarHeight();
        // Padding by the status bar height keeps the app bar content below the status bar.
        appBar.setPadding(0, statusBarHeight, 0, 0);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The threshold is the scroll range left once only the toolbar and status bar
                // remain; e.g. app bar 600, toolbar 168, status bar 72 gives -360, so an offset of
                // -360 or lower switches to black text on white.
                if (verticalOffset <= -(appBarLayout.getMeasuredHeight() - toolbar.getMeasuredHeight() - statusBarHeight)) {
                    setToolbar(getResources().getColor(R.color.black), getResources().getColor(R.color.white));
                } else {
                    // Otherwise white text on a transparent toolbar over the expanded header.
                    setToolbar(getResources().getColor(R.color.white), getResources().getColor(R.color.transparent));
                }
            }
        });
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new ExchangeAdapter(list);
        recycler.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is passed along so the success callback can take the product from
                // the list again.
                checkProduct(list.get(position).getId(), position);
            }
        });
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page advances before the check, so on the no-more-data path it is left one
                // past totalPage until a refresh resets it to 1; a failed load decrements it in
                // onFailed.
                currentPage++;
                if (currentPage > totalPage) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }
                isLoadingMore = true;
                getProducts();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The list is cleared only when the response arrives, so old items stay visible
                // meanwhile.
                currentPage = 1;
                isRefreshing = true;
                getProducts();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The first load runs with neither flag set, so the callback appends without clearing or
        // finishing any animation.
        getProducts();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_exchange;
    }

    @OnClick(R.id.tv_my_record)
    public void onViewClicked() {
        openActivity(ExchangeRecordActivity.class);
    }

    @OnClick(R.id.tv_tip)
    public void onTipClicked() {
        new QuestionTipPopup(mContext).showPopupWindow();
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    /**
     * 检测商品
     */
    private void checkProduct(int productId, final int position) {
        showLoading();

        Map<String, Object> param = new HashMap<>();
        param.put("id", productId);

        // The server check must succeed before the product is passed on; the response body is not
        // read.
        post("shop/checkProduct", param, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();

                // The Bundle carries the selected ProductBean serialized under the key product.
                Bundle data = new Bundle();
                // The position captured at click time is read again here.
                data.putSerializable("product", list.get(position));
                openActivity(OrderConfirmationActivity.class, data);
            }

            @Override
            public void onFailed(int errorCode, String message) {

            }
        });
    }

    /**
     * 商品列表
     */
    private void getProducts() {
        Map<String, Object> param = new HashMap<>();
        // Fixed page size of 10 with the current 1-based page.
        param.put("page", currentPage);
        param.put("size", 10);

        post("shop/products", param, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                // When jsonToBean returns null nothing below runs, so the flags and any running
                // refresh or load-more animation are left as they are.
                ProductPageWrapper wrapper = JsonUtils.jsonToBean(response, ProductPageWrapper.class);
                if (null != wrapper) {
                    UserInfoBean userInfo = wrapper.getUserInfo();
                    // Concatenation with an empty string turns the balance into text whatever its
                    // numeric type.
                    tvCanNum.setText(userInfo.getAvailableMoney() + "");
                    // %d needs getExchangeNum to return an integer type; e.g. 3 renders as
                    // 本周还可兑换3次.
                    tvExchangeNum.setText(String.format("本周还可兑换%d次", userInfo.getExchangeNum()));

                    totalPage = wrapper.getTotalPage();

                    if (isRefreshing) {
                        smartRefreshLayout.finishRefresh();
                        isRefreshing = false;

                        // Clearing here rather than in onRefresh keeps the old items until page 1
                        // arrives; the addAll below refills the list.
                        list.clear();
                    }

                    if (isLoadingMore) {
                        // An empty page ends paging even if totalPage suggested more.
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
            public void onFailed(int errorCode, String message) {
                if (isRefreshing) {
                    smartRefreshLayout.finishRefresh();
                    isRefreshing = false;
                }
                if (isLoadingMore) {
                    smartRefreshLayout.finishLoadMore();
                    isLoadingMore = false;
                    // Undoes the increment from onLoadMore so a retry requests the same page.
                    currentPage--;
                }
            }
        });
    }

    /**
     * 设置Toolbar
     */
    private void setToolbar(@ColorInt int textColor, @ColorInt int backgroundColor) {
        // Both header text views share the text color; the toolbar gets the background.
        tvRecord.setTextColor(textColor);
        tvMyRecord.setTextColor(textColor);
        toolbar.setBackgroundColor(backgroundColor);
    }
}
