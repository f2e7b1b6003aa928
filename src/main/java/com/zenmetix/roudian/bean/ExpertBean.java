/*
 * Read-only expert profile: company, major, education, position and a list of ExpertTag entries.
 */
package com.zenmetix.roudian.bean;

import java.util.List;

public class ExpertBean {

    private String company;
    private String major;
    private String eduBackground;
    private String position;
    /**
     * May be null; this class substitutes no empty list.
     */
    private List<ExpertTag> list;

    public String getCompany() {
        return company;
    }

    public String getMajor() {
        return major;
    }

    public String getEduBackground() {
        return eduBackground;
    }

    public String getPosition() {
        return position;
    }

    public List<ExpertTag> getList() {
        return list;
    }
}
