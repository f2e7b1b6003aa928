/*
 * Lets the user send a feedback text with an optional picture and shows their earlier feedback as
 * a paged list. A picture is picked from the gallery and uploaded at once through file/upload. Its
 * returned address is held in imgs until feedback/add sends it with the text. The first load,
 * pull-to-refresh and load-more all use getFeedbackList. The flags isRefreshing and isLoadingMore
 * are set before each call and tell the reply whether to clear the rows and which loading
 * indicator to close. A successful submit resets the form and reloads the list from page one.
 */
package com.zenmetix.roudian.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.callback.UCallback;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.adapter.FeedbackAdapter;
import com.zenmetix.roudian.base.BaseActivity;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.bean.FeedbackBean;
import com.zenmetix.roudian.util.FileUtils;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.util.PermissionUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 意见反馈: send a text with an optional picture (uploaded first through file/upload), and page
 * through my past feedback with its handling state.
 */
public class FeedbackActivity extends BaseActivity {

    /**
     * Request code for the gallery pick; onActivityResult acts only on replies that carry it.
     */
    public static final int CHOOSE_PHOTO = 2;

    @BindView(R.id.et_detail)
    EditText etDetail;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * The same list object is handed to FeedbackAdapter, so it is changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private List<FeedbackBean> list = new ArrayList<>();
    private FeedbackAdapter adapter;
    /**
     * One-based page to request next; refresh sets it to 1 and load-more increments it before
     * requesting.
     */
    private int currentPage = 1;
    /**
     * Page count from the latest list reply; it stays 0 until a reply sets it.
     */
    private int totalPage = 0;
    /**
     * Set just before a refresh request and cleared in its reply, which then empties list and
     * closes the refresh indicator.
     */
    private boolean isRefreshing = false;
    /**
     * Set by load-more so the reply closes the load-more indicator, with the no-more-data state
     * when the page came back empty.
     */
    private boolean isLoadingMore = false;
    /**
     * The uploaded picture's address, null while there is none.
     */
    private String imgs;

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new FeedbackAdapter(list);
        recycler.setAdapter(adapter);
        // The adapter shows this layout, placed in the recycler's parent, while list has no rows.
        adapter.setEmptyView(R.layout.empty_feedback_view, (ViewGroup) recycler.getParent());
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The increment comes before the check. With totalPage 3 and currentPage 3 the
                // next pull gives 4, which is past 3, so loading ends without a request.
                // currentPage then stays above totalPage until refresh sets it back to 1.
                currentPage++;
                // With totalPage still 0, the first pull gives page 2, which is past 0, so nothing
                // is requested.
                if (currentPage > totalPage) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    isLoadingMore = true;
                    getFeedbackList();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The first load runs with both flags false, so rows are appended to the empty list and no
        // indicator is closed.
        getFeedbackList();
    }

    /**
     * Restarts paging; the old rows stay on screen until the reply for page 1 clears them.
     */
    private void refresh() {
        currentPage = 1;
        isRefreshing = true;
        getFeedbackList();
    }

    @OnClick({R.id.iv_back, R.id.iv_pic, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_pic:
                // From Android 6.0 reading storage needs a runtime grant; the picker opens here
                // only when checkPermission, given request code 2040, returns true.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (PermissionUtils.checkPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE, 2040)) {
                        choosePhoto();
                    }
                } else {
                    choosePhoto();
                }
                break;
            case R.id.tv_submit:
                addFeedback();
                break;
        }
    }

    private void choosePhoto() {
        // Picks one item from the shared image store; the type limits the picker to images.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, CHOOSE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a reply without data does nothing, and a URI that getUriPath cannot
        // turn into a path is dropped too.
        if (requestCode == CHOOSE_PHOTO && resultCode == Activity.RESULT_OK && data != null) {
            String path = FileUtils.getUriPath(mContext, data.getData());
            if (path != null) {
                uploadPic(path);
            }
        }
    }

    /**
     * Multipart field "file"; the raw reply {code, data: url, message} is read here, as in
     * MyProfileActivity.
     */
    private void uploadPic(String path) {
        showLoading();
        ViseHttp.UPLOAD("file/upload", new UCallback() {
            @Override
            public void onProgress(long currentLength, long totalLength, float percent) {

            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }
        })
                .addFile("file", new File(path))
                .request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        hideLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // optString turns a numeric code into text as well, so both 200 and
                            // "200" pass this check.
                            if (jsonObject.optString("code").equals("200")) {
                                // The address is kept for addFeedback and loaded into the picture
                                // slot so the user sees it; a later pick replaces it.
                                imgs = jsonObject.optString("data");
                                Glide.with(mContext).load(imgs).into(ivPic);
                            } else {
                                ToastUtils.show(jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON is only logged, and imgs keeps its previous
                            // value.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        hideLoading();
                    }
                });
    }

    private void addFeedback() {
        String detail = etDetail.getText().toString().trim();
        // The trimmed text must not be empty; a picture alone is not sent.
        if (TextUtils.isEmpty(detail)) {
            ToastUtils.show("请输入反馈内容");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("detail", detail);
        // Without an uploaded picture the field is sent as an empty string rather than left out.
        map.put("imgs", imgs == null ? "" : imgs);
        showLoading();
        post("feedback/add", map, new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                hideLoading();
                ToastUtils.show("提交成功，感谢您的反馈");
                // The text, the held address and the picture slot are all reset so the next submit
                // does not reuse the old picture.
                etDetail.setText("");
                imgs = null;
                ivPic.setImageResource(R.drawable.icon_add_photo);
                // Reloads from page one so the new feedback appears.
                refresh();
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * 我的反馈, ten a page: data {totalPage, list:[FeedbackBean]}.
     */
    private void getFeedbackList() {
        Map<String, Object> map = new HashMap<>();
        // With size 10, page 2 asks for rows 11 to 20.
        map.put("page", currentPage);
        map.put("size", 10);
        post("feedback/list", map, new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                JSONObject page;
                try {
                    page = new JSONObject(data);
                } catch (JSONException e) {
                    return;
                }
                // A missing or unparsable list becomes an empty page instead of null, so the steps
                // below never see null.
                List<FeedbackBean> items = JsonUtils.jsonToList(page.optString("list"), FeedbackBean.class);
                if (items == null) {
                    items = new ArrayList<>();
                }
                // Updated on every reply, so onLoadMore always compares against the newest count.
                totalPage = page.optInt("totalPage");
                if (isRefreshing) {
                    smartRefreshLayout.finishRefresh();
                    isRefreshing = false;
                    // Clearing here, after the reply, rather than in refresh keeps the old rows
                    // visible while the request runs.
                    list.clear();
                }
                if (isLoadingMore) {
                    // An empty page also marks the end, even when currentPage has not yet passed
                    // totalPage.
                    if (items.size() == 0) {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        smartRefreshLayout.finishLoadMore();
                    }
                    isLoadingMore = false;
                }
                // Rows are appended after any clear, so a refresh shows only page 1 and load-more
                // adds to the end.
                list.addAll(items);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }
}
