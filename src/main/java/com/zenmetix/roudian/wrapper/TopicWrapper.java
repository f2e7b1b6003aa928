/*
 * Read-only holder of a TopicBean list; nothing in this class sets it.
 */
package com.zenmetix.roudian.wrapper;

import com.zenmetix.roudian.bean.TopicBean;

import java.util.List;

public class TopicWrapper {

    private List<TopicBean> list;

    public List<TopicBean> getList() {
        return list;
    }
}
