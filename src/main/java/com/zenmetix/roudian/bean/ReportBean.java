package com.zenmetix.roudian.bean;

/**
 * A report reason; checked is the list's selection state.
 */
public class ReportBean {

    private String reportName;
    private boolean checked;

    public String getReportName() {
        return reportName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
