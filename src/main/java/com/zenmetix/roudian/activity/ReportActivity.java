/*
 * Reports one piece of content. initArgs takes the content's id and type from the launch extras,
 * initWidget binds the reason list and the free-text box, initData fills the list from the server,
 * and submit posts the chosen reason. The adapter keeps which row is checked. submit reads that
 * position against the same list the adapter shows, so the two must stay in step.
 */
package com.zenmetix.roudian.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.hjq.toast.ToastUtils;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.adapter.ReportAdapter;
import com.zenmetix.roudian.base.BaseActivity;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.bean.ReportBean;
import com.zenmetix.roudian.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Report a post, comment or reply. Extras: contentId and contentType (0 post, 1 comment, 2 reply).
 * The reasons come from the server; the last one ("其他") opens a text box whose text is then the
 * reason.
 */
public class ReportActivity extends BaseActivity {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.et_other)
    EditText etOther;

    private int contentId;
    private int contentType;
    private List<ReportBean> list = new ArrayList<>();
    private ReportAdapter adapter;

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_report;
    }

    @Override
    protected boolean initArgs(Bundle bundle) {
        // With no extras at all, returning false makes BaseActivity finish the screen before any
        // layout is set. A bundle that lacks either key still passes, and Bundle.getInt then
        // yields 0.
        if (bundle == null) {
            return false;
        }
        contentId = bundle.getInt("contentId");
        contentType = bundle.getInt("contentType");
        return true;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter gets this same list instance, so adding to it in initData and notifying is
        // enough to show the reasons.
        adapter = new ReportAdapter(list);
        recycler.setAdapter(adapter);
        adapter.setListener(new ReportAdapter.OnCheckedOtherListener() {
            @Override
            public void checkedOther(boolean isOther) {
                etOther.setVisibility(isOther ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // data is a JSON array of {id, reportName}
        get("article/reportReasons", new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                list.addAll(JsonUtils.jsonToList(data, ReportBean.class));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    private void submit() {
        int pos = adapter.getCheckedPos();
        if (pos < 0) {
            ToastUtils.show("请选择举报原因");
            return;
        }
        // Only the last row reads the text box. With five reasons, pos 4 sends the trimmed box
        // text, while pos 2 sends that row's reportName. A box holding only spaces trims to empty
        // and is refused below.
        String reason = pos == list.size() - 1 ? etOther.getText().toString().trim() : list.get(pos).getReportName();
        if (TextUtils.isEmpty(reason)) {
            ToastUtils.show("请填写举报原因");
            return;
        }
        // The popup is hidden on success here and on failure by BaseActivity's reply handler, so
        // the empty onFailed still leaves the screen usable.
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("contentId", contentId);
        map.put("contentType", contentType);
        map.put("reason", reason);
        post("article/report", map, new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                hideLoading();
                ToastUtils.show("举报成功");
                finish();
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }
}
