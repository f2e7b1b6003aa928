/*
 * Holds sign-in data: a count of consecutive days and a list of per-day entries, each pairing a
 * day number with a prize amount.
 */
package com.zenmetix.roudian.bean;

import java.util.List;

public class SignInBean {

    /**
     * continuousDay : 0
     * signList : [{"day":0,"prize":0}]
     */

    private int continuousDay;
    /**
     * day : 0
     * prize : 0
     */

    private List<SignListBean> signList;

    public int getContinuousDay() {
        return continuousDay;
    }

    public void setContinuousDay(int continuousDay) {
        this.continuousDay = continuousDay;
    }

    /**
     * Returns the list by reference, so callers share it with this object; it is null until set.
     */
    public List<SignListBean> getSignList() {
        return signList;
    }

    public void setSignList(List<SignListBean> signList) {
        this.signList = signList;
    }

    /**
     * Declared static, so instances can be created without an outer SignInBean.
     */
    public static class SignListBean {
        private int day;
        private int prize;

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public int getPrize() {
            return prize;
        }

        public void setPrize(int prize) {
            this.prize = prize;
        }
    }
}
