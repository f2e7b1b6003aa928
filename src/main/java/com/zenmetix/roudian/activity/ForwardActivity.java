/*
 * Shows a preview of the item being forwarded and posts the forward with the user's comment to
 * article/addArticleForward. initArgs copies the extras into fields before initWidget fills the
 * preview from them. A missing bundle makes initArgs return false.
 */
package com.zenmetix.roudian.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.base.BaseActivity;
import com.zenmetix.roudian.base.BaseCallback;

import java.util.HashMap;
import java.util.Map;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Forward with a comment. Extras: img, title, content (may be an article's HTML), articleId (int)
 * and type ("0" article, "1" discussion, "2" moment). An empty text sends the quick-forward text
 * "转发"; success returns RESULT_OK.
 */
public class ForwardActivity extends BaseActivity {

    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;

    private String img;
    private String title;
    private String content;
    private int articleId;
    private String type;

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_forward;
    }

    @Override
    protected boolean initArgs(Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        img = bundle.getString("img");
        title = bundle.getString("title");
        content = bundle.getString("content");
        // getInt yields 0 when articleId is absent, and that 0 is sent as is.
        articleId = bundle.getInt("articleId");
        type = bundle.getString("type");
        return true;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        if (!TextUtils.isEmpty(img)) {
            Glide.with(mContext).load(img).into(ivImg);
        }
        // Type "1" shows 讨论 and "2" shows 动态; anything else, null included, shows 文章.
        tvType.setText("1".equals(type) ? "讨论" : "2".equals(type) ? "动态" : "文章");
        tvTitle.setText(title);
        // fromHtml strips markup so an article's HTML body reads as plain text, and trim drops the
        // blank lines the markup leaves at either end; null or empty content shows nothing.
        tvContent.setText(TextUtils.isEmpty(content) ? "" : Html.fromHtml(content).toString().trim());
    }

    @OnClick({R.id.iv_back, R.id.tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_send:
                forward();
                break;
        }
    }

    private void forward() {
        String text = etContent.getText().toString().trim();
        // The loading state is hidden only on success, just before the screen closes.
        showLoading();
        Map<String, Object> map = new HashMap<>();
        // Only articleId and the text are sent; img, title and type serve the preview alone.
        map.put("articleId", articleId);
        map.put("content", TextUtils.isEmpty(text) ? "转发" : text);
        post("article/addArticleForward", map, new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                hideLoading();
                ToastUtils.show("转发成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }
}
