/*
 * Immutable carrier of one search string, set only through the constructor.
 */
package com.zenmetix.roudian.event;

public class SearchEvent {
    private String searchStr;

    public SearchEvent(String searchStr) {
        this.searchStr = searchStr;
    }

    public String getSearchStr() {
        return searchStr;
    }
}
