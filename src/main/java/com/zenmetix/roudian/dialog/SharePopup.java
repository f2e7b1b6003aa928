package com.zenmetix.roudian.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.activity.ReportActivity;
import com.zenmetix.roudian.bean.ShareBean;
import com.zenmetix.roudian.util.CopyUtil;
import com.zenmetix.roudian.util.SPUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import razerdp.basepopup.BasePopupWindow;

/**
 * Bottom sheet for one post: quick forward, forward with a comment, copy the share link, and
 * delete when the post's user is the current one, report otherwise. Forward and delete go back to
 * the caller with the stored position, and the caller dismisses the popup once its request is
 * done; copy and report are handled here.
 */
public class SharePopup extends BasePopupWindow {

    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_report)
    TextView tvReport;

    private ShareBean shareBean;
    private int position;
    private int contentId;
    private int contentType;
    private OnItemClickListener onItemClickListener;

    public SharePopup(Context context) {
        super(context);
        ButterKnife.bind(this, getContentView());
        setPopupGravity(Gravity.BOTTOM);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_share);
    }

    public void setShareBean(ShareBean shareBean) {
        this.shareBean = shareBean;
    }

    /**
     * The post's user: the current user gets delete, anyone else report.
     */
    public void setUserId(int userId) {
        boolean mine = userId == (int) SPUtils.get("userId", 0);
        tvDelete.setVisibility(mine ? View.VISIBLE : View.GONE);
        tvReport.setVisibility(mine ? View.GONE : View.VISIBLE);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @OnClick({R.id.tv_quick_forward, R.id.tv_forward, R.id.tv_copy, R.id.tv_delete, R.id.tv_report, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_quick_forward:
                if (onItemClickListener != null) {
                    onItemClickListener.onQuickForward(position);
                }
                break;
            case R.id.tv_forward:
                if (onItemClickListener != null) {
                    onItemClickListener.onForward(position);
                }
                break;
            case R.id.tv_delete:
                if (onItemClickListener != null) {
                    onItemClickListener.onDelete(position);
                }
                break;
            case R.id.tv_copy:
                if (shareBean != null) {
                    CopyUtil.copy(getContext(), shareBean.getUrl());
                    ToastUtils.show("链接已复制");
                }
                dismiss();
                break;
            case R.id.tv_report:
                Intent intent = new Intent(getContext(), ReportActivity.class);
                intent.putExtra("contentId", contentId);
                intent.putExtra("contentType", contentType);
                getContext().startActivity(intent);
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Each gets back the value last given to setPosition.
     */
    public interface OnItemClickListener {
        void onQuickForward(int position);

        void onForward(int position);

        void onDelete(int position);
    }
}
