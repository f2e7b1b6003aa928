/*
 * Treats a call within 1000 ms of the last accepted call as a fast click; only accepted calls
 * update the timestamp that all callers share.
 */
package com.zenmetix.roudian.util;

public class FastClickUtil {
    private static long lastClickTime;

    /*使用方法  if(!FastClickUtil.isFastClick()){}*/

    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
