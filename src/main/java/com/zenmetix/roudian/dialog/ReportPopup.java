/*
 * Bottom popup with report and cancel actions. The caller sets which item it concerns through
 * position and contentType, and a report tap passes both to the OnReportListener given at
 * construction. Either tap dismisses the popup.
 */
package com.zenmetix.roudian.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenmetix.roudian.R;

import razerdp.basepopup.BasePopupWindow;

public class ReportPopup extends BasePopupWindow {

    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_report)
    TextView tvReport;
    /**
     * contentType defaults to 1 and position to 0 until the setters are called. Both are read only
     * when report is tapped.
     */
    private int contentType = 1;
    private int position;
    private OnReportListener onReportListener;

    public ReportPopup(Context context, OnReportListener onReportListener) {
        super(context);
        this.onReportListener = onReportListener;
        // Binds the two text views and their clicks to the content view the base class has already
        // built.
        ButterKnife.bind(this, getContentView());
        setPopupGravity(Gravity.BOTTOM);
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_report);
    }


    @OnClick({R.id.tv_cancel, R.id.tv_report})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_report:
                // The listener may be null; the popup still dismisses after a report tap.
                if (onReportListener != null) {
                    onReportListener.onReport(position, contentType);
                }
                dismiss();
                break;
        }
    }

    public interface OnReportListener {
        void onReport(int position, int contentType);
    }
}
