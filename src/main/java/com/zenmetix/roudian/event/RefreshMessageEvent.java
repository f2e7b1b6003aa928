/*
 * Immutable carrier of a single flag telling receivers whether a refresh is needed.
 */
package com.zenmetix.roudian.event;

public class RefreshMessageEvent {
    private boolean needRefresh;

    public RefreshMessageEvent(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }
}
