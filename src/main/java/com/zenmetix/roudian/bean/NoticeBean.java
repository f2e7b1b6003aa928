package com.zenmetix.roudian.bean;

/**
 * The latest message of one message row (type 0..5); state 0 unread, 1 read.
 */
public class NoticeBean {

    private int type;
    private String msg;
    private int state;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
