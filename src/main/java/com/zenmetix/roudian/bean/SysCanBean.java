package com.zenmetix.roudian.bean;

/**
 * Cans I received: as SysPraiseBean, with payNum the number of cans.
 */
public class SysCanBean extends SysPraiseBean {

    private int payNum;

    public int getPayNum() {
        return payNum;
    }
}
