/*
 * Holds two ints, an available money amount and an exchange count, with plain accessors and no
 * checks.
 */
package com.zenmetix.roudian.bean;

public class UserInfoBean {

    /**
     * availableMoney : 0
     * exchangeNum : 0
     */

    private int availableMoney;
    private int exchangeNum;

    public int getAvailableMoney() {
        return availableMoney;
    }

    /**
     * Accepts any int, including negatives.
     */
    public void setAvailableMoney(int availableMoney) {
        this.availableMoney = availableMoney;
    }

    public int getExchangeNum() {
        return exchangeNum;
    }

    public void setExchangeNum(int exchangeNum) {
        this.exchangeNum = exchangeNum;
    }
}
